/*
 * Shows hot search keywords as shuffled rows of three and two, and reshuffles them when the device
 * is shaken. onCreate binds CaldedorServices, and HotServiceConnection starts the request once
 * bound. The type 109 reply arrives in onSuccess, which appends its keywords, groups them and
 * installs a new SearchHotAdapter. The accelerometer listener lives from onCreateView to
 * onDestroyView, while the keyword list outlives the view. onSuccess writes to titleText and
 * listView, so it expects onCreateView to have run first.
 */
package com.caldedor.view;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.SearchHotAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotFragment extends Fragment implements ResultListener {

	private String logTag = "SearchHotFragment";

	Context context;

	CaldedorServices services;

	int sensorType;

	// 声明sensor管理
	private SensorManager sensorManager;
	// 声明定义硬件部分
	Vibrator vibrator;

	private ShakeListener shakeListener;

	/**
	 * Accumulates keywords across replies and is not cleared anywhere in this class; ShakeListener
	 * reads it to choose between reshuffling and re-requesting.
	 */
	ArrayList keywords = new ArrayList();

	private KeywordCallback callback;

	private ServiceConnection serviceConnection = new HotServiceConnection(this);

	public SearchHotFragment(Context context, KeywordCallback callback) {

		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(context, CaldedorServices.class);
		context.bindService(intent, serviceConnection, context.BIND_AUTO_CREATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug(logTag, "life cycle：：onCreateView");

		sensorManager = (SensorManager) context
				.getSystemService(context.SENSOR_SERVICE);
		vibrator = (Vibrator) context
				.getSystemService(context.VIBRATOR_SERVICE);

		shakeListener = new ShakeListener(this);
		sensorManager.registerListener(shakeListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		View view = inflater.inflate(R.layout.search_hot_fragment, null);

		titleText = (TextView) view
				.findViewById(R.id.search_hot_fragment_textview);

		listView = (ListView) view.findViewById(R.id.search_hot_fragment_list);

		// ---摇一摇的数据
		if (keywords.size() > 0) {

			// Keywords kept from an earlier view are regrouped here, because no new request is
			// made when only the view is recreated.
			titleText.setText(R.string.search_hot_fragment_yaoyiyao_title);

			ArrayList rows = this.groupKeywords(keywords);
			adapter = new SearchHotAdapter(context, callback);
			adapter.setRows(rows);
			listView.setAdapter(adapter);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unbindService(serviceConnection);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppLog.debug(logTag, "life cycle：：onDestroyView");
		if (sensorManager != null) {
			sensorManager.unregisterListener(shakeListener);
			sensorManager = null;
			vibrator = null;
			shakeListener = null;
		}
	}

	// 取至多15个互不相同的随机下标（1..size）
	private static byte[] randomIndices(int size) {
		// Length is size capped at 15 and floored at 0; for size 4 the result holds 1..4 in random
		// order, and for size 20 it holds fifteen distinct values from 1..20.
		byte[] indices = new byte[Math.max(0, Math.min(15, size))];
		Random random = new Random();
		for (int count = 0, total = indices.length; count < total; count++) {
			int checked = 0;
			byte index = (byte) (Math
					.abs(random.nextInt())
					% size + 1);
			while (checked < count) {
				if (indices[checked] == index) {
					break;
				}
				checked++;
			}
			// A duplicate decrements count so the loop's increment retries the same slot; the
			// array is no longer than size, so enough distinct values exist to fill every slot.
			if (checked < count) {
				// 重复则重新取这一位
				count--;
			} else {
				indices[count] = index;
			}
		}
		for (int position = 0, length = indices.length; position < length; position++) {
			System.out.println(position + "->" + indices[position]);
		}
		return indices;
	}

	// 按随机顺序把关键词交替分成3个、2个一行
	static ArrayList<ArrayList<String>> groupKeywords(ArrayList keywordList) {
		ArrayList row = new ArrayList();
		ArrayList rows = new ArrayList();
		boolean threeInRow = true;
		// Passing size - 1 draws indices from 1..size-1, so the keyword at position 0 is never
		// chosen and at most 15 are used.
		byte[] indices = SearchHotFragment.randomIndices(keywordList.size() - 1);
		for (int position = 0, length = indices.length; position < length; position++) {
			String keyword = (String) keywordList.get(indices[position]);
			// A row is flushed only when the next keyword arrives and finds it full, after which
			// the target size flips between 3 and 2.
			if (threeInRow) {
				if (row.size() == 3) {
					rows.add(new ArrayList(row));
					row.clear();
					threeInRow = false;
				}
				row.add(keyword);
			} else {
				if (row.size() == 2) {
					rows.add(new ArrayList(row));
					row.clear();
					threeInRow = true;
				}
				row.add(keyword);
			}
		}
		// 适配器按满行（3个、2个）取词，不满的末行不显示
		if (row.size() == (threeInRow ? 3 : 2)) {
			rows.add(new ArrayList(row));
			row.clear();
		}
		return rows;
	}

	private TextView titleText;
	private ListView listView;

	SearchHotAdapter adapter;

	@Override
	public final void onSuccess(String results, int type) {

		AppLog.debug(logTag, "params：：" + results);

		try {
			JSONObject jsonObject = new JSONObject(results);
			switch (type) {
			// Only type 109 is handled; state 0 selects the first title and any other state the
			// second.
			case 109:
				if (jsonObject.getInt("state") == 0) {
					titleText
							.setText(R.string.search_hot_fragment_yaoyiyao_title);
				} else {
					titleText
							.setText(R.string.search_hot_fragment_yaoyiyao_title_two);
				}
				if (!jsonObject.isNull("keywordlist")) {
					JSONArray arr = jsonObject.getJSONArray("keywordlist");

					for (int i = 0; i < arr.length(); i++) {

						JSONObject json = arr.getJSONObject(i);
						String keyword = json.getString("keyword");
						// Appended to the existing keywords, so a repeated reply adds its words
						// again.
						keywords.add(keyword);
					}

					ArrayList rows = groupKeywords(keywords);

					AppLog.errorMessage("yujian", rows.toString());

					adapter = new SearchHotAdapter(context, callback);
					adapter.setRows(rows);
					listView.setAdapter(adapter);

				}
				if (!jsonObject.isNull("msg")) {
					if (!jsonObject.getString("msg").equals("")) {
						Toast.makeText(context, jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		} catch (JSONException e) {
			// Parse errors are only printed; keywords appended before the failure stay in the
			// list.
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int type) {
	}

}
