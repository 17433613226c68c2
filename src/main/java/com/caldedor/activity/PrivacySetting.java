/*
 * Shows the privacy settings screen. On creation it binds to CaldedorServices through a connection
 * object built in the constructor, and sets the open-number checkbox from
 * AppState.settings.openPhone. It then hands changes to that checkbox to a
 * PrivacySettingCheckListener. Service replies arrive through the ResultListener callbacks, where
 * only request code 76 is acted on, by showing the parsed message as a toast.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser2;
import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.Map;

public class PrivacySetting extends BaseActivity implements View.OnClickListener, ResultListener
{

    private Button backButton;
    CaldedorServices caldedorServices;
    private CheckBox openNumberBox;
    public int openNumberState;
    public Map resultMap;
    private ServiceConnection serviceConnection;
    int mode;

    public PrivacySetting()
    {
        mode = 1;
        // The connection object is created here, before onCreate runs, so bindService has it
        // ready.
        serviceConnection = new PrivacySettingServiceConnection(this);
    }

    @Override
    public final void onError(int i)
    {
    }

    @Override
    public final void onSuccess(String s, int i)
    {
        // Only request code 76 is handled; other codes fall through, and onError does nothing.
        switch (i)
        {
        case 76:
            // Null or empty replies are skipped without parsing, and a null parse result shows no
            // toast.
            if (s != null && !s.equals(""))
            {
                resultMap = ResponseParser2.parseDeleteResult(s);
                if (resultMap != null)
                {
                    ((Integer)resultMap.get("state")).intValue();
                    Toast.makeText(this, (String)resultMap.get("msg"), Toast.LENGTH_SHORT).show();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.setting_title_back_button:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.privacy_set);
        // The service is created if it is not already running.
        bindService(new Intent(this, CaldedorServices.class), serviceConnection, BIND_AUTO_CREATE);
        openNumberState = AppState.settings.openPhone;
        backButton = (Button)findViewById(R.id.setting_title_back_button);
        backButton.setOnClickListener(this);
        openNumberBox = (CheckBox)findViewById(R.id.open_number);
        // Only the stored value 1 checks the box; any other value, such as 0, leaves it unchecked.
        if (openNumberState == 1)
        {
            openNumberBox.setChecked(true);
        } else
        {
            openNumberBox.setChecked(false);
        }
        // The listener is attached after the starting state is set, so that initial setChecked
        // call does not reach it.
        openNumberBox.setOnCheckedChangeListener(new PrivacySettingCheckListener(this));
    }
}
