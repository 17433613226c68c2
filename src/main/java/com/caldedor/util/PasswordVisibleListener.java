package com.caldedor.util;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Switches both fields between shown and masked text and records the choice in owner.checked,
 * which the confirm step logs.
 */
final class PasswordVisibleListener implements
        CompoundButton.OnCheckedChangeListener {
    final OneKeyPasswordDialog owner;
    private final EditText enterNewPassword;
    private final EditText againNewPassword;

    PasswordVisibleListener(OneKeyPasswordDialog owner,
            EditText enterNewPassword, EditText againNewPassword) {
        this.owner = owner;
        this.enterNewPassword = enterNewPassword;
        this.againNewPassword = againNewPassword;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        this.owner.checked = isChecked;
        if (isChecked) {
            // Shown uses the variation flag alone; masked uses TYPE_CLASS_TEXT plus the password
            // variation.
            this.enterNewPassword
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable enterPwdEtxt = this.enterNewPassword.getText();
            // Changing the input type can reset the cursor, so it is put back after the last
            // character.
            Selection.setSelection(enterPwdEtxt, enterPwdEtxt.length());
            this.againNewPassword
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable againPwdEtxt = this.againNewPassword.getText();
            Selection.setSelection(againPwdEtxt, againPwdEtxt.length());
            return;
        }
        this.enterNewPassword.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Editable enterPwdEtxt = this.enterNewPassword.getText();
        Selection.setSelection(enterPwdEtxt, enterPwdEtxt.length());
        this.againNewPassword.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Editable againPwdEtxt = this.againNewPassword.getText();
        Selection.setSelection(againPwdEtxt, againPwdEtxt.length());
    }
}
