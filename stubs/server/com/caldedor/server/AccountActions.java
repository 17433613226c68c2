/*
 * Stand-in for the app's backend (not part of the app): start-up, version, visitors, login,
 * registration, passwords, bindings, certification (gaps/backend.md §2.1–§2.3).
 */
package com.caldedor.server;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.caldedor.server.Store.User;

class AccountActions {

	static final String SPNO = "1069000088";
	final Store db;
	final Random random = new Random();
	/** {versiontype, updateflag, url} offered by system_findclientversion, null = no update. */
	String[] update;
	/** {curstartimg url, start date, end date} named by system_init, null = none. */
	String[] welcome;

	AccountActions(Store db) { this.db = db; }

	JSONObject handle(Req r) throws JSONException {
		User me = r.me();
		switch (r.action) {
		case "system_findclientversion":
			if (update == null) return Req.ok().put("versiontype", "1");
			return Req.ok().put("versiontype", update[0]).put("updateflag", Integer.parseInt(update[1])).put("url", update[2]);
		case "system_init": {
			JSONObject o = Req.ok();
			if (r.i("cityver", -1) != Store.CITY_VERSION) o.put("cities", db.citiesJson()).put("cityver", Store.CITY_VERSION);
			if (r.i("classver", -1) != Store.CLASS_VERSION) o.put("classes", db.classesJson()).put("classver", Store.CLASS_VERSION);
			o.put("spno", SPNO).put("canreg", 1).put("defaultstartimg", db.base + "img/start.png").put("iscert", 0);
			if (welcome != null) o.put("curstartimg", welcome[0]).put("curimgstartdate", welcome[1]).put("curimgenddate", welcome[2]);
			return o.put("stalldefaultremark", "免费内容所有人可见").put("stalldefaultcontent", "付费内容购买后可见，如联系方式");
		}
		case "myuserinfo_newinternetuser":
			if (me != null) me.cityid = r.i("cityid", me.cityid);
			return Req.ok();
		case "myuserinfo_findisvistor": {
			String key = r.s("keycode");
			for (User u : db.users.values())
				if (u.visitor && u.keycode.equals(key)) return Req.ok().put("userid", u.id);
			User v = newUser(null, "", "游客");
			v.keycode = key;
			v.cityid = r.i("cityid", 1);
			return Req.ok().put("userid", v.id);
		}
		case "system_savefeedback":
			db.feedback.add(r.uid + ": " + r.s("content"));
			return Req.ok("感谢您的反馈！");
		case "system_saverecommend":
			db.shares.add(r.uid + " " + r.i("recommendType") + " " + r.s("address") + " " + r.s("content"));
			return Req.ok("分享成功");
		case "system_openphone":
			if (r.member() == null) return Req.login();
			me.openphone = 1 - me.openphone;
			return Req.ok(me.openphone == 1 ? "已公开您的手机号" : "已隐藏您的手机号");
		case "saveErrInfo":
			db.crashes.add(r.s("softname") + " " + r.s("errinfo"));
			return Req.ok().put("result", 0);
		case "myuserinfo_findlogininfo": {
			User u = find(r.s("nickname"));
			if (u == null || !u.password.equals(r.s("password"))) return Req.fail("用户名或密码错误");
			return Req.ok("登录成功").put("userid", u.id).put("certistatus", u.certistatus);
		}
		case "myuserinfo_getcheckcode":
			return checkCode(r);
		case "myuserinfo_saveinfobycheckcode":
			return saveByCode(r);
		case "myuserinfo_saveresetpassword": {
			User u = db.user(r.i("userid", r.uid));
			if (u == null || u.visitor) return Req.login();
			String old = r.s("oldpassword"), pw = r.s("newpassword");
			if (r.body.isNull("oldpassword") ? !u.oneKey : !old.equals(u.password)) return Req.fail("原密码错误");
			if (pw.length() < 6) return Req.fail("密码6-16位数字或字母");
			u.password = pw;
			u.oneKey = false;
			return Req.ok("密码修改成功");
		}
		case "myuserinfo_checkothelogin": {
			for (User u : db.users.values())
				if (!u.visitor && u.sinaUid.length() > 0 && u.sinaUid.equals(r.s("otheruid")))
					return Req.ok().put("userid", u.id).put("certistatus", u.certistatus);
			return Req.fail("该微博账号尚未绑定").put("otherutype", 0);
		}
		case "myuserinfo_registothe": {
			String name = r.s("nickname");
			if (name.length() == 0 || find(name) != null) return Req.fail("该用户名已存在");
			User u = newUser(name, r.s("password"), name);
			u.sinaUid = r.s("otheruid");
			u.sinaName = r.s("othername");
			if (r.s("userheadurl").startsWith("http")) u.face = r.s("userheadurl");
			return Req.ok("注册成功").put("userid", u.id);
		}
		case "myuserinfo_bindothelogin": {
			if (r.i("isbind") != 1) {
				if (r.member() == null) return Req.login();
				me.sinaUid = "";
				me.sinaName = "";
				return Req.ok("解除绑定成功");
			}
			// no nickname: the logged-in user binds Weibo from the account-binding screen
			boolean mine = r.s("nickname").length() == 0 && r.member() != null;
			User u = mine ? me : find(r.s("nickname"));
			if (u == null || !mine && !u.password.equals(r.s("password"))) return Req.fail("用户名或密码错误");
			u.sinaUid = r.s("otheruid");
			u.sinaName = r.s("othername");
			return Req.ok("绑定成功").put("userid", u.id);
		}
		case "myuserinfo_bindlist": {
			User u = db.user(r.i("userid", r.uid));
			if (u == null || u.visitor) return Req.login();
			return Req.ok().put("bindemail", u.email.length() > 0 ? 1 : 0).put("bindphone", u.phone.length() > 0 ? 1 : 0).put("phone", u.phone)
					.put("email", u.email).put("bindsina", u.sinaUid.length() > 0 ? 1 : 0).put("sinaname", u.sinaName);
		}
		case "myuserinfo_findcertiinfo":
			if (r.member() == null) return Req.login();
			return Req.ok().put("bindmobile", me.phone.length() > 0 ? 1 : 0).put("phone", me.phone).put("bindemail", me.email.length() > 0 ? 1 : 0)
					.put("email", me.email).put("userfacetype", me.face.length() > 0 ? 1 : 0).put("userfacelarge", db.face(me))
					.put("bindidcard", me.idcard.length() > 0 ? 1 : 0).put("idcard", me.idcard);
		case "myuserinfo_saveportrait": {
			if (r.member() == null) return Req.login();
			if (r.images.isEmpty()) return Req.fail("请选择头像");
			String name = "img/face" + me.id + "_" + db.next() + ".png";
			db.files.put(name, r.images.get(0));
			me.face = db.base + name;
			return Req.ok("头像上传成功");
		}
		case "myuserinfo_initauthselect": {
			JSONObject o = Req.ok();
			o.put("professionlist", catalogue(db.professions, "typeid", "typename")).put("banklist", catalogue(db.banks, "typeid", "typename"));
			o.put("certistatus", me == null ? 3 : me.certistatus);
			if (me != null)
				o.put("bank", me.bankid).put("bname", me.bankid > 0 ? db.banks[me.bankid - 1] : "").put("bankname", me.bankname).put("bankaddr", me.bankaddr)
						.put("realname", me.bankRealname).put("bankaccount", me.bankaccount).put("cardnumber", me.cardnum);
			return o;
		}
		case "myuserinfo_saveauthinfo": {
			if (r.member() == null) return Req.login();
			if (r.i("authtype") == 2) {
				me.bankRealname = r.s("realname");
				me.cardnum = r.s("cardnum");
				me.bankid = r.i("bankid", -1);
				me.bankname = r.s("bankname");
				me.bankaddr = r.s("bankaddress");
				me.bankaccount = r.s("bankaccount");
				Store.Apply a = new Store.Apply();
				a.id = db.next();
				a.user = me.id;
				db.applies.put(a.id, a);
				return Req.ok("" + a.id);
			}
			me.birthday = r.s("birthday");
			me.professionid = r.i("professionid");
			me.cityid = r.i("cityid", me.cityid);
			me.address = r.s("address");
			me.certistatus = 2;
			return Req.ok("认证资料已提交，请等待审核");
		}
		case "myuserinfo_getidentitylist": {
			JSONArray a = new JSONArray();
			for (int k = 0; k < db.identities.length; k++)
				a.put(new JSONObject().put("identityid", k + 1).put("identityname", db.identities[k]));
			return Req.ok().put("data", a);
		}
		case "myuserinfo_getstronglist": {
			JSONArray a = new JSONArray();
			String mine = "," + (me == null ? "" : me.strongs) + ",";
			for (int k = 0; k < db.strongs.length; k++)
				a.put(new JSONObject().put("strongid", k + 1).put("strongname", db.strongs[k]).put("status", mine.contains("," + (k + 1) + ",") ? 1 : 0));
			return Req.ok().put("data", a);
		}
		default:
			return null;
		}
	}

