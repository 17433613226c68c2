package com.caldedor.util;

import android.app.Dialog;
import android.view.View;

/**
 * Skips setting a password: closes the choice dialog and finishes the activity unless finishOnExit
 * is set.
 */
final class AutoLoginClickListener implements View.OnClickListener {
    final OneKeyPasswordDialog owner;
    private final Dialog setPasswordDialog;

    AutoLoginClickListener(OneKeyPasswordDialog owner,
            Dialog setPasswordDialog) {
        this.owner = owner;
        this.setPasswordDialog = setPasswordDialog;
    }

    @Override
    public final void onClick(View v) {
        AppLog.debug("ShowOneKeyResPassWord", "自动登录");
        this.setPasswordDialog.dismiss();
        if(!this.owner.finishOnExit){
            this.owner.activity.finish();    
        }
    }
}
