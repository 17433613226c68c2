/*
 * Stand-in for the app's backend (not part of the app): my center, property and trade records,
 * recharge and withdrawals, evaluations, charity, duty and extra-money tasks, keyword
 * subscriptions (gaps/backend.md §2.7–§2.10).
 */
package com.caldedor.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.caldedor.server.Store.Donation;
import com.caldedor.server.Store.Eval;
import com.caldedor.server.Store.Label;
import com.caldedor.server.Store.Ledger;
import com.caldedor.server.Store.Post;
import com.caldedor.server.Store.Project;
import com.caldedor.server.Store.SideTask;
import com.caldedor.server.Store.Task;
import com.caldedor.server.Store.Trade;
import com.caldedor.server.Store.User;

class CenterActions {

	final Store db;

	CenterActions(Store db) { this.db = db; }

	JSONObject handle(Req r) throws JSONException {
		final User me = r.member();
		final int uid = r.uid;
		switch (r.action) {
		case "myuserinfo_homepageinfo": {
			if (me == null) return Req.login();
			db.settleTasks(me);
			Set<Integer> members = new HashSet<Integer>();
			for (Store.Msg m : db.msgs)
				if (m.kind == 3 && m.to == uid) members.add(m.from);
			int grade = 0, side = 0;
			for (int g : me.claimedGrades)
				grade = Math.max(grade, g);
			for (int s : me.sideTasks.values())
				if (s == 1) side++;
			return Req.ok().put("chatstatus", 1).put("chatstatusmsg", "").put("userid", uid).put("nickname", me.nickname)
					.put("mymsg", db.unread(uid, 1) + db.unread(uid, 2) + db.unreadNotices(uid)).put("membernum", members.size()).put("taskLevel", grade)
					.put("mysidemoneynum", side).put("gold", me.gold).put("biweengold", me.silver).put("cash", db.cash(me))
					.put("iswithdrawalable", db.cash(me) > 0 && me.certistatus == 1 ? 1 : 0).put("donatemoney", "" + me.donated);
		}
		case "myuserinfo_findmyhomepageinfo": {
			User u = db.user(r.i("userid", uid));
			if (u == null || u.visitor) return Req.login();
			int age = 0;
			if (u.birthday.length() >= 4 && Req.toInt(u.birthday.substring(0, 4), 0) > 1900)
				age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - Integer.parseInt(u.birthday.substring(0, 4));
			StringBuilder names = new StringBuilder();
			for (String s : u.strongs.split(","))
				if (Req.toInt(s, 0) > 0 && Req.toInt(s, 0) <= db.strongs.length) names.append(names.length() > 0 ? "," : "").append(db.strongs[Req.toInt(s, 0) - 1]);
			return Req.ok().put("nickname", u.nickname).put("userlevel", db.level(u)).put("score", u.creditSeller + u.creditBuyer).put("grade", db.level(u))
					.put("canalter", 1).put("realname", u.realname).put("sex", u.sex).put("birthday", u.birthday).put("cityname", db.city(u.cityid))
					.put("city", u.cityid).put("userfacesmall", db.face(u)).put("userfacelarge", db.face(u)).put("age", age)
					.put("professional", u.professionid > 0 ? db.professions[u.professionid - 1] : "").put("addr", u.address).put("certistatus", u.certistatus)
					.put("creditseller", u.creditSeller).put("creditbuyer", u.creditBuyer).put("donatelv", db.donateLevel(u)).put("identityid", u.identityid)
					.put("identityname", u.identityid > 0 ? db.identities[u.identityid - 1] : "").put("isvip", 0).put("strongid", u.strongs)
					.put("strongname", names.toString());
		}
		case "myuserinfo_updateuserinfo": {
			if (me == null) return Req.login();
			String nick = r.s("nickname").trim();
			if (nick.length() > 0 && !nick.equals(me.nickname))
				for (User u : db.users.values())
					if (u != me && (nick.equals(u.nickname) || nick.equals(u.name))) return Req.fail("该昵称已被使用");
			if (nick.length() > 0) me.nickname = nick;
			me.sex = r.i("sex", me.sex);
			me.realname = r.s("realname");
			me.birthday = r.s("birthday");
			String city = r.s("city");
			if (city.length() > 0) me.cityid = Req.toInt(city, 0) > 0 ? Req.toInt(city, 0) : db.cityId(city);
			if (!r.body.isNull("identityid")) me.identityid = r.i("identityid");
			if (!r.body.isNull("strongid")) me.strongs = r.s("strongid");
			return Req.ok("资料修改成功");
		}
		case "myuserinfo_findmyfriendinfo": {
			User f = db.user(r.i("friendid"));
			if (f == null || f.visitor) return Req.fail("该用户不存在");
			int sell = 0, buy = 0;
			for (Post p : db.posts.values())
				if (p.owner == f.id && db.live(p)) {
					if (p.type == 1) sell++;
					if (p.type == 2) buy++;
				}
			return Req.ok().put("chatstatus", 1).put("chatstatusmsg", "").put("nickname", f.nickname).put("sex", f.sex).put("isvip", 0)
					.put("donatelv", db.donateLevel(f)).put("identityname", f.identityid > 0 ? db.identities[f.identityid - 1] : "").put("userlevel", db.level(f))
					.put("userfacelarge", db.face(f)).put("userid", f.id).put("iscollectfriend", db.collected(uid, 4, f.id) ? 1 : 0)
					.put("creditbuyer", f.creditBuyer).put("creditseller", f.creditSeller).put("price", f.gold).put("bwcoin", f.silver)
					.put("certistatus", f.certistatus).put("sellnum", sell).put("buynum", buy).put("membernum", 0);
		}
		case "myuserinfo_indexinfo": {
			if (me == null) return Req.login();
			int[] n = new int[4];
			int overdue = 0, evals = 0, drafts = 0;
			for (Post p : db.posts.values())
				if (p.owner == uid && !p.deleted) {
					if (p.overdue) overdue++;
					else n[p.type]++;
				}
			for (Eval e : db.evals)
				if (e.to == uid) evals++;
			for (Post p : db.drafts.values())
				if (p.owner == uid) drafts++;
			return Req.ok().put("myoverduenum", overdue).put("mysellnum", n[1]).put("mydemandnum", n[2]).put("myresponsedemandnum", n[3])
					.put("myevaluationnum", evals).put("mydraftnum", drafts);
		}
		case "myaccount_findaccdetail":
			return accounts(r, me);
		case "myaccount_trading":
			return trading(r, me);
		case "myaccount_display":
			return Req.ok().put("isdisplay", 1).put("title", "充值说明").put("content", "1元=100金币，付款后回到本页点击“完成充值”查看结果。");
		case "myaccount_getchargeresult":
			if (me == null) return Req.login();
			return Req.ok().put("gold", (long) me.gold).put("nickname", me.nickname).put("service400", "400-000-0000").put("serviceqq", "10000");
		case "myaccount_findiscashuser": {
			if (me == null) return Req.login();
			int sold = 0;
			for (Trade t : db.trades)
				if (t.seller == uid) sold++;
			return Req.ok().put("iscerti", me.certistatus == 1 ? 1 : 0).put("islvenough", db.level(me) >= 2 ? 1 : 0).put("istnumenough", sold >= 1 ? 1 : 0);
		}
		case "myaccount_secondvalidating":
			if (me == null) return Req.login();
			if (!(r.s("wname").equals(me.name) || r.s("wname").equals(me.phone) || r.s("wname").equals(me.nickname)) || !r.s("wpwd").equals(me.password))
				return Req.fail("账号或密码错误");
			return Req.ok();
		case "myaccount_savecash": {
			if (me == null) return Req.login();
			Store.Apply a = db.applies.get(r.i("applyid"));
			int rmb = r.i("rmb");
			if (a == null || a.user != uid || a.submitted) return Req.fail("请先填写银行卡信息");
			if (rmb <= 0 || rmb > db.cash(me)) return Req.fail("可提现金额不足");
			a.submitted = true;
			a.rmb = rmb;
			db.credit(me, -rmb * 100, 1, "提现申请");
			db.ledger.get(db.ledger.size() - 1).freezing = 1;
			return Req.ok("提现申请已提交，预计3个工作日内到账");
		}
		case "myaccount_evaluation":
			return evaluations(r, me);
		case "myaccount_addevaluation":
			return addEvaluation(r, me);
		case "myaccount_evaluationlist": {
			List<Eval> l = new ArrayList<Eval>();
			int[] n = new int[4];
			for (Eval e : db.evals)
				if (e.stallid == r.i("stallid")) {
					n[Math.max(1, Math.min(3, e.points))]++;
					if (r.i("points") <= 0 || e.points == r.i("points")) l.add(0, e);
				}
			final Post p = db.posts.get(r.i("stallid"));
			return Req.page(Req.ok().put("goodnum", n[1]).put("middlenum", n[2]).put("badnum", n[3]), l, r.i("currentpage", 1), "data",
					e -> new JSONObject().put("userid", e.from).put("name", db.nick(e.from)).put("myuserid", e.to).put("myname", db.nick(e.to))
							.put("stallcontent", p == null ? "" : p.title).put("stallid", e.stallid).put("stalltype", p == null ? 0 : p.type)
							.put("adddate", e.adddate > 0 ? Store.date(e.adddate) : "").put("date", Store.date(e.date)).put("points", e.points)
							.put("content", e.content).put("addpoints", e.addpoints).put("addcontent", e.addcontent).put("userfacelarge", db.face(db.user(e.from))));
		}
		case "index_foundation": {
			int total = 0;
			Set<Integer> people = new HashSet<Integer>();
			for (Donation d : db.donations) {
				total += d.money;
				people.add(d.user);
			}
			JSONObject o = Req.ok().put("logourl", db.base + "img/icon2.png").put("name", "爱心公益基金").put("isvip", 1).put("isphi", 1).put("isauth", 1)
					.put("totalmoney", "" + total).put("people", people.size()).put("intro", "爱心公益基金由用户捐赠的金币组成，全部用于公益活动。");
			return Req.page(o, db.projects, r.i("currentpage", 1), "data", p -> {
				int[] s = raised(p.id);
				return new JSONObject().put("actid", p.id).put("name", p.name).put("aclogourl", db.base + "img/icon" + (p.id + 2) + ".png").put("slogan", p.slogan)
						.put("acstatus", p.status).put("people", s[1]).put("money", "" + s[0]);
			});
		}
		case "index_funddetail": {
			Project p = project(r.i("actid"));
			if (p == null) return Req.fail("活动不存在");
			int[] s = raised(p.id);
			Map<Integer, Integer> rank = new LinkedHashMap<Integer, Integer>();
			List<Donation> latest = new ArrayList<Donation>();
			for (Donation d : db.donations)
				if (d.act == p.id) {
					rank.merge(d.user, d.money, Integer::sum);
					latest.add(0, d);
				}
			List<Integer> top = new ArrayList<Integer>(rank.keySet());
			top.sort((a, b) -> rank.get(b) - rank.get(a));
			JSONArray ra = new JSONArray();
			for (int u : top.subList(0, Math.min(10, top.size())))
				ra.put(new JSONObject().put("uid", u).put("nickname", db.nick(u)).put("ulogourl", db.face(db.user(u))).put("money", "" + rank.get(u)));
			JSONObject o = Req.ok().put("logourl", db.base + "img/icon" + (p.id + 2) + ".png").put("name", p.name).put("totalmoney", "" + s[0])
					.put("people", s[1]).put("intro", p.intro).put("selfmoney", me == null ? 0 : me.gold).put("acstatus", p.status).put("rankdata", ra);
			return Req.page(o, latest, r.i("currentpage", 1), "newdata", d -> new JSONObject().put("uid", d.user).put("nickname", db.nick(d.user))
					.put("ulogourl", db.face(db.user(d.user))).put("money", "" + d.money).put("adddate", Store.date(d.date)));
		}
		case "index_donate": {
			if (me == null) return Req.login();
			Project p = project(r.i("actid"));
			int price = r.i("price");
			if (p == null) return Req.fail("活动不存在");
			if (p.status == 2) return Req.fail("该活动已结束");
			if (price <= 0) return Req.fail("至少捐赠1金币");
			if (me.gold < price) return Req.fail("您的金币不足");
			db.credit(me, -price, 1, "慈善捐赠:" + p.name);
			Donation d = new Donation();
			d.id = db.next();
			d.user = uid;
			d.act = p.id;
			d.money = price;
			db.donations.add(d);
			me.donated += price;
			return Req.ok("捐赠成功，感谢您的爱心！");
		}
		case "myuserinfo_mydonatedetail": {
			if (me == null) return Req.login();
			List<Donation> l = new ArrayList<Donation>();
			for (Donation d : db.donations)
				if (d.user == uid) l.add(0, d);
			return Req.page(Req.ok().put("totalmoney", "" + me.donated).put("donatelv", db.donateLevel(me)), l, r.i("currentpage", 1), "data",
					d -> new JSONObject().put("serialid", d.id).put("actname", project(d.act).name).put("money", "" + d.money).put("adddate", Store.date(d.date)));
		}
		case "task_indexinfo": {
			JSONArray a = new JSONArray();
			if (me != null) db.settleTasks(me);
			for (int g : db.grades.keySet()) {
				int gold = 0, silver = 0, done = 0, all = 0;
				StringBuilder names = new StringBuilder();
				for (Task t : db.tasks)
					if (t.grade == g) {
						all++;
						gold += t.gold;
						silver += t.silver;
						if (me != null && me.rewarded.contains(t.id)) done++;
						names.append(names.length() > 0 ? "、" : "").append(t.name);
					}
				int over = me == null || !me.claimedGrades.contains(g) ? 0 : done == all ? 1 : 2;
				a.put(new JSONObject().put("taskgradename", db.grades.get(g)).put("taskname", "共" + all + "个任务").put("gold", gold).put("biweengold", silver)
						.put("overtype", over).put("taskgrade", g).put("currentcompletenum", done).put("totalcompletenum", all).put("taskcontent", names.toString()));
			}
			return Req.ok().put("data", a);
		}
		case "task_getnewtasklist": {
			if (me != null) db.settleTasks(me);
			JSONArray a = new JSONArray();
			int state = r.i("state"), grade = r.i("taskgrade", -1);
			for (Task t : db.tasks) {
				boolean done = me != null && me.rewarded.contains(t.id);
				// a grade's own page lists all its tasks; "my tasks" lists the claimed grades' done (0) or open (1) ones
				if (grade > 0 ? t.grade != grade : me == null || !me.claimedGrades.contains(t.grade) || done != (state == 0)) continue;
				a.put(new JSONObject().put("taskgradename", db.grades.get(t.grade)).put("taskname", t.name).put("gold", t.gold).put("biweengold", t.silver)
						.put("overtype", done ? 1 : me != null && me.claimedGrades.contains(t.grade) ? 2 : 0).put("taskgrade", t.grade)
						.put("currentcompletenum", me == null ? 0 : db.progress(me, t)).put("totalcompletenum", t.total).put("taskcontent", t.content));
			}
			return Req.ok().put("tabtype", state).put("helpurl", db.base + "www/duty_help.html").put("data", a);
		}
		case "task_gettask": {
			if (me == null) return Req.login();
			if (!db.grades.containsKey(r.i("taskgrade"))) return Req.fail("任务不存在");
			if (!me.claimedGrades.add(r.i("taskgrade"))) return Req.fail("您已领取过该任务");
			db.settleTasks(me);
			return Req.ok("领取成功");
		}
		case "task_sidetasklist":
			return Req.page(Req.ok(), db.sideTasks, r.i("currentpage", 1), "data", t -> new JSONObject().put("userid", uid).put("ispayfor", 0).put("taskid", t.id)
					.put("tasktype", 1).put("taskname", t.name).put("overtype", status(me, t)).put("logourl", db.base + "img/icon" + (t.id + 3) + ".png")
					.put("glodtype", t.goldtype).put("gold", t.gold).put("biweengold", t.silver).put("rmb", t.rmb).put("participatenum", done(t)));
		case "task_getothertasklist": {
			List<SideTask> l = new ArrayList<SideTask>();
			for (SideTask t : db.sideTasks)
				if (status(me, t) == (r.i("state") == 1 ? 2 : 1)) l.add(t);	// tab 1 unfinished, 2 finished
			return Req.page(Req.ok(), l, 1, "data", t -> new JSONObject().put("taskid", t.id).put("taskname", t.name).put("totalcompletenum", done(t))
					.put("goldtype", t.goldtype).put("gold", t.gold).put("biweengold", t.silver).put("overtype", status(me, t)));
		}
		case "task_infotask": {
			SideTask t = null;
			for (SideTask x : db.sideTasks)
				if (x.id == r.i("taskid")) t = x;
			if (t == null) return Req.fail("任务不存在");
			if (me != null && status(me, t) == 0) me.sideTasks.put(t.id, 2);
			return Req.ok().put("data", new JSONArray().put(new JSONObject().put("taskid", t.id).put("taskname", t.name).put("taskinfo", t.info)
					.put("validitydatenum", t.days).put("datenum", t.days).put("addr", t.addr).put("glodtype", t.goldtype).put("gold", t.gold)
					.put("biweengold", t.silver).put("rmb", "" + t.rmb).put("overtype", status(me, t)).put("info", "完成问卷后点击右上角“完成”提交")
					.put("imgaddr", db.base + "img/banner" + (t.id + 3) + ".png")));
		}
		case "key_labettypelist": {
			JSONArray a = new JSONArray();
			for (Map.Entry<Integer, String> e : db.labelTypes.entrySet())
				a.put(new JSONObject().put("labeltype", e.getValue()).put("labeltypeid", e.getKey()));
			return Req.ok().put("data", a);
		}
		case "key_labellist": {
			List<Label> l = new ArrayList<Label>();
			for (Label x : db.labels)
				if (x.type == r.i("labeltypeid")) l.add(x);
			return Req.page(Req.ok(), l, 1, "data",
					x -> new JSONObject().put("label", x.name).put("islabeladded", me != null && me.labels.contains(x.id) ? 1 : 0).put("labelid", x.id));
		}
		case "key_addlabel": {
			if (me == null) return Req.login();
			JSONArray a = r.body.optJSONArray("labelkey");
			for (int k = 0; a != null && k < a.length(); k++) {
				JSONObject e = a.getJSONObject(k);
				if (e.optInt("labelisadded") == 1) me.labels.add(e.optInt("labelid"));
				else me.labels.remove(e.optInt("labelid"));
			}
			return Req.ok("订阅成功");
		}
		case "key_iwanttoknowlist": {
			if (me == null) return Req.login();
			int del = r.i("deltype", -1);
			if (del == 2) me.labels.clear();
			if (del == 1) me.labels.remove(r.i("labelid"));
			List<Label> l = new ArrayList<Label>();
			for (Label x : db.labels)
				if (me.labels.contains(x.id)) l.add(x);
			return Req.page(Req.ok(del > 0 ? "删除成功" : ""), l, r.i("currentpage", 1), "data", x -> new JSONObject().put("label", x.name).put("labelid", x.id)
					.put("labeltypeid", x.type).put("labelnum", matching(x.name, uid)));
		}
		case "key_adduserlabel": {
			if (me == null) return Req.login();
			String name = r.s("label").trim();
			if (name.length() == 0) return Req.fail("请输入关键字");
			Label x = null;
			for (Label y : db.labels)
				if (y.name.equals(name)) x = y;
			if (x == null) db.labels.add(x = new Label(db.next(), 99, name));
			if (!me.labels.add(x.id)) return Req.fail("您已订阅过该关键字");
			return Req.ok("订阅成功").put("label_id", x.id).put("label_type_id", x.type).put("labelnum", matching(name, uid));
		}
		default:
			return null;
		}
	}

