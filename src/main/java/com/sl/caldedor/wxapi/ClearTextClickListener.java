/*
 * Confirm button of the clear-text dialog. It empties the activity's share input, which makes
 * ShareTextWatcher update the counter, and then dismisses the dialog.
 */
package com.sl.caldedor.wxapi;

import android.app.Dialog;
import android.view.View;

final class ClearTextClickListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  final WXEntryActivity activity;

  ClearTextClickListener(WXEntryActivity wxentryactivity, Dialog dialog)
  {
    this.activity = wxentryactivity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    this.activity.shareInput.setText("");
    this.dialog.dismiss();
  }
}
