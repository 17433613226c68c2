/*
 * Shows the user's message settings as a list and saves them: onCreate binds CaldedorServices and
 * attaches an item click listener, a type 68 reply fills the list from its data array, and
 * saveSetting turns each entry into a Score and sends the list, with a type 70 reply confirming by
 * toast.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.SettingListAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.model.Score;
import com.caldedor.model.UserSetting;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettingActivity extends BaseActivity implements ResultListener {
	private 		ListView 				listView 						= null;
	ArrayList 									items 						= null;
	CaldedorServices 								services 					= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_setting);
		this.bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
		listView = (ListView) this.findViewById(R.id.message_setting_lisView);
		listView.setOnItemClickListener(new SettingItemClickListener(this));
	}
	private ServiceConnection serviceConnection = new SettingServiceConnection(this);
	@Override
	public final void onError(int type) {
		// Only error type -99 is handled, by closing the screen; other error types are ignored.
		switch (type)
		{
		case -99:
	    	this.finish();
	        break;
		}
	}
	@Override
	public final void onSuccess(String result, int type) {
        try
        {
        	JSONObject jobj = new JSONObject(result);
        	switch(type)
        	{
			case 68:
				if (!jobj.isNull("data"))
				{
					// The parsed list replaces items, and a new adapter is built on every type 68
					// reply.
					items = (ArrayList) ListParser.parseCategoryStatuses(jobj.getJSONArray("data"), items);
					listView.setAdapter(new SettingListAdapter(this, items));
				}
				break;
			case 70:
				Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
				break;
        	}
        }
        catch (JSONException ex)
        {
        	ex.printStackTrace();
        }
	}
	public void btnBack(View view)
	{
		finish();
	}
	public void blackList(View v) {
		startActivity(new Intent(this, MessageBlackListActivity.class));
	    // The settings screen is finished after the black list opens, so Back from that screen
	    // does not return here.
	    MessageSettingActivity.this.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(serviceConnection);
	}
	public void saveSetting(View v)
	{
		ArrayList<Score> scores = new ArrayList<Score>();
		// Nothing is sent while items is null or empty, for example before the type 68 reply
		// arrives.
		if (items != null && items.size() > 0)
		{
			// The cast requires every element to be a UserSetting; each one maps volume to wins
			// and fontSize to losses, in list order.
			for (UserSetting setting : (ArrayList<UserSetting>)items)
			{
				Score score = new Score();
				score.wins = setting.volume;
				score.losses = setting.fontSize;
				scores.add(score);
			}
			CaldedorServices.startSaveSystemMsgType(this, this, scores);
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
		UiHelper.stagePendingValue("MessageSetting");
	}
}
