package com.fennenex.commons;

import android.webkit.WebViewClient;

/**
 * Web view client for the in-app account pages. How an SSL error is handled is left to each
 * instance, which overrides onReceivedSslError.
 */
public class SSLTolerentWebViewClient extends WebViewClient {
}
