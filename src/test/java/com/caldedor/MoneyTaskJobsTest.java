package com.caldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.caldedor.activity.DutyActivity;
import com.caldedor.activity.DutyHelpActivity;
import com.caldedor.activity.DutyHomeRealActivity;
import com.caldedor.activity.DutySpecificAvtivity;
import com.caldedor.activity.DutySpecificWarnDialogActivity;
import com.caldedor.activity.ExtraTaskDetail;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.PersonalExtraTask;
import com.caldedor.activity.PropertyDetailIncomeOrPayActivity;
import com.caldedor.activity.Questionnaire;
import com.caldedor.model.DutyInfo;
import com.caldedor.server.Store;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/**
 * Extra-money tasks, the questionnaire and level tasks. Under Robolectric the WebView runs
 * no scripts, so the questionnaire tests do what its page script does: ask the page's submit
 * address and hand the answer to the app's "caldedor" bridge object.
 */
public class MoneyTaskJobsTest extends MoneyJobsBase {

	static Intent taskDetail(int taskid, int overtype, int remark) {
		return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExtraTaskDetail.class).putExtra("taskid", taskid)
				.putExtra("overtype", overtype).putExtra("remark", remark);
	}

	/** The questionnaire page's taskSubmit(): it asks questionnaire_submit.html and calls window.caldedor.taskAlert(msg, code). */
	void submitPage(Questionnaire q) throws Exception {
		WebView web = (WebView) q.findViewById(R.id.webview);
		String page = shadowOf(web).getLastLoadedUrl();
		click(q, R.id.title_complete_button);
		assertEquals("javascript:taskSubmit()", shadowOf(web).getLastLoadedUrl());
		String html = browse(android.net.Uri.parse(page));
		assertTrue(html.contains("function taskSubmit()") && html.contains("window.caldedor.taskAlert(r.msg, r.code)"));
		android.net.Uri u = android.net.Uri.parse(page);
		org.json.JSONObject r = new org.json.JSONObject(browse(android.net.Uri.parse(server.baseUrl() + "www/questionnaire_submit.html?userid="
				+ u.getQueryParameter("userid") + "&taskid=" + u.getQueryParameter("taskid"))));
		Object bridge = shadowOf(web).getJavascriptInterface("caldedor");
		bridge.getClass().getMethod("taskAlert", String.class, int.class).invoke(bridge, r.getString("msg"), r.getInt("code"));
		idle();
	}

	// ---- extra-money task list ----

	@Test
	public void extraMenuListsTasksAndOpensOne() throws Exception {
		AppState.saveUserId(app, -1003);
		HomeMainActivity main = home();
		main.findViewById(R.id.right_sliding_menu_extra).performClick();
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.lv_earn_extra_money_list);
		String tasks = rows(list, 3);
		assertTrue(tasks, tasks.contains("生活习惯问卷调查") && tasks.contains("手机使用情况调查"));
		clickRow(list, 1);
		Intent detail = awaitStarted();
		assertEquals(ExtraTaskDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("taskid", 0));
		assertEquals(0, detail.getIntExtra("remark", -1));
	}

	// ---- do an extra task ----

	@Test
	public void visitorLogsInDoesQuestionnaireAndRewardShowsInGoldDetails() throws Exception {
		Store.User me = user(this, "答题人", 0);
		AppState.saveUserId(app, -1004);
		ExtraTaskDetail detail = launch(ExtraTaskDetail.class, taskDetail(1, 0, 0));
		awaitText(detail, R.id.tv_extra_task_name, "生活习惯问卷调查");
		assertEquals("马上领取", text(detail, R.id.bt_get_state));
		click(detail, R.id.bt_get_state);
		logIn(detail, next(LoginActivity.class), "答题人");
		awaitText(detail, R.id.bt_get_state, "去做任务");
		click(detail, R.id.bt_get_state);
		Questionnaire q = next(Questionnaire.class);
		assertTrue(detail.isFinishing());

		submitPage(q);
		assertEquals("任务完成，奖励已发放", dialogText(R.id.complete_extratask_remind_message));
		assertEquals(View.VISIBLE, dialogView(R.id.complete_extra_task_remind_check_account).getVisibility());
		assertTrue(broadcast("com.caldedor.extra"));
		dialogView(R.id.complete_extra_task_remind_check_account).performClick();
		assertTrue(q.isFinishing());
		PropertyDetailIncomeOrPayActivity gold = next(PropertyDetailIncomeOrPayActivity.class);
		assertTrue(rows((AdapterView<?>) gold.findViewById(R.id.list_property_detail_listview), 1).contains("30金币|收入|"));
		assertEquals(30, me.gold);
	}

	boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (action.equals(i.getAction())) return true;
		return false;
	}

	@Test
	public void doneTaskCannotBeStartedAndSecondSubmitIsRefusedWithoutReward() throws Exception {
		Store.User me = login(this, "老手", 0);
		me.sideTasks.put(1, 1);
		ExtraTaskDetail detail = launch(ExtraTaskDetail.class, taskDetail(1, 1, 1));
		awaitText(detail, R.id.bt_get_state, "已完成");
		assertFalse(detail.findViewById(R.id.bt_get_state).isClickable());

		Questionnaire q = launch(Questionnaire.class, new Intent(app, Questionnaire.class).putExtra("infoid", 1));
		submitPage(q);
		assertEquals("您已完成过该任务", dialogText(R.id.complete_extratask_remind_message));
		assertEquals(View.GONE, dialogView(R.id.complete_extra_task_remind_check_account).getVisibility());
		assertFalse(broadcast("com.caldedor.extra"));
		dialogView(R.id.complete_extra_task_remind_cancle).performClick();
		assertFalse(q.isFinishing());
		assertEquals(0, me.gold);
	}

	// ---- my extra tasks ----

	@Test
	public void myExtraTasksShowUnfinishedAndFinishedTabs() throws Exception {
		Store.User me = login(this, "外快人", 0);
		me.sideTasks.put(1, 2);
		me.sideTasks.put(2, 1);
		PersonalExtraTask mine = launch(PersonalExtraTask.class, new Intent(app, PersonalExtraTask.class));
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.nocompleted_or_completed);
		assertTrue(rows(list, 1).contains("生活习惯问卷调查"));
		click(mine, R.id.completed_rl);
		awaitCalls("task_getothertasklist", 2);
		waitUntil(() -> rows(list, 1).contains("手机使用情况调查"));	// the list keeps its one unfinished row until the reply
		clickRow(list, 0);
		Intent detail = awaitStarted();
		assertEquals(2, detail.getIntExtra("taskid", 0));
		assertEquals(1, detail.getIntExtra("remark", 0));
	}

	@Test
	public void noUnfinishedExtraTaskOffersTheTaskList() throws Exception {
		login(this, "空空", 0);
		HomeMainActivity main = home();
		PersonalExtraTask mine = launch(PersonalExtraTask.class, new Intent(app, PersonalExtraTask.class));
		awaitText(mine, R.id.no_complete_remind_message, "您当前没有未完成的外快,赶紧去领取吧!");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.get_extra_task).getVisibility());
		click(mine, R.id.get_extra_task);
		assertTrue(mine.isFinishing());
		rows((AdapterView<?>) main.findViewById(R.id.lv_earn_extra_money_list), 3);
	}

	// ---- level tasks ----

	@Test
	public void levelTaskIsClaimedThroughWarningAndBothListsRefresh() throws Exception {
		Store.User me = login(this, "升级", 0);
		DutyHomeRealActivity mine = launch(DutyHomeRealActivity.class, new Intent(app, DutyHomeRealActivity.class));
		awaitText(mine, R.id.duty_home_real_warn_txt, "你当前没有未完成的任务！");
		click(mine, R.id.duty_home_real_have_finish_layout);
		awaitText(mine, R.id.duty_home_real_warn_txt, "你当前没有已完成的任务！");
		click(mine, R.id.duty_home_real_help);
		DutyHelpActivity help = next(DutyHelpActivity.class);
		assertEquals(server.baseUrl() + "www/duty_help.html", shadowOf((WebView) help.findViewById(R.id.webview_service_terms)).getLastLoadedUrl());

		clickText(mine, "领取任务");
		DutyActivity grades = next(DutyActivity.class);
		AdapterView<?> gradeList = (AdapterView<?>) grades.findViewById(R.id.duty_home_listView);
		assertTrue(rows(gradeList, 3).startsWith("未领取|"));
		clickRow(gradeList, 0);
		DutySpecificAvtivity grade = next(DutySpecificAvtivity.class);
		assertEquals("新手任务", text(grade, R.id.duty_specific_level));
		assertTrue(rows((AdapterView<?>) grade.findViewById(R.id.duty_specific_listView), 3).contains("填写性别和生日"));
		click(grade, R.id.duty_specific_get_btn);
		DutySpecificWarnDialogActivity warn = next(DutySpecificWarnDialogActivity.class);
		click(warn, R.id.duty_specific_dialog_warn_checkout_money);
		returnResult(grade, warn);
		awaitToast("任务领取成功");
		assertEquals("已领取", text(grade, R.id.duty_specific_get_btn));
		assertTrue(me.claimedGrades.contains(1));

		// the caldedor.cyh.duty broadcasts reload the grades and my tasks
		awaitCalls("task_indexinfo", 2);
		waitUntil(() -> rows(gradeList, 3).startsWith("未完成|"));	// the grades keep their three rows until the reply
		String open = rows((AdapterView<?>) mine.findViewById(R.id.duty_home_real_listView), 3);
		assertTrue(open, open.contains("在账号安全中绑定手机"));
	}

	@Test
	public void warningCancelClaimsNothingAndClaimedGradeButtonIsDisabled() throws Exception {
		Store.User me = login(this, "谨慎", 0);
		DutyInfo info = new DutyInfo();	// the row that DutyActivity hands over
		info.level = "日常任务";
		info.taskGrade = 2;
		DutySpecificAvtivity grade = launch(DutySpecificAvtivity.class, new Intent(app, DutySpecificAvtivity.class).putExtra("info", info).putExtra("tool", 1));
		click(grade, R.id.duty_specific_get_btn);
		DutySpecificWarnDialogActivity warn = next(DutySpecificWarnDialogActivity.class);
		click(warn, R.id.duty_specific_dialog_warn_checkout_cancel);
		returnResult(grade, warn);
		letRequestsLeave();
		assertFalse(server.calls.contains("task_gettask"));
		assertTrue(me.claimedGrades.isEmpty());

		me.claimedGrades.add(2);
		info.state = 2;
		grade = launch(DutySpecificAvtivity.class, new Intent(app, DutySpecificAvtivity.class).putExtra("info", info).putExtra("tool", 1));
		assertFalse(grade.findViewById(R.id.duty_specific_get_btn).isClickable());
		assertNull(ShadowToast.getLatestToast());
	}
}
