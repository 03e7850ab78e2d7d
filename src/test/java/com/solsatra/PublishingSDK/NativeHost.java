/*
 * Robolectric shadows, marked with @Implements, answer the native methods of JavaUtils, AdMob,
 * FAN, IronSourceAds, UnityAdsManager, VungleAds and AndroidWebView. They feed three static lists
 * that tests read: events, calls and logs. The lists are static and outlive a single test, so
 * reset, which startGame also calls, must run before a test starts recording. startGame opens an
 * activity and runs DefoldSupport.Init, and idle runs the main looper so that posted work and its
 * callbacks happen before a test asserts. types and last read back the events list in order.
 */
package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the game engine's C++ side, which is not part of this repository. Robolectric
 * routes every native method of the package to the shadows below (robolectric.properties names
 * them): logs are printed and kept, events are printed and recorded, internal errors and web view
 * callbacks likewise. NativeShouldOpenURL answers shouldOpenURL, true unless a test says no.
 */
public class NativeHost
{
    /** One NotifyEvent: ad type, event number, the error code or amount, and the ads location. */
    public static final class Event
    {
        /**
         * Names the shadow that recorded the event, such as "FAN" or "IronSource".
         */
        public final String network;
        public final int adType;
        public final int type;
        /**
         * Holds the fourth native argument as given: the error value for AdMob, FAN and Vungle,
         * the amount for IronSource and Unity.
         */
        public final int code;
        public final String location;

        Event(String network, int adType, int type, int code, String location)
        {
            this.network = network;
            this.adType = adType;
            this.type = type;
            this.code = code;
            this.location = location;
        }

        @Override
        public String toString()
        {
            return network + " " + adType + " " + type + " " + code + " " + location;
        }
    }

    /**
     * synchronizedList makes each single add or get atomic; iterating over the list still needs
     * the lock, as types does.
     */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    /**
     * volatile, so a value a test writes is seen by NativeShouldOpenURL even on another thread.
     */
    public static volatile boolean shouldOpenURL = true;

    public static void reset()
    {
        // Clears all three lists and sets shouldOpenURL back to true. The ad classes' own static
        // state is left as it is.
        events.clear();
        calls.clear();
        logs.clear();
        shouldOpenURL = true;
    }

    /** The engine's start: a game activity on screen, handed to DefoldSupport.Init. */
    public static Activity startGame()
    {
        reset();
        // setup takes the activity through create, start and resume, so it is on screen before
        // Init adds the ads layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefoldSupport.Init(activity);
        return activity;
    }

