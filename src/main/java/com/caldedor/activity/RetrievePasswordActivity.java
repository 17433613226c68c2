/*
 * Runs a password-recovery screen with a phone tab and an email tab. Each tab has a system-reset
 * choice, a typed-code choice and a terms checkbox. onCreate builds the layout, shows the phone
 * tab and binds CaldedorServices. onClick checks the input and then calls the services field,
 * opens ResetPasswordActivity, or sends the user to ServiceTermsActivity. Replies reach onSuccess,
 * which picks its handling from the `what` code and tabMode and reads the JSON "state" and "msg"
 * fields. One Handler runs a 60-second countdown on each tab's send-code button, and onDestroy
 * cancels both countdowns and unbinds.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives view clicks, radio and checkbox changes, and service replies through onSuccess and
 * onError, so one instance handles every event the screen produces.
 */
public class RetrievePasswordActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener, ResultListener {

    private Button backButton;
    private TextView titleText;
    private Button registButton;

    private RelativeLayout phoneTab;
    private RelativeLayout emailTab;

    private FrameLayout layoutFrame;

    private ImageView phoneTabIcon;
    private ImageView emailTabIcon;

    private TextView phoneTabText;
    private TextView emailTabText;

    private ImageView tabIndicator;

    /**
     * 0 until a tab is shown, 1 after showPhoneTab, 2 after the email tab is clicked. onSuccess
     * reads it when a reply arrives, so a reply is handled as belonging to whichever tab is
     * showing at that moment.
     */
    private int tabMode = 0;

    /**
     * After any tab switch exactly one of these is VISIBLE and the other is GONE.
     */
    private LinearLayout phoneContent = null;
    private LinearLayout emailContent = null;

    private EditText phoneEdit;

    private EditText phoneAuthEdit;

    private LinearLayout phoneAuthLayout;

    Button phoneSendCodeButton;

    private RadioButton phoneSystemRadio;
    /**
     * Both tabs assign this field to their own typed-code radio, so it always points at the radio
     * of the tab shown most recently.
     */
    private RadioButton handRadio;

    /**
     * These mirror the phone radios. They are set from isChecked when the tab is shown and kept in
     * step by onCheckedChanged. In commit, the system flag is tested first and wins if both are
     * true.
     */
    private boolean phoneSystemChecked = false;
    private boolean phoneHandChecked = false;

    private CheckBox phoneAcceptBox;

    private TextView phoneTermsText;

    private Button phoneCommitButton;

    private LinearLayout emailAuthLayout;

    private EditText emailAddressEdit = null;

    private EditText emailAuthCodeEdit = null;

    Button emailSendCodeButton = null;

    private RadioButton emailSystemRadio;

    private boolean emailSystemChecked = false;
    private boolean emailHandChecked = false;

    private CheckBox emailAcceptBox;

    private TextView emailTermsText;

    private Button emailCommitButton;

    /**
     * Commit tests these gates. While a gate is false, commit opens the terms screen instead of
     * submitting.
     */
    private boolean phoneAccepted = false;
    private boolean emailAccepted = false;

    /**
     * Sends the code requests and the save requests. This activity passes itself as the
     * ResultListener, so the replies come back to onSuccess.
     */
    CaldedorServices services = null;

    // Ticks the phone code button once a second until the countdown runs out
    static void updatePhoneCountdown(RetrievePasswordActivity activity) {
        // A call with a positive count shows the count, schedules phoneTimer one second later and
        // then decrements. Starting from 60, sixty calls show 60 down to 1, and the next call
        // reaches zero and unlocks the button.
        if (activity.phoneCountdown <= 0) {
            activity.phoneSendCodeButton.setClickable(true);
            activity.phoneSendCodeButton.setBackgroundResource(R.drawable.btn_commit_orange);
            activity.phoneSendCodeButton.setTextColor(Color.WHITE);
            activity.phoneSendCodeButton.setText("获取验证码");
            // Drops any pending tick before the reset, so no stale tick can restart the countdown
            // after the button is unlocked.
            activity.handler.removeCallbacks(activity.phoneTimer);
            // Resets to 60 so the next send starts a full countdown.
            activity.phoneCountdown = 60;
        } else {
            activity.phoneSendCodeButton.setTextColor(activity.getResources().getColor(R.color.orange_bg));
            activity.phoneSendCodeButton.setText("" + activity.phoneCountdown);
            activity.phoneSendCodeButton.setBackgroundResource(R.drawable.btn_grey);
            // Removing before reposting keeps at most one phoneTimer queued, so the ticks never
            // double up.
            activity.handler.removeCallbacks(activity.phoneTimer);
            activity.handler.postDelayed(activity.phoneTimer, 1000L);
            activity.phoneCountdown--;
        }
    }

