package com.caldedor.util;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the confirm dialog without changing the password and finishes the activity unless
 * finishOnExit is set.
 */
final class CancelClickListener implements View.OnClickListener {
    final OneKeyPasswordDialog owner;
    private final Dialog cirformPassword;

    CancelClickListener(OneKeyPasswordDialog owner,
            Dialog cirformPassword) {
        this.owner = owner;
        this.cirformPassword = cirformPassword;
    }

    @Override
    public final void onClick(View v) {
        AppLog.errorMessage("ShowOneKeyResPassWord", "取消");
        this.cirformPassword.dismiss();
       
        if(!this.owner.finishOnExit){
            this.owner.activity.finish();    
        }
        
    }
}
