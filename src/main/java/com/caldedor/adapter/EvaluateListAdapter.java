/*
 * Renders the evaluation list, one row per EvaluateItem, showing the goods title, trade direction,
 * gold amount, up to two rating or comment lines, an evaluate button and a comment button. The
 * mode fixed at construction picks one of two layouts of the row, and within each mode status 2
 * picks a further variant. Rating values of -1 and 0 both mean not rated, and null or empty
 * content means no comment. After filling a row, getView attaches three new click listeners bound
 * to its position, which read items, context and mode and write intent through package access.
 */
package com.caldedor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedor.model.EvaluateItem;
import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;

/**
 * 评价列表Adapter
 */
public final class EvaluateListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Package-private so the row listeners can read the item at their position; it is the
	 * constructor's list, kept by reference.
	 */
	ArrayList items = null;
	Context context = null;
	/**
	 * Value 1 selects the first row layout and any other value the second; StallClickListener also
	 * reads it.
	 */
	int mode = 1;
	/**
	 * Scratch field that each click listener replaces with the Intent it starts.
	 */
	Intent intent = null;

	public EvaluateListAdapter(Context context, ArrayList list, int mode) {
		this.inflater = LayoutInflater.from(context);
		this.items = list;
		this.context = context;
		this.mode = mode;
	}

	/**
	 * Maps 1 to 好评 and 2 to 中评; every other value, including the unrated -1 and 0, yields 差评.
	 */
	private static String getRatingLabel(int rating) {
		return rating == 1 ? "好评" : rating == 2 ? "中评" : "差评";
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View v, ViewGroup p) {
		View itemView = v;
		// Only a fresh row is inflated and given a holder as its tag; recycled rows keep their
		// holder and old visibility, so the branches below set visibility explicitly.
		if (v == null)// 如果当前的View不存在才填充
		{
			itemView = inflater.inflate(R.layout.evaluate_home_list_item, null);
			EvaluateViewHolder holder = new EvaluateViewHolder(this, (byte) 0);
			holder.stallLayout = (LinearLayout) itemView
					.findViewById(R.id.evaluate_home_list_item_stall_layout);
			// date
			holder.date1 = (TextView) itemView
					.findViewById(R.id.evaluate_home_item_date1);
			holder.date2 = (TextView) itemView
					.findViewById(R.id.evaluate_home_item_date2);
			// NameAndToMessage
			holder.nameAndToMessage1 = (TextView) itemView
					.findViewById(R.id.evaluate_home_item_name_and_tomessage1);
			holder.nameAndToMessage2 = (TextView) itemView
					.findViewById(R.id.evaluate_home_item_name_and_tomessage2);
			// line
			holder.line1 = (ImageView) itemView
					.findViewById(R.id.evaluate_home_item_name_and_tomessage_line1);
			holder.line2 = (ImageView) itemView
					.findViewById(R.id.evaluate_home_item_name_and_tomessage_line2);
			// BuySell
			holder.buySellText = (TextView) itemView
					.findViewById(R.id.evaluate_home_item_buy_or_sell);
			// goodsTitle
			holder.goodsTitle = (TextView) itemView
					.findViewById(R.id.evaluate_home_list_item_goods_title);
			// isBothEvaluatedTxt
			holder.bothEvaluatedText = (TextView) itemView
					.findViewById(R.id.evaluate_home_item_isEvaluate_Both_txt);
			// Button
			holder.evaluateButton = (Button) itemView
					.findViewById(R.id.evaluate_home_item_evaluate_btn);
			holder.commentButton = (Button) itemView
					.findViewById(R.id.evaluate_home_item_comment_btn);
			// Gold
			holder.goldNumText = (TextView) itemView
					.findViewById(R.id.evaluate_home_item_gold_num);
			itemView.setTag(holder);
		}
		EvaluateViewHolder holder = (EvaluateViewHolder) itemView.getTag();
		int type = ((EvaluateItem) items.get(position)).type;
		String firstDate = ((EvaluateItem) items.get(position)).firstDate;
		String secondDate = ((EvaluateItem) items.get(position)).secondDate;
		String firstAccount = ((EvaluateItem) items.get(position)).firstAccount;
		String secondAccount = ((EvaluateItem) items.get(position)).secondAccount;
		int status = ((EvaluateItem) items.get(position)).status;
		String goodsTitle = ((EvaluateItem) items.get(position)).goodsTitle;
		int goldNum = ((EvaluateItem) items.get(position)).goldNum;
		int editable = ((EvaluateItem) items.get(position)).editable;
		int modifiable = ((EvaluateItem) items.get(position)).modifiable;
		int addCount = ((EvaluateItem) items.get(position)).addCount;
		int replyCount = ((EvaluateItem) items.get(position)).replyCount;
		int otherRating = ((EvaluateItem) items.get(position)).otherRating;
		String otherContent = ((EvaluateItem) items.get(position)).otherContent;
		int myRating = ((EvaluateItem) items.get(position)).myRating;
		String myContent = ((EvaluateItem) items.get(position)).myContent;

		holder.goodsTitle.setText(goodsTitle);
		// Type 1 shows 出售, type 2 shows 求购 and any other value shows 回应求购.
		if (type == 1) {
			holder.buySellText.setText("出售");
		} else if (type == 2) {
			holder.buySellText.setText("求购");
		} else {
			holder.buySellText.setText("回应求购");
		}
		// For example, goldNum 30 shows as 30金币.
		holder.goldNumText.setText(new StringBuilder().append(goldNum)
				.append("金币").toString());

		if (((otherRating == -1 && otherRating == 0)
				|| (myRating == -1 && myRating == 0))
				&& (myContent == null || !myContent.equals("") || (otherRating == -1 && otherRating == 0))) {
			holder.bothEvaluatedText.setVisibility(View.GONE);
		} else {
			holder.bothEvaluatedText.setText("双方已评");
		}
		
		// Mode 1 labels both rating lines with the masked firstAccount, while the other mode uses
		// secondAccount as it stands.
		if (mode == 1) {
			// In mode 1 with status 2 the evaluate label depends on whether the other side has
			// rated, but editable alone decides whether the button stays visible; the comment
			// button is always hidden.
			if (status == 2) {
                if (otherRating == -1 || otherRating == 0) {
                    holder.evaluateButton.setVisibility(View.VISIBLE);
                    holder.evaluateButton.setText("评价/评论对方");
                    holder.commentButton.setVisibility(View.GONE);
                } else {
                    //“修改对方的评价和评论”
                    holder.evaluateButton.setVisibility(View.VISIBLE);
                    holder.evaluateButton.setText("修改评价/评论");
                    holder.commentButton.setVisibility(View.GONE);
                    }
                boolean isShow = editable != 0;
                if (isShow == true) {
                    holder.evaluateButton.setVisibility(View.VISIBLE);
                } else {
                    holder.evaluateButton.setVisibility(View.GONE);
                }
                if ((myRating == -1 || myRating == 0)) {
                    holder.line1.setVisibility(View.GONE);
                    holder.nameAndToMessage1.setVisibility(View.GONE);
                    holder.date1.setVisibility(View.GONE);
                } else {	
                	holder.line1.setVisibility(View.VISIBLE);
                	holder.nameAndToMessage1.setVisibility(View.VISIBLE);
                	holder.date1.setVisibility(View.VISIBLE);
                	
                	holder.date1.setText(firstDate);
                	holder.nameAndToMessage1.setText(FormatUtils
                				.maskAccount(firstAccount)
                					+ ":["
                					+ getRatingLabel(myRating)
                					+ "]");
                }
                if (myContent == null || myContent.equals("")) {
                    holder.line2.setVisibility(View.GONE);
                    holder.nameAndToMessage2.setVisibility(View.GONE);
                    holder.date2.setVisibility(View.GONE);
                } else {
                	holder.line2.setVisibility(View.VISIBLE);
                	holder.nameAndToMessage2.setVisibility(View.VISIBLE);
                	holder.date2.setVisibility(View.VISIBLE);
                	
                	holder.date2.setText(secondDate);
                	holder.nameAndToMessage2.setText(FormatUtils
                				.maskAccount(firstAccount) + ":" + myContent);
                }
                // In this variant the both-evaluated tag depends only on the other side having a
                // rating or a comment.
                if ((otherRating == 0 || otherRating == -1)
                        && (otherContent == null || otherContent.equals(""))) {
                    holder.bothEvaluatedText.setVisibility(View.GONE);
                } else {
                	holder.bothEvaluatedText.setVisibility(View.VISIBLE);
                	holder.bothEvaluatedText.setText("双方已评");
                }
            } else {
                // For other statuses the evaluate button invites a first rating or an edit
                // depending on myRating, and the comment button invites adding or editing
                // depending on myContent.
                if (myRating == -1 || myRating == 0) {
                    // 尚未评价:“评价对方”
                    holder.evaluateButton.setVisibility(View.VISIBLE);
                    holder.evaluateButton.setText("评价对方");
                } else {
                    // 已经评价:“修改评价”
                    holder.evaluateButton.setVisibility(View.VISIBLE);
                    holder.evaluateButton.setText("修改评价");
                    }

                if (myContent == null || myContent.equals("")) {
                    // 先显示：“追加评论”
                    holder.line2.setVisibility(View.GONE);
                    holder.nameAndToMessage2.setVisibility(View.GONE);
                    holder.date2.setVisibility(View.GONE);
                    holder.commentButton.setVisibility(View.VISIBLE);
                    holder.commentButton.setText("追加评论");
                } else {
                    // 先显示：“修改评论”
                	holder.line2.setVisibility(View.VISIBLE);
                	holder.nameAndToMessage2.setVisibility(View.VISIBLE);
                	holder.date2.setVisibility(View.VISIBLE);
                	holder.date2.setText(secondDate);
                	holder.nameAndToMessage2.setText(FormatUtils
                				.maskAccount(firstAccount) + ":" + myContent);
                	holder.commentButton.setVisibility(View.VISIBLE);
                	holder.commentButton.setText("修改评论");
                }

                if (otherRating != -1 && otherRating != 0) {
                	holder.line1.setVisibility(View.GONE);
                	holder.nameAndToMessage1.setVisibility(View.GONE);
                	holder.date1.setVisibility(View.GONE);

                	holder.line2.setVisibility(View.VISIBLE);
                	holder.nameAndToMessage2.setVisibility(View.VISIBLE);
                	holder.date2.setVisibility(View.VISIBLE);

                	holder.date2.setText(firstDate);
                	holder.nameAndToMessage2.setText(FormatUtils
                				.maskAccount(firstAccount)
                					+ ":["
                					+ getRatingLabel(otherRating)
                					+ "]"
                					+ (otherContent == null ? "" : otherContent));
                } else {	
                	holder.line1.setVisibility(View.GONE);
                	holder.nameAndToMessage1.setVisibility(View.GONE);
                	holder.date1.setVisibility(View.GONE);

                	if (myContent == null || myContent.equals("")) {
                	holder.line2.setVisibility(View.GONE);
                	holder.nameAndToMessage2.setVisibility(View.GONE);
                	holder.date2.setVisibility(View.GONE);
                	}
                }
                // Unlike the status 2 variant, the tag here depends on my own rating or comment.
                if ((myRating == 0 || myRating == -1)
                        && (myContent == null || myContent.equals(""))) {
                    holder.bothEvaluatedText.setVisibility(View.GONE);
                } else {
                	holder.bothEvaluatedText.setVisibility(View.VISIBLE);
                	holder.bothEvaluatedText.setText("双方已评");
                }

                // These last checks override the visibility set above: with no replies and no
                // added comments the comment button is hidden whatever its label.
                if ((replyCount == 0) && (addCount == 0)) {
                    holder.commentButton.setVisibility(View.GONE);
                } else {
                    holder.commentButton.setVisibility(View.VISIBLE);
                }
                if (myRating != -1 && myRating != 0) {
                    boolean isShow = modifiable != 0;
                    if (isShow == true) {
                        holder.evaluateButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.evaluateButton.setVisibility(View.GONE);
                        }
                    }
            }
		} else {
			if (status == 2) {
                holder.evaluateButton.setVisibility(View.VISIBLE);
                holder.evaluateButton.setText("修改评价/评论");
                holder.commentButton.setVisibility(View.GONE);
                boolean isShow = editable != 0;
                if (isShow == true) {
                    holder.evaluateButton.setVisibility(View.VISIBLE);
                } else {
                    holder.evaluateButton.setVisibility(View.GONE);
                }
                holder.line1.setVisibility(View.GONE);
                holder.nameAndToMessage1.setVisibility(View.GONE);
                holder.date1.setVisibility(View.GONE);
                if ((otherRating == 0 || otherRating == -1)
                        && (otherContent == null || otherContent.equals(""))) {
                    holder.line2.setVisibility(View.GONE);
                    holder.nameAndToMessage2.setVisibility(View.GONE);
                    holder.date2.setVisibility(View.GONE);
                } else {
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.nameAndToMessage2.setVisibility(View.VISIBLE);
                    holder.date2.setVisibility(View.VISIBLE);
                    holder.date2.setText(((EvaluateItem) items.get(position)).firstDate);
                    holder.nameAndToMessage2.setText(secondAccount + ":["
                    		+ getRatingLabel(otherRating)
                    				+ "]" + (otherContent == null ? "" : otherContent));
                }
                // In this mode the tag is always visible and reads 对方未评 or 对方已评 depending on
                // whether the other side has a rating or a comment.
                holder.bothEvaluatedText.setVisibility(View.VISIBLE);
                if ((otherRating == 0 || otherRating == -1)
                        && (otherContent == null || otherContent.equals(""))) {
                	holder.bothEvaluatedText.setText("对方未评");
                } else {
                	holder.bothEvaluatedText.setText("对方已评");
                    }
            } else {
                if (myRating == -1 || myRating == 0) {
                	holder.line1.setVisibility(View.GONE);
                	holder.nameAndToMessage1.setVisibility(View.GONE);
                	holder.date1.setVisibility(View.GONE);
                	holder.evaluateButton.setVisibility(View.VISIBLE);
                	holder.evaluateButton.setText("评价对方");
                } else {	
                	holder.line1.setVisibility(View.VISIBLE);
                	holder.nameAndToMessage1.setVisibility(View.VISIBLE);
                	holder.date1.setVisibility(View.VISIBLE);
                	holder.date1.setText(firstDate);
                	holder.nameAndToMessage1.setText(secondAccount
                				+ ":[" + getRatingLabel(myRating) + "]");
                	holder.evaluateButton.setVisibility(View.VISIBLE);
                	holder.evaluateButton.setText("修改评价");
                    }

                if (myContent == null || myContent.equals("")) {
                	holder.commentButton.setVisibility(View.VISIBLE);
                	holder.commentButton.setText("追加评论");
                	holder.line2.setVisibility(View.GONE);
                	holder.nameAndToMessage2.setVisibility(View.GONE);
                	holder.date2.setVisibility(View.GONE);
                } else {
                	
                	holder.line2.setVisibility(View.VISIBLE);
                	holder.nameAndToMessage2.setVisibility(View.VISIBLE);
                	holder.date2.setVisibility(View.VISIBLE);
                	
                	holder.date2.setText(secondDate);
                	holder.nameAndToMessage2.setText(secondAccount + ":" + myContent);
                	holder.commentButton.setVisibility(View.VISIBLE);
                	holder.commentButton.setText("修改评论");
                    }
                holder.bothEvaluatedText.setVisibility(View.VISIBLE);
                if ((otherRating == 0 || otherRating == -1)
                        && (otherContent == null || otherContent.equals(""))) {
                	holder.bothEvaluatedText.setText("对方未评");
                } else {
                	holder.bothEvaluatedText.setText("对方已评");
                    }
                // The same final overrides as in mode 1 apply: the comment button needs replies or
                // added comments, and modifiable gates editing an existing rating.
                if ((replyCount == 0) && (addCount == 0)) {
                	holder.commentButton.setVisibility(View.GONE);
                } else {
                	holder.commentButton.setVisibility(View.VISIBLE);
                    }
                if (myRating != -1 && myRating != 0) {
                    boolean isShow = modifiable != 0;
                    if (isShow == true) {
                        holder.evaluateButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.evaluateButton.setVisibility(View.GONE);
                        }
                    }
            }
		}

		// 给评价/评论按钮设置监听
		holder.evaluateButton.setOnClickListener(
				new EvaluateActionListener(this, status, position));
		// 给追加评论的点击事件
		holder.commentButton.setOnClickListener(
				new CommentActionListener(this, position));
		// 点击stall布局
		holder.stallLayout.setOnClickListener(
				new StallClickListener(this, position));

		// The three listeners attached just above carry this row's position and status, replacing
		// any left from an earlier use of a recycled row.
		return itemView;
	}

}
