/*
 * Handles the evaluate button of one EvaluateListAdapter row, choosing a target screen from the
 * item status captured when getView built the listener and from the button's current label. Each
 * branch reads stallId and userId, plus any existing rating or content, from the adapter's item at
 * click time, stores the Intent in the adapter's shared intent field and starts it through the
 * adapter's context.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.caldedor.activity.EvaluateCommentActivity;
import com.caldedor.activity.EvaluateOnlyEvaluateActivity;
import com.caldedor.model.EvaluateItem;

/**
 * 处理评价/评论按钮的点击事件
 */
final class EvaluateActionListener implements View.OnClickListener {
		
	/**
	 * Holds the item status passed in by getView, not the item's buy/sell type.
	 */
	private final int type;
	private final int position;
	final EvaluateListAdapter owner;
	
	EvaluateActionListener(EvaluateListAdapter owner, int type, int position){
		this.owner = owner;
		this.type = type;
		this.position = position;
	}
	
	@Override
	public final void onClick(View v) {
		// 判断当前的交易状态
		if (type == 2) {
            // With status 2 both labels open EvaluateCommentActivity; any label other than 评价/评论对方
            // also passes otherRating as points and otherContent as content.
            if (((Button) v).getText().equals("评价/评论对方")) {
                // 尚未评价，跳转到评价和评论界面
            	owner.intent = new Intent(owner.context,EvaluateCommentActivity.class);
            	owner.intent.putExtra("stallId", ((EvaluateItem) owner.items.get(position)).stallId);
            	owner.intent.putExtra("userId", ((EvaluateItem) owner.items.get(position)).userId);
            	owner.context.startActivity(owner.intent);
            } else {
                // 已经评价，跳转到评价和评论界面
            	owner.intent = new Intent(owner.context,EvaluateCommentActivity.class);
            	owner.intent.putExtra("points", ((EvaluateItem) owner.items.get(position)).otherRating);
            	owner.intent.putExtra("content", ((EvaluateItem) owner.items.get(position)).otherContent);
            	owner.intent.putExtra("stallId", ((EvaluateItem) owner.items.get(position)).stallId);
            	owner.intent.putExtra("userId", ((EvaluateItem) owner.items.get(position)).userId);
            	owner.context.startActivity(owner.intent);
            }
        } else if (((Button) v).getText().equals("评价对方")) {
            // 没有评价，跳转到OnlyEvaluate界面
        	owner.intent = new Intent(owner.context,EvaluateOnlyEvaluateActivity.class);
        	owner.intent.putExtra("stallId", ((EvaluateItem) owner.items.get(position)).stallId);
        	owner.intent.putExtra("userId", ((EvaluateItem) owner.items.get(position)).userId);
        	owner.context.startActivity(owner.intent);
        } else if (((Button) v).getText().equals("修改评价")) {
            // 修改评价 opens the same screen as 评价对方 but adds myRating as addPoints; a label matching
            // neither branch does nothing.
            owner.intent = new Intent(owner.context,EvaluateOnlyEvaluateActivity.class);
            owner.intent.putExtra("stallId", ((EvaluateItem) owner.items.get(position)).stallId);
            owner.intent.putExtra("userId", ((EvaluateItem) owner.items.get(position)).userId);
            owner.intent.putExtra("addPoints", ((EvaluateItem) owner.items.get(position)).myRating);
            owner.context.startActivity(owner.intent);
        }
	}
}
