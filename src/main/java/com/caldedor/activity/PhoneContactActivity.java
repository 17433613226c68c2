/*
 * Reads every phone row from the device contacts provider into LoginParams entries, one per
 * distinct number, and shows them in a fast-scroll list. Back closes the screen; share returns
 * selectedBundle's entries as the activity result when it holds any, and otherwise closes with the
 * default result.
 */
package com.caldedor.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.caldedor.model.LoginParams;
import com.caldedor.view.FastScrollListView;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneContactActivity extends BaseActivity implements View.OnClickListener
{
	private FastScrollListView contactList;
	private PhoneContactAdapter contactAdapter;
	/**
	 * Null when the provider query returns no cursor, otherwise one LoginParams per distinct
	 * number in provider order.
	 */
	ArrayList contacts;
	
	private Button backButton;
	private Button shareButton;
	
	/**
	 * Starts empty; the share button returns RESULT_OK only once it holds at least one entry.
	 */
	Bundle selectedBundle;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.phone_contact);
		
		this.contactList = (FastScrollListView)this.findViewById(R.id.phone_contact_listview);
		this.backButton = (Button) this.findViewById(R.id.phone_contact_btn_back);
		this.shareButton = (Button) this.findViewById(R.id.phone_contact_share);
		this.backButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		
		this.selectedBundle = new Bundle();
		
		this.contacts = this.loadContacts();
		
		// A null or empty contact list shows a toast and leaves the list without an adapter; the
		// item listener is attached either way.
		if(this.contacts == null || this.contacts.size() == 0){
			Toast.makeText(PhoneContactActivity.this, "得不到你手机的联系人信息", Toast.LENGTH_SHORT).show();
		}else{
			this.contactAdapter = new PhoneContactAdapter(PhoneContactActivity.this);
			this.contactList.setAdapter(this.contactAdapter);
		}
		
		
		//点击事件添加到联系人列表中
		
		this.contactList.setOnItemClickListener(new PhoneContactItemClickListener(PhoneContactActivity.this));
	}
	
	/**
	 * Column order matters: loadContacts reads index 0 as the display name and index 1 as the
	 * number.
	 */
	private static final String[] PHONE_PROJECTION =  new String[]{
	        ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
	    };  
	    
	 /**
	  * 说明：读取联系人
	  * @return
	  */
	    private ArrayList loadContacts(){
	    	ArrayList result = null;
	    	result = new ArrayList();
	    	
	    	ContentResolver cr = PhoneContactActivity.this.getContentResolver();
	    	ArrayList<Long> contactIdDisplayName = new ArrayList<Long>();
	    	
	    	// With no selection and no sort order the query returns every phone row in the
	    	// provider's own order.
	    	Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, null, null, null);
	    	
	    	// Keyed by number, so the first row seen for a number wins; two rows for one number
	    	// under different names give one entry with the first name.
	    	HashMap<String, String> numberCheck = new HashMap<String, String>();
	    	
	    	if(cursor != null){
	    		while (cursor.moveToNext()) {
	   	            String number = cursor.getString(1);
	   	            String displayName = cursor.getString(0);
	   				// 查找重复的番号，如果找到的话，不做加入联系人列表中
	   	            if (!numberCheck.containsKey(number)) {
	   	                numberCheck.put(number, displayName);
	   	            } else {
	   	                continue;
	   	            }
	   	            result.add(new LoginParams(displayName, number));
	   	        }
	    		cursor.close();
	    	}else{
	    		// A null cursor makes the method return null instead of an empty list; onCreate
	    		// handles both the same way.
	    		result = null;
	    	}
	    	
	    	return result;
	    }

		@Override
		public void onClick(View v)
		{
			switch(v.getId()){
				case R.id.phone_contact_btn_back:
					this.finish();
					break;
					
				case R.id.phone_contact_share:
					// RESULT_OK is set only when something was selected. Otherwise the
					// default cancelled result is returned. The extras go on the intent this
					// screen was started with.
					if(this.selectedBundle.size()>0){
						Intent intent = this.getIntent();
						intent.putExtras(selectedBundle);
						this.setResult(RESULT_OK,intent);
					}
					this.finish();
					break;
			}
		}
	
}
