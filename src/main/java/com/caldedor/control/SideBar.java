package com.caldedor.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 字母索引条：手指按住某个字母时，列表跳到该字母的分组，并在提示框中显示该字母
 *
 */
public class SideBar extends View {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ListView listView;
	private TextView hintView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHintView(TextView hintView) {
		this.hintView = hintView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (24 * density), widthMeasureSpec),
				resolveSize((int) (16 * density * LETTERS.length()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getHeight() / (float) LETTERS.length();
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f,
					cell * (i + 1) - (cell - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		int index = (int) (event.getY() * LETTERS.length() / Math.max(1, getHeight()));
		char letter = LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, index)));
		if (hintView != null) {
			hintView.setText(String.valueOf(letter));
			hintView.setVisibility(View.VISIBLE);
		}
		// 分组以字母本身为编号
		if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
			int position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(letter);
			if (position >= 0) {
				listView.setSelection(position);
			}
		}
		return true;
	}
}
