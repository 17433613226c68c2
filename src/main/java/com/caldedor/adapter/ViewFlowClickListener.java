/*
 * Handles a tap on one banner page of ViewFlowAdapter and finds its ReplyInfo with the same
 * position % size mapping the adapter uses. The entry's likeCount picks the action. For 2 or 3, it
 * opens CampaignActivity with a URL built from replyAuthor plus a query string of app, user and
 * device values. For 4, it asks HomeMainActivity.instance to show its "charity" view. For any
 * other value, it opens SpecialInformationActivity with the entry's id, topic and name.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldedor.activity.CampaignActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.SpecialInformationActivity;
import com.caldedor.model.ReplyInfo;
import com.caldedor.callback2.HttpTask;
import com.caldedor.util.DeviceUtil;
import com.caldedor.util.FormatUtils;
import com.sl.caldedor.AppState;

final class ViewFlowClickListener implements android.view.View.OnClickListener {
    final ViewFlowAdapter owner;
    private final int position;
    ViewFlowClickListener(ViewFlowAdapter adapter, int position) {
        owner = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        ReplyInfo item = (ReplyInfo) owner.items.get(position
                % owner.items.size());
        if (item.likeCount == 2 || item.likeCount == 3) {
            String url = item.replyAuthor;
            // A URL without "?" gets "?" before the parameters, and one that has it gets "&". For
            // example, "a.html" becomes "a.html?cv=..." and "a.html?x=1" becomes
            // "a.html?x=1&cv=...".
            if (!url.contains("?")) {
                url = (new StringBuilder(String.valueOf(url))).append("?")
                        .toString();
            } else {
                url = (new StringBuilder(String.valueOf(url))).append("&")
                        .toString();
            }
            // Only ua, fromurl and tourl are Uri-encoded; the other values are appended as they
            // are. The resolution is written as width*height, and staytime is
            // AppState.lastUpdateTime minus AppState.startTime. wtf is the md5 of "2" followed by
            // the channel id, user id and version name. HomeMainActivity.instance must be set,
            // because the user id and device values are read through it.
            url = (new StringBuilder(String.valueOf(url)))
                    .append("cv=")
                    .append(HttpTask.versionName)
                    .append("&ct=2&ua=")
                    .append(Uri.encode(String.valueOf(HttpTask.userAgent)))
                    .append("&userid=")
                    .append(AppState
                            .getUserId(HomeMainActivity.instance))
                    .append("&channelid=")
                    .append(HttpTask.channelId)
                    .append("&did=")
                    .append(DeviceUtil
                            .getDeviceId(HomeMainActivity.instance))
                    .append("&imsi=")
                    .append(DeviceUtil
                            .getImsi(HomeMainActivity.instance))
                    .append("&net=")
                    .append(DeviceUtil
                            .getNetworkType(HomeMainActivity.instance))
                    .append("&resolution=")
                    .append(AppState.screenWidth)
                    .append("*")
                    .append(AppState.screenHeight)
                    .append("&fromurl=")
                    .append(Uri.encode(String.valueOf(AppState.searchKeyword)))
                    .append("&tourl=")
                    .append(Uri.encode(String.valueOf(AppState.lastQuery)))
                    .append("&staytime=")
                    .append(AppState.lastUpdateTime
                            - AppState.startTime)
                    .append("&wtf=")
                    .append(FormatUtils
                            .md5((new StringBuilder("2"))
                                    .append(HttpTask.channelId)
                                    .append(AppState
                                            .getUserId(HomeMainActivity.instance))
                                    .append(HttpTask.versionName)
                                    .toString())).toString();
            Intent intent = new Intent(owner.context,
                    CampaignActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("state", item.likeCount);
            // Both kinds pass likeCount as state. Only likeCount 3 also passes replyText as
            // msgTitle and replyTarget as content.
            if (item.likeCount == 3) {
                intent.putExtra("msgTitle", item.replyText);
                intent.putExtra("content", item.replyTarget);
            }
            owner.context.startActivity(intent);
        } else if (item.likeCount == 4) {
            HomeMainActivity.instance.showView("charity");
        } else {
            // The extras come from replyId, replyStatus and replyText under the keys id, spetopic
            // and name.
            owner.context.startActivity((new Intent(owner.context,
                    SpecialInformationActivity.class))
                    .putExtra("id", item.replyId)
                    .putExtra("spetopic", item.replyStatus)
                    .putExtra("name", item.replyText));
        }
    }
}
