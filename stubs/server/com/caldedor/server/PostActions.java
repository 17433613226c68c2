/*
 * Stand-in for the app's backend (not part of the app): home, lists, search, categories, cities,
 * post detail, publishing, drafts, buying and collections (gaps/backend.md §2.4–§2.5).
 */
package com.caldedor.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.caldedor.server.Store.Collect;
import com.caldedor.server.Store.Msg;
import com.caldedor.server.Store.Post;
import com.caldedor.server.Store.Tab;
import com.caldedor.server.Store.Topic;
import com.caldedor.server.Store.User;

class PostActions {

	final Store db;

	PostActions(Store db) { this.db = db; }

	JSONObject handle(Req r) throws JSONException {
		final int uid = r.uid;
		User me = r.me();
		Req.Item<Post> stall = p -> db.stall(p, uid);
		switch (r.action) {
		case "indexnew":
			return home(r, me, stall);
		case "index_stalllist": {
			JSONObject o = Req.page(Req.ok(), open(r.city()), r.i("currentpage", 1), "stalllist", stall);
			return o;
		}
		case "index_list":
			return Req.page(Req.ok(), tabList(r), r.i("currentpage", 1), "data", stall);
		case "index_findindextaglist":
			return Req.ok().put("data", tabs(me == null ? db.tabs.subList(0, 5) : me.tabs));
		case "index_keywordslist": {
			List<Tab> all = new ArrayList<Tab>(db.tabs);
			if (me != null) all.addAll(me.customs);
			return Req.ok().put("data", tabs(all)).put("usertaglist", tabs(me == null ? db.tabs.subList(0, 5) : me.tabs));
		}
		case "index_saveusertagset": {
			if (me == null) return Req.login();
			JSONArray a = r.body.optJSONArray("labelkey");
			List<Tab> chosen = new ArrayList<Tab>();
			for (int k = 0; a != null && k < a.length(); k++) {
				JSONObject e = a.getJSONObject(k);
				Tab t = findTab(me, e.optInt("tabid"), e.optString("tabname"));
				if (t == null && e.optInt("addtype") == 1) me.customs.add(t = new Tab(1000 + db.next(), e.optString("tabname"), 1));
				if (t != null && !chosen.contains(t)) chosen.add(t);
			}
			me.tabs = chosen;
			return Req.ok("保存成功");
		}
		case "index_addDelkeyword": {
			if (me == null) return Req.login();
			String name = r.s("tabname").trim();
			int deal = r.i("dealtype");
			if (deal == 3) {
				me.tabs.removeAll(me.customs);
				me.customs.clear();
				return Req.ok("已清空自定义标签");
			}
			Tab t = findTab(me, -1, name);
			if (deal == 2) {
				if (t != null) {
					me.customs.remove(t);
					me.tabs.remove(t);
				}
				return Req.ok("删除成功");
			}
			if (name.length() == 0) return Req.fail("请输入关键字");
			if (t != null) return Req.fail("该标签已存在");
			t = new Tab(1000 + db.next(), name, 1);
			me.customs.add(t);
			me.tabs.add(t);
			return Req.ok("添加成功");
		}
		case "index_left":
			return me == null ? Req.login() : db.profile(me, Req.ok());
		case "channel_list": {
			int ch = r.i("chlid"), city = r.i("cityid", r.city()), type = r.i("type");
			List<Post> list = new ArrayList<Post>();
			for (Post p : db.newest())
				if (db.live(p) && (ch <= 0 || (ch < 100 ? p.subclass / 100 == ch : p.subclass == ch)) && (city <= 0 || p.cityid == city)
						&& (type > 0 ? p.type == type : p.type != 3) && db.matches(p, r.s("keywords")))
					list.add(p);
			sort(list, r.i("pricesort") > 0 ? r.i("pricesort") : r.i("hotsort") > 0 ? 3 : 0);
			return Req.page(Req.ok(), list, r.i("currentpage", 1), "data", stall);
		}
		case "search_result":
			return search(r, stall);
		case "search_doing": {
			String kw = r.s("keywords").trim();
			Set<String> s = new LinkedHashSet<String>();
			if (kw.length() > 0) {
				if (r.i("searchtype") == 3 || r.i("searchtype") == 5) {
					// 3 all users, 5 the users I follow
					for (User u : db.users.values())
						if (!u.visitor && u.nickname.contains(kw) && (r.i("searchtype") == 3 || db.collected(r.uid, 4, u.id))) s.add(u.nickname);
				} else {
					for (Post p : db.newest())
						if (db.live(p) && p.title.contains(kw)) s.add(p.title);
					for (String w : db.hotWords)
						if (w.contains(kw)) s.add(w);
				}
			}
			return Req.ok().put("searchresult", String.join(";", new ArrayList<String>(s).subList(0, Math.min(8, s.size()))));
		}
		case "search_searchcity": {
			JSONArray a = new JSONArray();
			String q = r.s("city").trim();
			for (String[] c : db.cities)
				if (q.length() > 0 && (c[1].contains(q) || q.contains(c[1].replace("市", ""))))
					a.put(new JSONObject().put("city", c[1]).put("cityid", Integer.parseInt(c[0])));
			// the app shows msg only with a state other than 0
			return (a.length() == 0 ? Req.fail("没有找到该城市") : Req.ok()).put("cities", a);
		}
		case "search_hot": {
			List<String> words = new ArrayList<String>(db.searches.keySet());
			words.sort((x, y) -> db.searches.get(y) - db.searches.get(x));
			for (String w : db.hotWords)
				if (!words.contains(w)) words.add(w);
			JSONArray a = new JSONArray();
			// the app draws 15 distinct words from index 1 on, so it needs at least 16
			for (String w : words.subList(0, Math.min(20, words.size())))
				a.put(new JSONObject().put("keyword", w));
			return Req.ok().put("keywordlist", a);
		}
		case "index_apprec":
			return Req.page(Req.ok(), db.apps, r.i("currentpage", 1), "data", a -> new JSONObject().put("appid", a.id).put("name", a.name)
					.put("iconurl", db.base + "img/icon" + a.id + ".png").put("dlurl", db.base + "files/app" + a.id + ".apk").put("money", a.money).put("isprice", a.price));
		case "index_updateappclick":
			for (Store.App a : db.apps)
				if (a.id == r.i("appid")) {
					a.clicks++;
					return Req.ok("已开始下载" + a.name);
				}
			return Req.fail("应用不存在");
		case "detail":
			return detail(r, me);
		case "channel_payfor":
			return pay(r, r.member());
		case "myuserinfo_savecollect":
			return collect(r, r.member());
		case "myuserinfo_delcollect": {
			if (r.member() == null) return Req.login();
			String id = r.s("enshrineid");
			int ct = r.i("collecttype");
			for (Collect c : new ArrayList<Collect>(db.collects))
				if (c.owner == uid && (id.equals("alldel") ? c.type == ct : ("" + c.id).equals(id))) db.collects.remove(c);
			return Req.ok("删除成功");
		}
		case "myuserinfo_mycollectlist":
			return collections(r, uid);
		case "myuserinfo_indexcollect": {
			int[] n = new int[5];
			for (Collect c : db.collects)
				if (c.owner == r.i("userid", uid) && c.type >= 1 && c.type <= 4) n[c.type]++;
			return Req.ok().put("usernum", "" + n[4]).put("sellnum", "" + n[1]).put("demandnum", "" + n[2]).put("responsedemandnum", "" + n[3]);
		}
		case "channel_save":
		case "channel_save_tmp":
			return save(r, r.member());
		case "channel_findtmplist": {
			List<Post> list = new ArrayList<Post>();
			for (Post p : db.drafts.values())
				if (p.owner == uid) list.add(0, p);
			return Req.page(Req.ok(), list, r.i("currentpage", 1), "data", stall);
		}
		case "detail_tmp": {
			Post p = db.drafts.get(r.i("stallid"));
			if (p == null || p.owner != uid) return Req.fail("草稿不存在");
			return Req.ok().put("stallid", p.id).put("title", p.title).put("desc", p.desc).put("stalltype", p.type).put("subclassid", p.subclass)
					.put("subclass", db.subclassName(p.subclass)).put("gold", p.gold).put("city", db.city(p.cityid)).put("cityid", p.cityid)
					.put("feecontent", p.fee).put("validitydate", p.validity).put("bstallid", p.bstallid).put("imgurls", urls(p.imgs))
					.put("freeimgurls", urls(p.freeImgs)).put("label", p.label).put("isonce", p.isonce);
		}
		case "delstall_tmp": {
			String id = r.s("stallid");
			for (Post p : new ArrayList<Post>(db.drafts.values()))
				if (p.owner == uid && (id.equals("alldel") || id.equals("" + p.id))) db.drafts.remove(p.id);
			return Req.ok("删除成功");
		}
		case "channel_share": {
			Post p = db.posts.get(r.i("stallid"));
			if (p == null) return Req.fail("该信息不存在");
			db.shares.add(uid + " stall " + p.id);
			return Req.ok().put("message", "我在本地信息上看到「" + p.title + "」" + (p.gold > 0 ? "，仅需" + p.gold + "金币" : "") + "，快来看看："
					+ db.base + "www/share.html?stallid=" + p.id);
		}
		case "myuserinfo_countfreenum":
			if (r.member() == null) return Req.login();
			return Req.ok().put("flag", freeLeft(me) > 0 ? 1 : 0).put("msg", "今天还可以设置" + freeLeft(me) + "次限时免费");
		case "myuserinfo_dostall":
			return doStall(r, r.member());
		case "myuserinfo_delstall": {
			if (r.member() == null) return Req.login();
			String id = r.s("stallid");
			for (Post p : db.posts.values())
				if (p.owner == uid && (id.equals("alldel") ? p.overdue && (r.i("stalltype") <= 0 || p.type == r.i("stalltype")) : id.equals("" + p.id)))
					p.deleted = true;
			return Req.ok("删除成功");
		}
		case "myuserinfo_selllist":
			return sellList(r, uid, stall);
		case "myuserinfo_iwantkonwstalllist": {
			if (r.i("labelTypeId") <= 0) {	// a home label (its addtype 0 is sent as labelTypeId) lists as its home tab does
				r.body.put("tabid", r.i("labelid")).put("tabname", r.s("label"));
				return Req.page(Req.ok(), tabList(r), r.i("currentpage", 1), "data", stall);
			}
			List<Post> list = new ArrayList<Post>();
			for (Post p : db.newest())
				if (db.live(p) && p.owner != uid && db.matches(p, r.s("label"))) list.add(p);
			return Req.page(Req.ok(), list, r.i("currentpage", 1), "data", stall);
		}
		default:
			return null;
		}
	}