	int matching(String label, int uid) {
		int n = 0;
		for (Post p : db.posts.values())
			if (db.live(p) && p.owner != uid && db.matches(p, label)) n++;
		return n;
	}

	Project project(int id) {
		for (Project p : db.projects)
			if (p.id == id) return p;
		return null;
	}

	/** {money, donors} of a charity activity. */
	int[] raised(int act) {
		int money = 0;
		Set<Integer> people = new HashSet<Integer>();
		for (Donation d : db.donations)
			if (d.act == act) {
				money += d.money;
				people.add(d.user);
			}
		return new int[] { money, people.size() };
	}

	static int status(User me, SideTask t) { return me == null ? 0 : me.sideTasks.getOrDefault(t.id, 0); }

	int done(SideTask t) {
		int n = 0;
		for (User u : db.users.values())
			if (status(u, t) == 1) n++;
		return n;
	}

	/** The questionnaire page's submit: completes an extra-money task once and pays its reward. {code, msg}. */
	Object[] completeSideTask(int uid, int taskid) {
		User u = db.user(uid);
		if (u == null || u.visitor) return new Object[] { 1, "请先登录" };
		for (SideTask t : db.sideTasks)
			if (t.id == taskid) {
				if (status(u, t) == 1) return new Object[] { 1, "您已完成过该任务" };
				u.sideTasks.put(t.id, 1);
				if (t.gold > 0) db.credit(u, t.gold, 1, "外快任务:" + t.name);
				if (t.silver > 0) db.credit(u, t.silver, 2, "外快任务:" + t.name);
				if (t.rmb > 0) db.credit(u, t.rmb * 100, 1, "外快任务:" + t.name);
				return new Object[] { 0, "任务完成，奖励已发放" };
			}
		return new Object[] { 1, "任务不存在" };
	}

