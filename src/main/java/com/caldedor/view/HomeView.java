/*
 * Builds the home screen from two inflated layouts and keeps it in step with server responses and
 * the shared AppState. The constructor finds the widgets, wires most of them to this object as
 * listener, then redraws from AppState: the think tab shows the label grid header above the
 * favorites list, while the wanted, konw and see tabs go through loadTab to fetch a fresh tab list
 * into the pull-to-refresh view. Results arrive in onSuccess keyed by request type: 3 refills most
 * of AppState, 113 rebinds the label grid, 4 fills the tab list and 112 appends a favorites page.
 * AppState.homeLayoutId, favorites, pendingList, userInfo, pageCount and pageSize are shared
 * outside this view, so whatever is written here is what the next reader sees. A Handler reposts a
 * keyword rotation every two seconds while more than one search keyword is cached.
 */
package com.caldedor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.activity.HomeLabelListActivity;
import com.caldedor.activity.HomeLabelsActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.InformationPublishClassifyActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.activity.SearchHistoryActivity;
import com.caldedor.activity.SubscriptionMainActivity;
import com.caldedor.adapter.InformationListAdapter;
import com.caldedor.adapter.HorizontalListAdapter;
import com.caldedor.adapter.InformationItemAdapter;
import com.caldedor.adapter.ViewFlowAdapter;
import com.caldedor.callback.Task;
import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.CircleFlowIndicator;
import com.caldedor.control.ViewFlow;
import com.caldedor.control.horizontallistview.HorizontalListView;
import com.caldedor.control.pullrefreshlist.OnRefreshListener;
import com.caldedor.control.pullrefreshlist.PullToRefreshListView;
import com.caldedor.json.JsonParser;
import com.caldedor.model.Sequence;
import com.caldedor.model.StallItem;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen holds a title bar and a header with banner, label grid and user strip above the
 * favorites list. Bottom tabs swap the label area for a pull-to-refresh tab list. Responses arrive
 * through onSuccess and onError, and onComplete fetches the next page of favorites. Most state
 * lives in AppState, so a rebuilt view can restore it.
 */