	JSONArray tabs(List<Tab> list) throws JSONException {
		JSONArray a = new JSONArray();
		for (Tab t : list)
			a.put(db.tab(t));
		return a;
	}

	Tab findTab(User me, int id, String name) {
		List<Tab> all = new ArrayList<Tab>(db.tabs);
		all.addAll(me.customs);
		for (Tab t : all)
			if (t.id == id || (id <= 0 && t.name.equals(name))) return t;
		return null;
	}

	/** Live public posts (sell and buy) of a city, newest first; city ≤ 0 = all cities. */
	List<Post> open(int city) {
		List<Post> list = new ArrayList<Post>();
		for (Post p : db.newest())
			if (db.live(p) && p.type != 3 && (city <= 0 || p.cityid == city)) list.add(p);
		return list;
	}

	static void sort(List<Post> list, int mode) {
		if (mode == 1) list.sort((a, b) -> a.gold - b.gold);
		if (mode == 2) list.sort((a, b) -> b.gold - a.gold);
		if (mode == 3) list.sort((a, b) -> b.clicks - a.clicks);
	}

	String urls(List<String> names) { return String.join(";", names); }

	private JSONObject home(Req r, User me, Req.Item<Post> stall) throws JSONException {
		List<Post> list = open(r.city());
		JSONObject o = Req.page(Req.ok(), list, 1, "data", stall);
		o.put("navlist", tabs(me == null ? db.tabs.subList(0, 5) : me.tabs));
		JSONArray ch = new JSONArray(), slider = new JSONArray(), near = new JSONArray();
		for (Object[] k : db.classes)
			ch.put(new JSONObject().put("chlid", k[0]).put("title", k[1]).put("imgurl", db.base + "img/icon" + k[0] + ".png"));
		for (Topic t : db.topics)
			if (t != db.topics.get(3)) slider.put(db.topicJson(t));
		o.put("rightinfo", ch).put("homeslider", slider).put("thematic", db.topicJson(db.topics.get(3)));
		if (me != null && !me.visitor) o.put("leftinfo", new JSONArray().put(db.profile(me, new JSONObject())));
		List<String> keys = new ArrayList<String>(db.searches.keySet());
		keys.sort((x, y) -> db.searches.get(y) - db.searches.get(x));
		for (String w : db.hotWords)
			if (!keys.contains(w)) keys.add(w);
		o.put("searchkey", String.join(";", keys.subList(0, 5)));
		for (User u : db.users.values())
			if (!u.visitor && u.id != r.uid && (r.city() <= 0 || u.cityid == r.city()) && near.length() < 8)
				near.put(new JSONObject().put("sex", u.sex).put("nickname", u.nickname).put("headimg", db.face(u)).put("userid", u.id)
						.put("cityname", db.city(u.cityid)).put("isvip", 0));
		o.put("userlist", near);
		JSONObject first = Req.page(new JSONObject(), list, 1, "stalllist", stall);
		return o.put("stalllisttotalpage", first.getInt("totalpage")).put("stalllist", first.getJSONArray("stalllist"));
	}

