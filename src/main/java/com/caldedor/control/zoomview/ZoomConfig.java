package com.caldedor.control.zoomview;

/**
 * 缩放控制：按图片宽高比与限度修改缩放状态
 *
 */
public final class ZoomConfig {

	private static final float MAX_ZOOM = 4f;
	private final ZoomState zoomState = new ZoomState();
	/**
	 * 图片的宽高比
	 */
	private float aspectRatio = 1f;

	public ZoomState getZoomState() {
		return zoomState;
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	/**
	 * 缩放，倍数限定在1到MAX_ZOOM
	 */
	void zoom(float factor) {
		zoomState.zoom = Math.max(1f, Math.min(MAX_ZOOM, zoomState.zoom * factor));
		zoomState.changed();
	}

	/**
	 * 按手指移动的像素平移图片
	 */
	void pan(float dx, float dy, int viewWidth, int viewHeight) {
		if (viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		// 图片按宽高比放入视图后的显示尺寸
		float width, height;
		if (viewWidth / (float) viewHeight < aspectRatio) {
			width = viewWidth * zoomState.zoom;
			height = width / aspectRatio;
		} else {
			height = viewHeight * zoomState.zoom;
			width = height * aspectRatio;
		}
		zoomState.panX = Math.max(0f, Math.min(1f, zoomState.panX - dx / width));
		zoomState.panY = Math.max(0f, Math.min(1f, zoomState.panY - dy / height));
		zoomState.changed();
	}
}
