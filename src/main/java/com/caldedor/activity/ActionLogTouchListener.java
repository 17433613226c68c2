/*
 * Logs a handful of touch actions on a view as debug messages and lets every event pass through;
 * the stored activity is never read.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

import com.caldedor.util.AppLog;

final class ActionLogTouchListener implements View.OnTouchListener {

    final PropertyDetailIncomeOrPayActivity activity;

    ActionLogTouchListener(PropertyDetailIncomeOrPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Each branch compares the raw getAction() value, so any action not listed here, such as
        // ACTION_MOVE, matches nothing and is not logged.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            AppLog.debug("zhangsan", "onTouch-ACTION_CANCEL");
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppLog.debug("zhangsan", "onTouch-ACTION_DOWN");
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            AppLog.debug("zhangsan", "onTouch-ACTION_UP");
        }else if(event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            AppLog.debug("zhangsan", "onTouch-ACTION_POINTER_UP");
        }else if(event.getAction() == MotionEvent.ACTION_SCROLL) {
            AppLog.debug("zhangsan", "onTouch-ACTION_SCROLL");
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

}
