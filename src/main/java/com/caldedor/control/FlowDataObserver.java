/*
 * Keeps a ViewFlow's remembered position in step with its adapter: on a data change it looks up
 * the selected child's adapter index, then asks the flow to reselect.
 */
package com.caldedor.control;

import android.database.DataSetObserver;
import android.view.View;

/**
 * 用于监视FlowLayout的资源改动情况
 * 
 */
final class FlowDataObserver extends DataSetObserver {

	final ViewFlow flow;
	
	/**
	 * 用于监视FlowLayout的资源改动情况
	 * @param viewFlow - 流水
	 */
	FlowDataObserver(ViewFlow viewFlow) {
		this.flow = viewFlow;
	}

				public final void onChanged() {
					View v = flow.getChildAt(flow.selectedIndex);
					if (v != null) {
						for (int i = 0; i < flow.adapter.getCount(); i++) {
							// The first equal item wins; with no child or no match the stored
							// index keeps its old value.
							if (v.equals(flow.adapter.getItem(i))) {
								flow.similarInfoOneType = i;
								break;
							}
						}
					}
					flow.performSelect();
				}

	public final void onInvalidated() {}
}
