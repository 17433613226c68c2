/*
 * Updates the share screen's character counter after each edit. It measures the text with
 * FormatUtils.getDisplayLength, turns the counter red above 140 and white otherwise, and shows 140
 * minus that length through a formatted string resource.
 */
package com.sl.caldedor.wxapi;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class ShareTextWatcher
  implements TextWatcher
{
  final WXEntryActivity activity;

  ShareTextWatcher(WXEntryActivity wxentryactivity)
  {
    this.activity = wxentryactivity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // The length comes from FormatUtils, not from String.length(), which is what the activity's
    // own 140 check uses.
    int len = FormatUtils.getDisplayLength(s.toString());
    // Example: a length of 150 shows -10 in red.
    if (len > 140)
      this.activity.countText.setTextColor(Color.RED);
    else {
      this.activity.countText.setTextColor(Color.WHITE);
    }
    // The remaining count can go negative; exactly 140 shows 0, still in white.
    String hint = String.format(this.activity.getResources().getString(R.string.information_publish_text_length_text), new Object[] { Integer.valueOf(140 - len) });
    this.activity.countText.setText(hint);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
