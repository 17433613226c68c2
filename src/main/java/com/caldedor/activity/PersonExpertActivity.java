/*
 * Shows a grid of selectable items loaded through the bound CaldedorServices and returns the
 * chosen ones to the caller. The service is bound in onCreate and, if that bind succeeded, unbound
 * in onDestroy. Results arrive through the ResultListener callbacks, where request id 102 with
 * state 0 fills the grid adapter. Pressing complete returns every adapter item whose price field
 * is 1.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.caldedor.adapter.SubscriptionKeyAdapter2;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.model.CartItem;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.sl.caldedor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonExpertActivity extends BaseActivity
		implements View.OnClickListener, ResultListener {
	private Button backButton;

	private Button completeButton;

	private GridView expertGrid;

	SubscriptionKeyAdapter2 expertAdapter;
	
	CaldedorServices services;

	private boolean serviceBound;

	private AdapterView.OnItemClickListener itemClickListener = new PersonExpertItemClickListener(this);

	/**
	 * Error type -99 closes the screen, and every other type is ignored.
	 */
	@Override
	public final void onError(int errorType) {
		if (errorType == -99) {
			this.finish();
			return;
		}
	}
	
	@Override
	public final void onSuccess(String result, int id) {
		AppLog.debug("PersonExpertActivity", "HTTP Result : " + result);
		try {
			JSONObject jsonResult = new JSONObject(result);
			int state = jsonResult.getInt("state");
			// State 0 means success. Any other state shows the response's "msg" as a long toast
			// when one is present. A missing "state" or malformed JSON throws JSONException, which
			// is only printed, so the grid stays as it was.
			if (state == 0) {
				switch (id) {
				case 102:					
					if (!jsonResult.isNull("data")) {						
						List<CartItem> items = JsonParser.parseStrongItems(jsonResult.getJSONArray("data"));
						expertAdapter.setItems(items);
						expertAdapter.notifyDataSetChanged();
					}
					break;
				default:

					break;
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

		case R.id.person_exper_view_title_back_button:
			finish();
			break;
		
		case R.id.person_exper_view_complete_btn:
			List<CartItem> items = expertAdapter.getItems();
			List<CartItem> result = new ArrayList<CartItem>();
			for(CartItem item : items){
				// A price of 1 marks an item as chosen. For example, items with prices 1, 0 and 1
				// return a list of two.
				if(item.price == 1){					
					result.add(item);					
				}
			}
			// The result reuses the launching intent, so its original extras travel back along
			// with "exper". The list is cast because ArrayList is Serializable, and the cast picks
			// the Serializable overload of putExtra.
			Intent intent = this.getIntent();
			intent.putExtra("exper", (Serializable)result);
			this.setResult(RESULT_OK,intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_exper_view);

		backButton = (Button) findViewById(R.id.person_exper_view_title_back_button);
		completeButton = (Button)findViewById(R.id.person_exper_view_complete_btn);
		expertGrid = (GridView) findViewById(R.id.sperson_exper_view_keys_grid);
		expertGrid.setOnItemClickListener(itemClickListener);
		expertAdapter = new SubscriptionKeyAdapter2(this);
		expertGrid.setAdapter(expertAdapter);

		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		
		Intent intent = new Intent(this,CaldedorServices.class);
		serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
		
	}

	/**
	 * This is initialized at construction, so it is already set when onCreate binds with it, even
	 * though it is declared below.
	 */
	private ServiceConnection serviceConnection = new PersonExpertServiceConnection(this);
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding is skipped when the bind in onCreate did not succeed.
		if(serviceBound){
			serviceBound = false;
			unbindService(serviceConnection);
		}
	}
}
