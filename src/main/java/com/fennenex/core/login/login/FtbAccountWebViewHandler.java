/*
 * Relays messages from the FTB account web view to the Login screen, which it holds only weakly so
 * queued messages do not keep the Login alive. A "salir" flag in the message bundle hides the web
 * view container. A "convertido" flag turns cookies off and wipes them, hides the same container,
 * then parses the "convertido_datos" string as JSON and passes it to the Login's
 * doFtbAccountSignUp.
 */
package com.fennenex.core.login.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;

import com.fennenex.core.R;
import com.fennenex.tools.Functions;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FtbAccountWebViewHandler extends Handler
{
    private final WeakReference<Login> mTarget;

    FtbAccountWebViewHandler(Login target)
    {
        mTarget = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Login target = mTarget.get();
        // Once the Login has been collected, the message is dropped without touching any view.
        if (target == null) return;

        // Close button.
        if (msg.getData().getBoolean("salir")) {
            // Hide web view.
            target.findViewById(R.id.login_rl_ftb_account).setVisibility(View.GONE);
        }

        // User already converted and logged to FTB account.
        if (msg.getData().getBoolean("convertido")) {
            // Clear user data.
            CookieManager.getInstance().setAcceptCookie(false);
            // Cookie acceptance is switched off first, so nothing new is stored after the wipe.
            CookieManager.getInstance().removeAllCookie();

            // Hide web view.
            target.findViewById(R.id.login_rl_ftb_account).setVisibility(View.GONE);

            // If the string is not valid JSON, the failure is only logged: the web view stays
            // hidden and doFtbAccountSignUp is never reached.
            try {
                // Load user data.
                JSONObject userData = new JSONObject(msg.getData().getString("convertido_datos"));
                target.doFtbAccountSignUp(userData);
            } catch (JSONException e) {
                Functions.myLog("There was a problem while trying to load user data.");
            }
        }
    }
}
