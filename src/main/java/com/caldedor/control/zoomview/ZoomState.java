package com.caldedor.control.zoomview;

import java.util.Observable;

/**
 * 缩放状态：缩放倍数，以及视图中心所对图片的位置（0到1）
 *
 */
public final class ZoomState extends Observable {

	float zoom = 1f;
	float panX = 0.5f;
	float panY = 0.5f;

	/**
	 * 通知视图重绘
	 */
	void changed() {
		setChanged();
		notifyObservers();
	}
}
