/*
 * Static helpers for an Android game UI: applying two asset fonts to tagged text views, checking
 * Play services, parsing HTML and reading colours across API levels. An instance wraps an
 * AppUtilsCallBack, which supplies the message text for the share and invite intents it launches.
 * The fonts are loaded lazily into static fields on the first applyFont call and reused for the
 * life of the process.
 */
package com.mw.slotsroyale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.plus.PlusShare;

public class AppUtils {


    /**
     * A TextView whose tag equals one of these markers, ignoring case, gets the title or the
     * content font.
     */
    public static final String STYLE_MARKER_TAG_TITLE = "styleme_title";
    public static final String STYLE_MARKER_TAG_CONTENT = "styleme_content";
    private static Typeface fontStyleTitle;
    private static Typeface fontStyleContent;
    private AppUtilsCallBack callback;


    /**
     * A null callback leaves the field null. shareOnGPlus and startAppInvite then fail inside
     * their try blocks and launch nothing.
     */
    public AppUtils(AppUtilsCallBack cb) {
        if (cb != null)
            this.callback = cb;
    }

    /**
     * Walks the view tree depth-first, recursing into nested groups and styling each TextView. Any
     * exception ends the walk at that level without a report.
     */
    public static void applyFont(Context con, ViewGroup root) {
        try {
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child instanceof ViewGroup) {
                    applyFont(con, (ViewGroup) child);
                } else if (child instanceof TextView) {
                    applyFont(con, (TextView) child);
                }
            }
        } catch (Throwable e) {
            // do nothing
        }

    }

    /**
     * The fonts are loaded first. Views with no tag, a non-String tag or an unknown tag keep their
     * current typeface.
     */
    public static void applyFont(Context con, TextView txtView) {
        try {
            buildGameScreenFonts(con);
            if (txtView.getTag() != null && txtView.getTag() instanceof String)
                if (((String) txtView.getTag()).equalsIgnoreCase(STYLE_MARKER_TAG_TITLE)) {
                    txtView.setTypeface(fontStyleTitle);
                } else if (((String) txtView.getTag()).equalsIgnoreCase(STYLE_MARKER_TAG_CONTENT)) {
                    txtView.setTypeface(fontStyleContent);
                }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each font is checked and created on its own, so one font can be cached even if creating the
     * other failed.
     */
    private static void buildGameScreenFonts(Context context) {
        if (fontStyleTitle == null) {
            fontStyleTitle = Typeface.createFromAsset(context.getAssets(), "fonts/cooper.ttf");
        }
        if (fontStyleContent == null) {
            fontStyleContent = Typeface.createFromAsset(context.getAssets(), "fonts/merriweather.ttf");
        }
    }

    /**
     * Only a SUCCESS status counts as available. Any other status, or an exception, returns false.
     */
    public static boolean checkPlayServices(Context activity) {
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
            return status == ConnectionResult.SUCCESS;
        } catch (Throwable t) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        // From API 24 the two-argument form is used; legacy mode keeps the same parsing as the
        // older one-argument call used below that level.
        if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }

    public static final int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    public AppUtilsCallBack getCallBack() {
        return callback;
    }

    /**
     * Sends the callback's share text with the store link as both the content URL and the
     * deep-link id. The outcome arrives in the Activity's onActivityResult under requestCode, and
     * any failure is swallowed.
     */
    public void shareOnGPlus(Activity activity, int requestCode) {
        try {

            Intent shareIntent = new PlusShare.Builder(activity).setText(callback.getShareMsgText()).setType("text/plain")
                    .setContentUrl(Uri.parse(AppUtilsCallBack.APPSTORE_LINk))
                    .setContentDeepLinkId(AppUtilsCallBack.APPSTORE_LINk).getIntent();
            activity.startActivityForResult(shareIntent, requestCode);
        } catch (Throwable t) {
        }
    }

    /**
     * Takes the title, image and call-to-action text from string resources and the message from
     * the callback, and deep-links to the redirect link. Errors are swallowed, so nothing launches
     * on failure.
     */
    public void startAppInvite(Activity activity, int requestCode) {
        try {

            Intent shareIntent = new AppInviteInvitation.IntentBuilder(activity.getString(R.string.invitation_title))
                    .setMessage(getCallBack().getShareMsgText()).setDeepLink(Uri.parse(AppUtilsCallBack.RDR_LINk))
                    .setCustomImage(Uri.parse(activity.getString(R.string.invitation_custom_image)))
                    .setCallToActionText(activity.getString(R.string.invitation_cta)).build();
            activity.startActivityForResult(shareIntent, requestCode);
        } catch (Throwable t) {
        }
    }

}
