/*
 * Shows the items of one special topic in a list, with a footer view that reports loading state.
 * onCreate builds the UI from the intent extras name, id and spetopic, then binds
 * CaldedorServices. The item-click listener, scroll listener and service connection are separate
 * classes constructed with this activity, and several fields are package-visible rather than
 * private. Results arrive through the ResultListener callbacks: onSuccess merges type 4 pages into
 * specialInfo and the adapter, and both callbacks update the footer.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedor.adapter.InformationItemAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.model.Playlist;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialInformationActivity extends BaseActivity implements
		View.OnClickListener, ResultListener {
	// 返回按钮
	private Button backButton;
	ListView listView;
	InformationItemAdapter adapter;
	// 专题的名称
	private TextView titleName;
	// 专题ID
	int specialId;
	// 专题类型
	int topicType;
	Playlist specialInfo;

	CaldedorServices services;

	View stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_special_info_view);

		initUI();

		// BIND_AUTO_CREATE starts the service when needed. Each bind made here is paired with
		// unbindService in onDestroy.
		bindService(new Intent(this, CaldedorServices.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	private void initUI() {
		backButton = (Button) findViewById(R.id.home_special_info_view_back_button);
		listView = (ListView) findViewById(R.id.home_special_info_view_list);
		titleName = (TextView) findViewById(R.id.home_special_info_view_title_name);
		// 设置返回按钮监听
		backButton.setOnClickListener(this);
		// 设置Item点击监听
		listView.setOnItemClickListener(this.itemClickListener);

		// 设置滑动监听
		listView.setOnScrollListener(this.scrollListener);
		adapter = new InformationItemAdapter(this);

		listView.setAdapter(adapter);
		// A ColorDrawable of color 0 is fully transparent, so list rows show no highlight when
		// pressed.
		listView.setSelector(new ColorDrawable(0));

		stateView = AppUtils.createFootLoadingView(this);
		// getExtras() must be non-null, so the launching intent has to carry a bundle. An empty or
		// missing name keeps the title the layout already shows.
		String passedName = getIntent().getExtras().getString("name");
		if (!TextUtils.isEmpty(passedName)) {
			titleName.setText(passedName);
		}

		// Bundle.getInt returns 0 when a key is absent, so a missing id or spetopic becomes 0
		// rather than an error.
		specialId = getIntent().getExtras().getInt("id");

		topicType = getIntent().getExtras().getInt("spetopic");
	}

	/**
	 * Field initializers run when the object is constructed, before onCreate, so these listeners
	 * already exist when initUI attaches them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SpecialInformationItemClickListener(this);

	private AbsListView.OnScrollListener scrollListener = new SpecialInformationScrollListener(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_special_info_view_back_button:
			finish();
			break;
		}
	}

	private ServiceConnection serviceConnection = new SpecialInformationServiceConnection(this);

	@Override
	public final void onSuccess(String result, int activityType) {
		AppLog.debug("SpecialInformationView", "HTTP Result : " + result);
		try {
			JSONObject dataObject = new JSONObject(result);
			int serverState = dataObject.getInt("state");
			// Only state 0 counts as success. Any other state, and any JSONException, resets the
			// footer with size and mode 0.
			if (serverState == 0) {

				switch (activityType) {
				case 4: {
					// The first page creates specialInfo and gives its songs list to the adapter.
					// Later pages are parsed into the existing specialInfo object, and
					// notifyDataSetChanged then refreshes the list from it.
					if(specialInfo == null){
						specialInfo = JsonParser.parsePageResult(dataObject, specialInfo);
						adapter.setItems(specialInfo.songs);
					}else{
						JsonParser.parsePageResult(dataObject,
								specialInfo);
					}
					
					adapter.notifyDataSetChanged();

					break;
				}

				}

				// On success the footer is driven by the playlistSize and playlistMode of the
				// specialInfo built up so far.
				AppUtils.updateFooterView(listView, stateView,
						specialInfo.playlistSize, specialInfo.playlistMode);
			} else {
				AppUtils.updateFooterView(listView, stateView, 0, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			AppUtils.updateFooterView(listView, stateView, 0, 0);
		}
	}

	@Override
	public final void onError(int erroState) {
		AppUtils.updateFooterView(listView, stateView, 0, 0);

		// Error code -99 closes the screen. Any other code only resets the footer.
		if (erroState == -99) {
			finish();
		}
	}

}
