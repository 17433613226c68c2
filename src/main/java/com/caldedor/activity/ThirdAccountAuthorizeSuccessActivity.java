/*
 * Shows the screen that follows a successful third-party login: the title names the platform, and
 * the user can go back, bind an existing account or create a new one. onCreate reads the object
 * passed under "user_info", and its taskState picks the platform name that fills the title
 * template. The bind and create buttons both forward that same object under the same key and start
 * their screen with request code 5. onActivityResult closes this screen when either child returns
 * RESULT_OK, so a finished bind or registration also removes it.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldedor.model.DownloadTask;
import com.sl.caldedor.R;

/**
 * 其它第三方登录回调成功后的提示界面
 * 
 */
public class ThirdAccountAuthorizeSuccessActivity extends BaseActivity
        implements
            View.OnClickListener {

    /** 返回按钮 */
    private Button backButton;
    
    /** 标题 */
    private TextView titleText;
    
    /** 绑定已有账户 */
    private TextView bindButton;
    
    /** 创建新的百闻账户 */
    private TextView createButton;

    /** 其它第三方登录的用户信息 */
    private DownloadTask userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.third_authorization_success_view);

        backButton = (Button) findViewById(R.id.third_authorization_success_view_title_back_button);
        bindButton = (TextView) findViewById(R.id.third_authorization_success_view_bind);
        createButton = (TextView) findViewById(R.id.third_authorization_success_view_create);
        titleText = (TextView) findViewById(R.id.third_authorization_success_view_title);

        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // The caller must supply the object under "user_info"; onClick forwards it under the same
        // key.
        Bundle bundle = getIntent().getExtras();
        userInfo = (DownloadTask)bundle.getSerializable("user_info");
        int stringId = R.string.third_account_type_sina_name_text;
        // taskState values 1 to 6 each select one platform name; any other value falls back to the
        // same name as 1, so 9 gives the sina string.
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
        // The title resource acts as a format string whose placeholder receives the chosen
        // platform name.
        titleText.setText(String.format(getResources().getString(R.string.third_authorization_success_title_text), getResources().getString(
                stringId)));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent detailIntent) {
        // Request code 5 matches both startActivityForResult calls, so RESULT_OK from either the
        // bind or the register screen closes this one too; any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 5) {
            finish();
        }
    }
    
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.third_authorization_success_view_title_back_button:    // 返回按钮
            finish();
            break;
        case R.id.third_authorization_success_view_bind:    // 绑定已有账户
            startActivityForResult(new Intent(this, ThirdAccountBindLoginActivity.class).putExtra("user_info", userInfo), 5);
            break;
        case R.id.third_authorization_success_view_create:  // 创建新百闻账户
            startActivityForResult(new Intent(this, ThirdAccountRegistActivity.class).putExtra("user_info", userInfo), 5);
            break;
        default:
            break;
        }
    }

}
