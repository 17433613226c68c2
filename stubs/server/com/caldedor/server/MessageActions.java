/*
 * Stand-in for the app's backend (not part of the app): price negotiation, private letters,
 * circle chat, system messages, blacklist, pushes and reports (gaps/backend.md §2.6, §2.11).
 */
package com.caldedor.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.caldedor.server.Store.Black;
import com.caldedor.server.Store.Msg;
import com.caldedor.server.Store.Notice;
import com.caldedor.server.Store.Post;
import com.caldedor.server.Store.Report;
import com.caldedor.server.Store.User;

class MessageActions {

	final Store db;

	MessageActions(Store db) { this.db = db; }

	JSONObject handle(Req r) throws JSONException {
		final User me = r.member();
		final int uid = r.uid;
		switch (r.action) {
		case "mymsg_findtrademsglist": {
			if (me == null) return Req.login();
			Map<Integer, List<Msg>> byStall = new LinkedHashMap<Integer, List<Msg>>();
			for (Msg m : mine(1, uid))
				byStall.computeIfAbsent(m.stallid, k -> new ArrayList<Msg>()).add(m);
			List<List<Msg>> list = new ArrayList<List<Msg>>();
			int tt = r.i("tradetype");
			for (List<Msg> l : byStall.values()) {
				Post p = db.posts.get(l.get(0).stallid);
				boolean selling = (p.owner == uid) == (p.type != 2);
				if (tt != 1 && tt != 2 || selling == (tt == 1)) list.add(0, l);
			}
			return counters(Req.page(Req.ok(), list, r.i("currentpage", 1), "data", l -> {
				Post p = db.posts.get(l.get(0).stallid);
				Msg last = l.get(l.size() - 1);
				return new JSONObject().put("num", unread(l, uid)).put("title", p.title).put("stallid", p.id).put("adddate", Store.date(last.date))
						.put("stalluserid", p.owner).put("stalltype", p.type).put("city", db.city(p.cityid)).put("gold", "" + p.gold).put("remark", last.content);
			}), uid);
		}
		case "mymsg_findtrademsglistbyid": {
			if (me == null) return Req.login();
			Map<Integer, List<Msg>> byUser = new LinkedHashMap<Integer, List<Msg>>();
			for (Msg m : mine(1, uid))
				if (m.stallid == r.i("stallid")) byUser.computeIfAbsent(m.from == uid ? m.to : m.from, k -> new ArrayList<Msg>()).add(m);
			return friends(r, byUser, uid, "lastupdateddate", "trademsg");
		}
		case "mymsg_findtrademsglistbyuser": {
			if (me == null) return Req.login();
			Post p = db.posts.get(r.i("stallid"));
			if (p == null) return Req.fail("该信息不存在");
			int fid = r.i("fid");
			List<Msg> l = new ArrayList<Msg>();
			for (Msg m : mine(1, uid))
				if (m.stallid == p.id && (m.from == fid || m.to == fid) && m.id > r.i("lastmsgid", -1)) l.add(m);
			int gold = p.gold;
			for (Msg m : db.msgs)
				if (m.kind == 1 && m.stallid == p.id && (m.from == fid || m.to == fid) && (m.from == uid || m.to == uid) && m.price >= 0) gold = m.price;
			JSONObject o = Req.ok().put("stalluserid", p.owner).put("tnickname", db.nick(fid)).put("remark", Store.cut(p.desc, 60)).put("title", p.title)
					.put("stalltype", p.type).put("gold", gold).put("city", db.city(p.cityid)).put("ispayfor", db.bought(p, uid) ? 1 : 0)
					.put("stallstatus", db.blocked(fid, uid) || db.blocked(uid, fid) ? 0 : db.live(p) ? 2 : 1);
			return talk(o, l, uid);
		}
		case "mymsg_updateprice": {
			if (me == null) return Req.login();
			Post p = db.posts.get(r.i("stallid"));
			User to = db.user(r.i("tid"));
			if (p == null || to == null || to.id == uid) return Req.fail("对方不存在");
			if (db.blocked(to.id, uid)) return Req.fail("对方已将您加入黑名单，无法发送");
			int price = r.i("price", -1);
			String text = r.s("content");
			if (text.length() == 0 && price < 0) return Req.fail("请输入内容");
			Msg m = send(1, uid, to.id, p.id, text.length() > 0 ? text : "我出价" + price + "金币");
			m.price = price;
			db.push(to.id, p.id, uid, to.id == p.owner ? 3 : 2, m.content);
			return Req.ok(price >= 0 ? "议价已发送" : "发送成功");
		}
		case "mymsg_findprivatemsglist": {
			if (me == null) return Req.login();
			Map<Integer, List<Msg>> byUser = new LinkedHashMap<Integer, List<Msg>>();
			for (Msg m : mine(2, uid))
				byUser.computeIfAbsent(m.from == uid ? m.to : m.from, k -> new ArrayList<Msg>()).add(m);
			return counters(friends(r, byUser, uid, "adddate", "content"), uid);
		}
		case "mymsg_findprivatemsgbyuser": {
			if (me == null) return Req.login();
			int tid = r.i("tid");
			boolean circle = !r.body.isNull("msgtype");
			List<Msg> l = new ArrayList<Msg>();
			java.util.Set<Integer> members = new java.util.HashSet<Integer>();
			members.add(tid);
			for (Msg m : db.msgs)
				if (circle ? m.kind == 3 && m.to == tid && !m.gone.contains(uid) : m.kind == 2 && !m.gone.contains(uid) && (m.from == uid && m.to == tid || m.from == tid && m.to == uid)) {
					members.add(m.from);
					if (m.id > r.i("lastmsgid", -1)) l.add(m);
				}
			return talk(Req.ok().put("membernum", members.size()), l, uid);
		}
		case "mymsg_saveprivatemsg": {
			if (me == null) return Req.login();
			User to = db.user(r.i("tid"));
			String text = r.s("content").trim();
			boolean circle = !r.body.isNull("msgtype");
			if (to == null || to.visitor || (!circle && to.id == uid)) return Req.fail("对方不存在");
			if (text.length() == 0) return Req.fail("请输入内容");
			if (db.blocked(to.id, uid)) return Req.fail("对方已将您加入黑名单，无法发送");
			Msg m = send(circle ? 3 : 2, uid, to.id, r.i("stallid", -1), text);
			m.read = circle;
			return Req.ok("发送成功").put("msgid", m.id);
		}
		case "mymsg_delusermsg": {
			if (me == null) return Req.login();
			int type = r.i("type"), msgid = r.i("msgid"), tid = r.i("tid"), stall = r.i("stallid");
			boolean all = r.i("isalldel") == 1;
			if (type == 3) {
				for (Notice n : db.notices)
					if (n.user == uid && (n.id == msgid || all && msgid <= 0 && n.type == r.i("sysmsgtype"))) n.gone = true;
				return Req.ok("删除成功");
			}
			for (Msg m : db.msgs) {
				boolean hit = type == 4 ? m.kind == 3 && m.id == msgid
						: m.kind == (stall > 0 ? 1 : 2) && (stall <= 0 || m.stallid == stall) && (all ? m.from == tid && m.to == uid || m.from == uid && m.to == tid : m.id == msgid);
				if (hit && (m.from == uid || m.to == uid || m.kind == 3)) m.gone.add(uid);
			}
			return Req.ok("删除成功");
		}
		case "myuserinfo_finduserlist": {
			List<User> l = new ArrayList<User>();
			String kw = r.s("keyword");
			for (User u : db.users.values())
				if (!u.visitor && u.id != uid && u.nickname.contains(kw)) l.add(u);
			return Req.page(Req.ok(), l, r.i("currentpage", 1), "data",
					u -> new JSONObject().put("isvip", 0).put("tid", u.id).put("nickname", u.nickname).put("userfacelarge", db.face(u)));
		}
		case "myuserinfo_blacklist": {
			List<Black> l = new ArrayList<Black>();
			for (Black b : db.blacks)
				if (b.owner == uid) l.add(0, b);
			return Req.page(Req.ok(), l, r.i("currentpage", 1), "data", b -> new JSONObject().put("content", "").put("isvip", 0).put("blackid", b.id)
					.put("nickname", db.nick(b.user)).put("userfacelarge", db.face(db.user(b.user))).put("adddate", Store.date(b.date)).put("blackuserid", b.user));
		}
		case "myuserinfo_blacksave": {
			if (me == null) return Req.login();
			int who = r.i("blackuserid");
			if (db.user(who) == null || who == uid) return Req.fail("用户不存在");
			if (db.blocked(uid, who)) return Req.fail("该用户已在黑名单中");
			Black b = new Black();
			b.id = db.next();
			b.owner = uid;
			b.user = who;
			db.blacks.add(b);
			return Req.ok("已加入黑名单");
		}
		case "myuserinfo_delblack": {
			String id = r.s("blackid");
			for (Black b : new ArrayList<Black>(db.blacks))
				if (b.owner == uid && (id.equals("alldel") || id.equals("" + b.user))) db.blacks.remove(b);
			return Req.ok("已移出黑名单");
		}
		case "mymsg_findsystemmsgtype": {
			if (me == null) return Req.login();
			JSONArray a = new JSONArray();
			for (int t = 1; t <= 4; t++) {
				int n = 0;
				for (Notice x : db.notices)
					if (x.user == uid && x.type == t && !x.read && !x.gone) n++;
				a.put(new JSONObject().put("typeid", t).put("typename", db.msgTypes[t - 1]).put("msgnum", n));
			}
			return counters(Req.ok().put("data", a), uid);
		}
		case "mymsg_findsystemmsglist":
			return r.i("typeid") == 0 ? poll(uid) : notices(r, uid);
		case "mymsg_findsystemmsgconfiglist": {
			if (me == null) return Req.login();
			JSONArray a = new JSONArray();
			for (int t = 1; t <= 4; t++)
				a.put(new JSONObject().put("typeid", t).put("typename", db.msgTypes[t - 1]).put("typestate", me.msgSwitch.getOrDefault(t, 1)));
			return Req.ok().put("data", a);
		}
		case "mymsg_systemmsgtypesave": {
			if (me == null) return Req.login();
			JSONArray a = r.body.optJSONArray("labelkey");
			for (int k = 0; a != null && k < a.length(); k++)
				me.msgSwitch.put(a.getJSONObject(k).optInt("typeid"), a.getJSONObject(k).optInt("typestate"));
			return Req.ok("设置已保存");
		}
		case "mymsg_findallmsglist":
			if (me == null) return Req.login();
			return counters(Req.page(Req.ok(), feed(uid), r.i("currentpage", 1), "data", j -> j), uid);
		case "mymsg_findpushstalllist":
			if (me == null) return Req.login();
			return counters(Req.page(Req.ok(), db.pushed(me), r.i("currentpage", 1), "data", p -> db.stall(p, uid)), uid);
		case "report_savereport": {
			if (me == null) return Req.login();
			Post p = r.i("reportstatus") == 2 ? null : db.posts.get(r.i("mainid"));	// reportstatus 1 a post, 2 a user
			int reported = p != null ? p.owner : r.i("mainid");
			if (db.user(reported) == null) return Req.fail("举报对象不存在");
			if (reported == uid) return Req.fail("不能举报自己");
			for (Report x : db.reports)
				if (x.reporter == uid && x.stallid == r.i("mainid") && x.result == 1) return Req.fail("您已举报过，请等待处理");
			Report x = new Report();
			x.id = db.next();
			x.reporter = uid;
			x.stallid = p == null ? 0 : p.id;
			x.reported = reported;
			x.status = r.i("reportstatus");
			x.reason = r.i("reasonid");
			x.content = r.s("content");
			db.reports.add(x);
			Notice n = db.notice(reported, 4, "您被举报了", me.nickname + "举报了" + (p == null ? "您" : "您的信息《" + p.title + "》") + "：" + x.content, x.stallid, uid);
			if (n != null) n.reportid = x.id;
			return Req.ok("举报成功，请等待对方处理");
		}
		case "report_list": {
			if (me == null) return Req.login();
			List<Report> l = new ArrayList<Report>();
			// reporttype 1: reports about me (the row names the reporter), 2: reports I made; reports: the result
			int rt = r.i("reporttype"), rs = r.i("reportstate");
			for (Report x : db.reports)
				if ((rt == 1 ? x.reported == uid : rt == 2 ? x.reporter == uid : x.reporter == uid || x.reported == uid) && (rs <= 0 || x.result == rs)) l.add(0, x);
			return Req.page(Req.ok(), l, r.i("currentpage", 1), "data", x -> {
				Post p = db.posts.get(x.stallid);
				int other = x.reporter == uid ? x.reported : x.reporter;
				return new JSONObject().put("reporttype", x.reported == uid ? 1 : 2).put("reportstate", x.result).put("id", x.stallid)
						.put("title", p == null ? db.nick(x.reported) : p.title).put("stalltype", p == null ? 0 : p.type).put("userid", other)
						.put("nickname", db.nick(other)).put("reporttime", Store.date(x.date)).put("reportresult", x.result).put("reportid", x.id).put("reports", x.resultText);
			});
		}
		case "report_doresultinfo":
		case "report_delreport":
		case "report_doresult":
		case "report_postresult":
			return report(r, me);
		default:
			return null;
		}
	}

