/*
 * Holds screen metrics and layout state shared by the ad classes and turns them into Android
 * layout params for banner and native ad views. Init reads the display size, density and physical
 * inches, classifies the device as phone or tablet, derives a zoom factor and then builds both
 * sets of layout params. The setters for banner position, native position and native settings
 * update the shared static fields and rebuild the matching params. SetNativeSettings inflates a
 * layout chosen by name and looks up its optional child views by fixed ids. ApplyCorrection scales
 * an ad view by the zoom factor and keeps it on its anchor.
 */
package com.solsatra.PublishingSDK;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

class JavaUtils {
    /**
     * Android's baseline density, at which one dp equals one pixel; DipToPx and the physical dp
     * sizes are computed against it.
     */
    final static int displayDpiRef = 160;

    /**
     * Rebuilt on every SetupLayoutParams call; the banner code reads whatever the latest call
     * produced.
     */
    static ViewGroup.LayoutParams bannerLayoutParams = null;
    static RelativeLayout.LayoutParams nativeLayoutParams = null;
    static View nativeAdView = null;

    /**
     * Stays true until Init measures a real display, so a banner sized before Init gets the phone
     * size.
     */
    static boolean isPhone = true;
    static int banner_width = 0;
    static int banner_height = 0;

    static int _positionX = 0;
    static int _positionY = 0;
    /**
     * Defaults to 3, which SetupLayoutParams treats as bottom center.
     */
    static int _anchor = 3;

    static float density = 1.0f;

    static int _native_pos_x = 0;
    static int _native_pos_y = 0;
    static int _native_size_x = 0;
    static int _native_size_y = 0;
    static String _native_layout_name = null;

    /**
     * Full display size in pixels. From KITKAT on this comes from getRealSize, which includes
     * system bars.
     */
    static int displayWidthPx = 0;
    static int displayHeightPx = 0;
    static int displayDpi = displayDpiRef;
    /**
     * Physical screen size in inches times 160, that is, the dp the screen would span at the
     * baseline density.
     */
    static float realScreenHeightDpi = 1;
    static float realScreenWidthDpi = 1;
    /**
     * Ratio of the dp the system reports to the physical dp above; ApplyCorrection scales ad views
     * by it.
     */
    static float zoomFactor = 1;

    /**
     * Child views of the inflated native layout, set by SetNativeSettings and cleared by
     * ResetNativeSettings.
     */
    static ImageView nativeAdIcon = null;
    static FrameLayout nativeAdFavIcon = null;
    static TextView nativeAdTitle = null;
    static TextView nativeAdBody = null;
    static TextView nativeAdSocialContext = null;
    static Button nativeAdCallToAction = null;
    static View nativeMediaView = null;
    static Button closeAdButton = null;
    static boolean hasCloseButton = false;
    /**
     * ResetNativeSettings does not clear this. A later call with an empty path, or one whose loads
     * both fail, keeps the font from an earlier call.
     */
    static Typeface customFont = null;

