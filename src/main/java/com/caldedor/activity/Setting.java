/*
 * Settings screen that edits the reading font size, clears a cache directory, toggles network
 * image download, and opens the guide, help, feedback, privacy, about, notification and login
 * screens. onCreate inflates the font dialog and cache-warning views once, registers the rows and
 * dialog buttons with the single onClick dispatcher, and binds CaldedorServices until onDestroy.
 * Four boolean flags hold the font choice while the dialog is open, and only the confirm button
 * writes it through AppPrefs. Logging out either switches at once to a stored visitor id or asks
 * the service for one, and onSuccess then finishes the same cleanup.
 */
package com.caldedor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 设置界面
 */
public class Setting extends BaseActivity implements View.OnClickListener, ResultListener {
    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * Created in onCreate, but every preference read and write in this class goes through AppPrefs
     * static calls.
     */
    public AppPrefs settingsStore;
    /**
     * 字体大小布局
     */
    private RelativeLayout fontLayout;
    /**
     * Shows AppPrefs.isNetworkDownload. Its change listener is attached only after the initial
     * checked state is set, so that setup does not fire the listener.
     */
    private CheckBox downPicBox;
    /**
     * 删除缓存布局
     */
    private RelativeLayout deleteCacheLayout;
    /**
     * 字体大小显示
     */
    private TextView fontSizeText;
    /**
     * 空间大小显示
     */
    private TextView cacheSizeText;
    /**
     * 当前字体大小
     */
    public int fontSize;
    /**
     * 缓存所在的目录的大小(KB)
     */
    public long cacheSize;
    /**
     * 退出
     */
    private Button exitButton;
    /**
     * 新用户导航布局
     */
    private RelativeLayout userGuideLayout;
    /**
     * 建议框布局
     */
    private RelativeLayout yijianLayout;
    /**
     * 关于我们布局
     */
    private RelativeLayout aboutLayout;
    /**
     * 隐私设置布局
     */
    private RelativeLayout privacyLayout;
    /**
     * 隐私设置
     */
    private TextView privacyText;
    /**
     * 建议框
     */
    private TextView yijianText;
    /**
     * 用户输入的信息
     */
    private EditText messageInput;
    /**
     * 加载器
     */
    private LayoutInflater inflater;
    /**
     * 窗口管理器
     */
    private WindowManager windowManager;
    /**
     * 窗口的宽度
     */
    private int windowWidth;
    /**
     * 意见框布局
     */
    private View yijianView;
    /**
     * 字体大小设置布局
     */
    private View fontView;
    /**
     * 缓存警告布局
     */
    private View cacheWarnView;
    /**
     * 字体对话框
     */
    private Dialog fontDialog;
    /**
     * 缓存对话框
     */
    private Dialog cacheDialog;
    /**
     * Each font size has a row that takes the click, a radio and a label. All are looked up inside
     * fontView in onCreate, and the setting_font case shows that same fontView, so these
     * references match what the dialog displays.
     */
    private RelativeLayout superFontLayout;
    private RadioButton superRadio;
    private TextView superFontText;
    private RelativeLayout bigFontLayout;
    private RadioButton bigRadio;
    private TextView bigFontText;
    private RelativeLayout middleFontLayout;
    private RadioButton middleRadio;
    private TextView middleFontText;
    private RelativeLayout smallFontLayout;
    private RadioButton smallRadio;
    private TextView smallFontText;
    private Button commitFontButton;
    /**
     * The pending font choice while the dialog is open. The click handlers keep exactly one flag
     * true as long as one was true before, starting from middle. Opening the dialog resyncs the
     * flags from the saved size, e.g. a saved 22 gives superSelected true and the other three
     * false.
     */
    private boolean superSelected = false;
    private boolean bigSelected = false;
    private boolean middleSelected = true;
    private boolean smallSelected = false;
    private Button cacheCommitButton;
    private Button cacheCancelButton;
    /**
     * Filled from the visitor-id reply in onSuccess. Its "userid" entry is cast to Integer there.
     */
    public Map userInfo;
    /**
     * Used only by the feedback and about cases; the other cases use onClick's local intent.
     */
    private Intent intent;
    /**
     * Never assigned in this class. The exit case calls it when no visitor id is stored, so it
     * must be non-null by then.
     */
    CaldedorServices caldedorService;
    /**
     * Built with this activity as its argument, bound in onCreate and unbound in onDestroy.
     */
    private ServiceConnection serviceConnection = new SettingServiceConnection2(this);

