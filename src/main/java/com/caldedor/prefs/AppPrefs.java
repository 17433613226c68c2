/*
 * Wraps the app's SharedPreferences reads and writes in static helpers that take a Context, so
 * callers never handle file or key names. Getters return a fixed default when a key is absent.
 * Setters write one or two keys and commit. The channel and city savers skip empty content, so the
 * stored content and its version are only written together.
 */
package com.caldedor.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caldedor.util.AppUtils;

/**
 * Most settings live in the private "caldedor_cache" file. Search history and the welcome image
 * dates use their own files. Every setter commits synchronously on the calling thread and ignores
 * the result.
 */
public final class AppPrefs {
	/**
	 * Returns a new editor on the cache file on each call; nothing put into it is stored until
	 * commit or apply is called on that editor.
	 */
	public static SharedPreferences.Editor cacheEditor(Context context) {
		return context.getSharedPreferences("caldedor_cache",Context.MODE_PRIVATE).edit();
	}

	/**
	 * Falls back to 16 when no size has been saved.
	 */
	public static int getFontSize(Context context) {
		return context.getSharedPreferences("caldedor_cache",Context.MODE_PRIVATE)
						.getInt("fontsize", 16);
	}

	public static void setFontSize(Context context, int fontSize) {
		SharedPreferences.Editor editor = context.getSharedPreferences("caldedor_cache",Context.MODE_PRIVATE).edit();
		editor.putInt("fontsize", fontSize);
		editor.commit();
	}

	/**
	 * Defaults to true, so network downloads count as on until a false value is saved.
	 */
	public static boolean isNetworkDownload(Context context) {
		return context.getSharedPreferences("caldedor_cache",Context.MODE_PRIVATE)
				.getBoolean("network_download", true);
	}
	
	/**
	 * Yields -1 until setUserId has stored a value; getVisitor uses the same default.
	 */
	public static int getUserId(Context context) {
		return context.getSharedPreferences("caldedor_cache",Context.MODE_PRIVATE)
				.getInt("userid", -1);
	}

	public static void setUserId(Context context, int userId) {
		SharedPreferences.Editor editor = cacheEditor(context);
		editor.putInt("userid", userId);
		editor.commit();
	}
	
	public static int getVisitor(Context context) {
		return context.getSharedPreferences("caldedor_cache",Context.MODE_PRIVATE)
				.getInt("visitor", -1);
	}
	
	public static void setVisitor(Context context, int visitor) {
		SharedPreferences.Editor editor = cacheEditor(context);
		editor.putInt("visitor", visitor);
		editor.commit();
	}
	
	/**
	 * The push, push sound and push vibrate switches all default to on when unset.
	 */
	public static boolean isPushEnabled(Context context) {
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getBoolean("push",
				true);
	}

	public static boolean isNewUser(Context context) {
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getBoolean("new_user",
				false);
	}
	
	public static boolean isPushSoundEnabled(Context context) {
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getBoolean("push_sound",
				true);
	}
	
	public static boolean isPushVibrateEnabled(Context context) {
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getBoolean("push_vibrate",
				true);
	}
	
	public static boolean isShakeState(Context context){
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getBoolean("shake_state",
				false);
	}
	
	public static String getServerUrl(Context context){
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getString("server_url", "");
	}
	
	public static boolean isDebug(Context context){
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getBoolean("debug",
				false);
	}
	
	public static String getChangeCityContent(Context context){
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getString("change_city_content", "");
	}
	
	public static String getChannelContent(Context context){
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getString("channel_content", "");
	}
	
	/**
	 * The key appends the channel code from AppUtils, so each channel code has its own flag. This
	 * returns false until setFirstRun has stored true under the same key, so a true result means
	 * setFirstRun already ran for this channel.
	 */
	public static boolean isFirstRun(Context context){
		return context.getSharedPreferences("caldedor_cache",
				Context.MODE_PRIVATE).getBoolean("is_first_"+AppUtils.readChannelCode(context),
				false);
	}
	
	public static void setFirstRun(Context context){
		SharedPreferences.Editor editor = cacheEditor(context);
		editor.putBoolean("is_first_"+AppUtils.readChannelCode(context), true);
		editor.commit();
	}
	
	/**
	 * The whole history is one string in its own file, and each call replaces the previous value
	 * rather than appending to it.
	 */
	public static void setSearchKeyWordHistory(Context context,String keyWordHistory){
		SharedPreferences.Editor editor = context.getSharedPreferences("fileNameSearchKeyWordHistory",Context.MODE_PRIVATE).edit();
		editor.putString("keyNameSearchKeyWordHistory", keyWordHistory);
		editor.commit();
	}
	
	public static String getSearchKeyWordHistory(Context context){
		return context.getSharedPreferences("fileNameSearchKeyWordHistory",
				Context.MODE_PRIVATE).getString("keyNameSearchKeyWordHistory", "");
	}
	
	/**
	 * Start and end dates are stored as given, without parsing, in separate commits, so a caller
	 * setting both writes the file twice.
	 */
	public static void setCurrentImageStartDate(Context context,String startDate){
		SharedPreferences.Editor editor = context.getSharedPreferences("welcome_image_date",Context.MODE_PRIVATE).edit();
		editor.putString("currentImageStartDate", startDate);
		editor.commit();		
	}
	
	public static void setCurrentImageEndDate(Context context,String endDate){
		SharedPreferences.Editor editor = context.getSharedPreferences("welcome_image_date",Context.MODE_PRIVATE).edit();
		editor.putString("currentImageEndDate", endDate);
		editor.commit();			
	}
	
	public static void setPhoneRegDialog(Context context, boolean show) {
		SharedPreferences.Editor editor = cacheEditor(context);
		editor.putBoolean("phone_reg_dialog", show);
		editor.commit();
	}
	
	/**
	 * Null or empty content leaves both keys unchanged; otherwise content and version are written
	 * in one commit so they are saved as a pair.
	 */
	public static void saveChannel(Context context, String content, int version) {
		if (!TextUtils.isEmpty(content)) {
			SharedPreferences.Editor editor = cacheEditor(context);
			editor.putInt("channel_version", version);
			editor.putString("channel_content", content);
			editor.commit();
		}
	}
	
	/**
	 * Same rule as saveChannel, applied to the change-city content and its version.
	 */
	public static void saveChangeCity(Context context, String content, int version) {
		if (!TextUtils.isEmpty(content)) {
			SharedPreferences.Editor editor = cacheEditor(context);
			editor.putInt("change_city_version", version);
			editor.putString("change_city_content", content);
			editor.commit();
		}
	}
}
