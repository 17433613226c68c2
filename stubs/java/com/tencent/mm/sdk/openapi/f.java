// Stand-in for the WeChat SDK 1.x (com.tencent.mm.sdk.openapi, short names kept): the handler
// that receives an answer.
package com.tencent.mm.sdk.openapi;

public interface f {

	void a(b resp);
}