    /**
     * 按钮点击事件
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        Intent intent;

        // A single dispatcher keyed on view id. Views in the font dialog and in the cache-warning
        // layout are routed here too, because onCreate registers them with this.
        switch (v.getId()) {
            // 点击返回按钮
            case R.id.setting_title_back_button:
                finish();
                break;
            // 字体大小
            case R.id.rl_super_fond:// 点击超大字体
                // Selects super: mark it, check only its radio and highlight its label, then clear
                // whichever other flag was set and restore its label color. The else-if chain
                // clears just one flag, which is enough while exactly one was set. Example: with
                // the default middle selected, a tap here leaves superSelected true and
                // middleSelected false.
                if (!superSelected) {
                    superSelected = true;
                    superRadio.setChecked(true);
                    bigRadio.setChecked(false);
                    middleRadio.setChecked(false);
                    smallRadio.setChecked(false);

                    // table_text_color marks the selected label and usergold_color the unselected
                    // ones, both here and in the sync done when the dialog opens.
                    superFontText.setTextColor(getResources().getColor(R.color.recharge_home_table_text_color));

                    if (bigSelected) {
                        // This branch runs only when bigSelected is true, so the expression always
                        // evaluates to false. The same pattern recurs in every row below.
                        bigSelected = !bigSelected ? true : false;
                        bigFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    } else if (middleSelected) {
                        middleSelected = !middleSelected ? true : false;
                        middleFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    } else if (smallSelected) {
                        smallSelected = !smallSelected ? true : false;
                        smallFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    }
                }
                break;
            case R.id.rl_big_fond:// 点击大字体
                // Same steps as the super row with big as the target. A tap on the row that is
                // already selected does nothing.
                if (!bigSelected) {
                    bigSelected = true;
                    superRadio.setChecked(false);
                    bigRadio.setChecked(true);
                    middleRadio.setChecked(false);
                    smallRadio.setChecked(false);

                    bigFontText.setTextColor(getResources().getColor(R.color.recharge_home_table_text_color));

                    if (superSelected) {
                        superSelected = !superSelected ? true : false;
                        superFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    } else if (middleSelected) {
                        middleSelected = !middleSelected ? true : false;
                        middleFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    } else if (smallSelected) {
                        smallSelected = !smallSelected ? true : false;
                        smallFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    }
                }
                break;
            case R.id.rl_middle_fond:// 点击中字体
                // Same steps with middle as the target. The other flags are checked in big, super,
                // small order, which does not matter while only one is set.
                if (!middleSelected) {
                    middleSelected = true;
                    superRadio.setChecked(false);
                    bigRadio.setChecked(false);
                    middleRadio.setChecked(true);
                    smallRadio.setChecked(false);

                    middleFontText.setTextColor(getResources().getColor(R.color.recharge_home_table_text_color));

                    if (bigSelected) {
                        bigSelected = !bigSelected ? true : false;
                        bigFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    } else if (superSelected) {
                        superSelected = !superSelected ? true : false;
                        superFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    } else if (smallSelected) {
                        smallSelected = !smallSelected ? true : false;
                        smallFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    }
                }
                break;
            case R.id.rl_small_fond:// 点击小字体
                // Same steps with small as the target. The other flags are checked in big, super,
                // middle order.
                if (!smallSelected) {
                    smallSelected = true;
                    superRadio.setChecked(false);
                    bigRadio.setChecked(false);
                    middleRadio.setChecked(false);
                    smallRadio.setChecked(true);

                    smallFontText.setTextColor(getResources().getColor(R.color.recharge_home_table_text_color));

                    if (bigSelected) {
                        bigSelected = !bigSelected ? true : false;
                        bigFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    } else if (superSelected) {
                        superSelected = !superSelected ? true : false;
                        superFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    } else if (middleSelected) {
                        middleSelected = !middleSelected ? true : false;
                        middleFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    }
                }
                break;
            case R.id.bt_commit:// 选择字体后，确定按钮
                // Maps the set flag to a stored size and a label: super 22, big 20, middle 16,
                // small 10. If no flag is set, nothing is saved, but the dialog still closes.
                if (superSelected) {
                    fontSizeText.setText("特大号字");
                    AppPrefs.setFontSize(this, 22);
                } else if (bigSelected) {
                    fontSizeText.setText("大号字");
                    AppPrefs.setFontSize(this, 20);
                } else if (middleSelected) {
                    fontSizeText.setText("中号字");
                    AppPrefs.setFontSize(this, 16);
                } else if (smallSelected) {
                    fontSizeText.setText("小号字");
                    AppPrefs.setFontSize(this, 10);
                }

                fontDialog.dismiss();
                break;
            case R.id.setting_font:// 字体设置对话框

                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowWidth = windowManager.getDefaultDisplay().getWidth();//获取窗口宽度，根据宽度设置布局的宽，高
                // fontView is inflated in onCreate, so this branch runs only if that never
                // happened. A fresh inflate here would carry neither the row listeners nor the
                // references taken in onCreate.
                if ((fontView == null) | ("".equals(fontView))) {
                    // 加载布局文件
                    inflater = LayoutInflater.from(Setting.this);
                    fontView = inflater.inflate(R.layout.fond_setting_dialog, null);
                }
                // The dialog is the display width minus 20 px wide, e.g. 1080 gives 1060, and its
                // height wraps the content. The width is re-read each time the dialog opens.
                fontDialog.setContentView(fontView,
                        new ViewGroup.LayoutParams(windowWidth - 20, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Radios and label colors are reset from the saved size on every open. This
                // discards a choice that was tapped earlier and closed without confirming. Sizes
                // other than 22, 20, 16 and 10 leave the dialog as it was.
                int size = AppPrefs.getFontSize(this);
                if (size == 22) {
                    superFontText.setTextColor(getResources().getColor(R.color.recharge_home_table_text_color));
                    bigFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    middleFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    smallFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    superRadio.setChecked(true);
                    bigRadio.setChecked(false);
                    middleRadio.setChecked(false);
                    smallRadio.setChecked(false);
                } else if (size == 20) {
                    bigFontText.setTextColor(getResources().getColor(R.color.recharge_home_table_text_color));
                    superFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    middleFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    smallFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    fontSizeText.setText("大号字");
                    superRadio.setChecked(false);
                    bigRadio.setChecked(true);
                    middleRadio.setChecked(false);
                    smallRadio.setChecked(false);
                } else if (size == 16) {
                    middleFontText.setTextColor(getResources().getColor(R.color.recharge_home_table_text_color));
                    superFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    bigFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    smallFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    fontSizeText.setText("中号字");
                    superRadio.setChecked(false);
                    bigRadio.setChecked(false);
                    middleRadio.setChecked(true);
                    smallRadio.setChecked(false);
                } else if (size == 10) {
                    smallFontText.setTextColor(getResources().getColor(R.color.recharge_home_table_text_color));
                    superFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    middleFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    bigFontText.setTextColor(getResources().getColor(R.color.recharge_home_usergold_color));
                    fontSizeText.setText("小号字");
                    superRadio.setChecked(false);
                    bigRadio.setChecked(false);
                    middleRadio.setChecked(false);
                    smallRadio.setChecked(true);
                }
                // The flags are resynced only for a known size. Otherwise they keep their previous
                // values, which on the first open means middle.
                if (size == 22 || size == 20 || size == 16 || size == 10) {
                    // 选中状态与已保存的字体大小保持一致
                    superSelected = size == 22;
                    bigSelected = size == 20;
                    middleSelected = size == 16;
                    smallSelected = size == 10;
                }

                fontDialog.show();
                break;
            // 开启消息推送设置
            case R.id.settings_notification_layout:
                // A local intent, distinct from the intent field used by the feedback and about
                // cases.
                intent = new Intent(Setting.this, NotificationSettingsActivity.class);
                this.startActivity(intent);
                break;
            // 清空缓存
            case R.id.delete_cache:
                // The guard reads the displayed label instead of measuring the directory again.
                // The label reads 0KB when onCreate measured under 1024 bytes or after a confirmed
                // clear.
                if ("0KB".equals(cacheSizeText.getText())) {// 缓存为0时，不进行任何操作
                    Toast.makeText(this, "亲，还没有缓存，不必清除！！！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                // 初始化删除缓存的对话框
                windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                windowWidth = windowManager.getDefaultDisplay().getWidth();//获取窗口宽度，根据宽度设置布局的宽，高
                // The same cacheWarnView is set on each open. Its cancel and confirm buttons were
                // registered with this in onCreate.
                cacheDialog.setContentView(cacheWarnView,
                        new ViewGroup.LayoutParams(windowWidth - 20, ViewGroup.LayoutParams.WRAP_CONTENT));
                cacheDialog.show();
                break;
            // 取消删除缓存
            case R.id.bt_delete_cache_cancle:
                cacheDialog.dismiss();
                break;
            // 确认删除缓存
            case R.id.bt_delete_cache_commit:
                // 将界面上的缓存大小设置为0KB
                cacheSizeText.setText(0 + "KB");

                // The label is zeroed before anything is deleted, so it reads 0KB even if
                // cleanDirectory throws. A directory keeps itself and loses only its contents,
                // while a plain file at that path is deleted outright.
                if (AppState.cacheDir.exists() &&
                        AppState.cacheDir.isDirectory()) {
                    try {
                        // An IOException is only printed, and the dialog still closes below.
                        FileUtils.cleanDirectory(AppState.cacheDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (AppState.cacheDir.isFile()) {
                    AppState.cacheDir.delete();
                }

                cacheDialog.dismiss();
                break;
            // 新用户指南
            case R.id.new_user_guide:
                // The new-user guide row is registered whether or not anyone is logged in.
                intent = new Intent(
                        Setting.this,
                        NewbieGuideView.class);
                startActivity(intent);
                break;
            // 隐私设置
            case R.id.privacy_setting:
                // Reached only for logged-in users, because onCreate registers the privacy row
                // only when the user id is not negative.
                intent = new Intent(
                        Setting.this,
                        PrivacySetting.class);
                startActivity(intent);
                break;
            case R.id.new_user_help:
                Intent helpIntent = new Intent(Setting.this,APPHelpActivity.class);
                startActivity(helpIntent);
                break;
            // 意见
            case R.id.yijian:
                // Like privacy, the feedback row has a listener only when the user id is not
                // negative.
                this.intent = new Intent(Setting.this, YiJian.class);
                startActivity(this.intent);
                break;
            // 关于我们
            case R.id.about_caldedor:
                this.intent = new Intent(Setting.this, AboutCaldedor.class);
                startActivity(this.intent);
                break;
            // 退出
            case R.id.exit:
                // Only ids above zero take the logout path; zero or negative ids open the login
                // screen. The current id is set to -1 first, so the account is logged out locally
                // even if the visitor lookup later fails.
                if (AppState.getUserId(Setting.this) > 0) {
                    // 先注销用户
                    AppState.saveUserId(Setting.this, -1);
                    // A stored visitor id other than -1 lets logout finish here at once. Otherwise
                    // the service is asked for one, and onSuccess runs the same cleanup with the
                    // fetched id.
                    int userid = AppPrefs.getVisitor(this);
                    if (userid != -1) {
                        // 获取访客身份成功时候
                        AppState.saveUserId(Setting.this, userid);

                        // 清除用户信息
                        SharedPreferences shareP = getSharedPreferences(
                                "caldedor_cache",
                                Context.MODE_PRIVATE);
                        // Removes the saved credential keys and login_check from the
                        // caldedor_cache preferences. commit writes these removals synchronously.
                        SharedPreferences.Editor et = shareP.edit();
                        // 清理用户账号和密码
                        et.remove("username");
                        et.remove("password");
                        // 清理用户账号和密码
                        et.remove("login_user_name");
                        et.remove("login_password");

                        et.remove("login_check");
                        et.commit();
                        // AppState.settings and the favorites are cleared on this path and also
                        // in the result handler for a fetched visitor id.
                        AppState.settings = null;
                        // 清空收藏
                        AppState.favorites.clear();
                        UiHelper.broadcastLeftIndexUpdate(this);
                        UiHelper.broadcastIndexListUpdate(this);
                        // finishActivity(12) finishes an activity that this one started for result
                        // with request code 12, if one is running.
                        finishActivity(12);

                        // 启动登录界面
                        Intent logout = new Intent(Setting.this,
                                LoginActivity.class);
                        logout.putExtra("isexitapp", true);
                        startActivity(logout);
                        finish();
                    } else {
                        // 获取访客身份失败时候
                        this.caldedorService.startFindisVisitor(this, this);
                    }
                } else {
                    // 开始登录
                    startActivity(new Intent(Setting.this,
                            LoginActivity.class));
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Order matters: fontView and cacheWarnView must be inflated before their child views are
     * looked up. Rows that need an account are registered only when the user id is not negative.
     * The service is bound last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set);

        // 获取缓存目录的大小
        cacheSize = FileUtils.sizeOfDirectory(AppState.cacheDir) / 1024;

        this.settingsStore = new AppPrefs();
        exitButton = (Button) this.findViewById(R.id.exit);
        // A negative id means logged out, and the button then reads as login. onClick's exit case
        // logs out only for ids above zero.
        if (AppState.getUserId(this) < 0) {
            exitButton.setText("登录");
        } else {
            exitButton.setText("退出账号");
        }
        exitButton.setOnClickListener(this);
        // 点击左上角返回按钮
        backButton = (Button) this.findViewById(R.id.setting_title_back_button);
        // 设置点击事件
        backButton.setOnClickListener(this);

        // 实例化对话框
        fontDialog = new Dialog(this, R.style.notitle_dialog);
        // Both dialogs use a title-less style. Their content views are attached in onClick each
        // time they open, not here.
        cacheDialog = new Dialog(this, R.style.notitle_dialog);

        // 加载字体布局文件
        inflater = LayoutInflater.from(Setting.this);
        // Inflated once so that the font row references and listeners below belong to the same
        // view the dialog later shows.
        fontView = inflater.inflate(R.layout.fond_setting_dialog, null);

        // 隐私设置
        privacyLayout = (RelativeLayout) this.findViewById(R.id.privacy_setting);
        privacyText = (TextView) this.findViewById(R.id.tv_privacy);
        // Logged-out users get a greyed, unclickable privacy row with no listener attached.
        if (AppState.getUserId(this) < 0) {
            privacyLayout.setClickable(false);
            privacyText.setTextColor(getResources()
                    .getColor(R.color.dark_gray));
        } else {
            privacyLayout.setOnClickListener(this);
        }

        // 字体大小相关控件
        superFontLayout = (RelativeLayout) fontView
                .findViewById(R.id.rl_super_fond);
        superFontLayout.setOnClickListener(this);
        superRadio = (RadioButton) fontView
                .findViewById(R.id.rb_superbig_font);
        superFontText = (TextView) fontView
                .findViewById(R.id.tv_fond_size_super);
        bigFontLayout = (RelativeLayout) fontView
                .findViewById(R.id.rl_big_fond);
        bigFontLayout.setOnClickListener(this);
        bigRadio = (RadioButton) fontView.findViewById(R.id.rb_big_font);
        bigFontText = (TextView) fontView.findViewById(R.id.tv_fond_size_big);
        middleFontLayout = (RelativeLayout) fontView
                .findViewById(R.id.rl_middle_fond);
        middleFontLayout.setOnClickListener(this);
        middleRadio = (RadioButton) fontView.findViewById(R.id.rb_middle_font);
        middleFontText = (TextView) fontView
                .findViewById(R.id.tv_fond_size_middle);
        smallFontLayout = (RelativeLayout) fontView
                .findViewById(R.id.rl_small_fond);
        smallFontLayout.setOnClickListener(this);
        smallRadio = (RadioButton) fontView.findViewById(R.id.rb_small_font);
        smallFontText = (TextView) fontView
                .findViewById(R.id.tv_fond_size_small);
        commitFontButton = (Button) fontView.findViewById(R.id.bt_commit);
        commitFontButton.setOnClickListener(this);

        // 加载意见布局文件
        inflater = LayoutInflater.from(Setting.this);
        yijianView = inflater.inflate(R.layout.yijian, null);
        messageInput = (EditText) yijianView.findViewById(R.id.inputmssage);

        // 加载删除缓存布局
        inflater = LayoutInflater.from(Setting.this);
        // This view is reused on every cache-clear prompt. Both of its buttons route to onClick.
        cacheWarnView = inflater.inflate(R.layout.delete_cache_warm, null);
        // 缓存取消确认按钮
        cacheCancelButton = (Button) cacheWarnView
                .findViewById(R.id.bt_delete_cache_cancle);
        // 取消按钮注册监听事件
        cacheCancelButton.setOnClickListener(this);
        // 缓存删除确认按钮
        cacheCommitButton = (Button) cacheWarnView
                .findViewById(R.id.bt_delete_cache_commit);
        // 删除缓存事件注册监听事件
        cacheCommitButton.setOnClickListener(this);

        // 字体大小
        fontSizeText = (TextView) findViewById(R.id.tv_fond);
        // 记录字体大小的状态值
        fontSize = AppPrefs.getFontSize(this);
        // Labels the saved size. Any other stored value leaves the layout's default text.
        if (fontSize == 22) {
            fontSizeText.setText("特大号字");
        } else if (fontSize == 20) {
            fontSizeText.setText("大号字");
        } else if (fontSize == 16) {
            fontSizeText.setText("中号字");
        } else if (fontSize == 10) {
            fontSizeText.setText("小号字");
        }

        // 获取新用户指南控件
        userGuideLayout = (RelativeLayout) this.findViewById(R.id.new_user_guide);
        // 添加点击事件
        userGuideLayout.setOnClickListener(this);
        // 获取意见控件
        yijianLayout = (RelativeLayout) this.findViewById(R.id.yijian);
        yijianText = (TextView) this.findViewById(R.id.tv_yijian);
        // Same rule as the privacy row: logged-out users get a greyed row with no listener.
        if (AppState.getUserId(this) < 0) {
            yijianLayout.setClickable(false);
            yijianText.setTextColor(getResources().getColor(R.color.dark_gray));
        } else {
            // 添加点击事件
            yijianLayout.setOnClickListener(this);
        }
        // 获取关于我们控件
        aboutLayout = (RelativeLayout) this.findViewById(R.id.about_caldedor);
        // 添加点击事件
        aboutLayout.setOnClickListener(this);
        // 获取缓存大小
        cacheSizeText = (TextView) this.findViewById(R.id.cache_num);
        // cacheSize came from integer division by 1024, e.g. 1500 bytes shows as 1KB and anything
        // under 1024 bytes as 0KB, which the delete_cache case treats as nothing to clear.
        cacheSizeText.setText(cacheSize + "KB");
        // 获取字体大小控件
        fontLayout = (RelativeLayout) this.findViewById(R.id.setting_font);
        // 添加点击事件
        fontLayout.setOnClickListener(this);

        // 无图模式
        downPicBox = (CheckBox) this.findViewById(R.id.down_pic);

        if (AppPrefs.isNetworkDownload(this)) {
            downPicBox.setChecked(true);
        } else {
            downPicBox.setChecked(false);
        }

        downPicBox.setOnCheckedChangeListener(new NetworkDownloadCheckListener(this));

        // 获取删除缓存控件
        deleteCacheLayout = (RelativeLayout) this.findViewById(R.id.delete_cache);
        // 添加点击事件
        deleteCacheLayout.setOnClickListener(this);
        //开启消息推送设置
        RelativeLayout notificationSettings = (RelativeLayout) this.findViewById(R.id.settings_notification_layout);
        notificationSettings.setOnClickListener(this);
        // 使用帮助
        RelativeLayout newuserhelp = (RelativeLayout) findViewById(R.id.new_user_help);
        newuserhelp.setOnClickListener(this);
        // 绑定服务
        Intent intent_service = new Intent();
        intent_service.setClass(this, CaldedorServices.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The binding lasts until
        // onDestroy.
        bindService(intent_service, serviceConnection,
                Context.BIND_AUTO_CREATE);

    }


    /**
     * Unbinds before super.onDestroy, releasing the binding made in onCreate.
     */
    @Override
    protected void onDestroy() {
        // 解绑服务
        this.unbindService(serviceConnection);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with stagePendingValue in onResume under the key settings. Each resume stages and
        // each pause commits.
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiHelper.stagePendingValue("settings");
    }

