/*
 * Runs the in-game login, gift-sending, daily-bonus and tournament-room screens. It does this by
 * inflating layouts into fixed containers of the activity's own layout rather than into platform
 * dialogs. Exactly one layout at a time sits in the dialogparent container:
 * setContentViewforDialog replaces it, and removeDialog/emptyDialog clear it. The daily-bonus and
 * update-promo popups live in two separate containers with their own empty methods. Network work
 * goes through MWHttpConnection callbacks, for example guest login → createUser → launchHome →
 * fetchTournamentData → fillTournamentData → showDialogOrStartGame. Gift selection writes the
 * static GIFT_* fields before launchFacebook, and the share callback later reads GIFT_ID back.
 * Several methods cast the activity to SRGameActivity, so they only work when the running instance
 * is one.
 */
package com.mw.slotsroyale;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.mw.activity.AppInterface;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.data.AcceptGiftInfo;
import com.mw.slots.data.GameData;
import com.mw.slots.data.PlayerInfo;
import com.mw.slots.data.TournamentInfo;
import com.mw.slots.others.MoreConstants;
import com.mw.slots.others.RollingDigitsTextHandler;
import com.mw.slots.user.AccountManager;
import com.mw.slots.user.AccountUser;
import com.mw.slots.user.FacebookManager;
import com.mw.slots.utils.BaseConnectionCallback;
import com.mw.slots.utils.NetworkUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the deprecation warnings raised by APIs used below, such as ProgressDialog and
 * Display.getWidth/getHeight.
 */
@SuppressWarnings("deprecation")
public class LoginActivity extends AbstractMasterActivity {

    /**
     * Taken from the GameApplication singleton in onCreate, together with userManager and
     * gameData.
     */
    protected GameApplication gameApplication;
    /**
     * When true, the back key and removeDialog route to the quit-confirmation dialog.
     * stopAllTournamentStuff acts only in this mode, and the under-20-chips check in
     * yourDailyBonus is skipped.
     */
    public boolean tournamentMode = false;
    /**
     * Builds the create-user and notification-id queries and parses the account response in
     * createUser.
     */
    protected AccountManager userManager;
    protected GameData gameData;
    protected FacebookManager facebookManager;
    /**
     * Shared by createUser and fetchTournamentData. A new progress dialog is shown only while this
     * is null, and every callback dismisses it and sets it back to null so the next request can
     * show one again.
     */
    private ProgressDialog busyDialog;
    /**
     * Refreshed from gameData each time sendIDToProfileServer runs, just before it builds the
     * notification query.
     */
    private AccountUser accountUser;
    private String facebookId;
    private ArrayList<AcceptGiftInfo> acceptedGiftList = new ArrayList<AcceptGiftInfo>();
    /**
     * Starts at 360000 ms (90000 × 4). yourDailyBonus lowers it to 90000 once, on a call where no
     * popup appears and howmuchtimeset is still false.
     */
    long howmuchtime = 90000 * 4;
    /**
     * Set true at the end of every yourDailyBonus call except the first-run path, which returns
     * early. So the 90000 reset can happen on the first ordinary call only.
     */
    boolean howmuchtimeset = false;
    /**
     * yourDailyBonus reads getAd(), ids, names and drawbs from this after its first-run check. It
     * must be assigned by then, otherwise the method's outer catch ends it with no popup.
     */
    CurrentDownload cd = null;
    boolean shouldCallBootUp = false;
    CountDownTimer countDownforPlayers = null;
    int waitingCountDown = -10000;
    /**
     * Recreated in each setRoomWaitingDialog for the current player list view. It drives image
     * fetching for the visible rows.
     */
    protected PlayersScrollListener scrllsnr;
    /**
     * Backing list of the players adapter. It is cleared whenever the waiting-room layout is
     * shown, and the adapter is registered with the image-download callback so rows redraw when
     * pictures arrive.
     */
    final ArrayList<PlayerInfo> data = new ArrayList<PlayerInfo>();
    final PlayersAdapter adapter = new PlayersAdapter(this, data, null);
    ListView listView1 = null;
    protected ImageDownloader imageDownloader;
    /**
     * Attached to imageDownloader in onCreate and again in onResume, and detached in onPause, so
     * adapters are notified only while the activity is in the foreground.
     */
    private ImagesDownloadOverCallback playerImagesDownloadOverCallback;
    /**
     * Consecutive failures of fetchTournamentData. At 3 it resets to 0 and a retry dialog is shown
     * instead of another automatic attempt.
     */
    int counterforTournament = 0;
    /**
     * Consecutive failures of fetchNewUpdateData. At 3 it resets to 0 and fetching stops without
     * telling the user.
     */
    int download_counterforTournament = 0;
    /**
     * Each of these three fields holds at most one in-flight request. Starting a new fetch of the
     * same kind calls stopAndCleanup on the previous one first.
     */
    MWHttpConnection connection = null;
    MWHttpConnection gift_connection = null;
    MWHttpConnection download_connection = null;
    public boolean prepareanimateRankScroller = false;
    boolean stopAllTournamentStuff = false;
    CountDownTimer countDownTimer = null;
    CountDownTimer roomCountDownTimer = null;
    Dialog tournamentQuitDialog;
    /**
     * Set to 5 in onResume whenever the activity is not in tournament mode.
     */
    public static int QUERY_TYPE;

    /**
     * Outside tournament mode, a chip balance below 20 opens the chips dialog from yourDailyBonus
     * and from its OK button.
     */
    public static final int MIN_BANKRUPT_CASH = 20;
    public static final int MIN_CASH = 100;

    /**
     * The GIFT_* statics describe the gift the user last chose. They are filled from the gift list
     * before launchFacebook, and GIFT_ID (1 to 9) is read back by the share-success callback.
     */
    public static String GIFT_NAME = "";
    public static int GIFT_PRICE;
    public static String GIFT_IMAGE_URL = "";
    public static int GIFT_IMAGE;
    public static final String GIFT_ICON_URL = "";
    public static int GIFT_ID;
    /**
     * Reloaded from the saved config in onResume outside tournament mode, with 0 if the read
     * fails.
     */
    public static int GIFT_SEQ_NO = 0;
    public static final String ACTION = " has gifted you a ";
    public static final String ACCEPT_ACTION = " has accepted your ";
    public static final String GIFT_DESC = "Play Slots Royale to send amazing gifts to your friends.";
    public static final String APP_NAME = "Slots Royale";
    public static final String APP_URL = "http://configservice.example/rdr?appid=APP_ID_PLACEHOLDER";
    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";

    /**
     * The typefaces are loaded once per onCreate and kept static, so other classes and adapters
     * can use them without a context.
     */
    public static Typeface tf1;
    public static Typeface tf2;
    public static Typeface tf3;
    public static Typeface font_SuperRetro;
    public static Typeface font_digifaw;
    public static Typeface font_SERPNTBI;

    /**
     * isMatchIncomplete and istournamentRunning are both cleared when the user confirms Yes in the
     * quit-challenge dialog.
     */
    public static boolean isGoingForward;
    public static boolean isMatchIncomplete;
    public static boolean istournamentRunning;
    /**
     * One-shot flag: onResume clears it and reopens the tournament room list.
     */
    static boolean rematch;
    /**
     * Set when a row of the tournament list is tapped. setFontsforPlayersWaiting reads its name,
     * so it must be set before the waiting-room layout is shown.
     */
    public static TournamentInfo selectedTournament;

    protected void acceptGift() {
        setAcceptGiftDialog();
    }

    /**
     * Scratch buffer reused by insertCommas(long) instead of allocating per call. Its contents are
     * overwritten on each call, so only the returned String lasts.
     */
    static StringBuilder betBuilder = new StringBuilder(18);


    public interface DataChangedListener {
        public void dataChanged();
    }