	/** Messages of a kind that the user sent or got and has not deleted, oldest first. */
	List<Msg> mine(int kind, int uid) {
		List<Msg> l = new ArrayList<Msg>();
		for (Msg m : db.msgs)
			if (m.kind == kind && (m.from == uid || m.to == uid) && !m.gone.contains(uid)) l.add(m);
		return l;
	}

	static int unread(List<Msg> l, int uid) {
		int n = 0;
		for (Msg m : l)
			if (m.to == uid && !m.read) n++;
		return n;
	}

	Msg send(int kind, int from, int to, int stallid, String text) {
		Msg m = msg(kind, from, to, stallid, text);
		db.msgs.add(m);
		return m;
	}

	Msg msg(int kind, int from, int to, int stallid, String text) {
		Msg m = new Msg();
		m.id = db.next();
		m.kind = kind;
		m.from = from;
		m.to = to;
		m.stallid = stallid;
		m.content = text;
		return m;
	}

	JSONObject counters(JSONObject o, int uid) throws JSONException {
		User u = db.user(uid);
		return o.put("tradenum", db.unread(uid, 1)).put("msgnum", db.unread(uid, 2)).put("sysmsgnum", db.unreadNotices(uid))
				.put("pushnum", u == null ? 0 : db.pushed(u).size());
	}

