/*
 * Shows the user's drafts in a paged list, loading more pages as the list is scrolled to its
 * bottom. Tapping a draft opens it for editing, and a long press opens a popup to delete it or all
 * drafts. Service callbacks reach onSuccess and onError keyed by a transaction id: 84 fills or
 * extends the adapter from a parsed page map, and 87 handles a delete result by reloading page 1.
 * onScroll, onSuccess and onError share currentPage, totalPages and lastRequestedPage, so
 * scrolling does not repeat a next-page request while one is pending.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.DraftInformationAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.StallItem;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * "草稿箱"Activity
 */
public class MyDraftBox extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ResultListener {

    //返回按钮
    private Button backButton;
    //选择按钮
    private Button selectButton;
    //所有草稿列表
    private ListView draftList = null;
    /**
     * Footer row created in onCreate; AppUtils.updateFooterView gets it together with the current
     * and total page numbers.
     */
    private View loadingView;

    /**
     * The list shows this view when the first page arrives with no drafts.
     */
    private View emptyView;

    private View emptyDeleteView;

    /**
     * Holds every row loaded so far: page 1 replaces its items, and later pages are appended to
     * them.
     */
    private DraftInformationAdapter draftAdapter;

    private View popupContentView;

    private PopupWindow popupWindow = null;
    //屏幕宽高
    private WindowManager windowManager;
    private int screenWidth;
    private int screenHeight;
    private LayoutInflater layoutInflater;

    /**
     * List position of the last long-pressed row, stored when the popup opens.
     */
    private int selectedPosition;
    private TextView deleteAllView;
    private TextView deleteView;

    //选中的草稿
    public StallItem selectedDraft;
    /**
     * String form of the long-pressed draft's id, or "alldel"; it is the argument passed to
     * startDelStallTmp.
     */
    public String selectedDraftId;
    /**
     * Last page number reported by the server; 1 until the first response is parsed.
     */
    int currentPage = 1;

    //当前可见项的最后一个
    public int lastVisibleIndex;
    //总页数
    private int totalPages = 0;
    //总共加载了几条
    private int totalCount = 0;

    //最后请求的页数
    public int lastRequestedPage = 1;


    //每页显示的条目数 
    private int pageSize;

    CaldedorServices services;
    /**
     * The connection object is built with this activity and bound in onCreate.
     */
    private ServiceConnection serviceConnection = new DraftBoxServiceConnection(this);

    /**
     * Id of the last tapped draft, sent as the "info_id" extra; it keeps its old value when the
     * parsed map has no list.
     */
    public int infoId;

    /**
     * 草稿箱消息JsonMap
     */
    public Map draftResponse;
    /**
     * Only the most recently parsed page, not every loaded draft; the adapter holds the full set.
     */
    public ArrayList drafts;
    private int totalSize;

    public StallItem clickedDraft;


