// Stand-in for Universal Image Loader (modified copy used by the app): why a load failed.
package com.nostra13.universalimageloader.core.assist;

public class FailReason {

	public enum FailType {
		IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
	}

	private final FailType type;

	public FailReason(FailType type) {
		this.type = type;
	}

	public FailType getType() {
		return type;
	}
}
