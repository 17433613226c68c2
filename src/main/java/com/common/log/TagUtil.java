package com.common.log;

/**
 * 日志标签
 */
public final class TagUtil {

	public static String getTag(Class<?> cls) {
		return cls.getSimpleName();
	}
}
