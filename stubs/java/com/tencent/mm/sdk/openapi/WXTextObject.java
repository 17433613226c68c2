// Stand-in for the WeChat SDK 1.x (com.tencent.mm.sdk.openapi): the text of a message.
package com.tencent.mm.sdk.openapi;

public class WXTextObject {

	public String text;
}
