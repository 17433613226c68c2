/*
 * Runs the right-hand sliding menu: it shows the app version, offers a search box, and lists
 * sections whose clicks either switch the content shown by HomeMainActivity or start other
 * activities. onCreateView inflates the layout. onActivityCreated then looks up every child view,
 * makes this fragment their click listener and marks home as the selected item, so the public
 * methods and onClick rely on it having run first. The fragment tracks the highlighted row in
 * selectedMenuId and swaps the highlight with deselectMenuItem followed by selectMenuItem. It
 * reads and writes no state of its own beyond that, working instead through the static
 * HomeMainActivity.instance and AppState.
 */
package com.caldedor.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.activity.BoutiqueGridViewActivity;
import com.caldedor.activity.CampaignActivity;
import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.SearchHomeActivity;
import com.caldedor.activity.Setting;
import com.caldedor.activity.SubscriptionMainActivity;
import com.caldedor.callback2.HttpTask;
import com.caldedor.model.Attachment;
import com.caldedor.util.AppUtils;
import com.caldedor.util.DeviceUtil;
import com.caldedor.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/**
 * Handles every click itself through a single switch on view id. SearchKeyListener2 covers the
 * Enter key in the search box.
 */
public class RightMenuFragment extends Fragment implements View.OnClickListener  {
	/**
	 * Kept from onCreateView so that onActivityCreated can find the child views; it is null until
	 * the view has been inflated.
	 */
	private View rootView;
	private ImageView homeSelected;
	private ImageView homeIcon;
	private TextView homeName;
	private ImageView businessSelected;
	private ImageView businessIcon;
	private TextView businessName;
	private ImageView contactsSelected;
	private ImageView contactsIcon;
	private TextView contactsName;
	private ImageView gossipSelected;
	private ImageView gossipIcon;
	private TextView gossipName;
	private ImageView lifeSelected;
	private ImageView lifeIcon;
	private TextView lifeName;
	private ImageView extraSelected;
	private ImageView extraIcon;
	private TextView extraName;
	private ImageView charitySelected;
	private ImageView charityIcon;
	private TextView charityName;
	private ImageView softwareSelected;
	private ImageView softwareIcon;
	private TextView softwareName;
	private RelativeLayout homeLayout;
	private RelativeLayout businessLayout;
	private RelativeLayout contactsLayout;
	private RelativeLayout gossipLayout;
	private RelativeLayout lifeLayout;
	private RelativeLayout extraLayout;
	private Button subscriptionButton;
	private Button searchButton;
	private RelativeLayout charityLayout;
	private RelativeLayout softwareLayout;
	private ImageView businessLine;
	private ImageView contactsLine;
	private ImageView gossipLine;
	private ImageView lifeLine;
	private LinearLayout settingsLayout;
	/**
	 * Holds the view id of the highlighted row and starts at home. onClick compares against it to
	 * tell a repeat click from a change of section.
	 */
	private int selectedMenuId;
	/**
	 * Package-private so that hideSoftInput and SearchKeyListener2 can read the search text and
	 * window token directly.
	 */
	EditText searchInput;
	private ImageView specialInfoImage;
	private TextView versionText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is stored as well as returned, because the view lookups happen later
		// in onActivityCreated.
		rootView = inflater.inflate(R.layout.right_sliding_menu, null);
	    return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Every view field is assigned here, after onCreateView, so calling
		// updateCategoryVisibility or the select methods before this point would dereference null
		// fields.
		super.onActivityCreated(savedInstanceState);
		