	private JSONObject accounts(Req r, User me) throws JSONException {
		if (me == null) return Req.login();
		// type 1 income, 0 pay, -1 all; date 1 oldest first, 2 newest first; price 1 high to low, 2 low to high
		int type = r.i("type", -1), goldtype = r.i("goldtype"), order = r.i("date"), min = r.i("minprice"), max = r.i("maxprice");
		long from = PostActions.parseDate(r.s("startdate"), false), to = PostActions.parseDate(r.s("enddate"), true);
		List<Ledger> l = new ArrayList<Ledger>();
		for (Ledger x : db.ledger)
			if (x.user == me.id && (type != 1 || x.gold > 0) && (type != 0 || x.gold < 0) && (goldtype <= 0 || x.goldtype == goldtype)
					&& (min <= 0 || Math.abs(x.gold) >= min) && (max <= 0 || Math.abs(x.gold) <= max) && (from < 0 || x.date >= from) && (to < 0 || x.date <= to))
				l.add(order == 1 ? l.size() : 0, x);
		if (r.i("price") > 0) l.sort((a, b) -> (r.i("price") == 1 ? -1 : 1) * (Math.abs(a.gold) - Math.abs(b.gold)));
		return Req.page(Req.ok().put("gold", me.gold).put("biweengold", me.silver), l, r.i("currentpage", 1), "data", x -> new JSONObject()
				.put("tradedate", Store.date(x.date)).put("gold", x.gold).put("goldtype", x.goldtype).put("isfreezing", x.freezing).put("tradetype", x.what));
	}

