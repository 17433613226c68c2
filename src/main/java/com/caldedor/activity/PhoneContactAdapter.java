/*
 * List adapter for the phone contact picker that draws one row per entry in the activity's
 * contacts list. Each entry is a LoginParams whose account is shown as the name, password as the
 * phone number, and remember as the checked state; PhoneContactItemClickListener flips remember,
 * and this adapter redraws the box from it.
 */
package com.caldedor.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldedor.model.LoginParams;
import com.sl.caldedor.R;

import java.util.ArrayList;

final class PhoneContactAdapter extends BaseAdapter {

    final PhoneContactActivity activity;
    private ArrayList contacts = new ArrayList();

    public PhoneContactAdapter(PhoneContactActivity activity) {
        this.activity = activity;
        // The field now refers to the activity's own list, so entries added to activity.contacts
        // appear after notifyDataSetChanged; the empty list made at declaration is dropped.
        this.contacts = activity.contacts;
    }

    public final int getCount() {
        return this.contacts.size();
    }

    public final Object getItem(int position) {
        return this.contacts.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PhoneContactViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Rows are inflated only when no recycled view is given; the holder kept as the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.phone_contact_item, null);
            holder = new PhoneContactViewHolder(this.activity);
            holder.checkBox = ((ImageView) convertView.findViewById(R.id.phone_contact_item_checkbox));
            holder.nameView = ((TextView) convertView.findViewById(R.id.phone_contact_item_name));
            holder.phoneView = ((TextView) convertView.findViewById(R.id.phone_contact_item_phone));
            convertView.setTag(holder);
        } else {
           holder = (PhoneContactViewHolder) convertView.getTag();
        }
        LoginParams contact = (LoginParams) this.contacts.get(position);
        // The checkbox image is set in both branches because a recycled row would otherwise keep
        // the previous contact's state.
        if (contact.remember)
            holder.checkBox.setImageResource(R.drawable.btn_check_on);
        else
            holder.checkBox.setImageResource(R.drawable.btn_check_on_disable);
        holder.nameView.setText(contact.account);
        holder.phoneView.setText("电话: " + contact.password);
        return convertView;
    }
}
