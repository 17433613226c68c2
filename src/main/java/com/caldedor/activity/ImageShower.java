/*
 * Shows the large user avatar named by the "userfacelarge" extra, converted with
 * AppUtils.toServerUrl, or a placeholder image when that extra is missing or empty. Any touch
 * closes the screen.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.view.ImageLoadingDialog;
import com.sl.caldedor.R;

public class ImageShower extends BaseActivity{
	private String userFaceUrl = null;
	private ImageView faceImage = null;
	/**自定义头像异步加载提示框*/
	ImageLoadingDialog faceViewer = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		faceViewer = new ImageLoadingDialog(ImageShower.this);
		faceImage=(ImageView) findViewById(R.id.head_image_userfacelarge);
		Intent intent=getIntent();
		if (intent!=null) {
			userFaceUrl=intent.getStringExtra("userfacelarge");
		}
		if (!TextUtils.isEmpty(userFaceUrl)) {
			// Only a non-empty value is converted to a server URL and loaded.
			ImageUtil.displayImage(AppUtils.toServerUrl(userFaceUrl), faceImage, null, null, true);
		}else {
			faceImage.setImageResource(R.drawable.loading_personal);;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event closes the screen, including the first touch-down, and it is consumed.
		ImageShower.this.finish();
		return true;
	}

}