    /**
     * Clears the shared builder, appends the magnitude and lets the two-argument overload add
     * commas and sign. For example, -1234567 becomes "1234567", then "1,234,567", then
     * "-1,234,567". If anything throws, the plain Long.toString form is returned instead.
     */
    public static String insertCommas(long value) {
        try {
            betBuilder.delete(0, betBuilder.length());
            betBuilder.append(Math.abs(value));
            return insertCommas(betBuilder, value);
        } catch (Throwable e) {
            return "" + value;
        }
    }

    /**
     * Walks left from three digits before the end, inserting a comma every three places. It stops
     * before index 0, so there is never a leading comma. For example, "1234567" gets commas at 4
     * and then 1, giving "1,234,567"; "123" gets none. The builder must hold digits only, because
     * the sign is taken from value and prepended after the commas.
     */
    public static String insertCommas(StringBuilder builder, long value) {
        for (int i = builder.length() - 3; i > 0; i = i - 3) {
            if (i > 0)
                builder.insert(i, ',');
        }
        if (value < 0) {
            builder.insert(0, '-');
        }
        return builder.toString();
    }

    /**
     * Fans a single image-download notification out to every registered list adapter so their rows
     * rebind and pick up the new picture. registerAdapter ignores an adapter that is already in
     * the list. An exception from any adapter is swallowed, which also ends the loop for the
     * adapters after it.
     */
    private class ImagesDownloadOverCallback implements ImageDownloader.ImageDownloadCallback {

        private ArrayList<BaseAdapter> listAdapters = new ArrayList<BaseAdapter>();

