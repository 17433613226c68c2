/*
 * Shows a paged list of account income or pay records with a gold total and a second currency
 * total. Header taps open small popups that choose income or pay, time order, currency or price
 * order; each change sends a page-1 query through the bound CaldedorServices, while the sift
 * screen returns a date range and price bounds. Replies come back through onSuccess and onError,
 * which fill the adapter and track currentPage, totalPage and loadState. Scrolling to the list end
 * then asks for the next page, reusing whatever sift range is still stored.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.adapter.PropertyDetailAdapter;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BasePopupMenu;
import com.caldedor.json.ResponseParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class PropertyDetailIncomeOrPayActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, ResultListener
{
	/**
	 * Popup identifiers compared against popupType: the title popup is 1, time 2, currency 3 and
	 * price 4; some branches compare against the literal values instead.
	 */
	private int tabSell = 0x1;
	private final int tabTime = 0x2;
	private final int tabCurrency = 0x3;
	private final int tabPrice = 0x4;
	private boolean isLoadingMore = false;
	private final int firstPage = 0x1;
	/**
	 * Row count the list last reported to onScroll, compared with lastVisibleItem to detect that
	 * the end of the list is on screen.
	 */
	private int totalItemCount = 0x0;

	private PropertyDetailAdapter adapter;
	private View footLoadingView;

	/**
	 * Listing type sent with every query: 0 goes with isIncome false and 1 with isIncome true, as
	 * set by the title popup and by the sift result.
	 */
	int incomeOrPayType = 0x1;
	int timeOrder = 0x0;
	int priceOrder = 0x0;
	int currencyType = 0x0;
	/**
	 * Every filter change queries from this page, so a changed filter always restarts the list at
	 * page 1.
	 */
	int startPage = 0x1;
	boolean isIncome = true;

	/**
	 * Which popup was opened last; the three popups share button ids, so onClick reads this to
	 * know which filter a button sets. It starts at 0, which matches no branch.
	 */
	private int popupType = 0x0;

	private Button backButton = null;
	private Button siftButton = null;
	private LinearLayout titleLayout = null;

	private TextView titleText = null;

	private LinearLayout dateLayout = null;
	private TextView dateText = null;

	private LinearLayout currencyLayout = null;
	private TextView currencyText = null;

	private LinearLayout priceLayout = null;
	private TextView priceText = null;

	private TextView goldText = null;
	private TextView caldedorText = null;

	private ListView listView = null;

	private BasePopupMenu popupWindow = null;

	private LayoutInflater inflater = null;


	/**
	 * One past the index of the last visible row, as computed in onScroll.
	 */
	private int lastVisibleItem = 0x0;
	private int pendingCount = 0x0;

	private Handler handler = new Handler();


	/**
	 * Rebuilds the numeric filter codes from the labels shown on screen, so each label must match
	 * its popup button text exactly. Time uses 1 for 时间正序, 2 for 时间倒序 and 0 otherwise. Currency
	 * uses 1 for 金币, 2 for 银币 and 0 otherwise. Price uses 1 for 由高到低, 2 for 由低到高 and 0 otherwise.
	 * It also clears the date range and price bounds kept from the sift screen.
	 */
	final void syncFilterState()
	{
		// Popup filters query without the sift screen's range, so the stored range is dropped
		// here; otherwise later page loads from onScrollStateChanged would still send the old
		// dates and bounds.
		siftStartTime = "";
		siftEndTime = "";
		siftLowestPrice = 0x0;
		siftHighestPrice = 0x0;
		if (dateText.getText().equals("时间正序"))
			timeOrder = 0x1;
		else if (dateText.getText().equals("时间倒序"))
			timeOrder = 0x2;
		else
			timeOrder = 0x0;

		if (currencyText.getText().equals("金币"))
			currencyType = 0x1;
		else if (currencyText.getText().equals("银币"))
			currencyType = 0x2;
		else
			currencyType = 0x0;

		if (priceText.getText().equals("由高到低"))
			priceOrder = 0x1;
		else if (priceText.getText().equals("由低到高"))
			priceOrder = 0x2;
		else
			priceOrder = 0x0;

		return;
	}


	/**
	 * Paging values from the last successful reply; for example totalPage 3 and currentPage 1 lets
	 * an idle scroll at the end request page 2.
	 */
	int totalSize = 0x0;
	int currentPage = 0x1;
	int pageSize = 0x0;
	int totalPage = 0x0;
	/**
	 * Filled from the reply's "biweengold" key and shown in caldedorText, next to gold.
	 */
	int caldedorGold = 0x0;

	int gold = 0x0;

	/**
	 * Refreshes the footer and sets loadState back to currentPage, which reopens the guard in
	 * onScrollStateChanged so the same next page can be asked for again. For example, on page 2
	 * with loadState raised to 3 by a request, a failure resets it to 2.
	 */
	@Override
	public void onError(int errorCode)
	{
		AppUtils.updateFooterView(listView, footLoadingView, currentPage, totalPage);
		loadState = currentPage;

		// -99 closes the screen
		if (errorCode == -0x63)
		{
			finish();
		}
	}

	/**
	 * Only request type 55 is handled. A reply with state 0 updates the totals and paging, then
	 * replaces the rows for page 1 or appends them for later pages; any other state shows the
	 * reply's msg. The footer is refreshed after every type-55 reply, even when parsing gives
	 * null.
	 */
	@Override
	public void onSuccess(String data, int requestType)
	{
		AppLog.debug("PropertyDetailIncomeOrPayActivity", "HTTP Result : " + data);

		// 55 is the account detail request
		if (requestType == 55)
		{
			Map result = ResponseParser.parseTradeRecords(data);

			if (result != null)
			{
				// A missing state key is read as "0", so such a reply is treated as a success.
				int state = Integer.parseInt(result.get("state") == null ? "0" : result.get("state").toString());

				if (state == 0x0)
				{
					// Each field falls back to 0 when the key is absent; a value that is not an
					// Integer makes the cast throw.
					totalSize = (Integer) result.get("totalsize") == null ? 0x0 : (Integer) result.get("totalsize");
					currentPage = (Integer) result.get("currentpage") == null ? 0x0 : (Integer) result.get("currentpage");
					pageSize = (Integer) result.get("pagesize") == null ? 0x0 : (Integer) result.get("pagesize");
					totalPage = (Integer) result.get("totalpage") == null ? 0x0 : (Integer) result.get("totalpage");
					caldedorGold = (Integer) result.get("biweengold") == null ? 0x0 : (Integer) result.get("biweengold");
					gold = ((Integer) result.get("gold")) == null ? 0x0 : (Integer) result.get("gold");

					goldText.setText(String.valueOf(gold));
					caldedorText.setText(String.valueOf(caldedorGold));

					// The adapter is created once and reused across filter changes, so page 1 must
					// replace its items rather than add to them.
					if (adapter == null)
					{
						adapter = new PropertyDetailAdapter(this);
					}
					// The scroll listener is attached only after a successful reply, so no paging
					// request can start before the first page has arrived.
					listView.setOnScrollListener(this);
					// Every filter change and sift result asks for page 1, so this branch handles
					// each fresh query. setItems drops old rows, and loadState 1 equals
					// currentPage, so the first scroll to the end may ask for page 2.
					if (currentPage == 0x1)
					{
						adapter.setItems((List) result.get("list"));
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						loadState = 0x1;
					}
					else
					{
						// onError moved the guard back; a retried request that then succeeds
						// brings it level with the page again.
						loadState = currentPage;
						// Later pages are appended to the rows already shown.
						adapter.addItems((List) result.get("list"));
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					// A missing msg key makes this call throw.
					Toast.makeText(this, result.get("msg").toString(), Toast.LENGTH_SHORT).show();
				}
			}

			// Runs after every type-55 reply, so the footer is also refreshed when parsing
			// returned null.
			AppUtils.updateFooterView(listView, footLoadingView, currentPage, totalPage);
		}
	}

	/**
	 * Request code 1 is the sift screen started by the sift button, and result code 1 is required.
	 * Only type values 0 and 1 change the title and isIncome; any other value, including the
	 * default -1, leaves them as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);


		if (requestCode == 0x1 && resultCode == 0x1)
		{
			if (data == null)
				return;

			String startTime = data.getStringExtra("strStartDate");
			String endTime = data.getStringExtra("strEndDate");

			incomeOrPayType = data.getIntExtra("type", -0x1);
			if (incomeOrPayType == 0x0)
			{
				titleText.setText("资产明细-支出");
				isIncome = false;
				AppState.isIncomeSelected = false;
			}
			else if (incomeOrPayType == 0x1)
			{
				titleText.setText("资产明细-收入");
				isIncome = true;
				AppState.isIncomeSelected = true;
			}

			int type = data.getIntExtra("glodtype", 0x0);
			int lowestPrice = data.getIntExtra("intLowestPrice", 0x0);
			int highestPrice = data.getIntExtra("intHighestPrice", 0x0);
			// Stored so that later page loads in onScrollStateChanged repeat the same range and
			// bounds.
			siftStartTime = startTime;
			siftEndTime = endTime;
			siftLowestPrice = lowestPrice;
			siftHighestPrice = highestPrice;
			// Time and price orders go back to 0, and the currency code is taken from the sift
			// result's "glodtype" extra.
			timeOrder = 0x0;
			currencyType = type;
			priceOrder = 0x0;

			// Page 1 with the sift filters; onSuccess then replaces the rows.
			services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
											PropertyDetailIncomeOrPayActivity.this,
											AppState.getUserId(PropertyDetailIncomeOrPayActivity.this),
											incomeOrPayType, 0x1, 0x0, type, 0x0, startTime, endTime, lowestPrice,
											highestPrice, true);
		}
	}


	/**
	 * One listener serves the header controls and the buttons of every popup. All popups inflate
	 * deal_record_select_pop, whose three buttons are relabelled per popup, so button clicks are
	 * routed by popupType.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_property_detail_title_back:
			{
				finish();
				break;
			}
			case R.id.layout_property_detail_title_content:
			{
				// Set before the popup is shown, so the later button click is read as a listing
				// choice.
				popupType = 0x1;

				View v1 = inflater.inflate(R.layout.deal_record_select_pop, null);
				Button sell = (Button) v1.findViewById(R.id.deal_record_sell);
				Button buy = (Button) v1.findViewById(R.id.deal_record_buy);
				Button thirdBtn = (Button) v1.findViewById(R.id.deal_pop_third);
				View buyImg = v1.findViewById(R.id.pop_second_imag);

				// The title popup offers only two choices, so the third button and the image are
				// hidden.
				thirdBtn.setVisibility(View.GONE);
				buyImg.setVisibility(View.GONE);
				sell.setText("资产--支出");
				buy.setText("资产--收入");
				sell.setOnClickListener(this);
				buy.setOnClickListener(this);
				// A new popup is built on each tap, replacing the earlier reference; each button
				// handler dismisses the current one.
				popupWindow = new BasePopupMenu(titleLayout);
				popupWindow.setAlignment(0x2);
				popupWindow.setContent(v1);
				popupWindow.show();
				break;
			}
			case R.id.btn_property_detail_title_sift:
			{
				Intent intent = new Intent(this, PropertyDetailSiftActivity.class);
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(intent, 0x1);
				break;
			}
			case R.id.layout_property_detail_date_inverted:
			{
				popupType = 0x2;

				View v1 = inflater.inflate(R.layout.deal_record_select_pop, null);
				Button date_inverted = (Button) v1.findViewById(R.id.deal_record_sell);
				Button date_positive = (Button) v1.findViewById(R.id.deal_record_buy);
				Button thirdBtn = (Button) v1.findViewById(R.id.deal_pop_third);
				View buyImg = v1.findViewById(R.id.pop_second_imag);

				buyImg.setVisibility(View.GONE);
				date_inverted.setText("不限时间");
				date_positive.setText("时间倒序");
				thirdBtn.setText("时间正序");
				date_inverted.setOnClickListener(this);
				date_positive.setOnClickListener(this);
				thirdBtn.setOnClickListener(this);

				popupWindow = new BasePopupMenu(dateLayout);
				popupWindow.setAlignment(0x2);
				popupWindow.setContent(v1);
				popupWindow.show();
				break;
			}
			case R.id.layout_property_detail_buxian_currency:
			{
				popupType = 0x3;
				View v1 = inflater.inflate(R.layout.deal_record_select_pop, null);
				Button date_inverted = (Button) v1.findViewById(R.id.deal_record_sell);
				Button date_positive = (Button) v1.findViewById(R.id.deal_record_buy);
				Button date_third = (Button) v1.findViewById(R.id.deal_pop_third);

				date_inverted.setText("不限币种");
				date_positive.setText("金币");
				date_third.setText("银币");
				date_inverted.setOnClickListener(this);
				date_positive.setOnClickListener(this);
				date_third.setOnClickListener(this);

				popupWindow = new BasePopupMenu(currencyLayout);
				popupWindow.setAlignment(0x2);
				popupWindow.setContent(v1);
				popupWindow.show();

				break;
			}
			case R.id.layout_property_detail_buxian_money:
			{
				popupType = 0x4;
				View v1 = inflater.inflate(R.layout.deal_record_select_pop, null);
				Button date_inverted = (Button) v1.findViewById(R.id.deal_record_sell);
				Button date_positive = (Button) v1.findViewById(R.id.deal_record_buy);
				Button date_third = (Button) v1.findViewById(R.id.deal_pop_third);

				date_inverted.setText("不限金额");
				date_positive.setText("由高到低");
				date_third.setText("由低到高");
				date_inverted.setOnClickListener(this);
				date_positive.setOnClickListener(this);
				date_third.setOnClickListener(this);

				popupWindow = new BasePopupMenu(priceLayout);
				popupWindow.setAlignment(0x2);
				popupWindow.setContent(v1);
				popupWindow.show();

				break;
			}
			// First button: pay listing in the title popup, or the unrestricted choice in the
			// time, currency and price popups.
			case R.id.deal_record_sell:
			{
				if (popupType == tabSell)
				{
					// The title is restyled to size 20 and white on every tap, even when the
					// choice is unchanged.
					titleText.setTextSize(0x14);
					ColorStateList cs = getResources().getColorStateList(R.color.white);
					titleText.setTextColor(cs);
					// A query is sent only when the choice changes; the popup is dismissed either
					// way.
					if (!titleText.getText().equals("资产明细-支出"))
					{
						titleText.setText("资产明细-支出");
						isIncome = false;
						syncFilterState();

						incomeOrPayType = 0x0;
						// Popup queries always send page 1 with an empty date range and zero
						// bounds, matching the sift fields just cleared by syncFilterState.
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
						AppState.isIncomeSelected = false;
					}
					popupWindow.dismiss();
				}
				else if (popupType == 0x2)
				{
					if (!dateText.getText().equals("不限时间"))
					{
						dateText.setText("不限时间");
						// The label is set before syncFilterState reads it, so timeOrder is
						// already 0; the explicit assignment gives the same value.
						syncFilterState();

						timeOrder = 0x0;
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				else if (popupType == tabCurrency)
				{
					if (!currencyText.getText().equals("不限币种"))
					{
						// syncFilterState runs before the label changes and reads the old
						// currency, so the assignment after it is what sets the new code; without
						// it the previous currency would be sent.
						syncFilterState();

						currencyType = 0x0;
						currencyText.setText("不限币种");
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				else if (popupType == tabPrice)
				{
					if (!priceText.getText().equals("不限金额"))
					{
						syncFilterState();

						priceOrder = 0x0;
						priceText.setText("不限金额");
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				break;
			}
			// Second button: income in the title popup, then time code 2, currency code 1 or price
			// code 1.
			case R.id.deal_record_buy:
			{
				if (popupType == tabSell)
				{
					titleText.setTextSize(0x14);
					ColorStateList cs = getResources().getColorStateList(R.color.white);
					titleText.setTextColor(cs);
					if (!titleText.getText().equals("资产明细-收入"))
					{
						titleText.setText("资产明细-收入");
						AppState.isIncomeSelected = true;
						isIncome = true;
						syncFilterState();
						incomeOrPayType = 0x1;
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				else if (popupType == 0x2)
				{
					if (!dateText.getText().equals("时间倒序"))
					{
						dateText.setText("时间倒序");
						syncFilterState();

						timeOrder = 0x2;
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				else if (popupType == tabCurrency)
				{
					if (!currencyText.getText().equals("金币"))
					{
						syncFilterState();

						currencyType = 0x1;
						currencyText.setText("金币");
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				else if (popupType == tabPrice)
				{
					if (!priceText.getText().equals("由高到低"))
					{
						// As with currency, syncFilterState sees the old price label here, so the
						// assignment after it sets the new order.
						syncFilterState();

						priceOrder = 0x1;
						priceText.setText("由高到低");
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				break;
			}
			// Third button: time code 1, currency code 2 or price code 2. The title popup hides
			// this button, so it has no title branch.
			case R.id.deal_pop_third:
			{
				if (popupType == 0x2)
				{
					if (!dateText.getText().equals("时间正序"))
					{
						dateText.setText("时间正序");
						syncFilterState();

						timeOrder = 0x1;
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				else if (popupType == tabCurrency)
				{
					if (!currencyText.getText().equals("银币"))
					{
						// Here the label is set first, so syncFilterState already yields 2 and the
						// next line repeats it.
						currencyText.setText("银币");
						syncFilterState();
						currencyType = 0x2;
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				else if (popupType == tabPrice)
				{
					if (!priceText.getText().equals("由低到高"))
					{
						priceText.setText("由低到高");
						syncFilterState();
						priceOrder = 0x2;
						services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
														PropertyDetailIncomeOrPayActivity.this,
														AppState.getUserId(this), incomeOrPayType, startPage,
														timeOrder, currencyType, priceOrder, "", "", 0, 0, true);
					}
					popupWindow.dismiss();
				}
				break;
			}
		}
	}

	/**
	 * Wires the header and filter controls, sets the row animation and binds the service. No query
	 * is sent here, and services starts null even though the handlers call it directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_detail);

		footLoadingView = AppUtils.createFootLoadingView(this);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		backButton = (Button) findViewById(R.id.btn_property_detail_title_back);
		backButton.setOnClickListener(this);

		titleLayout = (LinearLayout) findViewById(R.id.layout_property_detail_title_content);
		titleLayout.setOnClickListener(this);

		siftButton = (Button) findViewById(R.id.btn_property_detail_title_sift);
		siftButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.txt_property_detail_pay);
		// AppState.isIncomeSelected follows the layout's initial title text; only the pay title
		// sets it false.
		if (!titleText.getText().toString().equals("资产明细-支出"))
		{
			AppState.isIncomeSelected = true;
		}
		else
		{
			AppState.isIncomeSelected = false;
		}

		dateLayout = (LinearLayout) findViewById(R.id.layout_property_detail_date_inverted);
		dateText = (TextView) findViewById(R.id.deal_state_select);
		dateLayout.setOnClickListener(this);

		currencyLayout = (LinearLayout) findViewById(R.id.layout_property_detail_buxian_currency);
		currencyText = (TextView) findViewById(R.id.txt_property_detail_buxian_currency);
		currencyLayout.setOnClickListener(this);

		priceLayout = (LinearLayout) findViewById(R.id.layout_property_detail_buxian_money);
		priceText = (TextView) findViewById(R.id.price_select);
		priceLayout.setOnClickListener(this);

		goldText = (TextView) findViewById(R.id.txt_property_detail_gold);
		caldedorText = (TextView) findViewById(R.id.txt_property_detail_caldedor);

		listView = (ListView) findViewById(R.id.list_property_detail_listview);

		// Rows fade in over 150 ms while sliding down 300 ms from one row height above. The 0.5
		// delay starts each row half the animation's length after the previous one, in list order.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0f, 1.0f);
		animation.setDuration(0x96);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(0x12c);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		listView.setLayoutAnimation(controller);
		listView.setOnTouchListener(new ActionLogTouchListener(this));


		bindService(new Intent(this, CaldedorServices.class), serviceConnection, BIND_AUTO_CREATE);
	}

	CaldedorServices services = null;

	/**
	 * The same connection instance must be passed to both bindService and unbindService.
	 */
	private ServiceConnection serviceConnection = new PropertyDetailServiceConnection(this);

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unbindService(serviceConnection);
	}


	@Override
	protected void onPause()
	{
		super.onPause();
		// Paired with stagePendingValue in onResume, under the "PropertyDetail" tag.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		UiHelper.stagePendingValue("PropertyDetail");
	}



	/**
	 * Tracks the next-page request: when it equals currentPage no page request is outstanding. For
	 * example, with currentPage 2 and loadState 2, an idle scroll asks for page 3 and raises
	 * loadState to 3, so further scrolls send nothing until a reply moves currentPage or onError
	 * lowers loadState.
	 */
	public int loadState = 0x1;
	List itemList = new ArrayList();
	/**
	 * Range and bounds from the sift screen, reused by paging requests and cleared by
	 * syncFilterState.
	 */
	String siftStartTime = "";
	String siftEndTime = "";
	int siftLowestPrice = 0x0;
	int siftHighestPrice = 0x0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

		// Equals totalItemCount once the last row is visible; for example first 15, visible 5 and
		// total 20 gives 20.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{

		switch (scrollState)
		{
			case SCROLL_STATE_IDLE:
				// load the next page once the list is scrolled to its end
				if (lastVisibleItem == totalItemCount)
				{
					// Stops at the last page; with totalPage 3 and currentPage 3 nothing more is
					// asked for.
					if (totalPage > currentPage)
					{
						isLoadingMore = true;
						if (loadState == currentPage)
						{
							// Unlike filter changes, paging passes the stored sift range and
							// bounds, so the next page keeps the sift screen's filter.
							services.startFindAccountDetail(PropertyDetailIncomeOrPayActivity.this,
															PropertyDetailIncomeOrPayActivity.this,
															AppState.getUserId(this), incomeOrPayType,
															currentPage + 1, timeOrder, currencyType, priceOrder, siftStartTime,
															siftEndTime, siftLowestPrice, siftHighestPrice, false);
							// Raised right after sending, so repeated idle scrolls cannot request
							// the same page twice.
							loadState++;
						}
					}
				}
				break;
		}
	}
}
