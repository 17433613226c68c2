/*
 * Paged list of information items for the session's current reply, with user and menu buttons that
 * refresh state on HomeMainActivity. The constructor builds the view and wires
 * SpecialItemClickListener and SpecialScrollListener. attachServices requests page 1, and each
 * type 4 reply reaches onSuccess, which fills pageInfo and the adapter. pageInfo's playlistSize
 * and playlistMode then drive the loading footer and the scroll listener's next-page requests. A
 * failure, a non-zero state or a parse error updates the footer with zeros.
 */
package com.caldedor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.adapter.InformationItemAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.model.Playlist;
import com.caldedor.model.StallItem;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpecialInfoView extends BaseInfoView implements
		View.OnClickListener, ResultListener {

	/**
	 * Set by attachServices. The scroll listener uses it only after pageInfo exists, which needs a
	 * reply to the request made there, so it is set by then.
	 */
	CaldedorServices services;

	/**
	 * 根视图
	 */
	private View rootView;

	/**
	 * 用户按钮
	 */
	private Button userButton;

	/**
	 * 菜单按钮
	 */
	private Button menuButton;

	ListView listView;

	/**
	 * 标题
	 */
	private TextView titleView;

	InformationItemAdapter adapter;

	View loadingView;

	/**
	 * Null until the first successful type 4 reply; later pages are parsed into this same object.
	 */
	Playlist pageInfo;

	private AdapterView.OnItemClickListener itemClickListener = new SpecialItemClickListener(
			this);

	private AbsListView.OnScrollListener scrollListener = new SpecialScrollListener(this);

	public SpecialInfoView(Context context) {
		super("special");
		LayoutInflater inflater = LayoutInflater.from(context);
		this.rootView = inflater.inflate(R.layout.special_info_view, null);
		this.userButton = (Button) this.rootView
				.findViewById(R.id.special_info_view_user_button);
		this.menuButton = (Button) this.rootView
				.findViewById(R.id.special_info_view_menu_button);
		this.listView = (ListView) this.rootView
				.findViewById(R.id.special_info_view_list);
		this.titleView = (TextView) this.rootView
				.findViewById(R.id.special_info_view_title_name);
		// Without a non-empty replyText the title keeps the layout's text.
		if (!TextUtils.isEmpty(AppState.session.replyText)) {
			this.titleView.setText(AppState.session.replyText);
		}
		this.userButton.setOnClickListener(this);
		this.menuButton.setOnClickListener(this);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setOnScrollListener(this.scrollListener);
		this.adapter = new InformationItemAdapter(context);
		this.listView.setAdapter(this.adapter);
		// A ColorDrawable of color 0 is fully transparent, so pressed rows show no selector
		// highlight.
		this.listView.setSelector(new ColorDrawable(0));
		this.loadingView = AppUtils.createFootLoadingView(context);
	}

	@Override
	public final void attachServices(CaldedorServices services) {
		this.services = services;
		// Requests page 1 with a final true; SpecialScrollListener sends later pages with the same
		// arguments except the page number and a final false.
		this.services.startIndexListByTab(HomeMainActivity.instance, this, 1,
				AppState.session.replyId, "", -1, true);
	}

	@Override
	public final void onSuccess(String results, int type) {

		AppLog.debug("SpecialInformationView", "HTTP Result : " + results);
		try {
			JSONObject obj = new JSONObject(results);
			int state = obj.getInt("state");
			if (state == 0) {
				switch (type) {
				case 4:
					// The first reply creates pageInfo and gives its songs to the adapter. Later
					// replies are parsed into that object, whose songs the adapter already holds,
					// before notifyDataSetChanged redraws.
					if (this.pageInfo == null) {
						this.pageInfo = JsonParser.parsePageResult(obj, null);
						this.adapter.setItems(this.pageInfo.songs);
					} else {
						JsonParser.parsePageResult(obj, this.pageInfo);
					}
					this.adapter.notifyDataSetChanged();
					break;
				}
				// Passes the page counter and page limit that SpecialScrollListener also compares.
				AppUtils.updateFooterView(this.listView, this.loadingView,
						this.pageInfo.playlistSize, this.pageInfo.playlistMode);
			} else {
				AppUtils.updateFooterView(this.listView, this.loadingView, 0, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.updateFooterView(this.listView, this.loadingView, 0, 0);
		}
	}

	@Override
	public final void onError(int type) {
		AppUtils.updateFooterView(this.listView, this.loadingView, 0, 0);
	}

	/**
	 * Sets isReaded on the item only; the list is not redrawn here.
	 */
	public final void markItemRead(int position) {
		((StallItem) this.adapter.getItem(position)).isReaded = 1;
	}

	@Override
	public final View getView() {
		return this.rootView;
	}

	@Override
	public final void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.special_info_view_user_button:
			HomeMainActivity.instance.refreshRemoteState();
			break;
		case R.id.special_info_view_menu_button:
			HomeMainActivity.instance.refreshNetworkState();
			break;
		}
	}
}
