/*
 * Text watcher that shows the search box's delete button before each edit. Afterwards it hides the
 * button again when the text is empty or the service is not yet bound.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchHomeTextWatcher implements TextWatcher {
	final SearchHomeActivity activity;
	SearchHomeTextWatcher(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable content) {
	    if (activity.services == null
	    		|| content.toString().length() <= 0) {
	    	activity.inputDeleteButton.setVisibility(View.GONE);
	    }
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1,
			int arg2, int arg3) {
	    // This runs before every change, so the button is visible while text is edited;
	    // afterTextChanged may then hide it.
	    activity.inputDeleteButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}
}
