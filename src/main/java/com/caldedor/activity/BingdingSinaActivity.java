/*
 * Collects a name and a password and sends them, with the user id from AppState, through the bound
 * CaldedorServices; the JSON replies come back to onSuccess because this activity is passed as the
 * ResultListener. onCreate binds the service and onDestroy unbinds the same connection object.
 * Nothing in this class assigns services, so a commit tap only works once the connection has set
 * it. A code-20 reply toasts its msg and, on the success text, either closes the screen or starts
 * a follow-up request. A code-14 reply with state 0 opens one of two screens, chosen by the
 * launching intent's "Activity" extra.
 */
package com.caldedor.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BingdingSinaActivity extends BaseActivity implements OnClickListener,
		ResultListener {
	private Button backButton;
	private Button commitButton;
	private EditText nameInput;
	private EditText passwordInput;
	private JSONObject responseJson;
	private String tag = "BingdingSinaActivity";
	CaldedorServices services = null;
	private ServiceConnection connection;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_sina_title_back_button:
			finish();
			break;
		case R.id.btn_sina_sift_commit:
			String name = nameInput.getText().toString();
			String psw = passwordInput.getText().toString();
			// Both fields are sent exactly as typed, empty strings included; only the user id is
			// converted, from its number to a string.
			services.startSaveInfoByCheckCode(BingdingSinaActivity.this,
					(ResultListener) BingdingSinaActivity.this, name, String
							.valueOf(AppState.getUserId(this)), "", 4, 2, 1,
					psw);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bangding_sina);
		nameInput = (EditText) findViewById(R.id.et_input_name);
		passwordInput = (EditText) findViewById(R.id.et_input_password);
		commitButton = (Button) findViewById(R.id.btn_sina_sift_commit);
		backButton = (Button) findViewById(R.id.binding_sina_title_back_button);
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The connection is kept in a field so that onDestroy can unbind the very object that was
		// bound here.
		connection = new SinaBindingServiceConnection(this);
		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, connection, Service.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
	}

	@Override
	public final void onError(int arg0) {

	}

	@Override
	public final void onSuccess(String response, int what) {
		switch (what) {
		case 14:
			try {
				JSONObject obj = new JSONObject(response);
				if (obj.getInt("state") == 0) {
					// The launching intent's "Activity" extra picks the destination:
					// ThirdPartyShareActivity when it names that class, PersonalDetailActivity for
					// any other value.
					String clickActivity = getIntent().getStringExtra(
							"Activity");
					if (clickActivity.equals("ThirdPartyShareActivity")) {
						startActivity(new Intent(this,
								ThirdPartyShareActivity.class));
					} else {
						startActivity(new Intent(this,
								PersonalDetailActivity.class));
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 20:
			try {
				responseJson = new JSONObject(response);
				String msg = responseJson.getString("msg");
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
				// Success is judged by the suffix of the msg text, not by the state field, so a
				// reply is handled as a success only when its message ends with that exact text.
				if (responseJson.getString("msg").endsWith("绑定成功！")) {
					String clickActivity = getIntent().getStringExtra(
							"Activity");
					// When this screen was opened from IDBindingActivity it just closes; otherwise
					// a login-info request starts, again with this activity as the listener.
					if (clickActivity.equals("IDBindingActivity")) {
						finish();
					} else {
						services.startFindLoginInfoLogin(this, this, "123456", "");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name staged on resume is what commitPendingValue in onPause acts on, so each
		// visible period is bracketed by one stage/commit pair.
		UiHelper.stagePendingValue("BingdingSina");
	}
}
