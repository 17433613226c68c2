// Stand-in for the WeChat SDK 1.x (com.tencent.mm.sdk.openapi): a message to share.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public WXTextObject mediaObject;
	public String description;
}
