/*
 * Stand-in for the app's backend (not part of the app): one request to a client/<action>.html of
 * the replacement server, with helpers for reading the body and building the replies.
 */
package com.caldedor.server;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Req {

	public final String action;
	public final Map<String, String> query;
	public final JSONObject body;
	public final List<byte[]> images;
	final Store db;
	/** Who asks: the query's userid (positive a user, negative a visitor). */
	public final int uid;

	Req(Store db, String action, Map<String, String> query, JSONObject body, List<byte[]> images) {
		this.db = db;
		this.action = action;
		this.query = query;
		this.body = body;
		this.images = images;
		this.uid = toInt(query.get("userid"), 0);
	}

	static int toInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** An int of the body (numbers sent as strings too); def when missing or null. */
	int i(String key, int def) {
		if (body.isNull(key)) {
			String q = query.get(key);
			return q == null ? def : toInt(q, def);
		}
		Object o = body.opt(key);
		if (o instanceof Number) return ((Number) o).intValue();
		return toInt(o.toString(), def);
	}

	int i(String key) { return i(key, 0); }

	/** A string of the body, "" when missing or null. */
	String s(String key) {
		if (body.isNull(key)) {
			String q = query.get(key);
			return q == null ? "" : q;
		}
		return body.opt(key).toString();
	}

	/** The city the app is set to (query cityid, the app's current city). */
	int city() { return toInt(query.get("cityid"), 0); }

	/** The asking user or visitor record, null when unknown. */
	Store.User me() { return db.user(uid); }

	/** The asking user when logged in (positive id), else null. */
	Store.User member() {
		Store.User u = db.user(uid);
		return u != null && !u.visitor ? u : null;
	}

	static JSONObject ok(String msg) throws JSONException { return new JSONObject().put("state", 0).put("msg", msg); }

	static JSONObject ok() throws JSONException { return ok(""); }

	static JSONObject fail(String msg) throws JSONException { return new JSONObject().put("state", 1).put("msg", msg); }

	static JSONObject login() throws JSONException { return fail("请先登录"); }

	/** Puts the paging keys and one page of items under key; returns the reply. */
	static <T> JSONObject page(JSONObject r, List<T> all, int cp, String key, Item<T> f) throws JSONException {
		int ps = Store.PAGE;
		if (cp < 1) cp = 1;
		int tp = Math.max(1, (all.size() + ps - 1) / ps);
		JSONArray a = new JSONArray();
		for (int k = (cp - 1) * ps; k < Math.min(all.size(), cp * ps); k++)
			a.put(f.json(all.get(k)));
		return r.put("totalsize", all.size()).put("currentpage", cp).put("pagesize", ps).put("totalpage", tp).put(key, a);
	}

	interface Item<T> {
		JSONObject json(T t) throws JSONException;
	}
}