        @Override
        public void dataChanged() {
            try {
                System.out.println("[IMAGEDOWNLOADER] image downloaded. update the view.");
                for (BaseAdapter adapter : listAdapters) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }

        public void registerAdapter(BaseAdapter adapter) {
            if (!listAdapters.contains(adapter)) {
                listAdapters.add(adapter);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three share outcomes reset pendingSharing to 0, which createUser checks before
        // opening the tournament list. Only a successful share uses up an owned gift.
        this.giftShareCallback = new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                pendingSharing = 0;
                try {
                    // one gifted item is used up
                    JSONArray giftArray = MWDeviceGlobals.config.getJSONArray("##shopitems##");
                    // GIFT_ID is 1-based while the shop-items array is 0-based. So sending gift 3
                    // (limo) lowers the count at index 2 by one, and SendGiftsAdaptor then shows
                    // that count the next time the list is bound.
                    giftArray.put(GIFT_ID - 1, giftArray.getInt(GIFT_ID - 1) - 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                pendingSharing = 0;
            }

            @Override
            public void onError(FacebookException error) {
                pendingSharing = 0;
            }

            private void showResult(String title, String alertMessage) {
            }

        };
        facebookManager = FacebookManager.getInstance();
        try {
            // Each font is loaded through the application context first. If that throws, the same
            // asset is loaded again through the activity's own getAssets().
            tf3 = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/tahomabd.ttf");
        } catch (Throwable e) {
            tf3 = Typeface.createFromAsset(getAssets(), "fonts/tahomabd.ttf");
        }

        try {
            tf1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/laconic_bold.ttf");
        } catch (Throwable e) {
            tf1 = Typeface.createFromAsset(getAssets(), "fonts/laconic_bold.ttf");
        }

        try {
            font_SuperRetro = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SuperRetroItalicM54.ttf");
        } catch (Throwable e) {
            font_SuperRetro = Typeface.createFromAsset(getAssets(), "fonts/SuperRetroItalicM54.ttf");
        }


        try {
            font_digifaw = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/lcd.ttf");
        } catch (Throwable e) {
            font_digifaw = Typeface.createFromAsset(getAssets(), "fonts/lcd.ttf");
        }
        try {
            font_SERPNTBI = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/SERPNTBI.TTF");
        } catch (Throwable e) {
            font_SERPNTBI = Typeface.createFromAsset(getAssets(), "fonts/SERPNTBI.TTF");
        }

        // If the application has no image downloader, no callback is created, and onPause/onResume
        // skip their attach and detach steps.
        imageDownloader = GameApplication.getInstance().getImageDownloader();
        if (imageDownloader != null) {
            playerImagesDownloadOverCallback = new ImagesDownloadOverCallback();
            playerImagesDownloadOverCallback.registerAdapter(adapter);
            imageDownloader.setImageDownloadCallback(playerImagesDownloadOverCallback);
        }
        gameApplication = GameApplication.getInstance();
        userManager = AccountManager.getInstance();
        gameData = gameApplication.getGameData();

        // Only a user who is already logged in is synced with the account manager at start-up.
        if (GameApplication.getInstance().isLoggedIn()) {
            AccountManager.getInstance().syncAccount(gameData.getUser());
        }

        facebookManager.setContext(this);
    }

    protected void launchHome() {
        // Data is committed before the tournament rooms are fetched and shown, so the list request
        // starts after local state is saved.
        commitData();
        setTournamentDialog();
    }

    protected void launchLogin() {
        setLoginDialog();
    }

    protected void sendGift() {
        setGiftDialog();
    }

    /**
     * Swaps the dialog container's content for the given layout, with a short zoom-and-fade
     * entrance. The like button's tag is set only for the rooms and results layouts, so
     * onInviteFriends can tell where it was pressed. Other layouts leave the previous tag in
     * place.
     */
    protected void setContentViewforDialog(int id, boolean showfblike) {
        if (showfblike) {
            if (id == R.layout.tournamentrooms) {
                findViewById(R.id.btn_fblike).setTag("tournamentrooms");
            } else if (id == R.layout.tournamentresults) {
                findViewById(R.id.btn_fblike).setTag("tournamentresults");
            }
        }
        findViewById(R.id.dialogparentparent).setVisibility(View.VISIBLE);
        RelativeLayout dialogParent = (RelativeLayout) findViewById(R.id.dialogparent);
        dialogParent.setVisibility(View.VISIBLE);
        try {
            // Old content is removed first so that only one inflated layout is ever a child.
            // areLayoutDialogsVisible and removeDialog depend on this when they check the child
            // count and child 0.
            dialogParent.removeAllViews();
        } catch (Throwable e) {

        }
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with the parent but attachToRoot false gives the root RelativeLayout params.
        // addView then attaches it exactly once.
        dialogParent.addView(li.inflate(id, dialogParent, false));
        dialogParent.clearAnimation();

        // Scales from 90% to full size around the centre over 250 ms, while a 500 ms fade takes
        // alpha from 0.4 to 1. The set does not share one interpolator, so each animation keeps
        // its own timing.
        Animation scaleAnim = new ScaleAnimation(0.9f, 1.f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(250);
        Animation fadein = new AlphaAnimation(0.4f, 1.0f);
        fadein.setDuration(500);
        Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
        fadeout.setDuration(150);
        fadeout.setStartOffset(250);
        AnimationSet animSet = new AnimationSet(false);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(fadein);
        dialogParent.startAnimation(animSet);
        showFBLike(showfblike);
    }

    /**
     * Hides and clears the layout-dialog containers and the like button. Each step has its own
     * try, so a missing view or a null container stops only that step and the later ones still
     * run.
     */
    void emptyDialog() {
        RelativeLayout dialogParent = null;
        try {
            dialogParent = (RelativeLayout) findViewById(R.id.dialogparent);
        } catch (Exception e) {

        }
        try {
            findViewById(R.id.dialogparentparent).setVisibility(View.GONE);
        } catch (Exception e) {

        }
        try {
            dialogParent.removeAllViews();
        } catch (Exception e) {

        }
        try {
            dialogParent.setVisibility(View.GONE);
        } catch (Exception e) {

        }
        try {
            showFBLike(false);
        } catch (Exception e) {

        }
    }

    public void dummy(View v) {
        System.out.println("click on dialogparentparent");

    }

    /**
     * Decides on each call between a first-run bonus, the daily-bonus popup, a download-promo
     * popup, or none. Dates are formatted dd-MM-yyyy in GMT, so "a new day" starts at UTC midnight
     * whatever the device time zone is.
     */
    public void yourDailyBonus(final int amount) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String todayis = sdf.format(calendar.getTime());
            String lastdate = null;
            try {
                lastdate = SRGlobalData.config.getString("LASTDATE");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // First run: no stored LASTDATE. Today and the current time are saved, the bonus is
            // paid with the first-time flag, and the method returns before howmuchtimeset is set.
            if (lastdate == null) {
                try {
                    SRGlobalData.config.put("LASTDATE", todayis);
                    SRGlobalData.config.put("LASTDOWNLOADPOPUP", System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((SRGameActivity) this).bonusCoins(amount, true);
                return;
            }
            boolean showdailybonusdialog = false;
            boolean showdownloaddialog = false;
            // The daily bonus is due only when the stored date differs from today. Today's date is
            // saved at once, so a second call on the same GMT day does not pay again.
            showdailybonusdialog = !lastdate.equals(todayis) ? true : false;
            if (showdailybonusdialog) {
                try {
                    SRGlobalData.config.put("LASTDATE", todayis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A missing key leaves -1. The elapsed time since -1 is then huge, so the popup
            // interval test passes.
            long lastdownloaddialog = -1;
            try {
                lastdownloaddialog = SRGlobalData.config.getLong("LASTDOWNLOADPOPUP");
            } catch (Throwable e) {

            }
            long lastdownloadclick = -1;
            try {
                // This key holds the ad index saved when the user tapped through to the store. Any
                // value ≥ 0 means an ad was clicked before.
                lastdownloadclick = SRGlobalData.config.getLong("#download_house_clicked_ad##");
            } catch (Exception e) {

            }

            int adid = cd.getAd();
            boolean hadad = false;
            // hadad is true only for an index inside cd.ids. A negative or too-large id from
            // getAd() turns the promo off.
            if ((adid >= 0) && (adid < cd.ids.length)) {
                hadad = true;
            }
            // download popup: once an hour after an ad was clicked, otherwise every 7 minutes
            if (((System.currentTimeMillis() - lastdownloaddialog > 3600 * 1000 && lastdownloadclick >= 0) || (System.currentTimeMillis() - lastdownloaddialog > 420000 && lastdownloadclick < 0)) && hadad) {
                showdownloaddialog = true;
            }

            // Neither popup is due. The user may still get a purchase toast and, outside
            // tournament mode, the chips dialog when below 20 chips.
            if (!showdailybonusdialog && !showdownloaddialog) {
                String purchasemessage = cd.isGiftAvailable(((SRGameActivity) this).chipsWorthLabel.getRealValue(), ((SRGameActivity) this).getMyXP());
                if (purchasemessage != null) {
                    Toast.makeText(LoginActivity.this, purchasemessage, Toast.LENGTH_LONG).show();
                }
                if (!tournamentMode && ((SRGameActivity) this).chipsWorthLabel.getRealValue() < MIN_BANKRUPT_CASH) {
                    ((SRGameActivity) this).showChipsDialog();
                } else {
                    if (!howmuchtimeset) {
                        howmuchtime = 90000;
                    }
                }
            } else {
                // When only the promo is due (daily bonus already taken today), no coins are paid.
                // Because the promo requires hadad, the plain daily layout appears only when the
                // bonus is due and no valid ad exists.
                if (showdailybonusdialog) {
                    ((SRGameActivity) this).bonusCoins(amount, false);
                }
                final String purchasemessage = cd.isGiftAvailable(((SRGameActivity) this).chipsWorthLabel.getRealValue(), ((SRGameActivity) this).getMyXP());
                if (purchasemessage != null) {
                    Toast.makeText(LoginActivity.this, purchasemessage, Toast.LENGTH_LONG).show();
                }
                findViewById(R.id.dailyGiftDialogParentParent).setVisibility(View.VISIBLE);
                Display d = getWindowManager().getDefaultDisplay();
                MWDeviceGlobals.setWidth(d.getWidth());
                MWDeviceGlobals.setHeight(d.getHeight());
                findViewById(R.id.dailyGiftDialogParentParent).getLayoutParams().width = MWDeviceGlobals.getWidth();
                // The outer container covers the screen width and the screen height minus 50 dp.
                // Inside it, the popup takes three quarters of each dimension, for example 960 ×
                // 540 on a 1280 × 720 display.
                findViewById(R.id.dailyGiftDialogParentParent).getLayoutParams().height = MWDeviceGlobals.getHeight() - (MoreConstants.convertDipToPixels(LoginActivity.this, 50));
                RelativeLayout fp = (RelativeLayout) findViewById(R.id.dailyGiftDialogParent);
                fp.setVisibility(View.VISIBLE);
                fp.removeAllViews();

                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inf = null;
                if (!hadad) {
                    inf = li.inflate(R.layout.daily_gift_dialog, fp, false);
                } else {
                    inf = li.inflate(R.layout.download_and_get_bonus_dialog, fp, false);
                }

                fp.addView(inf);
                fp.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 4;
                fp.getLayoutParams().height = 3 * MWDeviceGlobals.getHeight() / 4;
                fp.clearAnimation();

                Animation scaleAnim = new ScaleAnimation(0.9f, 1.f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setDuration(250);
                Animation fadein = new AlphaAnimation(0.4f, 1.0f);
                fadein.setDuration(500);
                Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
                fadeout.setDuration(150);
                fadeout.setStartOffset(250);
                AnimationSet animSet = new AnimationSet(false);
                animSet.addAnimation(scaleAnim);
                animSet.addAnimation(fadein);
                fp.startAnimation(animSet);

                if (showdailybonusdialog) {
                    TextView textView = (TextView) inf.findViewById(R.id.dailyBonusText);
                    // The pattern has no {0} argument, so the amount does not appear in this text.
                    // The number is shown by the rolling value field below.
                    textView.setText(MessageFormat.format("Congratulations! \n You received your DAILY BONUS.", amount));
                    TextView getBonusValue = (TextView) inf.findViewById(R.id.dailyBonusTextValue);
                    RollingDigitsTextHandler clh = new RollingDigitsTextHandler(getBonusValue, amount);
                } else {
                    inf.findViewById(R.id.dailyBonusText).setVisibility(View.GONE);
                    inf.findViewById(R.id.dailyBonusTextValue).setVisibility(View.GONE);
                }
                Button btnok = (Button) inf.findViewById(R.id.dialogButtonOK);
                btnok.setTypeface(tf1);
                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Closing the popup repeats the bankrupt check, so a player below 20
                            // chips outside tournament mode lands in the chips dialog next.
                            if (!tournamentMode && ((SRGameActivity) LoginActivity.this).chipsWorthLabel.getRealValue() < MIN_BANKRUPT_CASH) {
                                ((SRGameActivity) LoginActivity.this).showChipsDialog();
                            }
                            emptyDailyBonusDialog();
                        } catch (Exception e) {

                        }
                    }
                });

                if (hadad) {
                    try {
                        ImageView iv = (ImageView) inf.findViewById(R.id.newGameImage);
                        // The promo time is stored as soon as the promo is built. The next promo
                        // then waits the full 7-minute or 1-hour interval from now.
                        SRGlobalData.config.put("LASTDOWNLOADPOPUP", System.currentTimeMillis());
                        iv.setImageResource(cd.drawbs[adid]);
                        TextView downloadAndGetBonusText = (TextView) inf.findViewById(R.id.downloadAndGetBonusText);
                        // getGiftAmount returns the reward as a pair: index 0 is the chip amount
                        // (formatted with commas) and index 1 is the XP shown in the text.
                        long[] giftAmount = CurrentDownload.getGiftAmount(((SRGameActivity) this).chipsWorthLabel.getRealValue(), ((SRGameActivity) this).getMyXP());
                        downloadAndGetBonusText.setText("Install & Play " + cd.names[adid] + " from OUR studio and receive Chip Worth $" + insertCommas(giftAmount[0]) + " and XP " + giftAmount[1]);
                        downloadAndGetBonusText.setTypeface(tf1);
                        Button btnCancel = (Button) inf.findViewById(R.id.dialogButtonCancel);
                        btnCancel.setTypeface(tf1);
                        final int adidcopy = adid;
                        // The button with the cancel id is the one that opens the store. It first
                        // records the ad index, which switches later promos to the one-hour
                        // interval, and then closes the popup.
                        btnCancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    SRGlobalData.config.put("#download_house_clicked_ad##", (adidcopy));
                                } catch (Exception e) {

                                }
                                try {
                                    Uri uri = Uri.parse("market://details?id=" + cd.ids[adidcopy]);
                                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goMarket);
                                    emptyDailyBonusDialog();
                                } catch (Exception e) {

                                }
                            }
                        });
                    } catch (Throwable e) {

                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached after every call that does not take the first-run return, including calls where
        // an exception was swallowed above.
        howmuchtimeset = true;
    }

    /**
     * Expects a JSON object with the keys imurl, text and package. A missing key ends the method
     * through the JSONException handler without any request.
     */
    public void downloadImage(String updateInfo) {
        try {
            JSONObject json = new JSONObject(updateInfo);
            String imageurl = json.getString("imurl");
            String imagetext = json.getString("text");
            String imagepack = json.getString("package");
            final String newUpdateImageUrl = imageurl;
            final String newUpdateDetails = imagetext;
            final String newUpdatePack = imagepack;
            MWHttpConnection newUpdateDataFetchConnection = new MWHttpConnection(imageurl, new BaseConnectionCallback() {

                @Override
                public void connectionSuccessful(MWHttpConnection connection,
                                                 byte[] data, int transferredBytes) {
                    try {
                        // Only a response that decodes to a bitmap opens the update popup. An
                        // undecodable body or a failed request shows nothing.
                        Bitmap newUpdateImage = BitmapFactory.decodeByteArray(data, 0, transferredBytes);
                        if (newUpdateImage != null) {
                            downloadAndGetBonus(newUpdateImageUrl, newUpdateDetails, newUpdatePack, newUpdateImage);
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void connectionSuccessful(MWHttpConnection connection,
                                                 String data) {

                }

                @Override
                public void connectionFailed(MWHttpConnection connection,
                                             int errorCode, String errorMessage) {

                }
            });
            // binary is set before fetch(), and only the byte[] callback acts on the response. The
            // String callback ignores it.
            newUpdateDataFetchConnection.binary = true;
            newUpdateDataFetchConnection.fetch();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses an open progress dialog if there is one. On a successful parse it stores the new user
     * and, unless a share is pending, goes straight to the tournament rooms. It then registers the
     * notification id and triggers the name update.
     */
    public void createUser(String urlStr) {

        if (busyDialog == null) {
            busyDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true, true);
        }

        MWHttpConnection httpCon = new MWHttpConnection(urlStr, new BaseConnectionCallback() {

            @Override
            public void connectionSuccessful(MWHttpConnection cnctn,
                                             String data) {
                try {
                    AccountUser acctUser = null;
                    acctUser = userManager.parseAccountResponse(data);
                    if (busyDialog != null) {
                        busyDialog.dismiss();
                    }
                    busyDialog = null;

                    gameData.setUser(acctUser);
                    System.out.println("user rdsid: " + acctUser.getRdsId());
                    // launchFacebook sets pendingSharing to 2 while a login for a gift share is in
                    // progress. In that case the share flow continues instead of jumping to the
                    // room list.
                    if (pendingSharing == 0) {
                        launchHome();
                    }
                    sendIDToProfileServer();
                    ((AppInterface) getApplication()).nameUpdateServer();
                } catch (Exception e) {

                }
            }

            @Override
            public void connectionSuccessful(MWHttpConnection cnctn,
                                             byte[] data, int transferredBytes) {
                try {
                    if (busyDialog != null) {
                        busyDialog.dismiss();
                    }
                    busyDialog = null;
                } catch (Exception e) {

                }
            }

            // Failure dismisses the progress dialog and shows a network alert. Unlike
            // fetchTournamentData, nothing is retried automatically.
            @Override
            public void connectionFailed(MWHttpConnection cnctn, int errorCode,
                                         String errorMessage) {
                try {
                    if (busyDialog != null) {
                        busyDialog.dismiss();
                    }
                    busyDialog = null;
                    NetworkUtils.buildNetworkAlertDialogWithOKButton(LoginActivity.this, getString(R.string.networkError), getString(R.string.checkInternetConnection)).show();
                } catch (Exception e) {

                }
            }
        });
        httpCon.fetch();
    }

    /**
     * Without a current access token it first logs in with the public_profile permission and marks
     * both a pending share and a new login, so the share can continue after login. With a token it
     * shares the selected gift at once.
     */
    public void launchFacebook() {
        if (NetworkUtils.isInternetWorking(LoginActivity.this)) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken == null) {
                pendingSharing = 2;
                facebookNewLogin = 1;
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile"));
            } else {
                this.facebookGiftShare();
            }
        } else {
            NetworkUtils.buildNetworkAlertDialogWithOKButton(LoginActivity.this, getString(R.string.networkError), getString(R.string.checkInternetConnection)).show();
        }
    }

    /**
     * Passes false so the request counts as an on-screen cancel. That lets a starting tournament's
     * layout be closed, which the back key may not do.
     */
    public void onCancelDialog(View view) {
        removeDialog(false);
    }

    /**
     * The container only ever holds the one layout added by setContentViewforDialog, so any child
     * means a layout dialog is showing.
     */
    boolean areLayoutDialogsVisible() {
        RelativeLayout dialogParent = (RelativeLayout) findViewById(R.id.dialogparent);
        if (dialogParent.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * True when either the daily-bonus container or the update-promo container holds a view.
     */
    boolean areBonusDialogsVisible() {
        RelativeLayout dailyGiftDialogParent = (RelativeLayout) findViewById(R.id.dailyGiftDialogParent);
        if (dailyGiftDialogParent.getChildCount() > 0) {
            return true;
        }
        RelativeLayout newUpdateDialogParent = (RelativeLayout) findViewById(R.id.downloadAndGetBonusDialogParent);
        if (newUpdateDialogParent.getChildCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Hides the outer container, removes the popup and hides the inner container. Any failure
     * stops the remaining steps of this method silently.
     */
    void emptyDailyBonusDialog() {
        try {
            RelativeLayout dailyGiftDialogParent = (RelativeLayout) findViewById(R.id.dailyGiftDialogParent);
            findViewById(R.id.dailyGiftDialogParentParent).setVisibility(View.GONE);
            dailyGiftDialogParent.removeAllViews();
            dailyGiftDialogParent.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    void emptyDownloadAndGetBonusDialog() {
        try {
            RelativeLayout downloadAndGetBonusDialogParent = (RelativeLayout) findViewById(R.id.downloadAndGetBonusDialogParent);
            findViewById(R.id.downloadAndGetBonusDialogParentParent).setVisibility(View.GONE);
            downloadAndGetBonusDialogParent.removeAllViews();
            downloadAndGetBonusDialogParent.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * Nine parallel arrays indexed by list position describe the gifts. giftId is always position
     * + 1, which matches the GIFT_ID - 1 index used when a share succeeds. The owned counts are
     * read from the shop-items array at the same position.
     */
    private class SendGiftsAdaptor extends BaseAdapter {
        public Integer[] giftImage = {R.drawable.shopitem_rolex, R.drawable.shopitem_pendant,
                R.drawable.shopitem_limo, R.drawable.shopitem_yacht,
                R.drawable.shopitem_mansion, R.drawable.shopitem_golf_course,
                R.drawable.shopitem_private_jet, R.drawable.shopitem_island, R.drawable.shopitem_shuttle};

        public String[] giftImageUrl = {getString(R.string.shopitem_rolex_url), getString(R.string.shopitem_pendant_url),
                getString(R.string.shopitem_limo_url), getString(R.string.shopitem_yacht_url),
                getString(R.string.shopitem_mansion_url), getString(R.string.shopitem_golf_course_url),
                getString(R.string.shopitem_private_jet_url), getString(R.string.shopitem_island_url),
                getString(R.string.shopitem_shuttle_url)};

        public String[] giftName = {"rolex", "pendant",
                "limo", "yacht",
                "mansion", "golfcourse",
                "private jet", "island", "shuttle"};

        public int[] giftPrice = {10, 20, 30, 40, 50, 60, 70, 80, 90};

        public int[] giftId = {1, 2, 3, 4, 5, 6, 7, 8, 9};

        @Override
        public int getCount() {
            return giftImage.length;
        }

        @Override
        public Object getItem(int position) {
            return giftImage[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // The click listener is created once per inflated row. It finds the holder through the
            // button's tag, and getView rewrites holder.position on every bind, so a recycled row
            // sends the gift it currently shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.gift_item, null);
                holder = new ViewHolder();
                holder.picture = (ImageView) convertView.findViewById(R.id.gift_item_picture);
                holder.details = (TextView) convertView.findViewById(R.id.gift_item_details);
                holder.btnSend = (Button) convertView.findViewById(R.id.gift_item_btn_send);
                holder.btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        ViewHolder clickedHolder = (ViewHolder) clicked.getTag();
                        // Owning at least one copy selects the gift and starts the share. Owning
                        // none opens the shop instead. Either way the gift list layout is then
                        // closed.
                        if (clickedHolder.count > 0) {
                            ((SRGameActivity) LoginActivity.this).playGenericAudio(R.raw.click3);
                            GIFT_NAME = giftName[clickedHolder.position];
                            GIFT_PRICE = giftPrice[clickedHolder.position];
                            GIFT_IMAGE_URL = giftImageUrl[clickedHolder.position];
                            GIFT_IMAGE = giftImage[clickedHolder.position];
                            GIFT_ID = giftId[clickedHolder.position];
                            gift_Url = GIFT_IMAGE_URL;
                            launchFacebook();

                        } else {
                            startActivity(new Intent(LoginActivity.this, SRShopActivity.class));
                            ((SRGameActivity) LoginActivity.this).playGenericAudio(R.raw.click3);
                        }
                        removeDialog(false);
                    }
                });
                convertView.setTag(holder);
                holder.btnSend.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.position = position;
            holder.picture.setImageResource(giftImage[position]);
            holder.details.setTypeface(LoginActivity.tf1);
            holder.btnSend.setTypeface(LoginActivity.tf1);

            JSONArray giftArray = null;
            try {
                giftArray = MWDeviceGlobals.config.getJSONArray("##shopitems##");
            } catch (JSONException e) {
                giftArray = null;
            }

            // The count is set to 0 before reading, so a missing shop-items array or a missing
            // index both show "You don't own any".
            holder.count = 0;
            try {
                holder.count = giftArray == null ? 0 : giftArray.getLong(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (holder.count > 0) {
                holder.details.setText("You own " + holder.count + " " + giftName[position]);
                holder.btnSend.setText("Gift a Friend!");
            } else {
                holder.details.setText("You don't own any " + giftName[position]);
                holder.btnSend.setText("Shop & Buy & Gift!");
            }

            return convertView;
        }
    }

    class ViewHolder {
        int position;
        ImageView picture;
        TextView details;
        Button btnSend, btnAccept;
        long count;
    }


    private void setFontsforsendGifts() {
        ((TextView) findViewById(R.id.txt_giftTitle)).setTypeface(font_SuperRetro);
    }


    /**
     * Binds a fresh adapter to the gift list. The local adapter hides the players-adapter field
     * here. A row tap selects the gift and goes straight to launchFacebook whatever the owned
     * count, while the row's button opens the shop when the count is 0.
     */
    public void fetchSendGiftData() {

        SendGiftsAdaptor adapter = new SendGiftsAdaptor();
        ListView lv = ((ListView) findViewById(R.id.giftList));
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                GIFT_NAME = adapter.giftName[position];
                GIFT_PRICE = adapter.giftPrice[position];
                GIFT_IMAGE_URL = adapter.giftImageUrl[position];
                GIFT_IMAGE = adapter.giftImage[position];
                GIFT_ID = adapter.giftId[position];
                launchFacebook();
            }
        });
    }

    void setFontsforLogin() {
        ((TextView) findViewById(R.id.txt_logintitle)).setTypeface(tf3);
        ((TextView) findViewById(R.id.txt_or)).setTypeface(tf3);
        ((Button) findViewById(R.id.btn_guestlogin)).setTypeface(tf1);
    }

    /**
     * The layout is inflated before sizing and fonts, because those look up views that exist only
     * after it is added. The &amp; entities become "&" through fromHtml, and the link opens
     * through LinkMovementMethod.
     */
    void setLoginDialog() {
        setContentViewforDialog(R.layout.activity_login, false);
        setActivityDialogSize();
        setFontsforLogin();
        try {
            TextView dtlTv = (TextView) findViewById(R.id.dtl_info_privacy_it);
            dtlTv.setClickable(true);
            dtlTv.setMovementMethod(LinkMovementMethod.getInstance());
            String text = "Login is Required to Play Multiplayer Tables, Save &amp; Transfer scores, Access LeaderBoards. We care about your data privacy &amp; security. <a href=\"http://profile.example/im/policy.html\"><font color=\"#90754b\">Tap here &amp; launch Privacy Policy to see What data we collect &amp; use.</font></a>";
            dtlTv.setText(AppUtils.fromHtml(text));
        } catch (Throwable e) {

        }
    }

    void setFontsforTournament() {
        System.out.println("set fonts for tournament");
        ((TextView) findViewById(R.id.titlebetamount)).setTypeface(tf1);
        ((TextView) findViewById(R.id.titletournament_name)).setTypeface(tf1);
        ((TextView) findViewById(R.id.titleplaytime)).setTypeface(tf1);
        ((TextView) findViewById(R.id.txt_tournamenttitle)).setTypeface(font_SuperRetro);
        ((TextView) findViewById(R.id.tournamentfooter)).setTypeface(tf1);
    }

    /**
     * Reads selectedTournament's name, so it needs a tournament chosen from the rooms list first.
     */
    void setFontsforPlayersWaiting() {
        TextView txt_tournamenttitle = ((TextView) findViewById(R.id.txt_tournamenttitle));
        txt_tournamenttitle.setText("" + selectedTournament.getTournamentName());
        txt_tournamenttitle.setTypeface(font_SuperRetro);
        ((TextView) findViewById(R.id.tournamentfooter)).setTypeface(tf1);
    }

    void setAcceptGiftDialog() {
    }


    /**
     * Shows the send-gifts layout with the like button visible, then sizes it, sets fonts and
     * binds the list. Sizing and fonts need the layout's views to exist.
     */
    void setGiftDialog() {
        setContentViewforDialog(R.layout.send_gifts, true);
        setActivityDialogSize();
        setFontsforsendGifts();
        fetchSendGiftData();

    }

    /**
     * Shows the rooms layout and requests the tournament list. The response fills the list through
     * fillTournamentData.
     */
    void setTournamentDialog() {
        setContentViewforDialog(R.layout.tournamentrooms, true);
        setActivityDialogSize();
        setFontsforTournament();
        fetchTournamentData("https://profile.example:442/gameserver?websocket=1&&action=get_slots_tournaments");

    }

    /**
     * Asks the connection handler to connect when the remote server is not connected yet. It then
     * shows the waiting-room layout with an emptied player list and a new scroll listener, whose
     * bootup queues images for the first rows.
     */
    void setRoomWaitingDialog() {
        if (!accquireRemoteServer().isConnected()) {
            getConnHandler().sendEmptyMessage(SRGameActivity.ConnectionHandler.MESSAGE_CONNECT_SERVER);
        }
        shouldCallBootUp = false;
        setContentViewforDialog(R.layout.playerwaitingrooms, false);
        setActivityDialogSize();
        setFontsforPlayersWaiting();
        data.clear();
        adapter.setTypeface(tf1);
        adapter.notifyDataSetChanged();
        listView1 = (ListView) findViewById(R.id.playerslist);
        listView1.setAdapter(adapter);
        scrllsnr = new PlayersScrollListener(listView1);
        listView1.setOnScrollListener(scrllsnr);
        scrllsnr.bootup();
    }

    public SRGameActivity.ConnectionHandler getConnHandler() {
        return null;
    }

    /**
     * Sizes the dialog root to three quarters of the screen width and the screen height minus 80
     * dp. On a 1280-pixel-wide screen that is 960 pixels. invalidate redraws it with the new
     * params.
     */
    void setActivityDialogSize() {
        findViewById(R.id.parentlayout).getLayoutParams().width = 3 * MWDeviceGlobals.getWidth() / 4;
        findViewById(R.id.parentlayout).getLayoutParams().height = MWDeviceGlobals.getHeight() - (MoreConstants.convertDipToPixels(LoginActivity.this, 80));
        findViewById(R.id.parentlayout).invalidate();
    }

    /**
     * Width is 1/2 + 1/8 = 5/8 of the screen (800 of 1280 pixels) and height is half the screen.
     * Integer division truncates each part separately.
     */
    void setActivityDialogSizeSmall() {
        findViewById(R.id.parentlayout).getLayoutParams().width = MWDeviceGlobals.getWidth() * 1 / 2 + MWDeviceGlobals.getWidth() / 8;
        findViewById(R.id.parentlayout).getLayoutParams().height = 1 * MWDeviceGlobals.getHeight() / 2;
        findViewById(R.id.parentlayout).invalidate();
    }

    void showFBLike(boolean show) {
        if (show) {
            findViewById(R.id.btn_fblikeparent).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_fblikeparent).setVisibility(View.GONE);
        }
    }

    /**
     * Forwards results to callbackManager so the Facebook login and share callbacks receive the
     * outcome of the activities they started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A new login is started when there is no token or the manager holds no Facebook user.
     * Otherwise the known user is queried behind a progress dialog.
     */
    public void onFacebookLogin(View view) {

        if (NetworkUtils.isInternetWorking(LoginActivity.this)) {

            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken == null || !this.facebookManager.hasFacebookUser()) {
                facebookNewLogin = 1;
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile"));
            } else {
                showProgressDialog("Logging in!");
                this.facebookManager.queryFacebookUser();
            }

        } else {
            NetworkUtils.buildNetworkAlertDialogWithOKButton(LoginActivity.this, getString(R.string.networkError), getString(R.string.checkInternetConnection)).show();
        }
    }

    public void onGuestLogin(View view) {


        if (NetworkUtils.isInternetWorking(LoginActivity.this)) {
            // The create-user query is built from the device udid. The account returned by
            // createUser is then stored in gameData.
            String createUserQuery = userManager.getCreateUserQuery(gameData.getUdid());
            System.out.println("onGuestLogin: " + createUserQuery);
            createUser(createUserQuery);
        } else {
            NetworkUtils.buildNetworkAlertDialogWithOKButton(LoginActivity.this, getString(R.string.networkError), getString(R.string.checkInternetConnection)).show();
        }

    }

    /**
     * From the results screen the invite is postponed: fbinvite is set and the tournament activity
     * finishes. The next LoginActivity to resume then opens the invite. From anywhere else the
     * invite starts at once.
     */
    public void onInviteFriends(View v) {
        if (v.getTag() != null && v.getTag() == "tournamentresults") {
            fbinvite = true;
            stopAllTournamentStuff();
            return;
        }
        inviteOnFacebook();

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Handles only a first back press, with repeat count 0. An open layout dialog is closed and
     * the press consumed. An open bonus popup is closed but the press still falls through. In
     * tournament mode the quit dialog opens. Returning false leaves the key to default handling.
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (((RelativeLayout) findViewById(R.id.dialogparent)).getChildCount() > 0) {
                removeDialog(true);
                return true;
            }
            try {
                if (findViewById(R.id.dailyGiftDialogParentParent).getVisibility() == View.VISIBLE) {
                    emptyDailyBonusDialog();
                }
            } catch (Throwable e) {

            }
            if (tournamentMode) {
                tournamentQuitDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the closing behaviour from the tag of the inflated root. Waiting-room and results
     * layouts end the tournament or ask first. A starting tournament ignores the back key but
     * closes on an on-screen cancel. Any other layout is simply emptied without disconnecting.
     */
    void removeDialog(boolean fromkeypad) {
        RelativeLayout dialogParent = ((RelativeLayout) findViewById(R.id.dialogparent));
        if (dialogParent.getChildAt(0) != null) {
            String s = (String) dialogParent.getChildAt(0).getTag();
            if (s != null && s.equals("playerswaiting")) {
                tournamentQuitDialog();
                return;
            } else if (s != null && s.equals("tournamentresults")) {
                stopAllTournamentStuff();
                return;
            } else if (s != null && s.equals("tournamentstarting")) {
                // the back key does not close a starting tournament
                if (fromkeypad) {
                    return;
                }
            } else if (s != null && s.equals("tournamentrooms")) {

            }
        } else {
            // With no layout showing, tournament mode asks for confirmation. Otherwise the
            // game-server connection is dropped before the containers are cleared.
            if (tournamentMode) {
                tournamentQuitDialog();
                return;
            }
            disconnectToGameServer();
        }

        emptyDialog();
    }

    /**
     * Does nothing outside tournament mode. Otherwise it disconnects, raises the stop flag, clears
     * timers and stops the rank, countdown and rank-image animations. Each view has its own try,
     * so a missing one doesn't block the rest. Finally the activity finishes.
     */
    void stopAllTournamentStuff() {
        if (!tournamentMode) {
            return;
        }
        disconnectToGameServer();
        stopAllTournamentStuff = true;
        clearTimers();
        try {
            findViewById(R.id.ranklist1).clearAnimation();
        } catch (Throwable e) {

        }
        try {
            findViewById(R.id.countdown).clearAnimation();
        } catch (Throwable e) {

        }
        try {
            findViewById(R.id.currentrankimage).clearAnimation();
        } catch (Throwable e) {

        }

        prepareanimateRankScroller = true;
        finish();
    }

    public void clearTimers() {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaching the callback keeps downloads that finish while paused from touching adapters.
        // onResume attaches the same callback again.
        if (imageDownloader != null) {
            imageDownloader.setImageDownloadCallback(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (imageDownloader != null) {
            imageDownloader.setImageDownloadCallback(playerImagesDownloadOverCallback);
        }
        // Outside tournament mode the query type and gift sequence number are reset. The saved
        // sequence number replaces the 0 when it can be read.
        if (!tournamentMode) {
            QUERY_TYPE = 5;
            GIFT_SEQ_NO = 0;
            try {
                GIFT_SEQ_NO = SRGlobalData.config.getInt("GIFT_SEQ_NO");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // rematch and fbinvite are one-shot flags, cleared before they are acted on so a later
        // resume does not repeat the action.
        if (rematch) {
            rematch = false;
            setTournamentDialog();
        }
        if (fbinvite) {
            fbinvite = false;
            inviteOnFacebook();
        }

        // The tournament button's frame animation runs only when its layout is visible and no
        // layout dialog covers it. start() is posted so it runs after the button is attached and
        // laid out.
        if (findViewById(R.id.tournamentButtonLayout).getVisibility() == View.VISIBLE) {
            if (!areLayoutDialogsVisible()) {
                final Button btnTournament = (Button) findViewById(R.id.btn_tournament);
                btnTournament.setBackgroundResource(R.drawable.tournamentanim);
                final AnimationDrawable mailAnimation = (AnimationDrawable) btnTournament.getBackground();

                btnTournament.post(new Runnable() {
                    public void run() {
                        if (mailAnimation != null) {
                            mailAnimation.start();
                        }
                    }
                });
            }
        }

    }

    /**
     * Tracks the visible row range in onScroll and loads player images only once scrolling settles
     * to idle, so flings do not queue downloads for rows that fly past.
     */
    protected class PlayersScrollListener implements AbsListView.OnScrollListener {
        private int beginItem = 0;
        private int endItem = 0;
        private int totalItems = -1;
        private ListView lv;

        public PlayersScrollListener(ListView lv) {
            this.lv = lv;
        }

        private void isScrollCompleted(int scrollState) {

            if (scrollState == SCROLL_STATE_FLING) {
            } else if (scrollState == SCROLL_STATE_IDLE) {
                bootup();
            }
        }

        public void bootup() {
            PlayersAdapter adapter = ((PlayersAdapter) lv.getAdapter());

            // On the first call (totalItems is -1) the window is set to rows 0 through min(count,
            // 20). Later calls keep the range recorded by onScroll.
            if (totalItems == -1) {
                beginItem = 0;
                totalItems = adapter.getCount();
                if (totalItems <= 20) {
                    endItem = totalItems;
                } else {
                    endItem = 20;
                }
            }

            totalItems = adapter.getCount();

            // queue the images of the visible rows plus a margin of five on each side
            for (int i = endItem + 5; i >= beginItem - 5; i--) {
                if (i < 0) {
                    break;
                }
                if (i < totalItems && imageDownloader != null) {
                    PlayerInfo player = adapter.getItem(i);
                    imageDownloader.insertIntoIms(player.getImgUrl());
                }
            }
            if (imageDownloader != null) {
                imageDownloader.startImageFetch(0);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            this.beginItem = firstVisibleItem;
            this.endItem = firstVisibleItem + visibleItemCount;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            isScrollCompleted(scrollState);
        }
    }


    /**
     * Shows the update promo in its own container with the same sizing and entrance animation as
     * the daily popup. The texts come from the server and the decoded image is shown. Update opens
     * the store page for the given package and Later only closes.
     */
    public void downloadAndGetBonus(final String newUpdateImageUrl, final String newUpdateDetails, final String newUpdatePack, final Bitmap newUpdateImage) {
        try {
            findViewById(R.id.downloadAndGetBonusDialogParentParent).setVisibility(View.VISIBLE);
            Display d = getWindowManager().getDefaultDisplay();
            MWDeviceGlobals.setWidth(d.getWidth());
            MWDeviceGlobals.setHeight(d.getHeight());
            findViewById(R.id.downloadAndGetBonusDialogParentParent).getLayoutParams().width = MWDeviceGlobals.getWidth();
            findViewById(R.id.downloadAndGetBonusDialogParentParent).getLayoutParams().height = MWDeviceGlobals.getHeight() - (MoreConstants.convertDipToPixels(LoginActivity.this, 50));
            RelativeLayout downloadAndGetBonusDialogParent = (RelativeLayout) findViewById(R.id.downloadAndGetBonusDialogParent);
            downloadAndGetBonusDialogParent.setVisibility(View.VISIBLE);
            downloadAndGetBonusDialogParent.removeAllViews();
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflated = li.inflate(R.layout.download_and_get_bonus_dialog, downloadAndGetBonusDialogParent, false);
            downloadAndGetBonusDialogParent.addView(inflated);
            downloadAndGetBonusDialogParent.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 4;
            downloadAndGetBonusDialogParent.getLayoutParams().height = 3 * MWDeviceGlobals.getHeight() / 4;
            downloadAndGetBonusDialogParent.clearAnimation();

            Animation scaleAnim = new ScaleAnimation(0.9f, 1.f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(250);
            Animation fadein = new AlphaAnimation(0.4f, 1.0f);
            fadein.setDuration(500);
            Animation fadeout = new AlphaAnimation(1.0f, 0.0f);
            fadeout.setDuration(150);
            fadeout.setStartOffset(250);
            AnimationSet animSet = new AnimationSet(false);
            animSet.addAnimation(scaleAnim);
            animSet.addAnimation(fadein);
            downloadAndGetBonusDialogParent.startAnimation(animSet);


            TextView downloadAndGetBonusText = (TextView) inflated.findViewById(R.id.downloadAndGetBonusText);
            downloadAndGetBonusText.setText(newUpdateDetails + "");
            downloadAndGetBonusText.setTypeface(tf1);
            ((ImageView) inflated.findViewById(R.id.newGameImage)).setImageBitmap(newUpdateImage);

            Button btnok = (Button) inflated.findViewById(R.id.dialogButtonOK);
            btnok.setTypeface(tf1);
            btnok.setText("Update");
            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is removed before the bitmap is recycled. An ImageView still
                    // drawing a recycled bitmap would fail on its next draw.
                    emptyDownloadAndGetBonusDialog();
                    try {
                        if (newUpdateImage != null) {
                            newUpdateImage.recycle();
                        }
                    } catch (Exception e) {

                    }
                    try {
                        Uri uri = Uri.parse("market://details?id=" + newUpdatePack);
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goMarket);
                    } catch (Exception e) {

                    }
                }
            });

            Button btnCancel = (Button) inflated.findViewById(R.id.dialogButtonCancel);
            btnCancel.setTypeface(tf1);
            btnCancel.setText("Later");
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyDownloadAndGetBonusDialog();
                    try {
                        if (newUpdateImage != null) {
                            newUpdateImage.recycle();
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Sends the stored messaging id to the profile server only when one exists. The request is
     * fire-and-forget: a failure is ignored and never retried.
     */
    public void sendIDToProfileServer() {

        try {
            accountUser = gameData.getUser();
            final String googleCloudMessagingId = gameData.getGoogleCloudMessagingId();
            if (googleCloudMessagingId != null) {
                final String urlStr = userManager.updateNotificationIdQuery(accountUser, googleCloudMessagingId);
                MWHttpConnection httpCon = new MWHttpConnection(urlStr, new BaseConnectionCallback() {

                    @Override
                    public void connectionSuccessful(MWHttpConnection cnctn, String data) {

                        System.out.println("--Device registered successfully for notification..");

                    }

                    @Override
                    public void connectionSuccessful(MWHttpConnection cnctn, byte[] data, int transferredBytes) {


                    }

                    @Override
                    public void connectionFailed(MWHttpConnection cnctn, int errorCode, String errorMessage) {


                    }

                });
                httpCon.fetch();
            }
        } catch (Throwable e) {

        }
    }

    void fetchNewUpdateData(final String instanceDownloadCheckQuery) {
        try {
            if (download_connection != null) {
                download_connection.stopAndCleanup();
                download_connection = null;
            }

            download_connection = new MWHttpConnection(instanceDownloadCheckQuery, new BaseConnectionCallback() {

                @Override
                public void connectionFailed(MWHttpConnection cnctn, int errorCode,
                                             String errorMessage) {
                    // Failures retry at once until three attempts have failed (counter 1, 2, then
                    // 3). The counter is then reset to 0 and no further request is made.
                    try {
                        // retry up to three attempts
                        download_counterforTournament++;
                        if (download_counterforTournament >= 3) {
                            download_counterforTournament = 0;
                        } else {
                            fetchNewUpdateData(instanceDownloadCheckQuery);
                        }
                    } catch (Exception e) {

                    }
                    // The retry above has already replaced download_connection with the new
                    // request. The field is cleared only if it still holds this failed connection,
                    // so the retry's handle is kept.
                    if (download_connection == cnctn)
                        download_connection = null;
                }

                @Override
                public void connectionSuccessful(MWHttpConnection cnctn, String data) {
                    try {
                        // A success resets the failure count and hands the JSON text to
                        // downloadImage, which fetches the promo image.
                        download_counterforTournament = 0;

                        downloadImage(data);

                    } catch (Exception e) {

                    }
                    download_connection = null;
                }

                @Override
                public void connectionSuccessful(MWHttpConnection cnctn, byte[] data, int transferredBytes) {
                    download_connection = null;
                }
            });
            download_connection.fetch();
        } catch (Exception e) {

        }
    }

    public void showInterstitalForce() {

    }


    /**
     * Reuses an open progress dialog and cancels any earlier list request before starting this
     * one. The progress dialog stays up through automatic retries and is dismissed on success or
     * on the third failure.
     */
    void fetchTournamentData(final String query) {
        if (busyDialog == null) {
            busyDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true, true);
        }

        if (connection != null) {
            connection.stopAndCleanup();
            connection = null;
        }

        connection = new MWHttpConnection(query, new BaseConnectionCallback() {

            @Override
            public void connectionFailed(MWHttpConnection cnctn, int errorCode,
                                         String errorMessage) {
                try {
                    counterforTournament++;

                    // After three failures the counter resets and a retry dialog appears, two
                    // thirds of the screen wide and half its height. Its Retry button starts a new
                    // cycle of up to three attempts.
                    if (counterforTournament >= 3) {
                        if (busyDialog != null) {
                            busyDialog.dismiss();
                        }
                        busyDialog = null;
                        counterforTournament = 0;

                        final Dialog dialog = new Dialog(LoginActivity.this, R.style.Theme_Dialog_Translucent);
                        dialog.setContentView(getLayoutInflater().inflate(R.layout.retrydialoglayout, null));
                        dialog.findViewById(R.id.retrydialogParent).getLayoutParams().width = 2 * MWDeviceGlobals.getWidth() / 3;
                        dialog.findViewById(R.id.retrydialogParent).getLayoutParams().height = MWDeviceGlobals.getHeight() / 2;
                        dialog.show();
                        TextView title = (TextView) dialog.findViewById(R.id.title);
                        title.setTypeface(tf1);
                        title.setText("" + getString(R.string.networkError));

                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        message.setTypeface(tf1);
                        message.setText("" + getString(R.string.checkInternetConnection));

                        Button retry = (Button) dialog.findViewById(R.id.btn_retry);
                        retry.setTypeface(tf1);

                        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                        cancel.setTypeface(tf1);

                        retry.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                fetchTournamentData(query);
                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        System.out.println("Connection Failed!! Trying again. Attempt-->" + counterforTournament);
                        fetchTournamentData(query);
                    }
                } catch (Exception e) {

                }
                // As in fetchNewUpdateData, the field is cleared only if no retry has replaced it
                // already.
                if (connection == cnctn)
                    connection = null;
            }

            @Override
            public void connectionSuccessful(MWHttpConnection cnctn, String data) {
                try {
                    if (busyDialog != null) {
                        busyDialog.dismiss();
                    }
                    busyDialog = null;
                    counterforTournament = 0;
                    fillTournamentData(data);
                } catch (Exception e) {

                }
                connection = null;
            }

            @Override
            public void connectionSuccessful(MWHttpConnection cnctn, byte[] data, int transferredBytes) {
                try {
                    if (busyDialog != null) {
                        busyDialog.dismiss();
                    }
                    busyDialog = null;
                } catch (Exception e) {

                }
                connection = null;
            }
        });
        connection.fetch();
    }

    /**
     * Each entry must carry tournament_name, bet, time, online_players and tournament_image. A
     * missing key aborts the whole parse, and then no list is bound. The local listView1 here is
     * separate from the players list field.
     */
    void fillTournamentData(String data) {
        try {

            final ArrayList<TournamentInfo> tournaments = new ArrayList<TournamentInfo>();

            JSONObject jobj = new JSONObject(data);
            JSONArray array = jobj.getJSONArray("tournaments");

            for (int i = 0; i <= (array.length() - 1); i++) {
                String tournamentname = array.getJSONObject(i).getString("tournament_name");
                int betamount = array.getJSONObject(i).getInt("bet");
                int playtime = array.getJSONObject(i).getInt("time");
                int online_players = array.getJSONObject(i).getInt("online_players");
                int tournament_image = array.getJSONObject(i).getInt("tournament_image");
                tournaments.add(new TournamentInfo(tournamentname, tournament_image, betamount, playtime, online_players));
            }

            TournamentsAdapter adapter = new TournamentsAdapter(LoginActivity.this, tournaments, tf1);
            ListView listView1 = (ListView) findViewById(R.id.tournamentlist);
            listView1.setAdapter(adapter);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    selectedTournament = tournaments.get(position);
                    showDialogOrStartGame();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showDialogOrStartGame() {
    }


    /**
     * Reuses the retry-dialog layout with its buttons relabelled Yes and No. The dialog is kept in
     * a field so its listeners can dismiss it, and each call replaces the field with a new dialog.
     */
    void tournamentQuitDialog() {
        tournamentQuitDialog = new Dialog(LoginActivity.this, R.style.Theme_Dialog_Translucent);
        tournamentQuitDialog.setContentView(getLayoutInflater().inflate(R.layout.retrydialoglayout, null));
        tournamentQuitDialog.findViewById(R.id.retrydialogParent).getLayoutParams().width = 2 * MWDeviceGlobals.getWidth() / 3;
        tournamentQuitDialog.findViewById(R.id.retrydialogParent).getLayoutParams().height = MWDeviceGlobals.getHeight() / 2;
        tournamentQuitDialog.show();
        TextView title = (TextView) tournamentQuitDialog.findViewById(R.id.title);
        title.setTypeface(tf1);
        title.setText("Quit Challenge");

        TextView message = (TextView) tournamentQuitDialog.findViewById(R.id.message);
        message.setTypeface(tf1);
        message.setText("Do you want to quit the Challenge? You will lose the bet amount.");

        Button retry = (Button) tournamentQuitDialog.findViewById(R.id.btn_retry);
        retry.setText("Yes");
        retry.setTypeface(tf1);

        Button cancel = (Button) tournamentQuitDialog.findViewById(R.id.btn_cancel);
        cancel.setTypeface(tf1);
        cancel.setText("No");

        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Yes clears both match flags before leaving. In tournament mode the whole
                // activity finishes; otherwise only the connection and the current layout dialog
                // are dropped.
                isMatchIncomplete = false;
                istournamentRunning = false;
                tournamentQuitDialog.dismiss();
                showInterstitalForce();
                if (tournamentMode) {
                    stopAllTournamentStuff();
                } else {
                    disconnectToGameServer();
                    emptyDialog();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tournamentQuitDialog.dismiss();
            }
        });
    }

    /**
     * Static so it outlives the finishing activity. onInviteFriends sets it before finish, and
     * onResume consumes it.
     */
    static boolean fbinvite = false;

}
