/*
 * Lists entries parsed from a service response, with the service bound in onCreate and unbound in
 * onDestroy. Every successful response with a "data" array replaces the adapter's items, whatever
 * the request id. A failed state shows "msg" as a toast.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.PersonStatusAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.sl.caldedor.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonStatusActivity extends BaseActivity implements View.OnClickListener, ResultListener {
	private Button backButton;
	
	private ListView statusList;
	
	PersonStatusAdapter statusAdapter;
	
	Intent intent;
	
	CaldedorServices services;
	
	private AdapterView.OnItemClickListener itemClickListener = new PersonStatusItemClickListener(this);
	
	@Override
	public final void onError(int errorType) {
		// Error type -99 closes the screen, and other types are ignored.
		if (errorType == -99) {
			this.finish();
			return;
		}
	}
	
	@Override
	public final void onSuccess(String result, int id) {
		AppLog.debug("PersonStatusActivity", "HTTP Result : " + result);
		try {
			JSONObject jsonResult = new JSONObject(result);
			int state = jsonResult.getInt("state");
			// The id is not checked, so any state-0 response with data is treated as the identity
			// list.
			if (state == 0) {
				if(!jsonResult.isNull("data")){
					// A JSONException from parsing is caught below and only printed, the same as
					// one caused by a missing "state".
					List items = JsonParser.parseIdentities(jsonResult.getJSONArray("data"));
					statusAdapter.setItems(items);
					statusAdapter.notifyDataSetChanged();
				}			
			} else {
				
				if (!jsonResult.isNull("msg")) {
					Toast.makeText(this, jsonResult.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.pserson_status_view_title_back_button:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_status_view);
		// Keeps the launching intent. Inside onCreate, the local intent declared below for the
		// bind shadows this field.
		intent = this.getIntent();
		backButton = (Button) findViewById(R.id.pserson_status_view_title_back_button);
		statusList = (ListView)findViewById(R.id.person_status_view_list);
		statusList.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(this);
		statusAdapter = new PersonStatusAdapter(this);		
		statusList.setAdapter(statusAdapter);
		Intent intent = new Intent(this,CaldedorServices.class);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}
	
	/**
	 * This is set at construction, so it is non-null both when onCreate binds with it and when
	 * onDestroy checks it.
	 */
	private ServiceConnection serviceConnection = new PersonStatusServiceConnection(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The binding from onCreate is released whether or not the service has connected.
		if(serviceConnection != null){
			unbindService(serviceConnection);
		}
	}
}
