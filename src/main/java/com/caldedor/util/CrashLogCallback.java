/*
 * Listener for the crash upload that writes the report to the local log through
 * CrashHandler.saveLog. This happens when the request errors, or when a type 44 reply has a result
 * of -1 or no result.
 */
package com.caldedor.util;

import com.caldedor.callback2.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash information callback
 * 
 * */
final class CrashLogCallback implements ResultListener {
    final CrashHandler owner;

    CrashLogCallback (CrashHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess (String result, int messageType) {
        AppLog.info("SendCrashLogService", result);

        switch (messageType) {
            case 44:
                try {
                    JSONObject json = new JSONObject(result);

                    // Any other result value counts as success; a reply that is not valid JSON
                    // throws, is caught, and nothing is saved.
                    if (!json.isNull("result")) {
                        int jsonResult = json.getInt("result");
                        
                        if (jsonResult == -1) {  // fail(save locally)
                            CrashHandler.saveLog(owner);
                        }
                    } else {
                        CrashHandler.saveLog(owner);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
    
    @Override
    public final void onError (int messageType) {
        CrashHandler.saveLog(owner);
    }
}