		subscriptionButton = (Button)rootView.findViewById(R.id.right_sliding_menu_subscription);
		searchButton = (Button)rootView.findViewById(R.id.right_sliding_menu_search_btn);
		searchInput = (EditText)rootView.findViewById(R.id.right_sliding_menu_search_input);
		homeLayout = (RelativeLayout)rootView.findViewById(R.id.right_sliding_menu_home);
		homeSelected = (ImageView)rootView.findViewById(R.id.right_sliding_menu_home_sel);
		homeIcon = (ImageView)rootView.findViewById(R.id.right_sliding_menu_home_image);
		homeName = (TextView)rootView.findViewById(R.id.right_sliding_menu_home_name);
		businessLayout = (RelativeLayout)rootView.findViewById(R.id.right_sliding_menu_business_opportunities);
		businessSelected = (ImageView)rootView.findViewById(R.id.right_sliding_menu_business_sel);
		businessIcon = (ImageView)rootView.findViewById(R.id.right_sliding_menu_business_opportunities_image);
		businessName = (TextView)rootView.findViewById(R.id.right_sliding_menu_business_opportunities_name);
		businessLine = (ImageView)rootView.findViewById(R.id.right_sliding_menu_business_opportunities_line);
		contactsLayout = (RelativeLayout)rootView.findViewById(R.id.right_sliding_menu_contacts);
		contactsSelected = (ImageView)rootView.findViewById(R.id.right_sliding_menu_contacts_sel);
		contactsIcon = (ImageView)rootView.findViewById(R.id.right_sliding_menu_contacts_image);
		contactsName = (TextView)rootView.findViewById(R.id.right_sliding_menu_contacts_name);
		contactsLine = (ImageView)rootView.findViewById(R.id.right_sliding_menu_contacts_line);
		gossipLayout = (RelativeLayout)rootView.findViewById(R.id.right_sliding_menu_gossip);
		gossipSelected = (ImageView)rootView.findViewById(R.id.right_sliding_menu_gossip_sel);
		gossipIcon = (ImageView)rootView.findViewById(R.id.right_sliding_menu_gossip_image);
		gossipName = (TextView)rootView.findViewById(R.id.right_sliding_menu_gossip_name);
		gossipLine = (ImageView)rootView.findViewById(R.id.right_sliding_menu_gossip_line);
		lifeLayout = (RelativeLayout)rootView.findViewById(R.id.right_sliding_menu_life);
		lifeSelected = (ImageView)rootView.findViewById(R.id.right_sliding_menu_life_sel);
		lifeIcon = (ImageView)rootView.findViewById(R.id.right_sliding_menu_life_image);
		lifeName = (TextView)rootView.findViewById(R.id.right_sliding_menu_life_name);
		lifeLine = (ImageView)rootView.findViewById(R.id.right_sliding_menu_life_line);
		extraLayout = (RelativeLayout)rootView.findViewById(R.id.right_sliding_menu_extra);
		extraSelected = (ImageView)rootView.findViewById(R.id.right_sliding_menu_extra_sel);
		extraIcon = (ImageView)rootView.findViewById(R.id.right_sliding_menu_extra_image);
		extraName = (TextView)rootView.findViewById(R.id.right_sliding_menu_extra_name);
		charityLayout = (RelativeLayout)rootView.findViewById(R.id.right_sliding_menu_charity);
		charitySelected = (ImageView)rootView.findViewById(R.id.right_sliding_menu_charity_sel);
		charityIcon = (ImageView)rootView.findViewById(R.id.right_sliding_menu_charity_image);
		charityName = (TextView)rootView.findViewById(R.id.right_sliding_menu_charity_name);
		softwareLayout = (RelativeLayout)rootView.findViewById(R.id.right_sliding_menu_software);
		softwareSelected = (ImageView)rootView.findViewById(R.id.right_sliding_menu_software_sel);
		softwareIcon = (ImageView)rootView.findViewById(R.id.right_sliding_menu_software_image);
		softwareName = (TextView)rootView.findViewById(R.id.right_sliding_menu_software_name);
		settingsLayout = (LinearLayout)rootView.findViewById(R.id.right_sliding_menu_settings);
		specialInfoImage = (ImageView)rootView.findViewById(R.id.right_sliding_menu_special_info);
		versionText = (TextView)rootView.findViewById(R.id.right_sliding_menu_version_name);
		
