/*
 * Handles the quick-menu choices of the details screen, chosen by the view id in values[0]. When
 * redirectIfNotLoggedIn returns true, nothing else happens. Collection toggles through the
 * service; reporting opens ReportMessage when allowed; sharing opens ShareChooseActivity with a
 * label built from the info type and title.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.callback.VarargsListener;
import com.sl.caldedor.R;

final class PopMenuItemListener implements VarargsListener {

	final InformationDetailsActivity activity;
	
	PopMenuItemListener(InformationDetailsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * info must be loaded before this runs, and collection also needs services bound; each
	 * branch dereferences them.
	 */
	@Override
	public final void onValues(int... values) {
		/** 信息详细页的快捷菜单处理 **/
		if (!activity.redirectIfNotLoggedIn()) {
			// Ids that match no case are ignored.
			switch (values[0]) {
			case R.id.information_pop_menu_collection:
				StatService
						.onEvent(activity,"sell_collect_click",
								"信息页 - 收藏点击次数", 1);
				// deal 2 is sent for info already collected, 1 otherwise.
				int deal = 0;
				if (activity.info.collected == 1) {
					deal = 2;
				} else {
					deal = 1;
				}
				activity.services.startSaveCollectByBuser(activity,activity,
						activity.infoId, 
						activity.info.type, 
						deal);
				break;
			case R.id.information_pop_menu_report:
				StatService
						.onEvent(activity,"sell_report_click",
								"信息页 - 举报点击量", 1);
				// Reporting is refused for type 2 info and for info with mine set, and is
				// otherwise allowed only when purchased; each refusal shows a toast.
				if (activity.info.type == 2) {
					Toast.makeText(activity, "求购信息不支持举报！", Toast.LENGTH_LONG)
							.show();
				} else if (activity.info.mine == 1) {
					Toast.makeText(activity, "不能举报自己的信息！", Toast.LENGTH_LONG)
							.show();
				} else {
					if (activity.info.purchased == 1) {
						Intent report = new Intent(activity, ReportMessage.class);
						report.putExtra("id", activity.info.id);
						activity.startActivity(report);
					} else {
						Toast.makeText(activity, "购买后才能举报该信息！", Toast.LENGTH_LONG)
								.show();
					}
				}
				break;
			case R.id.information_pop_menu_share:
				StatService
						.onEvent(
								activity,
								"login_onereg_click",
								"信息页 - 分享点击次数", 1);
				Intent share = new Intent(activity, ShareChooseActivity.class);
				// The share text is "【" + type label + "】" + title. Types other than 1, 2 or 3 add
				// no label, giving "【】" followed by the title.
				String info = "【";
				if (activity.info.type == 1)
					info = info
							+ activity.getResources().getString(R.string.sell);
				else if (activity.info.type == 2)
					info = info
							+ activity.getResources().getString(R.string.buy);
				else if (activity.info.type == 3)
					info = info
							+ activity.getResources().getString(
									R.string.response_buy);
				info = info + "】" + activity.info.title;
				share.putExtra("id", activity.info.id);
				share.putExtra("info", info);
				activity.startActivity(share);
				break;
			}

		}			
	}
}
