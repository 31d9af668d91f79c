package com.fennenex.core.myaccount.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

/**
 * JavaScript bridge ("Android") of the FTB account web page. The page's close and conversion
 * events reach the handler as messages with "salir", or "convertido" plus "convertido_datos".
 */
public class WebAppInterface {
    private Context context;
    private Handler handler;

    public WebAppInterface(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @JavascriptInterface
    public void salir() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("salir", true);
        send(bundle);
    }

    @JavascriptInterface
    public void convertido(String datos) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("convertido", true);
        bundle.putString("convertido_datos", datos);
        send(bundle);
    }

    private void send(Bundle bundle) {
        Message message = new Message();
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
