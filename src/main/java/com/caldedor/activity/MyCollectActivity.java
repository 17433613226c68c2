/*
 * Followed-items screen of the personal center: four rows for followed users, sell posts, buy
 * posts and responded buy posts each open a separate screen, and each shows a count filled from a
 * reply with request code 42 parsed by ResponseParser.parseDemandCounts. The service is bound in
 * onCreate and unbound in onDestroy, with the connection object receiving this activity. onResume
 * and onPause stage and commit a value tagged with this page's label through UiHelper.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.Map;

/**
 * 个人中心——我的关注
 * 
 */

public class MyCollectActivity extends BaseActivity implements OnClickListener,ResultListener {

	private Button backButton; // 返回按钮
	private Button homeButton; // 主页按钮
	private TextView titleText; // 标题Textview
	private RelativeLayout userLayout = null; // 关注用户布局
	private TextView userCountText = null; // 用户数量
	private RelativeLayout sellDetailLayout = null; // 卖出详情布局
	private TextView sellCountText = null; // 卖出详情数量
	private RelativeLayout buyDetailLayout = null; // 买入详情布局
	private TextView buyCountText = null; // 买入详情数量
	private RelativeLayout respondBuyLayout = null; // 响应买入布局
	private TextView respondBuyCountText = null; // 响应买入数量
	/**
	 * Package-private and never assigned in this class, so it stays null here until something
	 * outside sets it.
	 */
	CaldedorServices caldedorService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) { // 重写onCreate()方法

		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.personal_center_my_collect1);

		/* 初始化界面组件 */
		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		homeButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		homeButton.setOnClickListener(this);

		/* 设置标题栏内容 */
		titleText.setTextSize(20);
		titleText.setText(getResources().getString(R.string.my_focused));
		// The home button is hidden, and onClick has no case for its id, so it does nothing.
		homeButton.setVisibility(View.GONE);

		userLayout = (RelativeLayout) findViewById(R.id.personal_center_my_collect_user);
		userLayout.setOnClickListener(this);
		userCountText = (TextView) findViewById(R.id.txt_my_collect_thirdcontent);
		sellDetailLayout = (RelativeLayout) findViewById(R.id.personal_center_my_collect_sell_detail);
		sellDetailLayout.setOnClickListener(this);
		sellCountText = (TextView) findViewById(R.id.txt_collect_sell_detail_thirdcontent);
		buyDetailLayout = (RelativeLayout) findViewById(R.id.personal_center_my_collect_buy_detail);
		buyDetailLayout.setOnClickListener(this);
		buyCountText = (TextView) findViewById(R.id.txt_collect_buy_detail_thirdcontent);
		respondBuyLayout = (RelativeLayout) findViewById(R.id.personal_center_my_collect_respond_buy);
		respondBuyLayout.setOnClickListener(this);
		respondBuyCountText = (TextView) findViewById(R.id.txt_collect_respond_buy_thirdcontent);

		// Bound here and unbound in onDestroy; the count request and its reply come through this
		// connection.
		bindService(new Intent(this, CaldedorServices.class), serviceConnection,
				BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the stage call in onResume, using this page's label.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("MyCollect");
	}

	@Override
	public void onClick(View view) {// 点击事件

		// Back finishes the screen; each count row opens its own screen.
		switch (view.getId()) {
		case R.id.login_titleleft_btn_back:
			finish();
			break;
		case R.id.personal_center_my_collect_user:
			startActivity(new Intent(MyCollectActivity.this,
					MyCollectUserActivity.class));
			break;
		case R.id.personal_center_my_collect_sell_detail:
			startActivity(new Intent(MyCollectActivity.this,
					MyCollectSellInformation.class));
			break;
		case R.id.personal_center_my_collect_buy_detail:
			startActivity(new Intent(MyCollectActivity.this,
					MyCollectBuyInformation.class));
			break;
		case R.id.personal_center_my_collect_respond_buy:
			startActivity(new Intent(MyCollectActivity.this,
					MyCollectRespondBuyInformation.class));
			break;
		default:
			break;
		}
	}

	/* 服务连接对象 */
	private ServiceConnection serviceConnection = new CollectServiceConnection(this);

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(final String result, int result_code) {
		AppLog.debug("MyCollectActivity", "HTTP Result : " + result);
		// Only request code 42 with a non-empty reply is parsed; the null check runs before
		// equals, so a null result never reaches it.
		if (result_code == 42 && result!=null && !result.equals("")) {
			/* 解析JSON字符,显示内容 */
			Map<String, Object> resultMap = ResponseParser
					.parseDemandCounts(result);
			if (resultMap != null) {
				// A missing state becomes 1, the failure value; any other value, such as 0 or -1,
				// counts as success.
				int resultState = resultMap.get("state") == null ? 1
						: (Integer) resultMap.get("state");
				if (resultState != 1) {
					// Counts are placed straight into the text, so 7 followed users show as "共7条".
					userCountText.setText("共" + resultMap.get("usernum") + "条");
					sellCountText.setText("共" + resultMap.get("sellnum") + "条");
					buyCountText.setText("共" + resultMap.get("demandnum") + "条");
					respondBuyCountText.setText("共"
							+ resultMap.get("responsedemandnum") + "条");
				} else {
					// On failure all four counts are cleared and a toast shows the server's msg,
					// or a default message if there is none.
					userCountText.setText("");
					sellCountText.setText("");
					buyCountText.setText("");
					respondBuyCountText.setText("");
          Toast.makeText(MyCollectActivity.this,resultMap.get("msg") == null ? "用户信息获取失败": (String) resultMap.get("msg"),
								Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Errors leave the counts as they are; unlike the other two screens, a -99 code does not close
	 * this one.
	 */
	@Override
	public final void onError(int result_code) {
	}
}
