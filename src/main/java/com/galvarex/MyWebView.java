/*
 * Shows a remote more-games page in a WebView with JavaScript enabled. PageClient sends market
 * links to an external ACTION_VIEW intent and loads every other link inside this view. If the
 * studio host fails to load, it falls back to a bundled asset page. AlertData is the payload type
 * that AlertView puts on its messages.
 */
package com.galvarex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvarex.kik.R;

public class MyWebView extends Activity
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        
        WebView webView = findViewById(R.id.webview1);
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.gamestudio.example/studio/moregames/android.php?games=kik"); 
    }
    
    final class PageClient extends WebViewClient
    {
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            if (url.indexOf("market:") != -1 || url.indexOf("market.android") != -1)
            {
            	// start this as an intent. 
    			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    			startActivity(i);
    			// finishes this web view.
                finish();
            }
        }
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Only failures whose URL contains the studio host switch to the local page. Errors
            // from any other URL are left as they are.
            if (failingUrl.indexOf("www.gamestudio.example") != -1)
            {
            	// failed to load from web - use local page
            	view.loadUrl("file:///android_asset/moregames/android.html");
            }
        }
        /**
         * Returns true for every URL so the WebView never navigates on its own. Non-market links
         * are reloaded explicitly into the same view.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            if (url.indexOf("market:") != -1 || url.indexOf("market.android") != -1)
            {
            	// start this as an intent. 
    			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    			startActivity(i);
            }
            else
            {
        		view.loadUrl(url);
            }
        	return true;
        }
    }
    
    /**
     * button stays null for message and dismiss requests.
     */
    public static final class AlertData
    {
    	public String title;
    	public String message;
    	public String button;
    }
}