	private JSONObject trading(Req r, final User me) throws JSONException {
		if (me == null) return Req.login();
		int type = r.i("type"), min = r.i("minprice"), max = r.i("maxprice"), status = r.i("tradestatus");
		long from = PostActions.parseDate(r.s("startdate"), false), to = PostActions.parseDate(r.s("enddate"), true);
		List<Trade> l = new ArrayList<Trade>();
		for (Trade t : db.trades) {
			Post p = db.posts.get(t.stallid);
			// type 1 my sales, 2 my purchases; trades complete at once (tradestatus 2), none is guaranteed or refunded
			if ((type == 1 ? t.seller == me.id : type == 2 ? t.buyer == me.id : t.buyer == me.id || t.seller == me.id) && (status <= 0 || status == 2) && p.title.contains(r.s("text"))
					&& (min <= 0 || t.gold >= min) && (max <= 0 || t.gold <= max) && (from < 0 || t.date >= from) && (to < 0 || t.date <= to))
				l.add(0, t);
		}
		if (r.i("price") == 1) l.sort((a, b) -> a.gold - b.gold);
		if (r.i("price") == 2) l.sort((a, b) -> b.gold - a.gold);
		return Req.page(Req.ok(), l, r.i("currentpage", 1), "data", t -> {
			Post p = db.posts.get(t.stallid);
			int other = t.buyer == me.id ? t.seller : t.buyer;
			return new JSONObject().put("stallid", p.id).put("title", p.title).put("tradedate", Store.date(t.date)).put("nickname", db.nick(other))
					.put("ispayfor", 1).put("stalltype", p.type).put("tuserid", other).put("goldtype", 1).put("gold", t.gold).put("biweengold", 0)
					.put("ispic", p.imgs.size() + p.freeImgs.size() > 0 ? 1 : 0);
		});
	}

