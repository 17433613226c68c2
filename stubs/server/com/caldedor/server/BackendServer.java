/*
 * Stand-in for the app's backend (not part of the app): a small HTTP server on 127.0.0.1 that
 * answers the app's client/<action>.html requests from in-memory data, and serves the www pages,
 * the images and the update files. The app sends its query string raw (spaces and UTF-8 are not
 * escaped), which com.sun.net.httpserver cuts at the first space or refuses with 400, so the
 * request line is read here: method = first token, version = last token, target = the rest.
 *
 * Use: BackendServer s = new BackendServer(); String url = s.start(); ... s.stop();
 */
package com.caldedor.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

	final Store db = new Store();
	final AccountActions account = new AccountActions(db);
	final PostActions post = new PostActions(db);
	final MessageActions message = new MessageActions(db);
	final CenterActions center = new CenterActions(db);
	private ServerSocket socket;
	private ExecutorService pool;
	private String base;
	/** Every action asked for, in order (for tests). */
	public final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<String>());

	/** Binds 127.0.0.1 on a free port and returns the base URL, e.g. http://127.0.0.1:PORT/Demoapp/. */
	public synchronized String start() throws IOException {
		if (socket != null) return base;
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		socket = server;
		base = "http://127.0.0.1:" + server.getLocalPort() + "/Demoapp/";
		db.seedImages(base);
		pool = Executors.newCachedThreadPool();
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket c = server.accept();
						pool.execute(new Runnable() {
							public void run() { serve(c); }
						});
					} catch (IOException | RuntimeException e) {
						// closed or shut down by stop()
					}
				}
			}
		}, "backend-accept");
		t.setDaemon(true);
		t.start();
		return base;
	}

	public synchronized void stop() {
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			// ignore
		}
		if (pool != null) pool.shutdownNow();
		socket = null;
	}

	public String baseUrl() { return base; }

	public Store store() { return db; }

	// ---- test hooks (in place of the carrier, the mail box and the billing service) ----

	/** Marks a payment order paid and credits 100 gold per yuan to its user; false if unknown or already paid. */
	public boolean markPaid(String orderId) {
		synchronized (db) {
			Store.Order o = db.orders.get(orderId);
			Store.User u = o == null ? null : db.user(o.uid);
			if (o == null || o.paid || u == null) return false;
			o.paid = true;
			db.credit(u, o.money * 100, 1, "充值");
			return true;
		}
	}

	/** Hands the server an SMS that the app sent to the one-key register number (spno). */
	public void receiveSms(String fromPhone, String text) {
		synchronized (db) {
			db.sms.put(text.trim(), fromPhone);
		}
	}

	/** The last check code that getcheckcode issued for this phone number or mail address. */
	public String checkCode(String inputvalue) {
		synchronized (db) {
			return db.codes.get(inputvalue);
		}
	}

	/** The last text "sent" to a phone/mail (one-key account data, a reset password), null if none. */
	public String sentText(String to) {
		synchronized (db) {
			return db.sentTexts.get(to);
		}
	}

	/** Approves a pending certification (certistatus 2 → 1). */
	public void approveCertification(int userid) {
		synchronized (db) {
			Store.User u = db.user(userid);
			if (u != null && u.certistatus == 2) u.certistatus = 1;
		}
	}

	/** Makes system_findclientversion offer an update: versiontype "2" optional / "3" forced, updateflag 2 = bsdiff patch. */
	public void offerUpdate(String versiontype, int updateflag, String fileName, byte[] content) {
		synchronized (db) {
			db.files.put("update/" + fileName, content);
			account.update = new String[] { versiontype, "" + updateflag, base + "update/" + fileName };
		}
	}

	/** Makes system_init name a dated welcome image (curstartimg) of this size, shown from start to end ("yyyy-MM-dd HH:mm:ss"). */
	public void offerWelcomeImage(int width, int height, String start, String end) {
		synchronized (db) {
			db.files.put("img/welcome.png", Png.solid(width, height, 0x3C8CE8));
			account.welcome = new String[] { base + "img/welcome.png", start, end };
		}
	}

	// ---- transport ----

	void serve(Socket c) {
		try {
			c.setSoTimeout(60000);
			InputStream in = c.getInputStream();
			String line = readLine(in);
			if (line == null || line.length() == 0) return;
			Map<String, String> headers = new HashMap<String, String>();
			for (String h = readLine(in); h != null && h.length() > 0; h = readLine(in)) {
				int k = h.indexOf(':');
				if (k > 0) headers.put(h.substring(0, k).trim().toLowerCase(), h.substring(k + 1).trim());
			}
			byte[] body = new byte[Req.toInt(headers.get("content-length"), 0)];
			new DataInputStream(in).readFully(body);
			int a = line.indexOf(' '), b = line.lastIndexOf(' ');
			String target = b > a ? line.substring(a + 1, b) : line.substring(a + 1);
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
			int d = path.indexOf("/Demoapp/");
			path = d >= 0 ? path.substring(d + 9) : path.replaceFirst("^/", "");
			respond(c.getOutputStream(), path, query, body, headers);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int ch;
		while ((ch = in.read()) != -1 && ch != '\n')
			if (ch != '\r') b.write(ch);
		if (ch == -1 && b.size() == 0) return null;
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	static Map<String, String> parseQuery(String q) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String p : q.split("&")) {
			int e = p.indexOf('=');
			if (e > 0) m.put(p.substring(0, e), unescape(p.substring(e + 1)));
		}
		return m;
	}

	/** Decodes %XX escapes (browsers and web views send them); raw text passes unchanged. */
	static String unescape(String s) {
		if (s.indexOf('%') < 0) return s;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] raw = s.getBytes(StandardCharsets.UTF_8);
		for (int k = 0; k < raw.length; k++) {
			if (raw[k] == '%' && k + 2 < raw.length && Character.digit(raw[k + 1], 16) >= 0 && Character.digit(raw[k + 2], 16) >= 0) {
				b.write(Character.digit(raw[k + 1], 16) * 16 + Character.digit(raw[k + 2], 16));
				k += 2;
			} else {
				b.write(raw[k]);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	private void respond(OutputStream out, String path, Map<String, String> query, byte[] body, Map<String, String> headers) throws IOException {
		if (path.startsWith("client/") && path.endsWith(".html")) {
			String action = path.substring(7, path.length() - 5);
			JSONObject reply = api(action, query, body);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try {
				new DataOutputStream(b).writeUTF(reply.toString());
			} catch (IOException tooLong) {
				b.reset();
				try {
					new DataOutputStream(b).writeUTF(Req.fail("数据过多").toString());
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
			String session = "S" + query.get("userid");
			write(out, 200, "application/octet-stream", b.toByteArray(), "JSESSIONID: " + session + "\r\ntoken: " + session + "\r\nchk: " + session + "\r\ngzip: 0\r\n");
			return;
		}
		Object[] page;
		synchronized (db) {
			page = Pages.serve(this, path, query);
		}
		if (page == null) write(out, 404, "text/plain", "not found".getBytes(), "");
		else write(out, 200, (String) page[0], (byte[]) page[1], "");
	}

	private static void write(OutputStream out, int code, String type, byte[] data, String extra) throws IOException {
		String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type + "\r\nContent-Length: " + data.length
				+ "\r\n" + extra + "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.UTF_8));
		out.write(data);
		out.flush();
	}

	/** Runs one action: the body is writeUTF JSON, then (for images) int32 length + bytes blocks up to the end. */
	JSONObject api(String action, Map<String, String> query, byte[] raw) {
		try {
			JSONObject body = new JSONObject();
			List<byte[]> images = new ArrayList<byte[]>();
			if (raw.length > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
				String json = in.readUTF().trim();
				if (json.startsWith("{")) body = new JSONObject(json);
				try {
					while (true) {
						byte[] img = new byte[in.readInt()];
						in.readFully(img);
						images.add(img);
					}
				} catch (EOFException end) {
					// no more images
				}
			}
			Req r = new Req(db, action, query, body, images);
			synchronized (db) {
				calls.add(action);
			}
			if (action.equals("myuserinfo_onekeyreg")) return account.oneKeyRegister(r);
			synchronized (db) {
				JSONObject reply = account.handle(r);
				if (reply == null) reply = post.handle(r);
				if (reply == null) reply = message.handle(r);
				if (reply == null) reply = center.handle(r);
				return reply != null ? reply : Req.fail("未知请求: " + action);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return Req.fail("服务器内部错误");
			} catch (JSONException x) {
				throw new IllegalStateException(x);
			}
		}
	}
}
