/*
 * Holds the head image and four text views of one UserListAdapter row, along with the adapter that
 * made it.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UserListViewHolder {
    public ImageView headView;
    public TextView nicknameView;
    public TextView creditView;
    public TextView publishCountView;
    public TextView locationView;
    final UserListAdapter owner;

    private UserListViewHolder(UserListAdapter owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    UserListViewHolder(UserListAdapter owner, byte byte0) {
        this(owner);
    }
}
