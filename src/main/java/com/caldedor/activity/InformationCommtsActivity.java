/*
 * Shows the comments on one information item in good, medium and bad tabs, which map to comment
 * types 1, 2 and 3. onCreate reads the item id, wires the views and binds CaldedorServices through
 * CommentsServiceConnection. Requests go out through services.startEvaluationList with this
 * activity as the ResultListener. onSuccess handles request code 54: it stores paging state,
 * labels the tab buttons with counts, replaces or extends the adapter's list, and resets the
 * footer through AppUtils.updateFooterView. currentPage, totalPage, commentType and selectedTabId
 * are shared between the tab handler, the response handler and the listeners built with a
 * reference to this activity.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.CommentListAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 评论详情
 * 
 */
public class InformationCommtsActivity extends BaseActivity implements
		OnClickListener, ResultListener {

	private Button titleBackButton;
	private Button goodCommentsButton;
	private Button mediumCommentsButton;
	private Button badCommentsButton;
	private ImageView goodCommentsIndicator;
	private ImageView mediumCommentsIndicator;
	private ImageView badCommentsIndicator;
	ListView commentsList;

	private CommentListAdapter commentsAdapter;
	CaldedorServices services;

	/**
	 * Starts on the good tab, which matches commentType 1. onClick compares against this value to
	 * ignore taps on the tab already shown, so the two must be changed together.
	 */
	private int selectedTabId = R.id.information_comments_view_good_comments;
	View loadingView;
	// 当前页
	int currentPage = 1;
	// 总页数
	int totalPage;
	// 好评，中评，差评
	int commentType = 1;
	// 信息id
	int infoId;

	/**
	 * Built during construction, before onCreate has assigned any view fields. This listener is
	 * handed to CommentListAdapter in onCreate.
	 */
	private OnClickListener itemClickListener = new CommentItemClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new CommentScrollListener(this);

	/**
	 * Shows only the indicator under the given tab and hides the other two. An id outside the
	 * three tabs changes nothing.
	 */
	private void updateTabIndicators(int tabId) {
		switch (tabId) {
		case R.id.information_comments_view_good_comments:
			goodCommentsIndicator.setVisibility(View.VISIBLE);
			mediumCommentsIndicator.setVisibility(View.GONE);
			badCommentsIndicator.setVisibility(View.GONE);
			break;
		case R.id.information_comments_view_medium_comments:
			goodCommentsIndicator.setVisibility(View.GONE);
			mediumCommentsIndicator.setVisibility(View.VISIBLE);
			badCommentsIndicator.setVisibility(View.GONE);
			break;
		case R.id.information_comments_view_bad_comments:
			goodCommentsIndicator.setVisibility(View.GONE);
			mediumCommentsIndicator.setVisibility(View.GONE);
			badCommentsIndicator.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError(int requestCode) {
		// Passes totalPage for both page arguments, the same call used on every failure path and
		// tab switch. The success path passes currentPage instead. Request code -99 closes the
		// screen and any other code leaves it open.
		AppUtils.updateFooterView(commentsList, loadingView, totalPage,
				totalPage);
		if (requestCode == -99) {
			finish();
		}

	}

	@Override
	public final void onSuccess(String result, int requestCode) {

		AppLog.debug("InformationCommtsActivity", "HTTP Result : " + result);

		try {
			JSONObject jo = new JSONObject(result);
			// getInt throws JSONException when "state" is missing, as does getString when "msg" is
			// missing, and the catch below then resets the footer. Any non-zero state shows the
			// server message and skips all parsing.
			int state = jo.getInt("state");
			if (state != 0) {
				AppUtils.updateFooterView(commentsList, loadingView,
						totalPage, totalPage);
				Toast.makeText(InformationCommtsActivity.this,
						jo.getString("msg"), Toast.LENGTH_LONG).show();
				return;
			}

			switch (requestCode) {

			case 54:

				// Each field is read only when it is present and not null, so a response without
				// paging keeps the previous currentPage and totalPage.
				if (!jo.isNull("currentpage")) {
					currentPage = jo.getInt("currentpage");
				}
				if (!jo.isNull("totalpage")) {
					totalPage = jo.getInt("totalpage");
				}
				if (!jo.isNull("goodnum")) {
					int goodnum = jo.getInt("goodnum");
					// A count of zero or less leaves the button's previous label. For example,
					// goodnum 12 gives the good label followed by "(12)", and a later response
					// with goodnum 0 does not remove that suffix.
					if (goodnum > 0) {
						goodCommentsButton.setText(getResources().getString(
								R.string.information_comments_view_good_text)
								+ "(" + goodnum + ")");
					}
				}
				if (!jo.isNull("middlenum")) {
					int middlenum = jo.getInt("middlenum");
					if (middlenum > 0) {
						mediumCommentsButton
								.setText(getResources()
										.getString(
												R.string.information_comments_view_medium_text)
										+ "(" + middlenum + ")");
					}
				}
				if (!jo.isNull("badnum")) {
					int badnum = jo.getInt("badnum");
					if (badnum > 0) {
						badCommentsButton.setText(getResources().getString(
								R.string.information_comments_view_bad_text)
								+ "(" + badnum + ")");
					}
				}
				if (!jo.isNull("data")) {
					// Only a page after the first, with a non-empty list, passes the existing
					// items to the parser and installs the list it returns. Page 1, which every
					// tab switch requests, passes null, so the new tab's comments replace the old
					// tab's instead of mixing with them.
					if (currentPage > 1
							&& commentsAdapter.getItems() != null
							&& commentsAdapter.getItems().size() > 0) {
						List items = JsonParser.parseTradeRecords(
								jo.getJSONArray("data"),
								commentsAdapter.getItems());
						commentsAdapter.setItems(items);
						commentsAdapter.notifyDataSetChanged();
					} else {
						commentsAdapter.setItems(JsonParser
								.parseTradeRecords(jo.getJSONArray("data"),
										null));
						commentsAdapter.notifyDataSetChanged();
					}
				}
				// Reached whether or not "data" was present, so the footer always reflects the
				// freshly read paging values.
				AppUtils.updateFooterView(commentsList, loadingView,
						currentPage, totalPage);
				break;
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing required key ends here, and the list keeps whatever
			// items it already had.
			AppUtils.updateFooterView(commentsList, loadingView, totalPage,
					totalPage);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_comments_view_title_back_button:
			finish();
			break;
		case R.id.information_comments_view_good_comments:
			// Tapping the already selected tab sends no request. Resetting the page to 1 makes the
			// response take the replace branch in onSuccess.
			if (selectedTabId != R.id.information_comments_view_good_comments) {
				AppUtils.updateFooterView(commentsList, loadingView,
						totalPage, totalPage);
				selectedTabId = R.id.information_comments_view_good_comments;
				updateTabIndicators(v.getId());
				commentType = 1;
				currentPage = 1;
				services.startEvaluationList(this, this, currentPage,
						commentType, infoId);
			}
			break;
		case R.id.information_comments_view_medium_comments:
			if (selectedTabId != R.id.information_comments_view_medium_comments) {
				AppUtils.updateFooterView(commentsList, loadingView,
						totalPage, totalPage);
				selectedTabId = R.id.information_comments_view_medium_comments;
				updateTabIndicators(v.getId());
				commentType = 2;
				currentPage = 1;
				services.startEvaluationList(this, this, currentPage,
						commentType, infoId);
			}
			break;
		case R.id.information_comments_view_bad_comments:
			if (selectedTabId != R.id.information_comments_view_bad_comments) {
				AppUtils.updateFooterView(commentsList, loadingView,
						totalPage, totalPage);
				selectedTabId = R.id.information_comments_view_bad_comments;
				updateTabIndicators(v.getId());
				commentType = 3;
				currentPage = 1;
				services.startEvaluationList(this, this, currentPage,
						commentType, infoId);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.information_comments_view);

		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras, otherwise b is null and getInt throws. A missing
		// "id" key yields 0.
		infoId = b.getInt("id");
		titleBackButton = (Button) findViewById(R.id.information_comments_view_title_back_button);

		goodCommentsButton = (Button) findViewById(R.id.information_comments_view_good_comments);
		mediumCommentsButton = (Button) findViewById(R.id.information_comments_view_medium_comments);
		badCommentsButton = (Button) findViewById(R.id.information_comments_view_bad_comments);

		goodCommentsIndicator = (ImageView) findViewById(R.id.information_comments_view_good_comments_sel);
		mediumCommentsIndicator = (ImageView) findViewById(R.id.information_comments_view_medium_comments_sel);
		badCommentsIndicator = (ImageView) findViewById(R.id.information_comments_view_bad_comments_sel);

		commentsList = (ListView) findViewById(R.id.information_comments_view_list);

		titleBackButton.setOnClickListener(this);

		goodCommentsButton.setOnClickListener(this);
		mediumCommentsButton.setOnClickListener(this);
		badCommentsButton.setOnClickListener(this);

		commentsList.setOnScrollListener(scrollListener);

		commentsAdapter = new CommentListAdapter(this, itemClickListener);
		commentsList.setAdapter(commentsAdapter);
		// The transparent selector removes the default press highlight on rows.
		commentsList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Created once and reused by every AppUtils.updateFooterView call in this activity.
		loadingView = AppUtils.createFootLoadingView(this);

		// Paired with unbindService in onDestroy, so the binding lasts for the activity's whole
		// life.
		bindService(new Intent(this, CaldedorServices.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Although it is declared after onCreate, this initializer runs at construction, so the
	 * connection exists when bindService uses it.
	 */
	private ServiceConnection serviceConnection = new CommentsServiceConnection(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Commits what onResume staged under "infoCommts", pairing the two calls for each visible
		// period.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("infoCommts");
	}
}