	static JSONArray catalogue(String[] names, String idKey, String nameKey) throws JSONException {
		JSONArray a = new JSONArray();
		for (int k = 0; k < names.length; k++)
			a.put(new JSONObject().put(idKey, k + 1).put(nameKey, names[k]));
		return a;
	}

	/** A new account (name != null) or visitor (name == null). */
	User newUser(String name, String password, String nickname) {
		User u = new User();
		if (name == null) {
			u.visitor = true;
			u.id = --db.visitorSeq;
			u.nickname = nickname;
		} else {
			u.id = db.next();
			u.name = name;
			u.password = password;
			u.nickname = nickname;
		}
		for (int k = 0; k < 5; k++)
			u.tabs.add(db.tabs.get(k));
		db.users.put(u.id, u);
		if (!u.visitor) db.credit(u, Store.SIGNUP_GOLD, 1, "注册奖励");
		return u;
	}

	/** The account whose name, phone, mail or nickname is the given login name. */
	User find(String login) {
		if (login == null || login.trim().length() == 0) return null;
		login = login.trim();
		for (User u : db.users.values())
			if (!u.visitor && (login.equals(u.name) || login.equals(u.phone) || login.equals(u.email) || login.equals(u.nickname))) return u;
		return null;
	}

	private JSONObject checkCode(Req r) throws JSONException {
		String value = r.s("inputvalue").trim();
		int opt = r.i("opt"), type = r.i("type");
		if (value.length() == 0) return Req.fail(opt == 3 ? "请输入邮箱" : "请输入手机号");
		User owner = find(value);
		if (type == 4 && owner == null) return Req.fail(opt == 3 ? "该邮箱未绑定任何账号" : "该手机号未绑定任何账号");
		if (type == 2 && owner != null) return Req.fail(opt == 3 ? "该邮箱已被绑定" : "该手机号已被绑定");
		String code = String.format("%06d", random.nextInt(1000000));
		db.codes.put(opt + ":" + type + ":" + value, code);
		db.codes.put(value, code);
		return Req.ok(opt == 3 ? "验证码已发送到您的邮箱" : "验证码已发送到您的手机");
	}

