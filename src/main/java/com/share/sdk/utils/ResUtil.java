/*
 * Resolves Android resource ids by name at runtime in two ways. The static getResId asks
 * Resources.getIdentifier and throws when nothing matches. The instance getters read public static
 * int fields from the app's generated R inner classes through reflection. The private constructor
 * loads each R$type class once from the application's package name and keeps it in a static field;
 * a class that is not found leaves its field null and is only logged. getResofR(Context) must run
 * before any instance getter. A getter whose class was not loaded throws IllegalArgumentException,
 * while a missing or unreadable field returns -1.
 */
package com.share.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * <p>
 * 读取资源文件(res目录下的资源文件)
 * 
 */
public class ResUtil {

	private Context context;
	private static ResUtil instance;

	private ResUtil(Context context) {
		// Holding the application context keeps the long-lived singleton from keeping a
		// short-lived Activity context alive; the package name read from it decides which R
		// classes are loaded.
		this.context = context.getApplicationContext();
		try {
			drawable = Class.forName(this.context.getPackageName() + ".R$drawable");
			Log.i(TAG, "drawable name = " + drawable.getClass().getName());
		} catch (ClassNotFoundException e) {
			Log.i(TAG, e.getMessage());
		}
		try {
			layout = Class.forName(this.context.getPackageName() + ".R$layout");
			Log.i(TAG, "layout name = " + layout.getClass().getName());
		} catch (ClassNotFoundException e) {
			Log.i(TAG, e.getMessage());
		}
		try {
			id = Class.forName(this.context.getPackageName() + ".R$id");
		} catch (ClassNotFoundException e) {
			Log.i(TAG, e.getMessage());
		}
		try {
			anim = Class.forName(this.context.getPackageName() + ".R$anim");
		} catch (ClassNotFoundException e) {
			Log.i(TAG, e.getMessage());
		}
		// 尝试获取style
		try {
			style = Class.forName(this.context.getPackageName() + ".R$style");
		} catch (ClassNotFoundException e) {
			Log.d(TAG, e.getMessage());
		}
		// 尝试获取string
		try {
			string = Class.forName(this.context.getPackageName() + ".R$string");
		} catch (ClassNotFoundException e) {
			Log.d(TAG, e.getMessage());
		}
		// 尝试获取array
		try {
			array = Class.forName(this.context.getPackageName() + ".R$array");
		} catch (ClassNotFoundException e) {
			Log.d(TAG, e.getMessage());
		}
	}

	private static final String TAG = ResUtil.class.getName();

	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ResUtil getResofR(Context context) {
		if (null == instance) {
			instance = new ResUtil(context);
		}
		return instance;
	}

	public static final String ID = "id";
	public static final String LAYOUT = "layout";
	public static final String STRING = "string";

	/**
	 * 获取资源ID
	 */
	public static int getResId(Context context, String type, String name) {
		Resources res = context.getResources();
		String pkgName = context.getPackageName();
		// getIdentifier returns 0 when no resource matches, so a missing name, e.g. type "layout"
		// with an unknown name, ends in the RuntimeException below instead of a 0 id.
		int v = res.getIdentifier(name, type, pkgName);
		if (v <= 0) {
			throw new RuntimeException("获取资源ID失败:(packageName=" + pkgName + " type=" + type + " name=" + name);
		} else {
			return v;
		}
	}

	/**
	 * 通过反射机制从R中获得引用id
	 */
	private int getResofR(Class cls, String name) {
		// Two failure signals: a class that was never loaded throws, while a lookup failure on a
		// loaded class returns -1.
		int ret = -1;

		if (null == cls) {
			Log.d(TAG, "getRes(null," + name + ")");
			throw new IllegalArgumentException("ResClass is not initialized.");
		}
		try {
			Field f = cls.getField(name);
			// The field is static, so getInt ignores its object argument and passing the name does
			// not matter.
			ret = f.getInt(name);
		} catch (Exception e) {
			Log.d(TAG, "getRes(" + cls.getName() + ", " + name + ")");
			Log.d(TAG, "Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
			Log.d(TAG, e.getMessage());
			ret = -1;
		}
		return ret;
	}

	public int getId(String name) {
		return getResofR(id, name);
	}

	public int getDrawable(String name) {
		return getResofR(drawable, name);
	}

	public int getStyle(String name) {
		return getResofR(style, name);
	}

	public int getLayout(String name) {
		return getResofR(layout, name);
	}

	public int getAnim(String name) {
		return getResofR(anim, name);
	}

	public int getString(String name) {
		return getResofR(string, name);
	}

	public int getArray(String name) {
		return getResofR(array, name);
	}

	/**
	 * Set by the private constructor; each stays null when its R$type class is not found, which
	 * makes the matching getter throw.
	 */
	private static Class id = null;
	private static Class drawable = null;
	private static Class layout = null;
	private static Class anim = null;
	private static Class style = null;
	private static Class string = null;
	private static Class array = null;
}
