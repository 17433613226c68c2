/*
 * Shows the details of one extra task. The launch extras give remark, taskid and overtype, and a
 * task detail reply (event 67) is parsed into a map whose list fills the views and sets infoId.
 * The action button opens login for result when the stored user id is negative; otherwise it opens
 * Questionnaire with infoId and closes. A login result with islogin true requests the task again
 * through startInfoTask. onCreate registers a receiver for com.caldedor.extratask.detail and binds
 * the service; onDestroy releases both.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.TaskDetail;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

public class ExtraTaskDetail extends BaseActivity implements View.OnClickListener,ResultListener{
	private Button backButton,menuButton,getStateButton;
	public TextView titleView;
	public TextView taskNameView;
	public TextView conditionView;
	public TextView usefulTimeView;
	public TextView endTimeView;
	public TextView companyAddressView;
	public TextView moneyNum1View;
	public TextView moneyTypeView; //金币或者银币
	public TextView moneyNum2View;
	public TextView descriptionView;
	public ImageView companyIcon;
	private int remark;
	/**
	 * Copied from the parsed task's id and sent to Questionnaire as infoid; it stays 0 until a
	 * detail reply arrives.
	 */
	public int infoId;
	public int taskId, overType;
	private Dialog remindDialog;
	public boolean isLogin = false;
	private ExtraTaskDetailReceiver receiver;
	public TaskDetail taskInfo;
	CaldedorServices services;
	private ServiceConnection serviceConnection= new ExtraTaskDetailServiceConnection(this);
	ArrayList taskList = new ArrayList();
	public Map dataMap;
	LinearLayout secondLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extra_task_detail);
		// Without extras, remark, taskId and overType keep 0, so the menu button is hidden.
		if(getIntent().getExtras()!= null){
			remark =getIntent().getExtras().getInt("remark");  //1 显示 0 不显示
			taskId =getIntent().getExtras().getInt("taskid");
			overType = getIntent().getExtras().getInt("overtype");
		}
		receiver = new ExtraTaskDetailReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.caldedor.extratask.detail");
		registerReceiver(receiver, filter);
		// 绑定服务
		bindService(new Intent(this, CaldedorServices.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		// The detail section stays hidden until a reply carries a task list.
		secondLayout = (LinearLayout)findViewById(R.id.second_ll);
		secondLayout.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.eran_extramoney_detail_title_back_button);
		backButton.setOnClickListener(this);// 返回
		menuButton = (Button) findViewById(R.id.earn_extramoney_detail_title_menu_button);
		menuButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.earn_extramoney_detail_title_name);
		taskNameView = (TextView) findViewById(R.id.tv_extra_task_name);
		conditionView = (TextView) findViewById(R.id.tv_extratask_condition);
		usefulTimeView = (TextView) findViewById(R.id.extratask_detail_userful_time);
		endTimeView = (TextView) findViewById(R.id.end_time);
		companyAddressView = (TextView) findViewById(R.id.company_address);
		moneyNum1View = (TextView) findViewById(R.id.moneynum1);
		moneyTypeView = (TextView) findViewById(R.id.moneystype);
		moneyNum2View = (TextView) findViewById(R.id.moneynum2);
		getStateButton = (Button)findViewById(R.id.bt_get_state);
		getStateButton.setOnClickListener(this);
		descriptionView = (TextView) findViewById(R.id.tv_extratask_description);
		companyIcon = (ImageView) findViewById(R.id.iv_extratask_detail_company_icon);
		
		if (remark == 1) {
			System.out.println("remark"+ remark);
			AppLog.debug("wl", "remark"+ remark);
			menuButton.setVisibility(View.VISIBLE);
		}else{
			menuButton.setVisibility(View.GONE);
		}
		// The dialog uses the no-title style; the first two onClick cases dismiss it.
		remindDialog = new Dialog(this, R.style.notitle_dialog);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.complete_extra_task_remind_cancle: //取消提醒
			this.remindDialog.dismiss();
			break;
		case R.id.complete_extra_task_remind_check_account:
			this.remindDialog.dismiss();
			break;