	private List<Post> tabList(Req r) {
		List<Post> list = new ArrayList<Post>();
		String kw = null;
		int type = 0, category = 0, subclass = 0;
		// a topic's tabid: the special list sends it as spetopic, the channel menu's special view as tabid alone
		int topicId = r.body.isNull("spetopic") ? r.i("tabid") : r.i("spetopic");
		Topic topic = null;
		for (Topic t : db.topics)
			if (t.tabid == topicId) topic = t;
		if (topic != null) {
			kw = topic.keyword;
			if (topic.category < 100) category = topic.category; else subclass = topic.category;
		} else if (!r.body.isNull("spetopic")) {
			return list;
		} else {
			int id = r.i("tabid");
			if (r.i("addtype") == 1 || id >= 1000 || (id > 3 && (id < 11 || id > 10 + db.classes.size()))) kw = r.s("tabname");
			else if (id == 2 || id == 3) type = id - 1;
			else if (id > 10) category = id - 10;
		}
		for (Post p : open(r.city()))
			if ((type == 0 || p.type == type) && (category == 0 || p.subclass / 100 == category) && (subclass == 0 || p.subclass == subclass)
					&& db.matches(p, kw))
				list.add(p);
		return list;
	}

	private JSONObject search(Req r, Req.Item<Post> stall) throws JSONException {
		String kw = r.s("keywords").trim();
		if (kw.length() > 0) db.searches.merge(kw, 1, Integer::sum);
		int city = r.i("cityid", -1), cls = r.i("class", -1), sub = r.i("subclass", -1), type = r.i("searchtype", 1);
		List<Post> sell = new ArrayList<Post>(), buy = new ArrayList<Post>();
		for (Post p : open(-1))
			if (db.matches(p, kw) && (city <= 0 || p.cityid == city) && (cls <= 0 || p.subclass / 100 == cls) && (sub <= 0 || p.subclass == sub))
				(p.type == 1 ? sell : buy).add(p);
		List<User> people = new ArrayList<User>();
		for (User u : db.users.values())
			if (!u.visitor && kw.length() > 0 && u.nickname.contains(kw)) people.add(u);
		JSONObject o = Req.ok().put("sellcount", sell.size()).put("buycount", buy.size()).put("usercount", people.size());
		if (type == 3) {
			o.put("result", people.isEmpty() ? 1 : 0);
			return Req.page(o, people, r.i("currentpage", 1), "users", u -> {
				int n = 0;
				for (Post p : db.posts.values())
					if (p.owner == u.id && db.live(p)) n++;
				return new JSONObject().put("userid", u.id).put("infocount", n).put("nickname", u.nickname).put("headimgurl", db.face(u))
						.put("desc", "").put("city", db.city(u.cityid));
			});
		}
		List<Post> list = type == 2 ? buy : sell;
		o.put("result", list.isEmpty() ? 1 : 0);
		if (list.isEmpty())
			for (Post p : open(-1))
				if (p.type == (type == 2 ? 2 : 1) && list.size() < Store.PAGE) list.add(p);
		sort(list, r.i("price") == 1 ? 2 : r.i("price") == 2 ? 1 : 0);	// search: 1 = highest price first, 2 = lowest
		return Req.page(o, list, r.i("currentpage", 1), "infos", stall);
	}

