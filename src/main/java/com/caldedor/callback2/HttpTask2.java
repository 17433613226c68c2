/*
 * Runs one HTTP request described by an HttpTask host and reports the outcome back through that
 * host. It sends static header values shared on HttpTask, encrypts a POST body with TripleDes when
 * HttpTask.phoneNumber trimmed equals "1", and after a 200 reply stores the returned headers back
 * into those statics for the next request. The body is gunzipped when the reply's gzip header is
 * "1", buffered whole, read as one readUTF string, parsed as JSON and dispatched on its "state"
 * field. Exceptions become sendError calls with a message chosen by exception type.
 */
package com.caldedor.callback2;

import com.caldedor.util.AppLog;
import com.caldedor.util.TripleDes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the host and a request id, and passes the id back on each callback so the host can
 * match a result to its request.
 */
final class HttpTask2 implements Runnable {
   final HttpTask host;
   private int requestId;

   public HttpTask2(HttpTask task, int reqId) {
      this.host = task;
      this.requestId = reqId;
   }

   @Override
   public final void run() {
	   JSONObject jsonObject = null;
	   DataInputStream dis = null;
	   // A task cancelled before it starts does nothing, not even an error callback.
	   if (!this.host.cancelled) {
	      GZIPInputStream gzis = null;
	      InputStream is = null;
	      String det = "1";
	      HttpURLConnection con = null;

	      try {
	         AppLog.info("urlStr", this.host.url);

	         final String urlStr = this.host.url;

	         con = (HttpURLConnection)new URL(this.host.url).openConnection();
	         con.setDoOutput(this.host.postData != null);
	         con.setDoInput(true);
	         con.setConnectTimeout(this.host.timeoutMs);
	         // The read timeout is three times the connect timeout; for example, 10000 ms to
	         // connect allows 30000 ms to read.
	         con.setReadTimeout(this.host.timeoutMs * 3);
	         // These four values are static fields shared by every HttpTask, so concurrent tasks
	         // send whichever values the latest reply stored.
	         con.setRequestProperty("JSESSIONID", HttpTask.sessionToken);
	         con.setRequestProperty("token", HttpTask.deviceId);
	         con.setRequestProperty("chk", HttpTask.imei);
	         con.setRequestProperty("security", HttpTask.phoneNumber);
	         con.setRequestProperty("gzip", "0");

	         if(this.host.postData == null) {
	            con.setRequestMethod("GET");
	         } else {
	            con.setRequestMethod("POST");
	            con.setRequestProperty("Content-type", "application/octest-stream");
	            // the body is encrypted when the security flag is "1"
	            if (HttpTask.phoneNumber.trim().equals(det)) {
	               // The encrypted bytes replace postData on the host, so the Content-Length below
	               // measures the encrypted length that is actually written.
	               this.host.postData = TripleDes.encrypt(this.host.postData);
	            }

	            con.setRequestProperty("Content-Length", String.valueOf(this.host.postData.length));

	            OutputStream outx = null;
	            try {
	               outx = con.getOutputStream();

	               outx.write(this.host.postData);
	               outx.flush();
	            } catch (Exception postError) {
	               if(con != null) {
	                  con.disconnect();
	               }

	               this.host.sendError(this.requestId, "网络连接失败！");
	               AppLog.errorMessage("HttpTask postData error", postError.getMessage());
	               // the failure is reported; reading a reply would report it a second time
	               return;
	            } finally {
	               if(outx != null) {
	                  // If close throws an IOException, the outer catch blocks handle it.
	                  outx.close();
	               }
	            }
	         }

	         // Any code other than 200, including other 2xx codes, is reported as an error and the
	         // body is never read.
	         int responseCode = con.getResponseCode();
	         if(responseCode != 200) {
	            this.host.sendError(this.requestId, "服务器异常");
	            return;
	         }

	         // session values returned by the server are sent with the next request
	         HttpTask.sessionToken = con.getHeaderField("JSESSIONID");
	         HttpTask.deviceId = con.getHeaderField("token");

	         HttpTask.imei = con.getHeaderField("chk");
	         String sec = con.getHeaderField("security");
	         // Only the exact string "1" switches on gzip decoding; a missing header leaves the
	         // body as it is.
	         String gzip = con.getHeaderField("gzip");

	         is = con.getInputStream();

	         if(is != null) {
	            // Without a listener the body is not read and no callback is made.
	            if(this.host.listener != null) {
	               dis = new DataInputStream(is);
	               if("1".equals(gzip)) {
	                  gzis = new GZIPInputStream(dis);
	                  dis = new DataInputStream(gzis);
	               }

	               // Bytes pile up in bos until the end of the stream, so nothing is parsed from a
	               // partial body.
	               byte[] buf = new byte[512];
	               ByteArrayOutputStream bos = new ByteArrayOutputStream();

	               while(true) {
	                  int len = dis.read(buf);
	                  // readUTF expects a two-byte big-endian length followed by that many
	                  // modified UTF-8 bytes, so 00 02 7B 7D yields "{}". A buffer shorter than
	                  // its prefix throws EOFException, and the generic handler turns that into an
	                  // error callback.
	                  if(len == -1) {
	                     // the whole body is one length-prefixed UTF string
	                     String JSONString = new DataInputStream(new ByteArrayInputStream(bos.toByteArray())).readUTF();
	                     try {
	                        // If parsing fails, jsonObject stays null, so after
	                        // handleRequestFailure the flow also reaches the sendError below.
	                        jsonObject = new JSONObject(JSONString);
	                     } catch (JSONException e2) {
	                        HttpTask.handleRequestFailure(this.host);
	                     }

	                     AppLog.debug("HttpTask", "JSONString::" + JSONString);
	                     // Cancellation during the download suppresses the state dispatch and the
	                     // error callback below.
	                     if(this.host.cancelled) {
	                        return;
	                     }

	                     if(jsonObject != null) {
	                        // getInt throws JSONException when "state" is absent, and the generic
	                        // handler catches it. States 0 and 1 go to handleResponse, 2 reports
	                        // the server's "msg" as an error, 3 goes to handleOtherResponse, and
	                        // any other value ends with no callback.
	                        int state = jsonObject.getInt("state");
	                        switch(state) {
	                           case 0:
	                              HttpTask.handleResponse(this.host, this.requestId, JSONString);
	                              break;
	                           case 1:
	                              HttpTask.handleResponse(this.host, this.requestId, JSONString);
	                              break;
	                           case 2:
	                              this.host.sendError(this.requestId, jsonObject.getString("msg"));
	                              break;
	                           case 3:
	                              HttpTask.handleOtherResponse(this.host, this.requestId, JSONString);
	                              break;
	                           default:
	                              break;
	                        }

	                        // This return ends run, and the finally block still closes the streams
	                        // and the connection.
	                        return;
	                     }

	                     this.host.sendError(this.requestId, "网络连接错误 !");
	                     return;
	                  }

	                  bos.write(buf, 0, len);
	               }
	            }
	         }
	      } catch (SocketTimeoutException ste) {
	         // This covers timeouts during both connecting and reading.
	         this.host.sendError(this.requestId, "网络连接超时！");
	         if(con != null) {
	            con.disconnect();
	         }
	      } catch (SocketException se) {
	         if(con != null) {
	            con.disconnect();
	         }

	         se.printStackTrace();
	         this.host.sendError(this.requestId, "网络连接中断！");
	      } catch (Exception e) {
	         // This catches any other failure, including JSON errors and malformed UTF data, and
	         // reports it with an empty message.
	         HttpTask.handleRequestFailure(this.host);
	         if(con != null) {
	            con.disconnect();
	         }

	         e.printStackTrace();
	         this.host.sendError(this.requestId, "");
	      } finally {
	         // DataInputStream passes close through to the streams it wraps. gzis and is are also
	         // closed separately below, because dis may never have been created.
	         if(dis != null) {
	            try {
	               dis.close();
	            } catch (IOException closeError) {
	               closeError.printStackTrace();
	            }
	         }

	         if(gzis != null) {
	            try {
	               gzis.close();
	            } catch (IOException closeError) {
	               closeError.printStackTrace();
	            }
	         }

	         if(con != null) {
	            // Connections already disconnected in a catch block are disconnected again here.
	            con.disconnect();
	         }

	         if(is != null) {
	            try {
	               is.close();
	            } catch (Exception closeError) {
	               AppLog.errorMessage("HttpTask httpFinally", closeError.getMessage());
	            }
	         }
	      }
	   }
   }
}