// 跳转到登录页面
		case R.id.dialog_three_button_two_btn:
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("typepage", 100);
				this.startActivity(loginIntent);
			break;
		case R.id.eran_extramoney_detail_title_back_button:
			finish();
			break;
		case R.id.bt_get_state:
			// A negative user id counts as logged out. Login starts for result with request code
			// 10, which onActivityResult handles.
			if(AppState.getUserId(ExtraTaskDetail.this)<0){
				// This reuses the variable declared in the earlier case, because all cases of a
				// switch share one scope.
				loginIntent = new Intent(ExtraTaskDetail.this,LoginActivity.class);
				loginIntent.putExtra("typepage", 100);
				startActivityForResult(loginIntent, 10);
			}else{
				Intent intent = new Intent(this,Questionnaire.class);
				intent.putExtra("infoid", infoId);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.earn_extramoney_detail_title_menu_button:
			// Starts HomeMainActivity with view set to extra, and also calls showView on the
			// running instance if one exists.
			Intent intent=new Intent(this,HomeMainActivity.class);
			intent.putExtra("view", "extra");
			startActivity(intent);
			if(HomeMainActivity.instance!=null){
				HomeMainActivity.instance.showView("extra");
			}
			break;
		}
	}
	@Override
	public void onSuccess(String resultString, int enventType) {
		switch (enventType) {
		case 67:
			// Null or empty replies and a null parse result are ignored. Only the first entry of
			// the list is shown, so the list is expected to hold at least one task.
			if(resultString!=null&&!resultString.equals("")){
				dataMap=ResponseParser2.parseTaskDetailPage(resultString);
				if (dataMap != null) {
					if(dataMap.get("list")!=null){
						secondLayout.setVisibility(View.VISIBLE);
						
						taskInfo = (TaskDetail) ((ArrayList) dataMap.get("list")).get(0);
						infoId = taskInfo.id;
						titleView.setText(taskInfo.name);
						taskNameView.setText(taskInfo.name);
						conditionView.setText(taskInfo.condition);
						usefulTimeView.setText(taskInfo.usefulTime+"");
						endTimeView.setText(taskInfo.endTime+"");
						companyAddressView.setText("地址:"+taskInfo.address);
						// Coin type 1 shows the gold amount; any other value shows the silver
						// amount.
						if(taskInfo.coinType==1){
							moneyNum1View.setText(taskInfo.goldCoins+"");
							moneyTypeView.setText("金币");
						}
						else{
							moneyNum1View.setText(taskInfo.silverCoins+"");
							moneyTypeView.setText("银币");
						}
						moneyNum2View.setText(taskInfo.moneyNum2+"");
						// State 0 and 2 keep the button clickable, 1 and 3 turn it gray and
						// unclickable, and any other state leaves the button unchanged.
						if(taskInfo.state==2){
							getStateButton.setText("去做任务");
							getStateButton.setClickable(true);
						}else if(taskInfo.state==1){
							getStateButton.setText("已完成");
							getStateButton.setBackgroundResource(R.drawable.state_gray);
							getStateButton.setClickable(false);
						}else if(taskInfo.state==3){
							getStateButton.setText("已过期");
							getStateButton.setBackgroundResource(R.drawable.state_gray);
							getStateButton.setClickable(false);
						}else if(taskInfo.state==0){
							getStateButton.setText("马上领取");
							getStateButton.setClickable(true);
						}
						descriptionView.setText(taskInfo.description);
						// A non-empty icon URL is loaded through ImageUtil after toImageUrl;
						// otherwise a default drawable becomes the background.
						if(!"".equals(taskInfo.iconUrl)&&taskInfo.iconUrl!=null){
							ImageUtil.displayImage(AppUtils.toImageUrl(taskInfo.iconUrl), companyIcon, null, null, false);
						}else{
							companyIcon.setBackgroundResource(R.drawable.diaocha);
						}
					}else{
						// A reply without a list hides the detail section again.
						secondLayout.setVisibility(View.GONE);
						return;
					}
				}
			}
			break;
		}
	}
	/**
	 * Releases the binding and the receiver from onCreate before the base class tears down.
	 */
	protected void onDestroy(){
		unbindService(serviceConnection);
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	public void onError(int enventType) {
		if(enventType==-99){
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful login result (code 10) counts. Missing extras or a missing islogin key
		// are ignored, and the reload happens only once the service is set.
		if(resultCode==RESULT_OK&&requestCode==10){
			Bundle extras=data.getExtras();
			if(extras!=null){
				if(extras.containsKey("islogin")){
					isLogin=extras.getBoolean("islogin");
					if(isLogin&&services!=null){
						services.startInfoTask(this, this, taskId, overType);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("ExtraTaskDetail");
	}
}
