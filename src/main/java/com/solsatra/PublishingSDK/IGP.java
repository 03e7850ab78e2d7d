/*
 * Shows a full-screen WebView page of other games on top of the game and turns the page's
 * navigation requests into platform actions. ShowMoreFreeGames stores the URL and the caller's
 * orientation in static fields and starts this activity. onCreate reads those fields, locks the
 * orientation, sets up the WebView with a JavaScript bridge and loads the URL. IGPWebViewClient
 * catches special URL schemes and sends them to the launch helpers, which start other apps or
 * store pages, while the page reports through IgpJsInterface whether it handles the back key
 * itself. The isInUse flag blocks a second launch until exit, onDestroy or a failed start clears
 * it.
 */
package com.solsatra.PublishingSDK;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;

public class IGP extends Activity
{		   
    /**
     * Static so CloseIGP can reach the running activity; set in onCreate and cleared in both exit
     * and onDestroy.
     */
    private static IGP s_instance       = null;
    private static String  s_url        = null; 
    private static int s_orientation 	= 0;
	/**
	 * Set by ShowMoreFreeGames and reset by exit, onDestroy or a failed start, so only one
	 * instance is opened or starting at a time.
	 */
	private static AtomicBoolean isInUse = new AtomicBoolean(false);	
	/**
	 * Passed to IGPStrings to pick the error dialog's text; set through SetGameLanguage.
	 */
	private static  int 	s_language = 0;
    
    private WebView  		mWebView = null;  
    /**
     * Install page remembered from the last redirect that carried ctg=PLAY; LaunchApplication
     * loads it once when the target package cannot be launched, then clears it.
     */
    private String 			INSTALL_URL_IF_GAME_NOT_INSTALLED = null;
    /**
     * Whether the loaded page handles back itself; set from JavaScript through IgpJsInterface
     * after each page load.
     */
    private boolean	 		isBackPressed = false;
    private ProgressDialog progress_loading = null;
    
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		s_instance = this;
        // Uses the orientation captured by ShowMoreFreeGames, so that call has to come before this
        // activity starts.
        LockOrientation();
		
		mWebView = new IGPWebView(this);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.getSettings().setAppCacheEnabled(false);
	    mWebView.getSettings().setSupportZoom(false);
	    mWebView.getSettings().setBuiltInZoomControls(false);
	    mWebView.getSettings().setDefaultTextEncodingName("utf-8");
	    mWebView.getSettings().setLightTouchEnabled(true);
	    mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.setWebViewClient(new IGPWebViewClient());
		mWebView.setWebChromeClient(new IGPWebChromeClient());
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(false);
		
		// An alpha of 1 out of 255 makes the background an almost fully transparent white.
		mWebView.setBackgroundColor(Color.argb(1, 255, 255, 255));
		mWebView.setVerticalScrollbarOverlay(true);
		
		
		// Makes checkBackPressed callable from the page as window.Android.checkBackPressed.
		mWebView.addJavascriptInterface(new IgpJsInterface(), "Android");
		