public final class HomeView extends BaseInfoView implements View.OnClickListener,
		AdapterView.OnItemClickListener, Task, ResultListener {
	/**
	 * Root inflated from home_view; getView returns it, and the title, tab and list widgets are
	 * looked up inside it.
	 */
	private View homeView;
	/**
	 * Inflated from home_view_grid_head and added as a non-selectable header of
	 * informationListView, so the banner, label grid and user strip scroll together with the
	 * favorites.
	 */
	private View gridHeadView;
	private RelativeLayout titleHeadLayout;
	private ImageView titleImage;
	private TextView messageCountText;
	private Button userButton;
	private Button menuButton;
	private ImageView searchButton;
	private TextView emptyText;

	/**
	 * Banner container; hidden whenever AppState.historyList is null or empty.
	 */
	RelativeLayout bannerLayout;
	private ViewFlow bannerFlow;
	private CircleFlowIndicator bannerIndicator;
	private LinearLayout gridTopLayout;
	private LinearLayout gridBottomLayout;
	private LinearLayout gridThirdLayout;
	private TextView labelOne;
	private TextView labelTwo;
	private TextView labelThree;
	private TextView labelFour;
	private TextView labelFive;
	private TextView labelSix;
	private TextView labelSeven;
	private TextView labelEight;
	private TextView labelNine;
	private TextView labelTen;
	private TextView labelEleven;
	private TextView labelTwelve;
	/**
	 * Horizontal strip fed from AppState.recentItems through userAdapter; the constructor makes it
	 * visible only when that list already holds items.
	 */
	private HorizontalListView userListView;
	private HorizontalListAdapter userAdapter;
	private ListView informationListView;
	/**
	 * Adapter over AppState.favorites; it also receives this view as its load-more listener, and
	 * onComplete is where the next favorites page is requested.
	 */
	private InformationListAdapter informationAdapter;
	/**
	 * Pull-to-refresh wrapper shown for the wanted, konw and see tabs; stallListView is the list
	 * taken from it.
	 */
	PullToRefreshListView contentListView;
	ListView stallListView;
	/**
	 * Replaced by a new instance on every loadTab, so the previous tab's rows are gone before the
	 * new request returns.
	 */
	InformationItemAdapter stallAdapter;
	/**
	 * Footer created by AppUtils and switched on stallListView through updateFooterView.
	 */
	View loadingView;
	private LinearLayout thinkLayout;
	private ImageView thinkIcon;
	private TextView thinkText;
	private LinearLayout wantedLayout;
	private ImageView wantedIcon;
	private TextView wantedText;
	private LinearLayout knowLayout;
	private ImageView knowIcon;
	private TextView knowText;
	private LinearLayout seeLayout;
	private ImageView seeIcon;
	private TextView seeText;
	private LinearLayout sendLayout;
	ImageView sendIcon;
	TextView sendText;
	/**
	 * labelsLayout and infoListLayout are shown one at a time by setListVisible.
	 */
	private LinearLayout labelsLayout;
	private FrameLayout infoListLayout;
	/**
	 * Visible only while the konw tab is chosen; onClick hides it for the other tabs and release
	 * hides it too.
	 */
	private RelativeLayout knownSetLayout;

	/**
	 * Builds the whole screen in one pass: finds each widget, wires listeners, then restores from
	 * AppState. If AppState.homeLayoutId names the think tab, it shows the label grid with cached
	 * favorites, recent users and nav labels; otherwise it reselects the saved tab and rebinds
	 * AppState.userInfo.songs without sending a new request. The banner, the keyword rotation and
	 * the grid row heights are then restored from AppState as well.
	 */
	public HomeView(Context context) {
		super("index");
		// slideInAnimation already exists from its field initializer, which runs before this body,
		// so only its duration is set; slideOutAnimation has no initializer and is created here.
		slideInAnimation.setDuration(3500L);
		slideOutAnimation = new TranslateAnimation(-1, 0, -1, 0, -1, 0, -1, -1);
		slideOutAnimation.setDuration(3500L);
		// Must be assigned before the adapters below are built, since each is given this.context.
		this.context = context;
		this.homeView = LayoutInflater.from(context).inflate(
				R.layout.home_view, null);
		this.gridHeadView = LayoutInflater.from(context).inflate(
				R.layout.home_view_grid_head, null);
		this.loadingView = AppUtils.createFootLoadingView(context);
		this.titleHeadLayout = ((RelativeLayout) this.homeView
				.findViewById(R.id.home_view_title_head_image_relative));
		this.titleImage = ((ImageView) this.homeView
				.findViewById(R.id.home_view_title_imageview));
		this.messageCountText = ((TextView) this.homeView
				.findViewById(R.id.home_view_title_messagenum_text));
		this.userButton = ((Button) this.homeView
				.findViewById(R.id.home_title_user_button));
		this.menuButton = ((Button) this.homeView
				.findViewById(R.id.home_title_menu_button));
		this.searchButton = ((ImageView) this.homeView
				.findViewById(R.id.home_title_serarch_button));
		this.userButton.setOnClickListener(this);
		this.menuButton.setOnClickListener(this);
		this.searchButton.setOnClickListener(this);
		this.titleHeadLayout.setOnClickListener(this);
		this.emptyText = ((TextView) this.homeView
				.findViewById(R.id.home_content_list_empty));
		this.bannerLayout = ((RelativeLayout) this.gridHeadView
				.findViewById(R.id.home_view_view_flow));
		this.bannerFlow = ((ViewFlow) this.gridHeadView
				.findViewById(R.id.view_flow_view));
		this.bannerIndicator = ((CircleFlowIndicator) this.gridHeadView
				.findViewById(R.id.view_flow_viewflowindic));
		this.bannerFlow.setOnTouchListener(new NoOpTouchListener(this));
		this.gridTopLayout = ((LinearLayout) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_top_layout));
		this.gridBottomLayout = ((LinearLayout) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_bottom_layout));
		this.gridThirdLayout = ((LinearLayout) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_third_layout));
		this.labelOne = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_one_label));
		this.labelTwo = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_two_label));
		this.labelThree = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_three_label));
		this.labelFour = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_four_label));
		this.labelFive = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_five_label));
		this.labelSix = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_six_label));
		this.labelSeven = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_serven_label));
		this.labelEight = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_eighth_label));
		this.labelNine = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_ninth_label));
		this.labelTen = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_tenth_label));
		this.labelEleven = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_eleventh_label));
		this.labelTwelve = ((TextView) this.gridHeadView
				.findViewById(R.id.home_view_grid_head_twelfth_label));
		this.labelOne.setOnClickListener(this);
		this.labelTwo.setOnClickListener(this);
		this.labelThree.setOnClickListener(this);
		this.labelFour.setOnClickListener(this);
		this.labelFive.setOnClickListener(this);
		this.labelSix.setOnClickListener(this);
		this.labelSeven.setOnClickListener(this);
		this.labelEight.setOnClickListener(this);
		this.labelNine.setOnClickListener(this);
		this.labelTen.setOnClickListener(this);
		this.labelEleven.setOnClickListener(this);
		this.labelTwelve.setOnClickListener(this);
		this.userListView = ((HorizontalListView) this.gridHeadView
				.findViewById(R.id.hlvSimpleList));
		// AppState.recentItems is passed in here; onSuccess later refills that same list and calls
		// notifyDataSetChanged rather than building a new adapter.
		this.userAdapter = new HorizontalListAdapter(this.context,
				AppState.recentItems);
		this.userListView.setOnItemClickListener(userItemClickListener);
		this.userListView.a(this.userAdapter);
		this.informationListView = ((ListView) this.homeView
				.findViewById(R.id.home_view_information_list));
		this.informationAdapter = new InformationListAdapter(this.context,
				AppState.favorites);
		// Passes this view in as load-more listener; the request for the next page is made in
		// onComplete.
		this.informationAdapter.setLoadMoreListener(this);
		// addHeaderView comes before setAdapter, the order older Android releases required for a
		// ListView header.
		this.informationListView.addHeaderView(this.gridHeadView, null, false);
		this.informationListView.setAdapter(this.informationAdapter);
		this.informationListView.setOnItemClickListener(this);
		// A transparent ColorDrawable removes the pressed highlight from rows.
		this.informationListView.setSelector(new ColorDrawable(0));
		this.contentListView = ((PullToRefreshListView) this.homeView
				.findViewById(R.id.home_view_content_list));
		this.stallListView = ((ListView) this.contentListView.c());
		this.contentListView.a(this.refreshListener);
		this.stallAdapter = new InformationItemAdapter(this.context);
		this.stallListView.setAdapter(this.stallAdapter);
		this.stallListView.setOnScrollListener(this.stallScrollListener);
		this.stallListView.setSelector(new ColorDrawable(0));
		this.stallListView.setOnItemClickListener(this.stallItemClickListener);
		this.thinkLayout = ((LinearLayout) this.homeView
				.findViewById(R.id.home_table_view_think_layout));
		this.thinkIcon = ((ImageView) this.homeView
				.findViewById(R.id.home_table_view_think_icon));
		this.thinkText = ((TextView) this.homeView
				.findViewById(R.id.home_table_view_think_text));
		this.wantedLayout = ((LinearLayout) this.homeView
				.findViewById(R.id.home_table_view_wanted_layout));
		this.wantedIcon = ((ImageView) this.homeView
				.findViewById(R.id.home_table_view_wanted_icon));
		this.wantedText = ((TextView) this.homeView
				.findViewById(R.id.home_table_view_wanted_text));
		this.knowLayout = ((LinearLayout) this.homeView
				.findViewById(R.id.home_table_view_konw_layout));
		this.knowIcon = ((ImageView) this.homeView
				.findViewById(R.id.home_table_view_konw_icon));
		this.knowText = ((TextView) this.homeView
				.findViewById(R.id.home_table_view_konw_text));
		this.seeLayout = ((LinearLayout) this.homeView
				.findViewById(R.id.home_table_view_see_layout));
		this.seeIcon = ((ImageView) this.homeView
				.findViewById(R.id.home_table_view_see_icon));
		this.seeText = ((TextView) this.homeView
				.findViewById(R.id.home_table_view_see_text));
		this.sendLayout = ((LinearLayout) this.homeView
				.findViewById(R.id.home_table_view_send_layout));
		this.sendIcon = ((ImageView) this.homeView
				.findViewById(R.id.home_table_view_send_icon));
		this.sendText = ((TextView) this.homeView
				.findViewById(R.id.home_table_view_send_text));
		// The click listener added below on sendLayout fires only when SendButtonTouchListener
		// does not consume the touch.
		this.sendLayout.setOnTouchListener(new SendButtonTouchListener(this));
		this.thinkLayout.setOnClickListener(this);
		this.wantedLayout.setOnClickListener(this);
		this.knowLayout.setOnClickListener(this);
		this.seeLayout.setOnClickListener(this);
		this.sendLayout.setOnClickListener(this);
		this.labelsLayout = ((LinearLayout) this.homeView
				.findViewById(R.id.home_view_labels_layout));
		this.infoListLayout = ((FrameLayout) this.homeView
				.findViewById(R.id.home_view_infolist_layout));
		this.knownSetLayout = ((RelativeLayout) this.homeView
				.findViewById(R.id.home_view_known_set));
		this.knownSetLayout.setOnClickListener(this);
		// Restore path for the think tab: nothing is fetched, the cached favorites, users and nav
		// labels are only redrawn.
		if (AppState.homeLayoutId == R.id.home_table_view_think_layout) {
			// Both the stored and the requested id are the think tab here, so switchTab resets it
			// and then draws it selected again.
			switchTab(AppState.homeLayoutId);
			setListVisible(true);
			bindNavFromCache();
			if ((AppState.favorites != null)
					&& (AppState.favorites.size() > 0)) {
				this.informationAdapter.notifyDataSetChanged();
			}
			if ((AppState.recentItems != null)
					&& (AppState.recentItems.size() > 0)) {
				this.userListView.setVisibility(View.VISIBLE);
				this.userAdapter.notifyDataSetChanged();
			}
			refreshTitleBar();
		} else {
			// The saved id is kept aside and homeLayoutId is set to think first, so switchTab's
			// first step resets the think tab's styling before it highlights the saved tab and
			// sets currentTab for it.
			int j = AppState.homeLayoutId;
			AppState.homeLayoutId = R.id.home_table_view_think_layout;
			switchTab(j);
			setListVisible(false);
			// After loadTab starts a request userInfo is null, so nothing is bound until the
			// type-4 response arrives in onSuccess.
			if (AppState.userInfo != null) {
				this.stallAdapter.setItems(AppState.userInfo.songs);
				// A tab with no songs swaps the list for emptyText.
				if (AppState.userInfo.songs.size() <= 0) {
					this.contentListView.setVisibility(View.GONE);
					this.emptyText.setVisibility(View.VISIBLE);
				} else {
					this.contentListView.setVisibility(View.VISIBLE);
					this.emptyText.setVisibility(View.GONE);
				}
				this.stallAdapter.notifyDataSetChanged();
			}
		}
		// The same banner setup runs in onSuccess for request type 3; both hide the banner for an
		// empty list and hide the indicator when there is a single slide.
		if ((AppState.historyList == null) || (AppState.historyList.size() <= 0)) {
			this.bannerLayout.setVisibility(View.GONE);
		} else {
			this.bannerLayout.setVisibility(View.VISIBLE);
			this.bannerAdapter = new ViewFlowAdapter(this.context);
			this.bannerAdapter.setItems(AppState.historyList);
			this.bannerFlow.setAdapter(this.bannerAdapter);
			this.bannerFlow.a(AppState.historyList.size());
			this.bannerFlow.a(this.bannerIndicator);
			// With two or more slides the flow starts at selection 3000; with exactly one, the
			// indicator is hidden.
			if (AppState.historyList.size() > 1) {
				this.bannerFlow.c();
				this.bannerFlow.setSelection(3000);
				this.bannerFlow.a();
			} else {
				this.bannerIndicator.setVisibility(View.GONE);
				this.bannerFlow.d();
			}

		}
		// rotate the search keywords only when there is more than one
		if (((AppState.names == null) || (AppState.names.length != 1))
				&& (AppState.names != null) && (AppState.names.length > 1))
			handler.postDelayed(searchKeyRotator, 2000L);

		// pageOffset and pageLimit are row heights cached by adjustGridHeight; both must be
		// positive before they are applied, otherwise the layout's own heights stay.
		if ((AppState.pageOffset > 0) && (AppState.pageLimit > 0)) {
			ViewGroup.LayoutParams topParams = this.gridTopLayout
					.getLayoutParams();
			topParams.height = AppState.pageOffset;
			this.gridTopLayout.setLayoutParams(topParams);
			ViewGroup.LayoutParams bottomParams = this.gridBottomLayout
					.getLayoutParams();
			bottomParams.height = AppState.pageLimit;
			this.gridBottomLayout.setLayoutParams(bottomParams);
		}
		ViewGroup.LayoutParams bannerParams = this.bannerFlow.getLayoutParams();
		// Banner height in pixels is half of the screen width less 150; e.g. a width of 1080 gives
		// (1080 - 150) / 2 = 465.
		bannerParams.height = (AppState.screenWidth - 150) / 2;
		this.bannerFlow.setLayoutParams(bannerParams);

	}

	/**
	 * Turns a label into the red "+" cell on a gray transparent background; callers set its tag
	 * separately to a Sequence whose sequenceValue is -1.
	 */
	private void setAddLabelStyle(TextView label) {
		label.setText("+");
		label.setTextColor(this.context.getResources().getColor(
				R.color.home_color_red_default_color));
		// Pixels, matching getDimension, which already returns pixels.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.context.getResources().getDimension(
						R.dimen.home_label_add_text_size));
		label.setBackgroundResource(R.drawable.bg_transparent_gray);
	}

	/**
	 * Sets white text at the normal label size and the given text; the background is not touched
	 * here, callers set it where needed.
	 */
	private void setLabelStyle(TextView label, String text) {
		label.setTextColor(this.context.getResources().getColor(
				R.color.white));
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.context.getResources().getDimension(
						R.dimen.home_label_text_size));
		label.setText(text);
	}

	/**
	 * Builds a two-button dialog with a custom layout. The layout is set on the window after show,
	 * so it replaces the content the AlertDialog installs when shown. buttonType goes to the right
	 * button's listener; onClick passes the certiStatus value 0, 2 or 3.
	 */
	private void showTwoButtonDialog(String title, String rightText,
			String leftText, String message, int buttonType) {
		AlertDialog dialog = new AlertDialog.Builder(this.context)
				.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new EmptyCancelListener(this));
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_two_button);
		((TextView) window.findViewById(R.id.dialog_two_button_title))
				.setText(title);
		((TextView) window
				.findViewById(R.id.dialog_two_button_content_text))
				.setText(message);
		Button rightButton = (Button) window
				.findViewById(R.id.dialog_two_button_right_btn);
		rightButton.setText(rightText);
		rightButton.setOnClickListener(new AuthDialogClickListener(this,
				buttonType, dialog));
		Button leftButton = (Button) window
				.findViewById(R.id.dialog_two_button_left_btn);
		leftButton.setText(leftText);
		leftButton.setOnClickListener(new DialogDismissListener(this,
				dialog));
	}

	/**
	 * Appends to the shared favorites list; callers clear the list or drop the load-more row first
	 * so that row can be re-added last.
	 */
	private static void addStalls(List<StallItem> newStalls) {
		AppState.favorites.addAll(newStalls);
	}

	/**
	 * Two steps: the tab stored in AppState.homeLayoutId is first drawn in its normal style, then
	 * layoutId is stored and drawn selected. currentTab becomes 3, 7 or 4 for the wanted, konw and
	 * see tabs and is the number loadTab sends; the think case leaves currentTab as it was.
	 */
	private void switchTab(int layoutId) {
		switch (AppState.homeLayoutId) {
		case R.id.home_table_view_think_layout:
			thinkLayout.setBackgroundResource(R.drawable.home_bottom_bar_nor_bg);
			thinkIcon.setImageResource(R.drawable.icon_think_nor);
			thinkText.setTextColor(this.context.getResources().getColor(
					R.color.home_bottom_text_default));
		// The think case runs on into default, whose break ends the switch.
		default:
			break;
		case R.id.home_table_view_wanted_layout:
			this.wantedLayout
					.setBackgroundResource(R.drawable.home_bottom_bar_nor_bg);
			this.wantedIcon.setImageResource(R.drawable.icon_wanted_nor);
			this.wantedText.setTextColor(this.context.getResources().getColor(
					R.color.home_bottom_text_default));
			break;
		case R.id.home_table_view_konw_layout:
			this.knowLayout
					.setBackgroundResource(R.drawable.home_bottom_bar_nor_bg);
			this.knowIcon.setImageResource(R.drawable.icon_konw_nor);
			this.knowText.setTextColor(this.context.getResources().getColor(
					R.color.home_bottom_text_default));
			break;
		case R.id.home_table_view_see_layout:
			this.seeLayout
					.setBackgroundResource(R.drawable.home_bottom_bar_nor_bg);
			this.seeIcon.setImageResource(R.drawable.icon_see_nor);
			this.seeText.setTextColor(this.context.getResources().getColor(
					R.color.home_bottom_text_default));
			break;
		}
		// Stored before the second switch, so AppState.homeLayoutId names the new tab even when
		// layoutId matches no case.
		AppState.homeLayoutId = layoutId;
		switch (layoutId) {
		case R.id.home_table_view_think_layout:
			this.thinkLayout
					.setBackgroundResource(R.drawable.home_bottom_bar_sel_bg);
			this.thinkIcon.setImageResource(R.drawable.icon_think_sel);
			this.thinkText.setTextColor(this.context.getResources().getColor(
					R.color.white));
			break;
		case R.id.home_table_view_wanted_layout:
			this.wantedLayout
					.setBackgroundResource(R.drawable.home_bottom_bar_sel_bg);
			this.wantedIcon.setImageResource(R.drawable.icon_wanted_sel);
			this.wantedText.setTextColor(this.context.getResources().getColor(
					R.color.white));
			this.currentTab = 3;
			break;
		case R.id.home_table_view_konw_layout:
			this.knowLayout
					.setBackgroundResource(R.drawable.home_bottom_bar_sel_bg);
			this.knowIcon.setImageResource(R.drawable.icon_konw_sel);
			this.knowText.setTextColor(this.context.getResources().getColor(
					R.color.white));
			this.currentTab = 7;
			break;
		case R.id.home_table_view_see_layout:
			this.seeLayout
					.setBackgroundResource(R.drawable.home_bottom_bar_sel_bg);
			this.seeIcon.setImageResource(R.drawable.icon_see_sel);
			this.seeText.setTextColor(this.context.getResources().getColor(
					R.color.white));
			this.currentTab = 4;
			break;
		}
	}

	/**
	 * Lays out up to eleven label cells from the sequence list and adds a "+" cell after the first
	 * three or fewer. The count picks the rows: 1 to 3 use the top row only, 4 to 6 show the
	 * bottom layout too, more than 6 also show the third layout. E.g. 8 items: items 0 to 2 go to
	 * labels one to three, labelFour becomes "+", items 3 to 5 go to labels five to seven, items 6
	 * and 7 to labels eight and nine, and ten to twelve stay hidden. A null or empty list ends in
	 * showEmptyLabels.
	 */
	private void bindNavList(List<Sequence> sequences) {
		if (sequences != null) {
			int i = sequences.size();
			// Only the top row is in use, so its margins are zeroed.
			if (i <= 3) {
				this.gridBottomLayout.setVisibility(View.GONE);
				this.gridThirdLayout.setVisibility(View.GONE);
				ViewGroup.LayoutParams topParams = this.gridTopLayout
						.getLayoutParams();
				((LinearLayout.LayoutParams) topParams).topMargin = 0;
				((LinearLayout.LayoutParams) topParams).bottomMargin = 0;
				this.gridTopLayout.setLayoutParams(topParams);
				if (i == 0) {
					showEmptyLabels();
				} else if (i == 1) {
					// With one item, labelTwo becomes the "+" cell and labels three and four are
					// hidden.
					Sequence first = sequences.get(0);
					this.labelOne.setTag(first);
					this.labelOne
							.setBackgroundResource(R.drawable.bg_home_blue);
					setLabelStyle(this.labelOne, first.sequenceKey);
					// a value of -1 marks the "+" entry that opens the label picker
					Sequence addEntry = new Sequence();
					addEntry.sequenceKey = "+";
					addEntry.sequenceValue = -1;
					setAddLabelStyle(this.labelTwo);
					this.labelTwo.setTag(addEntry);
					this.labelTwo.setVisibility(View.VISIBLE);
					this.labelThree.setVisibility(View.GONE);
					this.labelFour.setVisibility(View.GONE);
				} else if (i == 2) {
					// With two items, labelThree becomes the "+" cell and labelFour is hidden.
					Sequence first = sequences.get(0);
					this.labelOne.setTag(first);
					this.labelOne
							.setBackgroundResource(R.drawable.bg_home_blue);
					setLabelStyle(this.labelOne, first.sequenceKey);
					Sequence second = sequences.get(1);
					this.labelTwo.setTag(second);
					setLabelStyle(this.labelTwo, second.sequenceKey);
					Sequence addEntry = new Sequence();
					addEntry.sequenceKey = "+";
					addEntry.sequenceValue = -1;
					setAddLabelStyle(this.labelThree);
					this.labelThree.setTag(addEntry);
					this.labelTwo.setVisibility(View.VISIBLE);
					this.labelThree.setVisibility(View.VISIBLE);
					this.labelFour.setVisibility(View.GONE);
				} else if (i == 3) {
					bindGridTopRow(sequences);
				}
			} else if ((i > 3) && (i <= 6)) {
				this.gridBottomLayout.setVisibility(View.VISIBLE);
				this.gridThirdLayout.setVisibility(View.GONE);
				// The top row gets a 1 dp bottom margin, a gap above the bottom row that is now
				// shown.
				ViewGroup.LayoutParams topParams = this.gridTopLayout
						.getLayoutParams();
				((LinearLayout.LayoutParams) topParams).topMargin = 0;
				((LinearLayout.LayoutParams) topParams).bottomMargin = AppUtils
						.dipToPx(this.context, 1.0F);
				this.gridTopLayout.setLayoutParams(topParams);
				bindGridTopRow(sequences);
				bindGridThirdRow(sequences);
			} else if (i > 6) {
				this.gridBottomLayout.setVisibility(View.VISIBLE);
				this.gridThirdLayout.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams topParams = this.gridTopLayout
						.getLayoutParams();
				((LinearLayout.LayoutParams) topParams).topMargin = 0;
				((LinearLayout.LayoutParams) topParams).bottomMargin = AppUtils
						.dipToPx(this.context, 1.0F);
				this.gridTopLayout.setLayoutParams(topParams);
				// The bottom row gets the same 1 dp gap, since the third row follows it.
				ViewGroup.LayoutParams bottomParams = this.gridBottomLayout
						.getLayoutParams();
				((LinearLayout.LayoutParams) bottomParams).topMargin = 0;
				((LinearLayout.LayoutParams) bottomParams).bottomMargin = AppUtils
						.dipToPx(this.context, 1.0F);
				this.gridBottomLayout.setLayoutParams(bottomParams);
				bindGridTopRow(sequences);
				bindGridThirdRow(sequences);
				// All five extra labels are hidden first and the loop re-shows only those with an
				// item, so a shorter list after a longer one leaves no stale cells.
				this.labelEight.setVisibility(View.GONE);
				this.labelNine.setVisibility(View.GONE);
				this.labelTen.setVisibility(View.GONE);
				this.labelEleven.setVisibility(View.GONE);
				this.labelTwelve.setVisibility(View.GONE);
				int j = 6;
				for (;;) {
					// Stops at index 11 or the list end, so at most five extra items, indices 6 to
					// 10, are shown.
					if ((j >= 11) || (j >= sequences.size()))
						break;
					switch (j) {
					case 6:
						this.labelEight.setVisibility(View.VISIBLE);
						Sequence eighth = sequences.get(j);
						setLabelStyle(this.labelEight,
								eighth.sequenceKey);
						this.labelEight.setTag(eighth);
						break;

					case 7:
						this.labelNine.setVisibility(View.VISIBLE);
						Sequence ninth = sequences.get(j);
						setLabelStyle(this.labelNine, ninth.sequenceKey);
						this.labelNine.setTag(ninth);
						break;
					case 8:
						this.labelTen.setVisibility(View.VISIBLE);
						Sequence tenth = sequences.get(j);
						setLabelStyle(this.labelTen, tenth.sequenceKey);
						this.labelTen.setTag(tenth);
						break;
					case 9:
						this.labelEleven.setVisibility(View.VISIBLE);
						Sequence eleventh = sequences.get(j);
						setLabelStyle(this.labelEleven,
								eleventh.sequenceKey);
						this.labelEleven.setTag(eleventh);
						break;

					case 10:
						this.labelTwelve.setVisibility(View.VISIBLE);
						setLabelStyle(
								this.labelTwelve,
								(sequences.get(j)).sequenceKey);
						this.labelTwelve
								.setTag(sequences.get(j));
						break;
					}
					j++;
				}
			}

		} else
			showEmptyLabels();
	}

	/**
	 * Starts loading one of the list tabs: the footer is reset, stallListView gets a fresh empty
	 * adapter, a loading dialog is shown if none is up, any stored request is cancelled, the tab
	 * is selected and a page-1 request is sent with the tab's currentTab number. AppState.userInfo
	 * is cleared so the type-4 branch of onSuccess builds a new result and binds it to the new
	 * adapter.
	 */
	private void loadTab(int layoutId) {
		AppUtils.updateFooterView(this.stallListView, this.loadingView, 1, 1);
		this.stallAdapter = new InformationItemAdapter(this.context);
		this.stallListView.setAdapter(this.stallAdapter);
		try {

			// One dialog at a time: a non-null loadingDialog means one is already up, and
			// dismissLoading sets it back to null.
			if (loadingDialog == null) {
				loadingDialog = new Dialog(HomeMainActivity.instance,R.style.notitle_dialog);
				loadingDialog.setContentView(R.layout.net_loading);
				AnimationDrawable anim = (AnimationDrawable) loadingDialog
						.findViewById(R.id.circleProgressBar).getBackground();
				anim.start();
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.show();
			}
		} catch (Exception e) {
			// If building or showing the dialog throws, it is dismissed and dropped so the next
			// loadTab can create a new one.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
				System.gc();				
			}
			e.printStackTrace();

		}
		// An earlier request still stored is cancelled before the new one replaces it in
		// currentRequest.
		if (this.currentRequest != null)
			this.currentRequest.cancel();
		switchTab(layoutId);
		setListVisible(false);
		// Read after switchTab, because switchTab is what sets currentTab for the chosen tab; e.g.
		// the see tab gives 4.
		int i = this.currentTab;
		AppState.userInfo = null;
		HomeMainActivity instance = HomeMainActivity.instance;
		this.currentRequest = CaldedorServices.startIndexListByTab(instance, this, 1, i, "", -1,
				false);
	}

	/**
	 * Fills labels five to seven from indices 3 to 5, hiding them first so an item missing from a
	 * shorter list leaves its cell hidden. The default case is reached only for index 5, since the
	 * loop stops at 6.
	 */
	private void bindGridThirdRow(List<Sequence> sequences) {
		this.labelFive.setVisibility(View.GONE);
		this.labelSix.setVisibility(View.GONE);
		this.labelSeven.setVisibility(View.GONE);
		// Exits by return once i reaches 6 or the list size; e.g. with 5 items it binds indices 3
		// and 4 and leaves labelSeven hidden.
		for (int i = 3;; i++) {
			if ((i >= 6) || (i >= sequences.size()))
				return;
			switch (i) {

			case 3:
				this.labelFive.setVisibility(View.VISIBLE);
				Sequence fifth = sequences.get(3);
				setLabelStyle(this.labelFive, fifth.sequenceKey);
				this.labelFive.setTag(fifth);
				break;
				
			case 4:
				this.labelSix.setVisibility(View.VISIBLE);
				Sequence sixth = sequences.get(4);
				setLabelStyle(this.labelSix, sixth.sequenceKey);
				this.labelSix.setTag(sixth);
				break;
				
			default:
				this.labelSeven.setVisibility(View.VISIBLE);
				Sequence seventh = sequences.get(5);
				setLabelStyle(this.labelSeven, seventh.sequenceKey);
				this.labelSeven.setTag(seventh);
			}
		}
	}

	/**
	 * true shows the label grid and favorites area, false shows the tab list; the two are never
	 * visible together.
	 */
	private void setListVisible(boolean showLabels) {
		if (showLabels) {
			this.labelsLayout.setVisibility(View.VISIBLE);
			this.infoListLayout.setVisibility(View.GONE);
		} else {
			this.labelsLayout.setVisibility(View.GONE);
			this.infoListLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads indices 0 to 2 without a size check, so the list must hold at least three items;
	 * bindNavList calls it only then. labelFour becomes the "+" cell here.
	 */
	private void bindGridTopRow(List<Sequence> sequences) {
		Sequence first = sequences.get(0);
		this.labelOne.setTag(first);
		setLabelStyle(this.labelOne, first.sequenceKey);
		this.labelOne.setBackgroundResource(R.drawable.bg_home_blue);
		Sequence second = sequences.get(1);
		this.labelTwo.setTag(second);
		setLabelStyle(this.labelTwo, second.sequenceKey);
		Sequence third = sequences.get(2);
		this.labelThree.setTag(third);
		setLabelStyle(this.labelThree, third.sequenceKey);
		Sequence addEntry = new Sequence();
		addEntry.sequenceKey = "+";
		addEntry.sequenceValue = -1;
		setAddLabelStyle(this.labelFour);
		this.labelFour.setTag(addEntry);
		this.labelOne.setVisibility(View.VISIBLE);
		this.labelTwo.setVisibility(View.VISIBLE);
		this.labelThree.setVisibility(View.VISIBLE);
		this.labelFour.setVisibility(View.VISIBLE);
	}

	/**
	 * These listener fields are set by their initializers before the constructor body runs, so the
	 * constructor can register them.
	 */
	private AdapterView.OnItemClickListener userItemClickListener = new BaiyouItemClickListener(this);
	private AbsListView.OnScrollListener stallScrollListener = new ScrollLoadListener(this);
	private AdapterView.OnItemClickListener stallItemClickListener = new ProductItemClickListener(
			this);
	private OnRefreshListener refreshListener = new PullRefreshListener(this);
	/**
	 * Replaced with a new adapter each time banner items are set, in the constructor and in
	 * onSuccess.
	 */
	private ViewFlowAdapter bannerAdapter;

	CaldedorServices services;

	/**
	 * Last tab request started by loadTab; the next loadTab cancels it.
	 */
	HttpTask currentRequest;

	/**
	 * Holds the latest non-empty user list from a type-3 response; getUserList returns it and
	 * clearData drops it.
	 */
	private List userList;

	boolean hasLoaded = false;

	/**
	 * Non-null only while the tab loading dialog is up; see loadTab and dismissLoading.
	 */
	private Dialog loadingDialog;

	private int unusedCounter = 0;

	private int currentPage = 0;

	/**
	 * Cleared in three places: onError with code 112, onSuccess on entry for type 112, and after a
	 * page has been appended.
	 */
	private boolean loadingMore = false;

	/**
	 * Tab number sent with tab requests; 0 until switchTab picks wanted (3), see (4) or konw (7).
	 */
	int currentTab = 0;

	/**
	 * Created on the thread that builds this view, so the keyword runnable it posts runs on that
	 * thread's looper.
	 */
	final Handler handler = new Handler();

	/**
	 * Leaves the dialog alone when none is up; System.gc is requested either way.
	 */
	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		System.gc();
	}

	@Override
	public final void onComplete() {
		// loadingMore blocks repeat requests until a next-page response or error has arrived.
		if (!this.loadingMore) {
			// The next page is pageCount + 1; e.g. once page 3 has arrived, page 4 is asked for.
			int i = AppState.pageCount + 1;
			CaldedorServices
					.startStallList(this.context, this, i);
			this.loadingMore = true;
		}
	}

	@Override
	public final void onError(int errorCode) {
		if (this.contentListView.d())
			this.contentListView.f();
		if (errorCode == 112)
			this.loadingMore = false;
		// For code 4 the loading dialog from loadTab is dismissed and the footer reset, as
		// onSuccess does when a type-4 response fails.
		if (errorCode == 4) {
			dismissLoading();
			AppUtils.updateFooterView(this.stallListView, this.loadingView, 1,
					1);
			// The failed page can be asked for again by scrolling.
			if (AppState.userInfo != null)
				AppState.userInfo.playlistVolume = AppState.userInfo.playlistSize + 1;
		}
	}

	/**
	 * Stores the services handle that requestNavData checks, and asks for the full home data, with
	 * loading shown, only when AppState.userInfo is null.
	 */
	@Override
	public final void attachServices(CaldedorServices services) {
		this.services = services;
		if (AppState.userInfo == null)
			requestHomeData(true);
	}

	/**
	 * Dispatches on requestType once the JSON state is 0: type 3 replaces most of AppState, 113
	 * rebinds the label grid from data, 4 fills or extends the tab list and 112 appends a
	 * favorites page. A non-zero state shows msg as a toast, and a parse failure resets the tab
	 * dialog and footer.
	 */
	@Override
	public final void onSuccess(String response, int requestType) {
		AppLog.debug("HomeView", "HTTP " + response);
		// Cleared before parsing, so even a failed or empty 112 response allows the next
		// load-more.
		if (requestType == 112)
			this.loadingMore = false;
		if (this.contentListView.d())
			this.contentListView.f();
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("state") == 0) {
				// Any successful response makes the favorites list visible, whatever its type.
				this.informationListView.setVisibility(View.VISIBLE);
				switch (requestType) {
				case 3: {
					// Type 3 parses into a new page result, replacing whatever AppState.userInfo
					// held.
					AppState.userInfo = JsonParser.parsePageResult(
							json, null);
					if (!json.isNull("navlist"))
						AppState.pendingList = JsonParser
								.parseTabItems(json
										.getJSONArray("navlist"));
					if (!json.isNull("rightinfo"))
						AppState.selectedList = JsonParser
								.parseChannels(json
										.getJSONArray("rightinfo"));
					HomeMainActivity.instance.reloadData();
					if (!json.isNull("thematic")) {
						AppState.session = JsonParser
								.parseTabInfo(json
										.getJSONObject("thematic"));
						HomeMainActivity.instance.pauseViews();
					}
					if (!json.isNull("homeslider")) {
						AppState.historyList = JsonParser
								.parseTabInfoList(json
										.getJSONArray("homeslider"));

						if ((AppState.historyList == null)
								|| (AppState.historyList.size() <= 0)) {
							this.bannerLayout.setVisibility(View.GONE);
						} else {
							this.bannerLayout.setVisibility(View.VISIBLE);
							this.bannerAdapter = new ViewFlowAdapter(
									this.context);
							this.bannerAdapter
									.setItems(AppState.historyList);
							this.bannerFlow.setAdapter(this.bannerAdapter);
							this.bannerFlow
									.a(AppState.historyList.size());
							this.bannerFlow.a(this.bannerIndicator);
							if (AppState.historyList.size() > 1) {
								this.bannerFlow.c();
								this.bannerFlow.setSelection(3000);
								this.bannerFlow.a();
							} else {
								this.bannerIndicator.setVisibility(View.GONE);
								this.bannerFlow.d();
							}

						}
					} else {
						this.bannerLayout.setVisibility(View.GONE);
					}
					// leftinfo is read only for a logged-in user, that is a positive user id, and
					// only its first element is parsed.
					if ((AppState.getUserId(HomeMainActivity.instance) > 0)
							&& (!json.isNull("leftinfo"))) {
						AppState.settings = JsonParser
								.parseUserProfile(json
										.getJSONArray("leftinfo").getJSONObject(
												0));
						HomeMainActivity.instance.refreshList();
					}
					// searchkey is a single string split on ';'; e.g. "a;b;c" gives three keywords
					// and so starts the rotation below.
					if (!json.isNull("searchkey"))
						AppState.names = json.getString("searchkey")
								.split(";");
					if (((AppState.names == null) || (AppState.names.length != 1))
							&& (AppState.names != null) && (AppState.names.length > 1))
						handler.postDelayed(searchKeyRotator, 2000L);
					if (!json.isNull("userlist")) {
						List users = JsonParser
								.parseNearbyUsers(json
										.getJSONArray("userlist"));
						// A missing or empty user list leaves the strip and AppState.recentItems
						// as they were.
						if ((users != null) && (users.size() > 0)) {
							this.userList = users;
							this.userListView.setVisibility(View.VISIBLE);
							if ((AppState.recentItems == null)
									|| (AppState.recentItems.size() <= 0)) {
								AppState.recentItems.addAll(users);
							} else {
								AppState.recentItems.clear();
								AppState.recentItems.addAll(users);
							}
							this.userAdapter.notifyDataSetChanged();
						}
					}
					// Total page count; it decides below whether a load-more row follows the last
					// item.
					if (!json.isNull("stalllisttotalpage"))
						AppState.pageSize = json
								.getInt("stalllisttotalpage");
					if (!json.isNull("stalllist")) {
						List stalls = JsonParser.parseStallItems(
								json.getJSONArray("stalllist"), null);
						if (stalls != null) {
							if ((AppState.favorites != null)
									&& (AppState.favorites.size() > 0)) {
								AppState.favorites.clear();
							}
							addStalls(stalls);
							// This is page 1, so the next load-more asks for page 2.
							AppState.pageCount = 1;
							// E.g. pageSize 5 gives 1 < 5, so a load-more row is appended; with
							// pageSize 1 none is added.
							if (AppState.pageCount < AppState.pageSize) {
								// an item type of -1 marks the "load more" row
								StallItem loadMoreRow = new StallItem();
								loadMoreRow.tradeType = -1;
								AppState.favorites.add(loadMoreRow);
							}
							this.informationAdapter.notifyDataSetChanged();
						}
					}
					// The label grid and title bar are redrawn last, from the lists just stored.
					bindNavFromCache();
					refreshTitleBar();
					break;
				}
				case 113:
					// data replaces AppState.pendingList, which bindNavFromCache reads later.
					if (!json.isNull("data")) {
						AppState.pendingList = JsonParser
								.parseTabItems(json
										.getJSONArray("data"));
						bindNavList(AppState.pendingList);
					}
					break;
				case 4:
					dismissLoading();
					// After loadTab userInfo is null, so the first page builds a new result and
					// binds its songs to the fresh stallAdapter; later pages pass the existing
					// result to parsePageResult.
					if (AppState.userInfo == null) {
						AppState.userInfo = JsonParser.parsePageResult(
								json, null);
						this.stallAdapter
								.setItems(AppState.userInfo.songs);
					} else {
						JsonParser.parsePageResult(json,
								AppState.userInfo);
					}
					if (AppState.userInfo.songs.size() <= 0) {
						this.contentListView.setVisibility(View.GONE);
						this.emptyText.setVisibility(View.VISIBLE);
					} else {
						this.contentListView.setVisibility(View.VISIBLE);
						this.emptyText.setVisibility(View.GONE);
					}
					this.stallAdapter.notifyDataSetChanged();
					AppUtils.updateFooterView(this.stallListView,
							this.loadingView, AppState.userInfo.playlistSize,
							AppState.userInfo.playlistMode);
					break;
				case 112:
					// currentpage from the response overrides the local count, so pageCount
					// follows the page actually returned.
					if (!json.isNull("currentpage")) {
						AppState.pageCount = json.getInt("currentpage");
					}
					if (!json.isNull("stalllist")) {
						List stalls = JsonParser.parseStallItems(
								json.getJSONArray("stalllist"), null);
						if (stalls != null) {
							// Removes the last entry, where the previous page placed its load-more
							// row, before the new items are added.
							AppState.favorites
									.remove(AppState.favorites.size() - 1);
							addStalls(stalls);
							// E.g. pageCount 3 with pageSize 3 adds no new load-more row, so the
							// list ends with real items.
							if (AppState.pageCount < AppState.pageSize) {
								StallItem loadMoreRow = new StallItem();
								loadMoreRow.tradeType = -1;
								AppState.favorites.add(loadMoreRow);
							}
							this.informationAdapter.notifyDataSetChanged();
							this.loadingMore = false;
						}
					}
					break;
				}
			} else {
				// Non-zero state: the response's msg, if present, is shown as a long toast.
				if (!json.isNull("msg")) {
					String msg = json.getString("msg");
					Toast.makeText(HomeMainActivity.instance, msg,
							Toast.LENGTH_LONG).show();
				}
				// Only the tab request also clears the dialog and footer; other types just toast.
				if (requestType == 4) {
					dismissLoading();
					AppUtils.updateFooterView(this.stallListView,
							this.loadingView, 1, 1);
				}
			}
		} catch (JSONException e) {
			// AppState keeps whatever was stored before the parse failed; only the tab dialog and
			// footer are reset.
			e.printStackTrace();
			dismissLoading();
			AppUtils.updateFooterView(this.stallListView, this.loadingView, 1,
					1);

		}
	}

	/**
	 * Passes this view as callback; showLoading is handed straight to the service call.
	 */
	public final void requestHomeData(boolean showLoading) {
		CaldedorServices.startIndexNew(HomeMainActivity.instance, this, showLoading);
	}

	@Override
	public final View getView() {
		return this.homeView;
	}

	/**
	 * Measures grid row heights once, when focus arrives and none is cached yet: the top row takes
	 * labelOne's width and the bottom row 0.7 of labelFive's width, or 0.94 of the top height if
	 * labelFive has no width yet. E.g. labelOne 300 px and labelFive 200 px give 300 and 140; with
	 * labelFive at 0 the bottom becomes 282. The values stay in AppState so the constructor can
	 * apply them to a rebuilt view.
	 */
	public final void adjustGridHeight(boolean hasFocus) {
		if ((hasFocus)
				&& ((AppState.pageOffset <= 0) || (AppState.pageLimit <= 0))) {
			AppState.pageOffset = this.labelOne.getWidth();
			AppState.pageLimit = (int) (0.7D * this.labelFive.getWidth());
			if (AppState.pageLimit <= 0)
				AppState.pageLimit = (int) (0.94D * AppState.pageOffset);
			ViewGroup.LayoutParams topParams = this.gridTopLayout
					.getLayoutParams();
			topParams.height = AppState.pageOffset;
			this.gridTopLayout.setLayoutParams(topParams);
			ViewGroup.LayoutParams bottomParams = this.gridBottomLayout
					.getLayoutParams();
			bottomParams.height = AppState.pageLimit;
			this.gridBottomLayout.setLayoutParams(bottomParams);
		}
	}

	Animation slideInAnimation = new TranslateAnimation(-1, 0, -1, 0, -1, -1,
			-1, 0);
	View.OnTouchListener bannerTouchListener = new SlideTouchListener(this);

	Animation slideOutAnimation;

	/**
	 * Set in the constructor before anything uses it; adapters, resources and label intents use
	 * it, while dialogs, toasts and most activity starts go through HomeMainActivity.instance.
	 */
	Context context;

	/**
	 * Hides knownSetLayout and, unless the wanted tab is already selected, loads it, the same
	 * steps as tapping that tab.
	 */
	@Override
	public final void release() {
		this.knownSetLayout.setVisibility(View.GONE);
		if (AppState.homeLayoutId != R.id.home_table_view_wanted_layout) {
			loadTab(R.id.home_table_view_wanted_layout);
			StatService
					.onEvent(HomeMainActivity.instance, "index_reward", "首页 - 悬赏", 1);
		}
	}

	public final List getUserList() {
		return userList;
	}

	/**
	 * Only redraws the title bar from AppState.
	 */
	public final void refresh() {
		refreshTitleBar();
	}

	/**
	 * Does nothing until attachServices has stored a services handle, even though the call itself
	 * is static.
	 */
	public final void requestNavData() {
		if (this.services != null) {
			CaldedorServices.startIndexTagList(this.context, this);
		}
	}

	/**
	 * Dispatches on view id. Tab taps act only when that tab is not already selected. Actions that
	 * need a user show a toast when the user id is 0 or less and, except for known_set, open
	 * LoginActivity.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_table_view_think_layout:
			this.knownSetLayout.setVisibility(View.GONE);
			// The think tab sends no request of its own: it redraws from cached lists and fetches
			// nav labels only if none are cached.
			if (AppState.homeLayoutId != R.id.home_table_view_think_layout) {
				switchTab(R.id.home_table_view_think_layout);
				setListVisible(true);
				// null means no nav labels cached yet; an empty list instead goes to
				// bindNavFromCache and shows a lone "+" cell.
				if (AppState.pendingList == null) {
					requestNavData();
				} else {
					bindNavFromCache();
				}
				if ((AppState.favorites != null)
						&& (AppState.favorites.size() > 0)) {
					this.informationAdapter.notifyDataSetChanged();
				}
				if ((AppState.recentItems != null)
						&& (AppState.recentItems.size() > 0)) {
					this.userAdapter.notifyDataSetChanged();
				}
				StatService
						.onEvent(HomeMainActivity.instance, "index_iwant", "首页 - 我想", 1);
			}
			break;
		case R.id.home_table_view_wanted_layout:
			this.knownSetLayout.setVisibility(View.GONE);
			if (AppState.homeLayoutId != R.id.home_table_view_wanted_layout) {
				loadTab(R.id.home_table_view_wanted_layout);
				StatService
						.onEvent(HomeMainActivity.instance, "index_reward", "首页 - 悬赏", 1);
			}
			break;
		case R.id.home_table_view_send_layout:
			if (AppState.getUserId(HomeMainActivity.instance) <= 0) {
				Toast.makeText(HomeMainActivity.instance, "请先登录！",
						Toast.LENGTH_LONG).show();
				HomeMainActivity.instance.startActivity(new Intent(
						HomeMainActivity.instance, LoginActivity.class));
			} else if (AppState.networkType == 1) {
				// With networkType 1, certiStatus picks the action. 1 opens publishing, while 0, 2
				// and 3 show a dialog and pass that code on; any other value does nothing. Other
				// network types publish without this check.
				if (AppState.certiStatus == 0) {
					showTwoButtonDialog("认证未通过", "重新认证", "取消",
							"您的认证申请被拒绝,暂时不能发布出售或求购信息!", 0);
				} else if (AppState.certiStatus == 1) {
					Intent intent = new Intent(HomeMainActivity.instance,
							InformationPublishClassifyActivity.class);
					HomeMainActivity.instance.startActivity(intent);
					StatService.onEvent(HomeMainActivity.instance,
							"index_release", "首页 - 发布", 1);
				} else if (AppState.certiStatus == 2) {
					showTwoButtonDialog("认证审核中", "确定", "取消",
							"您的认证申请正在审核中,暂时不能发布出售或求购信息!", 2);
				} else if (AppState.certiStatus == 3) {
					showTwoButtonDialog("认证未完成", "前往认证", "取消",
							"您还没有进行个人认证,暂时不能发布出售或求购信息!", 3);
				}
			} else {
				Intent intent = new Intent(HomeMainActivity.instance,
						InformationPublishClassifyActivity.class);
				HomeMainActivity.instance.startActivity(intent);
			}
			break;
		case R.id.home_table_view_konw_layout:
			if (AppState.getUserId(HomeMainActivity.instance) <= 0) {
				Toast.makeText(HomeMainActivity.instance, "请先登录！",
						Toast.LENGTH_LONG).show();
				HomeMainActivity.instance.startActivity(new Intent(
						HomeMainActivity.instance, LoginActivity.class));
			} else if (AppState.homeLayoutId != R.id.home_table_view_konw_layout) {
				this.knownSetLayout.setVisibility(View.VISIBLE);
				loadTab(R.id.home_table_view_konw_layout);
				StatService.onEvent(HomeMainActivity.instance, "index_prophet",
						"首页 - 先知", 1);
			}
			break;
		case R.id.home_table_view_see_layout:
			this.knownSetLayout.setVisibility(View.GONE);
			if (AppState.homeLayoutId != R.id.home_table_view_see_layout) {
				loadTab(R.id.home_table_view_see_layout);
				StatService.onEvent(HomeMainActivity.instance, "index_browse",
						"首页 - 逛逛", 1);
			}
			break;
		case R.id.home_title_user_button:
			HomeMainActivity.instance.startActivity(new Intent(
					HomeMainActivity.instance, LoginActivity.class));
			break;
		case R.id.home_title_menu_button:
			HomeMainActivity.instance.refreshNetworkState();
			break;
		case R.id.home_view_title_head_image_relative:
			HomeMainActivity.instance.refreshRemoteState();
			break;
		case R.id.home_title_serarch_button:
			Intent intent = new Intent(HomeMainActivity.instance,
					SearchHistoryActivity.class);
			HomeMainActivity.instance.startActivity(intent);
			break;
		case R.id.home_view_grid_head_one_label:
		case R.id.home_view_grid_head_two_label:
		case R.id.home_view_grid_head_three_label:
		case R.id.home_view_grid_head_four_label:
		case R.id.home_view_grid_head_five_label:
		case R.id.home_view_grid_head_six_label:
		case R.id.home_view_grid_head_serven_label:
		case R.id.home_view_grid_head_eighth_label:
		case R.id.home_view_grid_head_ninth_label:
		case R.id.home_view_grid_head_tenth_label:
		case R.id.home_view_grid_head_eleventh_label:
		case R.id.home_view_grid_head_twelfth_label:
			// Each label's tag is a Sequence set by bindNavList or showEmptyLabels; a label never
			// bound has no tag and is ignored.
			Sequence labelSequence = (Sequence) view.getTag();
			if (labelSequence != null) {
				if (labelSequence.sequenceValue == -1) {
					if (AppState.getUserId(HomeMainActivity.instance) <= 0) {
						Toast.makeText(HomeMainActivity.instance, "请先登录！",
								Toast.LENGTH_LONG).show();
						HomeMainActivity.instance.startActivity(new Intent(
								HomeMainActivity.instance, LoginActivity.class));
					} else {
						StatService.onEvent(HomeMainActivity.instance,
								"index_add_click", "首页+号访问统计", 1);
						Intent intentHome = new Intent(
								HomeMainActivity.instance,
								HomeLabelsActivity.class);
						// Started for result with request code 10, so the result is delivered to
						// HomeMainActivity.
						HomeMainActivity.instance.startActivityForResult(
								intentHome, 10);
					}
				} else {
					StatService.onEvent(HomeMainActivity.instance,
							"index_tag_click", "首页标签访问次数（标签点击数）", 1);
					Intent intent_b = new Intent(this.context,
							HomeLabelListActivity.class);
					// The label list screen receives the sequence value, key and step as the
					// extras id, name and addtype.
					intent_b.putExtra("id", labelSequence.sequenceValue);
					intent_b.putExtra("name", labelSequence.sequenceKey);
					intent_b.putExtra("addtype", labelSequence.sequenceStep);
					this.context.startActivity(intent_b);
				}
			}
			break;
		case R.id.home_view_known_set:
			if (AppState.getUserId(HomeMainActivity.instance) <= 0) {
				Toast.makeText(HomeMainActivity.instance, "请先登录！",
						Toast.LENGTH_LONG).show();
			} else {
				HomeMainActivity.instance.startActivity(new Intent(
						HomeMainActivity.instance,
						SubscriptionMainActivity.class));
			}
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		// the list has a header view, so shift the position by one
		int itemPosition = position - 1;
		// E.g. position 3 maps to favorites index 2; an entry with tradeType -1, the load-more
		// row, opens no details.
		if (((StallItem) AppState.favorites.get(itemPosition)).tradeType != -1) {
			StallItem stallItem = (StallItem) this.informationAdapter
					.getItem(itemPosition);
			if (stallItem != null)
				UiHelper.openInformationDetails(
						HomeMainActivity.instance, stallItem.id);
		}
	}

	/**
	 * Drops the user list and the favorites list view reference and empties the shared favorites,
	 * nav and recent-user lists. The lists are cleared in place, not set to null, so later readers
	 * find empty lists rather than null.
	 */
	public final void clearData() {
		if (this.userList != null)
			this.userList = null;
		if (this.informationListView != null)
			this.informationListView = null;
		if ((AppState.favorites != null) && (AppState.favorites.size() > 0)) {
			AppState.favorites.clear();
		}
		if ((AppState.pendingList != null) && (AppState.pendingList.size() > 0)) {
			AppState.pendingList.clear();
		}
		if ((AppState.recentItems != null) && (AppState.recentItems.size() > 0)) {
			AppState.recentItems.clear();
		}
	}

	/**
	 * Logged out: only the user button shows. Logged in: the avatar area shows, with the avatar
	 * loaded when settings has a non-empty URL and the unread badge when the count is above zero;
	 * INVISIBLE keeps the badge's space in the layout.
	 */
	private void refreshTitleBar() {
		if (AppState.getUserId(HomeMainActivity.instance) <= 0) {
			this.titleHeadLayout.setVisibility(View.GONE);
			this.userButton.setVisibility(View.VISIBLE);
		} else {
			this.titleHeadLayout.setVisibility(View.VISIBLE);
			this.userButton.setVisibility(View.GONE);
			if (AppState.settings == null) {
				String str = AppUtils.toServerUrl("");
				ImageUtil.displayImage(str, titleImage, null, null, true);
				this.messageCountText.setVisibility(View.INVISIBLE);
			} else {
				if ((AppState.settings.avatarUrl != null)
						&& (!AppState.settings.avatarUrl.equals(""))) {
					String str = AppUtils
							.toServerUrl(AppState.settings.avatarUrl);
					ImageUtil.displayImage(str, titleImage, null, null, true);
				}
				if (AppState.settings.unreadMessageCount > 0) {
					this.messageCountText.setVisibility(View.VISIBLE);
					this.messageCountText
							.setText(String.valueOf(AppState.settings.unreadMessageCount));
				} else {
					this.messageCountText.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Draws the grid from AppState.pendingList; null gives the lone "+" cell.
	 */
	private void bindNavFromCache() {
		bindNavList(AppState.pendingList);
	}

	/**
	 * Collapses the grid to the top row with only labelOne, made into the "+" cell.
	 */
	private void showEmptyLabels() {
		this.labelOne.setVisibility(View.VISIBLE);
		this.gridBottomLayout.setVisibility(View.GONE);
		this.gridThirdLayout.setVisibility(View.GONE);
		ViewGroup.LayoutParams topParams = this.gridTopLayout
				.getLayoutParams();
		((LinearLayout.LayoutParams) topParams).topMargin = 0;
		((LinearLayout.LayoutParams) topParams).bottomMargin = 0;
		this.gridTopLayout.setLayoutParams(topParams);
		setAddLabelStyle(this.labelOne);
		Sequence addEntry = new Sequence();
		addEntry.sequenceKey = "+";
		addEntry.sequenceValue = -1;
		this.labelOne.setTag(addEntry);
		this.labelTwo.setVisibility(View.GONE);
		this.labelThree.setVisibility(View.GONE);
		this.labelFour.setVisibility(View.GONE);
	}
	/**
	 * Posted with a 2000 ms delay; loadIndex removes and reposts it every 2000 ms.
	 */
	Runnable searchKeyRotator = new RefreshRunnable(this);
	/**
	 * Starts at -1 so the first advance in loadIndex yields index 0.
	 */
	int searchKeyIndex = -1;
	float touchX = 0;
	float touchY = 0;
	

	public static void noop() {
	}

	// advances to the next search keyword and schedules the next rotation
	static void loadIndex(HomeView home) {
		// After exit AppState.reset has cleared names, so the rotation stops here.
		if (AppState.names == null)
			return;
		// Wraps around: with three keywords the index runs 0, 1, 2, 0.
		home.searchKeyIndex = (1 + home.searchKeyIndex);
		if (home.searchKeyIndex >= AppState.names.length)
			home.searchKeyIndex = 0;
		// Removing pending callbacks first keeps one rotation queued even if the runnable was
		// posted more than once.
		home.handler.removeCallbacks(home.searchKeyRotator);
		home.handler.postDelayed(home.searchKeyRotator, 2000L);
	}


}
