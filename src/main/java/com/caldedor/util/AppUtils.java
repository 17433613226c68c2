/*
 * Static helpers used across the app. They convert dip to pixels, read channel and share text from
 * assets, and set red-dot badges on text views. They build absolute URLs from slash-relative paths
 * and check the network while respecting the mobile-download preference. They also manage list
 * footers, read search history, abbreviate large counts, copy files and encode request bodies for
 * HttpTask.
 */
package com.caldedor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldedor.callback2.HttpTask;
import com.caldedor.prefs.AppPrefs;
import com.sl.caldedor.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppUtils {

	public static int dipToPx(Context context, float dipValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 =
		// 5 px.
		return (int) (dipValue * density + 0.5f);
	}

	/**
	 * 获取交易方式
	 */
	public static String getTradeTypeName(int type) {
		// 1 and 2 have their own labels; any other value, 0 included, gets the third.
		return type == 1 ? "出售" : type == 2 ? "求购" : "回应求购";
	}

	/***
	 * 获取apk包的信息： versionCode/versionName
	 * 
	 * @param context
	 *            为空时返回null
	 */
	public static final PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			try {
				pi = pm.getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		return pi;
	}

	/***
	 * 
	 * 读取渠道号
	 * 
	 */
	public static final String readChannelCode(Context context) {
		// Only the first line of the asset is used. "88" is kept when the asset is missing or
		// unreadable, or when that line is empty.
		String code = "88";

		try {

			InputStream in = context.getAssets().open("channel/channel.txt");

			String encoding = "utf-8";

			InputStreamReader inputStreamReader = new InputStreamReader(in,
					encoding);

			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			String lineTxt = "";

			lineTxt = bufferedReader.readLine();
			if (lineTxt != null && !lineTxt.equals("")) {

				code = lineTxt;

			}

			in.close();
			inputStreamReader.close();
			bufferedReader.close();

		} catch (IOException e) {
			e.printStackTrace();
			code = "88";
		} catch (Exception e) {
			e.printStackTrace();
			code = "88";
		}

		return code;
	}

	/***
	 * 
	 * 读取分享内容
	 * 
	 */
	public static final String readShareText(Context context) {
		String text = null;

		try {

			InputStream in = context.getAssets().open("share/share.txt");

			String encoding = "utf-8";

			InputStreamReader inputStreamReader = new InputStreamReader(in,
					encoding);

			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

			String lineTxt = "";

			// Returns the first line only, or null when the file is empty or cannot be opened.
			lineTxt = bufferedReader.readLine();

			text = lineTxt;

			in.close();
			inputStreamReader.close();
			bufferedReader.close();

		} catch (IOException e) {
			e.printStackTrace();
			text = null;
		} catch (Exception e) {
			e.printStackTrace();
			text = null;
		}

		return text;
	}

	/**
	 * 
	 * 更新小红点
	 * 
	 * @param imageType
	 *            1.显示小红点 其他隐藏
	 */
	public static void applyOrangeBadge(int imageType, Context context,
			TextView textView) {

		if (imageType == 1) {
			Drawable statusDrawable = context.getResources().getDrawable(
					R.drawable.pic_orange);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// set to its minimum size.
			statusDrawable.setBounds(0, 0,
					statusDrawable.getMinimumWidth(),
					statusDrawable.getMinimumHeight());

			textView.setCompoundDrawables(null, null, statusDrawable, null);
			textView.setCompoundDrawablePadding(AppUtils.dipToPx(context, 3));
		} else {
			// Any value other than 1 clears all four compound drawables, not only the right one.
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	public static void applyBlueBadge(int imageType, Context context,
			TextView textView) {

		if (imageType == 1) {
			Drawable statusDrawable = context.getResources().getDrawable(
					R.drawable.pic_blue);
			statusDrawable.setBounds(0, 0,
					statusDrawable.getMinimumWidth(),
					statusDrawable.getMinimumHeight());

			textView.setCompoundDrawables(null, null, statusDrawable, null);
			textView.setCompoundDrawablePadding(AppUtils.dipToPx(context, 3));
		} else {
			textView.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 设置过滤器：去掉汉字、中日韩标点及全角字符，并限制输入长度
	 */
	public static final void applyChineseInputFilter(EditText editText) {
		ChineseCharFilter inputFilter = new ChineseCharFilter();
		InputFilter[] iF = { inputFilter };
		editText.setFilters(iF);
	}

	/***
	 * 检测是否是联网
	 * 
	 */
	public static boolean isNetworkUsable(Context context) {

		// An empty network type means no connection. WIFI always counts as usable; any other type
		// counts only when downloading over mobile data is allowed.
		if (!TextUtils.isEmpty(DeviceUtil.getNetworkType(context))) {

			if (DeviceUtil.getNetworkType(context).equals("WIFI")) {

				// 当前为 wifi环境内

				return true;
			} else {

				// 移动网络内

				return AppPrefs.isNetworkDownload(context);
			}

		} else {

			// 没有网络

			return false;
		}
	}

	/**
	 * 拼接图片url，不以斜杠开头的相对路径返回空字符串
	 */
	public static String toImageUrl(String imagePath) {

		String url = imagePath;

		StringBuffer sb = new StringBuffer();

		if (!url.contains("http://") && !url.contains("https://")) {

			if (url.startsWith("/")) {
				// 需要去掉开头的斜杠

				url = url.substring(1);
				sb.append("http://img.imagehost.example/images/");
				sb.append(url);
			}
			url = sb.toString();
		}

		return url;

	}

	/***
	 * 拼接图片地址，不以斜杠开头的相对路径返回空字符串
	 */
	public static String toServerUrl(String url) {

		// Same rules as toImageUrl, but the prefix is HttpTask.baseUrl, and null input returns
		// null.
		if (url == null) {
			return null;
		}

		String imageUrl = url;

		StringBuffer sb = new StringBuffer();

		if (!imageUrl.contains("http://") && !imageUrl.contains("https://")) {
			if (imageUrl.startsWith("/")) {
				// 需要去掉开头的斜杠

				imageUrl = imageUrl.substring(1);
				sb.append(HttpTask.baseUrl);
				sb.append(imageUrl);
			}
			imageUrl = sb.toString();
		}

		return imageUrl;
	}

	/**
	 * 拷贝文字到剪切板
	 * 
	 */
	public static void copyToClipboard(String str, Context context) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(str.trim());
	}

	/**
	 * 已加载数量小于总数时添加底部加载视图，否则移除
	 */
	public static void updateFooterView(ListView listView, View footerView,
			int loadedCount, int pageTotalCount) {
		// pageTotalCount is the total available.
		if (listView != null && footerView != null) {
			// Adds the footer, marked not selectable, only when the list has none, so repeated
			// calls do not stack footers.
			if (loadedCount < pageTotalCount) {
				if (listView.getFooterViewsCount() <= 0) {
					listView.addFooterView(footerView, null, false);
					listView.setAdapter(listView.getAdapter());
				}
			} else {
				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
			}
		}
	}

	public static View createFootLoadingView(Context context) {
		LayoutInflater lif = LayoutInflater.from(context);
		View footLoadingView = lif.inflate(R.layout.foot_loading_view, null);
		return footLoadingView;
	}

	/***
	 * 获取缓存的搜索历史
	 * 
	 */
	public static final LinkedHashSet readJsonStringSet(Context context) {

		String jsonArrayString = AppPrefs.getSearchKeyWordHistory(context);

		LinkedHashSet set = new LinkedHashSet();

		// An empty stored string gives an empty set. On malformed JSON, the set keeps the entries
		// read before the error.
		if (!(jsonArrayString.equals(""))) {

			try {
				JSONArray ja = new JSONArray(jsonArrayString);

				for (int i = 0; i < ja.length(); i++) {
					// LinkedHashSet keeps first-seen order and drops repeated keywords.
					set.add(ja.getString(i));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return set;
	}

	/**
	 * 数量在999999到一亿之间时以万为单位显示，保留一位小数（舍去）
	 */
	public static String formatCount(int count) {
		String baseUnit = "";

		// baseUnit becomes "111111", and 111111 * 9 = 999999 is the lower bound.
		for (int i = 1; i <= 6; i++) {
			baseUnit += "1";
		}

		if (count < (Integer.valueOf(baseUnit).intValue() * 9)) {
			return count + "";
		} else if (count >= 100000000) {
			return count + "";
		} else {
			// valueOf(count, 4) divides by 10000, and ROUND_DOWN cuts the result to one decimal.
			// 1234567 gives 123.4567, then 123.4, shown as "123.4万"; 999999 gives "99.9万".
			BigDecimal b = BigDecimal.valueOf(count, 4);
			float f = b.setScale(1, BigDecimal.ROUND_DOWN).floatValue();

			return f + "万";
		}
	}

	/***
	 * 复制文件
	 * 
	 */
	public static final void copyFile(String inFile, String outFile) {

		FileInputStream fis = null;

		FileOutputStream fos = null;

		File input = new File(inFile);

		File out = new File(outFile);

		// A missing source copies nothing and leaves outFile untouched; an existing outFile is
		// overwritten.
		if (input.exists()) {

			try {
				fis = new FileInputStream(input);
				fos = new FileOutputStream(out);

				byte buf[] = new byte[1024];

				int len = 0;
				len = fis.read(buf);
				while (len != -1) {
					fos.write(buf, 0, len);
					fos.flush();
					len = fis.read(buf);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 检测SD卡是否能够使用
	 * 
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * writeUTF writes a two-byte length and then Java's modified UTF-8, so the bytes are not plain
	 * UTF-8. Null input, or text whose encoded form exceeds 65535 bytes, throws; the exception is
	 * caught and null is returned.
	 */
	public static byte[] encodeUtf(String data) {
		ByteArrayOutputStream byteOutput = null;
		DataOutputStream dataOutput = null;
		byte[] bytes = null;
		try {
			byteOutput = new ByteArrayOutputStream();
			dataOutput = new DataOutputStream(byteOutput);
			dataOutput.writeUTF(data);
			dataOutput.flush();
			dataOutput.close();
			bytes = byteOutput.toByteArray();
			byteOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
