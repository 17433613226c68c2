/*
 * Starts the account-detail query for the income or payment detail screen as soon as its service
 * is bound. The service is stored on the activity, the filter state is synced, and the query uses
 * the activity's current type, page, orders and currency.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class PropertyDetailServiceConnection implements ServiceConnection {

    final PropertyDetailIncomeOrPayActivity activity;

    PropertyDetailServiceConnection(PropertyDetailIncomeOrPayActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.services = ((ServiceBinder) binder).getService();
        // Both branches make the same calls with the same arguments, so isIncome does not change
        // the request; the type sent comes from incomeOrPayType.
        if (this.activity.isIncome) {
            // syncFilterState is called before the activity's fields are read to build the
            // request.
            this.activity.syncFilterState();
            // Two empty strings and two zeros follow priceOrder, and true is passed as the final
            // argument.
            CaldedorServices.startFindAccountDetail(this.activity, this.activity,
                    Integer.valueOf(AppState.getUserId(this.activity)), Integer.valueOf(this.activity.incomeOrPayType),
                    Integer.valueOf(this.activity.startPage), Integer.valueOf(this.activity.timeOrder),
                    Integer.valueOf(this.activity.currencyType), Integer.valueOf(this.activity.priceOrder), "", "",
                    Integer.valueOf(0), Integer.valueOf(0), true);
        } else {
            this.activity.syncFilterState();
            CaldedorServices.startFindAccountDetail(this.activity, this.activity,
                    Integer.valueOf(AppState.getUserId(this.activity)), Integer.valueOf(this.activity.incomeOrPayType), Integer.valueOf(this.activity.startPage),
                    Integer.valueOf(this.activity.timeOrder), Integer.valueOf(this.activity.currencyType), Integer.valueOf(this.activity.priceOrder), "", "", Integer.valueOf(0), Integer.valueOf(0), true);
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
    }
}
