package com.caldedor.control;

/**
 * 可留意的水平菜单控件状态改变行为
 */
public interface MenuListener {
}
