/*
 * Sets up a full-screen RelativeLayout over a given activity as the ad container and passes both
 * the activity and the layout to PublishingSDK; it can also show a simple OK alert. Init does its
 * work on the main thread and blocks its caller until that work is done. Both public methods use
 * the stored activity, so Init must come first.
 */
package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DefoldSupport {

	
	/**
	 * It is volatile because the main thread writes it while the Init caller polls it from another
	 * thread.
	 */
	private static volatile boolean sInitialized = false;
	private static Activity sActivity;
	private static RelativeLayout sAdsLayout;

	public static void Init(Object activity)
	{
		sActivity = (Activity) activity;

		RunOnMainThread(new Runnable() 
		{
        	@Override
        	public void run() 
        	{            	
            	try
            	{
                    System.loadLibrary("PublishingSDK");
                    sAdsLayout = new RelativeLayout(sActivity);
                    sActivity.addContentView(sAdsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    PublishingSDK.SetCurrentActivity(sActivity);
                    PublishingSDK.SetCurrentView(sAdsLayout);
            	}
                catch (Exception e)
                {
                	Log.i("WHATGAMES", "Inside DefoldSupport.Init - exception "+e);
                }
            	// The flag is set after the try/catch, so a failure still releases the waiting
            	// caller, though sAdsLayout may then be null.
            	sInitialized = true;
        	}
		});
		
		WaitForCompletion();		
	}
	
	private static void WaitForCompletion()
	{
		// Polls every 10 ms and ignores interruptions. When Init runs on the main thread, the work
		// already ran inline and this loop exits at once.
		while (!sInitialized)
		{
			try { Thread.sleep(10);} 
			catch(Exception e){}
		}
	}
	
	public static void ShowAlert(final String message)
	{
		RunOnMainThread(new Runnable() 
		{
        	@Override
        	public void run() 
        	{
        		AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
        		builder.setMessage(message);
                builder.setCancelable(true);	
                builder.setPositiveButton("OK", null);
                AlertDialog dialog = builder.create();
                dialog.show();
        	}
		});
	}
	
	private static void RunOnMainThread(Runnable runnable)
	{
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) 
		{
			runnable.run();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