	private JSONObject saveByCode(Req r) throws JSONException {
		String value = r.s("inputvalue").trim();
		int opt = r.i("opt"), type = r.i("type"), alter = r.i("altertype");
		if (opt == 1 && type == 1) {
			String pw = r.s("newpassword");
			if (value.length() == 0) return Req.fail("请输入用户名");
			if (find(value) != null) return Req.fail("该用户名已被注册");
			if (pw.length() < 6 || pw.length() > 16) return Req.fail("密码6-16位数字或字母");
			User u = newUser(value, pw, value);
			return Req.ok("注册成功").put("userid", u.id).put("nickname", u.nickname).put("password", pw)
					.put("sysmsg", "恭喜您注册成功，获得" + Store.SIGNUP_GOLD + "金币奖励");
		}
		User me = db.user(Req.toInt(r.s("userid"), r.uid));
		if (me == null || me.visitor) me = r.member();
		if (opt == 7) {
			if (me == null) return Req.login();
			me.idcard = value;
			return Req.ok("身份证绑定成功").put("bindsina", me.sinaUid.length() > 0 ? 1 : 0);
		}
		if (opt == 4) {
			if (me == null) return Req.login();
			me.sinaUid = value;
			me.sinaName = value;
			if (r.s("newpassword").length() > 0) me.password = r.s("newpassword");
			return Req.ok("新浪微博账号绑定成功！");
		}
		// the change-email screen asks for its code with type 3, as the unbind screen does
		int asked = type == 5 && opt == 3 ? 3 : type;
		String code = db.codes.get(opt + ":" + asked + ":" + value);
		if (code == null || !code.equals(r.s("checkcode").trim())) return Req.fail("验证码错误");
		db.codes.remove(opt + ":" + asked + ":" + value);
		if (type == 4) {
			User u = find(value);
			if (u == null) return Req.fail("账号不存在");
			u.password = alter == 2 ? r.s("newpassword") : String.format("%06d", random.nextInt(1000000));
			if (alter != 2) db.sentTexts.put(value, "您的新密码是：" + u.password);
			return Req.ok(alter == 2 ? "密码重置成功" : "新密码已发送，请查收").put("userid", u.id);
		}
		if (me == null) return Req.login();
		boolean phone = opt == 2;
		String now = type == 3 ? "" : value;
		if (phone) me.phone = now; else me.email = now;
		String done = type == 3 ? "解除绑定成功" : type == 5 ? "修改绑定成功" : "绑定成功";
		return Req.ok(done).put("phone", me.phone).put("email", me.email).put("nickname", me.nickname).put("password", me.password).put("sysmsg", done);
	}

	/** One-key register: answers at once whether the SMS with rndcode has come (see BackendServer.receiveSms); the app polls again. */
	JSONObject oneKeyRegister(Req r) throws JSONException {
		String key = r.s("rndcode").trim();
		synchronized (db) {
			String phone = db.sms.remove(key);
			if (phone != null) {
				User u = find(phone);
				String pw = String.format("%06d", random.nextInt(1000000));
				if (u == null) {
					u = newUser(phone, pw, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
					u.phone = phone;
				} else {
					u.password = pw;
				}
				u.oneKey = true;
				String text = "您的账号：" + phone + "，密码：" + pw;
				db.sentTexts.put(phone, text);
				return Req.ok("注册成功").put("userid", u.id).put("certistatus", u.certistatus).put("smscontent", text)
						.put("nickname", u.name).put("password", pw);
			}
		}
		return new JSONObject().put("state", 2).put("msg", "尚未收到注册短信，请稍候");
	}
}