    // Ticks the email code button once a second until the countdown runs out
    static void updateEmailCountdown(RetrievePasswordActivity activity) {
        // Same sequence as the phone countdown, using emailCountdown and emailTimer. Starting from
        // 60, the button shows 60 to 1 and unlocks on the call that finds zero.
        if (activity.emailCountdown <= 0) {
            activity.emailSendCodeButton.setClickable(true);
            activity.emailSendCodeButton.setBackgroundResource(R.drawable.btn_commit_orange);
            activity.emailSendCodeButton.setTextColor(Color.WHITE);
            activity.emailSendCodeButton.setText("获取验证码");
            activity.handler.removeCallbacks(activity.emailTimer);
            activity.emailCountdown = 60;
        } else {
            activity.emailSendCodeButton.setTextColor(activity.getResources().getColor(R.color.orange_bg));
            activity.emailSendCodeButton.setText("" + activity.emailCountdown);
            activity.emailSendCodeButton.setBackgroundResource(R.drawable.btn_grey);
            activity.handler.removeCallbacks(activity.emailTimer);
            activity.handler.postDelayed(activity.emailTimer, 1000L);
            activity.emailCountdown--;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. The ids come from both tabs and the title bar,
        // and one listener serves them all.
        switch (v.getId()) {
            case R.id.login_titleleft_btn_back:
                this.finish();
                break;
            case R.id.login_titleright_btn_regist:
                // The title-bar right button opens LoginActivity and leaves this screen on the
                // back stack.
                Intent registIntent = new Intent(this, LoginActivity.class);
                startActivity(registIntent);
                break;
            case R.id.phone_retrieve_password:
                this.showPhoneTab();
                break;
            case R.id.email_retrieve_password:
                // 更改内容视图
                phoneContent.setVisibility(View.GONE);
                emailContent.setVisibility(View.VISIBLE);

                // 更改标签导航线
                tabIndicator.setBackgroundResource(R.drawable.line_right);

                // From here on, onSuccess treats replies as email replies.
                tabMode = 2;

                // 更改标签样式
                Resources res = getResources();
                ColorStateList csl = res.getColorStateList(R.color.blue);
                emailTabText.setTextColor(csl);
                emailTabIcon.setBackgroundResource(R.drawable.mail_hl);
                ColorStateList csl2 = res.getColorStateList(R.color.gray);
                phoneTabText.setTextColor(csl2);
                phoneTabIcon.setBackgroundResource(R.drawable.phone_hl_13);

                emailAuthLayout = (LinearLayout) findViewById(R.id.email_layout_authcode);
                emailAddressEdit = (EditText) findViewById(R.id.login_retrieve_edtuseremail);
                emailAuthCodeEdit = (EditText) findViewById(R.id.login_retrieve_email_edtauthcode);
                emailAuthCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

                emailSendCodeButton = (Button) findViewById(R.id.retrieve_password_email_huoquyanzhengma);
                emailSendCodeButton.setOnClickListener(this);

                emailSystemRadio = (RadioButton) findViewById(R.id.email_retrieve_password_radio_system);
                emailSystemRadio.setOnCheckedChangeListener(this);

                handRadio = (RadioButton) findViewById(R.id.email_retrieve_password_radio_hand);
                handRadio.setOnCheckedChangeListener(this);

                // A flag is only set when its radio is checked. An unchecked radio leaves the
                // earlier value in place, and onCheckedChanged keeps the flags current afterwards.
                if (emailSystemRadio.isChecked()) {
                    emailSystemChecked = true;
                }

                if (handRadio.isChecked()) {
                    emailHandChecked = true;
                }

                emailAcceptBox = (CheckBox) findViewById(R.id.email_retrieve_password_accept);
                // Copies the box's current state into emailAccepted before the listener is
                // attached at the line below, so the flag starts in step with the box.
                if (emailAcceptBox.isChecked()) {
                    emailAcceptBox.setChecked(true);
                    emailAccepted = true;
                } else {
                    emailAcceptBox.setChecked(false);
                    emailAccepted = false;
                }
                emailAcceptBox.setOnCheckedChangeListener(this);

                emailTermsText = (TextView) findViewById(R.id.email_retrieve_password_caldedor_tiaokuan);
                emailTermsText.setText(Html
                        .fromHtml("<font color=\"#717171\">我已经阅读并同意</font><font color=\"#EB8A42\">《百闻相关条款》</font>"));
                emailTermsText.setOnClickListener(this);
                emailCommitButton = (Button) findViewById(R.id.emial_retrieve_password_commit);
                emailCommitButton.setOnClickListener(this);

                // The code-entry row is hidden for the system choice and shown for the typed-code
                // choice. If neither radio is checked, the row keeps its inflated visibility.
                if (emailSystemRadio.isChecked()) {
                    emailAuthLayout.setVisibility(View.GONE);
                }

                if (handRadio.isChecked()) {
                    emailAuthLayout.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.retrieve_password_huoquyanzhengma:
                // Empty input and failed isMobileNumber each end with only a toast. Only a valid
                // number reaches the service call.
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!FormatUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
                } else {
                    // Passes this activity both as the context and as the ResultListener, along
                    // with the fixed arguments 2 and 4, which the email path sends as 3 and 4.
                    services.startGetCheckCode(this, this, phoneEdit.getText().toString(), 2, 4);
                    // The request is sent first. The countdown starts only if the button is not
                    // already locked. Its first tick runs one second later and shows 60.
                    if (phoneSendCodeButton.isClickable()) {
                        phoneSendCodeButton.setClickable(false);
                        handler.postDelayed(phoneTimer, 1000);
                    }
                }
                break;
            case R.id.retrieve_password_caldedor_tiaokuan:
                // Start conditions activity for result
                Intent intent = new Intent(this, ServiceTermsActivity.class);
                // Request code 6 is mapped back to the phone accept box in onActivityResult. The
                // email terms link uses 7, and the two commit paths use 4 and 5.
                startActivityForResult(intent, 6);
                break;

            case R.id.retrieve_password_commit:
                // Without acceptance, commit only opens the terms screen with request code 4. The
                // user must tap commit again after returning.
                if (!phoneAccepted) {
                    Intent terms = new Intent(this, ServiceTermsActivity.class);
                    startActivityForResult(terms, 4);
                } else {
                    // The system choice needs only a valid phone number. It sends the save request
                    // with the user id from AppState and null in both null slots, and the reply
                    // goes to onSuccess.
                    if (phoneSystemChecked) {
                        if (phoneEdit.getText().toString().equals("")) {
                            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                        }
                        else if (!FormatUtils.isMobileNumber(phoneEdit.getText().toString())) {
                            Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
                        }
                        else {
                            services.startSaveInfoByCheckCode(this, this, phoneEdit.getText().toString(), String.valueOf(AppState.getUserId(this)), null, 2, 4, 1, null);
                        }
                    }

                    else if (phoneHandChecked) {
                        if (phoneEdit.getText().toString().equals("")) {
                            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                        }
                        else if (!FormatUtils.isMobileNumber(phoneEdit.getText().toString())) {
                            Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
                        }
                        else if (phoneAuthEdit.getText().toString().equals("")) {
                            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Intent hand = new Intent(this, ResetPasswordActivity.class);
                            hand.putExtra("flag", 1);
                            hand.putExtra("authcode", phoneAuthEdit.getText().toString());
                            hand.putExtra("phonenumber", phoneEdit.getText().toString());
                            startActivity(hand);
                        }
                    }
                }
                break;
            case R.id.retrieve_password_email_huoquyanzhengma:
                // The empty check trims the text, so whitespace-only input counts as empty.
                // isEmail and the service call both receive the untrimmed text.
                if (TextUtils.isEmpty(emailAddressEdit.getText().toString().trim())) {
                    Toast.makeText(this, "请输入Email地址！", Toast.LENGTH_LONG).show();
                } else if (!FormatUtils.isEmail(emailAddressEdit.getText().toString())) {
                    Toast.makeText(this, "Email地址格式不正确，请重新输入！", Toast.LENGTH_LONG).show();
                } else {
                    services.startGetCheckCode(this, this, emailAddressEdit.getText().toString(), 3, 4);
                    if (emailSendCodeButton.isClickable()) {
                        emailSendCodeButton.setClickable(false);
                        handler.postDelayed(emailTimer, 1000);
                    }
                }
                break;
            case R.id.email_retrieve_password_caldedor_tiaokuan:
                // Start conditions activity for result
                Intent emailIntent = new Intent(this, ServiceTermsActivity.class);
                startActivityForResult(emailIntent, 7);
                break;

            // Mirrors the phone commit. Request code 5 goes to the terms screen, and the
            // typed-code path sends flag 2 with the "emailaddress" and "emailauthcode" extras.
            case R.id.emial_retrieve_password_commit:
                if (!emailAccepted) {
                    Intent terms = new Intent(this, ServiceTermsActivity.class);
                    startActivityForResult(terms, 5);
                } else {
                    if (emailSystemChecked) {
                        if (TextUtils.isEmpty(emailAddressEdit.getText().toString().trim())) {
                            Toast.makeText(this, "请输入Email地址！", Toast.LENGTH_LONG).show();
                        } else if (!FormatUtils.isEmail(emailAddressEdit.getText().toString())) {
                            Toast.makeText(this, "Email地址格式不正确，请重新输入！", Toast.LENGTH_LONG).show();
                        } else {
                            services.startSaveInfoByCheckCode(this, this, emailAddressEdit.getText().toString(),
                                    String.valueOf(AppState.getUserId(this)),
                                    null, 3, 4, 1, null);
                        }
                    }
                    else if (emailHandChecked) {
                        if (TextUtils.isEmpty(emailAddressEdit.getText().toString().trim())) {
                            Toast.makeText(this, "请输入Email地址！", Toast.LENGTH_LONG).show();
                        } else if (!FormatUtils.isEmail(emailAddressEdit.getText().toString())) {
                            Toast.makeText(this, "Email地址格式不正确，请重新输入！", Toast.LENGTH_LONG).show();
                        } else {
                            // The code is checked only after the address passes, so each tap shows
                            // at most one toast.
                            if (TextUtils.isEmpty(emailAuthCodeEdit.getText().toString().trim())) {
                                Toast.makeText(this, "请输入验证码！", Toast.LENGTH_LONG).show();
                            } else {
                                Intent summarySetting = new Intent(this, ResetPasswordActivity.class);
                                summarySetting.putExtra("flag", 2);
                                summarySetting.putExtra("emailaddress", emailAddressEdit.getText().toString());
                                summarySetting.putExtra("emailauthcode", emailAuthCodeEdit.getText().toString());
                                startActivity(summarySetting);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_retrieve_password);
        backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.login_titlecenter_text);
        registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
        registButton.setOnClickListener(this);
        titleText.setTextSize(20);
        titleText.setText("找回密码");

        // 标签选择监听器
        phoneTab = (RelativeLayout) findViewById(R.id.phone_retrieve_password);
        phoneTab.setOnClickListener(this);
        emailTab = (RelativeLayout) findViewById(R.id.email_retrieve_password);
        emailTab.setOnClickListener(this);

        // 内容视图
        phoneContent = (LinearLayout) findViewById(R.id.retrieve_password_content);
        emailContent = (LinearLayout) findViewById(R.id.email_retrieve_password_content);

        // 标签
        phoneTabIcon = (ImageView) findViewById(R.id.phone_retrieve_password_img);
        emailTabIcon = (ImageView) findViewById(R.id.email_retrieve_password_img);
        phoneTabText = (TextView) findViewById(R.id.phone_retrieve_password_txt);
        emailTabText = (TextView) findViewById(R.id.email_retrieve_password_txt);

        tabIndicator = (ImageView) findViewById(R.id.img_retrieve_password);
        layoutFrame = (FrameLayout) findViewById(R.id.login_retrieve_layout);

        // Besides showing the phone tab, this looks up the phone form views and sets tabMode to 1.
        // onClick and onCheckedChanged depend on those views existing.
        showPhoneTab();

        this.showPhoneTab();

        // serviceConnection is a field initializer, so it already exists when bind is called here.
        // BIND_AUTO_CREATE starts the service if it is not running.
        bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Makes the phone tab current. It swaps content visibility, moves the indicator, restyles both
     * tab labels, and looks up the phone views again with fresh listeners, so calling it more than
     * once is harmless apart from repeating that work.
     */
    void showPhoneTab() {
        // 更改内容视图
        phoneContent.setVisibility(View.VISIBLE);
        emailContent.setVisibility(View.GONE);

        // 更改标签导航线
        tabIndicator.setBackgroundResource(R.drawable.line_left);

        tabMode = 1;

        Resources res = getResources();
        ColorStateList csl = res.getColorStateList(R.color.blue);
        phoneTabText.setTextColor(csl);
        phoneTabIcon.setBackgroundResource(R.drawable.phone_hl);
        ColorStateList csl2 = res.getColorStateList(R.color.gray);
        emailTabText.setTextColor(csl2);
        emailTabIcon.setBackgroundResource(R.drawable.mail_nor);

        phoneEdit = (EditText) findViewById(R.id.login_retrieve_edtuserphone);
        phoneAuthEdit = (EditText) findViewById(R.id.login_retrieve_edtauthcode);
        phoneAuthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneSendCodeButton = (Button) findViewById(R.id.retrieve_password_huoquyanzhengma);
        phoneSendCodeButton.setOnClickListener(this);

        phoneSystemRadio = (RadioButton) findViewById(R.id.retrieve_password_radio_system);
        phoneSystemRadio.setOnCheckedChangeListener(this);

        handRadio = (RadioButton) findViewById(R.id.retrieve_password_radio_hand);
        handRadio.setOnCheckedChangeListener(this);

        // A flag is only raised here, never cleared. onCheckedChanged later sets each flag to the
        // radio's exact state.
        if (phoneSystemRadio.isChecked()) {
            phoneSystemChecked = true;
        }

        if (handRadio.isChecked()) {
            phoneHandChecked = true;
        }

        phoneAcceptBox = (CheckBox) findViewById(R.id.retrieve_password_accept);
        // Syncs phoneAccepted with the box before the listener is attached, so the commit gate
        // starts out correct.
        if (phoneAcceptBox.isChecked()) {
            phoneAcceptBox.setChecked(true);
            phoneAccepted = true;
        } else {
            phoneAcceptBox.setChecked(false);
            phoneAccepted = false;
        }
        phoneAcceptBox.setOnCheckedChangeListener(this);

        phoneTermsText = (TextView) findViewById(R.id.retrieve_password_caldedor_tiaokuan);
        phoneTermsText.setText(Html
                .fromHtml("<font color=\"#717171\">我已经阅读并同意</font><font color=\"#EB8A42\">《百闻相关条款》</font>"));
        phoneTermsText.setOnClickListener(this);
        phoneCommitButton = (Button) findViewById(R.id.retrieve_password_commit);
        phoneCommitButton.setOnClickListener(this);

        phoneAuthLayout = (LinearLayout) findViewById(R.id.layout_authcode);
        // Hidden for the system choice and shown for the typed-code choice. Since the radios share
        // a group, normally only one of these branches applies.
        if (phoneSystemRadio.isChecked()) {
            phoneAuthLayout.setVisibility(View.GONE);
        }

        if (handRadio.isChecked()) {
            phoneAuthLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only result code 11 is acted on. Any other result leaves both acceptance states unchanged.
     * The "regist" extra defaults to false, so a result without it clears acceptance.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 11) {
            boolean regist = data.getBooleanExtra("regist", false);
            // Codes 4 and 6 both come from the phone tab (the commit path and the terms link), and
            // codes 5 and 7 from the email tab. Each pair updates the same box and flag.
            if (requestCode == 4) {
                phoneAccepted = regist;
                // If the value changes, setChecked fires onCheckedChanged, which writes the same
                // value to phoneAccepted, so the flag and the box end up equal.
                phoneAcceptBox.setChecked(regist);
            } else if (requestCode == 5) {
                emailAccepted = regist;
                emailAcceptBox.setChecked(regist);
            } else if (requestCode == 6) {
                phoneAccepted = regist;
                phoneAcceptBox.setChecked(regist);
            } else if (requestCode == 7) {
                emailAccepted = regist;
                emailAcceptBox.setChecked(regist);
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

        // Each radio sets its flag to isChecked, so unchecking clears it. The auth row changes
        // only when a radio becomes checked, so its visibility follows the radio checked last.
        switch (button.getId()) {
            case R.id.retrieve_password_radio_system:
                phoneSystemChecked = isChecked;
                if (isChecked) {
                    phoneAuthLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.retrieve_password_radio_hand:
                phoneHandChecked = isChecked;
                if (isChecked) {
                    phoneAuthLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.retrieve_password_accept:
                phoneAccepted = isChecked;
                break;
            // The email cases can only arrive after the email tab has been shown, because that is
            // where these listeners are attached and emailAuthLayout is assigned.
            case R.id.email_retrieve_password_radio_system:
                emailSystemChecked = isChecked;
                if (isChecked) {
                    emailAuthLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.email_retrieve_password_radio_hand:
                emailHandChecked = isChecked;
                if (isChecked) {
                    emailAuthLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.email_retrieve_password_accept:
                emailAccepted = isChecked;
                break;

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume: each resume stages the "RetrievePas" string and each pause commits
        // it.
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.stagePendingValue("RetrievePas");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both pending ticks keeps a countdown from touching buttons after the activity
        // is destroyed. The unbind matches the bindService call in onCreate.
        handler.removeCallbacks(phoneTimer);
        handler.removeCallbacks(emailTimer);
        unbindService(serviceConnection);
    }

    /**
     * Created during construction with this activity passed in, so it exists before onCreate binds
     * with it and stays the same object that onDestroy unbinds.
     */
    private ServiceConnection serviceConnection = new RetrievePasswordServiceConnection(this);

    @Override
    public final void onSuccess(String result, int what) {
        // Every reply is logged. Only `what` values 20 and 18 are acted on, and any other value
        // ends here.
        AppLog.debug("RetrievePasswordActivity", "HTTP Result : " + result);
        if (what == 20) {
            if (tabMode == 1) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A reply without "state" produces no toast and no navigation. Malformed JSON
                    // is only printed.
                    if (!json.isNull("state")) {
                        // On state 0 the phone path shows the server's msg, opens LoginActivity
                        // and finishes this screen. Any other state shows msg and leaves the form
                        // as it is.
                        if (json.getInt("state") == 0) {
                            Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(this, LoginActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tabMode == 2) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull("state")) {
                        int state = json.getInt("state");
                        // The email path does the same as the phone path, except the toast call
                        // comes after finish. Finish only schedules the close, so the toast is
                        // still shown.
                        if (state == 0) {
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (what == 18) {
            if (tabMode == 1) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Here "msg" is checked before "state", and the toast shows whenever msg is
                    // present. The state value does not change what happens.
                    if (!json.isNull("msg")) {
                        if (!json.isNull("state")) {
                            json.getInt("state");
                        }
                        Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tabMode == 2) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull("state")) {
                        // 验证码发送成功
                        if (json.getInt("state") == 0) {
                            Intent intent = new Intent(this, CaldedorWebView.class);
                            String mail = emailAddressEdit.getText().toString();
                            String url = "mail." + mail.substring(mail.indexOf('@') + 1);
                            intent.putExtra("web_title", true);
                            intent.putExtra("web_url", url);
                            startActivity(intent);
                        }
                        Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Failures leave the screen as it is. A countdown already started keeps running, so the button
     * stays locked until it reaches zero.
     */
    @Override
    public final void onError(int what) {

    }

    /**
     * Both start at 60 and are set back to 60 whenever their countdown reaches zero.
     */
    int phoneCountdown = 60;
    int emailCountdown = 60;

    /**
     * The no-argument Handler attaches to the looper of the thread that creates the activity,
     * which is the main thread. Ticks therefore run where changing the buttons is allowed.
     */
    final Handler handler = new Handler();

    /**
     * onClick and the countdown methods post this exact instance, and removeCallbacks matches by
     * instance. Reassigning the field while a tick is pending would leave that tick uncancelled.
     */
    Runnable phoneTimer = new RetrievePasswordCountdownRunnable(this);

    Runnable emailTimer = new EmailCountdownRunnable(this);

}
