/*
 * Lets the user fill four subscription slots with labels taken from a grid of keys, then save
 * them. A 98 response fills the grid list labels, appends a placeholder item with sequenceStep 2
 * and copies the user's saved tags into selectedLabels. The four slot views mirror selectedLabels,
 * either one label at a time with an animation in addSubscribedLabel or all at once in
 * refreshLabelViews. Custom labels carry sequenceStep 1 and get the yellow background; all others
 * get blue. A 111 response applies the add or delete recorded in pendingAction, the complete
 * button sends selectedLabels through CaldedorServices, and a 100 response with state 0 returns
 * RESULT_OK.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.SubscriptionKeyAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.JsonParser;
import com.caldedor.model.Sequence;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅标签选择
 */
public class HomeLabelsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemLongClickListener, ResultListener {
	/**
	 * Grid items shown by SubscriptionKeyAdapter; after a 98 response that had data, the last item
	 * is the sequenceStep 2 placeholder.
	 */
	List labels;
	/**
	 * Labels in the slots, in slot order; index 0 is the first slot.
	 */
	List selectedLabels;
	private Button backButton;
	private Button completeButton;
	/**
	 * Each slot pairs a background view (the ...Bg fields), shown while the slot is empty, with a
	 * text view shown once it is filled; empty text marks a free slot.
	 */
	TextView firstLabelBg;
	TextView secondLabelBg;
	TextView thirdLabelBg;
	TextView fourthLabelBg;
	TextView firstLabelText;
	TextView secondLabelText;
	TextView thirdLabelText;
	TextView fourthLabelText;
	private GridView keysGrid;
	private LinearLayout middleLayout;
	private Sequence selectedLabel;
	SubscriptionKeyAdapter keysAdapter;
	CaldedorServices services;
	/**
	 * pendingAction and pendingLabelName are read only by the 111 response, so they must describe
	 * the request that produced it.
	 */
	int pendingAction;
	String pendingLabelName;
	private Animation showAnimation;
	private Animation hideAnimation;
	private AdapterView.OnItemClickListener keyClickListener = new HomeLabelsItemClickListener(this);
	private ServiceConnection serviceConnection = new HomeLabelsServiceConnection(this);
	private boolean serviceBound;
	
	/**
	 * The placeholder has sequenceStep 2 and no key, and is kept as the last grid item.
	 */
	private void addPlaceholderLabel() {
		Sequence label = new Sequence();
		label.sequenceStep = 2;
		labels.add(label);
	}
	
	final void showLabel(float animDx, TextView labelView, Sequence label, int labelType) {
		int dx = AppUtils.dipToPx(this, 10);
		// The label is recorded before it is drawn, so the duplicate check in addSubscribedLabel
		// sees it at once.
		selectedLabels.add(label);
		// Type 1 is RELATIVE_TO_SELF: the slot starts animDx of its own width to the side and one
		// full height below, then slides into place over one second. With animDx -0.8 on a 100 px
		// wide slot, it starts 80 px to the left.
		showAnimation = new TranslateAnimation(1, animDx, 1, 0.0F, 1, 1.0F, 1, 0.0F);
		showAnimation.setDuration(1000L);
		hideAnimation = new TranslateAnimation(1, 0.0F, 1, 1.0F, 1, 0.0F, 1, 1.0F);
		hideAnimation.setDuration(1000L);
		labelView.startAnimation(showAnimation);
		// Type 1 gets the yellow background and every other type the blue one, each with 10 dp
		// padding on all sides.
		if (labelType == 1) {
			labelView.setBackgroundResource(R.drawable.subscription_label_yellow_backgroud);
			labelView.setPadding(dx, dx, dx, dx);
		} else {
			labelView.setBackgroundResource(R.drawable.subscription_label_blue_backgroud);
			labelView.setPadding(dx, dx, dx, dx);
		}
		labelView.setVisibility(View.VISIBLE);
		labelView.setText(label.sequenceKey);
	}
	
	void hideKeyboard(EditText input) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
	
	void showAddLabelDialog() {
		Dialog addLabelDialog = new Dialog(this, R.style.notitle_dialog);
		addLabelDialog.setContentView(R.layout.dialog_two_button);
		addLabelDialog.findViewById(R.id.dialog_two_button_subscription_layout).setVisibility(View.VISIBLE);
		addLabelDialog.findViewById(R.id.dialog_two_button_content_layout).setVisibility(View.GONE);
		((TextView) addLabelDialog.findViewById(R.id.dialog_two_button_title)).setText("添加关键词");
		EditText labelInput = (EditText) addLabelDialog.findViewById(R.id.dialog_two_button_subscription_edit);
		// The keyboard is hidden while the dialog is built; the left button goes to the confirm
		// listener and the right one to the add-keyword listener, and each listener holds the
		// input and the dialog.
		hideKeyboard(labelInput);
		((Button) addLabelDialog.findViewById(R.id.dialog_two_button_left_btn)).setOnClickListener(new HomeLabelsConfirmClickListener(this, labelInput, addLabelDialog));
		((Button) addLabelDialog.findViewById(R.id.dialog_two_button_right_btn)).setOnClickListener(new HomeLabelsAddKeywordListener(this, labelInput, addLabelDialog));
		addLabelDialog.show();
	}
	
