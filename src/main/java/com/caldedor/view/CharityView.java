/*
 * Shows a charity organisation's profile header and a paged list of its donation projects, loaded
 * through CaldedorServices. attachServices asks for page 1, and each response returns to onSuccess
 * or onError, which fill the header, merge the page into dataList and track currentPage, totalPage
 * and nextPage. CharityScrollListener reads those counters to request later pages, and
 * CharityItemClickListener opens a tapped item.
 */
package com.caldedor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.adapter.CharityViewAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CharityView extends BaseInfoView implements
		View.OnClickListener, ResultListener {

	private Button userButton;
	private Button menuButton;
	ListView listView;
	private ImageView headImage;
	private ImageView vipImage;
	private ImageView charityImage;
	private ImageView certifyImage;
	private TextView nameText;
	private TextView moneyText;
	private TextView peopleText;
	private TextView detailText;
	View footerView = null;
	private TextView loadingText;

	Context context;
	CaldedorServices services;
	private CharityViewAdapter adapter;

	/**
	 * Accumulated project items; null until the first response with a "data" array, and passed
	 * back into the parser for each later page.
	 */
	ArrayList dataList = null;
	private View rootView;

	int currentPage;
	int totalPage;
	/**
	 * Page the scroll listener may request next. It equals currentPage + 1 when no request is
	 * pending; before the first response it is 0, so the scroll guard fails.
	 */
	int nextPage;

	public CharityView(final Context context) {
		super("charity");
		this.context = context;
		footerView = AppUtils.createFootLoadingView(this.context);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.charity_view, null);
		listView = (ListView) rootView.findViewById(R.id.charity_view_listView);
		userButton = (Button) rootView
				.findViewById(R.id.charity_view_title_user_button);
		menuButton = (Button) rootView
				.findViewById(R.id.charity_view_title_menu_button);
		headImage = (ImageView) rootView
				.findViewById(R.id.charity_view_about_caldedor_head_img);
		vipImage = (ImageView) rootView
				.findViewById(R.id.charity_view_about_caldedor_head_vip);
		charityImage = (ImageView) rootView
				.findViewById(R.id.charity_view_about_caldedor_head_charity);
		certifyImage = (ImageView) rootView
				.findViewById(R.id.charity_view_about_caldedor_head_certify);
		nameText = (TextView) rootView
				.findViewById(R.id.charity_view_about_caldedor_head_name);
		moneyText = (TextView) rootView
				.findViewById(R.id.charity_view_about_caldedor_head_money_num);
		peopleText = (TextView) rootView
				.findViewById(R.id.charity_view_about_caldedor_head_people_num);
		detailText = (TextView) rootView
				.findViewById(R.id.charity_view_about_caldedor_head_detail_content);
		loadingText = (TextView) rootView
				.findViewById(R.id.charity_view_loading);

		userButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		listView.setOnItemClickListener(new CharityItemClickListener(this));
		listView.setOnScrollListener(new CharityScrollListener(this, (byte) 0));
	}

	/**
	 * Only requestId 103 is handled; the JSON is parsed first, so a malformed body or a missing
	 * "msg" or "state" key goes to the catch below.
	 */
	@Override
	public void onSuccess(String response, int requestId) {
		try {
			JSONObject jsonResult = new JSONObject(response);
			switch (requestId) {
			case 103:
				String msg = jsonResult.getString("msg");
				int state = jsonResult.getInt("state");
				if (state == 0) {

					// Every optional key is read only when isNull is false, which also covers a
					// missing key, so a partial response leaves the old values in place.
					if (!jsonResult.isNull("currentpage")) {
						this.currentPage = jsonResult
								.getInt("currentpage");
						// Resetting nextPage here re-arms CharityScrollListener: after page 2
						// arrives, nextPage is 3 again.
						this.nextPage = this.currentPage + 1;
					}

					if (!jsonResult.isNull("totalpage")) {
						this.totalPage = jsonResult
								.getInt("totalpage");
					}
					if (!jsonResult.isNull("logourl")) {
						String headPictureUrl = jsonResult
								.getString("logourl");
						// An empty logo URL falls back to the bundled charity image; a non-empty
						// one is made absolute by AppUtils.toServerUrl before loading.
						if (headPictureUrl != null && !headPictureUrl.equals("")) {
							String fullIconUrl = AppUtils
									.toServerUrl(headPictureUrl);
							ImageUtil.displayImage(fullIconUrl, headImage, null,
									null, true);
						}else {
							headImage.setImageResource(R.drawable.caldedor_charity);
						}
					}

					if (!jsonResult.isNull("name")) {
						nameText.setText(jsonResult.getString("name"));
					}

					if (!jsonResult.isNull("isvip")) {
						// Each badge is shown only for the value 1; any other number hides it.
						if (jsonResult.getInt("isvip") == 1) {
							vipImage.setVisibility(View.VISIBLE);
						}else {
							vipImage.setVisibility(View.GONE);
						}
					}

					if (!jsonResult.isNull("isphi")) {
						if (jsonResult.getInt("isphi") == 1) {
							charityImage.setVisibility(View.VISIBLE);
						}else {
							charityImage.setVisibility(View.GONE);
						}
					}

					if (!jsonResult.isNull("isauth")) {
						if (jsonResult.getInt("isauth") == 1) {
							certifyImage.setVisibility(View.VISIBLE);
						}else {
							certifyImage.setVisibility(View.GONE);
						}
					}

					if (!jsonResult.isNull("totalmoney")) {
						moneyText.setText("￥" + jsonResult.getString("totalmoney"));
					}

					if (!jsonResult.isNull("people")) {
						peopleText.setText(jsonResult.getInt("people") + "人次");
					}

					if (!jsonResult.isNull("intro")) {
						detailText.setText(jsonResult.getString("intro"));
					}

					if (!jsonResult.isNull("data")) {
						JSONArray dataArray = jsonResult
								.getJSONArray("data");
						// The parser gets the current list, and its return value replaces
						// dataList, so later pages build on what page 1 produced.
						dataList = ListParser
								.parseActivities(dataArray, dataList);
					}

					// Page 1 hides the loading text and creates the adapter, or shows a toast when
					// no items came back; later pages only notify the adapter created for page 1.
					if (this.currentPage == 1) {
						loadingText.setVisibility(View.GONE);
						if (dataList != null && dataList.size() != 0) {
							adapter = new CharityViewAdapter(context, dataList);
							listView.setAdapter(adapter);
						}else {
							Toast.makeText(context, "暂无捐款项目", Toast.LENGTH_LONG).show();
						}
					}else {
						adapter.notifyDataSetChanged();
					}
				}else {
					// A non-zero state shows the server's message and re-arms paging so the same
					// page can be requested again.
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					this.nextPage = this.currentPage + 1;
				}
				AppUtils.updateFooterView(listView, footerView, currentPage,
						totalPage);
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			// A malformed response is logged, the footer follows the last page counts, and the
			// scroll listener is re-armed so the page can be requested again.
			e.printStackTrace();
			this.nextPage = this.currentPage + 1;
			AppUtils.updateFooterView(listView, footerView, currentPage,
					totalPage);
		}
	}

	/**
	 * A failed request re-arms paging without changing currentPage, so scrolling to the end
	 * retries the page that failed.
	 */
	@Override
	public void onError(int requestId) {
		this.nextPage = this.currentPage + 1;
		AppUtils.updateFooterView(listView, footerView, currentPage,
				totalPage);
	}

	/**
	 * Must run before scrolling can load pages, because CharityScrollListener calls services; the
	 * page 1 request made here drives the first render.
	 */
	@Override
	public void attachServices(CaldedorServices services) {
		this.services = services;
		services.startFoundation(context, this, 1, true);
	}

	@Override
	public View getView() {
		return rootView;
	}

	/**
	 * The user button always opens the sliding menu, while the menu button toggles it open or
	 * closed.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.charity_view_title_user_button:
			HomeMainActivity.instance.getSlidingMenu().showMenu();
			break;
		case R.id.charity_view_title_menu_button:
			HomeMainActivity.instance.getSlidingMenu().toggle();
			break;
		default:
			break;
		}
	}

}