	private JSONObject detail(Req r, User me) throws JSONException {
		Post p = db.posts.get(r.i("stallid"));
		if (p == null || p.deleted) return Req.fail("该信息不存在或已被删除");
		User o = db.user(p.owner);
		boolean self = p.owner == r.uid, paid = db.bought(p, r.uid), see = self || paid || p.gold == 0;
		if (!self) p.clicks++;
		JSONObject j = Req.ok();
		j.put("stallid", p.id).put("title", p.title).put("desc", p.desc).put("stalltype", p.type).put("subclass", p.subclass).put("gold", p.gold);
		j.put("city", db.city(p.cityid)).put("cityid", p.cityid).put("clickcount", p.clicks).put("tradenum", p.buyers.size());
		j.put("feecontent", see ? p.fee : "").put("phone", see && o.openphone == 1 ? o.phone : "").put("validitydate", p.validity);
		j.put("nickname", o.nickname).put("ispayfor", paid ? 1 : 0).put("isself", self ? 1 : 0).put("relgold", db.freeNow(p) ? 0 : p.gold);
		j.put("showtype", db.freeNow(p) ? 1 : 0).put("creditseller", o.creditSeller).put("creditbuyer", o.creditBuyer);
		j.put("imgurls", see ? urls(p.imgs) : "").put("littleimgurls", see ? urls(p.imgs) : "").put("freeimgurls", urls(p.freeImgs))
				.put("freelittleimgurls", urls(p.freeImgs));
		boolean commented = false;
		Store.Eval last = null;
		int count = 0;
		for (Store.Eval e : db.evals)
			if (e.stallid == p.id) {
				count++;
				last = e;
				commented |= e.from == r.uid;
			}
		j.put("iscomments", commented ? 1 : 0);
		if (last != null) {
			User f = db.user(last.from);
			j.put("comment", new JSONObject().put("id", last.id).put("nickname", f.nickname).put("commentcount", count).put("content", last.content)
					.put("commentdate", Store.date(last.date)).put("credit", "" + f.creditBuyer).put("addcontent", last.addcontent)
					.put("adddate", last.adddate > 0 ? Store.date(last.adddate) : "").put("userfacelarge", db.face(f)).put("points", last.points));
		}
		JSONArray similar = new JSONArray();
		for (Post q : db.newest())
			if (q != p && db.live(q) && q.subclass == p.subclass && similar.length() < 4)
				similar.put(new JSONObject().put("id", q.id).put("title", q.title).put("stalltype", q.type).put("gold", q.gold).put("userid", q.owner)
						.put("ispayfor", db.bought(q, r.uid) ? 1 : 0));
		j.put("similar", similar).put("iscollect", db.collected(r.uid, p.type, p.id) ? 1 : 0).put("fuserid", p.owner);
		return j.put("label", p.label).put("isonce", p.isonce);
	}

