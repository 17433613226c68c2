package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.services.CaldedorServices;
import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;
import com.caldedor.control.BasePopupMenu;
import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.json.JsonParser;
import com.caldedor.model.InformationDetail;
import com.caldedor.util.AppLog;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.ImageUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布信息的活动
 * @see 此活动用来辅助用户创建一个发布信息的对象。
 * 这里需要用到：
 * 1.价格 {@link #goldInput}
 * 2.分类选择（需要启动另外一个分类活动） {@link #classifyLayout}
 * 3.标题 {@link #titleEdit}
 * 4.描述（需要允许用户从相机和相册中添加多至6张图片）
 * {@link #describeEdit}<br>{@link #describeImagePaths}
 * 5.加密信息（需要允许用户从相机和相册中添加多至6张图片）
 * {@link #encipheredEdit}<br>{@link #encipheredImagePaths}
 * 6.筛选标签（可以添加一个或者多个）<br>{@link #keywords}
 */
public class InformationPublishActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, ResultListener {
	/**
	 * 最多允许用户添加6张图片
	 */
	private final int maxImageCount = 6;
	/**
	 * Image paths for the second text area, in slot order: index 0 shows in slot one and index 5
	 * in slot six. Paths are added in onClick for the camera, before the camera starts, and in
	 * onActivityResult for the gallery. submitInfo and syncInfoFromForm point
	 * info.encipheredImagePaths at this same list.
	 */
	@SuppressWarnings("rawtypes")
	List		encipheredImagePaths		= new ArrayList();							// 文章的加密信息图片存储路径集合
	/**
	 * Copy of info.describeImagePaths taken in bindInfoToForm and read only by
	 * describeImagesUnchanged to detect edits. Description images are added to and removed from
	 * info.describeImagePaths, never from this list.
	 */
	@SuppressWarnings("rawtypes")
	List		describeImagePaths			= new ArrayList();							// 文章的描述信息图片存储路径集合
	/**
	 * Set to true only for intent type 5 in onCreate. It turns on the record comparison in
	 * handleExit, the expiry check in bindInfoToForm, the RESULT_OK on a successful submit and the
	 * alternate reload call of the refresh button.
	 */
	boolean							editMode					= false;									// 当前发布活动的模式[真为编辑，假为新建]
	/**
	 * Chosen by the two picture buttons in onClick before the image popup opens. Every later
	 * camera, gallery and camera-cancel result in onActivityResult reads it to pick which path
	 * list to change, so it must stay the same while a picker is open.
	 */
	private boolean							encipheredMode				= true;										// 输入的模式[true为输入加密信息；false为输入描述性信息]
	/**
	 * Flipped only by toggleOneTrade. submitInfo and syncInfoFromForm store it as info.tradeFlag:
	 * 1 when true and 2 when false.
	 */
	private boolean							oneTradeChecked				= false;									// 标记一口价信息的提示是否为选中状态
	/**
	 * Set by onTouch on ACTION_DOWN in the title field and consumed once by the description
	 * focus-loss handler, which resets it and returns early. A touch on the description or on the
	 * second text area clears it.
	 */
	boolean							skipDescribeFocus			= false;									// 点击标题时跳过描述框失去焦点时的处理
	/**
	 * Read by the description focus-loss handler: while it is true, an empty title does not
	 * collapse the title row or restore the general hint. onTouch resets it when the second text
	 * area is pressed.
	 */
	boolean							describeHintSkipped			= false;									// 表示描述性信息是否被跳过
	/**
	 * Built on the first showImagePicker call and reused afterwards; its camera, album and cancel
	 * views report their clicks to onClick.
	 */
	private BasePopupMenu				photoPopup;																			// 使用自定义的弹出窗口
	/**
	 * Replaced on each showNetLoading call and set back to null by dismissNetLoading once the
	 * dialog has been dismissed.
	 */
	private Dialog							loadingDialog;																		// loading对话框，用来封锁后台操作
	Dialog							draftDialog;																		// 保存草稿对话框
	Dialog							keyWordsDialog;																		// 关键字对话框
	Dialog							twoButtonDialog;																	// 清除内容的对话框
	/**
	 * Used by the refresh button in onClick to request the record again by infoId.
	 */
	CaldedorServices					services;
	/**
	 * Read from the info_id extra for types 5 and 6. A value above 0 also makes load and parse
	 * failures show the failure view.
	 */
	int								infoId;																				// 当操作为编辑的时候被使用，当传入值的时候，会根据ID来获取相应的信息
	/** 发布请求句柄*/
	HttpTask						request;
	/**	所有的显示图片数量*/
	int								imageCount;
	/**
	 * Working copy of the type. onCreate takes it from info_type with a default of 1, and
	 * bindInfoToForm and the category result overwrite it. submitInfo branches on it: 1 and 2 need
	 * price, category and title, 3 skips them, and 1 and 3 need the second text area.
	 */
	private int								infoType;																			// 临时存储信息的类型
	/**
	 * Null for types 5 and 6 until onSuccess parses the loaded record. While it is null,
	 * handleExit does nothing and onKeyDown passes Back on to the default handling.
	 */
	InformationDetail				info;																				// 信息的详细内容
	/**
	 * Recorded by bindInfoToForm in edit mode and compared with info.subclassId in handleExit to
	 * tell whether the category changed.
	 */
	@SuppressWarnings("rawtypes")
	private int								originalSubclass;																	// 原始的信息子分类数据（该属性只在编辑模式的时候被使用）
	/**
	 * The date in place when the form was filled: the three-day default, or the loaded date, or
	 * the date that replaced an expired one. handleExit treats any difference from info.date as an
	 * unsaved change.
	 */
	private String							originalDate;																		// 原始的有效期（该属性只在编辑模式的时候被使用）
	/**	当前选择的关键字*/
	String							keywords;
	/**
	 * Passed to bindService in bindCaldedorService and to unbindService in onDestroy; the same
	 * object must be used for both calls.
	 */
	private ServiceConnection				serviceConnection			= new PublishServiceConnection(
	this);
	/**
	 * The three watchers are attached to the title, description and second text area in onCreate,
	 * so they also fire on the setText calls in resetInputText and bindInfoToForm.
	 */
	private TextWatcher						titleWatcher				= new TitleLengthWatcher(this);
	private TextWatcher						describeWatcher				= new ContentLengthWatcher(
	this);
	private TextWatcher						encipheredWatcher			= new DescriptionLengthWatcher(
	this);
	
	/**
	 * Scrolled by scrollToViewDelayed when the description or the second text area gains focus.
	 */
	private ScrollView			scrollView;
	/**
	 * Anchor view for the image popup built in showImagePicker.
	 */
	private LinearLayout						mainLayout;																																		// 主布局文件
	/**
	 * Disabled while a load or submit is pending. It is re-enabled by onError, by the failure
	 * branches of onSuccess, and by bindInfoToForm when no images need loading.
	 */
	Button								completeButton;																					// 完成按钮
	private Button								backButton;																						// 返回按钮
	private TextView							titleText;																						// 标题
	TextView							dateText;																						// 选择日期
	TextView							dateDesText;																					// 日期说明文字
	private LinearLayout						classifyLayout;																					// 选择分类Layout
	private LinearLayout						dateLayout;																					// 选择日期Layout
	private LinearLayout						goldLayout;																					// 加价布局文件
	/**
	 * Its background switches between bg_list_default and list_buy by type, and type 2 uses
	 * list_buy. Type 3 hides it in applyModeVisibility.
	 */
	private LinearLayout						setLayout;
	private EditText							goldInput;																						// 价格输入框
	private TextView							classifyText;																					// 选择分类
	EditText							titleEdit;																						// 标题
	/**
	 * Type 3 hides this row and tags it "hide_title". The description focus handler shows the row
	 * again only while the tag is null.
	 */
	private RelativeLayout						titleCountLayout;																					// 标题统计的ID
	TextView						titleCountText;																					// 显示标题统计的文本
	EditText						describeEdit;																					// 描述文本框
	TextView						describeCountText;																					// 描述统计文本框
	EditText						encipheredEdit;																					// 加密信息文本框
	TextView							encipheredCountText;																				// 加密信息统计文本框
	private LinearLayout						encipheredImageLayout;																				// 标签图片允许区域
	private RelativeLayout						encipheredLayout;																				// 加密信息区域
	private LinearLayout						describeImageLayout;																				// 标签图片允许区域
	private TextView							cityText;																						// 当前城市文本
	private ImageView		encipheredImageOne;																				// 加密信息标签图片1
	private ImageView		encipheredImageTwo;																				// 加密信息标签图片2
	private ImageView		encipheredImageThree;																				// 加密信息标签图片3
	private ImageView		encipheredImageFour;																				// 加密信息标签图片4
	private ImageView		encipheredImageFive;																				// 加密信息标签图片5
	private ImageView		encipheredImageSix;																				// 加密信息标签图片6
	private RelativeLayout encipheredImageOneLayout;																		// 加密信息标签图片1
	private RelativeLayout encipheredImageTwoLayout;																		// 加密信息标签图片2
	private RelativeLayout encipheredImageThreeLayout;																		// 加密信息标签图片3
	private RelativeLayout encipheredImageFourLayout;																		// 加密信息标签图片4
	private RelativeLayout encipheredImageFiveLayout;																		// 加密信息标签图片5
	private RelativeLayout encipheredImageSixLayout;																		// 加密信息标签图片6
	private ImageView		encipheredImageOneDelete;																	// 加密信息标签删除图片1
	private ImageView		encipheredImageTwoDelete;																	// 加密信息标签删除图片2
	private ImageView		encipheredImageThreeDelete;																	// 加密信息标签删除图片3
	private ImageView		encipheredImageFourDelete;																	// 加密信息标签删除图片4
	private ImageView		encipheredImageFiveDelete;																	// 加密信息标签删除图片5
	private ImageView		encipheredImageSixDelete;																	// 加密信息标签删除图片6
	private ImageButton					encipheredPictureBtn;																					// 添加加密信息图片按钮
	private ImageButton					describePictureBtn;																					// 添加图片按钮
	private ImageView		describeImageOne;																				// 描述信息标签图片1
	private ImageView		describeImageTwo;																				// 描述信息标签图片2
	private ImageView		describeImageThree;																				// 描述信息标签图片3
	private ImageView		describeImageFour;																				// 描述信息标签图片4
	private ImageView		describeImageFive;																				// 描述信息标签图片5
	private ImageView		describeImageSix;																				// 描述信息标签图片6
	private RelativeLayout describeImageOneLayout;																		// 描述信息标签图片1
	private RelativeLayout describeImageTwoLayout;																		// 描述信息标签图片2
	private RelativeLayout describeImageThreeLayout;																		// 描述信息标签图片3
	private RelativeLayout describeImageFourLayout;																		// 描述信息标签图片4
	private RelativeLayout describeImageFiveLayout;																		// 描述信息标签图片5
	private RelativeLayout describeImageSixLayout;																		// 描述信息标签图片6
	private ImageView		describeImageOneDelete;																		// 描述信息标签删除图片1
	private ImageView		describeImageTwoDelete;																		// 描述信息标签删除图片2
	private ImageView		describeImageThreeDelete;																	// 描述信息标签删除图片3
	private ImageView		describeImageFourDelete;																	// 描述信息标签删除图片4
	private ImageView		describeImageFiveDelete;																	// 描述信息标签删除图片5
	private ImageView		describeImageSixDelete;																	// 描述信息标签删除图片6
	private TextView							classifyBottomText;																						// 发布文章的底部类型文字提示
	private TextView							keyWordsText;																					// 关键字文本
	private TextView							oneTradeText;																					// 一口价选框文本
	EditText						keyWordOne;																					// 关键字1
	EditText						keyWordTwo;																					// 关键字2
	EditText						keyWordThree;																					// 关键字3
	EditText						keyWordFour;																					// 关键字4
	EditText						keyWordFive;																					// 关键字5
	/**有效期选择对话框*/
	DateTimeDialog		 		   		dateDialog;
	/**
	 * These four views exist only after showLoadingView inflates the stub, which onCreate does for
	 * types 5 and 6. showLoadFailed, hideLoadFailed and bindInfoToForm depend on that.
	 */
	private View loadFailedView;	// 加载错误视图
	private ProgressBar			loadingProgress;				// 正在加载进度条
	private TextView			loadingText;					// 正在加载文本
	private Button				refreshButton;					// 加载刷新按钮
	/**
	 * 根据信息类型隐藏不需要的区域
	 */
	private void applyModeVisibility() {
		// Type 2 drops the second text area and the fixed-price option. Type 3 drops the price and
		// category row and the title counter row. The tag lets onFocusChange tell this hiding by
		// type apart from the hiding of the same row on focus moves. Other types leave everything
		// visible.
		if (infoType == 2) {
			encipheredLayout.setVisibility(View.GONE);
			hideOneTradeLine();
		} else if (infoType == 3) {
			setLayout.setVisibility(View.GONE);
			titleCountLayout.setVisibility(View.GONE);
			titleCountLayout.setTag("hide_title");
			hideOneTradeLine();
		}
	}
	/**
	 * 在加密信息区域中显示指定的缩略图片
	 * @param bg
	 */
	@SuppressWarnings("deprecation")
	private void showEncipheredThumbnail(Drawable bg) {
		// The slot is chosen from the list size, so the path must already be in
		// encipheredImagePaths. After a third path is added the size is 3 and the drawable goes to
		// slot three. A size of 0 or above 6 shows nothing.
		if (!encipheredImageLayout.isShown()) {
			encipheredImageLayout.setVisibility(View.VISIBLE);
		}				
		switch (encipheredImagePaths.size()) {
			case 1: // 当只有一个的时候
				encipheredImageOne.setImageDrawable(bg);
				if (!encipheredImageOneLayout.isShown()) {
					encipheredImageOneLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				encipheredImageTwo.setImageDrawable(bg);
				if (!encipheredImageTwoLayout.isShown()) {
					encipheredImageTwoLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				encipheredImageThree.setImageDrawable(bg);
				if (!encipheredImageThreeLayout.isShown()) {
					encipheredImageThreeLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				encipheredImageFour.setImageDrawable(bg);
				if (!encipheredImageFourLayout.isShown()) {
					encipheredImageFourLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				encipheredImageFive.setImageDrawable(bg);
				if (!encipheredImageFiveLayout.isShown()) {
					encipheredImageFiveLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 6:
				encipheredImageSix.setImageDrawable(bg);
				if (!encipheredImageSixLayout.isShown()) {
					encipheredImageSixLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
	
	
	
	/**
	 *  延迟地滚动到指定的位置
	 * @param view
	 * @param toView
	 */
	private void scrollToViewDelayed(final View view, final View toView) {
		// Posts a ScrollToViewRunnable on a Handler bound to the calling thread's looper, to run
		// 300 ms later instead of at once.
		new Handler().postDelayed(new ScrollToViewRunnable(this, view, toView), 300);
	}
	
	/**
	 * 回收图片内存
	 */
	private static void recycleImageBitmap(ImageView view) {
		// The cast needs the view's drawable to be a BitmapDrawable or null. After recycle the
		// bitmap can no longer be drawn, so the remove methods give the slot another drawable or
		// hide it right after this call.
		BitmapDrawable drawable = (BitmapDrawable)view.getDrawable();
		if ( drawable != null ) {
			Bitmap bitmap = drawable.getBitmap();
			if ( bitmap != null ) {
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * 清空指定统计文本对应的输入框，并恢复字数提示
	 * @param id	统计文本的ID
	 */
	void resetInputText(int id) {
		// Clears one field, chosen by the id of its counter text, and restores that counter to the
		// full limit. The limits are 15 for the title, 500 for the description and 1000 for the
		// second text area, the same maximums the validation uses. Any other id does nothing.
		switch (id) {
			case R.id.information_publish_title_inputnumber_text:
				titleCountText.setText(String.format(
						getResources().getString(R.string.information_publish_text_length_text),
						15));
				titleEdit.setText("");
				break;
			case R.id.information_publish_describe_number_text:
				describeCountText.setText(String.format(
						getResources().getString(R.string.information_publish_text_length_text),
						500));
				describeEdit.setText("");
				break;
			case R.id.information_publish_enciphered_message_number_text:
				encipheredCountText.setText(String.format(
						getResources().getString(R.string.information_publish_text_length_text),
						1000));
				encipheredEdit.setText("");
				break;
		}
	}
	
	/**
	 * 将计算的长度情况应用到指定的文本框中
	 * @param text			文本
	 * @param maxLength		最大长度
	 * @param textView		对应的提示TEXTVIEW
	 */
	private void applyLengthCounter(String text, int maxLength, TextView textView) {
		// Shows the remaining allowance, which is maxLength minus the display length from
		// FormatUtils, and turns it red once the text is over the limit. For example, 18 units
		// against 15 shows -3 in red, and 12 units shows 3 in white.
		int length = FormatUtils.getDisplayLength(text);
		if (length > maxLength) {			
			textView.setTextColor(Color.RED);
		} else {
			textView.setTextColor(Color.WHITE);
		}
		textView.setText(String.format(
				getResources().getString(R.string.information_publish_text_length_text),
				maxLength - length));
	}
	
	/**
	 * 验证关键字是否重复以及长度是否合法
	 * @param keywords	已经输入的关键字
	 * @param keyword	需要验证的关键字
	 * @return
	 */
	boolean checkKeyword(String keywords, String keyword) {
		// The repeat test is a substring search in the joined keyword string, so with keywords
		// "abcd|" the keyword "bc" counts as a repeat. Otherwise the display length must be from 2
		// to 5. Each failing case shows its toast and returns false.
		boolean result = false;
		int length = FormatUtils.getDisplayLength(keyword);
		if ( keywords.contains(keyword) ) {
			Toast.makeText(
					InformationPublishActivity.this,
					"您输入的关键词\"" + keyword + "\"重复,请重新输入！",
					Toast.LENGTH_LONG).show();
		} else if ( length < 2 ) {
			Toast.makeText(
					InformationPublishActivity.this,
					getResources().getString(R.string.information_publish_keywords_min_text)
					+ ",关键词\"" + keyword + "\"不合法",
					Toast.LENGTH_LONG).show();
		} else if ( length > 5 ) {
			Toast.makeText(
					InformationPublishActivity.this,
					getResources().getString(R.string.information_publish_keywords_max_text)
					+ ",关键词\"" + keyword + "\"不合法",
					Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 对描述性文字进行验证 
	 * @param describeText
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private boolean validateDescribe(String describeText) {
		// Empty text gets a toast, focus and a shake animation. Focus is first made touchable
		// because clearEditFocus and the click handlers switch touch focus on and off.
		boolean result = false;
		// 检查是否为空值
		if ( TextUtils.isEmpty(describeText) ) {
			Toast.makeText(
					InformationPublishActivity.this, 
					getResources().getString(R.string.information_publish_describe_empty_text), 
					Toast.LENGTH_LONG).show();
			describeEdit.setFocusableInTouchMode(true);
			describeEdit.requestFocus();
			Animation shake = AnimationUtils.loadAnimation(InformationPublishActivity.this,
					R.anim.shake);
			describeEdit.startAnimation(shake);
		} else {
			///去除空格，对内容进行判断长度
			String nodeBlankText = describeText.replaceAll(" ", "");
			int length = FormatUtils.getDisplayLength(nodeBlankText);
			if ( length < 10 ) { //小于10的字符提示错误
				Toast.makeText(
						InformationPublishActivity.this, 
						getResources().getString(R.string.information_publish_describe_min_error_text), 
						Toast.LENGTH_LONG).show();
				describeEdit.setFocusableInTouchMode(true);
				describeEdit.requestFocus();
				describeEdit.setSelection(describeText.length());
			} else if ( length > 500 ) { //大于500的字符提示错误
				Toast.makeText(
						InformationPublishActivity.this, 
						getResources().getString(R.string.information_publish_describe_error_text), 
						Toast.LENGTH_LONG).show();
				describeEdit.setFocusableInTouchMode(true);
				describeEdit.requestFocus();
				describeEdit.setSelection(describeText.length());
			} else {
				result = true;	/// 验证通过
			}
		}
		return result;
	}
	
	/**
	 * 显示网络连接的loading界面
	 */
	private void showLoadingView() {
		// inflate replaces the stub in the view tree, so the stub id is gone afterwards and a
		// second call would find null; onCreate calls this only once, for types 5 and 6. The view
		// is left in its loading state: progress and text shown, refresh button hidden.
		ViewStub stub = (ViewStub)findViewById(R.id.information_publish_loading_failed_view);
		stub.inflate();
		loadFailedView = findViewById(R.id.loading_failed_view_layout);
		loadingProgress = (ProgressBar)findViewById(R.id.loading_view_progress);
		loadingText = (TextView)findViewById(R.id.loading_view_text);
		refreshButton = (Button)findViewById(R.id.loading_view_refresh_btn);
		refreshButton.setOnClickListener(this);
		if ( !loadFailedView.isShown() ) {
			loadFailedView.setVisibility(View.VISIBLE);
		}
		loadingProgress.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.GONE);
		loadingText.setText(getResources().getString(R.string.loading_text));
	}
	
	/**
	 *  显示清除内容的对话框
	 */
	@SuppressWarnings("deprecation")
	private void showCleanDialog(final int id) {
		// Builds a new dialog on each call. The left listener gets only the activity, while the
		// right listener also gets id, the counter text that was tapped.
		System.gc(); // 清除垃圾
		View.OnClickListener leftClickListener = new DismissPickerClickListener(InformationPublishActivity.this);
		View.OnClickListener rightClickListener = new DismissAndSelectClickListener(InformationPublishActivity.this, id);
		twoButtonDialog = new Dialog(InformationPublishActivity.this, R.style.notitle_dialog);
		twoButtonDialog.setContentView(R.layout.dialog_two_button);
		twoButtonDialog.setCanceledOnTouchOutside(false);
		((TextView)twoButtonDialog.findViewById(R.id.dialog_two_button_content_text)).setText(
				getResources().getString(R.string.information_publish_clean_text));
		((Button)twoButtonDialog.findViewById(R.id.dialog_two_button_left_btn)).setOnClickListener(
				leftClickListener);
		((Button)twoButtonDialog.findViewById(R.id.dialog_two_button_right_btn)).setOnClickListener(
				rightClickListener);
		twoButtonDialog.show();
	}
	
	/**
	 * 在描述信息区域中显示指定的缩略图片
	 * @param bg
	 */
	@SuppressWarnings("deprecation")
	private void showDescribeThumbnail(Drawable bg) {
		// Uses the same slot rule as showEncipheredThumbnail but counts info.describeImagePaths,
		// so the new path must be added to that list first.
		if (!describeImageLayout.isShown()) {
			describeImageLayout.setVisibility(View.VISIBLE);
		}
		switch (info.describeImagePaths.size()) {
			case 1: // 当只有一个的时候
				describeImageOne.setImageDrawable(bg);
				if (!describeImageOneLayout.isShown()) {
					describeImageOneLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				describeImageTwo.setImageDrawable(bg);
				if (!describeImageTwoLayout.isShown()) {
					describeImageTwoLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				describeImageThree.setImageDrawable(bg);
				if (!describeImageThreeLayout.isShown()) {
					describeImageThreeLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				describeImageFour.setImageDrawable(bg);
				if (!describeImageFourLayout.isShown()) {
					describeImageFourLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 5:
				describeImageFive.setImageDrawable(bg);
				if (!describeImageFiveLayout.isShown()) {
					describeImageFiveLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 6:
				describeImageSix.setImageDrawable(bg);
				if (!describeImageSixLayout.isShown()) {					
					describeImageSixLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
	
	/**
	 * 绑定服务
	 */
	private void bindCaldedorService() {
		// BIND_AUTO_CREATE creates the service if it is not running. Only types 5 and 6 reach
		// this, which is why onDestroy tolerates an unbound connection.
		Intent service = new Intent(this, CaldedorServices.class);
		bindService(service, serviceConnection, BIND_AUTO_CREATE);
	}
	
	/**
	 * 移除加密信息的图片
	 * @param location
	 */
	final void removeEncipheredImage(int location) {
		// location is the 1-based slot that was tapped or reported back by the image viewer. The
		// path at location-1 is removed, the slot's bitmap is recycled,
		// refreshEncipheredVisibility hides the slots past the new size, and the drawables of the
		// slots that follow move one place to the left.
		switch (location) {
			case 1:
				if (encipheredImagePaths.size() > 0) {
					encipheredImagePaths.remove(0);
				}
				recycleImageBitmap(encipheredImageOne);				
				// Example for slot one with three images: the list drops to 2 entries, the refresh
				// hides slot three onward, and the loop copies slot two into slot one and slot
				// three into slot two. The two remaining pictures then sit in slots one and two.
				refreshEncipheredVisibility();
				if (encipheredImagePaths.size() > 0) {
					for (int i = 0; i < encipheredImagePaths.size(); i++) {
						switch (i) {
							case 0:
								encipheredImageOne
								.setImageDrawable(encipheredImageTwo
										.getDrawable());
								break;
							case 1:
								encipheredImageTwo
								.setImageDrawable(encipheredImageThree
										.getDrawable());
								break;
							case 2:
								encipheredImageThree
								.setImageDrawable(encipheredImageFour
										.getDrawable());
								break;
							case 3:
								encipheredImageFour
								.setImageDrawable(encipheredImageFive
										.getDrawable());
								break;
							case 4:
								encipheredImageFive
								.setImageDrawable(encipheredImageSix
										.getDrawable());
								break;
						}
					}
				} else {
					// No picture is left to move into this slot, so it is made transparent and
					// hidden.
					encipheredImageOne.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					encipheredImageOneLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (encipheredImagePaths.size() > 1) {
					encipheredImagePaths.remove(1);
				}
				recycleImageBitmap(encipheredImageTwo);							
				refreshEncipheredVisibility();
				if (encipheredImagePaths.size() >= 2) {
					for (int i = 0; i < encipheredImagePaths.size(); i++) {					
						switch (i) {
							case 0:
								encipheredImageTwo
								.setImageDrawable(encipheredImageThree
										.getDrawable());
								break;
							case 1:
								encipheredImageThree
								.setImageDrawable(encipheredImageFour
										.getDrawable());
								break;
							case 2:
								encipheredImageFour
								.setImageDrawable(encipheredImageFive
										.getDrawable());
								break;
							case 3:
								encipheredImageFive
								.setImageDrawable(encipheredImageSix
										.getDrawable());
								break;
						}
					}
				} else {
					encipheredImageTwo.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					encipheredImageTwoLayout.setVisibility(View.GONE);
				}
				break;
				case 3:
					if (encipheredImagePaths.size() > 2) {
						encipheredImagePaths.remove(2);
					}
					recycleImageBitmap(encipheredImageThree);								
					refreshEncipheredVisibility();
					if (encipheredImagePaths.size() >= 3) {					
						for (int i = 0; i < encipheredImagePaths.size(); i++) {
							switch (i) {
								case 0:
									encipheredImageThree
									.setImageDrawable(encipheredImageFour
											.getDrawable());
									break;
								case 1:
									encipheredImageFour
									.setImageDrawable(encipheredImageFive
											.getDrawable());
									break;
								case 2:
									encipheredImageFive
									.setImageDrawable(encipheredImageSix
											.getDrawable());
									break;
							}
						}
					} else {
						encipheredImageThree.setBackgroundColor(getResources().getColor(
								R.color.transparent));
						encipheredImageThreeLayout.setVisibility(View.GONE);
					}
					break;
			case 4:
				if (encipheredImagePaths.size() > 3) {
					encipheredImagePaths.remove(3);
				}
				recycleImageBitmap(encipheredImageFour);										
				refreshEncipheredVisibility();
				if (encipheredImagePaths.size() >= 4) {					
					for (int i = 0; i < encipheredImagePaths.size(); i++) {
						switch (i) {							
							case 0:
								encipheredImageFour
								.setImageDrawable(encipheredImageFive
										.getDrawable());
								break;
							case 1:
								encipheredImageFive
								.setImageDrawable(encipheredImageSix
										.getDrawable());
								break;
						}
					}
				} else {
					encipheredImageFour.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					encipheredImageFourLayout.setVisibility(View.GONE);
				}
				break;
			case 5:
				if (encipheredImagePaths.size() > 4) {
					encipheredImagePaths.remove(4);
				}
				recycleImageBitmap(encipheredImageFive);														
				refreshEncipheredVisibility();
				if (encipheredImagePaths.size() >= 5) {					
					for (int i = 0; i < encipheredImagePaths.size(); i++) {
						switch (i) {							
							case 0:
								encipheredImageFive
								.setImageDrawable(encipheredImageSix
										.getDrawable());
								break;
						}
					}
				} else {
					encipheredImageFive.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					encipheredImageFiveLayout.setVisibility(View.GONE);
				}
				break;
			case 6:
				if (encipheredImagePaths.size() > 5) {
					encipheredImagePaths.remove(5);
				}
				recycleImageBitmap(encipheredImageSix);																		
				refreshEncipheredVisibility();
				// Slot six has nothing after it, so after a removal it is cleared and hidden in
				// every case.
				encipheredImageSix.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				encipheredImageSixLayout.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * 移除描述信息的图片
	 * @param location
	 */
	final void removeDescribeImage(int location) {
		// Mirrors removeEncipheredImage for the description slots, but it works on
		// info.describeImagePaths, the list that the add and thumbnail code uses.
		switch (location) {
			case 1:
				if (info.describeImagePaths.size() > 0) {
					info.describeImagePaths.remove(0);
				}
				recycleImageBitmap(describeImageOne);																
				// The refresh runs after the removal so the hidden slots match the new, shorter
				// list.
				refreshDescribeVisibility();
				if (info.describeImagePaths.size() > 0) {					
					for (int i = 0; i < info.describeImagePaths.size(); i++) {
						switch (i) {
							case 0:
								describeImageOne
								.setImageDrawable(describeImageTwo
										.getDrawable());
								break;
							case 1:
								describeImageTwo
								.setImageDrawable(describeImageThree
										.getDrawable());
								break;
							case 2:
								describeImageThree
								.setImageDrawable(describeImageFour
										.getDrawable());
								break;
							case 3:
								describeImageFour
								.setImageDrawable(describeImageFive
										.getDrawable());
								break;
							case 4:
								describeImageFive
								.setImageDrawable(describeImageSix
										.getDrawable());
								break;
						}
					}
				} else {
					describeImageOne.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					describeImageOneLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (info.describeImagePaths.size() > 1) {
					info.describeImagePaths.remove(1);
				}
				recycleImageBitmap(describeImageTwo);
				refreshDescribeVisibility();
				if (info.describeImagePaths.size() >= 2) {
					for (int i = 0; i < info.describeImagePaths.size(); i++) {
						switch (i) {
							case 0:
								describeImageTwo
								.setImageDrawable(describeImageThree
										.getDrawable());
								break;
							case 1:
								describeImageThree
								.setImageDrawable(describeImageFour
										.getDrawable());
								break;
							case 2:
								describeImageFour
								.setImageDrawable(describeImageFive
										.getDrawable());
								break;
							case 3:
								describeImageFive
								.setImageDrawable(describeImageSix
										.getDrawable());
								break;
						}
					}
				} else {
					describeImageTwo.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					describeImageTwoLayout.setVisibility(View.GONE);
				}
				break;
				case 3:
					if (info.describeImagePaths.size() > 2) {
						info.describeImagePaths.remove(2);
					}
					recycleImageBitmap(describeImageThree);									
					refreshDescribeVisibility();
					if (info.describeImagePaths.size() >= 3) {						
						for (int i = 0; i < info.describeImagePaths.size(); i++) {
							switch (i) {
								case 0:
									describeImageThree
									.setImageDrawable(describeImageFour
											.getDrawable());
									break;
								case 1:
									describeImageFour
									.setImageDrawable(describeImageFive
											.getDrawable());
									break;
								case 2:
									describeImageFive
									.setImageDrawable(describeImageSix
											.getDrawable());
									break;
							}
						}
					} else {
						describeImageThree.setBackgroundColor(getResources().getColor(
								R.color.transparent));
						describeImageThreeLayout.setVisibility(View.GONE);
					}
					break;
			case 4:
				if (info.describeImagePaths.size() > 3) {
					info.describeImagePaths.remove(3);
				}
				recycleImageBitmap(describeImageFour);										
				refreshDescribeVisibility();
				if (info.describeImagePaths.size() >= 4) {					
					for (int i = 0; i < info.describeImagePaths.size(); i++) {
						switch (i) {
							case 0:
								describeImageFour
								.setImageDrawable(describeImageFive
										.getDrawable());
								break;
							case 1:
								describeImageFive
								.setImageDrawable(describeImageSix
										.getDrawable());
								break;
						}
					}
				} else {
					describeImageFour.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					describeImageFourLayout.setVisibility(View.GONE);
				}
				break;
			case 5:
				if (info.describeImagePaths.size() > 4) {
					info.describeImagePaths.remove(4);
				}
				recycleImageBitmap(describeImageFive);										
				refreshDescribeVisibility();
				if (info.describeImagePaths.size() >= 5) {					
					for (int i = 0; i < info.describeImagePaths.size(); i++) {
						switch (i) {
							case 0:
								describeImageFive
								.setImageDrawable(describeImageSix
										.getDrawable());
								break;
						}
					}
				} else {
					describeImageFive.setBackgroundColor(getResources().getColor(
							R.color.transparent));
					describeImageFiveLayout.setVisibility(View.GONE);
				}
				break;
			case 6:
				if (info.describeImagePaths.size() > 5) {
					info.describeImagePaths.remove(5);
				}
				recycleImageBitmap(describeImageSix);										
				refreshDescribeVisibility();
				// As with the second area, slot six is cleared and hidden after every removal.
				describeImageSix.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				describeImageSixLayout.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * 提交数据到服务器
	 */
	private boolean submitInfo() {
		// Returns true only after every check for the current type passes and the request has been
		// created. onClick uses the result to keep the complete button disabled until onSuccess or
		// onError enables it again. Each failed check shows a toast, usually focuses the field,
		// and returns false without changing info.
		boolean result = false;
		/// 当为出售或求购信息的时候
		if ((infoType == 1) || (infoType == 2)) {
			// The shake animation is loaded for types 1 and 2 but played only when the title is
			// empty.
			Animation shake = AnimationUtils.loadAnimation(InformationPublishActivity.this,
					R.anim.shake);
			String title = titleEdit.getText().toString();
			String describe = describeEdit.getText().toString();
			// 如果为空的情况
			if (TextUtils.isEmpty(goldInput.getText().toString())) {
				Toast.makeText(
						InformationPublishActivity.this, getResources().getString(
								R.string.information_publish_gold_empty_text), Toast.LENGTH_LONG).show();
				goldInput.setFocusableInTouchMode(true);
				goldInput.requestFocus();
				return result;
			} else {
				// Text that is not a whole number or is beyond int range, for example
				// "3000000000", counts as 0 and is rejected here.
				if (goldValue() <= 0) {
					Toast.makeText(
							InformationPublishActivity.this, getResources().getString(
									R.string.information_publish_gold_zero_text), Toast.LENGTH_LONG).show();
					goldInput.setFocusableInTouchMode(true);
					goldInput.requestFocus();
					return result;
				}
			}
			// 分类的验证
			if (info.subclassId <= 0) {
				Toast.makeText(
						InformationPublishActivity.this, getResources().getString(
								R.string.information_publish_claasify_zero_text), Toast.LENGTH_LONG).show();
				return result;
			}
			// 标题的验证
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(
						InformationPublishActivity.this, getResources().getString(
								R.string.information_publish_title_empty_text), Toast.LENGTH_LONG).show();
				titleEdit.setFocusableInTouchMode(true);
				titleEdit.requestFocus();
				titleEdit.startAnimation(shake);
				return result;
			} else { /// 长度的验证
				// The lower bound counts without spaces and the upper bound counts with them. For
				// example, "ab cd ef gh" has 8 units without spaces, which meets the minimum of 8,
				// and 11 with spaces, which is within the maximum of 15.
				String nodeBlankText = title.replaceAll(" ", "");
				int length = FormatUtils.getDisplayLength(nodeBlankText);
				if ( length < 8 ) { //小于8的字符提示错误
					Toast.makeText(
							InformationPublishActivity.this, 
							getResources().getString(R.string.information_publish_information_publish_title_min_error_text), 
							Toast.LENGTH_LONG).show();
					titleEdit.setFocusableInTouchMode(true);
					titleEdit.requestFocus();
					titleEdit.setSelection(title.length());
					return result;
				}
				length = FormatUtils.getDisplayLength(title);
				if ( length > 15 ) { //大于15的字符提示错误
					Toast.makeText(
							InformationPublishActivity.this, 
							getResources().getString(R.string.information_publish_title_error_text), 
							Toast.LENGTH_LONG).show();
					titleEdit.setFocusableInTouchMode(true);
					titleEdit.requestFocus();
					titleEdit.setSelection(title.length());
					return result;
				}
			}
			// 描述的验证
			if ( !validateDescribe(describe) )
				return result;
		}
		///当为回应的时候当描述部分存在错误的情况
		if ( infoType == 3 ) {
			String describe = describeEdit.getText().toString();
			if ( !validateDescribe(describe) )
				return result;
		}
		//当不为求购的时候
		if ((infoType == 1) || (infoType == 3)) {
			// Types 1 and 3 also need the second text area to be non-empty and, after plain spaces
			// are removed, 10 to 1000 units long. Type 2 hides that area and skips this check.
			String enciphered = encipheredEdit.getText().toString();
			boolean isChecked = true;
			Animation shake;
			// 当为空的时候Toast提示并晃动
			if (TextUtils.isEmpty(enciphered)) {
				Toast.makeText(
						InformationPublishActivity.this,
						getResources().getString(
								R.string.information_publish_feeinfo_empty_text),
						Toast.LENGTH_LONG).show();
				encipheredEdit.setFocusableInTouchMode(true);
				encipheredEdit.requestFocus();
				shake = AnimationUtils.loadAnimation(
						InformationPublishActivity.this, R.anim.shake);
			 	encipheredLayout.startAnimation(shake);
			 	isChecked = false;
			} else { // 对内容的长度进行验证
				String nodeBlankText = enciphered.replaceAll(" ", "");
				int length = FormatUtils.getDisplayLength(nodeBlankText);
				// 当长度小于10的时候提示最小长度
				if ( length < 10 ) {
					Toast.makeText(InformationPublishActivity.this,
							getResources().getString(
									R.string.information_publish_feeinfo_min_error_text),
									Toast.LENGTH_LONG).show();
					encipheredEdit.setFocusableInTouchMode(true);
					encipheredEdit.requestFocus();
					encipheredEdit.setSelection(enciphered.length());
					isChecked = false;
					// 当长度大于1000的时候提示最大长度					
				} else if ( length > 1000 ) {
					Toast.makeText(InformationPublishActivity.this,
							getResources().getString(
									R.string.information_publish_feeinfo_error_text),
									Toast.LENGTH_LONG).show();
					encipheredEdit.setFocusableInTouchMode(true);
					encipheredEdit.requestFocus();
					encipheredEdit.setSelection(enciphered.length());
					isChecked = false;
				}
			}
			if (!isChecked) {
				return result;
			}
		}
		// Validation is over, and from here the form is written into info. Price and title are
		// copied for every type except 3; for types 1 and 2 the price text already parsed
		// successfully above.
		if ( infoType != 3 ) {
			// 保存微币
			info.gold = Integer.valueOf(goldInput.getText().toString());
			// 保存标题
			info.title = titleEdit.getText().toString();
		}
		// 保存描述信息
		info.describe = describeEdit.getText().toString();
		// 保存加密信息
		info.encipheredMessage = encipheredEdit.getText().toString();
		// 保存当前的城市
		info.cityName = cityText.getText().toString();
		// 保存图片路径集合
		info.encipheredImagePaths = encipheredImagePaths;
		// 拆分字符串并将其保存到关键字中
		String[] items = getKeywordArray();
		// After the assignment above, info.encipheredImagePaths refers to the activity's own list,
		// so later removals change both. Keywords replace info.keywords only when at least one is
		// set; an empty keywords string leaves the existing info.keywords as they are.
		if ((items != null) && (items.length > 0)) {
			info.keywords.clear();
			for (String item : items) {
				info.keywords.add(item);
			}
		}
		if (oneTradeChecked) {
			info.tradeFlag = 1;
		} else {
			info.tradeFlag = 2;
		}
		// 显示loading效果
		showNetLoading();
		// The blocking dialog is shown before the request is created and cannot be cancelled; only
		// the position 6 branches of onSuccess and onError dismiss it.
		result = true;
		// 创建提交请求
		request = new HttpTask("client/channel_save.html", null,
				6, this);
		// Position 6 ties the reply to the submit branches of onSuccess and onError. The long
		// timeout is set before SaveDraftTask is started.
		request.setListener(this);
		request.showLoading = false;
		request.setLongTimeout();
		new SaveDraftTask(InformationPublishActivity.this)
		.execute(1);
		// Records one submit-click event with StatService each time validation passes.
		StatService.onEvent(
				InformationPublishActivity.this, "ads_submit_click", "发布页（出售，求购，回应求购） - 提交按钮点击次数", 1);
		return result;
	}
	
	/**
	 * 同步表单元素到当前的核心对象中
	 */
	private void syncInfoFromForm() {
		// Unlike submitInfo, this writes the form into info without validation. An empty gold
		// field is first set to "1"; other text that is no whole number is saved as 0.
		if ( info.type != 3 ) {
			// Branches on info.type, while submitInfo branches on infoType; onCreate,
			// bindInfoToForm and the category result keep the two equal. handleExit is the only
			// caller shown, and it calls this right before showSaveDraftDialog.
			if ( TextUtils.isEmpty(goldInput.getText().toString()) ) {
				goldInput.setText("1");
			}
			// 保存微币
			info.gold = goldValue();
			// 保存标题
			info.title = titleEdit.getText().toString();
		}
		// 保存描述信息
		info.describe = describeEdit.getText().toString();
		// 保存加密信息
		info.encipheredMessage = encipheredEdit.getText().toString();
		// 保存当前的城市
		info.cityName = cityText.getText().toString();
		// 保存图片路径集合
		info.encipheredImagePaths = encipheredImagePaths;
		// 拆分字符串并将其保存到关键字中
		String[] items = getKeywordArray();
		if ((items != null) && (items.length > 0)) {
			info.keywords.clear();
			for (String item : items) {
				info.keywords.add(item);
			}
		}
		if (oneTradeChecked) {
			info.tradeFlag = 1;
		} else {
			info.tradeFlag = 2;
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// 获取InputMethodManager对象，用来管理软键盘 
		InputMethodManager inputManager = ((InputMethodManager)
			getSystemService(INPUT_METHOD_SERVICE)); 
		// isActive with no view reports whether the input method is active at all. Each hide call
		// passes the window token of one of the four fields, and all four fields sit in the
		// activity's window.
		if ( inputManager.isActive() ) {
			inputManager.hideSoftInputFromWindow(goldInput.getWindowToken(), 0); 
			inputManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0); 
			inputManager.hideSoftInputFromWindow(describeEdit.getWindowToken(), 0);
			inputManager.hideSoftInputFromWindow(encipheredEdit.getWindowToken(), 0);
		}
	}
	
	/**
	 * 显示图片的选择界面
	 */
	private void showImagePicker() {
    	// The popup is built on the first call only, anchored on mainLayout and aligned right. Its
    	// camera, album and cancel views send their clicks to onClick, which dismisses it.
    	if ( photoPopup == null ) {
    		// 初始化选择图片的弹出窗口
        	LayoutInflater inflater = (LayoutInflater) getSystemService
        	(Context.LAYOUT_INFLATER_SERVICE);
    		View v = inflater.inflate(R.layout.replace_head_picture, null);
    		LinearLayout useCameraLayout = (LinearLayout)v.findViewById(R.id.use_camera);    		
    		LinearLayout photoAlbumSelectorLayout = (LinearLayout)v.findViewById(R.id.photo_album_selector);
    		Button cancelButton = (Button)v.findViewById(R.id.cancel_camera);
    		useCameraLayout.setOnClickListener(this);
    		photoAlbumSelectorLayout.setOnClickListener(this);
    		cancelButton.setOnClickListener(this);
    		photoPopup = new BasePopupMenu(mainLayout);
    		photoPopup.setAlignment(Gravity.RIGHT);
    		photoPopup.setContent(v);
    	}
    	photoPopup.show();
	}
	
	/**
	 * 更新加密信息标签图片的可见性与其所有的子图片保持一致
	 */
	private void refreshEncipheredVisibility() {
		// The cases have no break, so a size of n hides slots n+1 to 6. For example, size 2 hides
		// slots three to six, size 0 hides all six, and size 6 or more hides none.
		if ( encipheredImagePaths != null ) {
			switch (encipheredImagePaths.size()) {
				case 0:
					encipheredImageOneLayout.setVisibility(View.GONE);
				case 1:
					encipheredImageTwoLayout.setVisibility(View.GONE);
				case 2:
					encipheredImageThreeLayout.setVisibility(View.GONE);
				case 3:
					encipheredImageFourLayout.setVisibility(View.GONE);
				case 4:
					encipheredImageFiveLayout.setVisibility(View.GONE);
				case 5:
					encipheredImageSixLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 更新描述性信息标签图片的可见性与其所有的子图片保持一致
	 */
	private void refreshDescribeVisibility() {
		// Same fall-through rule for the description slots, driven by info.describeImagePaths.
		if ( info.describeImagePaths != null ) {		
			switch (info.describeImagePaths.size()) {
				case 0:
					describeImageOneLayout.setVisibility(View.GONE);
				case 1:
					describeImageTwoLayout.setVisibility(View.GONE);
				case 2:
					describeImageThreeLayout.setVisibility(View.GONE);
				case 3:
					describeImageFourLayout.setVisibility(View.GONE);
				case 4:
					describeImageFiveLayout.setVisibility(View.GONE);
				case 5:
					describeImageSixLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 显示存草稿对话框
	 */
	private void showSaveDraftDialog() {
		// Created once and reused. Touches outside do not close it, so it stays up until one of
		// its two buttons is pressed.
		if ( draftDialog == null ) {
			View.OnClickListener leftClickListener = new ExitConfirmClickListener(InformationPublishActivity.this);
			View.OnClickListener rightClickListener = new PublishSubmitClickListener(InformationPublishActivity.this);
			draftDialog = new Dialog(this,R.style.notitle_dialog);
			draftDialog.setContentView(R.layout.dialog_two_button);
			draftDialog.setCanceledOnTouchOutside(false);
			((TextView)draftDialog.findViewById(R.id.dialog_two_button_content_text)).setText(
					"信息尚未发布，是否存入草稿箱？");
			Button cancelBtn = (Button)draftDialog.findViewById(R.id.dialog_two_button_left_btn);
			cancelBtn.setOnClickListener(leftClickListener);
			Button okBtn = (Button)draftDialog.findViewById(R.id.dialog_two_button_right_btn);
			okBtn.setOnClickListener(rightClickListener);
		}
		draftDialog.show();
	}
	
	/**
	 * 判断加密信息图片是否没有被修改过
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean encipheredImagesUnchanged() {
		// True when both lists have the same size and equal paths in the same order. For example,
		// [a, b] against [a, b] is true, while [b, a] or [a] gives false.
		boolean result = false;
		if ( info.encipheredImagePaths.size() == encipheredImagePaths.size() ) {
			for ( int i = 0; i < info.encipheredImagePaths.size(); i++ ) {
				if ( !info.encipheredImagePaths.get(i).equals(encipheredImagePaths.get(i)) ) {
					return result;
				}
			}
		} else {
			return result;
		}
		result = true;
		return result;
	}
	
	/**
	 * 判断描述信息图片是否没有被修改过
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean describeImagesUnchanged() {
		// Compares the live info.describeImagePaths with the copy that bindInfoToForm took, using
		// the same size-and-order rule.
		boolean result = false;
		if ( info.describeImagePaths.size() == describeImagePaths.size() ) {
			for ( int i = 0; i < info.describeImagePaths.size(); i++ ) {
				if ( !info.describeImagePaths.get(i).equals(describeImagePaths.get(i))) {
					return result;
				}
			}
		} else {
			return result;
		}
		result = true;
		return result;
	}
	
	/**
	 * 显示网络loading的对话框
	 */
	final void showNetLoading() {
		// Creates a new dialog on each call; neither Back nor an outside touch can close it. If
		// showing fails, dismissNetLoading clears whatever dialog is there.
		try {
			loadingDialog = new Dialog(this, R.style.notitle_dialog);
			loadingDialog.setContentView(R.layout.net_loading);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		} catch ( Exception e ) {
			dismissNetLoading();
			e.printStackTrace();
		}
	}	
	
	/**
	 * 隐藏网络loading的对话框
	 */
	final void dismissNetLoading() {
		try {
			// The reference is dropped only after a dismiss, so a dialog that was never shown
			// keeps its reference until the next showNetLoading replaces it.
			if ( loadingDialog != null ) {
				if ( loadingDialog.isShowing() ) {
					loadingDialog.dismiss();
					loadingDialog = null;
					//系统强制回收
					System.gc();
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理退出的事件
	 */
	private void handleExit() {
		// Nothing happens while info is null, which is the state for types 5 and 6 before a load
		// succeeds.
		if ( info != null ) {
			if ( !editMode ) {
				// In new mode, any entered content counts as a change: a price above 1 (the value
				// the price field falls back to when it loses focus), any text, any image, a
				// category (a classId other than -1) or a date other than the default. A change
				// stores the form into info and opens the draft dialog; otherwise the screen
				// closes.
				if ( (!TextUtils.isEmpty(goldInput.getText().toString()) && 
						(goldValue() > 1)) ||						
						!TextUtils.isEmpty(titleEdit.getText().toString()) || 
						!TextUtils.isEmpty(describeEdit.getText().toString()) ||
						!TextUtils.isEmpty(encipheredEdit.getText().toString()) ||
						(encipheredImagePaths.size() > 0) ||
						(info.describeImagePaths.size() > 0) ||
						(info.classId != -1) || 
						!info.date.equals(originalDate)
						) {
					// 同步信息
					syncInfoFromForm();
					showSaveDraftDialog();
				} else {
					finish();
				}
			} else {
				// In edit mode, a visible failure view means nothing was loaded, so the screen
				// simply closes. Otherwise each field is compared with the loaded info, and the
				// price text is compared as a string with info.gold.
				if ( !loadFailedView.isShown() ) {
					if ( goldInput.getText().toString().equals(""+info.gold) &&
							titleEdit.getText().toString().equals(info.title) &&
							describeEdit.getText().toString().equals(info.describe) &&
							encipheredEdit.getText().toString().equals(info.encipheredMessage) &&
							encipheredImagesUnchanged() && describeImagesUnchanged()
							&& (originalSubclass == info.subclassId) && originalDate.equals(info.date)
							) {
						finish();
						return;
					}
					//同步信息
					syncInfoFromForm();
					showSaveDraftDialog();
				} else {
					finish();
				}
			}
		}
	}
	
	/**
	 * 显示加载失败的界面
	 */
	private void showLoadFailed() {
		// Turns the loading view into its failure state: progress hidden, failure text and refresh
		// button shown. showLoadingView must have run first.
		if ( !loadFailedView.isShown() ) {
			loadFailedView.setVisibility(View.VISIBLE);
		}
		loadingProgress.setVisibility(View.GONE);
		loadingText.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		loadingText.setText(getResources().getString(R.string.loading_failed_text));

		
	}
	
	/** 隐藏错误界面*/
	final void hideLoadFailed() {
		// Needs the views that showLoadingView created. bindInfoToForm calls it when no images are
		// pending.
		loadFailedView.setVisibility(View.GONE);
	}
	
	/** 绑定相关信息到表单元素中*/
	@SuppressWarnings("rawtypes")
	private void bindInfoToForm() {
		// Fills the form from info after a load in onSuccess and sets the state used later:
		// infoType, the image path copies, originalSubclass in edit mode, and originalDate. The
		// copy of the second-area paths is skipped when info has none, which leaves the activity's
		// list as it was.
		if ( info != null ) {
			if ( info.encipheredImagePaths.size() > 0 ) {
				// 复制加密信息图片路径
				encipheredImagePaths.clear();
				for ( Object item : info.encipheredImagePaths ) {
					encipheredImagePaths.add(item);
				}
			}
			// 记录原始的描述信息图片路径
			describeImagePaths.clear();
			for ( Object item : info.describeImagePaths ) {
				describeImagePaths.add(item);
			}
			infoType = info.type;
			// selectionIndex is reset to -1, as onCreate also does for type 3.
			info.selectionIndex = -1;
			// 底部文字设置
			classifyBottomText.setText(getResources().getString(R.string.information_publish_category_text));
			if ( editMode ) {
				originalSubclass = info.subclassId;
			}
			// The category line shows the subclass name when one is set and otherwise the type
			// label. The label below it and the background follow the type, and type 2 uses
			// list_buy.
			if ( !TextUtils.isEmpty(info.subclassName) ) {
				classifyText.setText(info.subclassName);
				if ( infoType != 2 ) {
					setLayout.setBackgroundResource(R.drawable.bg_list_default);
					if ( infoType == 1 ) {
						classifyBottomText.setText(getResources().getString(R.string.sell));
					} else {
						classifyBottomText.setText(getResources().getString(R.string.response_buy));
						if ( !TextUtils.isEmpty(info.title) )
							titleText.setText(info.title);
					}
				} else {
					setLayout.setBackgroundResource(R.drawable.list_buy);
					classifyBottomText.setText(getResources().getString(R.string.buy));
				}
			} else {
				if ( infoType != 2 ) {
					setLayout.setBackgroundResource(R.drawable.bg_list_default);
					if ( infoType == 1 ) {
						classifyText.setText(getResources().getString(R.string.sell));
					} else {
						classifyText.setText(getResources().getString(R.string.response_buy));
						if ( !TextUtils.isEmpty(info.title) )
							titleText.setText(info.title);
					}
				} else {
					setLayout.setBackgroundResource(R.drawable.list_buy);
					classifyText.setText(getResources().getString(R.string.buy));
				}
			}
			applyModeVisibility();
			// Setting the flag to false and toggling once leaves it true with the checked icon,
			// whatever it was before. Only type 1 gets here, since the other types hide the
			// option.
			if ( (info.tradeFlag == 1) && (infoType == 1) ) {
				// 当启用一口价的时候的处理
				oneTradeChecked = false;
				toggleOneTrade();
			}
			if ( !editMode ) {
				// 设置默认的过期时间（三天后）
				long nowDate = System.currentTimeMillis()+259200000L;
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(nowDate);
				info.date = FormatUtils.formatDate(calendar);
				originalDate = info.date;			
				dateText.setText(info.date.substring(2));
			} else {
				// The stored date is split on "-" into year, month and day and compared field by
				// field with today. It is kept when it is today or later, and otherwise replaced
				// by the three-day default. For example, a date one day before today is replaced,
				// while today's date is kept.
				boolean isValid = false;
				if ( !TextUtils.isEmpty(info.date) ) {
					String dateSource = info.date;
					if ( TextUtils.isEmpty(dateSource) ) {
						isValid = true;
					} else {
						long nowDate = System.currentTimeMillis();
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(nowDate);
						int currentYear = calendar.get(Calendar.YEAR);
						int currentMonth = calendar.get(Calendar.MONTH) + 1;
						int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
						//分隔出年月日
						String[] items = dateSource.split("-");
						int selectYear = items.length > 0 ? Integer.valueOf(items[0]):-1;
						int selectMonth = items.length > 1 ? Integer.valueOf(items[1]):-1;
						int selectDay = items.length > 2 ? Integer.valueOf(items[2]):-1;
						if ( selectYear < currentYear ) { //不做任何操作
						} else if ( selectYear == currentYear ) {
							if ( selectMonth < currentMonth ) { //不做任何操作
							} else if ( selectMonth == currentMonth ) {
								if ( selectDay < currentDay ) { //不做任何操作
								} else if ( selectDay == currentDay ) {
									isValid = true;
								} else {
									isValid = true;
								}
							} else {
								isValid = true;
							}
						} else {
							isValid = true;
						}
					}
				}
				if ( isValid ) { //如果有效期未过，直接显示 
					dateText.setText(info.date.substring(2));
				} else { //如果过期强制为三天期间
					long nowDate = System.currentTimeMillis()+259200000L;
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(nowDate);
					info.date = FormatUtils.formatDate(calendar);
					originalDate = info.date;			
					dateText.setText(info.date.substring(2));
				}
				// originalDate is set after either branch, so handleExit compares against the date
				// now shown.
				originalDate = info.date;
			}
			// 填充内容
			goldInput.setText(""+info.gold);
			
			// Each filled text also gets its counter updated through applyLengthCounter, with the
			// same limits of 15, 500 and 1000.
			if ( !TextUtils.isEmpty(info.title) ) {
				titleEdit.setText(info.title);
				applyLengthCounter(info.title, 15, titleCountText);
			}
			if ( !TextUtils.isEmpty(info.describe) ) {
				describeEdit.setText(info.describe);
				applyLengthCounter(info.describe, 500, describeCountText);
			}
			if ( !TextUtils.isEmpty(info.encipheredMessage) ) {
				encipheredEdit.setText(info.encipheredMessage);
				applyLengthCounter(info.encipheredMessage, 1000, encipheredCountText);
			}
			if ( !TextUtils.isEmpty(info.cityName) ) {
				cityText.setText(info.cityName);
			}
			// Rebuilds keywords with a bar after each item, so [a, bb] becomes "a|bb|".
			if ( info.keywords.size() > 0 ) {
				keywords = "";
				for ( Object item : info.keywords ) {
					keywords+=item+"|";
				}
				refreshKeyWordsText();
			}
			// 加载图片
			if ( (info.encipheredImagePaths.size() > 0) || (info.describeImagePaths.size() > 0) ) {
				loadingText.setText("下载图片...");
				loadImages();
			} else { // 不存在需要加载的图片
				hideLoadFailed();
				completeButton.setClickable(true);
			}
		}
	}
	
	/**
	 * 加载描述和加密信息中的图片
	 */
	private void loadImages() {
		// 处理图片加密信息中的图片和描述性信息中的图片问题
		if ( info.describeImagePaths.size() > maxImageCount) {
			// Each list is cut to maxImageCount by removing from the end. For example, 8 paths
			// lose the last 2, which keeps indexes 0 to 5 for the six slots.
			int removeCount = info.describeImagePaths.size()-maxImageCount;
			for ( int i = 0; i < removeCount; i++ ) {
				info.describeImagePaths.remove(info.describeImagePaths.size()-1);
			}
		}
		if ( info.encipheredImagePaths.size() > maxImageCount ) {
			int removeCount = info.encipheredImagePaths.size()-maxImageCount;			
			for ( int i = 0; i < removeCount; i++ ) {
				info.encipheredImagePaths.remove(info.encipheredImagePaths.size()-1);
			}
		}
		// 获取所有需要显示的图片
		imageCount = info.describeImagePaths.size()+info.encipheredImagePaths.size();
		//显示加载的配置项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.loading_image)//空URI时显示的图片
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		//加载描述性的信息图片
		if ( info.describeImagePaths.size() > 0 ) {
			// The shared options show a placeholder for an empty URI, reset the view before
			// loading, cache on disk, subsample by an integer factor, decode as RGB_565 (2 bytes
			// per pixel instead of 4 for ARGB_8888) and fade in over 300 ms.
			if ( !describeImageLayout.isShown() ) {
				describeImageLayout.setVisibility(View.VISIBLE);
			}
			// Index i goes to slot i+1, and the slot is made visible before its load starts.
			for ( int i = 0; i < info.describeImagePaths.size(); i++ ) {
				ImageView show = null;
				switch ( i ) {
					case 0:
						describeImageOneLayout.setVisibility(View.VISIBLE);
						show = describeImageOne;
						break;
					case 1:
						describeImageTwoLayout.setVisibility(View.VISIBLE);
						show = describeImageTwo;
						break;
					case 2:
						describeImageThreeLayout.setVisibility(View.VISIBLE);
						show = describeImageThree;
						break;
					case 3:
						show = describeImageFour;
						describeImageFourLayout.setVisibility(View.VISIBLE);
						break;
					case 4:
						show = describeImageFive;
						describeImageFiveLayout.setVisibility(View.VISIBLE);
						break;
					case 5:
						show = describeImageSix;
						describeImageSixLayout.setVisibility(View.VISIBLE);
						break;
				}
				// Description images report to a PicListLoadingListener, and second-area images
				// report to a ThumbListLoadingListener.
				ImageLoader.getInstance().displayImage((String) info.describeImagePaths.get(i), 
						show, options, new PicListLoadingListener(this));
			}
		}
		// 加载加密信息的图片
		if ( info.encipheredImagePaths.size() > 0 ) {
			if ( !encipheredImageLayout.isShown() ) {
				encipheredImageLayout.setVisibility(View.VISIBLE);
			}
			for ( int i = 0; i < info.encipheredImagePaths.size(); i++ ) {
				ImageView show = null;
				switch ( i ) {
					case 0:
						encipheredImageOneLayout.setVisibility(View.VISIBLE);
						show = encipheredImageOne;
						break;
					case 1:
						encipheredImageTwoLayout.setVisibility(View.VISIBLE);
						show = encipheredImageTwo;
						break;
					case 2:
						encipheredImageThreeLayout.setVisibility(View.VISIBLE);
						show = encipheredImageThree;
						break;
					case 3:
						encipheredImageFourLayout.setVisibility(View.VISIBLE);
						show = encipheredImageFour;
						break;
					case 4:
						encipheredImageFiveLayout.setVisibility(View.VISIBLE);
						show = encipheredImageFive;
						break;
					case 5:
						encipheredImageSixLayout.setVisibility(View.VISIBLE);						
						show = encipheredImageSix;
						break;
				}
				ImageLoader.getInstance().displayImage((String) info.encipheredImagePaths.get(i), 
						show, options, new ThumbListLoadingListener(this));
			}
		}
	}
	
	/**
	 * 显示关键字操作的对话框
	 */
	private void showKeyWordsDialog() {
		// The dialog and its five fields are created on the first call only. The fields are filled
		// from keywords at that time, up to five items, and later calls show the same fields as
		// the user left them.
		if ( keyWordsDialog == null ) {
			keyWordsDialog = new Dialog(this,R.style.notitle_dialog);
			keyWordsDialog.setContentView(R.layout.information_publish_key_words_settings_dialog);
			keyWordOne = (EditText)keyWordsDialog.findViewById(R.id.information_publish_key_words_settings_dialog_key_one);
			keyWordTwo = (EditText)keyWordsDialog.findViewById(R.id.information_publish_key_words_settings_dialog_key_two);
			keyWordThree = (EditText)keyWordsDialog.findViewById(R.id.information_publish_key_words_settings_dialog_key_three);
			keyWordFour = (EditText)keyWordsDialog.findViewById(R.id.information_publish_key_words_settings_dialog_key_four);
			keyWordFive = (EditText)keyWordsDialog.findViewById(R.id.information_publish_key_words_settings_dialog_key_five);
			if ( !TextUtils.isEmpty(keywords) ) {
				String[] items = getKeywordArray();
				for ( int i = 0; i < items.length; i++ ) {
					String item = items[i];
					switch ( i ) {
						case 0:
							keyWordOne.setText(item);
							break;
						case 1:
							keyWordTwo.setText(item);
							break;
						case 2:
							keyWordThree.setText(item);
							break;
						case 3:
							keyWordFour.setText(item);
							break;
						case 4:
							keyWordFive.setText(item);
							break;
					}
				}
			}
			((Button)keyWordsDialog.findViewById(R.id.information_publish_key_words_settings_dialog_ok)).
			setOnClickListener(new KeywordSubmitClickListener(InformationPublishActivity.this));
			((Button)keyWordsDialog.findViewById(R.id.information_publish_key_words_settings_dialog_cancel)).
			setOnClickListener(new InformationPublishClickListener(InformationPublishActivity.this));
		}
		// show is skipped when the dialog is already visible, and a failure to show is only
		// logged.
		try {
			if ( !keyWordsDialog.isShowing() ) {
				keyWordsDialog.show();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭关键字操作的对话框
	 */
	void dismissKeyWordsDialog() {
		try {
			if ( (keyWordsDialog != null) && keyWordsDialog.isShowing() ) {
				keyWordsDialog.dismiss();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 隐藏关键字输入框的软键盘
	 */
	void hideKeyWordsKeyboard() {
		// keyWordOne to keyWordFive exist only after showKeyWordsDialog has built the dialog, so
		// this must be called after it.
		InputMethodManager inputManager = ((InputMethodManager)
			getSystemService(INPUT_METHOD_SERVICE)); 
		if ( inputManager.isActive() ) {
			inputManager.hideSoftInputFromWindow(keyWordOne.getWindowToken(), 0);
			inputManager.hideSoftInputFromWindow(keyWordTwo.getWindowToken(), 0);
			inputManager.hideSoftInputFromWindow(keyWordThree.getWindowToken(), 0);
			inputManager.hideSoftInputFromWindow(keyWordFour.getWindowToken(), 0);
			inputManager.hideSoftInputFromWindow(keyWordFive.getWindowToken(), 0);
		}
	}
	
	/**
	 * 刷新关键字的文本显示
	 */
	final void refreshKeyWordsText() {
		// Shows the count from getKeywordArray; for example, "a|bb|" gives 2. A null result shows
		// the add prompt.
		String[] items = getKeywordArray();
		if ( items == null ) {
			keyWordsText.setText("添加关键词");
		} else {
			keyWordsText.setText("关键词（"+items.length+"）");
		}
	}
	
	/**
	 * 获取当前关键字的列表数据
	 */
	private String[] getKeywordArray(){
		// split takes a regular expression, so the bar is escaped. Trailing empty parts are
		// dropped, but an empty part between two bars remains.
		return (!TextUtils.isEmpty(keywords)) ? keywords.split("\\|") : null;
 	}
	
	/**
	 * 切换一口价的标签显示
	 */
	private void toggleOneTrade() {
		// setCompoundDrawables draws with the drawable's own bounds, so setBounds to the minimum
		// size must come first or the icon gets zero size.
		if ( oneTradeChecked ) {
			Drawable img = getResources().getDrawable(R.drawable.publish_one_trade_default);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			oneTradeText.setCompoundDrawables(img, null, null, null);
			oneTradeChecked = false;
		} else {
			Drawable img = getResources().getDrawable(R.drawable.publish_one_trade_choose);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			oneTradeText.setCompoundDrawables(img, null, null, null);					
			oneTradeChecked = true;
		}
	}
	
	/**
	 * 清除编辑框的焦点
	 */
	void clearEditFocus() {
		// Turning off touch focus stops a later touch from refocusing the field; the click
		// handlers turn it on again. Only one area is cleared, and the description is checked
		// first.
		if ( describeEdit.isFocused() ) {
			describeEdit.setFocusableInTouchMode(false);
			describeEdit.clearFocus();
		} else if ( encipheredEdit.isFocused() ) {
			encipheredEdit.setFocusableInTouchMode(false);
			encipheredEdit.clearFocus();
		}
	}
	
	/**
	 * 隐藏一口价选项及其分隔线
	 */
	private void hideOneTradeLine() {
		// The separator is hidden together with the option, and only while the option is still
		// visible.
		if ( oneTradeText.getVisibility() == TextView.VISIBLE ) {
			oneTradeText.setVisibility(View.GONE);
			findViewById(R.id.information_publish_one_trade_line_img).setVisibility(View.GONE);
		}
	}
	
	@Override
	public final void onError(int code) {
		// Codes 9 and 85 are the load replies, and 6 and 86 are the submit and draft replies. Each
		// of these re-enables the complete button. Code -99 closes the screen after the switch.
		switch (code) {
			case 9:
			case 85:
				if ((infoId > 0) || editMode) {
					// 显示加载失败
					showLoadFailed();
				}
				completeButton.setClickable(true);
				break;
			case 6:
			case 86:				
				completeButton.setClickable(true);
				// 隐藏网络loading
				dismissNetLoading();
				break;
		}
		if ( code == -99 ) {
			finish();
		}
	}

	@Override
	public final void onSuccess(String result, int position) {
		// Each reply is a JSON object whose "state" is 0 on success. Positions 9 and 85 both parse
		// the record into info and fill the form, using different parsers. On failure, 9 shows the
		// failure view only when infoId is above 0, while 85 always shows it.
		AppLog.debug("InformationPublishActivity", "HTTP Result : " + result);
		try {
			JSONObject json = new JSONObject(result);
			switch (position) {
				case 9:						
					if ( json.getInt("state") == 0 ) { // 当加载信息成功的时候
						info = JsonParser.parseStallDetail(json);
						bindInfoToForm();
					} else {
						if ( infoId > 0 ) {
						// 显示加载失败
						showLoadFailed();
						}
						completeButton.setClickable(true);
					}
					break;
				case 85:	
					if ( json.getInt("state") == 0 ) {
						info = JsonParser.parseStallSummary(json);
						bindInfoToForm();
					} else {
						// 显示加载失败
						showLoadFailed();
						completeButton.setClickable(true);
					}
					break;
				case 6:			// 当提交的时候
					// 隐藏网络loading
					dismissNetLoading();
					// On a successful submit, edit mode first sets RESULT_OK. "msg" carries the
					// new id as text when present, and null or empty leaves 0. The next screen
					// gets the type, the type label in 【 】 followed by the title, the price and
					// that id.
					if ( json.getInt("state") == 0 ) { // 发布成功
						if ( editMode ) setResult(RESULT_OK);
						int id = 0;
						if ( !json.isNull("msg") ) {
							String temp = json.getString("msg");
							if ( !TextUtils.isEmpty(temp) ) {
								id = Integer.valueOf(temp);
							}
						}
						Intent success = new Intent(this, InformationPublishSuccessActivity.class);
						success.putExtra("type", info.type);
						String title = "【";
						if ( info.type == 1 ) {
							title+=getResources().getString(R.string.sell);
						} else if ( info.type == 2 ) {
							title+=getResources().getString(R.string.buy);
						} else if ( info.type == 3 ) {
							title+=getResources().getString(R.string.response_buy);
						}
						success.putExtra("info", title+"】"+info.title);
						success.putExtra("gold", info.gold);
						success.putExtra("id", id);
						startActivity(success);
						finish();
					} else {
						// 操作失败
						completeButton.setClickable(true);
						// A rejected submit shows the server's msg text and re-enables the button;
						// the loading dialog was already dismissed above.
						Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
					break;
				case 86:				
					dismissNetLoading();
					// A saved draft closes the screen with RESULT_OK; a failed one only shows a
					// toast and keeps the screen open.
					if ( json.getInt("state") == 0 ) {
						Toast.makeText(this, "草稿保存成功！", Toast.LENGTH_LONG).show();
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(this, "草稿保存失败！", Toast.LENGTH_LONG).show();
					}
					break;
			}
		} catch (JSONException e) {
			// A malformed reply undoes the pending state: the dialog is dismissed, the button is
			// enabled, and for a loaded record the failure view is shown.
			e.printStackTrace();
			// 隐藏网络loading
			dismissNetLoading();
			completeButton.setClickable(true);
			if ( (infoId > 0) || editMode ) {
				showLoadFailed();
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every finger lift takes focus away from the price field and stops touch focus on it,
		// which also runs the price focus-loss handling; onTouch restores focus during the
		// dispatch when the price field itself is touched. Exceptions from the normal dispatch are
		// swallowed, and false is returned whatever super returned.
		try {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				goldInput.setFocusableInTouchMode(false);
				goldInput.clearFocus();
			}
			super.dispatchTouchEvent(event);
		} catch (Exception e) {
			// 忽略事件分发中的异常
		} catch (Throwable e2) {
			// 忽略事件分发中的错误
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the startActivityForResult calls in onClick: 3 category, 4 city, 1
		// camera, 2 gallery, 5 image viewer.
		if (resultCode == RESULT_OK) {
			if ( requestCode == 3 ) {
				Bundle bundle = data.getExtras();
				// The category screen returns the type, class and subclass with their names. Type
				// 1 brings back the second text area and the fixed-price option, and any other
				// type hides both.
				infoType = bundle.getInt("leve_one");
				info.type = infoType;
				info.classId = bundle.getInt("leve_two");
				info.subclassId = bundle.getInt("leve_three");
				if ( infoType == 1 ) {
					classifyBottomText.setText(getResources().getString(R.string.sell));
					encipheredLayout.setVisibility(View.VISIBLE);		
					if ( oneTradeText.getVisibility() == TextView.GONE ) {
						oneTradeText.setVisibility(View.VISIBLE);
						findViewById(R.id.information_publish_one_trade_line_img).setVisibility(View.VISIBLE);
					}
				} else {
					classifyBottomText.setText(getResources().getString(R.string.buy));		
					encipheredLayout.setVisibility(View.GONE);
					// 隐藏一口价选项
					hideOneTradeLine();
				}
				info.className = bundle.getString("leve_two_name");
				info.subclassName = bundle.getString("leve_three_name");
				classifyText.setText(info.subclassName);				
				if ( infoType != 2 ) {
					setLayout.setBackgroundResource(R.drawable.bg_list_default);
				} else {
					setLayout.setBackgroundResource(R.drawable.list_buy);
				}
			} else if ( requestCode == 4 ) {
				// 当启动城市的回调的时候
				cityText.setText(data.getExtras().getString("city_name"));
				info.cityId = data.getExtras().getInt("city_id");
			} else if (requestCode == 1) {			
				// The camera path was appended before the camera started, so the newest path in
				// the current list is the photo file. If decoding fails, the path stays in the
				// list but no thumbnail is shown.
				String path = "";
				// 通过拍照来添加图片
				if ( encipheredMode ) {
					if ( encipheredImagePaths.size() > 0 )
						path = (String) encipheredImagePaths.get(encipheredImagePaths.size()-1);							
				} else {
					if ( info.describeImagePaths.size() > 0 )
						path = (String) info.describeImagePaths.get(info.describeImagePaths.size()-1);						
				}
				Bitmap bMap = ImageUtil.decodeSampledFile(path);
				if (bMap != null) {					
					Drawable bg = ImageUtil.toDrawable(bMap);
					if ( encipheredMode ) {
						showEncipheredThumbnail(bg); // 显示加密信息图片
					} else { // 显示描述性信息
						showDescribeThumbnail(bg);
					}
				}
			} else if (requestCode == 2) {	
				Uri selectedImage = data.getData();
				String picturePath = "";
				// 文件路径形式的URI
				if ( selectedImage.toString().contains("file://") ) {
					picturePath = selectedImage.toString().substring(7);
				} else {
					// 使用系统浏览的文件路径
					Cursor cursor = getContentResolver().query(selectedImage,
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor == null) {
						Toast.makeText(InformationPublishActivity.this, "无法获取到您选择的图片，请使用系统默认的图片浏览器选择！", Toast.LENGTH_LONG).show();
						return;
					}
					try {
						if (cursor.moveToFirst()) {
							picturePath = cursor.getString(
									cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
						}
					} finally {
						cursor.close();
					}
					if (TextUtils.isEmpty(picturePath)) {
						Toast.makeText(InformationPublishActivity.this, "无法获取到您选择的图片，请使用系统默认的图片浏览器选择！", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// The path is added before the thumbnail is shown because the show methods pick
				// the slot from the list size.
				if ( encipheredMode ) {
					encipheredImagePaths.add(picturePath);
				} else {
					info.describeImagePaths.add(picturePath);
				}
				Bitmap bMap = ImageUtil.decodeSampledFile(picturePath);
				if (bMap != null) {					
					Drawable bg = ImageUtil.toDrawable(bMap);
					if ( encipheredMode ) {
						showEncipheredThumbnail(bg); // 显示加密信息图片
					} else {
						showDescribeThumbnail(bg);
					}
				}
			} else if ( requestCode == 5 ) {
				// The viewer returns delete_state, the 1-based location and the fee flag that
				// onClick put in; the flag picks which list to remove from.
				if ( data.getExtras().getBoolean("delete_state") ) { // 当删除的时候
					int location = data.getExtras().getInt("location");
					if ( data.getExtras().getBoolean("fee") ) { // 加密信息
						removeEncipheredImage(location);
					} else { // 描述信息
						removeDescribeImage(location);
					}
				}				
			}
		} else if ( resultCode == RESULT_CANCELED ) {
			// A cancelled camera leaves no photo, so the path appended before launch is taken off
			// again.
			if ( requestCode == 1 ) {	
				// 删除图片
				if ( encipheredMode ) {
					if ( encipheredImagePaths.size() > 0 )
						encipheredImagePaths.remove(encipheredImagePaths.size()-1);							
				} else {
					if ( info.describeImagePaths.size() > 0 )					
						info.describeImagePaths.remove(info.describeImagePaths.size()-1);						
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from the form, the image popup and the loading view all arrive here and are told
		// apart by view id.
		switch (v.getId()) {
			case R.id.information_publish_title_back_button: // 当点击返回按钮的时候
				StatService.onEvent(this, "ads_back_click", "发布页 - 后退次数", 1);
				handleExit();
				break;
			case R.id.information_publish_title_complete_button: // 当点击完成按钮的时候
				// The button is disabled when submitInfo returns true, so it cannot resend while
				// the request runs.
				completeButton.setClickable(!submitInfo());
				break;
			case R.id.information_publish_gold_layout:
                goldInput.setFocusableInTouchMode(true);
                goldInput.requestFocus();
				break;
			case R.id.information_publish_choose_classify_layout: // 当要选择分类的时候
				// 清除编辑焦点
				clearEditFocus();
				// The category screen receives the current type, class and subclass and answers
				// under request 3.
				Intent activity = new Intent(this,InformationPublishClassifyActivity.class);
				activity.putExtra("type", infoType);
				activity.putExtra("class", info.classId);
				activity.putExtra("subclass", info.subclassId);
				startActivityForResult(activity, 3);
				break;
			case R.id.information_publish_choose_date_layout: // 当选择有效期的时候
				clearEditFocus();
				// The date dialog is built once with the default year range and reused afterwards.
				if ( dateDialog == null ) {
					dateDialog = new DateTimeDialogBuilder(this)
					.setSureButton("确定", new ValidityDateClickListener(this))
					.setCancelText("取消")
					.setDefaultYearRange().create();
				}
				dateDialog.show();
				break;
			case R.id.information_publish_title_edit: // 当编辑标题的时候
				titleEdit.setFocusableInTouchMode(true);
	            titleEdit.requestFocus();
				break;
			case R.id.information_publish_title_inputnumber_text: // 当点击标题提示文本的时候
				showCleanDialog(R.id.information_publish_title_inputnumber_text);
				break;
			case R.id.information_publish_describe_edit: // 当点击描述信息文本框
                describeEdit.setFocusableInTouchMode(true);
                describeEdit.requestFocus();
				break;
			case R.id.information_publish_describe_picture_btn: // 当要添加图片的时候
				encipheredMode = false;						
				hideKeyboard();
				showImagePicker();
				break;
			case R.id.information_publish_describe_number_text: {// 当点击描述信息的提示文本的时候
				// 弹出窗口准备清除
				showCleanDialog(R.id.information_publish_describe_number_text);
				break;
			}
			case R.id.information_publish_describe_message_insert_image_one: // 描述信息图片1
				// Each description slot opens the image viewer with that slot's path, fee false,
				// the 1-based location and request 5, so a delete made there reaches
				// removeDescribeImage.
				Intent describeImageOneIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				describeImageOneIntent.putExtra("path", (String) info.describeImagePaths.get(0));
				describeImageOneIntent.putExtra("fee", false);
				describeImageOneIntent.putExtra("location", 1);
				startActivityForResult(describeImageOneIntent, 5);
				break;
			case R.id.information_publish_describe_message_insert_image_one_delete: // 描述信息图片1删除
				removeDescribeImage(1);
				break;
			case R.id.information_publish_describe_message_insert_image_two: // 描述信息图片2
				Intent describeImageTwoIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				describeImageTwoIntent.putExtra("path", (String) info.describeImagePaths.get(1));
				describeImageTwoIntent.putExtra("fee", false);
				describeImageTwoIntent.putExtra("location", 2);
				startActivityForResult(describeImageTwoIntent, 5);
				break;
			case R.id.information_publish_describe_message_insert_image_two_delete: // 描述信息图片2删除
				removeDescribeImage(2);
				break;
			case R.id.information_publish_describe_message_insert_image_three: // 描述信息图片3
				Intent describeImageThreeIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				describeImageThreeIntent.putExtra("path", (String) info.describeImagePaths.get(2));
				describeImageThreeIntent.putExtra("fee", false);
				describeImageThreeIntent.putExtra("location", 3);
				startActivityForResult(describeImageThreeIntent, 5);
				break;
			case R.id.information_publish_describe_message_insert_image_three_delete: // 描述信息图片3删除
				removeDescribeImage(3);
				break;
			case R.id.information_publish_describe_message_insert_image_four: // 描述信息图片4
				Intent describeImageFourIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				describeImageFourIntent.putExtra("path", (String) info.describeImagePaths.get(3));
				describeImageFourIntent.putExtra("fee", false);
				describeImageFourIntent.putExtra("location", 4);
				startActivityForResult(describeImageFourIntent, 5);
				break;
			case R.id.information_publish_describe_message_insert_image_four_delete: // 描述信息图片4删除
				removeDescribeImage(4);
				break;
			case R.id.information_publish_describe_message_insert_image_five: // 描述信息图片5
				Intent describeImageFiveIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				describeImageFiveIntent.putExtra("path", (String) info.describeImagePaths.get(4));
				describeImageFiveIntent.putExtra("fee", false);
				describeImageFiveIntent.putExtra("location", 5);
				startActivityForResult(describeImageFiveIntent, 5);
				break;
			case R.id.information_publish_describe_message_insert_image_five_delete: // 描述信息图片5删除
				removeDescribeImage(5);
				break;
			case R.id.information_publish_describe_message_insert_image_six: // 描述信息图片6
				Intent describeImageSixIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				describeImageSixIntent.putExtra("path", (String) info.describeImagePaths.get(5));
				describeImageSixIntent.putExtra("fee", false);
				describeImageSixIntent.putExtra("location", 6);
				startActivityForResult(describeImageSixIntent, 5);
				break;
			case R.id.information_publish_describe_message_insert_image_six_delete: // 描述信息图片6删除
				removeDescribeImage(6);
				break;
			case R.id.information_publish_enciphered_message: // 当点击输入加密信息框的时候
				encipheredEdit.setFocusableInTouchMode(true);
	            encipheredEdit.requestFocus();
				break;
			case R.id.information_publish_picture_btn: // 当要添加图片的时候
				encipheredMode = true;						
				hideKeyboard();
				showImagePicker();
				break;
			case R.id.information_publish_enciphered_message_number_text: {// 当点击加密信息的提示文本的时候
				// 弹出窗口准备清除
				showCleanDialog(R.id.information_publish_enciphered_message_number_text);
				break;
			}
			case R.id.information_publish_enciphered_message_insert_image_one: // 加密信息图片1
				// Second-area slots pass fee true, so a delete in the viewer reaches
				// removeEncipheredImage.
				Intent encipheredImageOneIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				encipheredImageOneIntent.putExtra("path", (String) encipheredImagePaths.get(0));
				encipheredImageOneIntent.putExtra("fee", true);
				encipheredImageOneIntent.putExtra("location", 1);
				startActivityForResult(encipheredImageOneIntent, 5);
				break;
			case R.id.information_publish_enciphered_message_insert_image_one_delete: // 加密信息图片1删除
				removeEncipheredImage(1);
				break;
			case R.id.information_publish_enciphered_message_insert_image_two: // 加密信息图片2
				Intent encipheredImageTwoIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				encipheredImageTwoIntent.putExtra("path", (String) encipheredImagePaths.get(1));
				encipheredImageTwoIntent.putExtra("fee", true);
				encipheredImageTwoIntent.putExtra("location", 2);
				startActivityForResult(encipheredImageTwoIntent, 5);
				break;
			case R.id.information_publish_enciphered_message_insert_image_two_delete: // 加密信息图片2删除
				removeEncipheredImage(2);
				break;
			case R.id.information_publish_enciphered_message_insert_image_three: // 加密信息图片3
				Intent encipheredImageThreeIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				encipheredImageThreeIntent.putExtra("path", (String) encipheredImagePaths.get(2));
				encipheredImageThreeIntent.putExtra("fee", true);
				encipheredImageThreeIntent.putExtra("location", 3);
				startActivityForResult(encipheredImageThreeIntent, 5);
				break;
			case R.id.information_publish_enciphered_message_insert_image_three_delete: // 加密信息图片3删除
				removeEncipheredImage(3);
				break;
			case R.id.information_publish_enciphered_message_insert_image_four: // 加密信息图片4
				Intent encipheredImageFourIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				encipheredImageFourIntent.putExtra("path", (String) encipheredImagePaths.get(3));
				encipheredImageFourIntent.putExtra("fee", true);
				encipheredImageFourIntent.putExtra("location", 4);
				startActivityForResult(encipheredImageFourIntent, 5);
				break;
			case R.id.information_publish_enciphered_message_insert_image_four_delete: // 加密信息图片4删除
				removeEncipheredImage(4);
				break;
			case R.id.information_publish_enciphered_message_insert_image_five: // 加密信息图片5
				Intent encipheredImageFiveIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				encipheredImageFiveIntent.putExtra("path", (String) encipheredImagePaths.get(4));
				encipheredImageFiveIntent.putExtra("fee", true);
				encipheredImageFiveIntent.putExtra("location", 5);
				startActivityForResult(encipheredImageFiveIntent, 5);
				break;
			case R.id.information_publish_enciphered_message_insert_image_five_delete: // 加密信息图片5删除
				removeEncipheredImage(5);
				break;
			case R.id.information_publish_enciphered_message_insert_image_six: // 加密信息图片6
				Intent encipheredImageSixIntent = new Intent(InformationPublishActivity.this, ImageShowActivity.class);
				encipheredImageSixIntent.putExtra("path", (String) encipheredImagePaths.get(5));
				encipheredImageSixIntent.putExtra("fee", true);
				encipheredImageSixIntent.putExtra("location", 6);
				startActivityForResult(encipheredImageSixIntent, 5);
				break;
			case R.id.information_publish_enciphered_message_insert_image_six_delete: // 加密信息图片6删除
				removeEncipheredImage(6);
				break;
			case R.id.information_publish_city: {
				clearEditFocus();
				Intent intent = new Intent(this,ChangeCityActivity.class);
				startActivityForResult(intent, 4);
			}
				break;
			case R.id.information_publish_add_key_text: {
				clearEditFocus();
				showKeyWordsDialog();
			}
				break;
			case R.id.information_publish_one_trade_text: { // 一口价
				toggleOneTrade();
			}
				break;
			case R.id.loading_view_refresh_btn: { // 刷新按钮被点击的时候
				// The refresh button reloads by infoId, through startDetailTmpAlt in edit mode and
				// startDetailTmp otherwise, with this activity taking the reply.
				if ( editMode ) { // 编辑模式
					services.startDetailTmpAlt(this, InformationPublishActivity.this, infoId);		
				} else { // 非编辑模式
					services.startDetailTmp(this, InformationPublishActivity.this, infoId);				
				}
			}
				break;
		
		// 操作图片点击事件
		case R.id.use_camera: // 当要使用数码相机拍照的时候
			// 关闭显示
			photoPopup.dismiss();
			//对总图片数量进行判断
			if ( encipheredMode ) { //加密信息中添加
				// The popup closes first; a list already holding maxImageCount (6) paths ends the
				// case with a toast.
				if ( encipheredImagePaths.size() >= maxImageCount ) {
					Toast.makeText(this, "最多可以添加"+maxImageCount+"张图片！", 
							Toast.LENGTH_LONG).show();
					break;
				}
			} else { //描述信息中添加
				if ( info.describeImagePaths.size() >= maxImageCount ) {
					Toast.makeText(this, "最多可以添加"+maxImageCount+"张图片！", 
							Toast.LENGTH_LONG).show();
					break;
				}
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the current time to the second plus ".jpg", in a folder on external
			// storage that is created if missing.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String path = Environment.getExternalStorageDirectory().toString()+ "/CONSDCGMPIC/";
			String imageName = dateFormat.format(new Date()) + ".jpg";//以当前时间为文件名
			File cameraFile = null; // 用户保存该相机文件
			File cameraFileDir = new File(path);
			if (!cameraFileDir.exists()) {
			        cameraFileDir.mkdirs();
			}
			cameraFile = new File(path, imageName);//存放照片的文件
			path = path+imageName;
			// 添加路径
			if ( encipheredMode ) {
				// The path joins the list before the camera runs. onActivityResult decodes it on
				// success under request 1 and removes it on cancel.
				encipheredImagePaths.add(path);
			} else {
				info.describeImagePaths.add(path);
			}
			// EXTRA_OUTPUT makes the camera write the picture to that file, which is why the
			// result handler reads the stored path instead of the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, 1);
			break;
		case R.id.photo_album_selector: // 当要使用手机文件来选择图片
			//对总图片数量进行判断
			if ( encipheredMode ) { //加密信息中添加
				// Unlike the camera case, the limit is checked before the popup closes, so the
				// popup stays open when the list is full.
				if ( encipheredImagePaths.size() >= maxImageCount ) {
					Toast.makeText(this, "最多可以添加"+maxImageCount+"张图片！", 
							Toast.LENGTH_LONG).show();
					break;
				}
			} else { //描述信息中添加
				if ( info.describeImagePaths.size() >= maxImageCount ) {
					Toast.makeText(this, "最多可以添加"+maxImageCount+"张图片！", 
							Toast.LENGTH_LONG).show();
					break;
				}
			}
			// 关闭显示
			photoPopup.dismiss();
			Intent photoAlbumIntent = new Intent();
			photoAlbumIntent.setType("image/*");
			photoAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(photoAlbumIntent,2);
			break;
		case R.id.cancel_camera: // 取消操作
			photoPopup.dismiss();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Looks up every view and wires the listeners and counters, then picks the mode from the
		// info_type extra, which defaults to 1. Types 3, 5 and 6 throw IllegalStateException when
		// their required extra is missing.
		super.onCreate(savedInstanceState);
        setContentView(R.layout.information_publish_view);
        // 发布界面的滚动视图
        scrollView = (ScrollView)findViewById(R.id.information_publish_view_scrollview);
        mainLayout = (LinearLayout)findViewById(R.id.information_publish_main_view);
        completeButton = (Button)findViewById(R.id.information_publish_title_complete_button);
        backButton = (Button)findViewById(R.id.information_publish_title_back_button);
        titleText = (TextView)findViewById(R.id.information_publish_title_name);
        goldInput = (EditText)findViewById(R.id.information_publish_gold_input);
        classifyLayout = (LinearLayout)findViewById(R.id.information_publish_choose_classify_layout);
        classifyText = (TextView)findViewById(R.id.information_publish_choose_classify_text);
        dateLayout = (LinearLayout)findViewById(R.id.information_publish_choose_date_layout);
        dateText = (TextView)findViewById(R.id.information_publish_choose_date_text);
        dateDesText = (TextView)findViewById(R.id.information_publish_choose_date_des_text);
        setLayout = (LinearLayout)findViewById(R.id.information_publish_set_layout);
        titleEdit = (EditText)findViewById(R.id.information_publish_title_edit);
        titleCountLayout = (RelativeLayout)findViewById(R.id.information_publish_title_inputnumber_layout);
        titleCountText = (TextView)findViewById(R.id.information_publish_title_inputnumber_text);
        describeEdit = (EditText)findViewById(R.id.information_publish_describe_edit);
        describeCountText = (TextView)findViewById(R.id.information_publish_describe_number_text);
        encipheredEdit = (EditText)findViewById(R.id.information_publish_enciphered_message);
        encipheredImageLayout = (LinearLayout)findViewById(R.id.information_publish_enciphered_message_insert_image_layout);
        encipheredLayout = (RelativeLayout)findViewById(R.id.information_publish_enciphered_message_layout);
        encipheredImageOne = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_one);
        encipheredImageTwo = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_two);
        encipheredImageThree = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_three);
        encipheredImageFour = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_four);
        encipheredImageFive = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_five);
        encipheredImageSix = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_six);
        encipheredImageOneLayout = (RelativeLayout)findViewById(R.id.information_publish_enciphered_message_insert_image_one_layout);
        encipheredImageTwoLayout = (RelativeLayout)findViewById(R.id.information_publish_enciphered_message_insert_image_two_layout);
        encipheredImageThreeLayout = (RelativeLayout)findViewById(R.id.information_publish_enciphered_message_insert_image_three_layout);
        encipheredImageFourLayout = (RelativeLayout)findViewById(R.id.information_publish_enciphered_message_insert_image_four_layout);
        encipheredImageFiveLayout = (RelativeLayout)findViewById(R.id.information_publish_enciphered_message_insert_image_five_layout);
        encipheredImageSixLayout = (RelativeLayout)findViewById(R.id.information_publish_enciphered_message_insert_image_six_layout);
        encipheredImageOneDelete = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_one_delete);
        encipheredImageTwoDelete = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_two_delete);
        encipheredImageThreeDelete = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_three_delete);
        encipheredImageFourDelete = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_four_delete);
        encipheredImageFiveDelete = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_five_delete);
        encipheredImageSixDelete = (ImageView)findViewById(R.id.information_publish_enciphered_message_insert_image_six_delete);
        classifyBottomText = (TextView)findViewById(R.id.information_publish_choose_classify_bottom_text);
        encipheredCountText = (TextView)findViewById(R.id.information_publish_enciphered_message_number_text);
        cityText = (TextView)findViewById(R.id.information_publish_city);
        encipheredPictureBtn = (ImageButton)findViewById(R.id.information_publish_picture_btn);
        goldLayout = (LinearLayout)findViewById(R.id.information_publish_gold_layout);
        describePictureBtn = (ImageButton)findViewById(R.id.information_publish_describe_picture_btn);
        describeImageLayout = (LinearLayout)findViewById(R.id.information_publish_describe_message_insert_image_layout);
        describeImageOne = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_one);
        describeImageTwo = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_two);
        describeImageThree = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_three);
        describeImageFour = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_four);
        describeImageFive = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_five);
        describeImageSix = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_six);
        describeImageOneLayout = (RelativeLayout)findViewById(R.id.information_publish_describe_message_insert_image_one_layout);
        describeImageTwoLayout = (RelativeLayout)findViewById(R.id.information_publish_describe_message_insert_image_two_layout);
        describeImageThreeLayout = (RelativeLayout)findViewById(R.id.information_publish_describe_message_insert_image_three_layout);
        describeImageFourLayout = (RelativeLayout)findViewById(R.id.information_publish_describe_message_insert_image_four_layout);
        describeImageFiveLayout = (RelativeLayout)findViewById(R.id.information_publish_describe_message_insert_image_five_layout);
        describeImageSixLayout = (RelativeLayout)findViewById(R.id.information_publish_describe_message_insert_image_six_layout);
        describeImageOneDelete = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_one_delete);
        describeImageTwoDelete = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_two_delete);
        describeImageThreeDelete = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_three_delete);
        describeImageFourDelete = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_four_delete);
        describeImageFiveDelete = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_five_delete);
        describeImageSixDelete = (ImageView)findViewById(R.id.information_publish_describe_message_insert_image_six_delete);
        keyWordsText = (TextView)findViewById(R.id.information_publish_add_key_text);
        oneTradeText = (TextView)findViewById(R.id.information_publish_one_trade_text);
        // 为关键字导入添加监听器
        keyWordsText.setOnClickListener(this);
        // 添加一口价的监视器
        oneTradeText.setOnClickListener(this);
        // 为城市添加监听器
        cityText.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        titleCountText.setOnClickListener(this);
        describeCountText.setOnClickListener(this);
        encipheredCountText.setOnClickListener(this);
        encipheredPictureBtn.setOnClickListener(this);		
        // 为标签图片添加点击监听器
        encipheredImageOne.setOnClickListener(this);
        encipheredImageTwo.setOnClickListener(this);
        encipheredImageThree.setOnClickListener(this);
        encipheredImageFour.setOnClickListener(this);
        encipheredImageFive.setOnClickListener(this);
        encipheredImageSix.setOnClickListener(this);
        // 为标签处理选项添加监听器
        encipheredImageOneDelete.setOnClickListener(this);
        encipheredImageTwoDelete.setOnClickListener(this);
        encipheredImageThreeDelete.setOnClickListener(this);
        encipheredImageFourDelete.setOnClickListener(this);
        encipheredImageFiveDelete.setOnClickListener(this);
        encipheredImageSixDelete.setOnClickListener(this);
		// 描述性图片按钮的监听器
        describePictureBtn.setOnClickListener(this);
        describePictureBtn.setOnClickListener(this);		
        // 为标签图片添加点击监听器
        describeImageOne.setOnClickListener(this);
        describeImageTwo.setOnClickListener(this);
        describeImageThree.setOnClickListener(this);
        describeImageFour.setOnClickListener(this);
        describeImageFive.setOnClickListener(this);
        describeImageSix.setOnClickListener(this);
        // 为标签处理选项添加监听器
        describeImageOneDelete.setOnClickListener(this);
        describeImageTwoDelete.setOnClickListener(this);
        describeImageThreeDelete.setOnClickListener(this);
        describeImageFourDelete.setOnClickListener(this);
        describeImageFiveDelete.setOnClickListener(this);
        describeImageSixDelete.setOnClickListener(this);
        goldInput.setOnTouchListener(this);
        goldInput.setOnFocusChangeListener(this);
        titleEdit.setOnTouchListener(this);
        titleEdit.setOnFocusChangeListener(this);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setOnClickListener(this);
        describeEdit.setOnTouchListener(this);
        describeEdit.setOnFocusChangeListener(this);
        describeEdit.addTextChangedListener(describeWatcher);
        describeEdit.setOnClickListener(this);
        encipheredEdit.setOnTouchListener(this);
        encipheredEdit.setOnFocusChangeListener(this);
        encipheredEdit.addTextChangedListener(encipheredWatcher);
        encipheredEdit.setOnClickListener(this);
        // Focus goes to the title text view so that no input field holds focus when the screen
        // opens.
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
		goldLayout.setOnClickListener(this);
        // The counters start at the full limits of 15, 500 and 1000.
        titleCountText.setText(String.format(
				getResources().getString(R.string.information_publish_text_length_text),
				15));
        describeCountText.setText(String.format(
				getResources().getString(R.string.information_publish_text_length_text),
				500));
        encipheredCountText.setText(String.format(
				getResources().getString(R.string.information_publish_text_length_text),
				1000));
        // 获取数据并设置文本
        Bundle data = getIntent().getExtras();
        if ( (data != null) && data.containsKey("info_type") ) {
        	infoType = data.getInt("info_type");
        } else {
        	infoType = 1;
        }
        // Type 3 takes info from the "info" extra and reshapes it: type 3, a new empty description
        // image list, an empty description, the title prefixed with "回应求购：", and the city id and
        // name from AppState.
        if ( infoType == 3 ) {
        	if ( (data == null) || !data.containsKey("info") ) {
        		throw new IllegalStateException("需要设置回应求购的详细信息");
        	} else { // 设置相关的详细信息到当前的操作对象中
        		// 获取传过来的数据
        		info = (InformationDetail)data.getSerializable("info");
        		info.type = 3;
        		info.selectionIndex = -1;
        		classifyText.setText(getResources().getString(R.string.response_buy));
        		info.cityId = AppState.sortMode;
        		info.describeImagePaths = new ArrayList<String>();
        		info.title = "回应求购："+info.title;
        		info.describe = "";
        		cityText.setText(AppState.city);
            	if ( !TextUtils.isEmpty(info.title) )
            		titleText.setText(info.title);
        	}
        } else if ( infoType == 5 ) { // 当为编辑模式的时候
        	// Types 5 and 6 both load by info_id, but only type 5 sets editMode; info stays null
        	// until onSuccess fills it.
        	if ( (data == null) || !data.containsKey("info_id") ) {
        		throw new IllegalStateException("需要设置信息ID");
        	} else {
        		editMode = true;        		
        		// 显示正在加载
        		showLoadingView();
        		// 获取信息ID
        		infoId = data.getInt("info_id");
        		// 绑定服务
            	bindCaldedorService();
            	// 禁用完成按钮
            	completeButton.setClickable(false);
        	}
        } else if (infoType == 6) {
        	if ( (data == null) || !data.containsKey("info_id") ) {
        		throw new IllegalStateException("需要设置信息ID");
        	} else {
        		// 显示正在加载
        		showLoadingView();
        		// 获取信息ID
        		infoId = data.getInt("info_id");
        		// 绑定服务
            	bindCaldedorService();
            	// 禁用完成按钮
            	completeButton.setClickable(false);
        	}
        }  else {
        	// Any other type, including the default 1, starts with a new InformationDetail of that
        	// type and the current city from AppState.
        	info = new InformationDetail();
            info.type = infoType;
            info.cityId = AppState.sortMode;
            cityText.setText(AppState.city);
        }
        // Date and background are set here only for the modes whose info already exists; types 5
        // and 6 get them in bindInfoToForm. The default date is written only when info has none.
        if ( (infoType != 6) && (infoType != 5) ) {
	        // 进行微币显示
	        if ( infoType != 2 ) {
	        	setLayout.setBackgroundResource(R.drawable.bg_list_default);
	        } else {
	        	setLayout.setBackgroundResource(R.drawable.list_buy);
	        }
	        int type = infoType;
	        if ( TextUtils.isEmpty(info.date) ) {
		        // 设置默认的过期时间（三天后）
		        long nowDate = System.currentTimeMillis()+259200000L;
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(nowDate);
				info.date = FormatUtils.formatDate(calendar);
				originalDate = info.date;
				dateText.setText(info.date.substring(2));
	        }
        }
        // A full set of the five leve_ extras overrides the type and category, the same way the
        // category result does in onActivityResult, but without touching the fixed-price option.
        if ((data != null) && ((data.containsKey("leve_one")) &&
        	(data.containsKey("leve_two")) && (data.containsKey("leve_three"))) && 
        	((data.containsKey("leve_two_name")) && (data.containsKey("leve_three_name")))) {
        	infoType = data.getInt("leve_one");
        	info.type = infoType;
        	info.classId = data.getInt("leve_two");
        	info.subclassId = data.getInt("leve_three");
        	if ( infoType == 1 ) {
        		classifyBottomText.setText(getResources().getString(R.string.sell));
        		encipheredLayout.setVisibility(View.VISIBLE);
        	} else {
        		classifyBottomText.setText(getResources().getString(R.string.buy));
        		encipheredLayout.setVisibility(View.GONE);
        	}
            info.className = data.getString("leve_two_name");
            info.subclassName = data.getString("leve_three_name");
            classifyText.setText(info.subclassName);           	
            if ( infoType != 2 ) {
            	setLayout.setBackgroundResource(R.drawable.bg_list_default);
            } else {
            	setLayout.setBackgroundResource(R.drawable.list_buy);
            }
        }
        // 处理区域的显示情况
        applyModeVisibility();
	}
	
	/**
	 * 微币输入框的值。不是整数的文字，如超出int范围的数字，算作0
	 */
	private int goldValue() {
		// For example, "12" gives 12, and both "" and "abc" give 0.
		try {
			return Integer.valueOf(goldInput.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the edit modes bind the service, and they may leave before it connects. For a
		// connection that is not bound unbindService throws IllegalArgumentException.
		try {
			unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
			// 没有绑定服务
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Updates counters, picture buttons, hints and the title row as focus moves between the
		// four fields.
		switch (v.getId()) {
			case R.id.information_publish_title_edit: {	
				// When the title loses focus, the description hint depends on which texts are
				// empty, and with both empty the title row collapses too. The description's
				// picture button and counter are hidden here as well.
				if ( hasFocus ) {
					// 显示标题提示
		        	titleCountText.setVisibility(View.VISIBLE);
				} else { 
					// 隐藏标题提示
					titleCountText.setVisibility(View.GONE);
					// 在标题隐藏的时候，检查一下描述的text是否为空，如果为空则启用相应的提示文字
					if ( TextUtils.isEmpty(describeEdit.getText().toString()) ) {
						describeEdit.setHint(getResources().getString(
								R.string.information_publish_the_first_free_hint_only_describe_text));
						// 如果标题也没有描述，那么启用普通的文字提示
						if ( TextUtils.isEmpty(titleEdit.getText().toString()) ) {
							describeEdit.setHint(getResources().getString(
									R.string.information_publish_the_first_free_hint_text));
							// 隐藏整个标题栏
							titleCountLayout.setVisibility(View.GONE);
						}
					}					
					// 隐藏描述的选择按钮
					describePictureBtn.setVisibility(View.GONE);
					describeCountText.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.information_publish_describe_edit:  {
				if ( hasFocus ) {
					// 设置免费描述的提示文字
					if ( TextUtils.isEmpty(describeEdit.getText().toString()) ) {
						// The hint comes from the SharedPreferences file "public_free_hint", key
						// "free_content", when that is set, and from resources otherwise; it is
						// set only while the field is empty.
						SharedPreferences sp = getSharedPreferences("public_free_hint", Context.MODE_PRIVATE);
						String content = sp.getString("free_content", "");
						if (TextUtils.isEmpty(content)) {
							describeEdit.setHint(getResources().getString(
							R.string.information_publish_information_description_defualt_text));
						} else {
							describeEdit.setHint("此处填写免费描述内容\r\n"+"\r\n"+"\r\n"+content);
						}
					}
					// 显示标题框
					if ( (titleCountLayout.getVisibility() == View.GONE) &&
							(titleCountLayout.getTag() == null) ) {
						titleCountLayout.setVisibility(View.VISIBLE);
					}
		        	// 短暂延时后处理焦点切换
		        	new Handler().postDelayed(new FocusSwitchRunnable(InformationPublishActivity.this), 100);
		        	// 显示图片选择
		        	describePictureBtn.setVisibility(View.VISIBLE);
		        	describeCountText.setVisibility(View.VISIBLE);
		        	scrollToViewDelayed(scrollView, findViewById(R.id.information_publish_describe_all_layout));
				} else {
					describePictureBtn.setVisibility(View.GONE);
					describeCountText.setVisibility(View.GONE);
					// 不需要进行焦点转换的
					if ( skipDescribeFocus ) {
						skipDescribeFocus = false; // 重置该标记
						return;
					}
					// 在描述框隐藏的时候，检查一下标题的text是否为空，如果为空则启用相应的提示文字
					if ( TextUtils.isEmpty(describeEdit.getText().toString()) ) {
						describeEdit.setHint(getResources().getString(
								R.string.information_publish_the_first_free_hint_only_describe_text));
						// 如果标题也没有描述，那么启用普通的文字提示
						if ( TextUtils.isEmpty(titleEdit.getText().toString()) && !describeHintSkipped ) {
							// 所有的提示都需要再次隐藏
							titleCountLayout.setVisibility(View.GONE);
							describeEdit.setHint(getResources().getString(
									R.string.information_publish_the_first_free_hint_text));
						}
					}
				}
				break;
			}
			case R.id.information_publish_enciphered_message: {
				if ( hasFocus ) {
					// 设置付费描述的提示文字
					if ( TextUtils.isEmpty(encipheredEdit.getText().toString()) ) {
						// Same hint rule for the second text area, using "public_pay_hint" and the
						// key "pay_content".
						SharedPreferences sp = getSharedPreferences("public_pay_hint", Context.MODE_PRIVATE);
						String content = sp.getString("pay_content", "");
						if (TextUtils.isEmpty(content)) {
							encipheredEdit.setHint(getResources().getString(
							R.string.information_publish_information_enciphered_message_defualt_text));
						} else {
							encipheredEdit.setHint("此处填写内容需他人购买后可见  "+"\r\n"+"\r\n"+"\r\n"+"\r\n"+content);
						}
					}
					// 显示图片选择
					encipheredPictureBtn.setVisibility(View.VISIBLE);
					encipheredCountText.setVisibility(View.VISIBLE);
					scrollToViewDelayed(scrollView, findViewById(R.id.information_publish_enciphered_message_layout));
				} else {
					if ( TextUtils.isEmpty(encipheredEdit.getText().toString()) ) {
						encipheredEdit.setHint(getResources().getString(
								R.string.information_publish_the_first_pay_hint_text));
					}
					encipheredPictureBtn.setVisibility(View.GONE);
					encipheredCountText.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.information_publish_gold_input: {
				// On leaving the field, an empty or non-positive value becomes 1. The value is
				// then rewritten to drop leading zeros, so "007" becomes "7". Text that is no whole
				// number, such as one beyond int range, counts as 0.
				if ( !hasFocus ) {
					if ( TextUtils.isEmpty(goldInput.getText().toString()) ) {
						goldInput.setText("1");
					} else if ( goldValue() <= 0 ) {
						goldInput.setText("1");
					}
					goldInput.setText(""+goldValue());
				} else {
					// On gaining focus, a value of exactly 1, the fallback value, is cleared so
					// typing starts fresh; any other value keeps its text, with the cursor at the
					// end.
					boolean isEqual = (!TextUtils.isEmpty(goldInput.getText().toString())) &&
					goldValue() == 1;
					if (isEqual) {
						goldInput.setText("");
					} else {
						goldInput.setSelection(goldInput.getText().toString().length());
					}
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same exit path as the back button. It is consumed only when info exists;
		// otherwise the default handling runs.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			StatService.onEvent(this, "ads_back_click", "发布页 - 后退次数", 1);
			handleExit();
			if ( info != null ) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// The commitPendingValue call here pairs with stagePendingValue("infoPublish") in
		// onResume.
		super.onPause();
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("infoPublish");
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch event on the price field makes it focusable and focused. For the other fields
		// only ACTION_DOWN matters, and it sets the flags that the description focus-loss handler
		// reads. Returning false lets the view's normal touch handling go on.
		if ( v.getId() == R.id.information_publish_gold_input ) {
            goldInput.setFocusableInTouchMode(true);
            goldInput.requestFocus();
		} else if ( event.getAction() == MotionEvent.ACTION_DOWN) {
			switch ( v.getId() ) {
				case R.id.information_publish_title_edit: {
					// 当点击标题的时候设置不需要产生下一个编辑框的焦点
					skipDescribeFocus = true;
					break;
				}
				case R.id.information_publish_describe_edit: {
					skipDescribeFocus = false;
					break;
				}
				case R.id.information_publish_enciphered_message: {
					skipDescribeFocus = false;
					describeHintSkipped = false;
					break;
				}
			}
		}
		return false;
	}
}
