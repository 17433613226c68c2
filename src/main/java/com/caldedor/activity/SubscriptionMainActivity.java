/*
 * Main subscription screen, showing the user's keywords in a grid. onCreate binds
 * CaldedorServices, registers a receiver for com.caldedor.subscription.ADD, and wires click,
 * long-click and scroll listeners built with this activity. The static helpers let those listener
 * classes show the delete popup, hide the keyboard, and open SubscriptionInformationActivity. Type
 * 61 responses page keywords into the adapter, and type 108 appends one LocationInfo built from
 * the returned label ids and labelTitle. Deletion goes through a popup whose entries route back to
 * onClick.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.SubscriptionKeysAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BackgroundPopup;
import com.caldedor.json.JsonParser;
import com.caldedor.model.LocationInfo;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionMainActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	// 返回按钮
	private Button backButton;

	private Button addButton;

	private GridView gridView;

	private TextView emptyView;

	SubscriptionKeysAdapter adapter;
	/** 关键字集合 */
	private List keywords;
	/** 	当前页 */
	int currentPage;
	/** 总页数 */
	int totalPage;
	/** 添加订阅广播 */
	private SubscriptionAddReceiver receiver;
	/** 弹出框 */
	BackgroundPopup draftPopup;
	/** 选中的位置 */
	int selectedIndex;
	/** 标签标题 */
	String labelTitle;

	CaldedorServices services;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置界面
		setContentView(R.layout.subscription);
		// 创建
		keywords = new ArrayList();
		// 获取UI
		backButton = (Button) findViewById(R.id.subscription_title_back_button);
		addButton = (Button) findViewById(R.id.subscription_title_add_button);

		// 添加监听
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		gridView = (GridView) findViewById(R.id.subscription_keywords_grid);

		emptyView = (TextView) findViewById(R.id.subscription_nokeywords_show);

		// 创建连接
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
		// 注册广播
		receiver = new SubscriptionAddReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.caldedor.subscription.ADD");
		// Registered here and unregistered in onDestroy. It listens for the ADD broadcast that the
		// keyword-adding screen sends after a successful submit.
		registerReceiver(receiver, filter);
		// 设置Item点击监听
		gridView.setOnItemClickListener(this.itemClickListener);
		// 设置列表滑动监听
		gridView.setOnScrollListener(scrollListener);
		// 设置长按监听
		gridView.setOnItemLongClickListener(this.itemLongClickListener);
		// 设置Adapter
		adapter = new SubscriptionKeysAdapter(this, false);
		// Gives the grid an adapter holding the empty keywords list before any response arrives.
		adapter.updateItems(keywords, true);
		gridView.setAdapter(adapter);
	}
	/**
	 * 列表Item点击事件
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SubscriptionMainItemClickListener(this);
	/**
	 * 列表长按事件
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new SubscriptionMainItemLongClickListener(this);
	/**
	 * 列表滑动事件
	 */
	private AbsListView.OnScrollListener scrollListener = new SubscriptionMainScrollListener(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.subscription_title_back_button:
			finish();
			break;
		case R.id.subscription_title_add_button: {
			// Each click builds a new dialog. Both buttons receive the same EditText and dialog,
			// so their listener classes can work on the typed keyword.
			Dialog dialog = new Dialog(this, R.style.notitle_dialog);

			dialog.setContentView(R.layout.dialog_two_button);

			dialog.findViewById(R.id.dialog_two_button_subscription_layout).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.dialog_two_button_content_layout).setVisibility(View.GONE);

			((TextView) dialog.findViewById(R.id.dialog_two_button_title)).setText("添加关键词");

			EditText editText = (EditText) dialog.findViewById(R.id.dialog_two_button_subscription_edit);
			hideKeyboard(editText);

			((Button) dialog.findViewById(R.id.dialog_two_button_left_btn)).setOnClickListener(new SubscriptionMainDialogOkListener(this, editText, dialog));
			((Button) dialog.findViewById(R.id.dialog_two_button_right_btn)).setOnClickListener(new KeywordInputValidateListener(this, editText, dialog));

			dialog.show();
			break;
		}
		// Both delete entries come from the popup built in showDeletePopup, which registers this
		// activity as their click listener. A single delete sends the left and top values of the
		// keyword at selectedIndex, the fields that type 108 fills from label_id and
		// label_type_id, with a last argument of 1. Delete all sends -1, -1 and a last argument of
		// 2.
		case R.id.draft_box_delete:
			draftPopup.dismiss();
			// 删除此关键字
			services.startKeyIWantToKnowList(this, this, 1, adapter.getItemAt(selectedIndex).left, adapter.getItemAt(selectedIndex).top, 1);
			break;
		case R.id.draft_box_delete_all:
			draftPopup.dismiss();
			// 删除全部
			services.startKeyIWantToKnowList(this, this, 1, -1, -1, 2);
			break;
		default:
			break;
		}
	}

	private void hideKeyboard(EditText editText) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 在长按的关键字上弹出删除菜单
	 */
	static void showDeletePopup(SubscriptionMainActivity activity, View view) {
		// Each long press replaces draftPopup. The delete branches in onClick dismiss whatever
		// popup is current, so this must run before those entries can be clicked.
		activity.draftPopup = new BackgroundPopup(view);
		View contentView = activity.getLayoutInflater().inflate(R.layout.draft_box_pop, null);
		((TextView) contentView.findViewById(R.id.draft_box_delete)).setOnClickListener(activity);
		((TextView) contentView.findViewById(R.id.draft_box_delete_all)).setOnClickListener(activity);
		activity.draftPopup.setContent(contentView);
		activity.draftPopup.setAlignment(3);
		activity.draftPopup.setAnimationStyle(0);
		activity.draftPopup.applyBackground(activity.getResources().getDrawable(R.drawable.bg_input_shadow));
	}

	/**
	 * Static wrapper that gives the listener classes in this package access to the private
	 * hideKeyboard.
	 */
	static void hideSoftInput(SubscriptionMainActivity activity, EditText editText) {
		activity.hideKeyboard(editText);
	}

	/**
	 * 打开关键字对应的资讯列表
	 */
	static void openInformationList(SubscriptionMainActivity activity, String title, int labelId, int labelTypeId) {
		// These extra keys must match those that SubscriptionInformationActivity reads in its
		// onCreate.
		Intent intent = new Intent(activity, SubscriptionInformationActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("labelid", labelId);
		intent.putExtra("labeltypeid", labelTypeId);
		activity.startActivity(intent);
	}

	private ServiceConnection serviceConnection = new SubscriptionMainServiceConnection(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		// Pairs with registerReceiver in onCreate. Leaving a receiver registered after the
		// activity is destroyed leaks it.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("Subscription");
	}

	@Override
	public final void onSuccess(String result, int activityType) {
		AppLog.debug("SubscriptionMainActivity", "HTTP Result : " + result);
		try {
			JSONObject dataObject = new JSONObject(result);
			int serverState = dataObject.getInt("state");
			if (serverState == 0) {
				switch (activityType) {
				case 61: {
					// 解析JSON
					if (!dataObject.isNull("currentpage")) {
						currentPage = dataObject.getInt("currentpage");
					}
					if (!dataObject.isNull("totalpage")) {
						totalPage = dataObject.getInt("totalpage");
					}

					if (!dataObject.isNull("data")) {
						// currentPage and totalPage keep their old values when the keys are null.
						// On the first page, keywords is replaced, the empty view shows when
						// parseLabelList returns null, and the adapter is set on the grid again.
						// For example, currentpage 2 instead passes the parsed list with true, to
						// add to what is shown.
						if (currentPage <= 1) {
							keywords = JsonParser.parseLabelList(dataObject.getJSONArray("data"));
							if (keywords == null) {
								emptyView.setVisibility(View.VISIBLE);
							} else {
								emptyView.setVisibility(View.GONE);
							}
							// 刷新数据 清空原来数据
							adapter.updateItems(keywords, false);
							adapter.notifyDataSetChanged();

							gridView.setAdapter(adapter);
						} else {
							keywords = JsonParser.parseLabelList(dataObject.getJSONArray("data"));
							// 刷新数据 添加原来数据
							adapter.updateItems(keywords, true);
							adapter.notifyDataSetChanged();
						}

					}

					break;
				}

				// Builds one LocationInfo from the response. city takes whatever labelTitle holds
				// when the response arrives. left, top and right come from label_id, label_type_id
				// and labelnum, and any absent key leaves its field at the default. The single
				// entry is then added with true.
				case 108: {
					LocationInfo location = new LocationInfo();
					List labelList = new ArrayList();

					location.city = labelTitle;
					if (!dataObject.isNull("label_id"))
						location.left = dataObject.getInt("label_id");
					if (!dataObject.isNull("label_type_id"))
						location.top = dataObject.getInt("label_type_id");
					if (!dataObject.isNull("labelnum"))
						location.right = dataObject.getInt("labelnum");

					labelList.add(location);
					adapter.updateItems(labelList, true);
					adapter.notifyDataSetChanged();
					break;
				}
				}
			} else {
				// The server message is toasted only when present.
				if (!dataObject.isNull("msg")) {
					Toast.makeText(this, dataObject.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int erroState) {
		// Error code -99 closes the screen. Other codes are ignored.
		if (erroState == -99) {
			finish();
		}
	}
}
