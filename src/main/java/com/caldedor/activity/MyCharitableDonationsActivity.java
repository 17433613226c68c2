/*
 * Charity donation screen: after binding to the service it receives JSON replies in onSuccess,
 * shows the donation total and level, and fills a paged list of donation records. The first reply
 * creates the adapter's list; later replies parse their records into that same list. currentPage
 * and totalPages, refreshed from each reply, are handed to AppUtils.updateFooterView along with
 * the loading footer. The scroll listener and the connection both receive this activity, and the
 * package-private fields are open to them.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.DonationAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 我的慈善捐赠主界面
public class MyCharitableDonationsActivity extends BaseActivity implements ResultListener{
	
	private Button backButton;
	
	private TextView totalMoneyText; // 累计捐赠金额文本控件
	private TextView levelText; // 捐赠等级文本控件
	private ImageView levelIcon; // 捐赠等级图标控件
	
	private TextView noDataText; // 无数据文本控件
	
	ListView donationList; // 捐赠记录列表
	private DonationAdapter donationAdapter; // 捐赠记录适配器
	private AbsListView.OnScrollListener scrollListener = new DonationsScrollListener(this);
	
	/**
	 * Both page counters stay 0 until a reply provides them, and they keep their last values when
	 * a reply omits them.
	 */
	int currentPage;
	int totalPages;
	View footerView; // 列表底部加载更多视图
	CaldedorServices caldedorService;

	@Override
	protected void onCreate(Bundle savedInstanceState) { // 重写onCreate()方法

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.charitable_donations); // 加载界面布局文件
		
		/* 初始化界面组件 */
		backButton = (Button)findViewById(R.id.charitable_donations_title_back_button);
		totalMoneyText = (TextView)findViewById(R.id.charitable_donations_all_money);
		levelText = (TextView)findViewById(R.id.charitable_donations_level);
		levelIcon = (ImageView)findViewById(R.id.charitable_donations_level_icon);
		noDataText = (TextView)findViewById(R.id.charitable_donations_detail_nodata);
		donationList = (ListView)findViewById(R.id.charitable_donations_detail_list);
		// The scroll listener is attached before the adapter is set.
		donationList.setOnScrollListener(scrollListener);
		/* 监听单击事件 */
		backButton.setOnClickListener(new DonationsCloseClickListener(this));
		
		// 创建Adapter对象
		donationAdapter = new DonationAdapter(this);
		donationList.setAdapter(donationAdapter);
		
		// 创建一个 LoadingView
		footerView = AppUtils.createFootLoadingView(this);
		
		/* 绑定服务 */
		bindService(new Intent(this,CaldedorServices.class),serviceConnection,BIND_AUTO_CREATE);
	}
	
	/** 服务连接对象 */
	private ServiceConnection serviceConnection = new DonationsServiceConnection(this);
	
	/**
	 * Releases the binding made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}
		
	@Override
	public final void onSuccess(final String result, int result_code) { // 请求返回结果
		AppLog.debug("MyCharitableDonationsActivity",result);
		
		try {
			JSONObject jObject = new JSONObject(result);
			// A missing or non-integer state throws JSONException, which sends the whole reply to
			// the catch block.
			int state = jObject.getInt("state");
			if (state == 0) { // 请求成功
				
				if (!jObject.isNull("totalmoney")) {
					// The total is shown as the server sends it, with a ￥ prefix; for example
					// "12.5" becomes "￥12.5".
					String totalMoneyStr = "￥" + jObject.getString("totalmoney");
					totalMoneyText.setText(totalMoneyStr);
				}
				if (!jObject.isNull("donatelv")) {
					int donateLv = jObject.getInt("donatelv");
					// A level of 0 or below shows the default text and hides the icon; a level
					// such as 3 is put into the format string and its image is set.
					if (donateLv <= 0) {
						levelText.setText(getResources().getString(R.string.charitable_donations_level_default_text));
						levelIcon.setVisibility(View.GONE);
					} else {
						String levelStr = String.format(getResources().getString(R.string.charitable_donations_level_format_text), donateLv);
						levelText.setText(levelStr);
						levelIcon.setVisibility(View.VISIBLE);
						UiHelper.setCharityLevelImage(levelIcon, donateLv);
					}
				}
				
				if (!jObject.isNull("currentpage")) {
								currentPage = jObject.getInt("currentpage");
				}
				if (!jObject.isNull("totalpage")) {
					totalPages = jObject.getInt("totalpage");
				}
				
				if (jObject.isNull("data")) { // 无捐赠记录
					noDataText.setVisibility(View.VISIBLE);
					donationList.setVisibility(View.GONE);
				}else {
					// A null item list marks the first load; the parser gets null to build a new
					// list there, and the adapter's own list on later loads, where its return
					// value is not used.
					if (donationAdapter.getItems() == null) { //第一次加载列表
						List<Map<String, Object>> paymentList = JsonParser.parsePaymentRecords(jObject.getJSONArray("data"), null);
						donationAdapter.setItems(paymentList);
						if (paymentList != null && paymentList.size() > 0) { // 有捐赠记录
							noDataText.setVisibility(View.GONE);
							donationList.setVisibility(View.VISIBLE);
						}else {
							noDataText.setVisibility(View.VISIBLE);
							donationList.setVisibility(View.GONE);
						}
					} else {
						JsonParser.parsePaymentRecords(jObject.getJSONArray("data"), donationAdapter.getItems());
					}
					
					donationAdapter.notifyDataSetChanged();
					// The footer state follows the new page counters, for example page 2 of 5.
					AppUtils.updateFooterView(donationList, footerView, currentPage, totalPages);
				}
				
			}else {
				
				if (!jObject.isNull("msg")) {
					Toast.makeText(MyCharitableDonationsActivity.this, jObject.getString("msg"), Toast.LENGTH_LONG).show();
				}
				
				noDataText.setVisibility(View.VISIBLE);
				donationList.setVisibility(View.GONE);
				// Passing totalPages for both arguments gives the footer the same inputs as the
				// last page, for example 5 and 5.
				AppUtils.updateFooterView(donationList, footerView, totalPages, totalPages);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure updates the footer in the same way as a failed request.
			AppUtils.updateFooterView(donationList, footerView, totalPages, totalPages);
		}
		
		
	}

	@Override
	public final void onError(int result_code) { // 请求失败
		// Every error updates the footer as if the last page was reached; -99 also closes the
		// screen.
		AppUtils.updateFooterView(donationList, footerView, totalPages, totalPages);
		if (result_code == -99) {
			finish();
		}
	}
	
}
