/*
 * Hosts one web page in a ProgressWebView under a title bar, with a back button and an error panel
 * that retries when tapped. onCreate binds the views, then initConfig reads the intent extras,
 * sets up the WebView and starts the first load through loadUrl. MyWebViewClient sends every
 * followed link through main, which replaces mUrl and reloads. After each page finishes, it shows
 * either the WebView or the error panel, based on the shared mIs_WebView flag. With the
 * token-login flag, a finished URL that carries a token ends the activity with a result code.
 */
package com.cyvenor.teacher.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.widget.ProgressWebView;

/**
 * Shows a URL in a ProgressWebView under a title bar. It reads the "url" and "title" extras that
 * getIntent(Context, String, String) puts in, and an optional "flag" (FLAG_TX_LOGIN for the token
 * login).
 */
public class WebViewActivity extends FragmentActivity {
    private final String mPageName = "WebViewActivity";
	/**
	 * Values for the optional "flag" extra. getIntent does not set it, so callers add it
	 * themselves, and a missing flag reads as FLAG_RECHARGE; only FLAG_TX_LOGIN changes behaviour
	 * here.
	 */
	public final static int FLAG_RECHARGE = 0;
	public final static int FLAG_HELP = 1;
	public final static int FLAG_FUNCTION = 2;
	public final static int FLAG_TX_LOGIN = 3;
	private static final String TOKEN_INDEX = "&token=";

	
    ProgressWebView mWebView;
    String title;
    private Intent mIntent;
    TextView mHeaderView;
    LinearLayout mWebView_error_layout;
    private int mFlag;

    /**
     * True while the current load has had no error: loadUrl sets it, onReceivedError clears it,
     * and onPageFinished reads it to pick the visible view.
     */
    boolean mIs_WebView = true;
    private String mUrl;

    public static Intent getIntent(Context mContext, String url,String title){
        Intent mIntent=new Intent(mContext, WebViewActivity.class);
        mIntent.putExtra("url", url);
        mIntent.putExtra("title", title);
        return mIntent;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.webview_layout);
        MasterApplication.getInstance().addActivity(this);
        initView();
        initConfig();
    }

    private void initView() {
        mHeaderView = (TextView) findViewById(R.id.title_text);
        mWebView = (ProgressWebView) findViewById(R.id.webview);
        mWebView_error_layout = (LinearLayout) findViewById(R.id.erroInfo);
        // Tapping the error panel retries mUrl; loadUrl resets the error flag, so a successful
        // retry shows the page again.
        mWebView_error_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWebView_error_layout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                loadUrl();
            }


        });
        findViewById(R.id.back_iamge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initConfig() {
        title = getIntent().getStringExtra("title");
        mUrl  = getIntent().getStringExtra("url");
        mFlag = getIntent().getIntExtra("flag", FLAG_RECHARGE);

        // With no title extra, the header follows each page's own reported title; otherwise the
        // fixed title stays.
        if (MyTextUtils.isNullorEmpty(title)) {
            mWebView.setWebChromeClient(new WebChromeClient() {

                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    mHeaderView.setText(title);
                }

            });
        }else{
            mHeaderView.setText(title);
        }
        mIntent = getIntent();
        if (mIntent == null)
            finish();

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        loadUrl();

        mWebView.setWebViewClient(new MyWebViewClient());
    }


	/**
	 * Both branches finish the activity and only the result code differs. Example: for
	 * "cb?a=1&token=abc" the index of the marker plus its 7 characters points at "abc", giving
	 * RESULT_OK; a URL ending right after "&token=" gives an empty token and RESULT_CANCELED.
	 * onPageFinished calls this only when the marker is present, so indexOf does not return -1
	 * here.
	 */
	private void doTxLogin(String url) {
		if (mFlag == FLAG_TX_LOGIN) {
			int index = url.indexOf(TOKEN_INDEX);
			index += TOKEN_INDEX.length();
			String token = url.substring(index);
			if (MyTextUtils.isNullorEmpty(token)) {
				setResult(RESULT_CANCELED);
				finish();
			} else {
					setResult(RESULT_OK);
					finish();
			}
		}
	}

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity instead of stepping back through the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading the link by itself. main stores the link
         * as mUrl and loads it, so a later retry targets the last followed link.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("webview----url--", url);
            main(url);
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (mFlag == FLAG_TX_LOGIN) {
                if (url.contains(TOKEN_INDEX)) {
                    doTxLogin(url);
                }
            }

            if (mIs_WebView) {
                mWebView_error_layout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                mWebView_error_layout.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
        }

        /**
         * Only records the failure; onPageFinished switches the views afterwards.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mIs_WebView = false;
        }


    }


    /**
     * 加载路连接
     */
    void loadUrl() {
        mIs_WebView = true;
        mWebView.loadUrl(mUrl);
    }

    /**
     * 改变url
     * @param url
     */
    public void main(String url) {
        mUrl = url;
        loadUrl();
    }
}
