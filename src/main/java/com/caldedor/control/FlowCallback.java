package com.caldedor.control;

/**
 * ViewFlow回调的基础接口
 *
 */
public interface FlowCallback {
}
