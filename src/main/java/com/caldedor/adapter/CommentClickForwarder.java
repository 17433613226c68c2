/*
 * Click listener that hands every click to the listener stored in the owning CommentListAdapter.
 */
package com.caldedor.adapter;

import android.view.View;

final class CommentClickForwarder implements View.OnClickListener {
    final CommentListAdapter adapter;


    CommentClickForwarder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's field is read when the click happens, not when the forwarder is built.
        adapter.clickListener.onClick(v);
    }
}
