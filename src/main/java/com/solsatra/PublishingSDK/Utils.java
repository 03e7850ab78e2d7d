/*
 * Gives the package the activity and the ads view group that PublishingSDK stores in AdsManager,
 * and runs work on the main thread either queued or blocking. getActivity and getContext return
 * the same activity, and each getter returns null until it is set.
 */
package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;

class Utils
{
    static Activity getActivity()
    {
        return AdsManager.mainActivity;
    }

    static Context getContext()
    {
        return AdsManager.mainActivity;
    }

    static ViewGroup getView()
    {
        return AdsManager.parentViewGroup;
    }

    static void RunOnMainThreadAsync(Runnable runnable)
    {
        // A new Handler on the main looper is made on each call, and the runnable runs on a later
        // turn of the main loop, never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Runs inline on the main thread. From any other thread the work is posted, and the caller
     * waits until it has run.
     */
    static void RunOnMainThread(final Runnable runnable)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            runnable.run();
            return;
        }

        final CountDownLatch done = new CountDownLatch(1);
        RunOnMainThreadAsync(new Runnable() {
            @Override
            public void run()
            {
                // The count-down sits in finally, so a runnable that throws still releases the
                // waiting caller.
                try { runnable.run(); }
                finally { done.countDown(); }
            }
        });

        // If the wait is interrupted, the method returns before the work has run and restores the
        // interrupt flag.
        try { done.await(); }
        catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }
}
