/*
 * Lists the banks passed in the "list" extra and hands taps on them to BankSelectListener.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.sl.caldedor.R;

import java.util.ArrayList;

public class WithDrawalsDialogActivity extends Activity {
	ArrayList bankList = null;	
	private ListView listView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawals_bank_list);
		listView = (ListView) findViewById(R.id.withdrawals_bank_list_listview);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Intent pmt = getIntent();
		// Read again on every start; a missing or empty list attaches no adapter and only shows a
		// toast.
		bankList = (ArrayList) pmt.getSerializableExtra("list");		
		if(bankList != null && bankList.size() > 0){
			listView.setAdapter(new BankListAdapter(this));
		}else{
			Toast.makeText(this, "获取银行信息失败,请稍后再试！", Toast.LENGTH_LONG).show();
		}
		
		// The item listener is set even when no adapter was attached.
		listView.setOnItemClickListener(new BankSelectListener(this));
	}
}
