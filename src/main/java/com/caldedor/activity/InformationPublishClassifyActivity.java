/*
 * Lets the user pick a supply or demand type and a two-level category before publishing, using two
 * side-by-side lists. onCreate wires the buttons and lists, reads any preselection from the
 * launching intent and starts LoadCategoriesTask. showClassifyLists fills both lists and records
 * the selected ids and names in the levelTwo and levelThree fields. The complete button checks
 * that both ids are set. It then either returns them through setResult, when the launching intent
 * had extras, or opens InformationPublishActivity with the same extras when it had none.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.caldedor.adapter.PublishClassifyAdapter;
import com.caldedor.model.AddressInfo;
import com.caldedor.model.FriendGroup;
import com.sl.caldedor.R;

import java.util.List;

/**
 * 信息发布分类选择
 * 
 */
public class InformationPublishClassifyActivity extends BaseActivity implements
		OnClickListener {

	private Button backButton, completeButton;
	private Button sellButton, buyButton; // 供应和求购
	ListView firstLevelList;
	ListView secondLevelList;
	List<FriendGroup> classifyList;
	List channelList;
	PublishClassifyAdapter firstLevelAdapter;
	PublishClassifyAdapter secondLevelAdapter;
	private Intent resultIntent;

	/**
	 * Sent as the "leve_one" extra. selectedType holds one of these two values and starts on sell.
	 */
	private final int sellType = 1;
	private final int buyType = 2;
	private int selectedType = sellType;

	/**
	 * -1 means nothing is chosen, and onClick refuses to finish while either id is still -1.
	 */
	int levelTwoId = -1;
	int levelThreeId = -1;

	/**
	 * Filled only by showClassifyLists. Ids preset from the intent in onCreate leave these names
	 * empty until it runs.
	 */
	String levelTwoName = "";
	String levelThreeName = "";

	/**
	 * Both listeners are created with this activity at construction and attached to the two lists
	 * in onCreate.
	 */
	private AdapterView.OnItemClickListener firstLevelClickListener = new ClassifyItemClickListener(this);

	private AdapterView.OnItemClickListener secondLevelClickListener = new SubclassItemClickListener(this);

	/**
	 * Colours the tapped button orange with white text, turns the other white with dark text, and
	 * records the matching type. Any other id leaves everything unchanged.
	 */
	private void updateTypeButtons(int buttonId) {
		if (buttonId == R.id.information_publish_classify_sell_btn) {
			sellButton.setBackgroundColor(getResources().getColor(
					R.color.orange_bg));
			sellButton.setTextColor(getResources().getColor(R.color.white));
			buyButton.setBackgroundColor(getResources()
					.getColor(R.color.white_bg));
			buyButton.setTextColor(getResources()
					.getColor(R.color.shallow_black));
			selectedType = sellType;
		} else if (buttonId == R.id.information_publish_classify_buy_btn) {
			sellButton.setBackgroundColor(getResources()
					.getColor(R.color.white_bg));
			sellButton.setTextColor(getResources()
					.getColor(R.color.shallow_black));
			buyButton.setBackgroundColor(getResources().getColor(
					R.color.orange_bg));
			buyButton.setTextColor(getResources().getColor(R.color.white));
			selectedType = buyType;
		}
	}

	// 显示二级、三级分类列表并记录选中的分类
	static void showClassifyLists(InformationPublishClassifyActivity activity,
			List classes, int classIndex, List subclasses, int subclassIndex) {
		// Adapters are made on the first call and reused afterwards, so later calls only move the
		// selection and swap the item lists. The first-level adapter is built with true and the
		// second with false.
		if (activity.firstLevelAdapter == null) {
			activity.firstLevelAdapter = new PublishClassifyAdapter(activity,
					true);
		}
		if (activity.secondLevelAdapter == null) {
			activity.secondLevelAdapter = new PublishClassifyAdapter(activity,
					false);
		}
		activity.firstLevelAdapter.setSelectedPosition(classIndex);
		activity.secondLevelAdapter.setSelectedPosition(subclassIndex);
		activity.firstLevelList.setAdapter(activity.firstLevelAdapter);
		activity.secondLevelList.setAdapter(activity.secondLevelAdapter);
		activity.firstLevelAdapter.setLeftItems(classes);
		activity.secondLevelAdapter.setRightItems(subclasses);
		activity.firstLevelAdapter.notifyDataSetChanged();
		activity.secondLevelAdapter.notifyDataSetChanged();
		// Ids and names are read from the classes and subclasses arguments, so both indexes must
		// be valid in them, or get throws IndexOutOfBoundsException.
		activity.levelTwoId = ((FriendGroup) classes.get(classIndex)).groupType;
		activity.levelTwoName = ((FriendGroup) classes.get(classIndex)).groupName;
		activity.levelThreeId = ((AddressInfo) subclasses.get(subclassIndex)).addressType;
		activity.levelThreeName = ((AddressInfo) subclasses.get(subclassIndex)).recipient;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.information_publish_classify_back_button:
			finish();
			break;
		case R.id.information_publish_classify_complete_button:
			if (levelTwoId == -1) {
				Toast.makeText(this, "请设置第二级选项！", Toast.LENGTH_LONG).show();
				return;
			}
			if (levelThreeId == -1) {
				Toast.makeText(this, "请设置第三级选项！", Toast.LENGTH_LONG).show();
				return;
			}
			// With extras, the launching intent itself is filled and returned as the result.
			// Without extras, a new intent starts the publish screen directly, with the same five
			// keys.
			if (resultIntent.getExtras() != null) {

				resultIntent.putExtra("leve_one", selectedType);
				resultIntent.putExtra("leve_two", levelTwoId);
				resultIntent.putExtra("leve_two_name", levelTwoName);
				resultIntent.putExtra("leve_three", levelThreeId);
				resultIntent.putExtra("leve_three_name", levelThreeName);
				setResult(RESULT_OK, resultIntent);
			} else {
				resultIntent = new Intent(
						InformationPublishClassifyActivity.this,
						InformationPublishActivity.class);

				resultIntent.putExtra("leve_one", selectedType);
				resultIntent.putExtra("leve_two", levelTwoId);
				resultIntent.putExtra("leve_two_name", levelTwoName);
				resultIntent.putExtra("leve_three", levelThreeId);
				resultIntent.putExtra("leve_three_name", levelThreeName);
				startActivity(resultIntent);
			}
			// Runs on both branches, so this screen closes once a choice is confirmed.
			finish();
			break;
		case R.id.information_publish_classify_sell_btn:
		case R.id.information_publish_classify_buy_btn:
			updateTypeButtons(v.getId());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_publish_classify);

		backButton = (Button) findViewById(R.id.information_publish_classify_back_button);
		completeButton = (Button) findViewById(R.id.information_publish_classify_complete_button);
		sellButton = (Button) findViewById(R.id.information_publish_classify_sell_btn);
		buyButton = (Button) findViewById(R.id.information_publish_classify_buy_btn);

		firstLevelList = (ListView) findViewById(R.id.information_publish_classify_one_list);
		secondLevelList = (ListView) findViewById(R.id.information_publish_classify_two_list);
		firstLevelList.setOnItemClickListener(firstLevelClickListener);
		secondLevelList.setOnItemClickListener(secondLevelClickListener);

		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		sellButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		// The presence of extras decides both the preselection here and, later, whether completing
		// returns a result or starts InformationPublishActivity.
		resultIntent = this.getIntent();
		if (resultIntent.getExtras() != null) {
			// Any "type" other than 2, including a missing key read as 0, keeps sell selected.
			if (resultIntent.getExtras().getInt("type") == buyType) {
				updateTypeButtons(R.id.information_publish_classify_buy_btn);
				selectedType = buyType;
			} else {
				selectedType = sellType;
			}
			// Only positive values are taken. A value of 0 or a missing key leaves the id at -1,
			// so the user must still choose.
			if (resultIntent.getExtras().getInt("class") > 0) {
				levelTwoId = resultIntent.getExtras().getInt("class");
			}
			if (resultIntent.getExtras().getInt("subclass") > 0) {
				levelThreeId = resultIntent.getExtras().getInt("subclass");
			}
		} else {
			// Without extras the back button is hidden, leaving the complete button as the way
			// out.
			backButton.setVisibility(View.GONE);
		}
		// Started last, after the listeners and any preset ids are in place.
		new LoadCategoriesTask(this, (byte) 0).execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
