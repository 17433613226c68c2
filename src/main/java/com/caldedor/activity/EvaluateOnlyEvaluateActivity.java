/*
 * Lets the user rate a stall as good, middle or bad, preselected from the launch extra addPoints,
 * and submits the rating through the bound CaldedorServices. A successful reply (event 53) shows a
 * toast, broadcasts the action EvaluateHomeActivity listens for, returns RESULT_OK with an ok
 * extra and closes.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class EvaluateOnlyEvaluateActivity extends BaseActivity implements
		ResultListener {

	private RadioButton goodButton = null;
	private RadioButton middleButton = null;
	private RadioButton badButton = null;

	CaldedorServices services = null;
	private ServiceConnection serviceConnection = new EvaluateOnlyServiceConnection(this);

	public void btnBack(View v) {
		finish();
	}

	private void bindToService() {
		bindService(new Intent(this, CaldedorServices.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Binds to the service again on each tap. The rating defaults to 1 (good) and becomes 3 if bad
	 * is checked, otherwise 2 if middle is checked. If the service is still null the tap sends
	 * nothing; otherwise "addpoints" and the fixed pics value go out with the ids.
	 */
	public void commit(View v) {
		bindToService();
		// sending request

		String pics = "content";

		// Both ids come from the launch extras, so the launching intent must carry extras.
		int userId = this.getIntent().getExtras().getInt("userId");
		int dispenseId = this.getIntent().getExtras().getInt("stallId");
		int pingji = 1;

		if (badButton.isChecked()) {
			pingji = 3;
		} else if (middleButton.isChecked()) {
			pingji = 2;
		}

		if (services == null) {
			return;
		}
		services.startAddEvaluation(this, this, "addpoints", pics, pingji,
				null, userId, dispenseId);
	}

	// ResultListener

	@Override
	public void onSuccess(String resultString, int enventType) {

		switch (enventType) {
		case 53: {
			Toast.makeText(this, "评价成功", Toast.LENGTH_LONG).show();

			sendBroadcast(new Intent("caldedor.cyh.evaluate_home"));

			setResult(RESULT_OK, this.getIntent().putExtra("ok", true));
			finish();
		}
			break;
		}

	}

	@Override
	public void onError(int enventType) {
		// Event -99 closes the screen without a result.
		if (enventType == -99) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.evaluate_only);

		// Values 1, 2 and 3 check good, middle and bad; -1, 0 or any other value leaves every
		// radio unchecked.
		int pingji = getIntent().getExtras().getInt("addPoints");

		goodButton = (RadioButton) findViewById(R.id.evaluate_only_radio_btn_good);
		middleButton = (RadioButton) findViewById(R.id.evaluate_only_radio_btn_middle);
		badButton = (RadioButton) findViewById(R.id.evaluate_only_radio_btn_bad);
		
		bindToService();
		
		if (pingji != -1 && pingji != 0) {
			if( pingji == 1 ){
				goodButton.setChecked(true);
			}else if( pingji == 2 ){
				middleButton.setChecked(true);
			}else if( pingji == 3 ){
				badButton.setChecked(true);
			}
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("EvaluateOnlyEvaluate");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

}