	// 放入第一个空的订阅位置，已订阅过的标签不再重复添加
	void addSubscribedLabel(Sequence label) {
		int labelType = label.sequenceStep;
		// Matching is by sequenceKey text, so two label objects with the same key count as
		// duplicates.
		for (int i = 0; i < selectedLabels.size(); i++) {
			if (((Sequence) selectedLabels.get(i)).sequenceKey.equals(label.sequenceKey)) {
				Toast.makeText(this, "亲，不能重复订阅标签哦", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Slots fill in order from first to fourth, entering alternately from the left (-0.8) and
		// the right (0.8). When all four already hold text, the label is dropped silently and
		// selectedLabels is unchanged.
		if (firstLabelText.getText().toString().equals("")) {
			// INVISIBLE, not GONE, so the slot background keeps its layout space.
			firstLabelBg.setVisibility(View.INVISIBLE);
			showLabel(-0.8F, firstLabelText, label, labelType);
		} else if (secondLabelText.getText().toString().equals("")) {
			secondLabelBg.setVisibility(View.INVISIBLE);
			showLabel(0.8F, secondLabelText, label, labelType);
		} else if (thirdLabelText.getText().toString().equals("")) {
			thirdLabelBg.setVisibility(View.INVISIBLE);
			showLabel(-0.8F, thirdLabelText, label, labelType);
		} else if (fourthLabelText.getText().toString().equals("")) {
			fourthLabelBg.setVisibility(View.INVISIBLE);
			showLabel(0.8F, fourthLabelText, label, labelType);
		}
	}
	
	final void refreshLabelViews() {
		// Every slot is first reset to empty (blank text, background shown), so the loop below can
		// refill them from selectedLabels alone.
		firstLabelText.setVisibility(View.INVISIBLE);
		firstLabelText.setText("");
		firstLabelBg.setVisibility(View.VISIBLE);
		secondLabelText.setVisibility(View.INVISIBLE);
		secondLabelText.setText("");
		secondLabelBg.setVisibility(View.VISIBLE);
		thirdLabelText.setVisibility(View.INVISIBLE);
		thirdLabelText.setText("");
		thirdLabelBg.setVisibility(View.VISIBLE);
		fourthLabelText.setVisibility(View.INVISIBLE);
		fourthLabelText.setText("");
		fourthLabelBg.setVisibility(View.VISIBLE);
		int dx = AppUtils.dipToPx(this, 10);
		// Index i picks the slot, and entries past index 3 reach default and are not shown. With
		// two labels, slots one and two show them, and slots three and four keep their
		// backgrounds.
		for (int i = 0; i < selectedLabels.size(); i++) {
			Sequence label = (Sequence) selectedLabels.get(i);
			switch (i) {
				default:
					break;
				
				case 0:
					firstLabelBg.setVisibility(View.INVISIBLE);
					firstLabelText.setVisibility(View.VISIBLE);
					firstLabelText.setText(label.sequenceKey);
					if (label.sequenceStep == 1) {
						firstLabelText.setBackgroundResource(R.drawable.subscription_label_yellow_backgroud);
						firstLabelText.setPadding(dx, dx, dx, dx);
					} else {
						firstLabelText.setBackgroundResource(R.drawable.subscription_label_blue_backgroud);
						firstLabelText.setPadding(dx, dx, dx, dx);
					}
					break;
				
				case 1:
					secondLabelText.setVisibility(View.VISIBLE);
					secondLabelBg.setVisibility(View.INVISIBLE);
					secondLabelText.setText(label.sequenceKey);
					if (label.sequenceStep == 1) {
						secondLabelText.setBackgroundResource(R.drawable.subscription_label_yellow_backgroud);
						secondLabelText.setPadding(dx, dx, dx, dx);
					} else {
						secondLabelText.setBackgroundResource(R.drawable.subscription_label_blue_backgroud);
						secondLabelText.setPadding(dx, dx, dx, dx);
					}
					break;
				
				case 2:
					thirdLabelText.setVisibility(View.VISIBLE);
					thirdLabelBg.setVisibility(View.INVISIBLE);
					thirdLabelText.setText(label.sequenceKey);
					if (label.sequenceStep == 1) {
						thirdLabelText.setBackgroundResource(R.drawable.subscription_label_yellow_backgroud);
						thirdLabelText.setPadding(dx, dx, dx, dx);
					} else {
						thirdLabelText.setBackgroundResource(R.drawable.subscription_label_blue_backgroud);
						thirdLabelText.setPadding(dx, dx, dx, dx);
					}
					break;
				
				case 3:
					fourthLabelText.setVisibility(View.VISIBLE);
					fourthLabelBg.setVisibility(View.INVISIBLE);
					fourthLabelText.setText(label.sequenceKey);
					if (label.sequenceStep == 1) {
						fourthLabelText.setBackgroundResource(R.drawable.subscription_label_yellow_backgroud);
						fourthLabelText.setPadding(dx, dx, dx, dx);
					} else {
						fourthLabelText.setBackgroundResource(R.drawable.subscription_label_blue_backgroud);
						fourthLabelText.setPadding(dx, dx, dx, dx);
					}
					break;
			}
		}
	}
	
	@Override
	public final void onError(int returnState) {
		// A return state of -99 closes the screen; other errors leave it open.
		if (returnState == -99) finish();
	}
	
	/**
	 * Stored for the 111 response with pendingAction 2, which removes this label from the grid
	 * list.
	 */
	public final void setSelectedLabel(Sequence selectedLabel) {
		this.selectedLabel = selectedLabel;
	}
	
	@Override
	public final void onSuccess(String json, int requestCode) {
		AppLog.debug("HomeLabelsActivity", (new StringBuilder("HTTP Result : ")).append(json).toString());
		try {
			JSONObject jsonResult = new JSONObject(json);
			switch (requestCode) {
				default:
					break;
				
				case 100:
					// A nonzero state keeps the screen open.
					if (jsonResult.getInt("state") == 0) {
						// The msg toast is shown whatever the state, even right after finish().
						setResult(RESULT_OK);
						finish();
					}
					if (!jsonResult.isNull("msg")) Toast.makeText(this, jsonResult.getString("msg"), Toast.LENGTH_LONG).show();
					break;
				
				case 98:
					if (jsonResult.getInt("state") == 0) {
						// The middle layout is revealed only on a successful 98 response.
						middleLayout.setVisibility(View.VISIBLE);
						if (!jsonResult.isNull("data")) {
							List tabLabels = JsonParser.parseTabItems(jsonResult.getJSONArray("data"));
							if (tabLabels != null) labels.addAll(tabLabels);
							// The placeholder is appended only when data is present, after the
							// parsed items, which keeps it at the end of the grid.
							addPlaceholderLabel();
							keysAdapter.notifyDataSetChanged();
						}
						if (!jsonResult.isNull("usertaglist")) {
							List userLabels = JsonParser.parseTabItems(jsonResult.getJSONArray("usertaglist"));
							if (userLabels != null) {
								// Saved user tags are appended to selectedLabels, and all slots
								// are redrawn from it.
								selectedLabels.addAll(userLabels);
								refreshLabelViews();
							}
						}
					} else {
						if (!jsonResult.isNull("msg")) Toast.makeText(this, jsonResult.getString("msg"), Toast.LENGTH_LONG).show();
					}
					break;
				
				// 自定义标签操作结果：1 添加，2 删除单个，3 删除全部
				case 111:
					if (pendingAction == 1) {
						// Removes the trailing placeholder (the list must be non-empty here),
						// appends the new custom label with sequenceStep 1, then re-adds the
						// placeholder so it stays last. For a grid of [A, B, placeholder], adding
						// C gives [A, B, C, placeholder].
						labels.remove((labels.size() - 1) + 0);
						String customLabelName = pendingLabelName;
						Sequence label = new Sequence();
						label.sequenceStep = 1;
						label.sequenceKey = customLabelName;
						labels.add(label);
						addPlaceholderLabel();
						keysAdapter.notifyDataSetChanged();
					} else if (pendingAction == 2) {
						Sequence label = selectedLabel;
						// Removal is by List.remove(Object), which compares with equals; a label
						// not in the list leaves it unchanged.
						if (labels.contains(label)) labels.remove(label);
						keysAdapter.notifyDataSetChanged();
					} else if (pendingAction == 3) {
						// This local list shadows the field and gathers every sequenceStep 1
						// label; the field selectedLabels and the slots are not touched.
						List selectedLabels = new ArrayList();
						for (int i = 0; i < labels.size(); i++) {
							Sequence label = (Sequence) labels.get(i);
							if (label.sequenceStep == 1) selectedLabels.add(label);
						}
						labels.removeAll(selectedLabels);
						keysAdapter.notifyDataSetChanged();
					}
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.home_labels_view_back_button:
				finish();
				break;
			case R.id.home_labels_view_complete_btn:
				// The list is created in onCreate, so the null test passes once that has run; this
				// activity is passed both as the context and as the result listener.
				if (selectedLabels != null)
					CaldedorServices.startSaveUserTagSet(HomeLabelsActivity.this, this, selectedLabels);
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_labels_view);
		// Both lists are created before the adapter and the listeners that use them.
		labels = new ArrayList();
		selectedLabels = new ArrayList();
		middleLayout = (LinearLayout) findViewById(R.id.home_labels_view_middle_layout);
		backButton = (Button) findViewById(R.id.home_labels_view_back_button);
		completeButton = (Button) findViewById(R.id.home_labels_view_complete_btn);
		firstLabelBg = (TextView) findViewById(R.id.home_labels_view_first_subscription_label);
		secondLabelBg = (TextView) findViewById(R.id.home_labels_view_second_subscription_label);
		thirdLabelBg = (TextView) findViewById(R.id.home_labels_view_third_subscription_label);
		fourthLabelBg = (TextView) findViewById(R.id.home_labels_view_fourth_subscription_label);
		firstLabelText = (TextView) findViewById(R.id.home_labels_view_first_subscription_label_text);
		secondLabelText = (TextView) findViewById(R.id.home_labels_view_second_subscription_label_text);
		thirdLabelText = (TextView) findViewById(R.id.home_labels_view_third_subscription_label_text);
		fourthLabelText = (TextView) findViewById(R.id.home_labels_view_fourth_subscription_label_text);
		// Long-pressing a slot opens the delete dialog in onLongClick.
		firstLabelText.setOnLongClickListener(this);
		secondLabelText.setOnLongClickListener(this);
		thirdLabelText.setOnLongClickListener(this);
		fourthLabelText.setOnLongClickListener(this);
		keysGrid = (GridView) findViewById(R.id.home_labels_view_keys_grid);
		keysGrid.setOnItemClickListener(keyClickListener);
		keysGrid.setOnItemLongClickListener(this);
		keysAdapter = new SubscriptionKeyAdapter(this, labels);
		keysGrid.setAdapter(keysAdapter);
		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		// Flag 1 is BIND_AUTO_CREATE; onDestroy unbinds whenever the bind succeeded.
		serviceBound = bindService(new Intent(this, CaldedorServices.class), serviceConnection, 1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serviceBound)
			unbindService(serviceConnection);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		Sequence label = (Sequence) labels.get(position);
		// Only custom labels (sequenceStep 1) get the dialog; long-pressing any other item,
		// including the placeholder, does nothing.
		if (label.sequenceStep == 1) {
			label = (Sequence) labels.get(position);
			Dialog deleteSubscriptionDialog = new Dialog(this, R.style.notitle_dialog);
			deleteSubscriptionDialog.setContentView(R.layout.delete_subscription_label_dialog);
			TextView closeDialogBtn = (TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_dialog_cancel_btn);
			TextView deleteSubscrptionLabelBtn = (TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_dialog_delete_btn);
			((TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_label_dialog_message)).setText("确定删除自定义标签？");
			TextView deleteAllSubscriptionLabelsBtn = (TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_dialog_alldelete_btn);
			// The delete-all, cancel and delete buttons each get a listener holding the dialog;
			// the delete listener also holds the pressed label.
			deleteAllSubscriptionLabelsBtn.setOnClickListener(new HomeLabelsClearAllListener(this, deleteSubscriptionDialog));
			closeDialogBtn.setOnClickListener(new HomeLabelsCancelListener(this, deleteSubscriptionDialog));
			deleteSubscrptionLabelBtn.setOnClickListener(new HomeLabelsSelectListener(this, label, deleteSubscriptionDialog));
			deleteSubscriptionDialog.show();
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
	
	@Override
	public boolean onLongClick(View labelView) {
		TextView labelTextView = (TextView) labelView;
		Dialog deleteSubscriptionDialog = new Dialog(this, R.style.notitle_dialog);
		deleteSubscriptionDialog.setContentView(R.layout.delete_subscription_label_dialog);
		TextView closeDialogBtn = (TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_dialog_cancel_btn);
		TextView deleteSubscrptionLabelBtn = (TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_dialog_delete_btn);
		((TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_label_dialog_message)).setText("确定删除订阅标签？");
		TextView deleteAllSubscriptionLabels = (TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_dialog_alldelete_btn);
		// The slot dialog hides the delete-all button and the second line view, and it passes the
		// slot's text to the delete listener rather than a Sequence.
		deleteAllSubscriptionLabels.setVisibility(View.GONE);
		((TextView) deleteSubscriptionDialog.findViewById(R.id.delete_subscription_label_second_line)).setVisibility(View.GONE);
		String labelText = labelTextView.getText().toString();
		closeDialogBtn.setOnClickListener(new HomeLabelsDismissListener(this, deleteSubscriptionDialog));
		deleteSubscrptionLabelBtn.setOnClickListener(new HomeLabelsDeleteListener(this, labelText, deleteSubscriptionDialog));
		deleteSubscriptionDialog.show();
		return false;
	}
}
