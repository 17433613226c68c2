/*
 * Shows the three push-notification switches (push, sound and vibrate) and restores each one from
 * AppPrefs when the screen is created. The saved flags are applied to the checkboxes before the
 * change listeners are attached, so restoring state does not reach the listeners. After that, each
 * checkbox reports to its own listener, which is built around this activity. While push is off,
 * image masks cover the sound and vibrate rows and the push title and explanation use the
 * unchecked strings. While push is on, the masks are gone and the checked strings are used.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sl.caldedor.R;

/**
 * 设置消息推送信息
 */
public class NotificationSettingsActivity extends BaseActivity{
	private Button backButton;
	private CheckBox pushCheckbox;
	private CheckBox pushVibrateCheckbox;
	private CheckBox pushSoundCheckbox;
	TextView pushTitleText;
	TextView pushExplainText;
	private TextView pushSoundTitle;
	private TextView pushSoundExplain;
	private TextView pushVibrateTitle;
	private TextView pushVibrateExplain;
	ImageView soundMaskLayout;
	ImageView vibrateMaskLayout;
	/**
	 * There is one listener per checkbox. Each is built when the activity is constructed and
	 * attached only after the saved state has been restored in onCreate.
	 */
	private CompoundButton.OnCheckedChangeListener pushCheckListener = new PushSwitchListener(this);
	private CompoundButton.OnCheckedChangeListener soundCheckListener = new PushSoundSwitchListener(this);
	private CompoundButton.OnCheckedChangeListener vibrateCheckListener = new PushVibrateSwitchListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_settings);
		
		pushTitleText = (TextView)findViewById(R.id.notification_settings_push_title);
		pushExplainText = (TextView)findViewById(R.id.notification_settings_push_explain);
		
		pushSoundTitle = (TextView)findViewById(R.id.notification_settings_push_sound_title);
		pushSoundExplain = (TextView)findViewById(R.id.notification_settings_push_sound_explain);
		
		pushVibrateTitle = (TextView)findViewById(R.id.notification_settings_push_vibrate_title);
		pushVibrateExplain = (TextView)findViewById(R.id.notification_settings_push_vibrate_explain);
				
		pushCheckbox = (CheckBox)findViewById(R.id.notification_settings_push_checkbox);
		pushSoundCheckbox = (CheckBox)findViewById(R.id.notification_settings_push_sound_checkbox);
		pushVibrateCheckbox = (CheckBox)findViewById(R.id.notification_settings_push_vibrate_checkbox);
		soundMaskLayout = (ImageView)findViewById(R.id.notification_settions_push_sound_mask_layout);
		vibrateMaskLayout = (ImageView)findViewById(R.id.notification_settions_push_vibrate_mask_layout);
		
		backButton = (Button)findViewById(R.id.notification_settings_back_button);
		backButton.setOnClickListener(new NotificationSettingsCloseListener(this));
	    // The three flags are read independently. Sound and vibrate keep their saved checked state
	    // even while push is off, and the masks, not their checkboxes, show that push is off.
	    boolean pushEnabled = com.caldedor.prefs.AppPrefs.isPushEnabled(this);
	    boolean soundEnabled = com.caldedor.prefs.AppPrefs.isPushSoundEnabled(this);
	    boolean vibrateEnabled = com.caldedor.prefs.AppPrefs.isPushVibrateEnabled(this);
	    pushCheckbox.setChecked(pushEnabled);
	    pushSoundCheckbox.setChecked(soundEnabled);
	    pushVibrateCheckbox.setChecked(vibrateEnabled);
	    // These are attached only after the setChecked calls. setChecked notifies an attached
	    // listener whenever the state changes, so attaching them earlier would run the listeners
	    // for the restored values.
	    pushCheckbox.setOnCheckedChangeListener(pushCheckListener);
	    pushSoundCheckbox.setOnCheckedChangeListener(soundCheckListener);
	    pushVibrateCheckbox.setOnCheckedChangeListener(vibrateCheckListener);
		
	    // Each mask gets its own touch listener. A mask set to GONE receives no touches, so these
	    // listeners only matter while push is off.
	    soundMaskLayout.setOnTouchListener(new NotificationSettingsTouchBlocker(this));
	    vibrateMaskLayout.setOnTouchListener(new NotificationSettingsTouchConsumer(this));
	    
	    
	    // This runs once per creation and sets the initial look from the saved push flag.
	    if(!pushEnabled){
	    	soundMaskLayout.setVisibility(View.VISIBLE);
		    vibrateMaskLayout.setVisibility(View.VISIBLE);
	    	pushTitleText.setText(this.getResources().getString(R.string.notification_settings_push_uncheck_title_text));
	    	pushExplainText.setText(this.getResources().getString(R.string.notification_settings_push_uncheck_explain_text));
	    }else{
	    	soundMaskLayout.setVisibility(View.GONE);
		    vibrateMaskLayout.setVisibility(View.GONE);
	    	pushTitleText.setText(this.getResources().getString(R.string.notification_settings_push_checked_title_text));
	    	pushExplainText.setText(this.getResources().getString(R.string.notification_settings_push_checked_explain_text));
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