    @Override
    public void onSuccess(String jsonString, int transactionId) {
        switch (transactionId) {
            case 84:
                // Nothing to parse, so only the footer is updated and the page counters stay as
                // they were.
                if (jsonString == null || jsonString.equals("")) {
                    AppUtils.updateFooterView(draftList, loadingView, currentPage, totalPages);
                    break;
                }
                // 生成返回对象
                draftResponse = ResponseParser2.parseStallSummaryPage(jsonString, null);

                if (null != draftResponse) {
                    // 解析状态码
                    int stateCode;


                    // A missing state counts as 0, which is success; any other value shows the
                    // server's msg instead.
                    stateCode = Integer.parseInt(draftResponse.get("state") == null ? "0" : draftResponse.get("state").toString());
                    if (stateCode != 0) {
                        Toast.makeText(MyDraftBox.this, draftResponse.get("msg").toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Each missing field becomes 0; with totalPages at 0, the check totalPages
                        // > currentPage in onScroll fails and no further page is requested.
                        totalSize = draftResponse.get("totalsize") == null ? 0 : ((Integer) draftResponse.get("totalsize")).intValue();
                        currentPage = draftResponse.get("currentpage") == null ? 0 : ((Integer) draftResponse.get("currentpage")).intValue();
                        pageSize = draftResponse.get("pagesize") == null ? 0 : ((Integer) draftResponse.get("pagesize")).intValue();
                        totalPages = draftResponse.get("totalpage") == null ? 0 : ((Integer) draftResponse.get("totalpage")).intValue();
                        // A first page replaces the list. Any later page is appended, so page 2
                        // with 10 drafts after a first page of 10 gives 20 rows.
                        if (currentPage == 1) {
                            lastRequestedPage = 1;
                            if (draftResponse.get("list") != null) {
                                drafts = (ArrayList) draftResponse.get("list");
                                // An empty first page still clears the adapter's items before the
                                // empty view is attached.
                                if ((drafts.size() == 0)) {
                                    draftAdapter.setItems(drafts);
                                    draftAdapter.notifyDataSetChanged();
                                    draftList.setEmptyView(emptyView);

                                } else {
                                    draftAdapter.setItems(drafts);
                                    // Setting the adapter again makes the list redraw with the new
                                    // first page.
                                    draftList.setAdapter(draftAdapter);
                                }
                            }
                        } else {
                            // A page retried after an error brings the guard level again.
                            lastRequestedPage = currentPage;
                            if (draftResponse.get("list") != null) {
                                drafts = (ArrayList) draftResponse.get("list");
                                // Appends to the adapter's own list, and notifyDataSetChanged
                                // redraws it.
                                draftAdapter.getItems().addAll(drafts);
                                draftAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }


                // Reached after every parsed page response, so the footer reflects the new page
                // counters.
                AppUtils.updateFooterView(draftList, loadingView, currentPage, totalPages);
                break;
            case 87:
                Map<String, Object> delDraftRet = ResponseParser2.parseCancelResult(jsonString);
                if (delDraftRet != null) {
                    // Both values are cast straight from the parsed map.
                    int state = (Integer) delDraftRet.get("state");
                    String msg = (String) delDraftRet.get("msg");
                    // A successful delete reloads from page 1, so the list drops the removed
                    // drafts.
                    if (state == 0) {
                        currentPage = 1;
                        CaldedorServices.startFindTmpList(this, this, currentPage, true);
                    }
                    Toast.makeText(MyDraftBox.this, msg, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onError(int errorNum) {

        // The footer is updated with the page counters left unchanged, since nothing new was
        // loaded.
        AppUtils.updateFooterView(draftList, loadingView, currentPage, totalPages);
        // The failed page can be asked for again by scrolling.
        lastRequestedPage = currentPage;
        // Error -99 closes the screen.
        if (errorNum == -99) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 33 is the one onItemClick uses to open a draft, so a RESULT_OK return
        // reloads the list from page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 33:
                    currentPage = 1;
                    CaldedorServices.startFindTmpList(this, this, currentPage, true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Views are looked up only after the layout is set, because findViewById needs it.
        setContentView(R.layout.my_draft_box);
        //加载等待
        loadingView = AppUtils.createFootLoadingView(this);
        draftAdapter = new DraftInformationAdapter(this);
        //返回按钮
        backButton = (Button) findViewById(R.id.draft_box_title_back_button);
        backButton.setOnClickListener(this);
        //选择按钮
        selectButton = (Button) findViewById(R.id.draft_box_title_select_button);
        // The button is hidden, so its branch in onClick is not reached through it while it stays
        // gone.
        selectButton.setVisibility(View.GONE);
        // 草稿箱消息列表
        draftList = (ListView) findViewById(R.id.draft_box_list);
        //单击草稿消息监听
        draftList.setOnItemClickListener(this);
        emptyView = findViewById(R.id.empty);
        emptyDeleteView = findViewById(R.id.emptyDelete);
        draftList.setOnScrollListener(this);
        //长按草稿消息监听
        draftList.setOnItemLongClickListener(this);
        // The service instance is delivered to serviceConnection; onDestroy unbinds the same
        // connection.
        bindService(new Intent(this, CaldedorServices.class), serviceConnection, BIND_AUTO_CREATE);
    }


    @Override
    public void onScroll(AbsListView v, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        //计算可见的最后一项
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        // totalItemCount also counts header and footer rows. With firstVisibleItem 5,
        // visibleItemCount 6 and 11 items in total, lastVisibleIndex is 11, equal to the total, so
        // the bottom has been reached.
        totalCount = totalItemCount;
        System.out.println("lastIndex:::" + lastVisibleIndex + ",,totalContunt::" + totalCount);
        //滚动到底部且还有下一页
        if (lastVisibleIndex == totalCount && totalPages > currentPage) {
            System.out.println("totalpage:" + totalPages);
            System.out.println("totalContunt:" + totalCount);
            System.out.println("currentpage:" + currentPage);

            AppUtils.updateFooterView(draftList, loadingView, currentPage, totalPages);
            //判断最后一页是否已经刷新
            if (lastRequestedPage == currentPage) {
                // After this request lastRequestedPage is one ahead of currentPage, so later
                // scroll events skip it until onSuccess or onError sets lastRequestedPage back to
                // currentPage.
                CaldedorServices.startFindTmpList(this, this, currentPage + 1, false);
                //修改最后的请求页
                lastRequestedPage++;
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Unbinds before the superclass teardown, pairing with the bindService call in onCreate.
        this.unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(final AbsListView v, int scrollState) {
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
        //可修改，再发送

        if (draftResponse.get("list") != null) {
            // The position indexes the adapter's accumulated items directly, so rows from every
            // loaded page map to the right draft.
            clickedDraft = (StallItem) draftAdapter.getItems().get(position);
             infoId = clickedDraft.id;
            System.out.println("idid:"+clickedDraft.id);
        }

        // Info type 5 opens the publish screen for this draft, and the request code 33 is matched
        // in onActivityResult.
        Intent intent = new Intent(this, InformationPublishActivity.class);
        intent.putExtra("info_id", infoId);
        intent.putExtra("info_type", 5);
        startActivityForResult(intent,33);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (draftResponse.get("list") != null) {
            selectedDraft = (StallItem) draftAdapter.getItems().get(position);
            selectedDraftId = selectedDraft.id+"";
            System.out.println("idid:"+selectedDraft.id);
        }

        // The screen size is read on each long press and used only to size the popup.
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popupContentView = layoutInflater.inflate(R.layout.draft_box_pop, null, false);

        deleteView = (TextView) popupContentView.findViewById(R.id.draft_box_delete);
        deleteView.setOnClickListener(this);

        deleteAllView = (TextView) popupContentView.findViewById(R.id.draft_box_delete_all);
        deleteAllView.setOnClickListener(this);


        // Width is half the screen plus 50 dp converted by AppUtils.dipToPx; on a 720 pixel wide
        // screen that is 360 pixels plus the converted margin.
        popupWindow = new PopupWindow(popupContentView, screenWidth / 2 + AppUtils.dipToPx(this, 50.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // The background is set together with setOutsideTouchable; on older platform versions a
        // popup closes on outside touches only when it has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The popup is centered over the list; with its focusable flag set, it takes focus while
        // shown.
        popupWindow.showAtLocation(draftList, Gravity.CENTER, 0, 0);

        // Kept alongside selectedDraftId.
        selectedPosition = position;

        // Returning true consumes the long press.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits the value staged in onResume, so each visible period pairs one stage with one
        // commit.
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stages the value "draft" each time the screen comes to the front.
        UiHelper.stagePendingValue("draft");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.draft_box_title_back_button:
                // 结束自己
                finish();
                break;

            case R.id.draft_box_title_select_button:
                // 打开消息筛选
                startActivity(new Intent(this, MessageManagerSiftActivity.class));
                break;
            case R.id.draft_box_delete:
                // Deletes only the long-pressed draft; its id was stored in onItemLongClick before
                // this popup was shown.
                services.startDelStallTmp(this, this, selectedDraftId);
                popupWindow.dismiss();
                break;
            case R.id.draft_box_delete_all:
                // "alldel" is sent in place of a draft id to delete every draft.
                selectedDraftId = "alldel";
                services.startDelStallTmp(this, this, selectedDraftId);
                // The popup is closed right after the request starts; the result arrives in
                // onSuccess under transaction 87's branch.
                popupWindow.dismiss();
                break;
        }
    }

}