	/** The evaluation of a trade: the buyer's points/content and the seller's answer addpoints/addcontent. */
	Eval eval(Trade t) {
		for (Eval e : db.evals)
			if (e.stallid == t.stallid && e.from == t.buyer && e.to == t.seller) return e;
		return null;
	}

	private JSONObject evaluations(Req r, final User me) throws JSONException {
		if (me == null) return Req.login();
		final boolean aboutMe = r.i("type") == 1;
		int points = r.i("points");
		int[] n = new int[4];
		List<Object[]> l = new ArrayList<Object[]>();
		for (int k = db.trades.size() - 1; k >= 0; k--) {
			Trade t = db.trades.get(k);
			if (t.buyer != me.id && t.seller != me.id) continue;
			int other = t.buyer == me.id ? t.seller : t.buyer;
			Eval e = eval(t);
			Post p = db.posts.get(t.stallid);
			// about me: the other side's rating of me; by me: my rating of the other side
			int rating = e == null ? 0 : aboutMe == (t.buyer == me.id) ? e.addpoints : e.points;
			if (rating <= 0 || !(p.title + db.nick(other)).contains(r.s("text"))) continue;
			n[Math.min(3, rating)]++;
			if (points <= 0 || rating == points) l.add(new Object[] { t, e });
		}
		return Req.page(Req.ok().put("goodnum", n[1]).put("middlenum", n[2]).put("badnum", n[3]), l, r.i("currentpage", 1), "data", x -> {
			Trade t = (Trade) x[0];
			Eval e = (Eval) x[1];
			Post p = db.posts.get(t.stallid);
			int other = t.buyer == me.id ? t.seller : t.buyer;
			boolean buyer = t.buyer == me.id;
			return new JSONObject().put("ifstall", buyer ? 2 : 1).put("name", db.nick(other)).put("userid", other).put("myname", me.nickname)
					.put("myuserid", me.id).put("stalltitle", p.title).put("stallid", p.id).put("price", t.gold).put("stalltype", p.type)
					.put("date", Store.date(e.date)).put("adddate", e.adddate > 0 ? Store.date(e.adddate) : "").put("updateflag", buyer ? 1 : 0)
					.put("updatepointsflag", buyer ? 0 : 1).put("addcontentflag", buyer ? 0 : 1).put("updatecontentflag", 0)
					.put("points", e.points).put("content", e.content).put("addpoints", e.addpoints).put("addcontent", e.addcontent);
		});
	}

