/*
 * Shows the privacy policy web page inside a WebView with the standard toolbar and a back button.
 * WebClientClass keeps navigation inside the view, hands mailto links to an email app through a
 * send intent, and shows the progress dialog for each page load. onPause closes that dialog if a
 * load is still running.
 */
package com.solletia.salesapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solletia.salesapp.R;
import com.solletia.salesapp.helper.SolletiaLog;

public class PrivacyPolicyActivity extends BaseActivity {
    private WebView privacyPolicyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* Initailizing the class */
        super.onCreate(savedInstanceState, R.layout.activity_privacy_policy);

        /* Changing titlebar name and hiding profile layout */
        toolbarTitle.setText(getResources().getString(R.string.title_privacy_policy));
        navigationBackButton();
        profileLayout.setVisibility(View.GONE);

        privacyPolicyWebView = (WebView) findViewById(R.id.privacyPolicy_wv_pricyPol);

        // JavaScript is turned on so the page's scripts can run in the view.
        privacyPolicyWebView.getSettings().setJavaScriptEnabled(true);
        privacyPolicyWebView.getSettings().setAllowContentAccess(true);
        privacyPolicyWebView.loadUrl("https://app.vendor.example/app_privacy.jsp");

        // Creating new instance of Web client class
        WebClientClass webClient = new WebClientClass();

        // Setting web view client
        privacyPolicyWebView.setWebViewClient(webClient);

        // Creating an instance of Web chrome client class
        WebChromeClient webChromeClient = new WebChromeClient();

        // Setting web chrome client
        privacyPolicyWebView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A page load may still be running when the activity pauses; the dialog is closed here
        // instead of waiting for onPageFinished.
        if (pDialog != null && pDialog.isShowing()) {
            hideProgressBar();
        }
    }

    /*
    *  Web view page change listener.
    * */
    public class WebClientClass extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                SolletiaLog.e("===== Privacy Policy : ", url + "");
                MailTo mailTo = MailTo.parse(url);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
                intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress dialog covers every page load, including links followed inside the
            // view, and onPageFinished closes it.
            showProgressBar();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressBar();
        }
    }

    /*
    *  Plain web chrome client without overrides.
    * */
    public class WebChromeClass extends WebChromeClient {
    }
}