	private JSONObject pay(Req r, User me) throws JSONException {
		if (me == null) return Req.login();
		Post p = db.posts.get(r.i("stallid"));
		if (p == null || p.deleted) return Req.fail("该信息不存在或已被删除");
		int tuser = r.i("tuserid");
		if (db.bought(p, me.id)) return r.i("type") == 1 ? Req.fail("您已购买过该信息") : Req.ok("您已购买过该信息");
		if (p.owner == me.id && tuser <= 0) return Req.fail("不能购买自己发布的信息");
		if (!db.live(p)) return Req.fail("该信息已过期或已被购买");
		int price = db.freeNow(p) ? 0 : p.gold;
		if (tuser > 0) {
			int buyer = p.owner == me.id ? tuser : me.id;
			for (Msg m : db.msgs)
				if (m.kind == 1 && m.stallid == p.id && (m.from == buyer || m.to == buyer) && m.price >= 0) price = m.price;
		}
		if (me.gold < price) return Req.fail("金币不足;您的金币不足" + price + "，可以通过充值、做任务赚取金币");
		if (r.i("type") == 1)
			return Req.ok("购买信息;购买此信息需要<font color=\"red\">" + price + "</font>金币，您现有" + me.gold + "金币，确定购买吗？");
		User seller = db.user(p.owner == me.id ? tuser : p.owner);
		if (seller == null) return Req.fail("卖家不存在");
		if (price > 0) {
			db.credit(me, -price, 1, "购买信息:" + p.title);
			db.credit(seller, price, 1, "出售信息:" + p.title);
		}
		p.buyers.add(me.id);
		Store.Trade t = new Store.Trade();
		t.id = db.next();
		t.stallid = p.id;
		t.buyer = me.id;
		t.seller = seller.id;
		t.gold = price;
		db.trades.add(t);
		Store.Notice n = db.notice(seller.id, 2, "信息被购买", me.nickname + "购买了您的信息《" + p.title + "》，收入" + price + "金币", p.id, me.id);
		if (n != null) n.money = price;
		return Req.ok(price > 0 ? "购买成功，已支付" + price + "金币" : "获取成功");
	}