	static int weight(int points) { return points == 1 ? 1 : points == 3 ? -1 : 0; }

	private JSONObject addEvaluation(Req r, User me) throws JSONException {
		if (me == null) return Req.login();
		int stallid = r.i("stallid"), to = r.i("tuserid");
		Trade trade = null;
		// the detail screen names no counterpart (tuserid 0): the buyer evaluates the seller
		for (Trade t : db.trades)
			if (t.stallid == stallid && (t.buyer == me.id && (to <= 0 || t.seller == to) || t.seller == me.id && t.buyer == to)) trade = t;
		if (trade == null) return Req.fail("没有交易记录，不能评价");
		Eval e = eval(trade);
		if (e == null) {
			e = new Eval();
			e.id = db.next();
			e.stallid = stallid;
			e.from = trade.buyer;
			e.to = trade.seller;
			db.evals.add(e);
		}
		int seller = weight(e.points), buyer = weight(e.addpoints);
		if (!r.body.isNull("points")) {
			e.points = r.i("points");
			e.content = r.s("content");
		} else if (!r.body.isNull("addcontent")) {
			e.addcontent = r.s("addcontent");
			e.adddate = Store.now();
		} else {
			e.addpoints = r.i("addpoints", e.addpoints);
		}
		db.user(trade.seller).creditSeller += weight(e.points) - seller;
		db.user(trade.buyer).creditBuyer += weight(e.addpoints) - buyer;
		to = trade.buyer == me.id ? trade.seller : trade.buyer;
		db.notice(to, 1, "收到评价", me.nickname + "评价了您：" + (r.body.isNull("points") ? e.addcontent : e.content), stallid, me.id);
		return Req.ok("评价成功");
	}
}