    @Override
    public final void onSuccess(String jsonstring, int flag) {
        System.out.println("回调");
        // Only flag 74 is handled. The parsed userid becomes both the current id and the stored
        // visitor id, so the next logout can switch locally. If parsing yields null, that step is
        // skipped and the id stays at the -1 set by the exit case, but the cleanup and the return
        // to login still run.
        switch (flag) {
            case 74:
                // 获取用户id并保存
                userInfo = ResponseParser2.parseUserIdResult(jsonstring);
                if (userInfo != null) {
                    AppState.saveUserId(Setting.this,
                            (Integer) userInfo.get("userid"));
                    // 保存用户id
                    AppPrefs.setVisitor(Setting.this,
                            (Integer) userInfo.get("userid"));

                }

                // 清除用户信息
                SharedPreferences shareP = getSharedPreferences(
                        "caldedor_cache",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor et = shareP.edit();
                // 清理用户账号和密码
                et.remove("username");
                et.remove("password");
                // 清理用户账号和密码
                et.remove("login_user_name");
                et.remove("login_password");

                et.remove("login_check");
                et.commit();
                AppState.settings = null;
                // 清空收藏
                AppState.favorites.clear();

                UiHelper.broadcastLeftIndexUpdate(this);
                UiHelper.broadcastIndexListUpdate(this);
                finishActivity(12);

                // 启动登录界面
                Intent logout = new Intent(Setting.this,
                        LoginActivity.class);
                logout.putExtra("isexitapp", true);
                startActivity(logout);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Failures are ignored. After a failed visitor lookup the user id stays -1 and this screen
     * stays open.
     */
    @Override
    public final void onError(int flag) {

    }


}
