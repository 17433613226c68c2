/*
 * Checks the coin amount typed into a donation dialog. When it is a positive whole number within
 * the user's balance, it starts the donation for the activity's actId, hides the keyboard, closes
 * the dialog and logs a statistics event.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;

final class CharityDetailConfirmListener implements View.OnClickListener {
    private final EditText input;
    private final Dialog dialog;
    private final CharityDetailActivity activity;

    CharityDetailConfirmListener(CharityDetailActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final String money = input.getText().toString();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(activity, "请输入捐赠金币数量", Toast.LENGTH_LONG).show();
            return;
        }

        // The literal "0" is caught here. Inputs such as "00" parse to zero and are caught by the
        // check after parsing instead.
        if (money.equals("0")) {
            Toast.makeText(activity, "至少捐赠1金币哦", Toast.LENGTH_LONG).show();
            return;
        }

        int val;
        // Text that is not an int, including numbers beyond the int range, gets the same prompt as
        // empty input.
        try {
            val = Integer.valueOf(money);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, "请输入捐赠金币数量", Toast.LENGTH_LONG).show();
            return;
        }
        // Over the balance: with selfMoney 50 and input 80, this dialog closes and the max-donate
        // dialog opens instead; no donation is started.
        if (val > activity.selfMoney) {
            activity.hideKeyboard(input);
            dialog.dismiss();

            activity.showMaxDonateDialog();
            return;
        }

        if (val == 0) {
            Toast.makeText(activity, "至少捐赠1金币哦", Toast.LENGTH_LONG).show();
            return;
        }

        // The request is started first, then the keyboard is hidden, the dialog dismissed and the
        // event counted.
        activity.services.startDonate(activity, activity, activity.actId, val);
        activity.hideKeyboard(input);
        dialog.dismiss();

        // 捐赠按钮点击 统计
        StatService.onEvent(HomeMainActivity.instance, "cishan_jz_click",
                "慈善基金 - 活动 - 捐赠按钮点击次数（捐赠成功", 1);
    }
}