		// The package info is read through the activity's static instance. A null info, a null
		// versionName or an empty versionName all fall back to the fixed label, so versionName
		// "4.1" shows "V4.1" and a missing one shows "V3.0.0".
		PackageInfo pkgInfo = AppUtils.getPackageInfo(HomeMainActivity.instance);
		if(pkgInfo != null && pkgInfo.versionName != null && !pkgInfo.versionName.equals("")) {
			versionText.setText("V" + pkgInfo.versionName);
		} else {
			versionText.setText("V3.0.0");
		}
		
		// Each listener points to this fragment, so all of these views end up in the single
		// onClick switch.
		subscriptionButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		homeLayout.setOnClickListener(this);
		businessLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
		gossipLayout.setOnClickListener(this);
		lifeLayout.setOnClickListener(this);
		subscriptionButton.setOnClickListener(this);
		extraLayout.setOnClickListener(this);
		charityLayout.setOnClickListener(this);
		softwareLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		specialInfoImage.setOnClickListener(this);
		
		// With home marked as selected at the start, the first tap on home only refreshes and does
		// not log an event or change the highlight.
		selectedMenuId = R.id.right_sliding_menu_home;
		// The Enter key in the search box starts the same search that the button does.
		searchInput.setOnKeyListener(new SearchKeyListener2(this));
	}
	
	// Hides the soft keyboard opened for the search input
	static void hideSoftInput(RightMenuFragment fragment) {
		// The keyboard is hidden only while the input method manager reports itself active. The
		// search input's window token tells it which window to close the keyboard for.
		InputMethodManager imm = (InputMethodManager) HomeMainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every section row follows one pattern. A tap on the row already selected only calls
		// refreshLocalState. Otherwise the old row is deselected, selectedMenuId is updated, the
		// activity switches view and refreshes, and the new row is highlighted. deselectMenuItem
		// must run before selectedMenuId is overwritten, or the old row would stay highlighted.
		switch(v.getId()) {
			case R.id.right_sliding_menu_home:
				if(selectedMenuId == R.id.right_sliding_menu_home)
				{
					HomeMainActivity.instance.refreshLocalState();
					break;
				}
				
				StatService.onEvent(HomeMainActivity.instance, "right_index_click", "右抽屉 - 首页点击次数", 1);
				deselectMenuItem(selectedMenuId);
				selectedMenuId = v.getId();
				
				HomeMainActivity.instance.showView("home");
				HomeMainActivity.instance.refreshLocalState();
				selectMenuItem(selectedMenuId);
				break;
			case R.id.right_sliding_menu_business_opportunities:
				if(selectedMenuId == R.id.right_sliding_menu_business_opportunities)
				{
					HomeMainActivity.instance.refreshLocalState();
					break;
				}
				
				// The four category rows also need AppState.selectedList to be non-null. When it
				// is null the tap only refreshes, and both the selection and the shown view stay
				// unchanged.
				if (AppState.selectedList == null) {
					HomeMainActivity.instance.refreshLocalState();
					break;
				}

				StatService.onEvent(HomeMainActivity.instance, "right_class1_click", "右抽屉 - 分类1点击", 1);
				deselectMenuItem(selectedMenuId);
				selectedMenuId = v.getId();
				
				// The string passed to showView picks the content, so it has to match what
				// HomeMainActivity.showView accepts for this row.
				HomeMainActivity.instance.showView("business");
				HomeMainActivity.instance.refreshLocalState();
				selectMenuItem(selectedMenuId);
				break;
			case R.id.right_sliding_menu_contacts:
				if(selectedMenuId == R.id.right_sliding_menu_contacts)
				{
					HomeMainActivity.instance.refreshLocalState();
					break;
				}
				
				if (AppState.selectedList == null) {
					HomeMainActivity.instance.refreshLocalState();
					break;
				}

				StatService.onEvent(HomeMainActivity.instance, "right_class2_click", "右抽屉 - 分类2点击", 1);
				deselectMenuItem(selectedMenuId);
				selectedMenuId = v.getId();
				
				HomeMainActivity.instance.showView("contacts");
				HomeMainActivity.instance.refreshLocalState();
				selectMenuItem(selectedMenuId);
				break;
			case R.id.right_sliding_menu_gossip:
				if(selectedMenuId == R.id.right_sliding_menu_gossip)
				{
					HomeMainActivity.instance.refreshLocalState();
					break;
				}
				
				if (AppState.selectedList == null) {
					HomeMainActivity.instance.refreshLocalState();
					break;
				}

				StatService.onEvent(HomeMainActivity.instance, "right_class3_click", "右抽屉 - 分类3点击", 1);
				deselectMenuItem(selectedMenuId);
				selectedMenuId = v.getId();
				
				HomeMainActivity.instance.showView("gossip");
				HomeMainActivity.instance.refreshLocalState();
				selectMenuItem(selectedMenuId);
				break;
			case R.id.right_sliding_menu_life:
				if(selectedMenuId == R.id.right_sliding_menu_life)
				{
					HomeMainActivity.instance.refreshLocalState();
					break;
				}
				
				if (AppState.selectedList == null) {
					HomeMainActivity.instance.refreshLocalState();
					break;
				}

				StatService.onEvent(HomeMainActivity.instance, "right_class4_click", "右抽屉 - 分类4点击", 1);
				deselectMenuItem(selectedMenuId);
				selectedMenuId = v.getId();
				
				HomeMainActivity.instance.showView("life");
				HomeMainActivity.instance.refreshLocalState();
				selectMenuItem(selectedMenuId);
				break;
			case R.id.right_sliding_menu_extra:
				if(selectedMenuId == R.id.right_sliding_menu_extra)
				{
					HomeMainActivity.instance.refreshLocalState();
					break;
				}
				
				// Unlike the category rows, extra and charity neither check selectedList nor log a
				// statistics event.
				deselectMenuItem(selectedMenuId);
				selectedMenuId = v.getId();
				
				HomeMainActivity.instance.showView("extra");
				HomeMainActivity.instance.refreshLocalState();
				selectMenuItem(selectedMenuId);
				break;
			case R.id.right_sliding_menu_charity:
				if(selectedMenuId == R.id.right_sliding_menu_charity)
				{
					HomeMainActivity.instance.refreshLocalState();
					break;
				}
				
				deselectMenuItem(selectedMenuId);
				selectedMenuId = v.getId();
				
				HomeMainActivity.instance.showView("charity");
				HomeMainActivity.instance.refreshLocalState();
				selectMenuItem(selectedMenuId);
				break;
			case R.id.right_sliding_menu_software:
				// Launched through the fragment's own startActivity. The selection does not
				// change, so the software row never becomes selectedMenuId through a click.
				startActivity(new Intent(HomeMainActivity.instance, BoutiqueGridViewActivity.class));
				break;
			case R.id.right_sliding_menu_subscription:
				// A user id below zero is treated as not logged in: a toast appears and nothing is
				// launched.
				if(AppState.getUserId(HomeMainActivity.instance) < 0) {
					Toast.makeText(HomeMainActivity.instance, "请先登录！", Toast.LENGTH_LONG).show();
				} else{
					HomeMainActivity.instance.startActivity(new Intent(HomeMainActivity.instance, SubscriptionMainActivity.class));
				}
				
				break;
			case R.id.right_sliding_menu_search_btn:
				StatService.onEvent(HomeMainActivity.instance, "right_search_click", "右抽屉 - 搜索点击次数", 1);
				// Non-empty text opens SearchHomeActivity with the text under "key" and then
				// clears the input. Empty text opens the search home through the
				// "com.caldedor.search.home" action. SearchKeyListener2 repeats this logic, so
				// change both together.
				if (!TextUtils.isEmpty(searchInput.getText().toString())) {
					Intent intent = new Intent(HomeMainActivity.instance,SearchHomeActivity.class);
					intent.putExtra("key", searchInput.getText().toString());
					HomeMainActivity.instance.startActivity(intent);
					searchInput.setText("");
				} else {
					HomeMainActivity.instance.startActivity(new Intent("com.caldedor.search.home"));
				}
				
				break;
			case R.id.right_sliding_menu_settings:
				HomeMainActivity.instance.startActivity(new Intent(HomeMainActivity.instance, Setting.class));
				break;
			case R.id.right_sliding_menu_special_info:
				// This check is met only after the local branch further down has stored
				// special_info as selectedMenuId. The web branch never changes the selection, so
				// every tap there opens the page again.
				if(selectedMenuId == R.id.right_sliding_menu_special_info)
				{
					HomeMainActivity.instance.refreshLocalState();
					break;
				}
				
				// session.likeCount decides the behaviour. Any value other than 1 opens a web page
				// in CampaignActivity, and 1 shows the local "special" view like the other rows.
				// AppState.session must be non-null at this point.
				if(AppState.session.likeCount != 1) {
					// The base URL comes from session.replyAuthor. The separator chosen below lets
					// the common parameters join an existing query string, so "a/b" becomes
					// "a/b?cv=…" and "a/b?x=1" becomes "a/b?x=1&cv=…".
					String url = AppState.session.replyAuthor;
					if(!url.contains("?")) { // 检测url是否已经包含了？，如果没有包含则添加, 如包含则末尾直接添加 &
						url += "?";
					} else {
						url += "&";
					}
					
					// 拼接上公共参数
					url += "cv=" + HttpTask.versionName +
							"&ct=2&ua=" + Uri.encode(HttpTask.userAgent) + 
							"&userid=" + AppState.getUserId(HomeMainActivity.instance) + 
							"&channelid=" + HttpTask.channelId + 
							"&did=" + DeviceUtil.getDeviceId(HomeMainActivity.instance) + 
							"&imsi=" + DeviceUtil.getImsi(HomeMainActivity.instance) + 
							"&net=" + DeviceUtil.getNetworkType(HomeMainActivity.instance) + 
							"&resolution=" + AppState.screenWidth + "*" + AppState.screenHeight + 
							"&fromurl=" + Uri.encode(AppState.searchKeyword) + 
							"&tourl=" + Uri.encode(AppState.lastQuery) +
							"&staytime=" + (AppState.lastUpdateTime - AppState.startTime);
					
					// The finished URL holds the client version, ct=2, the encoded user agent,
					// user id, channel, device id, IMSI, network type, and the screen size as
					// width*height. It also holds the URI-encoded searchKeyword and lastQuery as
					// fromurl and tourl, and staytime as lastUpdateTime minus startTime. The
					// likeCount value goes along as "state" so CampaignActivity can read the same
					// mode.
					Intent intent = new Intent(HomeMainActivity.instance, CampaignActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("state", AppState.session.likeCount);
					
					// Any exception thrown while starting the activity is caught and shown as a
					// toast from a string resource. Nothing propagates from the click handler.
					try {
						HomeMainActivity.instance.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(HomeMainActivity.instance, getResources().getString(R.string.recharge_home_check_browser_text), Toast.LENGTH_LONG).show();
					}
				} else { // 本地返回的view处理
					// deselectMenuItem and selectMenuItem have no special_info case, so this
					// branch clears the previous row's highlight and then leaves no row
					// highlighted while the special view is shown.
					deselectMenuItem(selectedMenuId);
					selectedMenuId = v.getId();
					HomeMainActivity.instance.showView("special");
					HomeMainActivity.instance.refreshLocalState();
					selectMenuItem(selectedMenuId);
				}
				
				break;
			default:
				break;
		}
	}

	/**
	 * Returns a row to its normal look: the selection marker is hidden, the grey icon restored and
	 * the text set to dark gray. The four category rows share one grey icon. Any id without a case
	 * here falls to default and changes nothing.
	 */
	private void deselectMenuItem(int menuId) {
		switch(menuId) {
			case R.id.right_sliding_menu_home:
				homeSelected.setVisibility(View.GONE);
				homeIcon.setImageResource(R.drawable.icon_middle_home_grey);
				homeName.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.right_sliding_menu_business_opportunities:
				businessSelected.setVisibility(View.GONE);
				businessIcon.setImageResource(R.drawable.icon_middle_public_grey);
				businessName.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.right_sliding_menu_contacts:
				contactsSelected.setVisibility(View.GONE);
				contactsIcon.setImageResource(R.drawable.icon_middle_public_grey);
				contactsName.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.right_sliding_menu_gossip:
				gossipSelected.setVisibility(View.GONE);
				gossipIcon.setImageResource(R.drawable.icon_middle_public_grey);
				gossipName.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.right_sliding_menu_life:
				lifeSelected.setVisibility(View.GONE);
				lifeIcon.setImageResource(R.drawable.icon_middle_public_grey);
				lifeName.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.right_sliding_menu_extra:
				extraSelected.setVisibility(View.GONE);
				extraIcon.setImageResource(R.drawable.icon_money_gray);
				extraName.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.right_sliding_menu_charity:
				charitySelected.setVisibility(View.GONE);
				charityIcon.setImageResource(R.drawable.icon_charity_gray);
				charityName.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.right_sliding_menu_software:
				softwareSelected.setVisibility(View.GONE);
				softwareIcon.setImageResource(R.drawable.icon_software_gray);
				softwareName.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			default:
				break;
		}
	}	
	
	/**
	 * Mirrors deselectMenuItem, showing the marker, the blue icon and blue text for the same ids.
	 * A row therefore looks selected only if the pair is always called in the order deselect old,
	 * then select new.
	 */
	private void selectMenuItem(int menuId) {
		switch(menuId) {
			case R.id.right_sliding_menu_home:
				homeSelected.setVisibility(View.VISIBLE);
				homeIcon.setImageResource(R.drawable.icon_middle_home_blue);
				homeName.setTextColor(getResources().getColor(R.color.blue_text_color));
				break;
			case R.id.right_sliding_menu_business_opportunities:
				businessSelected.setVisibility(View.VISIBLE);
				businessIcon.setImageResource(R.drawable.icon_middle_public_blue);
				businessName.setTextColor(getResources().getColor(R.color.blue_text_color));
				break;
			case R.id.right_sliding_menu_contacts:
				contactsSelected.setVisibility(View.VISIBLE);
				contactsIcon.setImageResource(R.drawable.icon_middle_public_blue);
				contactsName.setTextColor(getResources().getColor(R.color.blue_text_color));
				break;
			case R.id.right_sliding_menu_gossip:
				gossipSelected.setVisibility(View.VISIBLE);
				gossipIcon.setImageResource(R.drawable.icon_middle_public_blue);
				gossipName.setTextColor(getResources().getColor(R.color.blue_text_color));
				break;
			case R.id.right_sliding_menu_life:
				lifeSelected.setVisibility(View.VISIBLE);
				lifeIcon.setImageResource(R.drawable.icon_middle_public_blue);
				lifeName.setTextColor(getResources().getColor(R.color.blue_text_color));
				break;
			case R.id.right_sliding_menu_extra:
				extraSelected.setVisibility(View.VISIBLE);
				extraIcon.setImageResource(R.drawable.icon_money_blue);
				extraName.setTextColor(getResources().getColor(R.color.blue_text_color));
				break;
			case R.id.right_sliding_menu_charity:
				charitySelected.setVisibility(View.VISIBLE);
				charityIcon.setImageResource(R.drawable.icon_charity_blue);
				charityName.setTextColor(getResources().getColor(R.color.blue_text_color));
				break;
			case R.id.right_sliding_menu_software:
				softwareSelected.setVisibility(View.VISIBLE);
				softwareIcon.setImageResource(R.drawable.icon_software_blue);
				softwareName.setTextColor(getResources().getColor(R.color.blue_text_color));
				break;
			default:
				break;
		}
	}
	
	public final void updateCategoryVisibility() {
		// A null or empty list hides all four category rows together with their divider lines and
		// returns early. The labels keep whatever text they had before.
		if(AppState.selectedList == null || !(AppState.selectedList.size() > 0)) {
			businessLayout.setVisibility(View.GONE);
			businessLine.setVisibility(View.GONE);
			contactsLayout.setVisibility(View.GONE);
			contactsLine.setVisibility(View.GONE);
			gossipLayout.setVisibility(View.GONE);
			gossipLine.setVisibility(View.GONE);
			lifeLayout.setVisibility(View.GONE);
			lifeLine.setVisibility(View.GONE);
			
			return;
		}
		
		// Shows the first min(size, 4) rows in a fixed order (business, contacts, gossip, life).
		// Each row is labelled with the mimeType of the Attachment at the same index, so every
		// element must be an Attachment. For size 2, business and contacts are shown with items 0
		// and 1 and gossip and life are hidden. A size of 5 or more shows all four rows and
		// ignores the items beyond index 3.
		switch(AppState.selectedList.size()) {
		case 1:
			businessLayout.setVisibility(View.VISIBLE);
			businessLine.setVisibility(View.VISIBLE);
			contactsLayout.setVisibility(View.GONE);
			contactsLine.setVisibility(View.GONE);
			gossipLayout.setVisibility(View.GONE);
			gossipLine.setVisibility(View.GONE);
			lifeLayout.setVisibility(View.GONE);
			lifeLine.setVisibility(View.GONE);
			
			businessName.setText(((Attachment) AppState.selectedList.get(0)).mimeType);
			break;
		case 2:
			businessLayout.setVisibility(View.VISIBLE);
			businessLine.setVisibility(View.VISIBLE);
			contactsLayout.setVisibility(View.VISIBLE);
			contactsLine.setVisibility(View.VISIBLE);
			gossipLayout.setVisibility(View.GONE);
			gossipLine.setVisibility(View.GONE);
			lifeLayout.setVisibility(View.GONE);
			lifeLine.setVisibility(View.GONE);
			
			businessName.setText(((Attachment) AppState.selectedList.get(0)).mimeType);
			contactsName.setText(((Attachment) AppState.selectedList.get(1)).mimeType);
			break;
		case 3:
			businessLayout.setVisibility(View.VISIBLE);
			businessLine.setVisibility(View.VISIBLE);
			contactsLayout.setVisibility(View.VISIBLE);
			contactsLine.setVisibility(View.VISIBLE);
			gossipLayout.setVisibility(View.VISIBLE);
			gossipLine.setVisibility(View.VISIBLE);
			lifeLayout.setVisibility(View.GONE);
			lifeLine.setVisibility(View.GONE);
			
			businessName.setText(((Attachment) AppState.selectedList.get(0)).mimeType);
			contactsName.setText(((Attachment) AppState.selectedList.get(1)).mimeType);
			gossipName.setText(((Attachment) AppState.selectedList.get(2)).mimeType);
			break;
		case 4:
			businessLayout.setVisibility(View.VISIBLE);
			businessLine.setVisibility(View.VISIBLE);
			contactsLayout.setVisibility(View.VISIBLE);
			contactsLine.setVisibility(View.VISIBLE);
			gossipLayout.setVisibility(View.VISIBLE);
			gossipLine.setVisibility(View.VISIBLE);
			lifeLayout.setVisibility(View.VISIBLE);
			lifeLine.setVisibility(View.VISIBLE);
			
			businessName.setText(((Attachment) AppState.selectedList.get(0)).mimeType);
			contactsName.setText(((Attachment) AppState.selectedList.get(1)).mimeType);
			gossipName.setText(((Attachment) AppState.selectedList.get(2)).mimeType);
			lifeName.setText(((Attachment) AppState.selectedList.get(3)).mimeType);
			break;
		default:
			businessLayout.setVisibility(View.VISIBLE);
			businessLine.setVisibility(View.VISIBLE);
			contactsLayout.setVisibility(View.VISIBLE);
			contactsLine.setVisibility(View.VISIBLE);
			gossipLayout.setVisibility(View.VISIBLE);
			gossipLine.setVisibility(View.VISIBLE);
			lifeLayout.setVisibility(View.VISIBLE);
			lifeLine.setVisibility(View.VISIBLE);
			
			businessName.setText(((Attachment) AppState.selectedList.get(0)).mimeType);
			contactsName.setText(((Attachment) AppState.selectedList.get(1)).mimeType);
			gossipName.setText(((Attachment) AppState.selectedList.get(2)).mimeType);
			lifeName.setText(((Attachment) AppState.selectedList.get(3)).mimeType);
			
			break;
		}
		
	}
	
	public final void resetToHome() {
		// Runs even when home is already selected, which amounts to deselecting and reselecting
		// home. Only the highlight changes; showView is not called, so the caller is responsible
		// for the content.
		deselectMenuItem(selectedMenuId);
		selectedMenuId = R.id.right_sliding_menu_home;
		selectMenuItem(selectedMenuId);
	}
	
	public final void selectExtraMenu() {
		// The guard skips the redraw when extra is already highlighted. Like resetToHome, this
		// changes only the menu's look and leaves HomeMainActivity's content alone.
		if(selectedMenuId != R.id.right_sliding_menu_extra) {
			deselectMenuItem(selectedMenuId);
			selectedMenuId = R.id.right_sliding_menu_extra;
			selectMenuItem(selectedMenuId);
		}
	}
	
	public final void selectCharityMenu() {
		// Same pattern for charity: it only redraws the highlight when the selection actually
		// changes.
		if(selectedMenuId != R.id.right_sliding_menu_charity) {
			deselectMenuItem(selectedMenuId);
			selectedMenuId = R.id.right_sliding_menu_charity;
			selectMenuItem(selectedMenuId);
		}
	}
	
	public final void selectHomeMenu() {
		// Unlike resetToHome, this does nothing when home is already the selected row.
		if(selectedMenuId != R.id.right_sliding_menu_home) {
			deselectMenuItem(selectedMenuId);
			selectedMenuId = R.id.right_sliding_menu_home;
			selectMenuItem(selectedMenuId);
		}
	}
	
	/**
	 * Does nothing when the session is null or replyTime is empty, so any earlier image stays
	 * shown. Otherwise the image is loaded from the server URL built by AppUtils and cached in
	 * memory and on disk.
	 */
	public final void loadSpecialInfoImage() {
		if(AppState.session != null && !TextUtils.isEmpty(AppState.session.replyTime)) {
			// The options ask the image loader to cache the image in memory and on disk, so later
			// calls with the same URL can skip the network.
			DisplayImageOptions config = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
			ImageUtil.displayImage(AppUtils.toServerUrl(AppState.session.replyTime), specialInfoImage, config, null, false);
		}
	}
}

