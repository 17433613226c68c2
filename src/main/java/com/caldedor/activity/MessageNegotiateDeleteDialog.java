/*
 * Confirmation screen whose warning text is chosen by the "isBlack" extra (1 to 6). click returns
 * 2 for the confirm button and 1 for any other view, each time with the launching intent, and then
 * finishes.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sl.caldedor.R;

public class MessageNegotiateDeleteDialog extends Activity {

    private TextView warnText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duty_specific_dialog);
        warnText = (TextView) findViewById(R.id.duty_specific_dialog_warm_message);
        // Values outside 1 to 6, including a missing key read as 0, leave the layout's own text.
        int j = this.getIntent().getExtras().getInt("isBlack");
        if (j == 1) {
            warnText.setText("是否删除该黑名单");
        } else if (j == 2) {
            warnText.setText("删除与此人的所有议价内容");
        } else if (j == 3) {
            warnText.setText("删除与此人的所有私信");
        } else if (j == 4) {
            warnText.setText("删除该条消息");
        } else if (j == 5) {
            warnText.setText("是否添加该用户到黑名单");
        } else if (j == 6) {
            warnText.setText("确定删除所有黑名单");
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.duty_specific_dialog_warn_checkout_money: {
            	// Hands back the launching intent with its extras, so the caller can see which
            	// item it asked about.
            	this.setResult(2, this.getIntent());
                break;
            }

            default: 
            	this.setResult(1, this.getIntent());
                break;
        }
        // Leaving with the back key skips click, so the caller gets Activity's default
        // RESULT_CANCELED instead.
        this.finish();
    }
}