	private JSONObject collect(Req r, User me) throws JSONException {
		if (me == null) return Req.login();
		int ct = r.i("collecttype"), opt = r.i("opt");
		int target = ct == 4 ? r.i("buserid") : r.i("stallid");
		if (ct == 4 ? db.user(target) == null || target == me.id : !db.posts.containsKey(target)) return Req.fail(ct == 4 ? "不能关注该用户" : "该信息不存在");
		if (ct != 4) ct = db.posts.get(target).type;
		Collect c = db.findCollect(me.id, ct, target);
		boolean add = opt == 1 || (opt != 2 && c == null);
		if (add && c == null) {
			c = new Collect();
			c.id = db.next();
			c.owner = me.id;
			c.type = ct;
			c.target = target;
			db.collects.add(c);
		} else if (!add && c != null) {
			db.collects.remove(c);
		}
		return Req.ok(add ? "收藏成功" : "已取消收藏").put(ct == 4 ? "iscollectfriend" : "iscollect", add ? 1 : 0);
	}

	private JSONObject collections(Req r, final int uid) throws JSONException {
		final int ct = r.i("collecttype");
		String text = r.s("text") + r.s("content");
		int city = r.i("cityid", 0), min = r.i("minprice"), max = r.i("maxprice");
		List<Collect> list = new ArrayList<Collect>();
		for (int k = db.collects.size() - 1; k >= 0; k--) {
			Collect c = db.collects.get(k);
			if (c.owner != uid || c.type != ct) continue;
			if (ct == 4) {
				if (db.nick(c.target).contains(text)) list.add(c);
				continue;
			}
			Post p = db.posts.get(c.target);
			if (p != null && !p.deleted && p.title.contains(text) && (city <= 0 || p.cityid == city) && (min <= 0 || p.gold >= min) && (max <= 0 || p.gold <= max))
				list.add(c);
		}
		if (ct == 4 && r.i("type") == 2) {
			// type 2: all users whose nickname matches (enshrineid 0 when not followed)
			list.clear();
			for (User u : db.users.values())
				if (!u.visitor && u.id != uid && u.nickname.contains(text)) {
					Collect c = db.findCollect(uid, 4, u.id);
					if (c == null) {
						c = new Collect();
						c.target = u.id;
					}
					list.add(c);
				}
		}
		if (ct == 1 || ct == 2 || ct == 3) {
			// glod: 1 lowest price first, 2 highest; hotsort: 1 newest, 2 trade volume, 3 page views
			final int glod = r.i("glod"), hot = r.i("hotsort");
			list.sort((a, b) -> {
				Post p = db.posts.get(a.target), q = db.posts.get(b.target);
				if (glod == 1 || glod == 2) return glod == 1 ? p.gold - q.gold : q.gold - p.gold;
				if (hot == 1) return Long.compare(q.added, p.added);
				if (hot == 2) return q.buyers.size() - p.buyers.size();
				return hot == 3 ? q.clicks - p.clicks : 0;
			});
		}
		if (ct == 4)
			return Req.page(Req.ok().put("collecttype", 4), list, r.i("currentpage", 1), "userlist", c -> {
				User u = db.user(c.target);
				String title = "";
				int n = 0;
				for (Post p : db.newest())
					if (p.owner == u.id && db.live(p)) {
						if (n++ == 0) title = p.title;
					}
				return new JSONObject().put("stalltitle", title).put("nickname", u.nickname).put("stallnum", "" + n).put("userid", u.id).put("enshrineid", c.id)
						.put("isvip", 0).put("city", db.city(u.cityid)).put("userfacelarge", db.face(u));
			});
		return Req.page(Req.ok().put("collecttype", ct), list, r.i("currentpage", 1), "data", c -> db.stall(db.posts.get(c.target), uid).put("enshrineid", c.id));
	}

