/*
 * Dialog button that opens CampaignActivity on the lottery introduction page, passing the page
 * address in the "url" extra and a "state" extra of 2, then dismisses the dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class LotteryClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	LotteryClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		Intent campaign = new Intent(activity, CampaignActivity.class);
		campaign.putExtra("url", "http://admin.portal.example/BMP/intf/MobileWapServlet?action=lotteryIntro&cv=3.6.1&ct=2&ua=MI_1SC4.0.4&userid=0&channelid=88&did=000000000000000&imsi=000000000000000&net=WIFI&resolution=480*854&fromurl=infoDetail&tourl=infoDetail&staytime=8131&wtf=YOUR_SIGNATURE");
		campaign.putExtra("state", 2);
		activity.startActivity(campaign);
		dialog.dismiss();	
	}

}
