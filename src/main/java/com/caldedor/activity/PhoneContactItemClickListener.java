/*
 * Toggles a contact's selection in the phone contact picker: it flips the LoginParams remember
 * flag, swaps the checkbox image in the tapped row, and keeps selectedBundle holding the number
 * for every selected position.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.caldedor.model.LoginParams;
import com.sl.caldedor.R;

final class PhoneContactItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneContactActivity activity;

    PhoneContactItemClickListener(PhoneContactActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView checkBox = (ImageView) view.findViewById(R.id.phone_contact_item_checkbox);
        LoginParams contact = (LoginParams) this.activity.contacts.get(position);
        if (contact.remember) {
            // selectedBundle is keyed by the position as a string, so row 3 uses key "3"; the
            // check before remove skips keys that are absent.
            if (this.activity.selectedBundle.containsKey(String.valueOf(position)))
                this.activity.selectedBundle.remove(String.valueOf(position));
            checkBox.setImageResource(R.drawable.btn_check_on_disable);
            contact.remember = false;
        } else {
            // Stores the contact's password field, which is the value shown as the phone number,
            // under that key.
            this.activity.selectedBundle.putString(String.valueOf(position), ((LoginParams) this.activity.contacts.get(position)).password);
            checkBox.setImageResource(R.drawable.btn_check_on);
            contact.remember = true;
        }
    }
}
