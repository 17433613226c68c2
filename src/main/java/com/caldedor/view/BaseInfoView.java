package com.caldedor.view;

import android.text.TextUtils;
import android.view.View;

import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;

/**
 * Base for screens that receive the service after construction through attachServices and expose
 * their root through getView.
 */
public abstract class BaseInfoView {
	public BaseInfoView(String stagePendingValue) {
		// UiHelper.stagePendingValue is only called when the given value is not empty.
		if (!TextUtils.isEmpty(stagePendingValue)) {
			UiHelper.stagePendingValue(stagePendingValue);
		}
	}

	public abstract void attachServices(CaldedorServices services);

	public void release() {
	}

	public abstract View getView();
}