	/** Conversations grouped by the other user (parseFriends / parseFriendMessages). */
	JSONObject friends(Req r, Map<Integer, List<Msg>> byUser, final int uid, final String dateKey, final String textKey) throws JSONException {
		List<Integer> ids = new ArrayList<Integer>(byUser.keySet());
		ids.sort((a, b) -> Long.compare(last(byUser.get(b)).date, last(byUser.get(a)).date));
		return Req.page(Req.ok(), ids, r.i("currentpage", 1), "data", f -> {
			List<Msg> l = byUser.get(f);
			return new JSONObject().put("num", unread(l, uid)).put("msgnum", unread(l, uid)).put("fid", f).put("nickname", db.nick(f))
					.put(dateKey, Store.date(last(l).date)).put("userfacelarge", db.face(db.user(f))).put(textKey, last(l).content);
		});
	}

	static Msg last(List<Msg> l) { return l.get(l.size() - 1); }

	/** A chat page (parseMessages): the newest 30 of the given messages, oldest first; marks them read. */
	JSONObject talk(JSONObject o, List<Msg> l, int uid) throws JSONException {
		JSONArray a = new JSONArray();
		for (Msg m : l.subList(Math.max(0, l.size() - 30), l.size())) {
			if (m.to == uid) m.read = true;
			a.put(new JSONObject().put("content", m.content).put("msgid", m.id).put("nickname", db.nick(m.from)).put("flag", m.from == uid ? 1 : 2)
					.put("userfacelarge", db.face(db.user(m.from))).put("adddate", Store.date(m.date)).put("userid", m.from));
		}
		return o.put("totalsize", a.length()).put("currentpage", 1).put("pagesize", 30).put("totalpage", 1).put("data", a);
	}

