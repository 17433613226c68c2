/*
 * Shows one duty's details and lets the user claim it. onCreate reads the DutyInfo extra, sets the
 * level text and the claim button's look, then binds CaldedorServices. Results for the duty list
 * (code 58) and for a claim (code 59) both arrive in onSuccess. Claiming takes two steps: the
 * claim button opens DutySpecificWarnDialogActivity, and only a RESULT_OK from it makes
 * onActivityResult call startGetTask.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.DutySpecificAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.model.DutyInfo;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DutySpecificAvtivity extends BaseActivity implements
		ResultListener {
	private TextView levelText = null;
	private Button claimButton = null;
	private ListView listView = null;
	private ImageView helpImage = null;
	private ImageView toolImage = null;
	Intent warnDialogIntent = null;
	DutyInfo dutyInfo = null;
	/**
	 * Starts null and stays so until a code-58 response carries a non-null data field; it is then
	 * replaced by whatever ListParser.parseTasks returns for the current list.
	 */
	private ArrayList dutyList = null;
	/**
	 * Only read in this class, by onActivityResult; nothing here assigns it.
	 */
	CaldedorServices services = null;
	private ServiceConnection serviceConnection = new DutySpecificServiceConnection(
			this);

	@Override
	public final void onError(int arg0) {
		// Only -99 closes the screen; any other code is ignored and the loading view stays
		// visible, since only onSuccess hides it.
		if (arg0 == -99) {
			finish();
		}
	}

	@Override
	public final void onSuccess(String arg0, int arg1) {
		// Hidden before parsing, so the loading view goes away even when the response is not valid
		// JSON.
		findViewById(R.id.duty_specific_loading).setVisibility(View.GONE);
		try {
			JSONObject obj = new JSONObject(arg0);
			switch (arg1) {
			case 58:
				// A missing or null data field leaves dutyList as it was, so an adapter is set
				// only if some response has filled it.
				if (!obj.isNull("data")) {
					JSONArray array = obj.getJSONArray("data");
					dutyList = (ArrayList) ListParser.parseTasks(array,
							(List) dutyList);
				}
				if (dutyList != null) {
					listView.setAdapter(new DutySpecificAdapter(this, dutyList));
				}
				break;
			case 59:
				Toast.makeText(DutySpecificAvtivity.this, "任务领取成功",
						Toast.LENGTH_LONG).show();
				// After a successful claim the button is greyed and made unclickable, then the
				// duty_real action is broadcast, followed by the duty action.
				claimButton.setBackgroundResource(R.drawable.btn_grey_default);
				claimButton.setText("已领取");
				claimButton.setClickable(false);
				Intent dutyRealIntent = new Intent();
				dutyRealIntent.setAction("caldedor.cyh.duty_real");
				Intent dutyIntent = new Intent();
				dutyIntent.setAction("caldedor.cyh.duty");
				sendBroadcast(dutyRealIntent);
				sendBroadcast(dutyIntent);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.duty_specific_back_btn:
			DutySpecificAvtivity.this.finish();
			break;
		case R.id.duty_specific_get_btn:
			warnDialogIntent = new Intent(DutySpecificAvtivity.this,
					DutySpecificWarnDialogActivity.class);
			// The dialog receives the duty's grade. Request code 1 is not checked when the result
			// comes back.
			warnDialogIntent.putExtra("taskGrade", dutyInfo.taskGrade);
			startActivityForResult(warnDialogIntent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK from any request starts the claim, whose answer comes back to onSuccess with
		// code 59.
		if (resultCode == RESULT_OK) {
			services.startGetTask(DutySpecificAvtivity.this,
					DutySpecificAvtivity.this, dutyInfo.taskGrade);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duty_specific);
		Bundle bundle = getIntent().getExtras();
		dutyInfo = (DutyInfo) bundle.getSerializable("info");
		levelText = (TextView) findViewById(R.id.duty_specific_level);
		levelText.setText(dutyInfo.level);
		claimButton = (Button) findViewById(R.id.duty_specific_get_btn);
		// state 0 means the duty is still claimable. Any other value shows the button grey
		// and unclickable.
		if (dutyInfo.state == 0)
			claimButton.setBackgroundResource(R.drawable.btn_green);
		else {
			claimButton.setBackgroundResource(R.drawable.btn_grey_default);
			claimButton.setClickable(false);
		}
		listView = (ListView) findViewById(R.id.duty_specific_listView);
		helpImage = (ImageView) findViewById(R.id.duty_specific_help_img);
		toolImage = (ImageView) findViewById(R.id.duty_specific_tool_img);
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the tool extra is absent, so the tool image is shown unless the
		// extra is exactly 1.
		int tool = extras.getInt("tool");
		if (tool == 1) {
			toolImage.setVisibility(View.GONE);
		} else {
			toolImage.setVisibility(View.VISIBLE);
		}
		// Bound here for the activity's whole life and unbound in onDestroy.
		bindService(new Intent(this, CaldedorServices.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	};

	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	};

	protected void onResume() {
		super.onResume();
		// stagePendingValue here and commitPendingValue in onPause bracket each visible period
		// under the DutySpecific tag.
		UiHelper.stagePendingValue("DutySpecific");
	};

	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so the listeners are set again each time the screen comes back.
		helpImage.setOnClickListener(new DutySpecificHelpClickListener(this));
		toolImage.setOnClickListener(new DutySpecificBackClickListener(this));
	};
}
