/*
 * Lets a logged-in user share a text through WeChat, Weibo, SMS or the system share chooser.
 * onCreate builds the text from the info extra and a string resource, and onSuccess may replace it
 * with a message from a JSON reply. Each target checks the stored user id first; a negative id
 * shows a toast and opens the login screen instead. The activity binds CaldedorServices for its
 * lifetime and closes itself on error flag -99.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;
import com.sl.caldedor.wxapi.WXEntryActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享选择
 */
public class ShareChooseActivity extends BaseActivity implements View.OnClickListener, ResultListener {
    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * 微信分享布局
     */
    private RelativeLayout weixinLayout;
    /**
     * 微博分享布局
     */
    private RelativeLayout weiboLayout;
    /**
     * 短信分享布局
     */
    private RelativeLayout smsLayout;
    /**
     * 更多分享布局
     */
    private RelativeLayout moreLayout;
    /**
     * 分享文本
     */
    private String shareText;
    CaldedorServices caldedorService = null;

    /**
     * Read from the id extra. It stays 0 when the extras lack either info or id.
     */
    int shareId = 0;
    private ServiceConnection serviceConnection = new ShareChooseServiceConnection(this);

    /**
     * 重写按钮点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        // Read when the click arrives, so a message delivered to onSuccess before the click is the
        // one that gets shared.
        String content = shareText;

        switch (v.getId()) {
            // 返回按钮
            case R.id.share_choose_view_back_button:
                finish();
                break;
            case R.id.share_choose_view_weixin_layout:
                // A negative id blocks every target: a toast is shown and LoginActivity opens
                // while this screen stays open. The next three cases repeat the same check.
                if (AppState.getUserId(this) < 0) {
                    Toast.makeText(this, "请先登录再进行操作!", Toast.LENGTH_LONG).show();
                    this.startActivity(new Intent(this,
                            LoginActivity.class));
                } else {
                    intent = new Intent(ShareChooseActivity.this,
                            WXEntryActivity.class);
                    intent.putExtra("info", shareText);
                    startActivity(intent);
                }
                break;
            case R.id.share_choose_view_sina_weibo_layout:
                if (AppState.getUserId(this) < 0) {
                    Toast.makeText(this, "请先登录再进行操作!", Toast.LENGTH_LONG).show();
                    this.startActivity(new Intent(this,
                            LoginActivity.class));
                } else {
                    intent = new Intent(ShareChooseActivity.this,
                            ThirdPartyShareActivity.class);
                    intent.putExtra("info", shareText);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.share_choose_view_sms_layout:
                if (AppState.getUserId(this) < 0) {
                    Toast.makeText(this, "请先登录再进行操作!", Toast.LENGTH_LONG).show();
                    this.startActivity(new Intent(this,
                            LoginActivity.class));
                } else {
                    intent = new Intent(ShareChooseActivity.this,
                            EmaiMegShareActivity.class);
                    // The flag extra sms selects the SMS mode of the shared email-and-SMS screen;
                    // the text goes in info as for the other targets.
                    intent.putExtra("flag", "sms");
                    intent.putExtra("info", shareText);
                    startActivity(intent);
                }
                break;
            case R.id.share_choose_view_more_layout:
                if (AppState.getUserId(this) < 0) {
                    Toast.makeText(this, "请先登录再进行操作!", Toast.LENGTH_LONG).show();
                    this.startActivity(new Intent(this,
                            LoginActivity.class));
                } else {
                    // A plain-text ACTION_SEND wrapped in a system chooser. The subject is the
                    // literal word subject, and the body is the text captured at the top of
                    // onClick.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "subject");
                    share.putExtra(Intent.EXTRA_TEXT, content);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(Intent.createChooser(share, "分享"));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_choose_view);

        backButton = (Button) this.findViewById(R.id.share_choose_view_back_button);

        smsLayout = (RelativeLayout) this.findViewById(R.id.share_choose_view_sms_layout);
        weiboLayout = (RelativeLayout) this.findViewById(R.id.share_choose_view_sina_weibo_layout);
        moreLayout = (RelativeLayout) this.findViewById(R.id.share_choose_view_more_layout);
        weixinLayout = (RelativeLayout) this.findViewById(R.id.share_choose_view_weixin_layout);

        backButton.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The share text is built only when both info and id are present. Otherwise shareText
            // stays null until onSuccess supplies one.
            if (bundle.containsKey("info") && bundle.containsKey("id")) {
                String title = bundle.getString("info");
                shareId = bundle.getInt("id");

                shareText = String.format(this.getResources().getString(R.string.share_information_detaili_text), title);
            }
        }
        //绑定服务
        Intent intent_service = new Intent();
        intent_service.setClass(this, CaldedorServices.class);
        bindService(intent_service, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds after super.onDestroy, releasing the binding made in onCreate.
     */
    @Override
    protected void onDestroy() {
        // 解绑服务
        super.onDestroy();
        unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with stagePendingValue in onResume under the key shareChoose.
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.stagePendingValue("shareChoose");
    }

    @Override
    public final void onSuccess(String jsonstring, int flag) {
        // The reply is parsed before the flag is checked, so a non-JSON reply is printed and
        // ignored for any flag. For flag 88, a missing message key is also printed and ignored,
        // and an empty message keeps the current text.
        try {
            JSONObject s = new JSONObject(jsonstring);
            switch (flag) {
                case 88:
                    String shareInfoText = s.getString("message");
                    if (!TextUtils.isEmpty(shareInfoText)) {
                        this.shareText = shareInfoText;
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(int flag) {
        // Flag -99 closes the screen; any other error flag is ignored.
        switch (flag) {
            case -99:
                this.finish();
                break;
        }
    }

}
