/*
 * Shows the about screen: onCreate appends the installed version name to the label text from the
 * layout, falling back to a fixed string when no name can be read. The back button finishes the
 * activity. onResume and onPause stage and then commit an "about" value through UiHelper.
 */
package com.caldedor.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class AboutCaldedor extends BaseActivity implements View.OnClickListener {
	
	private Button backButton;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.setting_title_back_button:
			
			// 关闭
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_caldedor);
		
		backButton = (Button) findViewById(R.id.setting_title_back_button);
		backButton.setOnClickListener(this);
		
		TextView versionView = (TextView) findViewById(R.id.about_caldedor_version);
		// The label's layout text is kept as a prefix, and the version is appended to it rather
		// than replacing it.
		String versionName = versionView.getText().toString();
		
		// The package info is read through the static HomeMainActivity.instance, not through this
		// activity.
		PackageInfo packageInfo = AppUtils.getPackageInfo(HomeMainActivity.instance);
		// A null PackageInfo, a null versionName or an empty versionName all lead to the fixed
		// fallback.
		if (packageInfo != null && packageInfo.versionName != null && !packageInfo.versionName.equals("")) {
			versionView.setText(versionName + packageInfo.versionName);
		}
		// 获取不到版本号时使用的固定值
		else {
			versionView.setText(versionName + "3.0.0");
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
        UiHelper.stagePendingValue("about");
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        
        UiHelper.commitPendingValue();
    }
}
