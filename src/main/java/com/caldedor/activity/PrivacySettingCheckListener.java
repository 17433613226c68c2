package com.caldedor.activity;

import android.widget.CompoundButton;

import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.AppState;

final class PrivacySettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final PrivacySetting setting;

    PrivacySettingCheckListener(PrivacySetting setting) {
        this.setting = setting;
    }

    /**
     * Maps the switch to 1 when on and 0 when off, stores that in mode and
     * AppState.settings.openPhone, then sends startOpenPhone either way.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.setting.mode = 1;
            AppState.settings.openPhone = 1;
            CaldedorServices.startOpenPhone(this.setting, this.setting);
        } else {
            this.setting.mode = 0;
            AppState.settings.openPhone = 0;
            CaldedorServices.startOpenPhone(this.setting, this.setting);
        }
    }
}