/**
 * Lets the keyboard's Enter key start a search from the right menu's input. It holds the fragment
 * so it can read and clear searchInput.
 */
class SearchKeyListener2 implements View.OnKeyListener {
	RightMenuFragment mRightFragment;

	SearchKeyListener2(RightMenuFragment rightFragment) {
		this.mRightFragment = rightFragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Enter is consumed on both key down and key up, and the search runs only on up, so one
		// press starts exactly one search. Other keys return false and the EditText handles them
		// normally.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() != KeyEvent.ACTION_UP) {
				return true;
			}
			// The keyboard is hidden before the search activity starts. The branches below match
			// the search-button case in onClick.
			RightMenuFragment.hideSoftInput(mRightFragment);
			StatService.onEvent(HomeMainActivity.instance, "right_search_click", "右抽屉 - 搜索点击次数", 1);
			if (!TextUtils.isEmpty(mRightFragment.searchInput.getText().toString())) {
				Intent intent = new Intent(HomeMainActivity.instance,SearchHomeActivity.class);
				intent.putExtra("key", mRightFragment.searchInput.getText().toString());
				HomeMainActivity.instance.startActivity(intent);
				mRightFragment.searchInput.setText("");
			} else {
				HomeMainActivity.instance.startActivity(new Intent("com.caldedor.search.home"));
			}
			
			return true;
		}
		return false;
	}
}
