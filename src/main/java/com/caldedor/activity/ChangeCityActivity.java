/*
 * Lets the user pick a city from a full list with a letter side bar, or search for one by name
 * through the bound CaldedorServices. Search replies come back to onSuccess as code 69, which
 * hides the side bar and switches the adapter into searching mode; showCities switches it back to
 * the full list. returnCity writes the chosen city into the launching intent and sets it as the
 * result. A letter-hint view is added straight to the window and must be removed in onDestroy,
 * where the service, bound through the application context, is also unbound. Any finger lift on
 * the screen drops focus from the search field and hides the keyboard.
 */
package com.caldedor.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.CityListAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.SideBar;
import com.caldedor.json.JsonParser;
import com.caldedor.model.TextSeparator;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeCityActivity extends BaseActivity implements
		OnClickListener, ResultListener {
	private Button backButton;
	private Button helpButton;
	private TextView positionHint;
	private ListView cityList;
	EditText searchInput;
	private Button searchButton;
	CityListAdapter adapter;
	SideBar sideBar;
	private WindowManager windowManager;
	Intent requestIntent;
	CaldedorServices services;
	List cities;
	TextSeparator selectedCity;
	boolean unlimited = false;
	private TextWatcher textWatcher = new ChangeCityTextWatcher(this);
	private OnItemClickListener itemClickListener = new ChangeCityItemClickListener(
			this);
	private ServiceConnection connection = new ChangeCityServiceConnection(this);

	final void hideKeyboard() {
		// The keyboard is hidden only when the input method reports itself active, and it is
		// detached from the search field's window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	// Hands the chosen city back to the caller as the activity result
	static void returnCity(ChangeCityActivity activity, String cityName, int cityId) {
		// The extras go into the launching intent itself, which then becomes the result with
		// RESULT_OK; this method does not finish the activity.
		activity.requestIntent.putExtra("city_name", cityName);
		activity.requestIntent.putExtra("city_id", cityId);
		activity.setResult(RESULT_OK, activity.requestIntent);
	}

	// Shows the full city list again instead of search results
	static void showCities(ChangeCityActivity activity, List list) {
		// The searching flag and the list are changed together before notify, so the adapter
		// redraws once in a single consistent mode.
		activity.adapter.setSearching(false);
		activity.adapter.setCities(list);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_city_title_back_button:
			finish();
			break;
		case R.id.change_city_search_btn:
			// An empty search box sends nothing; otherwise the reply arrives in onSuccess as code
			// 69.
			if (!TextUtils.isEmpty(searchInput.getText().toString())) {
				services.startSearchCity(ChangeCityActivity.this,
						(ResultListener) ChangeCityActivity.this, searchInput
								.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_city_view);
		// The launching intent is kept so that returnCity can reuse it to carry the result back.
		requestIntent = getIntent();
		cityList = (ListView) findViewById(R.id.change_city_all_list);
		sideBar = (SideBar) findViewById(R.id.change_city_sidebar);
		backButton = (Button) findViewById(R.id.change_city_title_back_button);
		helpButton = (Button) findViewById(R.id.change_city_title_help_button);
		searchInput = (EditText) findViewById(R.id.change_city_search_input_text);
		searchButton = (Button) findViewById(R.id.change_city_search_btn);
		searchInput.addTextChangedListener(textWatcher);
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cityList.setOnItemClickListener(itemClickListener);
		// The search field starts out not focusable by touch, and every ACTION_UP in
		// dispatchTouchEvent puts it back into that state.
		searchInput.setFocusableInTouchMode(false);
		searchInput.setOnTouchListener(new ChangeCityTouchListener(this));
		searchInput.setOnKeyListener(new ChangeCityKeyListener(this));
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		sideBar.setListView(cityList);
		positionHint = (TextView) LayoutInflater.from(this).inflate(
				R.layout.change_city_list_position, null);
		positionHint.setVisibility(View.INVISIBLE);
		// The hint floats over the app as a translucent window that takes neither focus nor
		// touches, so it never blocks the list or the side bar beneath it.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager.addView(positionHint, lp);
		sideBar.setHintView(positionHint);
		adapter = new CityListAdapter(this);
		// unlimited changes only when the extra is present; otherwise it stays false and the
		// adapter keeps its default GPS setting.
		if (requestIntent.getExtras() != null) {
			if (requestIntent.getExtras().containsKey("unlimited")) {
				unlimited = requestIntent.getExtras().getBoolean("unlimited");
				adapter.setShowGps(unlimited);
			}
		}
		cityList.setAdapter(adapter);
		new ChangeCityLoadTask(this).execute(0);
		Intent intent = new Intent(this, CaldedorServices.class);
		// Binding through the application context means the unbind in onDestroy must go through
		// that same context, or it would not match this binding.
		getApplication().bindService(intent, connection, Service.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The hint was added straight to the window manager, so it has to be removed here;
		// otherwise it would outlive the activity.
		windowManager.removeView(positionHint);
		getApplication().unbindService(connection);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Every finger lift anywhere on the screen clears the search field's focus and hides
			// the keyboard, and the event still goes on to the normal dispatch below.
			searchInput.setFocusableInTouchMode(false);
			searchInput.clearFocus();
			hideKeyboard();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final void onError(int error) {
		switch (error) {
		// An error code of -99 closes the screen; any other code is ignored.
		case -99:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(String response, int what) {
		AppLog.debug("ChangeCityActivity", "HTTP Result : " + response);
		try {
			JSONObject obj = new JSONObject(response);
			if (obj.getInt("state") == 0) {
				// Search results hide the side bar, because its letter index only fits the full
				// list, and put the adapter into searching mode.
				if (what == 69) {
					if (!obj.isNull("cities")) {
						List cs = JsonParser
								.parseCities(obj.getJSONArray("cities"));
						sideBar.setVisibility(View.GONE);
						adapter.setSearching(true);
						adapter.setCities(cs);
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				if (!obj.isNull("msg")) {
					Toast.makeText(this, obj.getString("msg"),
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name staged here is what commitPendingValue acts on in onPause.
		UiHelper.stagePendingValue("changeCity");
	}
}
