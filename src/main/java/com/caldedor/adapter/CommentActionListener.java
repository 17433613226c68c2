/*
 * Handles the comment button of one EvaluateListAdapter row by opening EvaluateCommentAddActivity,
 * either to add a new comment or to edit the existing one. The row index is fixed when getView
 * builds the listener, and the item is read from the adapter's shared list at click time; the
 * Intent is stored in the adapter's intent field before starting.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.caldedor.activity.EvaluateCommentAddActivity;
import com.caldedor.model.EvaluateItem;

/**
 * 处理追加评价事件(追加评论、修改评论)
 */
final class CommentActionListener implements View.OnClickListener {
	
	private final int position;
	final EvaluateListAdapter owner;
	
	CommentActionListener(EvaluateListAdapter owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		// The choice rests on the button's current label: exactly 评论对方 means a new comment, and
		// any other label is treated as editing and also passes the current myContent as
		// addContent.
		if (((Button) v).getText().equals("评论对方")) {
            // 追加评论
			owner.intent = new Intent(owner.context,EvaluateCommentAddActivity.class);
			owner.intent.putExtra("userId", ((EvaluateItem) owner.items.get(position)).userId);
			owner.intent.putExtra("stallId", ((EvaluateItem) owner.items.get(position)).stallId);
			owner.context.startActivity(owner.intent);
			
        } else {
            // 跳去修改评论界面
        	owner.intent = new Intent(owner.context,EvaluateCommentAddActivity.class);
        	owner.intent.putExtra("userId", ((EvaluateItem) owner.items.get(position)).userId);
        	owner.intent.putExtra("stallId", ((EvaluateItem) owner.items.get(position)).stallId);
        	owner.intent.putExtra("addContent", 
        			((EvaluateItem) owner.items.get(position)).myContent);
        	owner.context.startActivity(owner.intent);
        }
	}
}
