/*
 * Click handler for a SystemNotifyAdapter row that opens a screen chosen by type, which is fixed
 * at construction. Type 1 opens SpecialInformationActivity with the row's tabId, its speTopic and
 * the title. Types 2 and 3 open CampaignActivity with the row's wapUrl extended by query
 * parameters. Any other type does nothing.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.caldedor.activity.CampaignActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.SpecialInformationActivity;
import com.caldedor.callback2.HttpTask;
import com.caldedor.util.DeviceUtil;
import com.caldedor.util.FormatUtils;
import com.sl.caldedor.AppState;

final class TopicClickListener implements View.OnClickListener {
    final SystemNotifyAdapter adapter;

    private final int type;

    private final int position;

    private final String title;

    TopicClickListener(SystemNotifyAdapter adapter, int type, int position, String title) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        if (type == 1) {
            int topic = adapter.items.get(position).speTopic;
            adapter.context.startActivity(new Intent(adapter.context, SpecialInformationActivity.class).putExtra("id", adapter.items.get(position).tabId).putExtra(
                "spetopic", topic).putExtra("name", title));
        } else {
            if ((type == 2) || (type == 3)) {
                String url;
                url = adapter.items.get(position).wapUrl;

                if (!url.contains("://")) {
                    url = "http://" + url;
                }

                if (!url.contains("?")) {
                    url += "?";
                } else {
                    url += "&";
                }

                // User and device values use HomeMainActivity.instance as the context, not the
                // adapter's. staytime is lastUpdateTime minus startTime. wtf is the md5 of 2,
                // channelId, the user id and versionName, joined in that order.
                url += "cv=" + HttpTask.versionName + "&ct=" + 2 + "&ua=" + Uri.encode(HttpTask.userAgent) + "&userid=" + AppState.getUserId(
                    HomeMainActivity.instance) + "&channelid=" + HttpTask.channelId + "&did=" + DeviceUtil.getDeviceId(
                        HomeMainActivity.instance) + "&imsi=" + DeviceUtil.getImsi(HomeMainActivity.instance) + "&net=" + DeviceUtil.getNetworkType(
                            HomeMainActivity.instance) + "&resolution=" + AppState.screenWidth + "*" + AppState.screenHeight + "&fromurl=" + 
                                Uri.encode(AppState.searchKeyword) + "&tourl=" + Uri.encode(AppState.lastQuery) + "&staytime=" + (AppState.lastUpdateTime - AppState.startTime) + "&wtf=" + FormatUtils.md5(
                                    "2" + HttpTask.channelId + AppState.getUserId(HomeMainActivity.instance) + HttpTask.versionName);

                Intent intent = new Intent(adapter.context, CampaignActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("state", type);
                intent.putExtra("msgTitle", title);
                // Only type 3 adds content: the token when it is non-empty, otherwise a fixed
                // invitation built around the title.
                if (type == 3) {
                    intent.putExtra("content", TextUtils.isEmpty(AppState.token) ? "我正在参加" + title + "活动，你快来给我支持吧！" + "下载地址http://api.app.example/s.jsp" : AppState.token);
                }
                adapter.context.startActivity(intent);
            }
        }
    }
}
