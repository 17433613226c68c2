/*
 * A dialog themed with ImageloadingDialogStyle that shows the dialog_imageloading layout; the
 * layout is set in onCreate, so it is built the first time the dialog is shown.
 */
package com.caldedor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.sl.caldedor.R;

/**
 * 加载图片Dialog，无文字
 * 
 */
public final class ImageLoadingDialog extends Dialog {
	
	public ImageLoadingDialog(Context context) {
		super(context, R.style.ImageloadingDialogStyle);
	}
	
	@Override
    protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_imageloading);
    
    }
	

}
