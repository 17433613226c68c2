/*
 * Hosts the main screen inside a sliding menu: it swaps content views in a single FrameLayout and
 * answers network, download and menu callbacks. Navigation goes through showView, which builds or
 * reuses a BaseInfoView subclass, keeps it in the static currentView and hands it the bound
 * service once there is one; the static instance lets other classes reach the live activity.
 * onSuccess sorts JSON replies by flag, and an update reply can open a dialog that leads to
 * downloadPatch, whose background runnable reports back through onLength, onProgress and
 * onFinished. onCreate sets up the layout, the first view, the service binding, two broadcast
 * receivers and the optional shake service, and onDestroy releases them.
 */
package com.caldedor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.anzhi.market.util.BSDiff;
import com.caldedor.callback.StatusListener;
import com.caldedor.callback.ValueListener;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.slidingmenu.SlidingMenu;
import com.caldedor.control.slidingmenu.SlidingMenuListener;
import com.caldedor.json.JsonParser;
import com.caldedor.interflow.LocationHelper;
import com.caldedor.model.Attachment;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ShakeService;
import com.caldedor.util.AppLog;
import com.caldedor.util.DownloadListener2;
import com.caldedor.util.Downloader;
import com.caldedor.util.UiHelper;
import com.caldedor.view.BaseInfoView;
import com.caldedor.view.CharityView;
import com.caldedor.view.ChannelView;
import com.caldedor.view.ExtraMoneyView;
import com.caldedor.view.HomeView;
import com.caldedor.view.SpecialInfoView;
import com.common.log.TagUtil;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeMainActivity
    extends SlidingMenuBaseActivity
    implements ResultListener, DownloadListener2
{

    /**
     * Set to the newest activity in onCreate and used by the static refresh methods, by showView
     * and by the registration dialog, so these only work after onCreate has run.
     */
    public static HomeMainActivity instance = null;
    /**
     * Static, so the view outlives a single call to showView; onCreate resets it to null so that a
     * new activity builds its own view instead of reusing one made for an earlier instance.
     */
    static BaseInfoView currentView = null;
    /**
     * Checked for null at the end of showView, so a view is only given services once this field
     * has been set.
     */
    com.caldedor.services.CaldedorServices service;

    private FrameLayout contentLayout;
    private SlidingMenu slidingMenu;
    private Intent shakeIntent;
    /**
     * Read by showView's home branch; it starts empty so that no special action matches until
     * onNewIntent supplies one.
     */
    private String activityAction = "";
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it using
     * a 2000 ms window.
     */
    private long lastBackPressTime = 0;

    /**
     * Set once the exit animation has started, so further presses inside the same window do not
     * restart it.
     */
    private boolean exitPrompted = false;
    AlertDialog progressDialog;
    ImageView imageView;
    Dialog phoneRegistDialog;
    ProgressBar progressBar;
    TextView progressTitle;
    Downloader updateManager;
    /**
     * The three file names are joined directly to the update directory path, which ends in a
     * slash, to form the files that applyPatch checks.
     */
    String oldApkName = "OldCaldedor.apk";
    String newApkName = "NewCaldedor.apk";
    String patchName = "Caldedor.patch";

    private LocationHelper updateChecker;
    private StatusListener updateCallback = new HomeMainLocationListener(this);

    private SlidingMenuListener slidingMenuListener = new HomeMainSlidingMenuListener(this);
    private ServiceConnection serviceConnection = new HomeMainServiceConnection(this);
    private LeftIndexUpdateReceiver cityReceiver;
    private IndexUpdateReceiver listReceiver;

    /**
     * Receives message code 1 when onFinished gets 200 and code 2 otherwise.
     */
    private final Handler handler = new UpdateHandler(this);

    private Runnable runnable = new GuideBackgroundRunnable(this);

    ValueListener dataListener = new RegisterCallback(this);
    
    String tag = TagUtil.getTag(com.caldedor.activity.HomeMainActivity.class);


    void downloadPatch(AlertDialog dialog, String url) {
        // The check compares against the literal "mounted", which is the value of
        // Environment.MEDIA_MOUNTED; without a mounted card only a toast is shown and nothing is
        // downloaded.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(this, "请安装sd卡", Toast.LENGTH_SHORT).show();
        } else {
            // Path of the installed package file, passed to the download runnable together with
            // the update directory.
            String packageResourcePath = getApplicationContext().getPackageResourcePath();
            String updateDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Caldedor/UpdateApk/";
            updateManager = Downloader.getInstance();
            // Registers this activity on the shared Downloader so that its onLength, onProgress
            // and onFinished callbacks arrive here.
            updateManager.listener = this;
            File dir = new File(updateDir);
            // mkdirs also creates any missing parent folders; its result is ignored.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File patchFile = new File(updateDir + this.patchName);
            // The update prompt is closed before the progress dialog opens, so only one dialog is
            // on screen at a time.
            dialog.dismiss();
            progressDialog = new AlertDialog.Builder(this).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            Window window = progressDialog.getWindow();
            // The content view can only be set after show(), because the dialog window is not
            // ready before then; progressBar and progressTitle must be set before the thread
            // starts, since onLength and onProgress write to them.
            window.setContentView(R.layout.update_apk_progress);
            progressBar = (ProgressBar) window.findViewById(R.id.uptade_progressBar);
            progressTitle = (TextView) window.findViewById(R.id.update_apk_title);
            String patchPath = patchFile.getAbsolutePath();
            new Thread(new HomeMainDownloadRunnable(this, packageResourcePath, updateDir, url, patchPath)).start();
        }
    }

    private void showUpdateDialog(final boolean force, final String url, final int updateFlag)
    {
        // Built fresh on every call; cancelling it goes to HomeMainExitOnCancelListener with the
        // force flag, and the right button passes updateFlag and the url on to
        // HomeMainUpdateDialogListener.
        final AlertDialog dialog = new AlertDialog.Builder(HomeMainActivity.this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new HomeMainExitOnCancelListener(this, force));
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_two_button);
        Button rightButton = (Button)window.findViewById(R.id.dialog_two_button_right_btn);
        Button leftButton = (Button)window.findViewById(R.id.dialog_two_button_left_btn);
        TextView contentText = (TextView)window.findViewById(R.id.dialog_two_button_content_text);
        // force true comes from versiontype "3" and false from "2" in onSuccess, and only the
        // message text changes between the two.
        if (force) {
            contentText.setText(getResources().getString(R.string.update_force_text));
        } else {
            contentText.setText(getResources().getString(R.string.update_defualt_text));
        }
        rightButton.setOnClickListener(new HomeMainUpdateDialogListener(this, updateFlag, dialog, url));
        leftButton.setOnClickListener(new HomeMainDialogCancelListener(this, dialog));
    }

    /**
     * 增量更新办法
     */

    int applyPatch(String path) {
        // Stays -1 when any of the three files is missing or when the BSDiff call throws, so
        // callers can tell that case apart from a returned state.
        int state = -1;
        File oldFile = new File(path + this.oldApkName);
        File newFile = new File(path + this.newApkName);
        // The output file is created empty ahead of time, so the exists check below in practice
        // depends only on the old apk and the patch, unless creation failed.
        if(!newFile.exists()){
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File patchFile = new File(path + this.patchName);
        // path must end with a separator, because the file names are appended straight onto it.
        if(oldFile.exists() && newFile.exists() && patchFile.exists()){
            try {
                // The state returned by this call is logged as an error-level message and passed
                // back unchanged to the caller.
                state = BSDiff.a(oldFile.getAbsolutePath(), newFile
                        .getAbsolutePath(), patchFile.getAbsolutePath());
                com.caldedor.util.AppLog.errorMessage(tag, "start amalgamate state::"+state);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    void showPhoneRegistDialog() {
        try {
            // The dialog is built once, with both button listeners attached, and then reused;
            // after dismissPhoneRegistDialog or clearPhoneRegistDialog nulls it, the next call
            // builds it again.
            if (phoneRegistDialog == null) {
                phoneRegistDialog = new Dialog(instance, R.style.notitle_dialog);
                phoneRegistDialog.setContentView(R.layout.phone_regist_dialog);
                phoneRegistDialog.setCanceledOnTouchOutside(false);
                ((Button)phoneRegistDialog.findViewById(R.id.phone_regist_dialog_regist_btn))
                    .setOnClickListener(new OneKeyRegisterClickListener(this));
                ((Button)phoneRegistDialog.findViewById(R.id.phone_regist_dialog_cancel))
                    .setOnClickListener(new HomeMainUpdateClickListener(this));
            }
            phoneRegistDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog closes and drops whatever was
            // built, so the next call starts from scratch.
            dismissPhoneRegistDialog();
        }
    }

    // 收起菜单、打开左侧（用户）菜单、打开右侧（频道）菜单
    void applyLocalState() {
        getSlidingMenu().showContent();
    }

    void applyRemoteState() {
        getSlidingMenu().showMenu();
    }

    void applyNetworkState() {
        getSlidingMenu().showSecondaryMenu();
    }

    /**
     * These static entry points go through instance, so they need onCreate to have run first.
     */
    public static void refreshLocalState() {
        HomeMainActivity.instance.applyLocalState();
    }

    public static void refreshRemoteState() {
        HomeMainActivity.instance.applyRemoteState();
    }

    public static void refreshNetworkState() {
        HomeMainActivity.instance.applyNetworkState();
    }

    void clearPhoneRegistDialog() {
        // Drops the reference whether or not the dialog is showing, unlike
        // dismissPhoneRegistDialog.
        phoneRegistDialog = null;
    }

    final void dismissPhoneRegistDialog() {
        try {
            // The reference is only cleared when the dialog was showing; a hidden dialog is kept
            // and reused by showPhoneRegistDialog.
            if ((phoneRegistDialog != null)
                && (phoneRegistDialog.isShowing())) {
                phoneRegistDialog.dismiss();
                phoneRegistDialog = null;
            }
        } catch (Exception e) {
        }
    }


    public final void showHome() {
        // Also moves the right menu's selection back to home, so the menu matches the content.
        showView("home");
        rightMenuFragment.selectHomeMenu();
    }

    @Override
    public final void onError(int i)
    {
    }

    /**
     * 回调方法，判断请求是否成功
     */
    @Override
    public final void onFinished(long param) {
        // Any status other than 200 is reported to the handler as code 2.
        if (param == 200L) {
            Message downloadMessage = new Message();
            downloadMessage.what = 1;
            handler.sendMessage(downloadMessage);
        } else {
        	Message patchMessage = new Message();
        	patchMessage.what = 2;
        	handler.sendMessage(patchMessage);
        }
    }

    /**
     * 显示视图切换数据回调导航
     */
    public final void showView(String param) {
        // The menu is collapsed first, so the new content is visible when it is added.
        if (instance.getSlidingMenu().isMenuShowing()) {
            instance.applyLocalState();
        }
        if (currentView != null) {
            // Runs before currentView is replaced, so the old view's pending value is committed
            // first.
            UiHelper.commitPendingValue();
        }
        if (param.equals("home")) {
            // A home request with a HomeView already showing keeps that view; only when
            // activityAction equals "InformationDetailsActivity.action" is it released and the
            // method returns without touching the layout.
            if (!(currentView instanceof HomeView)) {
                currentView = new HomeView(instance);
            }  else if ("InformationDetailsActivity.action".equals(activityAction))
            {
                currentView.release();
                return;
            }
        } else if (param.equals("business")) {
            // The four channel branches read AppState.selectedList at positions 0 to 3, so "life"
            // needs at least four entries; an existing ChannelView is reused and only its channel
            // id and title change.
            Attachment attachment = (Attachment)AppState.selectedList.get(0);
            if (!(currentView instanceof ChannelView)) {
                currentView = new ChannelView(instance);
            }
            ((ChannelView)currentView).setChannelId(attachment.index);
            ((ChannelView)currentView).setTitle(attachment.mimeType);
            ChannelView.showMessage("business");
        } else if (param.equals("contacts")) {
            Attachment attachment = (Attachment)AppState.selectedList.get(1);
            if (!(currentView instanceof ChannelView)) {
                currentView = new ChannelView(instance);
            }
            ((ChannelView)currentView).setChannelId(attachment.index);
            ((ChannelView)currentView).setTitle(attachment.mimeType);
            ChannelView.showMessage("contacts");
        } else if (param.equals("gossip")) {
            Attachment attachment = (Attachment)AppState.selectedList.get(2);
            if (!(currentView instanceof ChannelView)) {
                currentView = new ChannelView(instance);
            }
            ((ChannelView)currentView).setChannelId(attachment.index);
            ((ChannelView)currentView).setTitle(attachment.mimeType);
            ChannelView.showMessage("gossip");
        } else if (param.equals("life")) {
        	Attachment attachment = (Attachment)AppState.selectedList.get(3);
            if (!(currentView instanceof ChannelView)) {
                currentView = new ChannelView(instance);
            }
            ((ChannelView)currentView).setChannelId(attachment.index);
            ((ChannelView)currentView).setTitle(attachment.mimeType);
            ChannelView.showMessage("life");
        } else if (param.equals("extra")) {
            // These branches return early when the same type is already shown, so repeating a
            // request keeps the view and its state.
            if ((currentView instanceof ExtraMoneyView)) {
                return;
            }
            currentView = new ExtraMoneyView(instance);
            rightMenuFragment.selectExtraMenu();
        }
        else if (param.equals("special")) {
            if ((currentView instanceof SpecialInfoView)) {
                return;
            }
            currentView = new SpecialInfoView(instance);
        }
        else if (param.equals("charity")) {
            if ((currentView instanceof CharityView)) {
                return;
            }
            currentView = new CharityView(instance);
            rightMenuFragment.selectCharityMenu();
        }
        else {
            // Any other name, including an empty one, falls back to HomeView.
            if ((currentView instanceof HomeView)) {
                return;
            }
            currentView = new HomeView(instance);
        }
        if (contentLayout.getChildCount() > 0) {
            int j = contentLayout.getChildCount();
            // Focus is cleared from the last child to the first before everything is removed.
            for (int i = j - 1;i >= 0; i--) {
                contentLayout.getChildAt(i).clearFocus();
            }
            contentLayout.removeAllViews();
            System.gc();
        }
        ViewGroup parent = (ViewGroup)currentView.getView()
            .getParent();
        // A View can only have one parent, so a reused view is detached from any earlier parent
        // before addView; without this, addView would throw.
        if (parent != null) {
            parent.removeView(currentView.getView());
        }
        contentLayout.addView(currentView.getView());
        // While the service is not yet set, the view is shown without it.
        if (service != null)
        {
            currentView.attachServices(service);
            return;
        }
    }

    /**
     * 网络请求成功返回JSon数据解析
     */
    @Override
    public final void onSuccess(String result, int flag) {
    	// Stays 0 when the reply has no updateflag value.
    	int updateflag = 0;
    	com.caldedor.util.AppLog.debug("HomeMainActivity", "HTTP " + result);

    	JSONObject obj;
    	try {
            obj = new JSONObject(result);                

        // Flag 1 is the update check; the other flags are handled in the else branch and share its
        // state and msg handling.
        if(flag == 1){ //检查应用程序更新

            try{
                final int state = obj.getInt("state");
                if(state == 0){

                  // A missing versiontype counts as "1", which falls into the no-update branch.
                  String  versiontype="1";

                  if(!obj.isNull("versiontype"))
                    versiontype = obj.getString("versiontype");
                  if(!obj.isNull("updateflag"))
                      updateflag =obj.getInt("updateflag");

                  // A version type of 2 or 3 without a url also falls into the no-update branch,
                  // which deletes the temporary apk files on a new thread.
                  if(versiontype.equals("2") && !obj.isNull("url"))
                    showUpdateDialog(false, obj.getString("url"), updateflag);
                  else if(versiontype.equals("3") && !obj.isNull("url"))
                    showUpdateDialog(true, obj.getString("url"), updateflag);
                  else             //不需要更新
                  {
                      // 删除临时apk文件
                      new Thread(new HomeMainDeleteApkRunnable(this)).start();
                  }         
                  
                }
                
            }catch(JSONException e){
                 e.printStackTrace();
            }
        }else{

            try{                
                // Only state 0 replies update stored data; for any other state the server's msg is
                // shown, except for flag 5.
                if (obj.getInt("state") == 0){
                	switch (flag) {
                	case 2:
                		if (!obj.isNull("cities")) {
                            // getInt throws when cityver or classver is missing, which skips the
                            // rest of this case, including the spno step.
                            AppPrefs.saveChangeCity(instance,obj.getJSONObject("cities").toString(), obj.getInt("cityver"));
                        }
                		if (!obj.isNull("classes")) {
                            AppPrefs.saveChannel(instance,obj.getJSONArray("classes").toString(), obj.getInt("classver"));
                        }
                        if (!obj.isNull("spno")) {
                            // The spno value is trimmed before it is stored, and commit writes it
                            // synchronously to the caldedor_cache preferences.
                            SharedPreferences.Editor editor = getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE).edit();
                            editor.putString("number", obj.getString("spno").trim());
                            editor.commit();
                        }
                		break;
                	case 4:
                		// Cases 4 and 5 only redraw the content when it is a HomeView; any other
                		// view picks up the new AppState data the next time it reads it.
                		AppState.userInfo = JsonParser.parsePageResult(obj, null);
                		if ((currentView instanceof HomeView)) {
                            ((HomeView)currentView).refresh();
                        }
                		break;
                	case 5:
                		AppState.settings = JsonParser.parseUserProfile(obj);
                		leftMenuFragment.refreshLoginState();
                		if ((currentView instanceof HomeView)) {
                            ((HomeView)currentView).refresh();
                        }
                		break;
                	case 99:
                	// Flags 99 and 113 both replace AppState.pendingList; a reply without data
                	// leaves the old list in place.
                	case 113: // LeftIndexUpdateReceiver的标签请求
                		if (!obj.isNull("data")) {
                            AppState.pendingList = JsonParser.parseTabItems(obj.getJSONArray("data"));
                        }
                    	break;
                    default:
                    	break;
                	}
                    
                } else {
                	if(flag != 5){
                		if (!obj.isNull("msg")) {
                            Toast.makeText(this,obj.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                	}
                }
            }catch(JSONException e){
                e.printStackTrace();
            }             
        }
        
    	} catch (JSONException e1) {
    		e1.printStackTrace();
    	}
    }

    public final void setSlidingMenuOpen(boolean open) {
        if (open) {
            // The menu is only changed when its state differs from the requested one.
            if (!slidingMenu.isMenuOpened())
                slidingMenu.setMenuOpened(open);
            return;
        }

        if (slidingMenu.isMenuOpened())
            slidingMenu.setMenuOpened(open);
    }

    public final void reloadData() {
        rightMenuFragment.updateCategoryVisibility();
    }

    @Override
    public final void onProgress(long progress) {
        // Both values are cast to int, which truncates longs beyond the int range.
        progressBar.setProgress((int) progress);
    }

    @Override
    public final void onLength(long length) {
        progressBar.setMax((int) length);
    }

    public final void startShakeService() {
        // The non-null intent means the service is already started, so repeated calls start it
        // only once.
        if (shakeIntent == null) {
            shakeIntent = new Intent(this, ShakeService.class);
            startService(shakeIntent);
        }
    }

    public final void stopShakeService() {
        if (shakeIntent != null) {
            stopService(shakeIntent);
        }
        // Cleared in every case, so a later startShakeService starts the service again.
        shakeIntent = null;
    }

    public final void refreshList() {
        leftMenuFragment.refreshLoginState();
    }

    public final void pauseViews() {
        rightMenuFragment.loadSpecialInfoImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Cancelled or failed results are ignored, so every branch below can read data's extras
        // directly.
        if (resultCode != RESULT_OK ) return;

        // Request 999 only acts when ispayfor is 1; a channel or special-info view then marks the
        // item at the returned position, while the home view reads the position without using it.
        if (requestCode == 999) {
            if (data.getExtras().containsKey("ispayfor")
                    && data.getExtras().getInt("ispayfor") == 1) {
                if ((currentView instanceof HomeView)) {
                    data.getExtras().getInt("position");
                    HomeView.noop();
                } else if ((currentView instanceof ChannelView)) {
                    ((ChannelView)currentView).markItemRead(data.getExtras().getInt("position"));
                } else if ((currentView instanceof SpecialInfoView)) {
                    ((SpecialInfoView)currentView).markItemRead(data.getExtras().getInt("position"));
                }
            }
        } else if (requestCode == 9) {
            // Request 9 updates the left menu's location, 4 sets the address on a ChannelView, and
            // 10 makes a HomeView request its nav data again.
            leftMenuFragment.setLocation(
                            data.getExtras().getString("city_name"),
                            data.getExtras().getInt("city_id"));
        } else if (requestCode == 4) {
            String cityName = data.getExtras().getString("city_name");
            int cityId = data.getExtras().getInt("city_id");
            if ((currentView instanceof ChannelView)) {
                ((ChannelView)currentView).setAddress(cityName, cityId);
            }
        } else if (requestCode == 10) {
            if ((currentView instanceof HomeView)) {
                ((HomeView)currentView).requestNavData();
            }
        }

    }

    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.isDebug = true;
        instance = this;
        // Clearing the static state here makes showView build a new view for this activity instead
        // of reusing one from an earlier instance.
        currentView = null;
        AppState.userInfo = null;

        String initialView = "";
        Bundle params = this.getIntent().getExtras();
        if (params != null) {
            if (params.containsKey("view"))
                initialView = params.getString("view");
        }
        // The content layout must exist before showView, which adds the chosen view into it.
        contentLayout = new FrameLayout(this);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);

        // A launch without a "view" extra shows home.
        if (TextUtils.isEmpty(initialView)) {
            showView("home");
        } else {
            showView(initialView);
        }

        // Attach the sliding menu
        slidingMenu = getSlidingMenu();
        slidingMenu.setMenuListener(slidingMenuListener);

        // Binding happens after the first showView, so service is still null then and that first
        // view is not given the service inside showView.
        bindService(new Intent(this,CaldedorServices.class),serviceConnection,BIND_AUTO_CREATE);

        // Both receivers registered here are unregistered in onDestroy; the two must stay paired.
        cityReceiver = new LeftIndexUpdateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.caldedor.index.left.UPDATE");
        registerReceiver(cityReceiver, intentFilter);

        listReceiver = new IndexUpdateReceiver(this);
        IntentFilter listFilter = new IntentFilter();
        listFilter.addAction("com.caldedor.indexlist.UPDATE");
        registerReceiver(listReceiver, listFilter);
        if (AppPrefs.isShakeState(this)) {
            startShakeService();
        }

        // Started at the end of onCreate, with updateCallback as its listener.
        updateChecker = new LocationHelper(this
                .getApplicationContext(), this.updateCallback);
        updateChecker.startLocating();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
        unregisterReceiver(cityReceiver);
        unregisterReceiver(listReceiver);
        stopShakeService();
        // Pairs with onCreate setting the flag to true.
        AppState.isDebug = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a menu is showing, all keys go to the base class.
        if (getSlidingMenu().isMenuShowing()) {
            return super.onKeyDown(keyCode, event);
        } else {

            // Back on any non-home view goes home and resets the right menu instead of leaving.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && !(currentView instanceof HomeView)) {
                showView("home");
                rightMenuFragment.resetToHome();
                return false;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: a press at 0 ms shows the toast; a press at 1500 ms starts the exit
                // animation; a press at 1800 ms does nothing, since exitPrompted is set; a press
                // at 3000 ms is more than 2000 ms after 0, so the toast shows again.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    exitPrompted = false;
                } else if (!exitPrompted) {
                    Animation anim = AnimationUtils.loadAnimation(this, R.anim.tv_off);
                    AnimationEndListener  animListener= new AnimationEndListener(this);
                    anim.setAnimationListener(animListener);
                    currentView.getView().startAnimation(anim);
                    exitPrompted = true;
                }
                return false;
            }
        }
        // Keys other than back are consumed here when no menu is showing.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
        	// activityAction is set before showView, because its home branch reads the value.
        	activityAction = extras.getString("activity_action");
        	showView(extras.containsKey("view") ? extras.getString("view") : "home");
        }
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The grid height is only adjusted when focus is gained, and only for the home view.
		if (hasFocus) {
			if ((currentView instanceof HomeView)) {
				((HomeView)currentView).adjustGridHeight(hasFocus);
			}
		}
    }

}
