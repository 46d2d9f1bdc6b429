package com.mw.slotsroyale;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;
import com.mw.activity.MWLeaderBoard;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.slots.data.TournamentOverInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game screen for the slots tournament flow. It runs the start countdown, the room clock, the
 * results screen, the interstitial timer and the wheel state changes.
 */
public class SRGameActivity extends LoginActivity implements View.OnClickListener, View.OnTouchListener, AccelerometerListener, MWHttpCallback {

    Dialog tournamentIncompleteDialog;

    /**
     * Static, so the last interstitial time is shared by every instance of this activity within
     * the process. It survives the activity being recreated.
     */
    private static long lastInterstitialTime;


    /**
     * Parallel to scoreTypeIms: entry i names the board whose icon is scoreTypeIms[i]. Both are
     * handed to MWLeaderBoard together, so keep their length and order matched.
     */
    public static String[] scoreTypes = {"Hall of Fame", "TODAYs HIGHEST WINNER", "XP", "CurrentWorth", "HighestWorth", "Rolex",
            "Pendant", "Limo", "Yacht", "Mansion", "GolfCourse", "PrivateJet", "Island", "Shuttle"};

    public static Integer[] scoreTypeIms = {R.drawable.st0,
            R.drawable.st12, R.drawable.xp, R.drawable.st1, R.drawable.st2,
            R.drawable.st3, R.drawable.st4, R.drawable.st5, R.drawable.st6,
            R.drawable.st7, R.drawable.st8, R.drawable.st9, R.drawable.st10,
            R.drawable.st11};


    int counterTime;


    int minutes;


    int seconds;


    public AlertDialog failDialog;