    /**
     * If mainActivity is null, all metrics keep their defaults (density 1, 160 dpi, phone), but
     * the layout params are still built from them.
     */
    static void Init() {
        if (AdsManager.mainActivity != null) {
            Display display = AdsManager.mainActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            density = outMetrics.density;
            displayDpi = outMetrics.densityDpi;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point size = new Point();
                display.getRealSize(size);
                displayWidthPx = size.x;
                displayHeightPx = size.y;
            }
            else {
                displayWidthPx = display.getWidth();
                displayHeightPx = display.getHeight();
            }

            // Example: 1080 by 1920 pixels at 420 dpi on both axes gives about 2.57 by 4.57
            // inches. The squares add up to about 27.5, below 48, so the device counts as a phone,
            // and realScreenWidthDpi comes to about 411.
            float xInches = displayWidthPx / outMetrics.xdpi;
            float yInches = displayHeightPx / outMetrics.ydpi;
            // a diagonal below about 6.9 inches counts as a phone
            isPhone = ((xInches * xInches + yInches * yInches) < 48);

            realScreenWidthDpi = xInches * displayDpiRef;
            realScreenHeightDpi = yInches * displayDpiRef;

            int orientation = AdsManager.mainActivity.getResources().getConfiguration().orientation;
            // Landscape compares the system height in dp and any other orientation compares width.
            // With a physical width of 411 dp and screenWidthDp of 392, zoomFactor is about 0.95.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                float systemScreenHeightDpi = AdsManager.mainActivity.getResources().getConfiguration().screenHeightDp;
                zoomFactor = systemScreenHeightDpi / realScreenHeightDpi;
            }
            else
            {
                float systemScreenWidthDpi = AdsManager.mainActivity.getResources().getConfiguration().screenWidthDp;
                zoomFactor = systemScreenWidthDpi / realScreenWidthDpi;
            }
        }

        JavaUtils.SetupLayoutParams();
        JavaUtils.SetupNativeLayoutParams();
    }

    /**
     * Sets the layout name to an empty string rather than null. nativeAdView, nativeLayoutParams
     * and customFont are left as they are.
     */
    static void ResetNativeSettings()
    {
        _native_pos_x = 0;
        _native_pos_y = 0;
        _native_size_x = 0;
        _native_size_y = 0;
        _native_layout_name = "";

        nativeAdIcon = null;
        nativeAdFavIcon = null;
        nativeAdTitle = null;
        nativeAdBody = null;
        nativeAdSocialContext = null;
        nativeAdCallToAction = null;
        nativeMediaView = null;
        closeAdButton = null;
        hasCloseButton = false;
    }

    /**
     * Keeps the stored size and only recomputes the margins; the view is not inflated again.
     */
    static void ChangeNativePosition(int pos_x, int pos_y){
        _native_pos_x = pos_x;
        _native_pos_y = pos_y;

        SetupNativeLayoutParams();
    }

    /**
     * The reset runs first so child views found for an earlier layout cannot remain once a new
     * layout is inflated.
     */
    static boolean SetNativeSettings(int size_x, int size_y, int pos_x, int pos_y, String layout_name, String path) {
        ResetNativeSettings();

        _native_pos_x = pos_x;
        _native_pos_y = pos_y;
        _native_size_x = size_x;
        _native_size_y = size_y;
        _native_layout_name = layout_name;

        if(path != null && !path.isEmpty())
        {
            // If loading from the assets throws, the same path is tried as a file path. If both
            // fail, only info logs are written.
            try {
                customFont = Typeface.createFromAsset(AdsManager.mainActivity.getResources().getAssets(), path);
            }
            catch (Exception e) {
                AdsManagerLogInfo("JavaUtils.java", "SetNativeSettings", "Custom font loading failed using createFromAsset");

                try {
                    customFont = Typeface.createFromFile(path);
                }
                catch (Exception e2) {
                    AdsManagerLogInfo("JavaUtils.java", "SetNativeSettings", "Custom font loading failed using createFromFile");
                }
            }
        }

        // getIdentifier returns 0 when no layout resource has this name, which leads to the false
        // return below.
        int layoutID = AdsManager.mainActivity.getResources().getIdentifier(_native_layout_name, "layout", AdsManager.mainActivity.getPackageName());

        if (layoutID != 0) {
            // Inflated with attachToRoot false, so the view is not added to the parent; the parent
            // only supplies the layout params type.
            nativeAdView = AdsManager.mainActivity.getLayoutInflater().inflate(layoutID, AdsManager.parentViewGroup, false);

            int iconID = AdsManager.mainActivity.getResources().getIdentifier("native_ad_icon", "id", AdsManager.mainActivity.getPackageName());
            int iconFavID = AdsManager.mainActivity.getResources().getIdentifier("native_ad_small_icon", "id", AdsManager.mainActivity.getPackageName());
            int titleID = AdsManager.mainActivity.getResources().getIdentifier("native_ad_title", "id", AdsManager.mainActivity.getPackageName());
            int bodyID = AdsManager.mainActivity.getResources().getIdentifier("native_ad_body", "id", AdsManager.mainActivity.getPackageName());
            int socialContextID = AdsManager.mainActivity.getResources().getIdentifier("native_ad_social_context", "id", AdsManager.mainActivity.getPackageName());
            int actionID = AdsManager.mainActivity.getResources().getIdentifier("native_ad_call_to_action", "id", AdsManager.mainActivity.getPackageName());
            int mediaID = AdsManager.mainActivity.getResources().getIdentifier("native_ad_media", "id", AdsManager.mainActivity.getPackageName());
            int closeID = AdsManager.mainActivity.getResources().getIdentifier("close_button", "id", AdsManager.mainActivity.getPackageName());

            // Each child id is optional. A missing id, or an id this layout lacks, leaves its field
            // null after the reset above.
            if (iconID != 0)
                nativeAdIcon = nativeAdView.findViewById(iconID);
            if (iconFavID != 0)
                nativeAdFavIcon = nativeAdView.findViewById(iconFavID);
            if (titleID != 0) {
                nativeAdTitle = nativeAdView.findViewById(titleID);
                if (nativeAdTitle != null)
                    nativeAdTitle.setTypeface(customFont);
            }
            if (bodyID != 0) {
                nativeAdBody = nativeAdView.findViewById(bodyID);
                if (nativeAdBody != null)
                    nativeAdBody.setTypeface(customFont);
            }
            if (socialContextID != 0)
                nativeAdSocialContext = nativeAdView.findViewById(socialContextID);
            if (actionID != 0) {
                nativeAdCallToAction = nativeAdView.findViewById(actionID);
                if (nativeAdCallToAction != null)
                    nativeAdCallToAction.setTypeface(customFont);
            }
            if (mediaID != 0)
                nativeMediaView = nativeAdView.findViewById(mediaID);

            // hasCloseButton becomes true only when the id exists and this layout actually
            // contains that view.
            if (closeID != 0) {
                closeAdButton = nativeAdView.findViewById(closeID);

                if (closeAdButton != null)
                    hasCloseButton = true;
            }

            // Returns true even if some or all of the optional child views were not found.
            SetupNativeLayoutParams();
            return true;
        }

        // On failure nativeAdView keeps whatever an earlier successful call inflated.
        AdsManagerLogError("JavaUtils.java", "SetNativeSetting ", String.format("Layout %s was not found. Check AdsManager_config", _native_layout_name));
        return false;
    }

    /**
     * Sizes are in pixels and the view is pinned to the parent's top left, so the margins alone
     * place it. Before any native settings the size is 0 by 0.
     */
    static void SetupNativeLayoutParams() {
        nativeLayoutParams = new RelativeLayout.LayoutParams(_native_size_x, _native_size_y);

        nativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // The margins are clamped so the far edge stays on the display. With a width of 1080, a
        // size of 600 and x 700, the margin is min(700, 480) = 480. A size wider than the display
        // gives a negative margin.
        int margin_x = Math.min(_native_pos_x, displayWidthPx - _native_size_x);
        int margin_y = Math.min(_native_pos_y, displayHeightPx - _native_size_y);

       nativeLayoutParams.setMargins(margin_x, margin_y, 0, 0);
    }

    static void SetBannerPositionAndAnchor(int position_x, int position_y, int anchor) {
        _positionX = position_x;
        _positionY = position_y;
        _anchor = anchor;

        SetupLayoutParams();
    }

    static void SetupLayoutParams() {
        // Dimensions are recomputed first because they depend on isPhone and density, which Init
        // may have changed.
        SetupBannerDimensions();

        // These defaults (bottom center) remain for any anchor outside 0 to 8, since the switch
        // has no default branch.
        int[] rules = {RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM};

        switch (_anchor) {
            case 0: // top left
                rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                rules[1] = RelativeLayout.ALIGN_PARENT_LEFT;
                break;

            case 2: // top center
                rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                rules[1] = RelativeLayout.CENTER_HORIZONTAL;
                break;

            case 1: // top right
                rules[0] = RelativeLayout.ALIGN_PARENT_TOP;
                rules[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;

            case 3: // bottom center
                rules[0] = RelativeLayout.CENTER_HORIZONTAL;
                rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;

            case 4: // bottom left
                rules[0] = RelativeLayout.ALIGN_PARENT_LEFT;
                rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;

            case 5: // bottom right
                rules[0] = RelativeLayout.ALIGN_PARENT_RIGHT;
                rules[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;

            case 6: // center right
                rules[0] = RelativeLayout.CENTER_VERTICAL;
                rules[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;

            case 7: // center left
                rules[0] = RelativeLayout.CENTER_VERTICAL;
                rules[1] = RelativeLayout.ALIGN_PARENT_LEFT;
                break;

            case 8: // center
                rules[0] = RelativeLayout.CENTER_VERTICAL;
                rules[1] = RelativeLayout.CENTER_HORIZONTAL;
                break;
        }

        bannerLayoutParams = new RelativeLayout.LayoutParams(banner_width, banner_height);
        ((RelativeLayout.LayoutParams) bannerLayoutParams).addRule(rules[0]);
        ((RelativeLayout.LayoutParams) bannerLayoutParams).addRule(rules[1]);

        ((RelativeLayout.LayoutParams) bannerLayoutParams).setMargins((_positionX >= 0) ? _positionX : 0,
                                                                       (_positionY >= 0) ? _positionY : 0,
                                                                       (_positionX < 0) ? -_positionX : 0,
                                                                       (_positionY < 0) ? -_positionY : 0);
    }

    /**
     * Applies only from Android M on. Scaling happens around the view's default center pivot, so
     * the view shrinks toward its middle. The translation moves it back to the anchored edge.
     */
    static void ApplyCorrection(View ad_view)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            ad_view.setScaleX(zoomFactor);
            ad_view.setScaleY(zoomFactor);

            // Example: a banner width of 840 and a zoom of 0.9 give translateX = 0.1 * 840 / 2 =
            // 42. With anchor 0 the view shifts 42 pixels left, so its scaled left edge returns to
            // the original left edge.
            float translateX = (1 - zoomFactor) * JavaUtils.banner_width / 2;
            float translateY = (1 - zoomFactor) * JavaUtils.banner_height / 2;

            // The translations use the banner dimensions, whatever view is passed in. An anchor
            // outside 0 to 8 leaves the earlier translation unchanged.
            switch (JavaUtils._anchor) {
                case 0:
                    ad_view.setTranslationX(-translateX);
                    ad_view.setTranslationY(-translateY);
                    break;

                case 2:
                    ad_view.setTranslationX(0);
                    ad_view.setTranslationY(-translateY);
                    break;

                case 1:
                    ad_view.setTranslationX(translateX);
                    ad_view.setTranslationY(-translateY);
                    break;

                case 3:
                    ad_view.setTranslationX(0);
                    ad_view.setTranslationY(translateY);
                    break;

                case 4:
                    ad_view.setTranslationX(-translateX);
                    ad_view.setTranslationY(translateY);
                    break;

                case 5:
                    ad_view.setTranslationX(translateX);
                    ad_view.setTranslationY(translateY);
                    break;

                case 6:
                    ad_view.setTranslationX(translateX);
                    ad_view.setTranslationY(0);
                    break;

                case 7:
                    ad_view.setTranslationX(-translateX);
                    ad_view.setTranslationY(0);
                    break;

                case 8:
                    ad_view.setTranslationX(0);
                    ad_view.setTranslationY(0);
                    break;
            }
        }
    }

    /**
     * Phone banners are 320 by 50 dp and others 728 by 90 dp, converted with density and truncated
     * by the int cast. At density 2.625 a phone banner is 840 by 131 pixels.
     */
    static void SetupBannerDimensions() {
        if (isPhone) {
            banner_width = (int) (320 * density);
            banner_height = (int) (50 * density);
        }
        else {
            banner_width = (int) (728 * density);
            banner_height = (int) (90 * density);
        }
    }

    static void RemoveViewFromParent(View ad_view) {
        ViewParent parent = ad_view.getParent();

        // Does nothing when the view has no parent, because null fails the instanceof test.
        if (parent instanceof ViewManager) {
            ((ViewManager) parent).removeView(ad_view);
        }
    }

    static int GetBannerWidth(){
        // Computes the dimensions on first use when nothing has set them yet.
        if(banner_width == 0){
            SetupBannerDimensions();
        }

        return banner_width;
    }

    static int GetBannerHeight(){
        if(banner_height == 0){
            SetupBannerDimensions();
        }

        return banner_height;
    }

    /**
     * Uses densityDpi rather than density, and multiplies before dividing to keep integer
     * precision. For example, 50 dp at 420 dpi gives 21000 / 160 = 131.
     */
    static int DipToPx(int dp) {
        return (dp * displayDpi) / displayDpiRef;
    }

    static void LogAdvertisingId(){
        if (AdsManager.mainActivity != null) {
            // getAdvertisingIdInfo is a blocking call, so it runs on a new thread. Each failure
            // path logs and returns without an id.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(AdsManager.mainActivity.getApplicationContext());
                    } catch (GooglePlayServicesNotAvailableException e) {
                        AdsManagerLogError("JavaUtils.java", "LogAdvertisingId", "Google Play services are not available");
                        return;
                    } catch (GooglePlayServicesRepairableException e) {
                        AdsManagerLogError("JavaUtils.java", "LogAdvertisingId", "Google Play services error " + e.getConnectionStatusCode());
                        return;
                    } catch (IOException e) {
                        AdsManagerLogError("JavaUtils.java", "LogAdvertisingId", "Unrecoverable error connecting to Google Play services.");
                        return;
                    }
                    String advertId = null;
                    try {
                        if (idInfo == null) {
                            AdsManagerLogWarning("JavaUtils.java", "LogAdvertisingI ", "The AdvertisingIdClient is null");
                            return;
                        }
                        advertId = idInfo.getId();
                    } catch (NullPointerException e) {
                        AdsManagerLogError("JavaUtils.java", "LogAdvertisingId", "Error on getId");
                        return;
                    }
                    AdsManagerLog("JavaUtils.java", "LogAdvertisingId", "Advertising id is " + advertId);
                }
            };
            thread.start();
        }
    }

    //log Methods
    static native void AdsManagerLog(String file_name, String function_name, String log);
    /**
     * All four are implemented in native code through JNI. The file and function arguments are
     * only labels for the log line.
     */
    static native void AdsManagerLogInfo(String file_name, String function_name, String log);
    static native void AdsManagerLogError(String file_name, String function_name, String log);
    static native void AdsManagerLogWarning(String file_name, String function_name, String log);
}
