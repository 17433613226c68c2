// Stand-in for the Baidu location SDK (com.baidu.location): the options are accepted; the
// stand-in client always makes one network fix.
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disable) {
	}
}
