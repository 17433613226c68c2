/*
 * Stand-in for the app's backend (not part of the app): the web pages (www/*.html: terms,
 * withdrawal help, task help, the questionnaire that calls the app's "caldedor" JS bridge,
 * campaign and share pages), the payment page in place of the billing service, and the stored
 * files (uploaded and seeded images, update files, app downloads).
 */
package com.caldedor.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class Pages {

	static Object[] serve(BackendServer s, String path, Map<String, String> q) {
		Store db = s.db;
		byte[] file = db.files.get(path);
		if (file != null)
			return new Object[] { path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", file };
		String body;
		switch (path) {
		case "www/star_terms.html":
			body = page("用户服务条款", "<p>一、用户注册后即可发布出售、求购信息，并对所发布信息的真实性负责。</p>"
					+ "<p>二、付费信息的内容在购买后可见，金币一经支付不予退还，发生纠纷可通过举报处理。</p>"
					+ "<p>三、禁止发布违法、虚假及侵犯他人权益的信息，违者将被删除信息并封禁账号。</p>");
			break;
		case "www/star_withdrawalshelp.html":
			body = page("提现帮助", "<p>1. 完成实名认证后方可提现。</p><p>2. 填写本人银行卡信息，提交提现申请。</p>"
					+ "<p>3. 提现金额将在3个工作日内到账，期间该金额处于冻结状态。</p>");
			break;
		case "www/duty_help.html":
			body = page("任务帮助", "<p>领取任务后，按要求完成即可自动获得金币、银币奖励。</p>");
			break;
		case "www/extraIncome_questionnaireDetail.html":
			body = questionnaire(db, Req.toInt(q.get("userid"), 0), Req.toInt(q.get("taskid"), 0));
			break;
		case "www/questionnaire_submit.html": {
			Object[] r = s.center.completeSideTask(Req.toInt(q.get("userid"), 0), Req.toInt(q.get("taskid"), 0));
			try {
				return new Object[] { "application/json; charset=utf-8",
						new JSONObject().put("code", r[0]).put("msg", r[1]).toString().getBytes(StandardCharsets.UTF_8) };
			} catch (JSONException e) {
				return null;
			}
		}
		case "www/campaign.html": {
			Store.Topic t = null;
			for (Store.Topic x : db.topics)
				if (x.tabid == Req.toInt(q.get("tabid"), 0)) t = x;
			if (t == null) return null;
			body = page(t.title, "<img src=\"" + db.base + "img/banner" + t.tabid + ".png\" width=\"100%\"/><p>" + t.content + "</p>");
			break;
		}
		case "www/share.html": {
			Store.Post p = db.posts.get(Req.toInt(q.get("stallid"), 0));
			if (p == null || p.deleted) return null;
			body = page(p.title, "<p>" + db.city(p.cityid) + " · " + p.gold + "金币</p><p>" + esc(p.desc) + "</p>");
			break;
		}
		case "partner/alipay_trade.action": {
			Store.Order o = db.orders.get(q.get("order"));
			if (o == null && q.get("order") != null && db.user(Req.toInt(q.get("uid"), 0)) != null && Req.toInt(q.get("money"), 0) > 0) {
				o = new Store.Order();
				o.id = q.get("order");
				o.uid = Req.toInt(q.get("uid"), 0);
				o.money = Req.toInt(q.get("money"), 0);
				db.orders.put(o.id, o);
			}
			if (o == null) body = page("支付失败", "<p>订单信息有误</p>");
			else body = page("支付宝付款", "<p>订单号：" + esc(o.id) + "</p><p>金额：￥" + o.money + "（" + o.money * 100 + "金币）</p><p>状态："
					+ (o.paid ? "已支付" : "待支付") + "</p>");
			break;
		}
		default:
			return null;
		}
		return new Object[] { "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8) };
	}

	static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

	static String page(String title, String content) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + content + "</body></html>";
	}

	/** The questionnaire; the app's "complete" button runs taskSubmit(), which reports through window.caldedor.taskAlert. */
	static String questionnaire(Store db, int userid, int taskid) {
		Store.SideTask t = null;
		for (Store.SideTask x : db.sideTasks)
			if (x.id == taskid) t = x;
		if (t == null) return page("问卷不存在", "<p>该任务不存在</p>");
		String[][] qs = { { "您每天使用手机的时间？", "1小时以内", "1-3小时", "3小时以上" }, { "您常用哪种方式购物？", "网上购物", "实体店", "都有" },
				{ "您愿意参加更多调查吗？", "愿意", "不愿意" } };
		StringBuilder b = new StringBuilder("<p>" + esc(t.info) + "</p><form id=\"f\">");
		for (int k = 0; k < qs.length; k++) {
			b.append("<p>").append(k + 1).append(". ").append(qs[k][0]).append("</p>");
			for (int j = 1; j < qs[k].length; j++)
				b.append("<label><input type=\"radio\" name=\"q").append(k).append("\" value=\"").append(j).append("\"/>").append(qs[k][j]).append("</label><br/>");
		}
		b.append("</form><script>\nfunction taskSubmit() {\n  var f = document.getElementById('f');\n");
		b.append("  for (var k = 0; k < ").append(qs.length).append("; k++) {\n");
		b.append("    if (!f.querySelector('input[name=q' + k + ']:checked')) { window.caldedor.taskAlert('请回答所有问题', 1); return; }\n  }\n");
		b.append("  var x = new XMLHttpRequest();\n  x.open('GET', 'questionnaire_submit.html?userid=").append(userid).append("&taskid=").append(taskid).append("', false);\n");
		b.append("  x.send();\n  var r = JSON.parse(x.responseText);\n  window.caldedor.taskAlert(r.msg, r.code);\n}\n</script>");
		return page(t.name, b.toString());
	}
}
