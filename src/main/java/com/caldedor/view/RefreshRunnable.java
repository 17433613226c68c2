package com.caldedor.view;

/**
 * Posted to reload the home index through HomeView.loadIndex.
 */
final class RefreshRunnable implements Runnable {
    final HomeView fragment;

    RefreshRunnable(HomeView homeView) {
	fragment = homeView;
    }

    @Override
    public final void run() {
	fragment.loadIndex();
    }
}
