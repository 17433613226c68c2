/*
 * Stand-in for the app's backend (not part of the app): the in-memory data of the replacement
 * server. Seeded only with what a backend holds before any user acts (cities, categories, tabs,
 * subscription labels, tasks, charity projects, recommended apps, hot words, campaigns); all the
 * rest is made by the app's own requests.
 */
package com.caldedor.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	public static final int CITY_VERSION = 3, CLASS_VERSION = 2, PAGE = 10;
	/** Gold that a newly registered account starts with (logged as 注册奖励). */
	public static final int SIGNUP_GOLD = 100;

	public static class User {
		public int id, sex, cityid = 1, gold, silver, certistatus = 3, openphone, identityid, professionid,
				creditSeller, creditBuyer, donated, bankid = -1, freeDay, freeUsed;
		public boolean visitor, oneKey;
		public String keycode = "", name = "", password = "", nickname = "", phone = "", email = "", idcard = "", sinaUid = "",
				sinaName = "", realname = "", birthday = "", face = "", address = "", strongs = "", bankname = "", bankaddr = "",
				bankaccount = "", cardnum = "", bankRealname = "";
		public List<Tab> tabs = new ArrayList<Tab>(), customs = new ArrayList<Tab>();
		public Map<Integer, Integer> msgSwitch = new HashMap<Integer, Integer>();
		public Set<Integer> labels = new HashSet<Integer>(), claimedGrades = new HashSet<Integer>(), rewarded = new HashSet<Integer>();
		public Map<Integer, Integer> sideTasks = new HashMap<Integer, Integer>();
	}

	public static class Post {
		public int id, type, owner, gold, cityid, subclass, bstallid, isonce, clicks;
		public String title = "", desc = "", fee = "", label = "", validity = "";
		public List<String> imgs = new ArrayList<String>(), freeImgs = new ArrayList<String>();
		public long added = Store.now(), freeFrom, freeTo;
		public boolean overdue, deleted;
		public Set<Integer> buyers = new HashSet<Integer>();
	}

	public static class Tab {
		public int id, addtype;
		public String name;
		Tab(int id, String name, int addtype) { this.id = id; this.name = name; this.addtype = addtype; }
	}

	public static class Collect { public int id, owner, type, target; public long date = Store.now(); }
	public static class Trade { public int id, stallid, buyer, seller, gold; public long date = Store.now(); }
	public static class Ledger { public int user, gold, goldtype = 1, freezing; public String what; public long date = Store.now(); }
	/** kind 1 negotiation, 2 private letter, 3 circle chat (to = circle owner). */
	public static class Msg {
		public int id, kind, stallid, from, to, price = -1;
		public String content = "";
		public long date = Store.now();
		public boolean read;
		public Set<Integer> gone = new HashSet<Integer>();
	}
	/** type 1 credit/comment, 2 property, 3 notice, 4 report. */
	public static class Notice {
		public int id, user, type, stallid, from, money, reportid;
		public String title = "", content = "";
		public long date = Store.now();
		public boolean read, gone;
	}
	public static class Push { public int user, stallid, fid, ispush; public String nickname, content; }
	public static class Eval {
		public int id, stallid, from, to, points, addpoints = -1;
		public String content = "", addcontent = "";
		public long date = Store.now(), adddate;
	}
	public static class Report {
		public int id, reporter, stallid, reported, status, reason, result = 1;
		public String content = "", resultText = "";
		public long date = Store.now();
		public List<Msg> replies = new ArrayList<Msg>();
	}
	public static class Label { public int id, type; public String name; Label(int id, int type, String name) { this.id = id; this.type = type; this.name = name; } }
	public static class Task { public int id, grade, gold, silver, total; public String name, content, metric; }
	public static class SideTask { public int id, goldtype, gold, silver, rmb, days; public String name, info, addr; }
	public static class Project { public int id, status; public String name, slogan, intro; }
	public static class Donation { public int id, user, act, money; public long date = Store.now(); }
	public static class App { public int id, price, clicks; public String name, money; }
	public static class Topic { public int tabid, status, spetopic, category; public String title, content, keyword; }
	public static class Black { public int id, owner, user; public long date = Store.now(); }
	public static class Order { public String id; public int uid, money; public boolean paid; }
	public static class Apply { public int id, user, rmb; public boolean submitted; }

	int seq = 1, visitorSeq = -1000;
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>(), drafts = new LinkedHashMap<Integer, Post>();
	public final List<Collect> collects = new ArrayList<Collect>();
	public final List<Trade> trades = new ArrayList<Trade>();
	public final List<Ledger> ledger = new ArrayList<Ledger>();
	public final List<Msg> msgs = new ArrayList<Msg>();
	public final List<Notice> notices = new ArrayList<Notice>();
	public final List<Push> pushes = new ArrayList<Push>();
	public final List<Eval> evals = new ArrayList<Eval>();
	public final List<Report> reports = new ArrayList<Report>();
	public final List<Black> blacks = new ArrayList<Black>();
	public final List<Donation> donations = new ArrayList<Donation>();
	public final List<String> feedback = new ArrayList<String>(), shares = new ArrayList<String>(), crashes = new ArrayList<String>();
	public final Map<String, Integer> searches = new HashMap<String, Integer>();
	public final Map<String, String> codes = new HashMap<String, String>(), sentTexts = new HashMap<String, String>();
	public final Map<String, String> sms = new LinkedHashMap<String, String>();
	public final Map<String, Order> orders = new HashMap<String, Order>();
	public final Map<Integer, Apply> applies = new HashMap<Integer, Apply>();
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	// seeded catalogue
	public final List<String[]> cities = new ArrayList<String[]>();	// {id, name, letter}
	public final List<Object[]> classes = new ArrayList<Object[]>();	// {id, name, String[] subs "id name"}
	public final List<Tab> tabs = new ArrayList<Tab>();
	public final List<Label> labels = new ArrayList<Label>();
	public final Map<Integer, String> labelTypes = new LinkedHashMap<Integer, String>();
	public final List<Task> tasks = new ArrayList<Task>();
	public final Map<Integer, String> grades = new LinkedHashMap<Integer, String>();
	public final List<SideTask> sideTasks = new ArrayList<SideTask>();
	public final List<Project> projects = new ArrayList<Project>();
	public final List<App> apps = new ArrayList<App>();
	public final List<Topic> topics = new ArrayList<Topic>();
	public final String[] hotWords = { "手机", "笔记本", "租房", "自行车", "兼职", "家教", "电动车", "二手车", "相机", "平板电脑", "沙发", "冰箱", "空调", "搬家",
			"家政", "维修", "吉他", "游戏机", "婴儿车", "健身卡" };
	public final String[] professions = { "学生", "公司职员", "个体经营", "自由职业", "教师", "其他" };
	public final String[] banks = { "中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行" };
	public final String[] identities = { "学生", "上班族", "商家", "自由职业者" };
	public final String[] strongs = { "数码", "房产", "汽车", "家居", "教育", "美食" };
	public final String[] msgTypes = { "信用评价", "财产消息", "系统通知", "举报消息" };
	String base = "";

	Store() {
		String c = "北京市B,上海市S,广州市G,深圳市S,天津市T,重庆市C,杭州市H,南京市N,武汉市W,成都市C,西安市X,苏州市S,长沙市C,郑州市Z,"
				+ "青岛市Q,大连市D,厦门市X,沈阳市S,哈尔滨市H,济南市J,合肥市H,福州市F,昆明市K,南宁市N,石家庄市S,太原市T,南昌市N,贵阳市G,"
				+ "兰州市L,宁波市N,无锡市W,佛山市F,东莞市D,温州市W,珠海市Z,海口市H,长春市C";
		int n = 1;
		for (String e : c.split(","))
			cities.add(new String[] { "" + n++, e.substring(0, e.length() - 1), e.substring(e.length() - 1) });
		classes.add(new Object[] { 1, "二手物品", new String[] { "101 手机数码", "102 电脑办公", "103 家用电器", "104 家具家居" } });
		classes.add(new Object[] { 2, "房屋信息", new String[] { "201 租房", "202 二手房", "203 商铺" } });
		classes.add(new Object[] { 3, "招聘求职", new String[] { "301 全职", "302 兼职" } });
		classes.add(new Object[] { 4, "生活服务", new String[] { "401 家政", "402 维修", "403 搬家" } });
		classes.add(new Object[] { 5, "车辆交易", new String[] { "501 二手车", "502 自行车" } });
		classes.add(new Object[] { 6, "教育培训", new String[] { "601 家教", "602 技能培训" } });
		tabs.add(new Tab(1, "最新", 0));
		tabs.add(new Tab(2, "出售", 0));
		tabs.add(new Tab(3, "求购", 0));
		for (Object[] k : classes)
			tabs.add(new Tab(10 + (Integer) k[0], (String) k[1], 0));
		String[][] lt = { { "数码", "iPhone", "华为", "笔记本", "相机" }, { "房产", "整租", "合租", "二手房" }, { "工作", "兼职", "司机", "销售" },
				{ "生活", "家政", "搬家", "维修" }, { "车辆", "二手车", "电动车", "自行车" } };
		n = 1;
		for (int i = 0; i < lt.length; i++) {
			labelTypes.put(i + 1, lt[i][0]);
			for (int j = 1; j < lt[i].length; j++)
				labels.add(new Label(n++, i + 1, lt[i][j]));
		}
		grades.put(1, "新手任务");
		grades.put(2, "日常任务");
		grades.put(3, "进阶任务");
		task(1, 1, "完善个人资料", "填写性别和生日", "profile", 1, 10, 20);
		task(2, 1, "绑定手机号", "在账号安全中绑定手机", "phone", 1, 20, 0);
		task(3, 1, "发布一条信息", "发布任意一条出售或求购信息", "post", 1, 10, 0);
		task(4, 2, "收藏3条信息", "收藏感兴趣的信息", "collect", 3, 5, 10);
		task(5, 2, "发送一封私信", "给其他用户发送私信", "letter", 1, 0, 10);
		task(6, 3, "完成一笔交易", "购买一条付费信息", "trade", 1, 30, 0);
		task(7, 3, "参与一次慈善捐赠", "在慈善基金中捐赠金币", "donate", 1, 20, 0);
		side(1, "生活习惯问卷调查", 1, 30, 0, 0);
		side(2, "手机使用情况调查", 2, 0, 50, 1);
		side(3, "网购偏好调查", 1, 20, 0, 2);
		project(1, 1, "山区儿童午餐计划", "一份午餐，一份希望", "为山区小学的孩子们提供营养午餐。");
		project(2, 1, "留守老人过冬温暖行动", "让老人温暖过冬", "为留守老人送去棉衣和取暖用品。");
		project(3, 2, "乡村图书角", "让每个孩子都有书读", "为乡村学校建立图书角，本期已结束。");
		app(1, "天气通", 0, "0");
		app(2, "记账本", 1, "5");
		app(3, "地图导航", 0, "0");
		// topics are tabs too: their tabids stand apart from the home tabs' (1–3, 4 and 7 of the bottom bar, 11–14, 1000 up)
		topic(21, 1, 1, 101, "二手手机专场", "手机", "精选二手手机");
		topic(22, 4, 0, 0, "爱心公益", "", "一起做公益");
		topic(23, 2, 0, 0, "新用户福利", "", "注册即送金币");
		topic(24, 1, 2, 2, "租房专题", "", "好房源都在这里");
	}

	void task(int id, int grade, String name, String content, String metric, int total, int gold, int silver) {
		Task t = new Task();
		t.id = id; t.grade = grade; t.name = name; t.content = content; t.metric = metric; t.total = total; t.gold = gold; t.silver = silver;
		tasks.add(t);
	}

	void side(int id, String name, int goldtype, int gold, int silver, int rmb) {
		SideTask t = new SideTask();
		t.id = id; t.name = name; t.goldtype = goldtype; t.gold = gold; t.silver = silver; t.rmb = rmb; t.days = 30;
		t.info = "回答3个简单问题即可完成，每人限一次。"; t.addr = "线上问卷";
		sideTasks.add(t);
	}

	void project(int id, int status, String name, String slogan, String intro) {
		Project p = new Project();
		p.id = id; p.status = status; p.name = name; p.slogan = slogan; p.intro = intro;
		projects.add(p);
	}

	void app(int id, String name, int price, String money) {
		App a = new App();
		a.id = id; a.name = name; a.price = price; a.money = money;
		apps.add(a);
		files.put("files/app" + id + ".apk", ("APK " + name).getBytes());
	}

	void topic(int tabid, int status, int spetopic, int category, String title, String keyword, String content) {
		Topic t = new Topic();
		t.tabid = tabid; t.status = status; t.spetopic = spetopic; t.category = category; t.title = title; t.keyword = keyword; t.content = content;
		topics.add(t);
	}

	/** Seeds the images that the catalogue names, once the base URL is known. */
	void seedImages(String base) {
		this.base = base;
		int[] colors = { 0xE8603C, 0x3C8DE8, 0x4CAF50, 0xFFB300, 0x8E44AD, 0x16A085 };
		for (int i = 0; i < 6; i++) {
			files.put("img/banner" + (i + 1) + ".png", Png.solid(480, 160, colors[i]));
			files.put("img/icon" + (i + 1) + ".png", Png.solid(64, 64, colors[i]));
		}
		for (Topic t : topics)
			files.put("img/banner" + t.tabid + ".png", Png.solid(480, 160, colors[t.tabid % 6]));
		files.put("img/start.png", Png.solid(320, 480, 0xE8603C));
	}

	// ---- look-ups ----

	int next() { return seq++; }

	/** Wall-clock time (not Robolectric's paused clock, which instrumented System.currentTimeMillis reads). */
	static long now() { return java.time.Instant.now().toEpochMilli(); }

	public User user(int id) { return users.get(id); }

	String city(int id) {
		for (String[] c : cities)
			if (Integer.parseInt(c[0]) == id) return c[1];
		return "";
	}

	int cityId(String name) {
		for (String[] c : cities)
			if (c[1].equals(name) || c[1].startsWith(name)) return Integer.parseInt(c[0]);
		return 1;
	}

	String subclassName(int id) {
		for (Object[] k : classes)
			for (String s : (String[]) k[2])
				if (s.startsWith(id + " ")) return s.substring(s.indexOf(' ') + 1);
		return "";
	}

	String nick(int uid) {
		User u = users.get(uid);
		return u == null ? "" : u.nickname;
	}

	String face(User u) {
		return u == null || u.face.length() == 0 ? base + "img/icon" + (Math.abs(u == null ? 0 : u.id) % 6 + 1) + ".png" : u.face;
	}

	boolean live(Post p) {
		if (p.deleted || p.overdue) return false;
		if (p.isonce == 1 && !p.buyers.isEmpty()) return false;
		return true;
	}

	boolean freeNow(Post p) {
		long now = Store.now();
		return p.freeTo > 0 && now >= p.freeFrom && now <= p.freeTo;
	}

	boolean bought(Post p, int uid) { return p.buyers.contains(uid); }

	boolean collected(int uid, int type, int target) { return findCollect(uid, type, target) != null; }

	Collect findCollect(int uid, int type, int target) {
		for (Collect c : collects)
			if (c.owner == uid && c.target == target && (c.type == 4) == (type == 4)) return c;
		return null;
	}

	boolean blocked(int owner, int who) {
		for (Black b : blacks)
			if (b.owner == owner && b.user == who) return true;
		return false;
	}

	int level(User u) {
		int n = 0;
		for (Trade t : trades)
			if (t.buyer == u.id || t.seller == u.id) n++;
		for (Post p : posts.values())
			if (p.owner == u.id) n++;
		return Math.min(10, 1 + n / 5);
	}

	/** The withdrawable cash in yuan: what the gold is worth, 100 gold a yuan (as a recharge buys it and a withdrawal spends it). */
	int cash(User u) { return u.gold / 100; }

	int donateLevel(User u) { return u.donated >= 10000 ? 3 : u.donated >= 1000 ? 2 : u.donated >= 100 ? 1 : 0; }

	void credit(User u, int gold, int goldtype, String what) {
		if (goldtype == 2) u.silver += gold; else u.gold += gold;
		Ledger l = new Ledger();
		l.user = u.id; l.gold = gold; l.goldtype = goldtype; l.what = what;
		ledger.add(l);
	}

	Notice notice(int uid, int type, String title, String content, int stallid, int from) {
		User u = users.get(uid);
		if (u == null || u.msgSwitch.getOrDefault(type, 1) != 1) return null;	// typestate 1 on, 2 off (MessageSettingActivity)
		Notice n = new Notice();
		n.id = next(); n.user = uid; n.type = type; n.title = title; n.content = content; n.stallid = stallid; n.from = from;
		notices.add(n);
		return n;
	}

	void push(int uid, int stallid, int fid, int ispush, String content) {
		Push p = new Push();
		p.user = uid; p.stallid = stallid; p.fid = fid; p.ispush = ispush; p.nickname = nick(fid); p.content = content;
		pushes.add(p);
	}

	int unread(int uid, int kind) {
		int n = 0;
		for (Msg m : msgs)
			if (m.kind == kind && m.to == uid && !m.read && !m.gone.contains(uid)) n++;
		return n;
	}

	int unreadNotices(int uid) {
		int n = 0;
		for (Notice x : notices)
			if (x.user == uid && !x.read && !x.gone) n++;
		return n;
	}

	/** Posts that match a subscribed label of the user, newest first, not the user's own. */
	List<Post> pushed(User u) {
		List<Post> r = new ArrayList<Post>();
		for (Post p : newest())
			if (p.owner != u.id)
				for (Label l : labels)
					if (u.labels.contains(l.id) && matches(p, l.name)) { r.add(p); break; }
		return r;
	}

	boolean matches(Post p, String kw) {
		if (kw == null || kw.trim().length() == 0) return true;
		for (String k : kw.trim().split("\\s+"))
			if (!(p.title.contains(k) || p.desc.contains(k) || p.label.contains(k) || subclassName(p.subclass).contains(k))) return false;
		return true;
	}

	List<Post> newest() {
		List<Post> r = new ArrayList<Post>(posts.values());
		java.util.Collections.reverse(r);
		r.sort((a, b) -> Long.compare(b.added, a.added));
		return r;
	}

	/** Gives tasks whose progress is reached their reward once, for claimed grades. */
	void settleTasks(User u) {
		for (Task t : tasks)
			if (u.claimedGrades.contains(t.grade) && !u.rewarded.contains(t.id) && progress(u, t) >= t.total) {
				u.rewarded.add(t.id);
				if (t.gold > 0) credit(u, t.gold, 1, "任务奖励:" + t.name);
				if (t.silver > 0) credit(u, t.silver, 2, "任务奖励:" + t.name);
			}
	}

	int progress(User u, Task t) {
		int n = 0;
		switch (t.metric) {
		case "profile": return u.birthday.length() > 0 && u.sex > 0 ? 1 : 0;
		case "phone": return u.phone.length() > 0 ? 1 : 0;
		case "post": for (Post p : posts.values()) if (p.owner == u.id) n++; break;
		case "collect": for (Collect c : collects) if (c.owner == u.id && c.type != 4) n++; break;
		case "letter": for (Msg m : msgs) if (m.kind == 2 && m.from == u.id) n++; break;
		case "trade": for (Trade x : trades) if (x.buyer == u.id) n++; break;
		case "donate": for (Donation d : donations) if (d.user == u.id) n++; break;
		}
		return Math.min(n, t.total);
	}

	// ---- JSON shapes shared by several actions ----

	static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)); }

	static String day(long t) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t)); }

	static String cut(String s, int n) { return s.length() > n ? s.substring(0, n) : s; }

	/** One post as the list parsers read it (P.stall, RP2 pages, collections). */
	JSONObject stall(Post p, int viewer) throws JSONException {
		User o = users.get(p.owner);
		JSONObject j = new JSONObject();
		j.put("stallid", p.id).put("id", p.id).put("title", p.title).put("desc", cut(p.desc, 60)).put("content", cut(p.desc, 60));
		j.put("stalltype", p.type).put("type", p.type).put("gold", p.gold).put("city", city(p.cityid)).put("cityid", p.cityid);
		j.put("userid", p.owner).put("ispayfor", bought(p, viewer) ? 1 : 0).put("ispic", p.imgs.size() + p.freeImgs.size() > 0 ? 1 : 0);
		j.put("credit", o == null ? 0 : o.creditSeller).put("userface", face(o)).put("is_vip", 0);
		j.put("tradenum", p.buyers.size()).put("clickcount", p.clicks).put("adddate", date(p.added)).put("validitydate", p.validity);
		return j;
	}

	/** The user summary that indexnew (leftinfo) and index_left read (P.profile). */
	JSONObject profile(User u, JSONObject j) throws JSONException {
		j.put("headiconurl", face(u)).put("grade", "" + level(u)).put("city", city(u.cityid)).put("gold", u.gold).put("bwcoin", u.silver);
		j.put("cash", cash(u)).put("cancash", cash(u)).put("msgnum", unread(u.id, 1) + unread(u.id, 2) + unreadNotices(u.id));
		j.put("nickname", u.nickname).put("openphone", u.openphone).put("iswithdrawalable", cash(u) > 0 && u.certistatus == 1 ? 1 : 0);
		j.put("chatstatus", 1).put("chatisnew", 0).put("chatstatusmsg", "").put("isvip", 0).put("certistatus", u.certistatus);
		return j.put("donatelv", donateLevel(u));
	}

	JSONObject tab(Tab t) throws JSONException { return new JSONObject().put("tabname", t.name).put("tabid", t.id).put("addtype", t.addtype); }

	JSONObject topicJson(Topic t) throws JSONException {
		String wap = t.status == 1 ? "" : base + "www/campaign.html?tabid=" + t.tabid;
		return new JSONObject().put("tabid", t.tabid).put("title", t.title).put("status", t.status).put("wapurl", wap)
				.put("imgurl", base + "img/banner" + t.tabid + ".png").put("spetopic", t.spetopic).put("content", t.content);
	}

	JSONObject citiesJson() throws JSONException {
		JSONObject o = new JSONObject();
		JSONArray hot = new JSONArray();
		for (String[] c : cities) {
			JSONObject e = new JSONObject().put("city", c[1]).put("cityid", Integer.parseInt(c[0]));
			if (hot.length() < 8) hot.put(e);
			JSONArray a = o.optJSONArray(c[2]);
			if (a == null) o.put(c[2], a = new JSONArray());
			a.put(e);
		}
		return o.put("hotcities", hot);
	}

	JSONArray classesJson() throws JSONException {
		JSONArray a = new JSONArray();
		for (Object[] k : classes) {
			JSONArray subs = new JSONArray();
			for (String s : (String[]) k[2])
				subs.put(new JSONObject().put("classid", Integer.parseInt(s.substring(0, s.indexOf(' ')))).put("classname", s.substring(s.indexOf(' ') + 1)));
			a.put(new JSONObject().put("classid", k[0]).put("classname", k[1]).put("subclass", subs));
		}
		return a;
	}
}