	private JSONObject save(Req r, User me) throws JSONException {
		if (me == null) return Req.login();
		boolean draft = r.action.equals("channel_save_tmp");
		Post p = draft ? db.drafts.get(r.i("stalltmpid")) : null;
		if (p != null && p.owner != me.id) p = null;
		if (p == null) {
			p = new Post();
			p.id = db.next();
			p.owner = me.id;
		}
		p.title = r.s("title").trim();
		p.desc = r.s("desc");
		p.type = r.i("stalltype", 1);
		p.gold = Math.max(0, r.i("gold"));
		p.cityid = r.i("cityid", r.city()) > 0 ? r.i("cityid", r.city()) : 1;
		p.subclass = r.i("subclass");
		p.bstallid = r.i("bstallid");
		p.fee = r.s("feecontent");
		p.label = r.s("label");
		p.validity = r.s("validitydate");
		p.isonce = r.i("isonce");
		if (!draft && p.title.length() == 0) return Req.fail("请填写标题");
		if (!draft && (p.type < 1 || p.type > 3)) return Req.fail("信息类型错误");
		Post from = draft ? null : db.drafts.get(r.i("stallidtmp"));
		if (from != null && from.owner != me.id) from = null;
		if (!r.images.isEmpty()) {
			p.imgs.clear();
			p.freeImgs.clear();
			int free = r.i("picnum");	// the description (free) pictures come first, then the paid ones
			for (int k = 0; k < r.images.size(); k++) {
				String name = "img/p" + p.id + "_" + k + ".jpg";
				db.files.put(name, r.images.get(k));
				(k < free ? p.freeImgs : p.imgs).add(db.base + name);
			}
		} else if (from != null) {
			p.imgs.addAll(from.imgs);
			p.freeImgs.addAll(from.freeImgs);
		}
		p.added = Store.now();
		if (draft) {
			db.drafts.put(p.id, p);
			return Req.ok("草稿已保存");
		}
		if (from != null) db.drafts.remove(from.id);
		db.posts.put(p.id, p);
		Post asked = db.posts.get(p.bstallid);
		if (p.type == 3 && asked != null)
			db.notice(asked.owner, 3, "有人响应了您的求购", me.nickname + "响应了您的求购《" + asked.title + "》：" + p.title, p.id, me.id);
		for (User u : db.users.values())
			for (Store.Label l : db.labels)
				if (u.id != me.id && u.labels.contains(l.id) && db.matches(p, l.name)) {
					db.push(u.id, p.id, me.id, 1, "您订阅的“" + l.name + "”有新信息：" + p.title);
					break;
				}
		return Req.ok("" + p.id);
	}

