/*
 * Validates the keyword dialog of the publish screen. It reads five keyword fields with spaces
 * removed and checks each non-empty one against those already accepted. It joins the accepted
 * values with "|" and hands the result to the activity, which closes the dialog and refreshes the
 * shown keywords.
 */
package com.caldedor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sl.caldedor.R;

final class KeywordSubmitClickListener implements View.OnClickListener {

	final InformationPublishActivity activity;
	
	KeywordSubmitClickListener(InformationPublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.clearEditFocus();
		// keyword grows as a "|"-terminated list, for example "tea|cup|", and is passed to
		// checkKeyword so each new value can be compared with the earlier ones.
		String keyword = "";
		String value1 = activity.keyWordOne.getText()
				.toString().replace(" ", "");
		String value2 = activity.keyWordTwo.getText()
				.toString().replace(" ", "");
		String value3 = activity.keyWordThree.getText()
				.toString().replace(" ", "");
		String value4 = activity.keyWordFour.getText()
				.toString().replace(" ", "");
		String value5 = activity.keyWordFive.getText()
				.toString().replace(" ", "");
		int size = 0;
		if (!TextUtils.isEmpty(value1)) {
			// If checkKeyword rejects a value, the whole click ends here and nothing is stored or
			// dismissed.
			if(!activity.checkKeyword(keyword, value1))
				return;
			keyword += value1 + "|";
			size++;
		}
		if (!TextUtils.isEmpty(value2)) {
			if(!activity.checkKeyword(keyword, value2))
				return;
			keyword += value2 + "|";
			size++;
		}
		if (!TextUtils.isEmpty(value3)) {
			if(!activity.checkKeyword(keyword, value3))
				return;
			keyword += value3 + "|";
			size++;
		}
		if (!TextUtils.isEmpty(value4)) {
			if(!activity.checkKeyword(keyword, value4))
				return;
			keyword += value4 + "|";
			size++;
		}
		if (!TextUtils.isEmpty(value5)) {
			if(!activity.checkKeyword(keyword, value5))
				return;
			keyword += value5 + "|";
			size++;
		}
		// Exactly one keyword is refused with a toast. Zero keywords are accepted and store an
		// empty string; two to five are stored as joined.
		if (size > 0 && size < 2) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.information_publish_keywords_size_text),
					Toast.LENGTH_LONG).show();
		} else {
			activity.keywords = keyword;
			activity.dismissKeyWordsDialog();
			activity.refreshKeyWordsText();
		}
	}

}
