/*
 * Lets a user who signed in through a third-party platform link that login to an existing account
 * by entering a username and password. onCreate reads the "user_info" object, names the platform
 * in the title and explanation, and binds CaldedorServices. The bind button checks both fields and
 * hands them, with that object, to services.startBindOtherLogin. onSuccess parses the JSON reply;
 * when state is 0 and a userid is present it stores the id, sends refresh broadcasts, sets
 * RESULT_OK and closes. Each parsed reply also shows its "msg" as a toast. The service binding
 * lasts from onCreate until onDestroy.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.prefs.AppPrefs;
import com.caldedor.callback2.ResultListener;
import com.caldedor.model.DownloadTask;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其它第三方登录绑定已有百闻账户界面
 * 
 */
public class ThirdAccountBindLoginActivity extends BaseActivity
        implements
            View.OnClickListener, ResultListener {

    /** 返回按钮 */
    private Button backButton;

    /** 标题 */
    private TextView titleText;

    /** 绑定 */
    private Button bindButton;

    /** 忘记密码 */
    private TextView forgetPasswordText;
    
    /** 提示说明 */
    private TextView explainText;

    /** 用户名输入框 */
    private EditText usernameEdit;

    /** 密码输入框 */
    private EditText passwordEdit;

    /** 其它第三方登录的用户信息 */
    private DownloadTask userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.third_account_bind_login);

        backButton = (Button) findViewById(R.id.third_account_bind_login_view_title_back_button);
        bindButton = (Button) findViewById(R.id.third_account_bind_login_view_bind);
        titleText = (TextView) findViewById(R.id.third_account_bind_login_view_title);
        forgetPasswordText = (TextView) findViewById(R.id.third_account_bind_login_view_forget_password);
        explainText = (TextView) findViewById(R.id.third_account_bind_login_view_explain);
        usernameEdit = (EditText) findViewById(R.id.third_account_bind_login_view_username);
        passwordEdit = (EditText) findViewById(R.id.third_account_bind_login_view_password);

        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // The object must arrive under "user_info"; it is later passed unchanged to the service
        // call in onClick.
        Bundle bundle = getIntent().getExtras();
        userInfo = (DownloadTask)bundle.getSerializable("user_info");
        int stringId = R.string.third_account_type_sina_name_text;
        // taskState 1 to 6 each pick a platform name; any other value reuses the name for 1.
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
        // Title and explanation get the same platform name, but each has its own format template.
        explainText.setText(String.format(getResources().getString(R.string.third_account_bind_login_explain_text), getResources().getString(
                stringId)));
        
        // bound keeps bindService's return value so that onDestroy unbinds only when the bind was
        // made.
        bound = bindService(new Intent(this, CaldedorServices.class), connection,
                Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Read by the bind click; this class never assigns it, and the connection object below is
     * constructed with a reference to this activity.
     */
    CaldedorServices services;
    private boolean bound;
    /**
     * Created during field initialization, so it exists before onCreate binds with it; the same
     * instance must reach unbindService.
     */
    private ServiceConnection connection = new ThirdAccountBindLoginServiceConnection(this);
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Unbinding happens whenever the bind made in onCreate succeeded, whether or not the
        // services field has been set.
        if (bound)
            unbindService(connection);
    }

    @Override
    public final void onError(final int httpCode) {
        // Only httpCode -99 closes the screen; any other code leaves it open with the entered
        // values intact.
        if (httpCode == -99) {
            finish();
        }
    }

    @Override
    public final void onSuccess(final String result, final int resultCode) {
        AppLog.debug("ThirdAccountBindLoginActivity", "HTTP Result : " + result );
        JSONObject jsonObject;
        try {
            // A reply that is not valid JSON, or that lacks "state", throws JSONException; the
            // catch below only prints it, so no toast appears and nothing is stored.
            jsonObject = new JSONObject(result);
            // Both conditions must hold to finish; state 0 without a userid leaves the screen open
            // but still shows the toast.
            if(jsonObject.getInt("state") == 0){
                if (!jsonObject.isNull("userid")){
                    // The id is written to both AppState and AppPrefs before any refresh
                    // broadcast is sent, so everything notified below goes out after the new id is
                    // stored.
                    AppState.saveUserId(ThirdAccountBindLoginActivity.this, jsonObject.getInt("userid"));
                    AppPrefs.setUserId(ThirdAccountBindLoginActivity.this,
                            jsonObject.getInt("userid"));

                    // 刷新左右侧边栏状态
                    UiHelper.broadcastLeftIndexUpdate(ThirdAccountBindLoginActivity.this);
                    UiHelper.broadcastIndexListUpdate(ThirdAccountBindLoginActivity.this);

                    // 通知详情页刷新
                    UiHelper.broadcastLoginSuccess(ThirdAccountBindLoginActivity.this);
                    // A bare broadcast with this custom action and no extras.
                    Intent intent = new Intent();
                    intent.setAction("com.caldedor.extratask.detail");
                    sendBroadcast(intent);
                    // 通知百闻个人中心页刷新
                    UiHelper.broadcastMyCenterUpdate(ThirdAccountBindLoginActivity.this);
                    
                    // The caller waits with request code 5 and closes itself on RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
            // Shown after every parsed reply, success or not, and even after finish(); a missing
            // or null "msg" gives an empty toast.
            Toast.makeText(ThirdAccountBindLoginActivity.this, !jsonObject.isNull("msg")
                            ? jsonObject.getString("msg")
                            : "", Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        // The keyboard is hidden from both fields before any click is handled, including the back
        // button.
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);  
        }
        switch (v.getId()) {
        case R.id.third_account_bind_login_view_title_back_button:    // 返回按钮
            finish();
            break;
        case R.id.third_account_bind_login_view_forget_password:    // 忘记密码
            startActivity(new Intent(this, RetrievePasswordActivity.class));
            break;
        case R.id.third_account_bind_login_view_bind:  // 绑定
            final String username = usernameEdit.getText().toString();
            final String password = passwordEdit.getText().toString();
            // Username is checked first, so when both fields are empty only the username message
            // appears.
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, "账号不能为空！", Toast.LENGTH_LONG).show();
                break;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
                break;
            }
            // This activity is given as both leading arguments, together with the platform user
            // object and the raw field texts.
            services.startBindOtherLogin(this, this, userInfo, username, password, 1);
            break;
        default:
            break;
        }
    }

}