		// On KitKat and later this turns the wide viewport back on after it was set to false
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);
	    }
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lets an HTTPS page load some HTTP content instead of blocking all of it.
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }	
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		
		
		// s_url was stored by ShowMoreFreeGames before this activity was started.
		mWebView.loadUrl(s_url);
		
		setContentView(mWebView);
    }
    
    static void CloseIGP()
	{
    	// Does nothing when no instance is showing; exit is posted to the main thread and any
    	// exception it throws is ignored.
    	if (s_instance != null)
    		Utils.RunOnMainThreadAsync(new Runnable() { public void run() { try { s_instance.exit(); } catch(Exception e){}  } });
	}

    static void ShowMoreFreeGames(String url)
	{
		// Only the caller that flips the flag from false to true goes on; repeated or concurrent
		// calls return silently while an instance is open or starting.
		if(isInUse.compareAndSet(false, true))
        {
            s_url = url;
			Utils.RunOnMainThreadAsync(new Runnable() { 
    			public void run() 
    			{
    				try
    				{
	    				Activity a = Utils.getActivity();	    				    				
                        // Taken from the game's activity so LockOrientation can keep the same
                        // portrait or landscape layout.
                        s_orientation = a.getResources().getConfiguration().orientation;
	    				a.startActivity(new Intent(a, IGP.class));
    				}
    				catch(Exception e) 
    				{
						// Clearing the flag lets a later call try again after a failed start.
						isInUse.set(false);  
    				}	    				
	    		}
    		});
		}		
	}
	
	static void SetGameLanguage(int language)
	{
		s_language = language;
	}
    
    @SuppressWarnings("deprecation")
    @SuppressLint("InlinedApi")
	private void LockOrientation()
    {	        
        // From Android O onward no orientation is requested at all.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            // Any value other than portrait, including the default 0 (ORIENTATION_UNDEFINED), is
            // treated as landscape.
            if(s_orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE); //  Only available on platforms above Android 4.3 (API 18)
                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

    }


		
    @Override
    public void onBackPressed() 
    {
    	// When the page has said it handles back, its onBackPressed JavaScript function is called
    	// instead of closing; otherwise the activity exits.
    	if (isBackPressed & mWebView!=null) //check if back is loaded and run javascript action
    		mWebView.loadUrl("javascript:onBackPressed()");
    	else
			exit();
    }
    
    @Override
	public void onDestroy()
	{
		if (mWebView != null) 
    	{
			try 
			{
				// Pauses the view and blanks the page before destroying it; any error during this
				// teardown is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
					mWebView.onPause();				
				mWebView.loadUrl("about:blank");
				mWebView.destroyDrawingCache();				
				mWebView.destroy();
				mWebView = null;
			} 
			catch (Exception e) { }  	
    	}
    	
    	// Resets the shared state here as well, so that when the system destroys the activity
    	// without exit, the next ShowMoreFreeGames still works.
    	s_instance = null;
    	s_url = null;
		isInUse.set(false);
    	super.onDestroy();
	}
    
    @Override
    public void onPause()
    {
    	if (mWebView != null)
        {
    		// The page is told to pause before the WebView itself is paused.
    		mWebView.loadUrl("javascript:onPause()");
    		
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 	
    			mWebView.onPause();
    	
        }
    	super.onPause();
    }
    
    @Override
	public void onResume()
    {
    	super.onResume();
    	if (mWebView != null)
        {
    		// The reverse of onPause: the view resumes first, then the page's onResume handler is
    		// called.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
    			mWebView.onResume();
    	
    		mWebView.loadUrl("javascript:onResume()");
        	
        }
    }
    
    private void exit()
    {
    	// Clears the statics and the in-use flag; onDestroy does the same again once the activity
    	// is gone.
    	s_instance = null;
    	s_url = null;
    	finish();
		isInUse.set(false);        
    }
    
    private void showProgress(final String message)
    {
		runOnUiThread(new Runnable() {
			public void run() {
				try
				{
					// runOnUiThread runs at once when already on the UI thread, so the old dialog
					// is dismissed before the new one is shown and progress_loading holds at most
					// one dialog.
					hideProgress();
					progress_loading = ProgressDialog.show(IGP.this, null, message);
					progress_loading.setCancelable(true);
				}catch(Exception e){}
			}			
		});
    }

    private void showProgressLoading()
    {
    	showProgress("Loading...");
    }
    
    private void hideProgress()
    {
		runOnUiThread(new Runnable() {
			public void run() {
		    	try
		    	{
					if (progress_loading != null)
						progress_loading.dismiss();
					progress_loading = null;
					System.gc();
		    	}catch(Exception e){}
			}
		});
    }
    
    @SuppressWarnings("unused")
	private void LaunchApplication(WebView view, String id)
	{
		// getLaunchIntentForPackage returns null when the package has no launch intent, so
		// addCategory throws and the catch block handles the not-installed case.
		try
		{
			PackageManager pm = this.getPackageManager();
	        Intent i = pm.getLaunchIntentForPackage(id);
	        i.addCategory(Intent.CATEGORY_LAUNCHER);	        
			startActivity(i);			
		}
		catch (Exception e){ // game not installed
			
			// The stored install URL is used only once; if none is stored, nothing happens.
			if (INSTALL_URL_IF_GAME_NOT_INSTALLED != null)
			{
				view.loadUrl(INSTALL_URL_IF_GAME_NOT_INSTALLED);
				INSTALL_URL_IF_GAME_NOT_INSTALLED = null;
			}
		}	        
	}
	
	private boolean OpenIntent(String url)
	{
		try
		{
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);        	
			i.setData(Uri.parse(url));        
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// Returns false without starting anything when no activity can handle the URL, so
			// callers can fall back to a web address.
			if (this.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() == 0)        	
				return false;
			
			startActivity(i);			
		}catch (Exception e) {
			return false;
		}
	
		return true;	
	}
	
	private void LaunchGooglePlay(String url)
	{
		try
		{		
			if (OpenIntent(url))
				return;
			else
			{
				String internetURL = url.replaceAll("market://details", "https://play.google.com/store/apps/details");
				internetURL = internetURL.replaceAll("market://search", "https://play.google.com/store/search");
				
				Intent intent = new Intent(
			            Intent.ACTION_VIEW, 
			            Uri.parse(internetURL));
				
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);	
			}									
		}
		catch (Exception e) { }
	}
	
	private void LaunchAmazon(String url)
	{
		try
		{
			if (OpenIntent(url))
				return;
			else
			{
				String internetURL = url.replaceAll("amzn://", "https://");
				Intent intent = new Intent(
			            Intent.ACTION_VIEW, 
			            Uri.parse(internetURL));
			         
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				startActivity(intent);
			}			
				
		}
		catch (Exception e) {			
		}
	}
	
	private void LaunchSkt(String id)
	{
		try
		{	
			// If the package named here has a launch intent, that intent is pointed at the
			// package's activity with COLLAB_ACTION and the product id in its extras; otherwise a
			// web page for id is opened.
			Intent sktIntent = this.getPackageManager().getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
			
			if(sktIntent != null){
				sktIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				sktIntent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
				sktIntent.setAction("COLLAB_ACTION");
				// Example: id 123 gives the bytes of "PRODUCT_VIEW/123/0".
				sktIntent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + id + "/" + "0").getBytes());
				sktIntent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
			}
			else
			{
				//-------go Store
				sktIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tsto.re/" + id));  
				sktIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   			
			}			
			startActivity(sktIntent);							
		}
		catch (Exception e) { 		}
	}
	
	private void OpenLink(String url)
	{
		if (url.contains("www.amazon.com"))
		{
			String amazon_url = url.replaceAll("http://", "amzn://");
			amazon_url = amazon_url.replaceAll("https://", "amzn://");
			LaunchAmazon(amazon_url);
		}
		else
			OpenIntent(url);
	}
	
	class IgpJsInterface {
        @JavascriptInterface
        public void checkBackPressed(String var){// called by javascript Android.checkBackPressed(String)
            // Runs on the WebView's JavaScript thread; only the exact string "true" turns on
            // page-side back handling, while null or any other value turns it off.
            if (var!=null && var.equals("true"))
                isBackPressed = true;
            else
                isBackPressed = false;
        }
    }
		
	class IGPWebView extends WebView //Forwards gamepad buttons to the activity instead of the page
	{
		public IGPWebView(Context context) {
			super(context);
		}		
	
		@Override
	    public boolean dispatchKeyEventPreIme(KeyEvent event)
		{
	        // The listed gamepad buttons go to the activity's onKeyDown or onKeyUp and are
	        // reported as handled, so the page never gets them, even for actions other than down
	        // or up; all other keys take the default path.
	        boolean handled = true;
	        switch(event.getKeyCode())
	        {
		        case KeyEvent.KEYCODE_BUTTON_L1:					    
				case KeyEvent.KEYCODE_BUTTON_START:
				case KeyEvent.KEYCODE_BUTTON_R1:
				case KeyEvent.KEYCODE_BUTTON_SELECT:
				case KeyEvent.KEYCODE_BUTTON_X:
				case KeyEvent.KEYCODE_BUTTON_A:
				case KeyEvent.KEYCODE_BUTTON_B:
				case KeyEvent.KEYCODE_BUTTON_Y:
					if (event.getAction() == KeyEvent.ACTION_DOWN) 				
	                   IGP.this.onKeyDown(event.getKeyCode(), event);
					else if (event.getAction() == KeyEvent.ACTION_UP)
	                   IGP.this.onKeyUp(event.getKeyCode(), event);							
					break;
						
	            default:
	                
	            	handled = super.dispatchKeyEventPreIme(event);
	                break;
	        }
	        return handled;
	    }
    }
	
	class IGPWebChromeClient extends WebChromeClient
	{
		@Override
		public boolean onConsoleMessage(ConsoleMessage cm)
		{
			// Returning true marks every console message as handled, which suppresses the default
			// logging.
			return true;
		}
	}
    
    class IGPWebViewClient extends WebViewClient
    {
    	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
        {
            // The default implementation cancels the load, so pages with certificate errors are
            // not shown.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        { 
        	showProgressLoading();        	    
        }
        
        @Override
        public void onPageFinished(WebView view, final String url)
        {
        	hideProgress();
        	// Reads the page's own isBackPressed JavaScript variable and sends it back through
        	// checkBackPressed as a string.
        	view.loadUrl("javascript:window.Android.checkBackPressed(isBackPressed)");	
        }
        
        @Override        
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {        	
        	// true tells the WebView not to load the URL itself; only the redirect branch below
        	// can leave it false.
        	boolean  isHandled = true;
        	        	
			// Page-defined schemes: exit: and unavailable: close the activity, play: launches an
			// installed package, and link: opens an outside link.
			if (url.equals("exit:") || url.equals("unavailable:")) {
    			exit();
			}
			else if (url.startsWith("play:")) {
				// Example: play:com.a.b?x=1 gives the package id com.a.b, because the text is cut
				// at the first question mark.
				LaunchApplication(view, url.replace("play:", "").split("[?]")[0]);
			}
			else if (url.startsWith("market://")) {
				LaunchGooglePlay(url);
			}
			else if (url.startsWith("amzn://")) {
				LaunchAmazon(url);
			}
			else if (url.startsWith("link:")) {
				// replaceAll removes every occurrence of link:, not only the prefix.
				OpenLink(url.replaceAll("link:", ""));
			}
			else if (url.contains("www.amazon.com")) {
				String amazon_url = url.replaceAll("http://", "amzn://");
				amazon_url = amazon_url.replaceAll("https://", "amzn://");	
				LaunchAmazon(amazon_url);
			}	
			else if (url.startsWith("skt:")) {
				LaunchSkt(url.replaceAll("skt:", ""));
			}
			else 
			{
				// Redirects on the publisher's host stay in the WebView, and every other unmatched
				// URL is handed to other apps. Example: a redirect with t=bundle&ctg=PLAY is
				// stored as t=game&ctg=FRINSTALL&old_ctg=PLAY.
				if (url.contains("201205igp.solsatra.com/redir/")) {
					isHandled = false;
					
					//Remember a FRINSTALL url to load if the PLAY game is not installed
					if (url.contains("ctg=PLAY"))
						INSTALL_URL_IF_GAME_NOT_INSTALLED = url.replace("t=bundle", "t=game").replace("ctg=PLAY", "ctg=FRINSTALL&old_ctg=PLAY");
					
					//Reload SKT market redirects without the &pp=1 parameter
					if (url.contains("type=SKTMARKET") && url.contains("&pp=1")) {
						// The stored install URL gets the same parameter removed; it was set just
						// above, because this branch also needs ctg=PLAY.
						if (url.contains("ctg=PLAY"))
							INSTALL_URL_IF_GAME_NOT_INSTALLED = INSTALL_URL_IF_GAME_NOT_INSTALLED.replaceAll("&pp=1", "");
						// The stripped URL is loaded and true is returned, so the original
						// redirect is not followed.
						view.loadUrl(url.replaceAll("&pp=1", ""));
						isHandled = true;
					}			
				} else 
					OpenIntent(url);
			}			
        	
        	return isHandled;        	
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) 
        {
        	runOnUiThread(new Runnable() {
                public void run() {
                	// Hides the failed page and shows a dialog that taps outside cannot dismiss;
                	// pressing OK or cancelling with back closes the activity.
                	view.setVisibility(View.INVISIBLE);
					try {
	        			final AlertDialog d = new AlertDialog.Builder(IGP.this)
	    		        .setPositiveButton(IGPStrings.getOK(s_language), new DialogInterface.OnClickListener() {
	    		            public void onClick(DialogInterface arg0, int arg1) {
	    		                exit();
	    		            }
	    		        }).setOnCancelListener(new DialogInterface.OnCancelListener() {							
							@Override
							public void onCancel(DialogInterface arg0) {							
								exit();
							}
						}).setMessage(IGPStrings.getError(s_language)).create();
	                    
	                    d.setCanceledOnTouchOutside(false);
	                    d.show();		

					} 
					catch (Exception e) { }	
					
				}
			});
        }
    }    
}
