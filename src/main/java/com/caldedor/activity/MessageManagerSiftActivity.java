/*
 * Collects filter choices and returns them to the calling screen as an activity result. The form
 * holds a keyword, start and end dates picked through date-time dialogs, a price range, a
 * trade-state radio group and a heat radio group. Radio selections are mirrored into public
 * booleans, first from the layout's initial checks in onCreate and then by group listeners built
 * with this activity. On commit, the extra "flag" decides the result type: a Reminder when it is
 * 1, a SellFilter otherwise. The same inputs fill both types through the same codes, and the
 * result is stored as a Serializable "info" inside a Bundle under "selectinfo", with RESULT_OK,
 * before the activity finishes.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.model.Reminder;
import com.caldedor.model.SellFilter;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class MessageManagerSiftActivity extends BaseActivity implements View.OnClickListener {

    private Button titleBackButton = null;
    private TextView titleText = null;
    private Button titleRightButton = null;
    private ImageView searchImage = null;
    private EditText searchEdit = null;
    /**
     * Package-private; commit copies whatever text these show into the result as the date strings,
     * with no format check.
     */
    TextView startDateText = null;
    TextView endDateText = null;
    private EditText lowestPriceEdit = null;
    private EditText highestPriceEdit = null;
    private RadioGroup tradeStateGroup = null;
    private RadioButton tradeSuccessButton = null;
    private RadioButton reimburseButton = null;
    private RadioButton assureButton = null;
    private RadioGroup heatGroup = null;
    private RadioButton browseHighButton = null;
    private RadioButton tradeHighButton = null;
    private Button commitButton = null;

    /**
     * Each dialog is created on its first tap and reused afterwards, so a second tap shows the
     * same instance.
     */
    DateTimeDialog startDateDialog = null;
    DateTimeDialog endDateDialog = null;

    /**
     * These flags are read only at commit. If two in a group are true, the if-else chains pick
     * success, then reimburse, then assure, and browse before trade.
     */
    public boolean tradeSuccessChecked;
    public boolean reimburseChecked;
    public boolean assureChecked;
    public boolean browseHighChecked;
    public boolean tradeHighChecked;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_titleleft_btn_back: {
                this.finish();
                break;
            }
            case R.id.txt_message_sift_start_data: {
                // 出现时间选择框

                if (startDateDialog == null) {
                    // The confirm listener gets this activity; the cancel button only gets its
                    // label.
                    startDateDialog = new DateTimeDialogBuilder(this).setSureButton("确定", new MessageManagerSiftPopupOneClickListener(this))
                            .setCancelText("取消").create();
                }

                startDateDialog.show();
                break;
            }
            case R.id.txt_message_sift_end_data: {
                // 出现时间选择框

                if (endDateDialog == null) {
                    // Built like the start dialog, but with its own confirm listener class for the
                    // end date.
                    endDateDialog = new DateTimeDialogBuilder(this).setSureButton("确定", new MessageManagerSiftPopupTwoClickListener(this))
                            .setCancelText("取消").create();
                }

                endDateDialog.show();
                break;
            }
            case R.id.btn_message_sift_commit: {
                // A missing "flag" key makes getInt return 0, so any value other than 1 builds a
                // SellFilter.
                if (this.getIntent().getExtras().getInt("flag") == 1) {

                    // Reminder fields carry the filter values as they stand: keyword in
                    // reminderTitle and the start and end date text in reminderNote and
                    // reminderPlace.
                    Reminder info = new Reminder();
                    info.reminderTitle = searchEdit.getText().toString();
                    info.reminderNote = startDateText.getText().toString();
                    info.reminderPlace = endDateText.getText().toString();
                    // An empty field leaves the price at its default, as does text that is not
                    // an int, e.g. "12.5" or anything over 2147483647.
                    if (!"".equals(lowestPriceEdit.getText().toString())) {
                        try {
                            // The lowest price goes to reminderAlarm. For example, "300" gives
                            // 300, and "-5" parses as -5 because parseInt accepts a sign.
                            info.reminderAlarm = Integer.parseInt(lowestPriceEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            // keeps its default
                        }
                    }
                    if (!"".equals(highestPriceEdit.getText().toString())) {
                        try {
                            // The highest price goes to reminderSnooze; no check ensures it is at
                            // least the lowest price.
                            info.reminderSnooze = Integer.parseInt(highestPriceEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            // keeps its default
                        }
                    }
                    // Trade state codes: success 2, reimburse 3, assure 1. With none checked,
                    // reminderRepeat keeps its default.
                    if (tradeSuccessChecked) {
                        info.reminderRepeat = 2;
                    } else if (reimburseChecked) {
                        info.reminderRepeat = 3;
                    } else if (assureChecked) {
                        info.reminderRepeat = 1;
                    }
                    // Browse heat gives reminderWeek 3 and trade heat gives 2, both with
                    // reminderMinute 0.
                    // With neither checked, both fields keep their defaults.
                    if (browseHighChecked) {
                        info.reminderWeek = 3;
                        info.reminderMinute = 0;
                    } else if (tradeHighChecked) {
                        info.reminderWeek = 2;
                        info.reminderMinute = 0;
                    }

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // putSerializable needs a Serializable type, so both Reminder and SellFilter
                    // must stay Serializable for this to compile.
                    bundle.putSerializable("info", info);
                    intent.putExtra("selectinfo", bundle);
                    // The caller reads the result with getBundleExtra("selectinfo") and then
                    // getSerializable("info").
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    // Same mapping as the Reminder branch, into keyword, startDate, endDate,
                    // lowestPrice and highestPrice, with the same parse rules.
                    SellFilter info = new SellFilter();
                    info.keyword = searchEdit.getText().toString();
                    info.startDate = startDateText.getText().toString();
                    info.endDate = endDateText.getText().toString();
                    if (!"".equals(lowestPriceEdit.getText().toString())) {
                        try {
                            info.lowestPrice = Integer.parseInt(lowestPriceEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            // keeps its default
                        }
                    }
                    if (!"".equals(highestPriceEdit.getText().toString())) {
                        try {
                            info.highestPrice = Integer.parseInt(highestPriceEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            // keeps its default
                        }
                    }
                    // dealState takes the same codes and priority as reminderRepeat in the other
                    // branch.
                    if (tradeSuccessChecked) {
                        info.dealState = 2;
                    } else if (reimburseChecked) {
                        info.dealState = 3;
                    } else if (assureChecked) {
                        info.dealState = 1;
                    }
                    // sortType and ascending match reminderWeek and reminderMinute in the other
                    // branch; with neither flag set, both keep their defaults.
                    if (browseHighChecked) {
                        info.sortType = 3;
                        info.ascending = 0;
                    } else if (tradeHighChecked) {
                        info.sortType = 2;
                        info.ascending = 0;
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", info);
                    intent.putExtra("selectinfo", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below depends on it.
        setContentView(R.layout.sift_main_page);
        titleBackButton = (Button) findViewById(R.id.login_titleleft_btn_back);
        titleBackButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.login_titlecenter_text);
        titleText.setTextSize(20);
        titleText.setText("筛选");
        titleRightButton = (Button) findViewById(R.id.login_titleright_btn_regist);
        titleRightButton.setVisibility(View.GONE);

        searchImage = (ImageView) findViewById(R.id.image_message_sift_search);
        searchImage.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edit_message_sift_search);

        startDateText = (TextView) findViewById(R.id.txt_message_sift_start_data);
        startDateText.setOnClickListener(this);
        endDateText = (TextView) findViewById(R.id.txt_message_sift_end_data);
        endDateText.setOnClickListener(this);

        lowestPriceEdit = (EditText) findViewById(R.id.edit_message_sift_lowest_price);
        highestPriceEdit = (EditText) findViewById(R.id.edit_message_sift_highest_price);

        tradeStateGroup = (RadioGroup) findViewById(R.id.ragroup_trade_state);
        tradeSuccessButton = (RadioButton) findViewById(R.id.radio_message_sift_trade_success);
        reimburseButton = (RadioButton) findViewById(R.id.radio_message_sift_reimburse);
        assureButton = (RadioButton) findViewById(R.id.radio_message_sift_assure);

        // Reads the initial checks from the layout; the else-if chain sets at most one flag per
        // group.
        if (tradeSuccessButton.isChecked()) {
            tradeSuccessChecked = true;
        } else if (reimburseButton.isChecked()) {
            reimburseChecked = true;
        } else if (assureButton.isChecked()) {
            assureChecked = true;
        }

        // The group listeners are attached after the initial read, so later changes reach the
        // flags only through them.
        tradeStateGroup.setOnCheckedChangeListener(new MessageManagerSiftStatusListener(this));

        heatGroup = (RadioGroup) findViewById(R.id.ragroup_heat);
        browseHighButton = (RadioButton) findViewById(R.id.radio_message_sift_browse_high);
        tradeHighButton = (RadioButton) findViewById(R.id.radio_message_sift_trade_high);

        if (browseHighButton.isChecked()) {
            browseHighChecked = true;
        } else if (tradeHighButton.isChecked()) {
            tradeHighChecked = true;
        }
        heatGroup.setOnCheckedChangeListener(new MessageManagerSiftBrowseListener(this));

        commitButton = (Button) findViewById(R.id.btn_message_sift_commit);
        commitButton.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits whatever was staged when this screen was last resumed.
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stages the key "MessageManagerSift" each time the screen comes to the front.
        UiHelper.stagePendingValue("MessageManagerSift");
    }

}
