/*
 * Shows one negotiation item, taken from the "info" AccountInfo extra, above a paged list of
 * ChatMessage rows loaded through CaldedorServices. Request 22 delivers a page, setting totalSize,
 * currentPage, nextPage and totalPage, and builds or extends dataList. Request 28 resets paging,
 * asks again for page 1 and broadcasts "caldedor.cyh.message". A result of 2 from a request with
 * code 2 triggers a delete for the row at position. The activity binds the service and registers a
 * receiver for "caldedor.cyh.negotiate" in onCreate, and undoes both in onDestroy.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.NegotiatePriceAdapter2;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ListParser;
import com.caldedor.model.AccountInfo;
import com.caldedor.model.ChatMessage;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageNegotiateBuyActivity extends BaseActivity implements ResultListener {

    ListView listView = null;

    /**
     * totalSize, currentPage and totalPage are all zeroed together by resetPaging.
     */
    private int totalSize = 0;
    int currentPage = 0;
    int totalPage = 0;
    /**
     * Kept one ahead of the last page received; for example, currentpage 3 sets it to 4.
     */
    int nextPage = 0;

    CaldedorServices service = null;
    ArrayList<ChatMessage> dataList = null;
    private NegotiatePriceAdapter2 adapter = null;

    AccountInfo negotiateInfo = null;
    int infoId = 0;

    private TextView totalCountText = null;
    private TextView forhelpTitleText = null;
    private TextView detailText = null;
    private TextView sellTypeText = null;
    private TextView priceNumText = null;
    private TextView provinceText = null;
    private TextView headerTitleText = null;

    /**
     * Row index used by onActivityResult; not assigned in this class, so it starts at 0.
     */
    int position = 0;

    private MessageNegotiateBuyReceiver receiver = null;
    private IntentFilter filter = null;
    private TextView loadingText = null;
    private RelativeLayout infoLayout = null;
    View loadingView = null;

    private ServiceConnection serviceConnection = new MessageNegotiateBuyServiceConnection(this);

    @Override
    public void onSuccess(String result, int requestId) {
        // Every success except a later page first empties and nulls the list, so later pages
        // append. The notify keeps the ListView from showing stale rows.
        loadingText.setVisibility(View.GONE);
        // Malformed JSON also counts as not a later page, so a failed parse still empties the list
        // before the catch below.
        if (!isLaterPage(result, requestId)) {
            if (dataList != null) {
                // removeAll on the list itself empties the same object the adapter holds, so the
                // notify shows zero rows.
                dataList.removeAll(dataList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            dataList = null;
        }

        try {
            JSONObject jb = new JSONObject(result);
            switch (requestId) {
                case 22: {
                    if (!jb.isNull("totalsize")) {
                        totalSize = jb.getInt("totalsize");
                        // Shows the total count, e.g. totalsize 7 gives "共有7人议价".
                        totalCountText.setText("共有" + totalSize + "人议价");
                    }
                    if (!jb.isNull("currentpage")) {
                        currentPage = jb.getInt("currentpage");
                        nextPage = currentPage + 1;
                    }
                    if (!jb.isNull("totalpage")) {
                        totalPage = jb.getInt("totalpage");
                    }

                    if (!jb.isNull("data")) {
                        // dataList is non-null here only on a later page, since every other
                        // success nulled it above, so this is the append path.
                        if (dataList != null) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            dataList = (ArrayList) ListParser.parseFriends(jb.getJSONArray("data"), dataList);
                            // Notifies the adapter created on an earlier page.
                            adapter.notifyDataSetChanged();
                        } else {
                            boolean hadAdapter = false;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                                hadAdapter = true;
                            }
                            dataList = (ArrayList) ListParser.parseFriends(jb.getJSONArray("data"), dataList);
                            // The toast appears only when no adapter existed yet; after a reload
                            // that returns nothing, the old adapter just keeps its emptied list.
                            if (dataList == null) {
                                if (hadAdapter != true) {
                                    Toast.makeText(this, "没有议价信息", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Each rebuild from null gets a fresh adapter that replaces the
                                // one on the ListView.
                                adapter = new NegotiatePriceAdapter2(this, dataList);
                                listView.setAdapter(adapter);
                            }
                        }
                    }

                    // Runs after every request-22 success, even without "data", using the counters
                    // just read.
                    AppUtils.updateFooterView(listView, loadingView, currentPage, totalPage);

                    break;
                }

                case 28: {
                    // currentPage is zeroed, so ++currentPage requests page 1 again. The
                    // "caldedor.cyh.message" broadcast with type 1 then follows.
                    resetPaging();
                    service.startTradeMsgById(this, this, infoId, ++currentPage, false);
                    Intent intent = new Intent("caldedor.cyh.message");
                    intent.putExtra("type", 1);
                    sendBroadcast(intent);
                    break;
                }
            }
        } catch (JSONException e) {
            // Fields set before the failing key keep their new values; nothing is rolled back.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int requestId) {
        // -99: user is not logged in
        if (requestId == -99) {
            finish();
        }
    }

    public void btnBack(View v) {
        this.finish();
    }

    /**
     * Only request 22 can be a later page. {"currentpage":2} gives true, while a missing
     * currentpage (defaulting to 1), 1 or unparsable text gives false.
     */
    private static boolean isLaterPage(String result, int requestId) {
        if (requestId != 22) {
            return false;
        }
        try {
            return new JSONObject(result).optInt("currentpage", 1) > 1;
        } catch (JSONException e) {
            return false;
        }
    }
    
    /**
     * Leaves nextPage, dataList and the adapter unchanged.
     */
    final void resetPaging() {
        totalSize = 0;
        currentPage = 0;
        totalPage = 0;
    }
    
    /**
     * Convert the numeric {@code rank} value to a human-readable label.
     *
     * <p>{@code 1} or {@code 3} maps to "出售" (for-sale); every other value
     * defaults to "求购" (wanted).
     */
    private static String typeLabel(int rank) {
        return (rank == 1 || rank == 3) ? "出售" : "求购";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is the result MessageNegotiateDeleteDialog returns from its confirm button; any other
        // answer sends no request.
        if (resultCode == 2 && requestCode == 2) {
            service.startDeleteUserMsg(this, this, ((ChatMessage) dataList.get(position)).status, -1, infoId, 1, 2, -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_negotiate_price_sell_home);

        loadingView = AppUtils.createFootLoadingView(this);

        headerTitleText = (TextView) findViewById(R.id.message_negotiate_price_sell_home_title);

        listView = (ListView) findViewById(R.id.message_negotiate_price_sell_home_listView);

        totalCountText = (TextView) findViewById(R.id.message_negotiate_price_sell_home_evaluate_all_num);

        forhelpTitleText = (TextView) findViewById(R.id.message_forhelp_content_include_forhelp_title);
        detailText = (TextView) findViewById(R.id.message_forhelp_content_include_forhelp_detail_message);
        sellTypeText = (TextView) findViewById(R.id.message_forhelp_content_include_sell_type);
        priceNumText = (TextView) findViewById(R.id.message_forhelp_content_include_price_num);
        provinceText = (TextView) findViewById(R.id.message_forhelp_content_include_provice);
        loadingText = (TextView) findViewById(R.id.message_negotiate_price_sell_home_loading);
        infoLayout = (RelativeLayout) findViewById(R.id.message_negotiate_price_sell_home_info_include);
        infoLayout.setOnClickListener(new MessageNegotiateBuyClickListener(this));

        // Requires an "info" extra holding an AccountInfo; its level becomes infoId, which is used
        // by the reload and delete requests.
        negotiateInfo = (AccountInfo) this.getIntent().getExtras().getSerializable("info");

        // Both the header and the type label use typeLabel on rank, so they always agree.
        headerTitleText.setText("议价-" + typeLabel(negotiateInfo.rank) + "信息");
        infoId = negotiateInfo.level;
        forhelpTitleText.setText(negotiateInfo.userName);
        detailText.setText(negotiateInfo.nickname);
        sellTypeText.setText(typeLabel(negotiateInfo.rank));
        priceNumText.setText(negotiateInfo.email);
        provinceText.setText(negotiateInfo.phone);

        listView.setOnScrollListener(new MessageNegotiateBuyScrollListener(this));
        listView.setOnItemClickListener(new MessageNegotiateBuyItemClickListener(this));
        listView.setOnItemLongClickListener(new MessageNegotiateBuyItemLongClickListener(this));

        // onSuccess calls service for request 28, so that path needs service to have been set by
        // then.
        bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);

        receiver = new MessageNegotiateBuyReceiver(this);

        filter = new IntentFilter();
        filter.addAction("caldedor.cyh.negotiate");
        // Registered here and unregistered in onDestroy, so broadcasts reach this screen for its
        // whole lifetime.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before unbinding, reversing the order of setup in onCreate.
        unregisterReceiver(receiver);
        unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits whatever was staged on the matching resume.
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stages the key "MessageNegotiateBuy" each time the screen comes to the front.
        UiHelper.stagePendingValue("MessageNegotiateBuy");
    }

}
