/*
 * The screen wires its back button, hidden title-bar button, three password fields,
 * forgot-password link and commit button to one click handler in onCreate, and binds
 * CaldedorServices there, releasing the binding in onDestroy. A commit runs its checks in a fixed
 * order and only then calls startResetPassword with this activity as the ResultListener, so the
 * reply arrives in onSuccess under request code 15. onResume and onPause stage and commit this
 * screen's label through UiHelper.
 */
package com.caldedor.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Change-password screen. Input is checked locally first, then the old and new passwords are sent
 * through the bound CaldedorServices. A success logs the user out.
 */
public class PersonalModifiPasActivity extends BaseActivity implements View.OnClickListener , ResultListener
{

	private EditText oldPasswordInput = null;
	private EditText newPasswordInput = null;
	private EditText confirmPasswordInput = null;
	private TextView forgetPasswordText = null;
	private Button commitButton = null;
	private Button backButton;
	private TextView titleText;
	private Button registButton;
	CaldedorServices services = null;
	
	
	@Override
	public void onClick(View v) 
	{
		// Every view registered in onCreate shares this handler, so the switch dispatches on the
		// view id; the hidden register button has no case and falls to default.
		switch (v.getId())
		{
		case R.id.login_titleleft_btn_back:
			finish();
			break;
			
		case R.id.txt_modifi_pas_forget_pas:
			Intent intent2 = new Intent(PersonalModifiPasActivity.this,RetrievePasswordActivity.class);
			startActivity(intent2);
			break;
			
		case R.id.personal_detail_modifi_pas_commit:
			// Checks stop at the first failure, in this order: empty old, empty new, empty
			// confirmation, any field shorter than 6 characters, then new and confirmation
			// differing. For example old "abc123", new "abcdef" and confirm "abcdeg" pass the
			// length check and stop at the mismatch toast.
			if(TextUtils.isEmpty(this.oldPasswordInput.getText()))
			{
				Toast.makeText(PersonalModifiPasActivity.this, "旧密码不能为空，请重新输入", Toast.LENGTH_SHORT).show();
			}
			else if(TextUtils.isEmpty(this.newPasswordInput.getText()))
			{
				Toast.makeText(PersonalModifiPasActivity.this, "新密码不能为空，请重新输入", Toast.LENGTH_SHORT).show();
			}
			else if(TextUtils.isEmpty(this.confirmPasswordInput.getText()))
			{
				Toast.makeText(PersonalModifiPasActivity.this, "确认密码不能为空，请重新输入", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Lengths are counted on the String form of each field, so each of the three needs
				// at least 6 characters; a 5-character old password is rejected here before
				// anything is sent.
				if(this.oldPasswordInput.getText().toString().length() <6 
						|| this.newPasswordInput.getText().toString().length() < 6
						|| this.confirmPasswordInput.getText().toString().length() < 6 )
				{
					Toast.makeText(PersonalModifiPasActivity.this, "密码6-16位数字或字母，请重新输入！",Toast.LENGTH_LONG).show();
				}
				else if(!this.newPasswordInput.getText().toString().equals(this.confirmPasswordInput.getText().toString()) )
				{
					Toast.makeText(PersonalModifiPasActivity.this, "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
				}
				else
				{
					//发送网络数据修改密码
					this.services.startResetPassword(PersonalModifiPasActivity.this, this, AppState.getUserId(this),this.oldPasswordInput.getText().toString(),this.newPasswordInput.getText().toString());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_detail_modifi_password);
		
		this.backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		this.backButton.setOnClickListener(this);
		this.titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		this.registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		this.registButton.setOnClickListener(this);
		this.titleText.setTextSize(20f);
		this.titleText.setText("修改密码");
		this.registButton.setVisibility(View.GONE);
		
		this.oldPasswordInput = (EditText) this.findViewById(R.id.edit_modifi_pas_old_pas);
		this.newPasswordInput = (EditText) this.findViewById(R.id.edit_modifi_pas_new_pas);
		this.confirmPasswordInput = (EditText) this.findViewById(R.id.edit_modifi_pas_confirm_pas);
		this.forgetPasswordText = (TextView) this.findViewById(R.id.txt_modifi_pas_forget_pas);
		this.forgetPasswordText.setOnClickListener(this);
		this.commitButton = (Button) this.findViewById(R.id.personal_detail_modifi_pas_commit);
		this.commitButton.setOnClickListener(this);
		
		Intent intent =new Intent(PersonalModifiPasActivity.this, CaldedorServices.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the same serviceConnection
		// instance must later be passed to unbindService.
		bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
		
	}

	
	/**
	 * A field initializer runs before onCreate, so the connection object exists by the time
	 * bindService is called there.
	 */
	private ServiceConnection serviceConnection = new PersonalModifiPasServiceConnection(this);
	
	@Override
	 protected void onDestroy() {
		 super.onDestroy(); 
		 // Releases the binding made in onCreate with the same connection object.
		 unbindService(serviceConnection); 

	}
	 
	 
	@Override
	public final void onSuccess(String result, int code) 
	{
		AppLog.debug("PersonalModifiPasActivity", "HTTP Result : " + result);
		// Only request code 15, the reset-password reply, is handled; any other code is ignored.
		switch (code) 
		{
			case 15:
				try
				{
					JSONObject jsonObj =new JSONObject(result);
					// A reply with no state field, or a null state, shows nothing and leaves the
					// screen open.
					if(!jsonObj.isNull("state"))
					{
						int state = jsonObj.getInt("state") ;
						// State 0 means the change was accepted: msg is shown, the login screen
						// opens with ismodifipas set to true, the stored user id becomes -1, a
						// left-index update is broadcast, and this screen closes. Any other state
						// only shows msg.
						if(state == 0)
						{
							//更新成功
							Toast.makeText(PersonalModifiPasActivity.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
							Intent intent =new Intent(PersonalModifiPasActivity.this,LoginActivity.class);
							intent.putExtra("ismodifipas", true);
							startActivity(intent);
							AppState.saveUserId(PersonalModifiPasActivity.this, -1);
							UiHelper.broadcastLeftIndexUpdate(PersonalModifiPasActivity.this);
							finish();
						}else if(state !=0)
						{   
							//更新不成功
							Toast.makeText(PersonalModifiPasActivity.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				}catch(JSONException e)
				{
					// Malformed JSON is only printed, so the user sees no message and stays on
					// this screen.
					e.printStackTrace();
				}
				
				break;
		}
	}
	
	
	@Override
	public final void onError(int code) 
	{

	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Commits the value staged in onResume when the screen leaves the foreground.
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Staging on resume and committing on pause bracket each visible period with the
		// PersonalModifiPas label.
		UiHelper.stagePendingValue("PersonalModifiPas");
	}

}
