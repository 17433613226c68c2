/*
 * Shows a list of tasks in a ListView fed by a reply from the bound CaldedorServices. onSuccess
 * hides the loading label and parses the data array into dutyList. It then sets a DutyHomeAdapter
 * over the list, or shows a no-data toast when no list exists. The service is bound and the
 * broadcast receiver registered in onCreate, and both are released in onDestroy. Item taps and the
 * help image are handled by listener classes.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.DutyHomeAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists tasks that can be taken, loaded by op 57. It also listens for the "caldedor.cyh.duty"
 * broadcast.
 */
public class DutyActivity extends BaseActivity implements ResultListener {
	private ListView listView = null;
	private ImageView helpImage = null;
	/**
	 * Replaced by each op 57 reply that carries data. It stays as it was when data is null, so an
	 * older list can be shown again.
	 */
	ArrayList dutyList = null;
	CaldedorServices service = null;
private DutyReceiver receiver = null;
private IntentFilter filter = null;
	
	void hideLoadView() {
		findViewById(R.id.duty_home_loading).setVisibility(View.GONE);
	}

	@Override
	public final void onError(int code) {
		// Code -99 closes the screen; other error codes are ignored.
		if (code == -99) {
			finish();
		}
	}

	@Override
	public final void onSuccess(String result, int opType) {
		//隐藏加载label
		findViewById(R.id.duty_home_loading).setVisibility(View.GONE);
		try {
			JSONObject json = new JSONObject(result);
			switch (opType) {
			case 57:
				
				 if (!json.isNull("data")) {
					 
			        	
					  JSONArray jsonArray=json.getJSONArray("data");
					   
			        	dutyList =  (ArrayList) ListParser.parseTasks(jsonArray,null);
			         }
				// A null dutyList here means no data has arrived, either now or earlier.
				if (dutyList != null) {
					listView.setAdapter(new DutyHomeAdapter(this,dutyList));
				} else {
					Toast.makeText(this, "没有数据", Toast.LENGTH_LONG).show();
				}
			default:
				break;
			}
		} catch (JSONException e) {
			// A malformed reply is only logged; the loading label is already hidden by then.
			e.printStackTrace();
		}

	}

	/*
	 * 点击事件
	 */
	public void click(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duty_home);
		// 获得帮助图片
		helpImage = (ImageView) findViewById(R.id.duty_home_help_img);
		helpImage.setOnClickListener(new DutyHelpClickListener());
		// 获得listView
		listView = (ListView) findViewById(R.id.duty_home_listView);
		listView.setOnItemClickListener(new DutyItemClickListener(this));
		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		receiver = new DutyReceiver(this);
		filter = new IntentFilter();
		filter.addAction("caldedor.cyh.duty");
		// Registered for the activity's lifetime and unregistered in onDestroy before the service
		// is unbound.
		registerReceiver(receiver, filter);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		this.unbindService(serviceConnection);
	}
	

    protected void onPause() {
    	super.onPause();
    	
    	UiHelper.commitPendingValue();
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		UiHelper.stagePendingValue("duty");
    }
	
	
	
	//处理业务事务
		private ServiceConnection serviceConnection = new DutyServiceConnection(this);
	
	//帮助监听器
	class DutyHelpClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Starts the help page without a helpUrl extra.
			startActivity(new Intent(DutyActivity.this,
					DutyHelpActivity.class));
		}
	}
}
