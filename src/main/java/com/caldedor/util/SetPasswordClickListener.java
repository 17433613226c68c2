package com.caldedor.util;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sl.caldedor.R;

/**
 * Opens the confirm-password dialog on the owner's activity and closes the choice dialog. The new
 * dialog can't be cancelled, so only cancel or a valid confirm leaves it.
 */
final class SetPasswordClickListener implements View.OnClickListener {
    final OneKeyPasswordDialog owner;
    private final Dialog setPasswordDialog;

    SetPasswordClickListener(OneKeyPasswordDialog owner,
            Dialog setPasswordDialog) {
        this.owner = owner;
        this.setPasswordDialog = setPasswordDialog;
    }

    @Override
    public final void onClick(View v) {
        AppLog.debug("ShowOneKeyResPassWord", "设置新密码");
        Dialog cirformPassword = new Dialog(this.owner.activity,
                R.style.notitle_dialog);
        cirformPassword.setContentView(R.layout.onekeyresigst_cirformpass);
        cirformPassword.setCanceledOnTouchOutside(false);
        cirformPassword.setCancelable(false);
        /* 获取页面上面所有的 UI控件，并给这些UI控件添加点击事件 */
        EditText enterNewPassword = (EditText) cirformPassword
                .findViewById(R.id.onekey_enter_newpass);

        EditText againNewPassword = (EditText) cirformPassword
                .findViewById(R.id.onekey_again_newpass);
        // Both fields get the same AppUtils input filter.
        AppUtils.applyChineseInputFilter(againNewPassword);
        AppUtils.applyChineseInputFilter(enterNewPassword);

        CheckBox passwordVisiable = (CheckBox) cirformPassword
                .findViewById(R.id.onekey_isshow_pass);
        // The toggle changes both fields together, so they are always masked or shown alike.
        passwordVisiable
                .setOnCheckedChangeListener(new PasswordVisibleListener(
                        this.owner, enterNewPassword, againNewPassword
                        ));

        cirformPassword.findViewById(R.id.onekey_cancel)
                .setOnClickListener(new CancelClickListener(owner,
                        cirformPassword));
        cirformPassword.findViewById(R.id.onekey_cirform).setOnClickListener(
                new ConfirmPasswordClickListener(owner, enterNewPassword,
                        againNewPassword, cirformPassword));
        /* 显示修改密码确认对话框 */
        cirformPassword.show();
        this.setPasswordDialog.dismiss();
    }
}
