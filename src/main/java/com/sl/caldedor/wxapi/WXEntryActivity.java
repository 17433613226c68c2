/*
 * Share screen that sends the user's text to WeChat. onCreate binds CaldedorServices, wires the
 * views, fills the input from the launching intent's "info" extra and sets up wxApi with that
 * intent. The back button finishes the activity. Tapping the counter asks to clear the text. The
 * share button checks the text is 1 to 140 chars and sends a text request, flagged by the
 * friend-circle checkbox. The response callback a(...) shows a result toast and, on success,
 * records the share through the bound service. The ResultListener callbacks for that record do
 * nothing.
 */
package com.sl.caldedor.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.R;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.f;
import com.tencent.mm.sdk.openapi.j;
import com.tencent.mm.sdk.openapi.n;

public class WXEntryActivity extends Activity
  implements View.OnClickListener, ResultListener, f
{
  private Button backButton;
  private Button shareButton;
  EditText shareInput;
  TextView countText;
  private TextView titleText;
  private LinearLayout friendCircleLayout;
  private CheckBox friendCircleCheck;
  private String shareInfo;
  /**
   * Set and cleared by CaldedorServiceConnection; it stays null until the binding callback runs
   * after onCreate returns.
   */
  CaldedorServices services = null;
  private TextWatcher textWatcher = new ShareTextWatcher(this);
  private ServiceConnection serviceConnection = new CaldedorServiceConnection(this);
  private e wxApi;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.third_party_share);

    // The binding is asynchronous, so services is not yet available when the rest of onCreate
    // runs.
    bindService(new Intent(this, CaldedorServices.class), this.serviceConnection, 1);
    this.backButton = ((Button)findViewById(R.id.third_share_btn_back));
    this.shareButton = ((Button)findViewById(R.id.third_btn_share));
    this.shareInput = ((EditText)findViewById(R.id.third_tv_share));
    this.shareInput.addTextChangedListener(this.textWatcher);
    this.backButton.setOnClickListener(this);
    this.shareButton.setOnClickListener(this);
    this.countText = ((TextView)findViewById(R.id.third_part_share_inputnumber_text));
    this.titleText = ((TextView)findViewById(R.id.third_share_title_text));
    this.friendCircleLayout = ((LinearLayout)findViewById(R.id.third_weixin_pengyouquan_layout));
    this.friendCircleCheck = ((CheckBox)findViewById(R.id.third_weixin_pengyouquan));
    this.countText.setOnClickListener(this);
    // The launching intent must carry extras with an "info" string; that text fills the input.
    this.shareInfo = getIntent().getExtras().getString("info");
    this.shareInput.setText(this.shareInfo);
    this.titleText.setText("微信分享");
    this.friendCircleLayout.setVisibility(0);
    this.wxApi = n.a(this, "YOUR_WECHAT_APP_ID");
    this.wxApi.a("YOUR_WECHAT_APP_ID");
    this.wxApi.a(getIntent(), this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the bindService call in onCreate so the connection is released with the activity.
    unbindService(this.serviceConnection);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.third_share_btn_back:
      finish();
      break;
    case R.id.third_part_share_inputnumber_text:
      // An empty input ignores the tap, so the confirmation dialog appears only when there is text
      // to clear.
      if (this.shareInput.length() != 0) {
        // Left button only closes the dialog; right button clears the text and then closes it.
        final Dialog dialog = new Dialog(this, R.style.notitle_dialog);
        dialog.setContentView(R.layout.dialog_two_button);
        ((TextView)dialog.findViewById(R.id.dialog_two_button_title)).setText("提示");
        ((TextView)dialog.findViewById(R.id.dialog_two_button_content_text)).setText("确定刪除所有文字？");
        ((Button)dialog.findViewById(R.id.dialog_two_button_left_btn)).setOnClickListener(new DismissClickListener(this, dialog));
        ((Button)dialog.findViewById(R.id.dialog_two_button_right_btn)).setOnClickListener(new ClearTextClickListener(this, dialog));
        dialog.show();
      }
      break;
    case R.id.third_btn_share:
      String sendContent = this.shareInput.getText().toString();
      if ((sendContent == null) || (sendContent.length() == 0)) {
        Toast.makeText(this, "请输入分享信息！", 1).show();
      }
      else if (sendContent.length() > 140) {
        Toast.makeText(this, "超过140字，请进行删减", 1).show();
      } else {
        WXTextObject textObj = new WXTextObject();
        textObj.text = sendContent;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text serves as both the message body and its description.
        msg.description = sendContent;

        j req = new j();

        // Field a gets "text" followed by the current time in milliseconds, so taps in different
        // milliseconds give different values.
        req.a = ("text" + System.currentTimeMillis());
        req.b = msg;
        // Field c_2 is 1 when the friend-circle box is checked and 0 otherwise.
        req.c_2 = (this.friendCircleCheck.isChecked() ? 1 : 0);

        this.wxApi.a(req);
      }
    }
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this new intent instead of the one that started
    // the activity.
    setIntent(intent);
    this.wxApi.a(intent, this);
  }

  @Override
  public final void onError(int errorCode)
  {
  }

  @Override
  public final void onSuccess(String response, int cookie)
  {
  }

  @Override
  public final void a(com.tencent.mm.sdk.openapi.b resp)
  {
    int result = 0;

    // Codes map to string resources: -2 cancel, -4 deny, 0 success; any other value, e.g. -3, gets
    // the unknown message.
    switch (resp.a)
    {
    case -2:
      result = R.string.share_weixin_errcode_cancel;
      break;
    case -4:
      result = R.string.share_weixin_errcode_deny;
      break;
    case 0:
      result = R.string.share_weixin_errcode_success;

      // Records the share with the input's text as it is when the response arrives, labelled "微信"
      // and passing 4, with this activity as the result listener.
      this.services.startSaveRecommend(this, this, "微信", this.shareInput.getText().toString(), 4);
      break;
    default:
      result = R.string.share_weixin_errcode_unknown;
    }

    // Every code path ends here, so each response shows exactly one toast with the chosen string
    // resource.
    Toast.makeText(this, result, 1).show();
  }
}
