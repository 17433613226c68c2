/*
 * Shows another user's profile page and the actions that can be taken on that user. onCreate reads
 * the target id from the "byid" extra, finds every view, shows the loading text and binds to
 * CaldedorServices. Request results come back through onSuccess, keyed by a number: 47 fills the
 * profile, and 43 updates the follow state. onSuccess stores chatStatus, nickname, avatarUrl and
 * isFollowed, and onClick later reads them to decide which screen or service call a tap leads to.
 * The service is unbound in onDestroy using the same connection object that was bound.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BasePopupMenu;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiyouInformationActivity extends BaseActivity implements View.OnClickListener, ResultListener {
    private ImageView avatarView = null; // 好友头像控件
    private TextView nicknameView = null; // 好友昵称控件
    /**
     * Raw nickname from the profile response, passed on as the "name" extra; the on-screen text is
     * a masked form of it.
     */
    private String nickname = null; // 好友昵称
    private TextView gradeView = null; // 好友级别
    private RelativeLayout sellDetailLayout = null; // 卖信息布局
    private RelativeLayout circleLayout = null;
    private RelativeLayout buyDetailLayout = null; // 买信息布局
    private RelativeLayout respondBuyDetailLayout = null; // 回复买信息布局
    private TextView professionView; // 用户行业  
    private ImageView vipIcon; // 用户VIP
    /**
     * Built from "userfacelarge" through AppUtils.toServerUrl; stays null until the profile
     * arrives, and while it is empty, tapping the avatar does nothing.
     */
    private String avatarUrl; // 用户头像
    private ImageView sexIcon; // 用户性别
    private ImageView charityIcon; // 公益图标
    /**
     * Stays 0 when the intent has no "byid" extra; it is sent to the follow request and to every
     * screen opened from here.
     */
    int targetUserId = 0;
    /**
     * Starts at 0, so until a profile response sets another value, tapping the circle row shows
     * the restriction dialog instead of opening the circle chat.
     */
    private int chatStatus; // 聊天状态，由服务器返回
    /**
     * Only read when "chatstatus" is present, so the dialog can show null text if the server sends
     * a status without a message.
     */
    private String chatStatusMsg; // 当聊天受限时，服务器会返回提示信息
    /**
     * Starts as null; the follow item calls startSaveCollect on it, so it must be set before that
     * menu item is used.
     */
    CaldedorServices services = null;
    /**
     * The same instance must be passed to bindService in onCreate and to unbindService in
     * onDestroy, or the unbind does not match the binding.
     */
    private ServiceConnection connection = new BaiyouServiceConnection(this);
    private TextView loadingText; // 提示展示正在加载中
    // 左图标
    private Button backButton;
    // 右图标
    private Button rightButton;
    // 标题
    private TextView titleText;
    // 级别
    private ImageView sellCreditLevelOne;
    /**
     * The "sell" star row is filled from "creditbuyer" with type 2; the row below is filled from
     * "creditseller" with type 1.
     */
    private ImageView sellCreditLevelTwo;
    private ImageView sellCreditLevelThree;
    private ImageView sellCreditLevelFour;
    private ImageView sellCreditLevelFive;
    private ImageView creditLevelOne;
    private ImageView creditLevelTwo;
    private ImageView creditLevelThree;
    private ImageView creditLevelFour;
    private ImageView creditLevelFive;

    // 金币
    private TextView goldText;
    // 银币
    private TextView silverText;
    // 认证
    private ImageView certificationIcon;

    // 卖信息个数
    private TextView sellInfoNumber;

    // 买信息个数
    private TextView buyInfoNumber;

    // 圈子信息个数
    private TextView circleNumber;



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除绑定服务
        unbindService(connection);

    }

    /**
     * Handles taps on the page's own views and on the popup menu's buttons, because the popup
     * buttons also register this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.touxiang_my: // 展示百友头像
                intent = new Intent(this, ImageShower.class);
                if (!TextUtils.isEmpty(avatarUrl)) {
                    intent.putExtra("userfacelarge", avatarUrl);
                    startActivity(intent); // 切换到展示大头像的页面
                }
                break;
            case R.id.beiyou_information_sell_detail: // 卖信息详情
                intent = new Intent(this, MySellInformation.class);
                // Each list screen gets its own mode extra ("sell"=1, "buy"=2, "responds"=3)
                // together with the target id under "byid".
                intent.putExtra("sell", 1);
                intent.putExtra("byid", targetUserId);
                startActivity(intent); // 切换到卖信息页面
                break;
            case R.id.beiyou_information_buy_detail: // 买信息详情
                intent = new Intent(this, MyBuyInformation.class);
                intent.putExtra("buy", 2);
                intent.putExtra("byid", targetUserId);
                startActivity(intent); // 切换到买信息页面
                break;
            case R.id.beiyou_information_respond_buy_detail: // 回复买信息详情
                intent = new Intent(this, MyRespondBuyInformation.class);
                intent.putExtra("responds", 3);
                intent.putExtra("byid", targetUserId);
                startActivity(intent); // 切换到回复买信息页面
                break;
            case R.id.beiyou_information_circle: // 圈子
                // The statistics event is logged before the chat check, so blocked taps are
                // counted too.
                StatService.onEvent(this, "user_circle_click", "百友资料页 - TA的圈子点击次数", 1);
                if (chatStatus == 0) {
                    final Dialog dialog = new Dialog(BaiyouInformationActivity.this, R.style.notitle_dialog);
                    dialog.setContentView(R.layout.dialog_one_button);
                    TextView tv = (TextView) dialog.findViewById(R.id.dialog_one_button_title);
                    tv.setText("提示");
                    tv = (TextView) dialog.findViewById(R.id.dialog_one_button_content_text);
                    tv.setText(chatStatusMsg);
                    Button mdialog = (Button) dialog.findViewById(R.id.dialog_one_button_right_btn);
                    mdialog.setOnClickListener(new BaiyouDismissDialogListener(this, dialog));
                    dialog.show();
                    // This break inside the if keeps a restricted user from falling through to the
                    // circle chat launch below.
                    break;
                }
                intent = new Intent(this, CircleMessageTalk.class);
                intent.putExtra("byid", targetUserId);
                intent.putExtra("name", nickname);
                startActivity(intent); // 切换到圈子聊天页面
                // This profile page is closed after the circle chat starts, so going back from the
                // chat skips it.
                finish();
                break;
            case R.id.login_titleleft_btn_back: // 返回
                finish();
                break;
            case R.id.login_titleright_btn_regist: // 右侧图标
                // The popup is built again from out_message_pop on every tap. Unused separators
                // and buttons are hidden, and three buttons are relabelled: add becomes
                // follow/unfollow, delete becomes private message, and delete_all becomes report.
                // Their ids keep their layout names, which is how the cases below match them.
                LayoutInflater inflaterPop = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View outMessagePopupWindow = inflaterPop.inflate(R.layout.out_message_pop, null);
                ImageView deleteLine = (ImageView) outMessagePopupWindow.findViewById(R.id.iv3);
                ImageView deleteAllLine = (ImageView) outMessagePopupWindow.findViewById(R.id.iv4);
                ImageView setOutMessageLine = (ImageView) outMessagePopupWindow.findViewById(R.id.iv5);
                ImageView exitCircleLine = (ImageView) outMessagePopupWindow.findViewById(R.id.iv6);
                ImageView addCircleLine = (ImageView) outMessagePopupWindow.findViewById(R.id.iv7);
                Button refreshButton = (Button) outMessagePopupWindow.findViewById(R.id.sell_information_refresh);

                Button setOutMessageButton = (Button) outMessagePopupWindow.findViewById(R.id.broadcast_stop);
                Button exitCircleButton = (Button) outMessagePopupWindow.findViewById(R.id.join_free);
                Button createCircleButton = (Button) outMessagePopupWindow.findViewById(R.id.drop);
                Button helpButton = (Button) outMessagePopupWindow.findViewById(R.id.all_drop);
                deleteLine.setVisibility(View.GONE);
                deleteAllLine.setVisibility(View.GONE);
                setOutMessageLine.setVisibility(View.GONE);
                exitCircleLine.setVisibility(View.GONE);
                addCircleLine.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                setOutMessageButton.setVisibility(View.GONE);
                exitCircleButton.setVisibility(View.GONE);
                createCircleButton.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);

                // The label reflects isFollowed at the moment the menu opens; a later follow
                // response does not change an open menu, but the next opening picks up the new
                // state.
                popupAddButton = (Button) outMessagePopupWindow.findViewById(R.id.out_message_add);
                if (isFollowed) {
                    popupAddButton.setText(getResources().getString(R.string.is_focused));
                } else {
                    popupAddButton.setText(getResources().getString(R.string.focused));
                }
                popupAddButton.setOnClickListener(this);
                Button sendPrivatelyButton = (Button) outMessagePopupWindow.findViewById(R.id.out_message_delete);
                sendPrivatelyButton.setText("私信");
                sendPrivatelyButton.setOnClickListener(this);
                Button reportButton = (Button) outMessagePopupWindow.findViewById(R.id.out_message_delete_all);
                reportButton.setText("举报");
                reportButton.setOnClickListener(this);

                ImageView talkLine = (ImageView) outMessagePopupWindow.findViewById(R.id.iv2);
                talkLine.setVisibility(View.GONE);

                // Kept in a field so the three item handlers below can dismiss it; those items
                // only exist after this case has run.
                popupWindow = new BasePopupMenu(rightButton);
                popupWindow.setAlignment(2);
                popupWindow.setYOffset(20);
                popupWindow.setContent(outMessagePopupWindow);
                popupWindow.show();
                break;
            case R.id.out_message_add: // 关注，取消关注
                // Action code 2 unfollows and 1 follows, chosen from the current isFollowed; the
                // reply is handled under 43 in onSuccess.
                if (isFollowed) {
                    // 服务器取消关注操作
                    services.startSaveCollect(this, this, targetUserId, 2);
                } else {
                    // 服务器关注操作
                    services.startSaveCollect(this, this, targetUserId, 1);
                }
                popupWindow.dismiss();
                break;
            case R.id.out_message_delete: // 私信记录
                intent = new Intent(BaiyouInformationActivity.this, MessagePrivateLetterTalkWindowActivity.class);
                intent.putExtra("tId", targetUserId);
                intent.putExtra("name", nickname);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.out_message_delete_all: // 举报
                popupWindow.dismiss();
                // A negative stored user id counts as not logged in: a toast is shown, the login
                // screen opens, and the report screen is skipped.
                if (AppState.getUserId(this) < 0) {
                    Toast.makeText(this, "请先登录再进行操作!", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                intent = new Intent(this, ReportUser.class);
                intent.putExtra("byid", targetUserId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Views are looked up after setContentView and before the service is bound, so they all exist
     * by the time any service result reaches onSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beiyou_information);
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or a "byid" extra the id stays 0.
            targetUserId = intent.getIntExtra("byid", 0);
        }
        //titleLeft
        backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
        backButton.setOnClickListener(this);
        //titleText
        titleText = (TextView) findViewById(R.id.login_titlecenter_text);
        //titleRight
        rightButton = (Button) findViewById(R.id.login_titleright_btn_regist);
        rightButton.setOnClickListener(this);

        titleText.setTextSize(20);
        titleText.setText("百友资料");
        // The right title button shows only the "more" image, so its text is cleared.
        rightButton.setBackgroundResource(R.drawable.btn_more);
        rightButton.setText("");
        circleLayout = (RelativeLayout) findViewById(R.id.beiyou_information_circle);
        circleLayout.setOnClickListener(this);
        professionView = (TextView) findViewById(R.id.baiyou_profession); // 用户行业

        vipIcon = (ImageView) findViewById(R.id.baiyou_vip); // 用户VIP图标
        sexIcon = (ImageView) findViewById(R.id.sex_icon); // 用户性别图标 
        charityIcon = (ImageView) findViewById(R.id.baiyou_charity); // 公益图标 

        sellDetailLayout = (RelativeLayout) findViewById(R.id.beiyou_information_sell_detail);
        sellDetailLayout.setOnClickListener(this);
        buyDetailLayout = (RelativeLayout) findViewById(R.id.beiyou_information_buy_detail);
        buyDetailLayout.setOnClickListener(this);
        respondBuyDetailLayout = (RelativeLayout) findViewById(R.id.beiyou_information_respond_buy_detail);
        respondBuyDetailLayout.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.touxiang_my); // 百友头像
        avatarView.setOnClickListener(this);
        nicknameView = (TextView) findViewById(R.id.baiyou_information);
        gradeView = (TextView) findViewById(R.id.baiyou_information_grade);
        creditLevelOne = (ImageView) findViewById(R.id.beiyou_information_credit_level_one);
        creditLevelTwo = (ImageView) findViewById(R.id.beiyou_information_credit_level_two);
        creditLevelThree = (ImageView) findViewById(R.id.beiyou_information_credit_level_three);
        creditLevelFour = (ImageView) findViewById(R.id.beiyou_information_credit_level_four);
        creditLevelFive = (ImageView) findViewById(R.id.beiyou_information_credit_level_five);

        sellCreditLevelOne = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_one);
        sellCreditLevelTwo = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_two);
        sellCreditLevelThree = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_three);
        sellCreditLevelFour = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_four);
        sellCreditLevelFive = (ImageView) findViewById(R.id.beiyou_information_sell_credit_level_five);

        goldText = (TextView) findViewById(R.id.beiyou_information_gold_text);
        silverText = (TextView) findViewById(R.id.beiyou_information_silver_text);

        certificationIcon = (ImageView) findViewById(R.id.baiyou_information_certification); // 认证

        sellInfoNumber = (TextView) findViewById(R.id.baiyou_view_sell_info_number);
        buyInfoNumber = (TextView) findViewById(R.id.baiyou_view_buy_info_number);
        circleNumber = (TextView) findViewById(R.id.baiyou_information_circle_number);

        loadingText = (TextView) findViewById(R.id.baiyou_loading);
        // Visible until the first successful profile response hides it.
        loadingText.setVisibility(View.VISIBLE);

        Intent service = new Intent(this, CaldedorServices.class);
        bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The raw response is logged, then handled by request number; other numbers are ignored.
     */
    @Override
    public void onSuccess(String result, int num) {

        AppLog.debug("BaiyouInformationActivity", "HTTP Result : " + result);
        // 47: 用户资料
        if (num == 47) {
            try {
                final JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("state")) {
                    // Fields are applied only when "state" is 0; any other state only shows the
                    // server's "msg", if there is one. Each field is optional, and a missing field
                    // leaves its view as it was, except the coin and count fields, which fall back
                    // to 0.
                    if (jsonObject.getInt("state") == 0) {

                        if (!jsonObject.isNull("chatstatus")) {
                            chatStatus = jsonObject.getInt("chatstatus");
                            if (!jsonObject.isNull("chatstatusmsg"))
                                chatStatusMsg = jsonObject.getString("chatstatusmsg");
                        }

                        if (!jsonObject.isNull("nickname")) {
                            nickname = jsonObject.getString("nickname");
                            // The view shows the masked nickname while the raw value is kept in
                            // the nickname field.
                            nicknameView.setText(FormatUtils.maskAccount(jsonObject.getString("nickname")));
                        }

                        if (!jsonObject.isNull("sex")) {
                            // Value 1 shows the male icon, 2 the female icon and 0 hides it; any
                            // other value leaves the icon unchanged.
                            if (jsonObject.getInt("sex") == 1) {
                                sexIcon.setVisibility(View.VISIBLE);
                                sexIcon.setBackgroundResource(R.drawable.male);
                            } else if (jsonObject.getInt("sex") == 2) {
                                sexIcon.setVisibility(View.VISIBLE);
                                sexIcon.setBackgroundResource(R.drawable.female);
                            } else if (jsonObject.getInt("sex") == 0) {
                                sexIcon.setVisibility(View.GONE);
                            }
                        }

                        if (!jsonObject.isNull("isvip")) {
                            if (jsonObject.getInt("isvip") == 1) {
                                vipIcon.setVisibility(View.VISIBLE);
                            } else
                                vipIcon.setVisibility(View.GONE);
                        }

                        if (!jsonObject.isNull("donatelv")) {
                            int charityLevel = jsonObject.getInt("donatelv");
                            // The charity icon is only shown for a level above 0; a level of 0 or
                            // below does not hide an icon that is already shown.
                            if (charityLevel > 0) {
                                charityIcon.setVisibility(View.VISIBLE);
                                UiHelper.setCharityLevelImage(charityIcon, charityLevel);
                            }
                        }

                        if (!jsonObject.isNull("identityname"))
                            professionView.setText(jsonObject.getString("identityname"));
                        if (!jsonObject.isNull("userlevel"))
                            gradeView.setText(jsonObject.getInt("userlevel") + "级");

                        if (!jsonObject.isNull("userfacelarge")) {
                            avatarUrl = AppUtils.toServerUrl(jsonObject.getString("userfacelarge"));
                            ImageUtil.displayImage(avatarUrl, avatarView, null, null, true);
                        }

                        jsonObject.isNull("userid");

                        // Only 1 or 0 change isFollowed; any other value keeps the previous state.
                        if (!jsonObject.isNull("iscollectfriend")) {
                            int state_collect = jsonObject.getInt("iscollectfriend"); // iscollectfriend
                            if (state_collect == 1) {
                                isFollowed = true;
                            } else if (state_collect == 0) {
                                isFollowed = false;
                            }
                        }

                        if (!jsonObject.isNull("creditbuyer")) {
                            UiHelper.setCreditStarImages(2, jsonObject.getInt("creditbuyer"), sellCreditLevelOne,
                                    sellCreditLevelTwo, sellCreditLevelThree, sellCreditLevelFour, sellCreditLevelFive);
                        }

                        if (!jsonObject.isNull("creditseller")) {
                            UiHelper.setCreditStarImages(1, jsonObject.getInt("creditseller"), creditLevelOne, creditLevelTwo,
                                    creditLevelThree, creditLevelFour, creditLevelFive);
                        }

                        // A missing "price" or "bwcoin" shows "0" rather than keeping the old
                        // text.
                        if (!jsonObject.isNull("price")) {
                            goldText.setText(jsonObject.getInt("price") + "");
                        } else {
                            goldText.setText("0");
                        }

                        if (!jsonObject.isNull("bwcoin")) {
                            silverText.setText(jsonObject.getInt("bwcoin") + "");
                        } else {
                            silverText.setText("0");
                        }

                        if (!jsonObject.isNull("certistatus")) {
                            if (jsonObject.getInt("certistatus") == 1) {
                                certificationIcon.setVisibility(View.VISIBLE);
                            } else {
                                certificationIcon.setVisibility(View.GONE);
                            }
                        }

                        // Missing counts become 0 before formatting. For example, sellnum 12 is
                        // passed as the argument to the msg_number format string.
                        int sellNum = !jsonObject.isNull("sellnum") ? jsonObject.getInt("sellnum") : 0;
                        int buyNum = !jsonObject.isNull("buynum") ? jsonObject.getInt("buynum") : 0;
                        int memberNum = !jsonObject.isNull("membernum") ? jsonObject.getInt("membernum") : 0;
                        sellInfoNumber.setText(String.format(getResources().getString(R.string.msg_number), sellNum));
                        buyInfoNumber.setText(String.format(getResources().getString(R.string.msg_number), buyNum));
                        circleNumber.setText(String.format(getResources().getString(R.string.circle_number), memberNum));

                        // Hides the loading text on the first successful load only; later
                        // responses skip this.
                        if (firstLoad) {
                            loadingText.setVisibility(View.GONE);
                            firstLoad = false;
                        }
                    } else {
                        if (!jsonObject.isNull("msg")) {
                            Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only printed, and any fields set before the failure stay
                // applied.
                e.printStackTrace();
            }
        // 43: 关注或取消关注
        } else if (num == 43) {
            // isFollowed is set to true first, and a present "iscollectfriend" of 1 or 0
            // overwrites it. If the field is absent or has another value, isFollowed stays true.
            isFollowed = true;
            try {
                JSONObject jObj = new JSONObject(result);
                if (!jObj.isNull("iscollectfriend")) {
                    int state_collect = jObj.getInt("iscollectfriend"); // iscollectfriend
                    Intent intent = new Intent();
                    // "com.caldedor.collectuser" is broadcast only when the response carries
                    // "iscollectfriend"; "com.caldedor.indexlist.UPDATE" goes out whenever the
                    // response parses.
                    intent.setAction("com.caldedor.collectuser");
                    sendBroadcast(intent);
                    if (state_collect == 1) {
                        isFollowed = true;
                    } else if (state_collect == 0) {
                        isFollowed = false;
                    }
                }
                if (!jObj.isNull("msg")) {
                    Toast.makeText(this, jObj.getString("msg"), Toast.LENGTH_SHORT).show();
                }
                sendBroadcast(new Intent("com.caldedor.indexlist.UPDATE"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True until the first successful profile response, which hides the loading text.
     */
    private boolean firstLoad = true;

    @Override
    public void onError(int num) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with stagePendingValue in onResume, which uses this page's key "BaiyouInfo".
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.stagePendingValue("BaiyouInfo");
    }
    /**
     * Null until the right title button is first tapped.
     */
    private BasePopupMenu popupWindow = null; // 右侧图标点击弹出的Popup
    // 关注按钮
    Button popupAddButton = null;
    /**
     * False until a profile or follow response sets it; it decides both the popup label and
     * whether the follow item follows or unfollows.
     */
    private boolean isFollowed = false;
}
