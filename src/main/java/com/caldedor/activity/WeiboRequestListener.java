/*
 * Receives the result of a Weibo API request and reports it to the share activity as mainHandler
 * messages. Success sends 2, an error code marking a duplicate post sends 3, and any other error
 * or I/O failure sends 1.
 */
package com.caldedor.activity;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class WeiboRequestListener implements RequestListener {

    final ThirdPartyShareActivity activity;

    WeiboRequestListener(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String arg0) {
        try {
            JSONObject json = new JSONObject(arg0);
            JSONObject userJson = json.getJSONObject("user");
            // The poster's name from the response's user object becomes extraInfo, which the
            // success handler records. If parsing fails, success is still sent with the previous
            // extraInfo.
            activity.extraInfo = userJson.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.mainHandler.sendEmptyMessage(2);
    }

    @Override
    public void onError(WeiboException arg0) {
        JSONObject json;
        try {
            // The exception message is parsed as JSON. A message that is not JSON, or one without
            // error_code, falls through to failure code 1.
            json = new JSONObject(arg0.getMessage());
            int errorNum = -1;
            if (!json.isNull("error_code")) {
                errorNum = json.getInt("error_code");
            }
            // 20019: the same content was already posted
            if (errorNum == 20019) {
                activity.mainHandler.sendEmptyMessage(3);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.mainHandler.sendEmptyMessage(1);
    }

    @Override
    public void onIOException(IOException arg0) {
        activity.mainHandler.sendEmptyMessage(1);
    }
}
