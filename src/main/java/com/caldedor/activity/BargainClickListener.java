package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caldedor.prefs.AppPrefs;

final class BargainClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	BargainClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		SharedPreferences preference = activity.getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE);
		// Each guide has its own count: "evaluate" for the evaluation guide, which showGuideDialog
		// picks by the same test, and "bargain" for the bargaining guide.
		String key = (activity.info.mine == 1 || activity.info.purchased == 1) && activity.info.type != 2 ? "evaluate" : "bargain";
		int count = preference.getInt(key, 0);
		// the counter stops growing after three
		if(count < 3){
			// Reads come from "caldedor_cache" directly, but the write goes through
			// AppPrefs.cacheEditor, which must edit that same file or the count never advances.
			SharedPreferences.Editor editor = AppPrefs.cacheEditor(activity);
			editor.putInt(key, ++count);
			editor.commit(); 
		}
		
		// v must be an ImageView with a BitmapDrawable background, or the casts throw; after
		// recycling, that view must not be drawn again.
		BitmapDrawable drawable = (BitmapDrawable)((ImageView)v).getBackground();
		if (null != drawable) {
			Bitmap bitmap = drawable.getBitmap();
			if (null != bitmap) {
				bitmap.recycle(); 
				System.gc();
			}
		}
		
		dialog.dismiss();
	}

}
