package com.caldedor.control.wheelview;

/**
 * 滚轮的数字资源：从最小值到最大值，按格式显示
 *
 */
public final class NumberWheelAdapter {

	private final int min;
	private final int max;
	private final String format;

	/**
	 * @param min - 最小值
	 * @param max - 最大值
	 * @param format - 显示格式，如"%d年"
	 */
	public NumberWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	/**
	 * 项数
	 */
	final int getCount() {
		return max - min + 1;
	}

	/**
	 * 第index项的文字
	 */
	final String getItem(int index) {
		return String.format(format, min + index);
	}
}