	int freeLeft(User u) {
		String today = Store.day(Store.now());
		if (u.freeDay != today.hashCode()) {
			u.freeDay = today.hashCode();
			u.freeUsed = 0;
		}
		return 3 - u.freeUsed;
	}

	static long parseDate(String s, boolean end) {
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日" })
			try {
				long t = new SimpleDateFormat(f).parse(s.trim()).getTime();
				return end && f.indexOf('H') < 0 ? t + 86399999L : t;
			} catch (ParseException e) {
				// try the next format
			}
		return -1;
	}

	private JSONObject doStall(Req r, User me) throws JSONException {
		if (me == null) return Req.login();
		int dotype = r.i("dotype");
		String id = r.s("stallid");
		if (dotype == 3) {
			Post p = db.posts.get(Req.toInt(id, 0));
			if (p == null || p.owner != me.id) return Req.fail("只能设置自己的信息");
			long a = parseDate(r.s("date1"), false), b = parseDate(r.s("date2"), true);
			if (a < 0 || b < a) return Req.fail("请选择正确的时间");
			if (freeLeft(me) <= 0) return Req.fail("今天的限时免费次数已用完");
			me.freeUsed++;
			p.freeFrom = a;
			p.freeTo = b;
			return Req.ok("限时免费设置成功");
		}
		int n = 0;
		for (Post p : db.posts.values())
			if (p.owner == me.id && !p.deleted && (id.equals("alldel") ? p.type == r.i("stalltype") : id.equals("" + p.id))) {
				n++;
				if (dotype == 2) p.overdue = true;
				else {
					p.overdue = false;
					p.added = Store.now();
				}
			}
		if (n == 0) return Req.fail("信息不存在");
		return Req.ok(dotype == 5 ? "刷新成功" : dotype == 2 ? "已下架" : "已重新发布");
	}

	private JSONObject sellList(Req r, int uid, Req.Item<Post> stall) throws JSONException {
		List<Post> list = new ArrayList<Post>();
		int type = r.i("stalltype");
		if (!r.body.isNull("byid")) {
			for (Post p : db.newest())
				if (p.owner == r.i("byid") && db.live(p) && (type <= 0 || p.type == type)) list.add(p);
			return Req.page(Req.ok(), list, r.i("currentpage", 1), "data", stall);
		}
		int overdue = r.i("isoverdue", -1), trade = r.i("tradestatus"), min = r.i("minprice"), max = r.i("maxprice");
		long from = parseDate(r.s("startdate"), false), to = parseDate(r.s("enddate"), true);
		// tradestatus: 2 sold (交易成功), 4 free now (限免中); 1 in escrow and 3 refunding never happen here
		for (Post p : db.newest())
			if (p.owner == uid && !p.deleted && (type <= 0 || p.type == type) && (overdue < 0 || p.overdue == (overdue == 1))
					&& (trade != 2 || !p.buyers.isEmpty()) && trade != 1 && trade != 3 && (trade != 4 || db.freeNow(p)) && p.title.contains(r.s("text"))
					&& (min <= 0 || p.gold >= min) && (max <= 0 || p.gold <= max) && (from < 0 || p.added >= from) && (to < 0 || p.added <= to))
				list.add(p);
		// hotsort: 1 newest (the order already), 2 trade count, 3 clicks
		if (r.i("hotsort") == 2) list.sort((a, b) -> b.buyers.size() - a.buyers.size());
		sort(list, r.i("price") > 0 ? r.i("price") : r.i("hotsort") == 3 ? 3 : 0);
		return Req.page(Req.ok(), list, r.i("currentpage", 1), "data", stall);
	}
}
