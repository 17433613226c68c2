/*
 * Shows a menu of message categories and, once bound to CaldedorServices, displays a count for
 * each category. The categories are sell, buy, responded buys, past due, draft box, evaluation and
 * report management. Tapping a row starts that category's screen without extras, and the back
 * button finishes the activity. Results arrive through the ResultListener callbacks. onSuccess
 * reacts only to request id 48: it either fills six count labels or shows a message and blanks
 * them. onError closes the screen only for -99. onCreate binds the service and onDestroy unbinds
 * it with the same connection object, so the two calls always come as a pair.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.Map;

/**
 * onSuccess writes to views looked up in onCreate, so results must not arrive before onCreate has
 * finished.
 */
public class MessageManagerActivity extends BaseActivity implements View.OnClickListener, ResultListener {

    private Button titleBackButton = null;
    private TextView titleText = null;
    private Button titleRightButton = null;

    private RelativeLayout sellDetailLayout = null;
    private TextView sellDetailText = null;
    private RelativeLayout buyDetailLayout = null;
    private TextView buyDetailText = null;
    private RelativeLayout buyRespondLayout = null;
    private TextView buyRespondText = null;
    private RelativeLayout pastDueLayout = null;
    private TextView pastDueText = null;
    private RelativeLayout draftBoxLayout = null;
    private TextView draftBoxText = null;
    private RelativeLayout evaluateLayout = null;
    private TextView evaluateText = null;
    private RelativeLayout reportManagerLayout = null;
    private TextView reportManagerText = null;

    /**
     * Package-private and not assigned anywhere in this class, so it stays null unless code
     * outside this class sets it.
     */
    CaldedorServices service = null;
    
    /**
     * Built once per activity with a reference back to it; bindService and unbindService must be
     * given this same instance.
     */
    private ServiceConnection serviceConnection = new MessageManagerServiceConnection(this);

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id, and any id without a case, such as the hidden right
        // title button, is ignored.
        switch (v.getId()) {
            case R.id.login_titleleft_btn_back: {
                this.finish();
                break;
            }
            // Each row launch leaves this activity on the back stack, so returning from the child
            // screen resumes it and runs onResume again.
            case R.id.personal_center_message_manager_sell_detail: {
                Intent intentSell = new Intent(MessageManagerActivity.this, MySellInformation.class);
                startActivity(intentSell);
                break;
            }
            case R.id.personal_center_message_manager_buy_detail: {
                Intent intentBuy = new Intent(MessageManagerActivity.this, MyBuyInformation.class);
                startActivity(intentBuy);
                break;
            }
            case R.id.personal_center_message_manager_buy_respond_detail: {

                Intent intentRespond = new Intent(MessageManagerActivity.this, MyRespondBuyInformation.class);
                startActivity(intentRespond);
                break;
            }
            case R.id.personal_center_message_manager_past_due: {
                Intent intentPastDue = new Intent(this, PersonalOutMessage.class);
                startActivity(intentPastDue);
                break;
            }
            case R.id.personal_message_manager_draft_box: {
                Intent intentDraftBox = new Intent(this, MyDraftBox.class);
                startActivity(intentDraftBox);
                break;
            }
            case R.id.personal_center_message_manager_evaluate_manager: {
                Intent intentEvaluate = new Intent(this, EvaluateHomeActivity.class);
                startActivity(intentEvaluate);
                break;
            }
            case R.id.personal_center_message_manager_report_manager: {
                Intent intentEvaluate = new Intent(this, ReportManageActivity.class);
                startActivity(intentEvaluate);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById; otherwise every lookup below returns
        // null and the listener calls throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_center_message_manager);
        titleBackButton = (Button) findViewById(R.id.login_titleleft_btn_back);
        titleBackButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.login_titlecenter_text);
        titleRightButton = (Button) findViewById(R.id.login_titleright_btn_regist);
        titleRightButton.setOnClickListener(this);
        titleText.setTextSize(20);
        titleText.setText("信息管理");
        // The right button still gets this click listener above, but it is hidden here and onClick
        // has no case for it.
        titleRightButton.setVisibility(View.GONE);

        sellDetailLayout = (RelativeLayout) findViewById(R.id.personal_center_message_manager_sell_detail);
        sellDetailLayout.setOnClickListener(this);
        sellDetailText = (TextView) findViewById(R.id.txt_message_manager_sell_detail_thirdcontent);

        buyDetailLayout = (RelativeLayout) findViewById(R.id.personal_center_message_manager_buy_detail);
        buyDetailText = (TextView) findViewById(R.id.txt_message_manager_buy_detail_thirdcontent);
        buyDetailLayout.setOnClickListener(this);

        buyRespondLayout = (RelativeLayout) findViewById(R.id.personal_center_message_manager_buy_respond_detail);
        buyRespondText = (TextView) findViewById(R.id.txt_message_manager_buy_respond_detail_thirdcontent);
        buyRespondLayout.setOnClickListener(this);

        pastDueLayout = (RelativeLayout) findViewById(R.id.personal_center_message_manager_past_due);
        pastDueText = (TextView) findViewById(R.id.txt_message_manager_past_due_thirdcontent);
        pastDueLayout.setOnClickListener(this);

        draftBoxLayout = (RelativeLayout) findViewById(R.id.personal_message_manager_draft_box);
        draftBoxText = (TextView) findViewById(R.id.txt_message_manager_draft_box_thirdcontent);
        draftBoxLayout.setOnClickListener(this);

        evaluateLayout = (RelativeLayout) findViewById(R.id.personal_center_message_manager_evaluate_manager);
        evaluateText = (TextView) findViewById(R.id.txt_message_manager_evaluate_manager_thirdcontent);
        evaluateLayout.setOnClickListener(this);

        reportManagerLayout = (RelativeLayout) findViewById(R.id.personal_center_message_manager_report_manager);
        reportManagerText = (TextView) findViewById(R.id.txt_message_manager_report_manager_thirdcontent);
        reportManagerLayout.setOnClickListener(this);

        // BIND_AUTO_CREATE starts the service if it is not running; the binding lives until
        // onDestroy.
        bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding a connection that was never bound throws IllegalArgumentException, so this
        // relies on onCreate having reached bindService.
        unbindService(serviceConnection);
    }

