/*
 * When the sliding menu opens, requests the left menu data if the service is bound; otherwise it
 * does nothing.
 */
package com.caldedor.activity;

import com.caldedor.control.slidingmenu.SlidingMenuListener;

final class HomeMainSlidingMenuListener implements SlidingMenuListener{
    
    final HomeMainActivity activity;

    HomeMainSlidingMenuListener(HomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMenuOpened() {
        if (activity.service != null) {
            activity.service.startIndexLeft(HomeMainActivity.instance,
                    HomeMainActivity.instance);
        }
    }
}