	private JSONObject poll(int uid) throws JSONException {
		for (Store.Push p : db.pushes)
			if (p.user == uid) {
				db.pushes.remove(p);
				return Req.ok().put("stallid", p.stallid).put("nickname", p.nickname).put("content", p.content).put("ispush", p.ispush).put("fid", p.fid);
			}
		return Req.fail("");
	}

	private JSONObject notices(Req r, int uid) throws JSONException {
		List<Notice> l = new ArrayList<Notice>();
		for (Notice n : db.notices)
			if (n.user == uid && n.type == r.i("typeid") && !n.gone) l.add(0, n);
		JSONObject o = Req.page(Req.ok(), l, r.i("currentpage", 1), "data", n -> {
			Post p = db.posts.get(n.stallid);
			User f = db.user(n.from);
			return new JSONObject().put("remark", n.title).put("isread", n.read ? 1 : 0).put("msgtype", n.type).put("messagecontent", n.content)
					.put("sysmessageid", n.id).put("adddate", Store.date(n.date)).put("userfacelarge", db.face(f)).put("stallid", n.stallid)
					.put("nickname", f == null ? "系统" : f.nickname).put("action", "").put("bid", n.from).put("money", n.money)
					.put("bstallid", p == null ? 0 : p.bstallid).put("stalltype", p == null ? 0 : p.type).put("ispayfor", p != null && db.bought(p, uid) ? 1 : 0)
					.put("stalluserid", p == null ? 0 : p.owner).put("rid", n.reportid).put("isreport", n.type == 4 ? 1 : 0).put("doreport", 0)
					.put("opttitle", "").put("wapurl", "").put("opttype", 0).put("spetopic", 0).put("tabid", 0);
		});
		for (Notice n : l)
			n.read = true;
		return o;
	}

