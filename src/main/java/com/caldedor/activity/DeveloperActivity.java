/*
 * Lets a developer view and change the server address and two preference switches, debug and
 * shake. onCreate fills the URL field from the saved preference, or from HttpTask.baseUrl when
 * none is stored, and sets both checkboxes from stored preferences. The URL typed in is saved and
 * applied to HttpTask through saveServerUrl when the hardware back key is pressed.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;

import com.caldedor.callback2.HttpTask;
import com.caldedor.prefs.AppPrefs;
import com.sl.caldedor.R;

public class DeveloperActivity extends Activity {
	private EditText serverUrlEdit;
	private Button backButton;
	private CheckBox debugCheck;
	private CheckBox shakeCheck;
	/**
	 * The checkbox and back-button handlers live in separate classes that receive this activity.
	 */
	private OnCheckedChangeListener debugListener = new DeveloperDebugCheckListener(this);
	private OnCheckedChangeListener shakeListener = new DeveloperShakeCheckListener(this);
	private OnClickListener backClickListener = new DeveloperExitClickListener(this);
	
	/**
	 * An empty URL is not written to preferences, and both HttpTask fields keep their current values.
	 */
	final void saveServerUrl() {
		String serverUrl = serverUrlEdit.getText().toString();
		if(!TextUtils.isEmpty(serverUrl)) {
		    Editor editor = AppPrefs.cacheEditor(this);
	        editor.putString("server_url", serverUrl);
		    editor.commit();
		}
	    
	    if(!TextUtils.isEmpty(serverUrl)) {
	        HttpTask.baseUrl = serverUrl;
	        HttpTask.fallbackUrl = serverUrl;
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.developer_view);
		
		backButton = (Button) findViewById(R.id.developer_view_title_back_button);
		debugCheck = (CheckBox) findViewById(R.id.developer_view_debug);
		shakeCheck = (CheckBox) findViewById(R.id.developer_view_shake);
		serverUrlEdit = (EditText) findViewById(R.id.developer_view_server_url);
		
		backButton.setOnClickListener(backClickListener);
		debugCheck.setOnCheckedChangeListener(debugListener);
		shakeCheck.setOnCheckedChangeListener(shakeListener);
		
		String serverUrl = AppPrefs.getServerUrl(this);
		if(TextUtils.isEmpty(serverUrl)) {
			serverUrlEdit.setText(HttpTask.baseUrl);		
		} else {
		    serverUrlEdit.setText(serverUrl);
		}
		// The listeners are already attached, so a stored value that changes a box's state also
		// invokes its listener here.
		debugCheck.setChecked(AppPrefs.isDebug(this));
        shakeCheck.setChecked(AppPrefs.isShakeState(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Saves before super handles the key, which by default finishes the activity.
			saveServerUrl();
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
