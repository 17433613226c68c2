/*
 * Collects filter conditions and returns them to the calling activity as a TimeSlot, stored under
 * "info" in a bundle that is put under the "selectinfo" extra with RESULT_OK. The city comes back
 * from ChangeCityActivity through request code 1. The dates are taken from the text of two lazily
 * built DateTimeDialogs, and the heat level comes from a radio group. The TimeSlot fields are
 * reused, not named after their contents: slotTitle holds the keyword, slotNote the start date,
 * slotPlace the end date, slotHour the city id, slotAlarm and slotSnooze the lowest and highest
 * price, and slotWeek the star level.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.model.TimeSlot;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class CollectMessageSiftActivity extends BaseActivity implements
		View.OnClickListener {
	private Button backButton;
	private TextView titleText;
	private Button rightTitleButton;
	
	private ImageView searchImage = null;
	private EditText searchEdit = null;
	TextView  startDateText = null;
	TextView  endDateText = null;
	private EditText lowestPriceEdit = null;
	private EditText highestPriceEdit = null;
	private RelativeLayout locationLayout = null;
	private TextView cityText = null;
	private RadioGroup heatGroup = null;
	private Button commitButton = null;
	
	/**
	 * Only request code 1 is handled. Any result code is accepted as long as data is not null, and
	 * "city_id" falls back to 0.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			if(data !=null){
				String txt =data.getStringExtra("city_name");
				cityId = data.getIntExtra("city_id", 0);
				cityText.setText(txt);
				
			}
		}
		
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.login_titleleft_btn_back: 
		{
			this.finish();
			break;
		}
		//点击开始日期选择
		case R.id.txt_collect_message_sift_start_data:
		{
			// Each picker is built on its first tap and reused after that.
			if(startDatePicker == null){
				startDatePicker = new DateTimeDialogBuilder(this).setSureButton("确定", new SiftFirstPickClickListener(this))
					.setCancelText("取消").create();
			}
			startDatePicker.show();
			break;
		}
		//点击结束日期选择
		case R.id.txt_collect_message_sift_end_data:{
			if(endDatePicker == null){
				endDatePicker = new DateTimeDialogBuilder(this).setSureButton("确定", new SiftSecondPickClickListener(this))
					.setCancelText("取消").create();
			}
			endDatePicker.show();
			break;
		}
		//点击地域选择
		case R.id.layout_collect_message_selector_location:
		{
			Intent choiceIntent = new Intent(CollectMessageSiftActivity.this,
					ChangeCityActivity.class);
			// Request code 1 matches the check in onActivityResult.
			CollectMessageSiftActivity.this.startActivityForResult(choiceIntent, 1);
			break;
		}
		//点击提交筛选后的条件
		case R.id.btn_collect_message_sift_commit:{
			//封装搜索条件
			TimeSlot info = new TimeSlot();
			//关键字
			info.slotTitle = searchEdit.getText().toString();
			//开始时间
			info.slotNote = startDateText.getText().toString();
			//结束时间
			info.slotPlace = endDateText.getText().toString();
			//城市ID
			info.slotHour = cityId;
			//最低阀值（不是整数的价格不作为条件，保留默认值）
			if(!"".equals(lowestPriceEdit.getText().toString())){
				// For example, "12.5" throws NumberFormatException, which is ignored, so slotAlarm
				// keeps the default TimeSlot gives it.
				try {
					info.slotAlarm = Integer.parseInt(lowestPriceEdit.getText().toString());
				} catch (NumberFormatException e) {
				}
			}
			//最高阀值
			if(!"".equals(highestPriceEdit.getText().toString())){
				try {
					info.slotSnooze = Integer.parseInt(highestPriceEdit.getText().toString());
				} catch (NumberFormatException e) {
				}
			}
			//人气：三颗星或二颗星
			if(typeThreeSelected){
				// The radio listener always leaves exactly one of the two flags true, so one of
				// these branches always runs, and with no change the star level is 3.
				info.slotWeek = 3;
				info.slotMinute = 0;
			}else if(typeTwoSelected){
				info.slotWeek = 2;
				info.slotMinute = 0;
			}
			
			//intent携带筛选条件返回给上一个activity
			Intent intent = new Intent();  
			Bundle bundle = new Bundle(); 
			// The caller reads this back by getting the "selectinfo" bundle and then the "info"
			// Serializable inside it.
			bundle.putSerializable("info",info);
			intent.putExtra("selectinfo", bundle);  
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The view lookups rely on setContentView running first. The title is set to "筛选" and the
		// right title button is hidden.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_message_sift);
		backButton = (Button) this.findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.login_titlecenter_text);
		rightTitleButton = (Button)this.findViewById(R.id.login_titleright_btn_regist);
		rightTitleButton.setOnClickListener(this);
		titleText.setTextSize(20);
		titleText.setText("筛选");
		rightTitleButton.setVisibility(View.GONE);
		searchImage = (ImageView)findViewById(R.id.image_collect_message_sift_search);
		searchImage.setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.edit_collect_message_sift_search);
		startDateText = (TextView)findViewById(R.id.txt_collect_message_sift_start_data);
		startDateText.setOnClickListener(this);
		endDateText = (TextView)findViewById(R.id.txt_collect_message_sift_end_data);
		endDateText.setOnClickListener(this);
		lowestPriceEdit = (EditText)findViewById(R.id.edit_collect_message_sift_lowest_price);
		highestPriceEdit = (EditText)findViewById(R.id.edit_collect_message_sift_highest_price);
		locationLayout = (RelativeLayout)findViewById(R.id.layout_collect_message_selector_location);
		locationLayout.setOnClickListener(this);
		cityText = (TextView)findViewById(R.id.txt_message_manager_draft_box_thirdcontent);
		heatGroup = (RadioGroup)findViewById(R.id.ragroup_collect_heat);
		heatGroup.setOnCheckedChangeListener(new SiftRadioListener());
		commitButton = (Button)findViewById(R.id.btn_collect_message_sift_commit);
		commitButton.setOnClickListener(this);
		
	}
	
	/*日历控件*/
	DateTimeDialog startDatePicker = null;
	DateTimeDialog endDatePicker = null;
	
	
	//人气控制
	boolean typeThreeSelected = true;			//三颗星
	boolean typeTwoSelected = false;			//二颗星
	/**解析单选switch.*/
	class SiftRadioListener implements RadioGroup.OnCheckedChangeListener{
		
		/**
		 * Clicks on ids other than the two star buttons leave both flags as they were.
		 */
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			//三颗星
			case R.id.radio_collect_heat_three:{
				typeThreeSelected = true;
				typeTwoSelected = false;
				break;
			}
			//二颗星
			case R.id.radio_collect_heat_two:{
				typeThreeSelected = false;
				typeTwoSelected = true;
				break;
			}
			}
		}
		
	}
	
	/**
	 * Stays 0 until a city is chosen, and is sent in slotHour.
	 */
	private int cityId = 0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// stagePendingValue with this screen's tag runs on each resume, and commitPendingValue in
		// onPause matches it on each pause.
		UiHelper.stagePendingValue("CollectMessageSift");

	}

	@Override
	protected void onPause() {

		super.onPause();
		UiHelper.commitPendingValue();
	}
}