	private List<JSONObject> feed(int uid) throws JSONException {
		List<Object[]> items = new ArrayList<Object[]>();
		for (Msg m : db.msgs)
			if (m.to == uid && !m.read && !m.gone.contains(uid) && m.kind != 3) {
				Post p = db.posts.get(m.stallid);
				items.add(new Object[] { m.date, new JSONObject().put("msgtype", m.kind).put("userid", m.from).put("userfaceurl", db.face(db.user(m.from)))
						.put("title", m.kind == 1 ? "议价消息" : "私信").put("msgcontent", m.content).put("datetime", Store.date(m.date))
						.put("stallid", p == null ? 0 : p.id).put("stalltitle", p == null ? "" : p.title).put("btntitle", "回复").put("reportid", 0).put("reporttype", 0) });
			}
		for (Notice n : db.notices)
			if (n.user == uid && !n.read && !n.gone) {
				Post p = db.posts.get(n.stallid);
				items.add(new Object[] { n.date, new JSONObject().put("msgtype", n.type == 4 ? 4 : 3).put("userid", n.from).put("userfaceurl", db.face(db.user(n.from)))
						.put("title", n.title).put("msgcontent", n.content).put("datetime", Store.date(n.date)).put("stallid", n.stallid)
						.put("stalltitle", p == null ? "" : p.title).put("btntitle", "查看").put("reportid", n.reportid).put("reporttype", n.type == 4 ? 2 : 0) });
			}
		items.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Object[] x : items)
			l.add((JSONObject) x[1]);
		return l;
	}

	private JSONObject report(Req r, User me) throws JSONException {
		if (me == null) return Req.login();
		Report x = null;
		for (Report y : db.reports)
			if (y.id == r.i("reportid") && (y.reporter == me.id || y.reported == me.id)) x = y;
		if (x == null) return Req.fail("举报不存在");
		Post p = db.posts.get(x.stallid);
		int other = x.reporter == me.id ? x.reported : x.reporter;
		switch (r.action) {
		case "report_postresult": {
			String text = r.s("reportreason").trim();
			if (text.length() == 0) return Req.fail("请输入内容");
			x.replies.add(msg(0, me.id, other, x.stallid, text));
			return Req.ok("发送成功");
		}
		case "report_delreport":
			for (Msg m : x.replies)
				if (r.s("rid").equals("alldel") || r.s("rid").equals("" + m.id)) m.gone.add(me.id);
			return Req.ok("删除成功");
		case "report_doresult": {
			if (x.result != 1) return Req.fail("该举报已处理");
			int d = r.i("doreport");
			if (d == 3 ? x.reporter != me.id : x.reported != me.id) return Req.fail("无权处理该举报");
			if (d == 1) {
				for (Store.Trade t : db.trades)
					if (t.stallid == x.stallid && t.buyer == x.reporter && t.seller == x.reported && t.gold > 0) {
						db.credit(db.user(t.seller), -t.gold, 1, "举报退款");
						db.credit(db.user(t.buyer), t.gold, 1, "举报退款");
					}
				x.result = 2;
				x.resultText = "被举报方同意退款";
			} else if (d == 3) {
				x.result = 4;
				x.resultText = "举报人已撤销举报";
			} else {
				x.result = 3;
				x.resultText = "被举报方拒绝：" + r.s("reportreason");
			}
			Notice n = db.notice(other, 4, "举报处理结果", x.resultText, x.stallid, me.id);
			if (n != null) n.reportid = x.id;
			return Req.ok(x.resultText);
		}
		default: {
			JSONObject o = Req.ok().put("title", p == null ? db.nick(x.reported) : p.title).put("city", p == null ? "" : db.city(p.cityid))
					.put("gold", p == null ? 0 : p.gold).put("stalltype", p == null ? 0 : p.type).put("nickname", db.nick(other))
					.put("stallcontent", p == null ? x.content : Store.cut(p.desc, 100)).put("isreport", x.reporter == me.id ? 1 : 0)
					.put("reportresult", x.result).put("id", x.stallid).put("result", x.result == 1 ? "处理中" : x.resultText);
			JSONArray a = new JSONArray();
			for (Msg m : x.replies)
				if (m.id > r.i("lastmsgid", -1) && !m.gone.contains(me.id))
					a.put(new JSONObject().put("rid", m.id).put("rname", db.nick(m.from)).put("rtime", Store.date(m.date)).put("rcontent", m.content)
							.put("flog", m.from == me.id ? 1 : 2).put("headimgurl", db.face(db.user(m.from))).put("userid", m.from));
			return o.put("data", a);
		}
		}
	}
}
