/*
 * Registers a new account for a user who signed in through a third-party platform. onCreate reads
 * the "user_info" object and names the platform in the title and explanation. When progressPercent
 * is 1 it prefills the username from taskUrl; the welcome line uses taskUrl or a default name. It
 * then loads the head image from savePath and binds CaldedorServices. Submitting needs a username,
 * a password and a checked agreement box before services.startRegisterOther runs. The terms screen
 * opens with request code 3 and sets the box through onActivityResult. onSuccess handles the JSON
 * reply: state 0 with a userid stores the id, broadcasts refreshes, sets RESULT_OK and closes.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.prefs.AppPrefs;
import com.caldedor.callback2.ResultListener;
import com.caldedor.model.DownloadTask;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.caldedor.util.AppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其它第三方登录注册百闻账户界面
 * 
 */
public class ThirdAccountRegistActivity extends BaseActivity
        implements
            View.OnClickListener, ResultListener {

    /** 返回按钮 */
    private Button backButton;

    /** 标题 */
    private TextView titleText;

    /** 欢迎词 */
    private TextView welcomeText;

    /** 头像 */
    private ImageView headImage;

    /** 提示说明 */
    private TextView registExplainText;

    /** 阅读并同意《百闻相关条款》 */
    private CheckBox agreementCheckBox;
    
    /** 百闻相关条款点击条目 */
    private TextView agreementText;
    
    /** 用户名输入框 */
    private EditText usernameEdit;
    
    /** 密码输入框 */
    private EditText passwordEdit;
    
    /** 确定 */
    private Button submitButton;
    
    /** 其它第三方登录的用户信息 */
    private DownloadTask userInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.third_account_regist_view);
        
        backButton = (Button)findViewById(R.id.third_account_regist_view_title_back_button);
        titleText = (TextView)findViewById(R.id.third_account_regist_view_title);
        welcomeText = (TextView)findViewById(R.id.third_account_regist_view_welcome);
        headImage = (ImageView)findViewById(R.id.third_account_regist_view_head);
        registExplainText = (TextView)findViewById(R.id.third_account_regist_view_regist_explain);
        agreementCheckBox = (CheckBox)findViewById(R.id.third_account_regist_view_agreement_checkbox);
        agreementText = (TextView)findViewById(R.id.third_account_regist_view_agreement_textview);
        usernameEdit = (EditText)findViewById(R.id.third_account_regist_view_username);
        passwordEdit = (EditText)findViewById(R.id.third_account_regist_view_password);
        submitButton = (Button)findViewById(R.id.third_account_regist_view_submit);
        
        // Html.fromHtml renders two differently coloured spans; this text view gets a click
        // listener below that opens the terms screen.
        agreementText.setText(Html.fromHtml("<font color=\"#717171\">我已经阅读并同意</font><font color=\"#EB8A42\">《百闻相关条款》</font>"));
        
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        
        // 获取用户信息
        final Bundle bundle = getIntent().getExtras();
        // userInfo is assigned only when extras exist and contain "user_info".
        if(bundle != null && bundle.containsKey("user_info")){
            userInfo = (DownloadTask)bundle.getSerializable("user_info");
        }
        int stringId = R.string.third_account_type_sina_name_text;
        // taskState 1 to 6 each select a platform name; any other value reuses the name for 1.
        switch (userInfo.taskState) {
        case 1:
            stringId = R.string.third_account_type_sina_name_text;
            break;
        
        case 2:
            stringId = R.string.third_account_type_tenxun_name_text;
            break;

        case 3:
            stringId = R.string.third_account_type_renren_name_text;
            break;

        case 4:
            stringId = R.string.third_account_type_kaixin_name_text;
            break;

        case 5:
            stringId = R.string.third_account_type_douban_name_text;
            break;

        case 6:
            stringId = R.string.third_account_type_wangyi_name_text;
            break;
        default:
            stringId = R.string.third_account_type_sina_name_text;
        }
        titleText.setText(String.format(getResources().getString(R.string.third_authorization_success_title_text), getResources().getString(
                stringId)));
        int explainId = R.string.third_account_create_caldedor_account_regist_explain_text;
        // progressPercent 1 takes the new-account path: taskUrl is prefilled as the username and
        // focus moves to the password. Any other value picks the repeat-registration text and
        // leaves the username empty.
        if (userInfo.progressPercent == 1) {   // 注册新的百闻账户
            usernameEdit.setText(userInfo.taskUrl);
            explainId = R.string.third_account_create_caldedor_account_regist_explain_text;
            // In touch mode, requestFocus has no effect on a view that is not focusable in touch
            // mode, so this flag is set first.
            passwordEdit.setFocusableInTouchMode(true);
            passwordEdit.requestFocus();
        } else {   // 已经存在百闻账户
            explainId = R.string.third_account_create_caldedor_account_repeat_regist_explain_text;
        }
        // The explanation template gets two arguments in order: the platform name, then taskUrl.
        registExplainText.setText(String.format(getResources().getString(explainId), getResources().getString(stringId), userInfo.taskUrl));
        
        // A null or empty taskUrl shows the fixed default name in the welcome text instead.
        if (userInfo == null || TextUtils.isEmpty(userInfo.taskUrl))   // 第三方用户的昵称
        {
            welcomeText.setText(String.format(getResources().getString(R.string.third_account_create_caldedor_account_welcome_text), "百闻新用户"));
        } else {
            welcomeText.setText(String.format(getResources().getString(R.string.third_account_create_caldedor_account_welcome_text), userInfo.taskUrl));
        }
        // An empty URI shows loading_image, the view is cleared before loading, images are cached
        // on disc and decoded with an integer subsample factor. RGB_565 uses 2 bytes per pixel
        // instead of 4, and the image fades in over 300 ms.
        DisplayImageOptions options = 
                new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading_image)
                .resetViewBeforeLoading()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // savePath is the image URI displayed in headImage.
        ImageLoader.getInstance().displayImage(userInfo.savePath, headImage, options, new ThirdAccountRegistImageLoadingListener(this));
        
        // bound keeps bindService's result so that onDestroy unbinds only after a successful bind.
        bound = bindService(new Intent(this, CaldedorServices.class), connection,
                Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Read by the submit click; this class never assigns it, and the connection below is
     * constructed with a reference to this activity.
     */
    CaldedorServices services;
    private boolean bound;
    /**
     * Created at field initialization so onCreate can bind with it; the same instance is needed
     * for unbindService.
     */
    private ServiceConnection connection = new ThirdAccountRegistServiceConnection(this);
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The binding from onCreate is released whenever bindService succeeded.
        if (bound)
            unbindService(connection);
    }

    @Override
    public final void onError(final int httpCode) {
        // Only httpCode -99 closes the screen; other codes leave the form as entered.
        if (httpCode == -99) {
            finish();
        }
    }

    @Override
    public final void onSuccess(final String result, final int resultCode) {
        AppLog.debug("ThirdAccountRegistActivity", "HTTP Result : " + result );
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // A missing "state" or invalid JSON throws JSONException, which is only printed; state
            // 0 without a userid keeps the screen open.
            if(jsonObject.getInt("state") == 0){
                if (!jsonObject.isNull("userid")){
                    // The id is stored in both AppState and AppPrefs before any refresh broadcast
                    // goes out.
                    AppState.saveUserId(ThirdAccountRegistActivity.this, jsonObject.getInt("userid"));
                    AppPrefs.setUserId(ThirdAccountRegistActivity.this,
                            jsonObject.getInt("userid"));

                    // 刷新左右侧边栏状态
                    UiHelper.broadcastLeftIndexUpdate(ThirdAccountRegistActivity.this);
                    UiHelper.broadcastIndexListUpdate(ThirdAccountRegistActivity.this);

                    // 通知详情页刷新
                    UiHelper.broadcastLoginSuccess(ThirdAccountRegistActivity.this);
                    Intent intent = new Intent();
                    intent.setAction("com.caldedor.extratask.detail");
                    // A bare broadcast with this custom action and no extras.
                    sendBroadcast(intent);
                    // 通知百闻个人中心页刷新
                    UiHelper.broadcastMyCenterUpdate(ThirdAccountRegistActivity.this);
                    
                    // The caller waits with request code 5 and closes itself on RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            // Appears for every parsed reply, including failures and after finish(); a missing or
            // null "msg" gives empty text.
            Toast.makeText(ThirdAccountRegistActivity.this, !jsonObject.isNull("msg")
                            ? jsonObject.getString("msg")
                            : "", Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent detailIntent) {
        // Only result code 11 is handled. Its boolean "regist" extra checks the box when true and
        // unchecks it when false or absent. Other request codes are ignored.
        if (resultCode == 11) {
            final boolean isRegist = detailIntent.getBooleanExtra("regist", false);
            switch (requestCode) {
            case 3: // 百闻相关条款
                if (isRegist) {
                    agreementCheckBox.setChecked(true);
                }
                else{
                    agreementCheckBox.setChecked(false);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Both fields lose the keyboard before any click is handled, including back and the terms
        // link.
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);  
        }
        switch (v.getId()) {
        case R.id.third_account_regist_view_title_back_button:    // 返回按钮
            finish();
            break;
        case R.id.third_account_regist_view_agreement_textview: // 百闻相关条款
            startActivityForResult(new Intent(ThirdAccountRegistActivity.this,
                    ServiceTermsActivity.class), 3);
            break;
        case R.id.third_account_regist_view_submit:    // 确定
            final String username = usernameEdit.getText().toString();
            final String password = passwordEdit.getText().toString();
            // The checks run in this order: username, password, agreement. Only the first failing
            // one shows its toast, so an empty form reports just the username.
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "账号不能为空！", Toast.LENGTH_LONG).show();
                break;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
                break;
            }
            if (!agreementCheckBox.isChecked()) {
                Toast.makeText(this, "请阅读并同意《百闻相关条款》！", Toast.LENGTH_LONG).show();
                break;
            }
            // This activity is passed as both leading arguments with the platform user object and
            // the raw username and password texts.
            services.startRegisterOther(this, this, userInfo, username, password);
            break;
        default:
            break;
        }
    }
}
