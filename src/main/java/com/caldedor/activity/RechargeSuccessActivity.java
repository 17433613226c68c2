/*
 * Shows a recharge receipt from the extras set by RechargeHomeActivity: nickname, new gold balance
 * and amount paid. It displays the amount, the coins credited at 100 per unit, and the balances
 * before and after. The title buttons go back, open the home screen, or start another recharge.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class RechargeSuccessActivity extends BaseActivity implements OnClickListener {
	
	private TextView amountText;
	
	private TextView nicknameText;
	
	private TextView beforeGoldText;
	
	private TextView afterGoldText;
	
	private Button backButton;
	
	private Button homeButton;
	
	private Button rechargeAgainButton;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.recharge_success_view);
		
		amountText = (TextView)findViewById(R.id.recharge_success_amount_text);
		nicknameText = (TextView)findViewById(R.id.recharge_success_nickname_text);
		beforeGoldText = (TextView)findViewById(R.id.recharge_success_before_gold_text);
		afterGoldText = (TextView)findViewById(R.id.recharge_success_after_gold_text);
		backButton = (Button)findViewById(R.id.recharge_success_title_back_button);
		homeButton = (Button)findViewById(R.id.recharge_success_title_home_button);
		rechargeAgainButton = (Button)findViewById(R.id.recharge_success_recharge_again);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		rechargeAgainButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		// getExtras() is expected to be non-null. A missing "after_gold" or "recharge_money" reads
		// as 0.
		String nickname = intent.getExtras().getString("nickname");
		long after_gold = intent.getExtras().getLong("after_gold");
		int rechargeMoney = intent.getExtras().getInt("recharge_money");
		
		
		// The template gets the money and the coins credited. For example, 10 gives 10 and 1000.
		String amountStr = String.format(getResources().getString(R.string.recharge_success_recharge_amount_text),rechargeMoney,rechargeMoney*100);
		
		amountText.setText(amountStr);
		nicknameText.setText(nickname);
		// The earlier balance is worked out, not received: an after_gold of 1500 and money of 10
		// give 1500 - 1000 = 500.
		beforeGoldText.setText(after_gold - rechargeMoney * 100 + "");
		afterGoldText.setText(after_gold + "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_success_title_back_button:
			this.finish();
			break;
		case R.id.recharge_success_title_home_button:
			Intent intent = new Intent(this, HomeMainActivity.class);
			startActivity(intent);
			// This uses HomeMainActivity's static instance right after starting it, so that
			// instance must already exist when this runs.
			HomeMainActivity.instance
			.showView("home");
			break;
		case R.id.recharge_success_recharge_again:
			Intent intent2 = new Intent(this, RechargeHomeActivity.class);
			startActivity(intent2);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This pairs with the commitPendingValue call in onPause, using this screen's key.
		UiHelper.stagePendingValue("RechargeSuc");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
}
