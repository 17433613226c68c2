/*
 * Collects personal authentication details in a form, checks them on submit and sends them as an
 * AuthInfo through the bound CaldedorServices. Profession, bank and city are chosen in separate
 * screens started for a result. The chosen name, position and id come back through
 * onActivityResult into the form and authRequest. Server replies arrive in onSuccess: op 78
 * supplies the profession and bank lists the pickers show, and op 79 reports the submit result. A
 * two-button dialog is built in onCreate and reused for both the missing-fields warning and the
 * success notice, and the submitted flag decides whether its right button closes the screen.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.json.ResponseParser2;
import com.caldedor.model.AuthInfo;
import com.caldedor.model.FileEntry;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConditonsAuthentication extends BaseActivity implements OnClickListener,ResultListener{
	public Button backButton;
	public Button commitButton;
	public EditText realNameEdit;
	public EditText detailLocationEdit;
	public EditText idCardEdit;
	public EditText bankAddressEdit;
	public EditText bankAccountEdit;
	private WindowManager windowManager;
	private int screenWidth;
	private Dialog dialog;
	private LayoutInflater inflater;
	private View dialogView;
	private Button rightButton;
	private Button leftButton;
	private TextView dialogContentText;
	private RelativeLayout companyAuthLayout;
	/**
	 * Built in onCreate and sent on each accepted submit. Ids set by the pickers stay in it across
	 * attempts, while its text fields are reset on every submit.
	 */
	public AuthInfo authRequest;
	private final String tag = "ConditonsAuthentication";
	/**
	 * Display names handed to the picker screens as ArrayList extras. They stay null until an op
	 * 78 reply with state 0 arrives.
	 */
	public List professionNames  = null;
	public List bankNames  = null;
	public boolean realNameFilled = false;
	public boolean optionalFieldFilled = false;
	public boolean locationFilled = false;
	public boolean detailLocationFilled = false;
	public boolean idCardFilled = false;
	public boolean bankAddressFilled = false;
	public boolean bankAccountFilled = false;
	public boolean professionFilled = false;
	public boolean bankNameFilled = false;
	public boolean ageFilled = false;
	private boolean idCardFormatValid = false;
	TextView ageText;
	
	/**
	 * Entries that line up with the name lists and are indexed by the position a picker returns.
	 * The bank id is read from an entry's fileSize and the profession id from its fileType.
	 */
	List professionList = null;
	List bankList = null;
	private TextView professionText;
	private TextView bankNameText;
	private TextView locationText;

	private RelativeLayout ageLayout;
	/**
	 * Set after a successful op 79 reply, so the dialog's right button then finishes the activity
	 * instead of only dismissing the dialog.
	 */
	public boolean submitted = false;
	/**
	 * Created on the first tap of the age row and reused after that.
	 */
	DateTimeDialog ageDialog = null;
	
	CaldedorServices caldedorService = null;
	@Override
	public final void onError(int code) {
		
	}
	
	@Override
	public final void onSuccess(String message,int nOpType) {
		AppLog.debug(tag,message);
	// Stays -1 when the parser returns null or has no state entry, so the state checks below then
	// do nothing.
	int state = -1;	
		if(nOpType == 78){
			Map parseResult = ResponseParser2.parseProfessionAndBankTypes(message);
			if(parseResult != null )
				state = parseResult.get("state") == null ? -1 : (Integer) parseResult.get("state");
				if(state == 0){
				  professionNames = (List) parseResult.get("professionnamelist");
				  bankNames = (List) parseResult.get("banknamelist");	
				  professionList = (List) parseResult.get("professionlist");
				  bankList = (List) parseResult.get("banklist");	
				}
		}
		if(nOpType == 79){
			Map results = ResponseParser2.parseSubmitResult(message);
			if(results != null){
			state = results.get("state") == null ? -1 :(Integer)results.get("state");
			String msg = (String)results.get("msg");
			if(state == 0){
				
				submitted = true;

				dialogContentText.setText("恭喜您认证提交已经进入审核程序,请关注系统消息。");
				windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				screenWidth = windowManager.getDefaultDisplay().getWidth();
				// The dialog is as wide as the screen less 35 pixels, so on a 720-pixel-wide
				// display it is 685 wide; its height wraps the content.
				dialog.setContentView(dialogView, new ViewGroup.LayoutParams(screenWidth - 35,ViewGroup.LayoutParams.WRAP_CONTENT));
				// Only the right button is left, and because submitted is now set, its click
				// closes this screen.
				leftButton.setVisibility(View.GONE);			
				dialog.show();
			}else{
				// Any other state shows the server's msg and closes the form.
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				this.finish();
			}
		   }
		}
	}
	
	//处理业务事务
	private ServiceConnection serviceConnection = new ConditonsAuthenticationServiceConnection(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes match the ones used in onClick: 20 for the bank picker, 10 for the
		// profession picker and 4 for the city picker.
		if(resultCode == RESULT_OK) {
			if(requestCode == 20){
				String bankName = data.getExtras().getString("name");
				bankNameText.setText(bankName);		
				bankPosition = data.getExtras().getInt("position");
				// Without the op 78 lists only the shown name changes, and bankId keeps its
				// previous value.
				if(bankList!=null){
					authRequest.bankId = ((FileEntry)bankList.get(bankPosition)).fileSize;				
				}
				AppLog.debug("wl", "bankposition::"+bankPosition);
			}
			if(requestCode == 10){
				String profession = data.getExtras().getString("name");
				professionText.setText(profession);	
				professionText.setTextColor(getResources().getColor(R.color.black_gray));
				professionPosition = data.getExtras().getInt("position");
				if(professionList != null){
					authRequest.professionId = ((FileEntry)professionList.get(professionPosition)).fileType;
				}
				AppLog.debug("wl", "professionposition::"+professionPosition);
			}	
			if (requestCode == 4) {
				// 返回地区选择
				locationText.setTextColor(this.getResources().getColor(R.color.black_gray));
				locationText.setText(data.getExtras().getString("city_name"));
				cityId = data.getExtras().getInt("city_id");
				
				// The city id goes straight into the request; the submit check only tests that the
				// location text is not empty.
				authRequest.cityId = cityId;
	        }	
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.conditions_authentication_title_back_button:
			this.finish();
			break;
			//点击事件，提交资料
		case R.id.btn_message_sift_commit:
			// Filled flags and form values are reset on each attempt, so a field cleared after an
			// earlier attempt no longer counts as filled.
			realNameFilled = locationFilled = detailLocationFilled = idCardFilled = bankAddressFilled = false;
			bankAccountFilled = professionFilled = bankNameFilled = ageFilled = false;
			// A fresh AuthInfo supplies the default values, so a text field left empty this time
			// goes back to its default instead of keeping earlier input. cityId, professionId and
			// bankId are not touched here.
			AuthInfo emptyInfo = new AuthInfo();
			authRequest.realName = emptyInfo.realName;
			authRequest.address = emptyInfo.address;
			authRequest.cardNum = emptyInfo.cardNum;
			authRequest.bankAddress = emptyInfo.bankAddress;
			authRequest.bankAccount = emptyInfo.bankAccount;
			authRequest.bankName = emptyInfo.bankName;
			authRequest.birthday = emptyInfo.birthday;
			if(!TextUtils.isEmpty(realNameEdit.getText().toString())){
				realNameFilled = true;
				authRequest.realName = realNameEdit.getText().toString();
			}
			// Only the flag is set here; the city id itself arrives with the picker result.
			if(!TextUtils.isEmpty(locationText.getText()))
				locationFilled = true;
			
			if(!TextUtils.isEmpty(detailLocationEdit.getText().toString())){
				detailLocationFilled = true;
				authRequest.address = detailLocationEdit.getText().toString();
			}			
			if(!TextUtils.isEmpty(idCardEdit.getText().toString())){
				authRequest.cardNum = idCardEdit.getText().toString();
				
				String idCard = idCardEdit.getText().toString();
				//匹配18，15或者17位+后续数字
				idCardFormatValid =  idCard.matches("[0-9]{17}X") || idCard.matches("[0-9]{15}") || idCard.matches("[0-9]{18}")|| idCard.matches("[0-9]{17}x");
				if(!idCardFormatValid){
					Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
					// This break leaves the whole switch, so a badly formatted number stops the
					// attempt before any further field is read. An empty number skips the check
					// and is allowed.
					break;
				}
				idCardFilled = true;
			}				
			//开户行地址和银行账号
			if(!TextUtils.isEmpty(bankAddressEdit.getText().toString())){
				bankAddressFilled = true;
				authRequest.bankAddress = bankAddressEdit.getText().toString();
			}					
			if(!TextUtils.isEmpty(bankAccountEdit.getText().toString())){
				bankAccountFilled = true;
				authRequest.bankAccount = bankAccountEdit.getText().toString();	
			}									
		    if(!TextUtils.isEmpty(professionText.getText())){
		    	professionFilled = true;
		    }
		    if(!TextUtils.isEmpty(bankNameText.getText())){
		    	 authRequest.bankName  = bankNameText.getText().toString();
		    	 bankNameFilled = true;
		    }
		    if(!TextUtils.isEmpty(ageText.getText().toString()))
		    {
		    	authRequest.birthday = ageText.getText().toString();
		    	// The placeholder text is still copied into authRequest.birthday, but it does not count
		    	// as a chosen age.
		    	if(!ageText.getText().toString().equals("请选择") )
		    	{
		    		ageFilled = true;
		    	}
		    		
		    }
		  
			// Only location, detail address, profession and age are required. Real name, ID number
			// and the bank fields are optional, but a non-empty ID number must have passed the
			// format check above.
			if (locationFilled && detailLocationFilled  &&   professionFilled  && ageFilled) {
				
				// The reply comes back to onSuccess as op 79.
				caldedorService.startSaveAuthInfo(this, this, authRequest);
			} else {
				
				// Unless an earlier submit succeeded, submitted is false, so either button only
				// dismisses this warning.
				dialogContentText.setText("请填写全部信息后再提交");
				windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				screenWidth = windowManager.getDefaultDisplay().getWidth();
				dialog.setContentView(dialogView, new ViewGroup.LayoutParams(screenWidth - 35,ViewGroup.LayoutParams.WRAP_CONTENT));
				dialog.show();
			}

			break;
		case R.id.conditions_company_authentication_rl:
			Toast.makeText(this, "近期开通,敬请期待", Toast.LENGTH_SHORT).show();
			break;
	
		//职业
		case R.id.et_profession:
			 intent = new Intent(ConditonsAuthentication.this,ProfessionList.class);
			 // Passes the names from the op 78 reply, or null if that reply has not arrived. The
			 // picker returns name and position under request code 10.
			 intent.putStringArrayListExtra("list", (ArrayList<String>) professionNames);
			 startActivityForResult(intent, 10);
			break;
			//城市，返回城市的id和名字
		case  R.id.et_location:
			// The city picker returns city_name and city_id under request code 4.
			startActivityForResult(new Intent(ConditonsAuthentication.this,ChangeCityActivity.class), 4);
			break;
			//银行
		case R.id.et_bank_name:
			intent = new Intent(ConditonsAuthentication.this,BankName.class);
			// The bank picker returns name and position under request code 20.
			intent.putStringArrayListExtra("list", (ArrayList<String>) bankNames);
			startActivityForResult(intent, 20);
			break;

			//点击了确定
		case R.id.dialog_two_button_right_btn:
			dialog.dismiss();
						
			// After a successful submit the same button closes the form.
			if(submitted){
				finish();
			}
			break;
		//点击了取消
		case R.id.dialog_two_button_left_btn:
			dialog.dismiss();
			break;
		case R.id.ll_age:
			if(ageDialog==null){
				ageDialog = new DateTimeDialogBuilder(this)
				.setSureButton("确定", new ConditionsPickClickListener(this))
				.setCancelText("取消").create();
			}
			ageDialog.show();
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satisfy_conditions_authentication);
		// The dialog and its inflated two-button view are created once here and shared by every
		// prompt on this screen.
		dialog = new Dialog(this, R.style.notitle_dialog);
		inflater = LayoutInflater.from(this);
		dialogView = inflater.inflate(R.layout.dialog_two_button, null);
		rightButton = (Button) dialogView.findViewById(R.id.dialog_two_button_right_btn);
		leftButton = (Button) dialogView.findViewById(R.id.dialog_two_button_left_btn);
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		dialogContentText = (TextView)dialogView.findViewById(R.id.dialog_two_button_content_text);
		//创建对象
		authRequest = new AuthInfo();
		Intent intent = new Intent(this, CaldedorServices.class);
		// Bound for the activity's lifetime and unbound in onDestroy.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		companyAuthLayout = (RelativeLayout) findViewById(R.id.conditions_company_authentication_rl);
		companyAuthLayout.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.conditions_authentication_title_back_button);
		backButton.setOnClickListener(this);
		
		ageLayout = (RelativeLayout) findViewById(R.id.ll_age);
		ageLayout.setOnClickListener(this);	
		
		realNameEdit = (EditText) findViewById(R.id.et_real_name);
		
		ageText = (TextView) findViewById(R.id.et_age);
		locationText = (TextView) findViewById(R.id.et_location);
		locationText.setOnClickListener(this);
		detailLocationEdit = (EditText) findViewById(R.id.et_detail_location);
		idCardEdit = (EditText) findViewById(R.id.et_idcard_num);
		bankAddressEdit = (EditText) findViewById(R.id.bank_address);
		bankAccountEdit = (EditText) findViewById(R.id.bankaccount);			
		professionText = (TextView) findViewById(R.id.et_profession);
		professionText.setOnClickListener(this);
		bankNameText = (TextView) findViewById(R.id.et_bank_name);
		bankNameText.setOnClickListener(this);
		
		commitButton = (Button) findViewById(R.id.btn_message_sift_commit);
		commitButton.setOnClickListener(this);
	
		sampleData = new ArrayList();
		sampleData.add("测试数据1");
		sampleData.add("测试数据2");
	}
	
	
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(serviceConnection);
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Stages a value under this screen's tag on resume, and onPause commits it, so the two
		// calls pair up for each visible period.
		UiHelper.stagePendingValue(tag);
    }
    
    protected void onPause() {
    	super.onPause();
    	
    	UiHelper.commitPendingValue();
    }

  public int  cityId;
	public int bankPosition;
	public int professionPosition;
	private ArrayList sampleData;
}
