package com.caldedor.util;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sl.caldedor.AppState;

/**
 * Checks the two entries and starts the password reset for the stored user id, with owner as the
 * reply listener.
 */
final class ConfirmPasswordClickListener implements View.OnClickListener {
    final OneKeyPasswordDialog owner;
    private final EditText enterNewPassword;
    private final EditText againNewPassword;
    private final Dialog cirformPassword;

    ConfirmPasswordClickListener(OneKeyPasswordDialog owner,
            EditText enterNewPassword, EditText againNewPassword,
            Dialog cirformPassword) {
        this.owner = owner;
        this.enterNewPassword = enterNewPassword;
        this.againNewPassword = againNewPassword;
        this.cirformPassword = cirformPassword;
    }

    @Override
    public final void onClick(View v) {
        String enterPwd = this.enterNewPassword.getText().toString();
        String againPwd = this.againNewPassword.getText().toString();

        // Both entries must be non-empty, 6 to 16 characters long and equal. The first failed
        // check shows a toast and leaves the dialog open.
        if (enterPwd.equals("")) {
            Toast.makeText(this.owner.activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if ((enterPwd.length() < 6) || (enterPwd.length() > 16)) {
            Toast.makeText(this.owner.activity, "密码长度为6~16位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (againPwd.equals("")) {
            Toast.makeText(this.owner.activity, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if ((againPwd.length() < 6) || (againPwd.length() > 16)) {
            Toast.makeText(this.owner.activity, "密码长度为6~16位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!enterPwd.equals(againPwd)) {
            Toast.makeText(this.owner.activity, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        AppLog.errorMessage("ShowOneKeyResPassWord", "确定::"
                + "ischecked::" + this.owner.checked);
        // The dialog closes before the request; null is passed where the old password would go.
        this.cirformPassword.dismiss();
        int id = AppState.getUserId(this.owner.context);
        this.owner.services.startResetPassword(this.owner.context,
                this.owner, id, null, enterPwd);
    }
}