    /**
     * Shows the 3-2-1 start overlay, then starts the room clock. The flags are raised first so
     * that the match counts as running during the countdown.
     */
    void setTournamentStartDialog() {
        counterTime = 3;
        isMatchIncomplete = true;
        istournamentRunning = true;
        this.setContentViewforDialog(R.layout.tournamentstarting, false);
        this.setActivityDialogSizeSmall();

        TextView t1 = ((TextView) findViewById(R.id.startgame));
        t1.setTypeface(LoginActivity.font_SuperRetro);

        TextView t = ((TextView) findViewById(R.id.countdown));
        t.setTypeface(LoginActivity.font_SuperRetro);
        t.setText("" + counterTime);
        isStartingDialogVisible = true;
        // With 4000 ms and 1000 ms steps, ticks come at about 4, 3, 2 and 1 s remaining. The digit
        // shown goes 3, 2, 1, and 0 if a fourth tick arrives.
        countDownTimer =

                new CountDownTimer(4000, 1000) {
                    @Override
                    public void onFinish() {
                        removeDialog(false);

                        isStartingDialogVisible = false;
                        // The extra is in seconds; for example 120 becomes 120000 ms, shown as
                        // 02:00. The extras must be present. A missing key reads as 0, which makes
                        // the clock finish at once.
                        RoomTime = getIntent().getExtras().getInt("RoomTime") * 1000;
                        // Must be set just before the room timer starts, because timeCalculate
                        // subtracts the wall time elapsed since lastTick.
                        lastTick = System.currentTimeMillis();
                        final TextView time = (TextView) findViewById(R.id.timer);
                        time.setTypeface(font_digifaw);
                        minutes = RoomTime / 1000 / 60;
                        seconds = (RoomTime / 1000) % 60;
                        countDownTimer1 = new CountDownTimer(RoomTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                timeCalculate();

                            }

                            @Override
                            public void onFinish() {
                                timeCalculate();
                                // rank has to be settled here, because the delayed sound below
                                // reads it. Rank 1 plays win, ranks 2 and 3 play great, and
                                // anything else plays lose.
                                calculateRank(true);
                                try {
                                    // The 1500 ms delay lets the buzzer, played right after this,
                                    // sound first.
                                    new Timer().schedule(new TimerTask() {
                                        public void run() {
                                            if (rank == 1) {
                                                playSound(R.raw.win);
                                            } else if (rank < 4) {
                                                playSound(R.raw.great);
                                            } else
                                                playSound(R.raw.lose);
                                        }
                                    }, 1500);
                                } catch (Exception e) {

                                }

                                try {
                                    playSound(R.raw.buzzer);
                                } catch (Exception ex) {

                                }

                                // Runs after calculateRank, since the results screen pays out from
                                // rank.
                                setTournamentEndDialog();
                            }
                        }.start();
                        // newcount is static, so the opening sound alternates between matches
                        // within the process. It starts at 0, so "take" plays first.
                        if (newcount % 2 == 0) {
                            playSound(R.raw.take);
                        } else {
                            playSound(R.raw.begin);
                        }
                        newcount++;
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // code for animation of each number
                        t.clearAnimation();
                        t.setText("" + counterTime);
                        // Decremented after display, so the first tick shows the 3 already set
                        // above.
                        counterTime--;
                        Animation scale = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(250);

                        Animation inAnimation = new AlphaAnimation(0.4f, 1.0f);
                        inAnimation.setDuration(500);

                        Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
                        outAnimation.setDuration(150);
                        outAnimation.setStartOffset(250);

                        // With false, each child keeps its own interpolator. Fill-after holds the
                        // enlarged state until clearAnimation on the next tick.
                        AnimationSet set = new AnimationSet(false);

                        set.addAnimation(scale);
                        set.addAnimation(inAnimation);
                        set.setFillAfter(true);
                        t.startAnimation(set);
                    }
                };
        countDownTimer.start();
    }


    int RoomTime;

    long lastTick;


    /**
     * Counts down from real elapsed time, not the timer's millisUntilFinished. For example, 65000
     * ms minus 1000 ms elapsed leaves 64000 ms, shown as 01:04.
     */
    void timeCalculate() {


        long nowValue = System.currentTimeMillis();
        RoomTime -= (nowValue - lastTick);
        lastTick = nowValue;
        minutes = (RoomTime / 1000) / 60;
        seconds = (RoomTime / 1000) % 60;
        // An overshoot past zero is shown as 00:00 rather than as negative values.
        if (RoomTime < 0) {
            minutes = 0;
            seconds = 0;
        }
        final TextView time = (TextView) findViewById(R.id.timer);
        //for making set text
        String second;
        String minute;
        if (seconds < 10) {
            second = "0" + seconds;
        } else {

            second = "" + seconds;
        }
        if (minutes < 10) {
            minute = "0" + minutes;
        } else {
            minute = "" + minutes;
        }
        // Pulses the clock on every tick in the last five seconds, including the clamped 00:00.
        if (minutes <= 0 && seconds <= 5) {
            time.clearAnimation();
            Animation scale = new ScaleAnimation(0.6f, 1.1f, 0.6f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(250);

            Animation inAnimation = new AlphaAnimation(0.4f, 1.0f);
            inAnimation.setDuration(500);

            Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
            outAnimation.setDuration(150);
            outAnimation.setStartOffset(250);

            AnimationSet set = new AnimationSet(false);

            set.addAnimation(scale);
            set.addAnimation(inAnimation);
            set.setFillAfter(true);
            time.startAnimation(set);
        }
        time.setText(minute + ":" + second);
    }

    boolean showing_permission_dialog, isStartingDialogVisible;
    public ProgressDialog ac_progressDialog;

    /**
     * Replaces any current progress dialog. Each teardown falls back from dismiss to cancel to
     * hide, and swallows every failure.
     */
    public void showAccountPermDialog(final String msg) {
        try {
            try {
                if (ac_progressDialog != null && ac_progressDialog.isShowing())
                    ac_progressDialog.dismiss();
            } catch (Throwable t) {
                try {
                    ac_progressDialog.cancel();
                } catch (Throwable th) {


                    try {
                        ac_progressDialog.hide();
                    } catch (Throwable th2) {

                    }
                }
            }
            // Cleared so that a failed build below leaves null rather than the old dialog.
            ac_progressDialog = null;
            try {
                ac_progressDialog = buildAccountPermProgressDialog(msg);


                ac_progressDialog.show();
            } catch (Throwable th) {
                try {
                    ac_progressDialog.dismiss();
                } catch (Throwable t) {
                    try {
                        ac_progressDialog.cancel();
                    } catch (Throwable th2) {

                        try {
                            ac_progressDialog.hide();
                        } catch (Throwable t2) {

                        }
                    }

                }
                ac_progressDialog = null;
            }
        } catch (Exception e) {

        }

    }

    public void showChipsDialog() {
        showDialog(0);
    }


    /**
     * Created only once. The task first runs after 1 s and then every second on the Timer thread.
     * Its work is posted to interstitialuihandler, which must already be assigned.
     */
    public void setupInterstitialTimer() {
        if (interstitialtimer == null) {
            interstitialtimer = new Timer();

            interstitialtimerTask = new TimerTask() {
                @Override
                public void run() {
                    interstitialuihandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdPurchased())
                                return;
                            try {

                                if (adMgr == null) {
                                    disableAdSpinner();
                                    return;
                                }
                                // When the ad is not loaded, a load is requested only if
                                // interstitials are enabled. The spinner is always hidden.
                                if (adMgr.interstitial_not_loaded()) {
                                    if (adMgr.interstitial)
                                        adMgr.loadInterstitial(SRGameActivity.this, getAdNum());
                                    disableAdSpinner();
                                } else {
                                    // An ad needs all of these: no permission dialog, no
                                    // tournament, wheelState not 1, 2 or 3, no layout dialogs, and
                                    // the wait time passed.
                                    if (!showing_permission_dialog && adMgr.interstitial_loaded() && !tournamentMode && wheelState != 3 && wheelState != 1 && wheelState != 2 && System.currentTimeMillis() - getLastInter() >= adMgr.waittime && adMgr.interstitial && !areLayoutDialogsVisible()) {
                                        // An extra 1800 ms spinner window comes before the ad.
                                        // With a waittime of 60000, the spinner shows from 60.0 s
                                        // and the ad appears on the first tick at or after 61.8 s.
                                        if (System.currentTimeMillis() - getLastInter() >= adMgr.waittime + 1800) {
                                            disableAdSpinner();
                                            SRGameActivity.lastInterstitialTime = System.currentTimeMillis();
                                            setLastInter(lastInterstitialTime);
                                            ((GameApplication) getApplication()).trackEvent("SRGameActivity", "AD", adMgr.whichAd() + "-AdScreen", "Interstitial");
                                            adMgr.showInterstitial();
                                        } else {
                                            if (adSpinnerRelLayout != null && adSpinnerRelLayout.getVisibility() != View.VISIBLE)
                                                adSpinnerRelLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        showRateBox();

                                        // While the ad is blocked, the last-ad time is held at
                                        // exactly waittime ago. Once the block clears, the full
                                        // 1800 ms spinner window still runs before the ad.
                                        if (System.currentTimeMillis() - getLastInter() >= adMgr.waittime)
                                            setLastInter(System.currentTimeMillis() - adMgr.waittime);

                                        disableAdSpinner();
                                    }
                                }

                            } catch (Throwable th) {


                            }
                        }
                    });
                }
            };
            interstitialtimer.schedule(interstitialtimerTask, 1000, 1000);
        }
    }


    public SRButton[][] pushButs;
    boolean[] pushButsHidden = new boolean[3];

    /**
     * Acts only when wheelState is 0. Column 0 of pushButs is never touched. Holds and nudges are
     * changed only from INVISIBLE, so GONE ones stay hidden.
     */
    public void unHideLabels() {
        try {
            if (wheelState == 0) {
                for (int i = 0; i < 3; i++) {
                    paylinesLabels[i].setVisibility(View.VISIBLE);
                    betLabels[i].setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < 3; i++) {
                    if (!pushButsHidden[i]) {
                        for (int j = 1; j < 5; j++) {
                            pushButs[i][j].setVisibility(View.VISIBLE);
                        }
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (holds[i].getVisibility() == View.INVISIBLE)
                        holds[i].setVisibility(View.VISIBLE);
                    if (nudges[i].getVisibility() == View.INVISIBLE)
                        nudges[i].setVisibility(View.VISIBLE);
                }
            }

            gView.myinvalidate(false);
        } catch (Exception e) {

        }
    }

    /**
     * Clears the hidden flag even outside state 0, so a later unHideLabels restores the row. i
     * must be 0 to 2.
     */
    public void unHidePushButs(int i) {
        pushButsHidden[i] = false;
        if (wheelState == 0) {
            for (int j = 1; j < 5; j++) {
                pushButs[i][j].setVisibility(View.VISIBLE);
            }
            for (int j = 0; j < 3; j++) {
                if (holds[j].getVisibility() == View.INVISIBLE)
                    holds[j].setVisibility(View.VISIBLE);
                if (nudges[j].getVisibility() == View.INVISIBLE)
                    nudges[j].setVisibility(View.VISIBLE);
            }
        }
        gView.myinvalidate(true);
    }

    private TimerTask interstitialtimerTask;

    private Timer interstitialtimer;

    Handler interstitialuihandler;


    static int newcount;

    List<TournamentScrollerData> tournamentScrollerData;

    /**
     * The running flags are cleared first, then the forced interstitial and the server disconnect
     * happen before the results are built.
     */
    void setTournamentEndDialog() {
        isMatchIncomplete = false;
        istournamentRunning = false;
        showInterstitalForce();
        disconnectToGameServer();
        this.setContentViewforDialog(R.layout.tournamentresults, true);
        this.setActivityDialogSize();
        TextView t = ((TextView) findViewById(R.id.txt_gameovertitle));
        t.setTypeface(font_SuperRetro);
        TextView tt = ((TextView) findViewById(R.id.titleName));
        tt.setTypeface(tf1);

        TextView tt2 = ((TextView) findViewById(R.id.titleScore));
        tt2.setTypeface(tf1);
        ArrayList<TournamentOverInfo> entries = new ArrayList<TournamentOverInfo>();
        // Rows keep the order of tournamentScrollerData; an empty list gives an empty results
        // list.
        for (int i = 0; i <= tournamentScrollerData.size() - 1; i++) {


            TournamentScrollerData rankrecord = tournamentScrollerData.get(i);

            TournamentOverInfo record = new TournamentOverInfo(tournamentScrollerData.get(i)

                    .getRdsID(),


                    rankrecord.getImUrl(),


                    rankrecord.getSmiley(),

                    rankrecord.getSCORE(),


                    rankrecord.getPlName());

            entries.add(record);
        }

        final TournamentsOverAdapter TournamentsOverAdapter = new TournamentsOverAdapter

                (this, entries, tf1,
                        gameData.getUser().getDisplayName(),
                        this.getIntent().getExtras().getInt("RoomBet"));

        // Only the winner is credited, with the adapter's row count times roomEntry. For example,
        // 4 rows with an entry of 500 add 2000.
        if (rank == 1) {

            competeWorthLabel.startAnimationWithAdd(TournamentsOverAdapter.getCount() *

                    TournamentsOverAdapter.roomEntry);
            if (gView != null)
                gView.myinvalidate();
        }


        ListView scalelist = (ListView) findViewById(R.id.gameoverlist);

        scalelist.setAdapter(TournamentsOverAdapter);

        scalelist.setOnItemClickListener(

                new android.widget.AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,

                                            int position, long id) {


                    }
                });

        // set cherry animation
        Button imageView = (Button) findViewById(R.id.btn_cherry);
        imageView.setBackgroundResource(R.drawable.cherryanim);
        final AnimationDrawable mailAnimation =
                (AnimationDrawable) imageView.getBackground();
        // Started from a posted runnable so that the animation begins after the button is attached
        // and laid out.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (mailAnimation != null) mailAnimation.start();
            }
        });


        ((Button) findViewById(R.id.btn_rematch)).setTypeface(tf1);

        findViewById(R.id.btn_rematch).setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  // The static rematch flag is set before
                                                                  // stopAllTournamentStuff tears the match down.
                                                                  LoginActivity.rematch = true;
                                                                  stopAllTournamentStuff();
                                                              }

                                                          }

        );
    }

    /**
     * Unlike the timer path, this ignores tournament mode, wheel state and the 1800 ms spinner
     * window. It measures waittime from the static lastInterstitialTime rather than
     * getLastInter().
     */
    @Override
    public void showInterstitalForce() {
        if (isAdPurchased()) {
            return;
        }
        // No ad is shown while ad consent is still UNKNOWN.
        if (((GameApplication) SRGameActivity.this.getApplication()).getAdConsent() == ConsentStatus.UNKNOWN) {
            return;
        }
        if (adMgr != null && adMgr.interstitial_loaded() && adMgr.interstitial) {
            if (System.currentTimeMillis() - SRGameActivity.lastInterstitialTime >= adMgr.waittime) {
                SRGameActivity.lastInterstitialTime = System.currentTimeMillis();
                setLastInter(SRGameActivity.lastInterstitialTime);
                ((GameApplication) SRGameActivity.this.getApplication()).trackEvent("SRGameActivity", "AD",
                        adMgr.whichAd() + "-AdScreen", "Interstitial");
                adMgr.showInterstitial();
            }
        }
    }

    protected void showAccountCreationFail() {
        // Posted to gameServerHandler, so the dialog is built on that handler's thread. Any fail
        // dialog already showing is replaced.
        gameServerHandler.post

                (new Runnable() {
                    public void run() {
                        if (failDialog != null && failDialog.isShowing()) {
                            failDialog.dismiss();
                        }
                        failDialog = buildGenericFailDialog("Unable to Login with Facebook! Please Try Again.");
                        failDialog.show();
                    }
                });
    }

    @Override
    public void showDialogOrStartGame() {
        // Cash plus chips must at least equal the bet. For example, 300 + 200 against a bet of 500
        // enters the room, while a total of 499 shows dialog 30.
        if ((this.cashWorthLabel

                .getRealValue()

                + this.chipsWorthLabel

            .getRealValue()) < selectedTournament

                .getBetAmount()) {
            showDialog(30);
        } else {

            setRoomWaitingDialog();


        }


    }

    void showFbLikeButton() {
    }


    void showGameIncompleteDialog

            () {
        // Any earlier dialog is dismissed so only one is ever held.
        if (tournamentIncompleteDialog != null) {
            tournamentIncompleteDialog.dismiss();
            tournamentIncompleteDialog = null;
        }

        tournamentIncompleteDialog = new

                Dialog(this, R.style.Theme_Dialog_Translucent);
        LayoutInflater inflater = getLayoutInflater();
        tournamentIncompleteDialog.setContentView(inflater.inflate(R.layout.retrydialoglayout, null));
        ((RelativeLayout) tournamentIncompleteDialog.findViewById(R.id.retrydialogParent)).getLayoutParams().width = MWDeviceGlobals.getWidth() * 2 / 3;
        ((RelativeLayout) tournamentIncompleteDialog.findViewById(R.id.retrydialogParent)).getLayoutParams().height = MWDeviceGlobals.getHeight() / 2;
        tournamentIncompleteDialog.show();
        TextView titleTxt = (TextView) tournamentIncompleteDialog.findViewById(R.id.title);
        titleTxt.setTypeface(tf1);
        titleTxt.setText("Challenge Ended");

        TextView messageTxt = (TextView) tournamentIncompleteDialog.findViewById(R.id.message);
        messageTxt.setTypeface(tf1);
        messageTxt.setText("You were disconnected from the Challenge.");

        Button btnRetry = (Button) tournamentIncompleteDialog.findViewById(R.id.btn_retry);
        btnRetry.setText("Ok");
        btnRetry.setTypeface(tf1);

        Button btnCancel = (Button) tournamentIncompleteDialog.findViewById(R.id.btn_cancel);
        // The cancel button is hidden, leaving Ok as the only way out.
        btnCancel.setVisibility(View.GONE);

        btnRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tournamentIncompleteDialog.dismiss();
            }
        });

    }

    public void showLeaderBoard() {
        try {


            // While savingThread exists, dialog 22 is shown instead of the leaderboard.
            if (savingThread != null) {
                showDialog(22);
            } else {

                // The static fields are assigned before startActivity launches MWLeaderBoard.
                MWLeaderBoard.scoreTypes = scoreTypes;
                MWLeaderBoard.scoreTypeIms = scoreTypeIms;


                MWLeaderBoard.DOMAIN = "https://leaderboard.example:441/srscore?";
                MWLeaderBoard.scores = getScores();
                startActivity(new Intent(this, MWLeaderBoard.class));
                playGenericAudio(R.raw.click3);
            }
        } catch (Throwable th) {

        }
    }

    private Handler vpHandler;

    public void showRateBox() {
        boolean isRated = false;
        try {
            // A missing or unreadable key counts as not rated.
            isRated = MWDeviceGlobals.config.getBoolean("##mwrr_RATED_GOOGLEPLAY##");
        } catch (Exception e) {
        }
        // At most one rate box per 30 minutes (1800000 ms), and only outside tournaments, with the
        // wheel idle and no layout dialogs showing.
        if (!isRated && System.currentTimeMillis() - getLastRateBox() >= 30 * 60000 && !tournamentMode && wheelState != 3 && wheelState != 1 && wheelState != 2 && !areLayoutDialogsVisible()) {

            // Also requires the last interstitial to be 2 to 3 minutes old, and the time since
            // starttime to exceed howmuchtime.
            if (System.currentTimeMillis() - getLastInter() > 60 * 2 * 1000 && (System.currentTimeMillis() - getLastInter() < 60 * 3 * 1000) && System.currentTimeMillis() - starttime > howmuchtime) {
                setLastRateBox(System.currentTimeMillis());
                showDialog(2048);
            }
        }
    }

    long starttime;

    void tournamentLayout() {
        this.findViewById(R.id.tournamentButtonLayout).setVisibility(View.GONE);
        this.findViewById(R.id.tournamentLayout).setVisibility(View.VISIBLE);


        setTournamentStartDialog();

    }

    public MediaPlayer payout_small_player, rollPlayer;


    public void startVp() {
        wheelState = 5;
        // vpHandler must be assigned before this is called.
        vpHandler.sendEmptyMessage(0);
        gView.myinvalidate(true);

    }


    /**
     * The fields are nulled so that released players are not used again.
     */
    public void unSetExisting() {
        unsetMP(rollPlayer);
        rollPlayer = null;
        unsetMP(payout_small_player);
        payout_small_player = null;

    }

    /**
     * Failures are swallowed, and a null player leads to no action.
     */
    public void unsetMP(MediaPlayer m) {
        try {
            m.stop();
            m.release();
        } catch (Exception e) {

        }
    }


    public AnimatedIntTextLabel chipsWorthLabel = null, competeWorthLabel = null, cashWorthLabel = null;
    public SRTextView[] paylinesLabels = new SRTextView[3], betLabels = new SRTextView[3];


    int rank;


    /**
     * Starts only from state 0. The angle is reset and the spin count is reloaded from wheelSpins.
     */
    public void startWheel() {
        if (wheelState == 0) {
            this.currAngle = 0;
            playPlayer(payout_small_player);
            wheelState = 1;
            hideLabels();
            gView.myinvalidate(false);
            numSpinsLeft = wheelSpins;
            GameView.showToastShort(this, numSpinsLeft + " bonus spins on the WHEEL of WEALTH .");
        }
    }


    /**
     * wheelState is 0 when labels and buttons may show. Values 1, 2 and 3 block ads and the rate
     * box, and startVp sets 5.
     */
    public int wheelSpins, numSpinsLeft, wheelState;

    public int currAngle;


    GameView gView = null;

    RelativeLayout layout = null;

    public SRButton[] nudges = null;


    public SRButton[] holds = null;

    public View adSpinnerRelLayout;

}
