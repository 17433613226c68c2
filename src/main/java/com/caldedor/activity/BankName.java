/*
 * Lets the user pick one entry from a list of strings passed in the "list" extra. The ListView
 * shows the list through ProfessionAdapter. The chosen entry goes back to the caller as "name"
 * with its "position" under RESULT_OK, and the screen then finishes.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;

/***********************  选择开户行 ***********************/

public class BankName extends Activity implements AdapterView.OnItemClickListener {

	private ListView listView; // 展示开户行列表
	public ArrayList bankList;
	private LinearLayout container; // 外层布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.bank_name);
		super.onCreate(savedInstanceState);
		container = (LinearLayout) findViewById(R.id.ll_bankname); // 外层布局
		// The caller must supply "list"; a missing extra leaves bankList null, and the size check
		// below then fails.
		bankList = getIntent().getStringArrayListExtra("list"); // 获得从上一页传递的数据
		listView = (ListView) findViewById(R.id.bank_name);
		adapter = new ProfessionAdapter(this, this);
		adapter.setItems(bankList);
		listView.setAdapter(adapter);
		//绑定ListView点击事件回调监听器
		listView.setOnItemClickListener(this);
		// With five or fewer entries, the outer layout wraps its content in both directions so it
		// shrinks to fit; longer lists keep the size set in the layout.
		if (bankList.size() <= 5) {
			ViewGroup.LayoutParams lp;
			lp = container.getLayoutParams();
			lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			container.setLayoutParams(lp);
		}
	}

	public ProfessionAdapter adapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's items, which are set from bankList in the same order.
		String str = (String) adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("name", str);
		intent.putExtra("position", position);
		BankName.this.setResult(RESULT_OK, intent); // 返回值
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("BankName");
	}
}
