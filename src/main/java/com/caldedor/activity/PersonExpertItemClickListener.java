package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.adapter.SubscriptionKeyHolder2;

final class PersonExpertItemClickListener implements AdapterView.OnItemClickListener {

    final PersonExpertActivity activity;

    PersonExpertItemClickListener(PersonExpertActivity activity) {
        this.activity = activity;
    }

    /**
     * Flips price between 1, mark shown, and 0, mark hidden; any value but 1 counts as
     * unchosen. The row tag must be a SubscriptionKeyHolder2.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SubscriptionKeyHolder2 holder = (SubscriptionKeyHolder2) view.getTag();
        if (this.activity.expertAdapter.getEntry(position).price == 1) {
            this.activity.expertAdapter.getEntry(position).price = 0;
            holder.chooseView.setVisibility(View.GONE);
        } else {
            this.activity.expertAdapter.getEntry(position).price = 1;
            holder.chooseView.setVisibility(View.VISIBLE);
        }
    }
}