    /** Runs what is due on the main looper: posted ad work and the networks' callbacks. */
    public static void idle()
    {
        // Runs tasks already due on the paused main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The event numbers received so far, in order. */
    public static List<Integer> types()
    {
        List<Integer> types = new ArrayList<>();
        // The lock is held for the whole loop so no add can interleave with the copy.
        synchronized (events)
        {
            for (Event e : events)
                types.add(e.type);
        }
        return types;
    }

    public static Event last()
    {
        // Throws IndexOutOfBoundsException when no event has been recorded.
        return events.get(events.size() - 1);
    }

    static void event(String network, int adType, int type, int code, String location)
    {
        Event e = new Event(network, adType, type, code, location);
        System.out.println("[event] " + e);
        events.add(e);
    }

    static void call(String call)
    {
        System.out.println("[call] " + call);
        calls.add(call);
    }

    static void log(String level, String file, String function, String text)
    {
        // File and function names are trimmed, so a log from IronSourceAds.java matches "INFO
        // IronSourceAds.java IronSourceInternalLog: ...".
        String line = level + " " + file.trim() + " " + function.trim() + ": " + text;
        System.out.println("[log] " + line);
        logs.add(line);
    }

    @Implements(JavaUtils.class)
    public static class Logs
    {
        @Implementation
        protected static void AdsManagerLog(String file, String function, String text) { log("LOG", file, function, text); }

        @Implementation
        protected static void AdsManagerLogInfo(String file, String function, String text) { log("INFO", file, function, text); }

        @Implementation
        protected static void AdsManagerLogError(String file, String function, String text) { log("ERROR", file, function, text); }

        @Implementation
        protected static void AdsManagerLogWarning(String file, String function, String text) { log("WARNING", file, function, text); }
    }

    @Implements(AdMob.class)
    public static class AdMobHost
    {
        @Implementation
        protected static void ReportInternalError(int type, int code) { call("InternalError AdMob " + type + " " + code); }

        @Implementation
        protected static void AdMobNotifyEvent(int adType, int eventType, int errorCode, String adsLocation)
        {
            event("AdMob", adType, eventType, errorCode, adsLocation);
        }
    }

    @Implements(FAN.class)
    public static class FanHost
    {
        @Implementation
        protected static void ReportInternalError(int type, int code) { call("InternalError FAN " + type + " " + code); }

        @Implementation
        protected static void FanNotifyEvent(int adType, int newState, int errorCode, String adsLocation)
        {
            event("FAN", adType, newState, errorCode, adsLocation);
        }
    }

    @Implements(IronSourceAds.class)
    public static class IronSourceHost
    {
        @Implementation
        protected static void ReportInternalError(int type, int code) { call("InternalError IronSource " + type + " " + code); }

        /**
         * Only adType, event, amount and adsLocation are kept; sdkLocation, number and type are
         * dropped.
         */
        @Implementation
        protected static void IronSourceNotifyEvent(int adType, String sdkLocation, int event, int amount, int number, String type, String adsLocation)
        {
            event("IronSource", adType, event, amount, adsLocation);
        }
    }

    @Implements(UnityAdsManager.class)
    public static class UnityHost
    {
        @Implementation
        protected static void ReportInternalError(int type, int code) { call("InternalError Unity " + type + " " + code); }

        /**
         * Unity's rewardAmount and rewardName are not recorded.
         */
        @Implementation
        protected static void UnityAdsNotifyEvent(int adType, int event, int amount, int rewardAmount, String rewardName, String adsLocation)
        {
            event("Unity", adType, event, amount, adsLocation);
        }
    }

    @Implements(VungleAds.class)
    public static class VungleHost
    {
        @Implementation
        protected static void ReportInternalError(int type, int code) { call("InternalError Vungle " + type + " " + code); }

        /**
         * Vungle's sdkLocation, rewardAmount and rewardName are not recorded.
         */
        @Implementation
        protected static void VungleNotifyEvent(int adType, String sdkLocation, int eventType, int error, int rewardAmount, String rewardName, String adsLocation)
        {
            event("Vungle", adType, eventType, error, adsLocation);
        }
    }

    @Implements(AndroidWebView.class)
    public static class WebViewHost
    {
        /**
         * parent is the handle passed to the AndroidWebView constructor, for example 7, and it
         * opens every recorded web-view string.
         */
        @Implementation
        protected static void NativeButtonClicked(long parent, int id) { call("ButtonClicked " + parent + " " + id); }

        @Implementation
        protected static void NativeOnFinishLoad(long parent) { call("FinishLoad " + parent); }

        @Implementation
        protected static void NativeOnFailedLoad(long parent, String description) { call("FailedLoad " + parent + " " + description); }

        @Implementation
        protected static void NativeOnJavaScriptEvaluated(long parent, String result, int scriptID)
        {
            call("JavaScriptEvaluated " + parent + " " + result + " " + scriptID);
        }

        @Implementation
        protected static boolean NativeShouldOpenURL(long parent, String url)
        {
            // The call is recorded before the flag is returned, so refused URLs also appear in
            // calls.
            call("ShouldOpenURL " + parent + " " + url);
            return shouldOpenURL;
        }

        @Implementation
        protected static void NativeOnTouch(long parent) { call("Touch " + parent); }

        /**
         * Answers with wall-clock milliseconds.
         */
        @Implementation
        protected static long NativeGetTime() { return System.currentTimeMillis(); }

        /**
         * The time argument is dropped; only the handle and the URL are recorded.
         */
        @Implementation
        protected static void NativeOnCreateWindow(long parent, long time, String url) { call("CreateWindow " + parent + " " + url); }
    }
}
