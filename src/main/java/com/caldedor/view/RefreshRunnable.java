package com.caldedor.view;

/**
 * Posted to advance the search keyword through HomeView.loadIndex.
 */
final class RefreshRunnable implements Runnable {
    final HomeView fragment;

    RefreshRunnable(HomeView homeView) {
	fragment = homeView;
    }

    @Override
    public final void run() {
	HomeView.loadIndex(fragment);
    }
}
