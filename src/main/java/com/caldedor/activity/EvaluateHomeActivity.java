/*
 * Shows a paged list of evaluations that the user filters by direction (to-you or to-me, picked
 * from a popup under the title), by rating (good, middle or bad rows) and by optional search
 * criteria returned from EvaluateSearchActivity. Each filter change calls initCountSize to clear
 * the paging state and the list, then asks the service's startEvaluation for the next page. The
 * reply arrives in onSuccess as event 52, which stores the server's paging numbers, updates the
 * three count labels, and either appends rows or builds a new adapter. onCreate binds
 * CaldedorServices through a connection object, and also registers a scroll listener and a
 * broadcast receiver; each is given this activity.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.EvaluateListAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateHomeActivity extends BaseActivity implements
		View.OnClickListener, ResultListener {

	private RelativeLayout goodLayout = null;
	private RelativeLayout badLayout = null;
	private RelativeLayout middleLayout = null;

	private TextView titleView = null;

	/**
	 * Exactly one of these three markers is visible at a time, and onClick reads its visibility to
	 * tell which rating filter is current.
	 */
	private ImageView goodImage = null;
	private ImageView middleImage = null;
	private ImageView badImage = null;

	private Button searchButton = null;
	private Button backButton = null;

	private PopupWindow filterPopup = null;

	private Intent searchIntent = null;

	ListView listView = null;

	private EvaluateListAdapter adapter = null;

	/**
	 * A null list means no page has loaded since the last reset, so the next data reply builds a
	 * new adapter instead of appending.
	 */
	private ArrayList evaluations = null;

	/**
	 * Sent with every request: target 2 for the to-you view and 1 for the to-me view; type 1, 2
	 * and 3 match the good, middle and bad rows.
	 */
	int evaluateTarget = 1;
	int evaluateType = 1;

	private int totalSize = 0;

	/**
	 * Pre-incremented just before each fresh request, so a reset to 0 makes that request ask for
	 * page 1; onSuccess then overwrites it with the server's currentpage.
	 */
	int currentPage = 0;

	private int pageSize = 0;

	int totalPage = 0;

	private EvaluateHomeReceiver resultReceiver = null;

	private IntentFilter receiverFilter = null;

	private TextView loadingView = null;

	/**
	 * The page after the last one answered; onSuccess and onError both set it to currentPage + 1.
	 */
	int nextPage = 1;

	private TextView goodText = null;
	private TextView middleText = null;
	private TextView badText = null;

	View footerView = null;

	/**
	 * Clears all paging counters back to their start values and shows the loading text. It empties
	 * the list and notifies the adapter before dropping the list, so the ListView shows no stale
	 * rows while the new request runs. The adapter itself is kept and stays attached.
	 */
	void initCountSize() {
		totalSize = 0;
		currentPage = 0;
		pageSize = 0;
		totalPage = 0;
		nextPage = 1;

		loadingView.setVisibility(View.VISIBLE);

		if (evaluations != null) {
			evaluations.removeAll(evaluations);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			evaluations = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluate_home_back_btn: {
			finish();
		}
			break;
		// Switching direction also resets the rating to good, so the good marker is shown whatever
		// rating was selected before.
		case R.id.evaluate_home_pop_txt_to_you: {
			initCountSize();

			evaluateType = 1;
			evaluateTarget = 2;

			goodImage.setVisibility(View.VISIBLE);
			middleImage.setVisibility(View.GONE);
			badImage.setVisibility(View.GONE);

			// send request

			services.startEvaluation(this, this, ++currentPage, evaluateTarget,
					evaluateType, null, null, null, true);

			// update textview
			titleView.setText(R.string.evaluate_home_txt_to_you);

			filterPopup.dismiss();
		}
			break;
		case R.id.evaluate_home_pop_txt_to_me: {
			initCountSize();

			evaluateType = 1;
			evaluateTarget = 1;

			goodImage.setVisibility(View.VISIBLE);
			middleImage.setVisibility(View.GONE);
			badImage.setVisibility(View.GONE);

			// send request

			services.startEvaluation(this, this, ++currentPage, evaluateTarget,
					evaluateType, null, null, null, true);

			// update textview
			titleView.setText(R.string.evaluate_home_txt_to_me);

			filterPopup.dismiss();
		}
			break;

		// A new popup is inflated on every title tap, with the all option and its divider hidden;
		// its two buttons send their clicks back to this onClick, which dismisses the popup. The
		// popup is 250dp wide, focusable, and shown 25dp left of the title.
		case R.id.evaluate_home_title: {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(
					R.layout.evaluate_home_popupwindow, null, false);

			layout.findViewById(R.id.evaluate_home_pop_txt_all).setVisibility(
					View.GONE);
			layout.findViewById(R.id.evaluate_home_pop_txt_all_line_img)
					.setVisibility(View.GONE);

			Button buttonToYou = (Button) layout
					.findViewById(R.id.evaluate_home_pop_txt_to_you);
			Button buttonToMe = (Button) layout
					.findViewById(R.id.evaluate_home_pop_txt_to_me);

			buttonToYou.setOnClickListener(this);
			buttonToMe.setOnClickListener(this);

			filterPopup = new PopupWindow( layout,
					AppUtils.dipToPx(this, 250), LinearLayout.LayoutParams.WRAP_CONTENT, true);
			filterPopup.setOutsideTouchable(true);
			// A background drawable is needed for the outside-touch setting to close the popup.
			filterPopup.setBackgroundDrawable(new BitmapDrawable());

			filterPopup.showAsDropDown(titleView, AppUtils.dipToPx(this, -25),
					0);

		}
			break;

		case R.id.evaluate_home_search: {
			searchIntent = new Intent(this, EvaluateSearchActivity.class);
			// Request code 2 is the one onActivityResult checks to apply the search criteria.
			startActivityForResult(searchIntent, 2);
		}
			break;
		case R.id.evaluate_home_good_layout: {
			// send request to update listview
			if (goodImage.getVisibility() != View.VISIBLE) {
				initCountSize();

				evaluateType = 1;

				// Rating switches pass null for the dates and the text, so any criteria applied
				// from the search screen are dropped here.
				services.startEvaluation(this, this, ++currentPage,
						evaluateTarget, evaluateType, null, null, null, true);

				goodImage.setVisibility(View.VISIBLE);
				middleImage.setVisibility(View.GONE);
				badImage.setVisibility(View.GONE);
			}
		}
			break;
		case R.id.evaluate_home_middle_layout: {
			if (middleImage.getVisibility() != View.VISIBLE) {
				initCountSize();
				evaluateType = 2;

				services.startEvaluation(this, this, ++currentPage,
						evaluateTarget, evaluateType, null, null, null, true);

				middleImage.setVisibility(View.VISIBLE);
				goodImage.setVisibility(View.GONE);
				badImage.setVisibility(View.GONE);
			}
		}
			break;
		case R.id.evaluate_home_bad_layout: {
			if (badImage.getVisibility() != View.VISIBLE) {
				initCountSize();
				evaluateType = 3;

				services.startEvaluation(this, this, ++currentPage,
						evaluateTarget, evaluateType, null, null, null, true);

				badImage.setVisibility(View.VISIBLE);
				middleImage.setVisibility(View.GONE);
				goodImage.setVisibility(View.GONE);
			}
		}
			break;
		default:
			break;
		}
	}

	CaldedorServices services;

	private ServiceConnection serviceConnection = new EvaluateHomeServiceConnection(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.evaluate_home);
		
		footerView = AppUtils.createFootLoadingView(this);

		goodLayout = (RelativeLayout) findViewById(R.id.evaluate_home_good_layout);
		goodLayout.setOnClickListener(this);

		badLayout = (RelativeLayout) findViewById(R.id.evaluate_home_bad_layout);
		badLayout.setOnClickListener(this);

		middleLayout = (RelativeLayout) findViewById(R.id.evaluate_home_middle_layout);
		middleLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.evaluate_home_title);
		titleView.setOnClickListener(this);

		goodImage = (ImageView) findViewById(R.id.evaluate_home_good_img);
		middleImage = (ImageView) findViewById(R.id.evaluate_home_middle_img);
		badImage = (ImageView) findViewById(R.id.evaluate_home_bad_img);

		searchButton = (Button) findViewById(R.id.evaluate_home_search);
		searchButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.evaluate_home_back_btn);
		backButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.evaluate_home_listView);

		loadingView = (TextView) findViewById(R.id.evaluate_home_loading);
		
		goodText = (TextView) findViewById(R.id.evaluate_home_good_txt);
		middleText = (TextView) findViewById(R.id.evaluate_home_middle_txt);
		badText = (TextView) findViewById(R.id.evaluate_home_bad_txt);

		bindService(new Intent(this, CaldedorServices.class), serviceConnection,
				Context.BIND_AUTO_CREATE);

		listView.setOnScrollListener(new EvaluateHomeScrollListener(this));

		resultReceiver = new EvaluateHomeReceiver(this);

		receiverFilter = new IntentFilter();
		// This is the action that EvaluateOnlyEvaluateActivity broadcasts after a rating is
		// submitted successfully.
		receiverFilter.addAction("caldedor.cyh.evaluate_home");

		registerReceiver(resultReceiver, receiverFilter);
	}

	@Override
	public void onSuccess(String resultString, int enventType) {
		// The loading text is hidden on every success, even if the JSON below fails to parse.
		loadingView.setVisibility(View.GONE);

		JSONObject object = null;

		try {
			object = new JSONObject(resultString);

			switch (enventType) {
			case 52: {

				// Each key is read only when present and non-null, so a key missing from the reply
				// keeps its earlier value. For example, currentpage 3 sets nextPage to 4, and
				// goodnum 7 shows 好评(7).
				if (!object.isNull("totalsize")) {
					totalSize = object.getInt("totalsize");
				}

				if (!object.isNull("currentpage")) {
					currentPage = object.getInt("currentpage");
					nextPage = currentPage + 1;
				}

				if (!object.isNull("pagesize")) {
					pageSize = object.getInt("pagesize");
				}

				if (!object.isNull("totalpage")) {
					totalPage = object.getInt("totalpage");
				}

				if (!object.isNull("goodnum")) {

					int num = object.getInt("goodnum");

					goodText.setText("好评(" + num + ")");
				}

				if (!object.isNull("middlenum")) {
					int num = object.getInt("middlenum");

					middleText.setText("中评(" + num + ")");
				}

				if (!object.isNull("badnum")) {
					int num = object.getInt("badnum");

					badText.setText("差评(" + num + ")");
				}

				if (!object.isNull("data")) {

					// With rows already loaded, the existing list goes to parseStallRecords and
					// the result replaces it. On the first page, a null result means there are no
					// evaluations, so a toast is shown and no adapter is made.
					if (evaluations != null) {
						evaluations = (ArrayList) ListParser.parseStallRecords(
								object.getJSONArray("data"), evaluations);
						adapter.notifyDataSetChanged();
					} else {
						evaluations = (ArrayList) ListParser.parseStallRecords(
								object.getJSONArray("data"), evaluations);

						if (evaluations == null) {
							Toast.makeText(this, "没有评价", Toast.LENGTH_LONG)
									.show();
						} else {
							// The adapter receives the current target so it can render rows by
							// direction.
							adapter = new EvaluateListAdapter(this,
									evaluations, evaluateTarget);
							listView.setAdapter(adapter);
						}
					}
				}
				
				// The footer is refreshed from the current and total page after every event 52
				// reply, including one without a data key.
				AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);

			}
				break;
			}

		} catch (JSONException e) {
			// Malformed JSON is only printed, so the list and counters stay as they were before
			// the call.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int enventType) {
		AppUtils.updateFooterView(listView, footerView, currentPage, totalPage);
		// A failed page load lets the next scroll ask for the same page again.
		nextPage = currentPage + 1;
		
		// Event -99 closes the screen.
		if (enventType == -99) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// The search result resets paging, raising currentPage from 0 to 1 for the first
				// page. It keeps the current target and rating and sends the returned start date,
				// end date and text extras.
				initCountSize();

				currentPage++;

				services.startEvaluation(this, this, currentPage,
						evaluateTarget, evaluateType, data.getExtras()
								.getString("startDate"), data.getExtras()
								.getString("endDate"), data.getExtras()
								.getString("text"), true);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Staged on each resume and committed in onPause, so the two calls pair up for each
		// visible period.
		UiHelper.stagePendingValue("EvaluateHome");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver and the service binding set up in onCreate.
		unregisterReceiver(resultReceiver);
		unbindService(serviceConnection);
	}

}
