/*
 * Cancel button of the clear-text dialog: it only dismisses the dialog and leaves the input text
 * unchanged.
 */
package com.sl.caldedor.wxapi;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  final WXEntryActivity activity;

  DismissClickListener(WXEntryActivity wxentryactivity, Dialog dialog)
  {
    this.activity = wxentryactivity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v)
  {
    this.dialog.dismiss();
  }
}