    @Override
    public void onSuccess(String result, int requestId) {
        // Logs the full raw response for every success, whatever the request id.
        AppLog.debug("MessageManagerActivity", "HTTP Result : " + result);
        Map mg = null;
        // Only request id 48 is handled; every other id falls through with no change to the
        // screen.
        switch (requestId) {
            case 48:
                mg = ResponseParser.parseMyCounts(result);
                // A null parse result skips both branches, so the labels keep whatever they showed
                // before.
                if (mg != null) {
                    // A missing "state" becomes -1 and so takes the failure branch; only 0 counts
                    // as success.
                    int state = (Integer) mg.get("state") == null ? -1 : (Integer) mg.get("state");
                    if (state == 0) {
                        // A missing count key shows as 0. For example, {state:0, mysellnum:5}
                        // gives the sell row "共5条" and every other row "共0条".
                        int sellnum = (Integer) mg.get("mysellnum") == null ? 0 : (Integer) mg.get("mysellnum");
                        int buynum = (Integer) mg.get("mydemandnum") == null ? 0 : (Integer) mg.get("mydemandnum");
                        int browsenum = (Integer) mg.get("myresponsedemandnum") == null ? 0
                                : (Integer) mg.get("myresponsedemandnum");
                        int itsnum = (Integer) mg.get("myoverduenum") == null ? 0 : (Integer) mg.get("myoverduenum");
                        int evaluatenum = (Integer) mg.get("myevaluationnum") == null ? 0
                                : (Integer) mg.get("myevaluationnum");
                        // The "mydraftnum" count goes to the draft box label; the report manager
                        // label is never written here.
                        int reportnum = (Integer) mg.get("mydraftnum") == null ? 0 : (Integer) mg.get("mydraftnum");
                        sellDetailText.setText("共" + sellnum + "条");
                        buyDetailText.setText("共" + buynum + "条");
                        buyRespondText.setText("共" + browsenum + "条");
                        pastDueText.setText("共" + itsnum + "条");
                        evaluateText.setText("共" + evaluatenum + "条");
                        draftBoxText.setText("共" + reportnum + "条");
                    } else {
                        // The server's "msg" is shown when present, and the fixed fallback text is
                        // used when it is absent.
                        String str = (String) mg.get("msg") == null ? "数据获取失败" : (String) mg.get("msg");
                        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
                        // The labels are blanked after a failure so that counts from an earlier
                        // success do not stay on screen.
                        sellDetailText.setText("");
                        buyDetailText.setText("");
                        buyRespondText.setText("");
                        pastDueText.setText("");
                        evaluateText.setText("");
                        draftBoxText.setText("");
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits on every pause whatever was staged on the matching resume, so each visible
        // period is bracketed by a stage and a commit.
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stages the key "MessageManager" each time the screen comes to the front.
        UiHelper.stagePendingValue("MessageManager");
    }

    /**
     * Any request id other than -99 is ignored, leaving the screen and its counts as they were.
     */
    @Override
    public void onError(int requestId) {
        // -99: user is not logged in
        if (requestId == -99) {
            finish();
        }
    }

}
