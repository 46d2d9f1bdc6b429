package com.mw.slotsroyale;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mw.activity.DownloadManager;
import com.mw.activity.MWBitmap;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWHttpCallback;
import com.mw.slots.others.CustomImageView;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import vp.vp.Vpoker;

public class SRGameActivity extends LoginActivity implements View.OnClickListener, View.OnTouchListener, AccelerometerListener, MWHttpCallback {

    GameView gView = null;
    RelativeLayout vpview = null;

    /**
     * Delays in milliseconds for the tournament button cycle: 10 s between short states, 40 s
     * after the cup state or while the wheel is active.
     */
    static public int BUTTON_TIMOUT_FAST = 10 * 1000;
    static public int BUTTON_TIMOUT_SLOW = 40 * 1000;
    MyHandler myHandler;
    public MyRunnable mMyRunnable;
    public static int playonline_shown = 0;
    public MediaPlayer payout_small_player;

    public boolean showingDeal = true;
    public AnimatedIntTextLabel chipsWorthLabel = null;
    public AnimatedIntTextLabel competeWorthLabel = null;
    public AnimatedIntTextLabel cashWorthLabel = null;
    public AnimatedIntTextLabel highestEverWorthLabel = null;
    public int wheelState;

    public static int[] smileyImg = {R.drawable.smily1, R.drawable.smily2, R.drawable.smily3, R.drawable.smily4, R.drawable.smily5, R.drawable.smily6, R.drawable.smily7};
    public ArrayList<Integer> smilyAnimateList;

    /**
     * Message 0 runs mMyRunnable (tournament button cycle). Message 1 toggles the ad-free banner
     * and schedules its next toggle. Any Throwable is swallowed.
     */
    static class MyHandler extends Handler {

        SRGameActivity ga = null;

        public MyHandler(SRGameActivity ga) {
            this.ga = ga;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    ga.mMyRunnable.run();
                } else if (msg.what == 1) {
                    View banner = null;
                    if (ga.removeAdsAvailable()) {
                        banner = ga.findViewById(R.id.inapp_ad_free);

                    }
                    // Without removeAdsAvailable() no banner is found and nothing is rescheduled,
                    // so the banner cycle stops here.
                    if (banner == null) {
                        return;
                    }
                    if (banner.getVisibility() == View.GONE) {
                        banner.clearAnimation();
                        banner.setVisibility(View.VISIBLE);

                        Animation ca = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ca.setDuration(200);
                        ca.setInterpolator(new AccelerateInterpolator());
                        ca.setFillAfter(true);
                        ca.setFillEnabled(true);
                        final View v2 = banner;
                        ca.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                v2.setVisibility(View.VISIBLE);
                                ga.gView.myinvalidate(false);
                            }
                        });
                        banner.startAnimation(ca);
                        // A shown banner is hidden again after 60 s if remove-ads is available or
                        // ads are purchased, else after 30 s.
                        ga.myHandler.sendEmptyMessageDelayed(1, (ga.removeAdsAvailable() || ga.isAdPurchased()) ? 60 * 1000 : 30 * 1000);
                    } else {
                        banner.clearAnimation();

                        Animation ca = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ca.setDuration(200);
                        ca.setInterpolator(new AccelerateInterpolator());
                        final View v2 = banner;
                        ca.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                v2.setVisibility(View.GONE);
                                ga.gView.myinvalidate(false);
                            }
                        });
                        ca.setFillAfter(true);
                        ca.setFillEnabled(true);
                        banner.startAnimation(ca);
                        // A hidden banner reappears after 10 s when remove-ads is available, else
                        // after 30 s.
                        ga.myHandler.sendEmptyMessageDelayed(1, (ga.removeAdsAvailable() ? 10 * 1000 : 30 * 1000));
                        ga.gView.myinvalidate(false);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    public static class MyRunnable implements Runnable {

        SRGameActivity ga = null;

        public MyRunnable(SRGameActivity ga) {
            this.ga = ga;
        }

        public int buttonType = 0;

        @Override
        public void run() {
            // Types 1 to 3 wait until DownloadManager reports assets ready, checking again every
            // 10 s without advancing the type; type 0 always runs.
            if (buttonType != 0 && !DownloadManager.getInstance(ga).areAssetsReady()) {
                ga.myHandler.sendEmptyMessageDelayed(0, BUTTON_TIMOUT_FAST);
                return;
            }
            final Button tournament = ((Button) ga.findViewById(R.id.btn_tournament));
            switch (buttonType) {
                case 0:
                    tournament.setBackgroundResource(R.drawable.xml_btn_tournament_cup);
                    break;
                case 1:
                    tournament.setBackgroundResource(R.drawable.s0);
                    break;
                case 2:
                    tournament.setBackgroundResource(R.drawable.s2);
                    break;
                case 3:
                    tournament.setBackgroundResource(R.drawable.s3);
                    break;
            }

            if (ga.wheelState == 0) {
                tournament.setVisibility(View.VISIBLE);
            } else {
                tournament.setVisibility(View.GONE);
            }
            Animation ca = new ScaleAnimation(0.75f, 1, 0.75f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ca.setDuration(200);
            ca.setInterpolator(new AccelerateInterpolator());
            ca.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        if (buttonType == 0) {

                            tournament.setBackgroundResource(R.drawable.tournamentanim);

                            // The background was just set to tournamentanim and is cast to
                            // AnimationDrawable. start() is posted to the view's queue instead of
                            // being called inside this callback.
                            final AnimationDrawable mailAnimation = (AnimationDrawable) tournament.getBackground();
                            tournament.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        if (mailAnimation != null) {
                                            mailAnimation.start();
                                        }
                                    } catch (Throwable t) {
                                    }
                                }
                            });

                            // The hint fades in from 1 s to 2 s, stays until 10 s, then fades out
                            // by 13 s. fillAfter keeps it at alpha 0 although its visibility stays
                            // VISIBLE.
                            Animation ca = new AlphaAnimation(0, 1);
                            ca.setDuration(1 * 1000);
                            ca.setStartOffset(1 * 1000);
                            Animation ca2 = new AlphaAnimation(1, 0);
                            ca2.setDuration(3 * 1000);
                            ca2.setStartOffset(10 * 1000);

                            AnimationSet as = new AnimationSet(false);
                            as.addAnimation(ca);
                            as.addAnimation(ca2);
                            as.setFillAfter(true);

                            // playonline_shown is static, so the play-online hint appears at most
                            // once per process.
                            if (ga.wheelState == 0 && playonline_shown < 1) {
                                playonline_shown++;
                                ga.findViewById(R.id.txt_playonline).setVisibility(View.VISIBLE);
                                ga.findViewById(R.id.txt_playonline).startAnimation(as);
                            }
                            ga.findViewById(R.id.btn_tournament).setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        ga.findViewById(R.id.btn_tournament).setBackgroundResource(R.drawable.tournament01_click);
                                        ga.findViewById(R.id.btn_tournament).clearAnimation();
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        ga.findViewById(R.id.btn_tournament).setBackgroundResource(R.drawable.tournament01);
                                        ga.findViewById(R.id.btn_tournament).clearAnimation();
                                        ga.findViewById(R.id.txt_playonline).setVisibility(View.GONE);
                                        ga.findViewById(R.id.txt_playonline).clearAnimation();
                                    } else {
                                        return false;
                                    }

                                    // Returns false so the view still handles the event and the
                                    // click listener below fires on release.
                                    return false;
                                }
                            });
                            ga.findViewById(R.id.btn_tournament).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!GameApplication.getInstance().isLoggedIn()) {
                                        ga.launchLogin();
                                        return;
                                    }
                                    ga.launchHome();
                                }
                            });

                            // Leave the cup state for a different button: 1 when currentslot is 0,
                            // otherwise 2, after 40 s.
                            buttonType = (ga.gView.currentslot == 0) ? 1 : 2;
                            ga.myHandler.sendEmptyMessageDelayed(0, BUTTON_TIMOUT_SLOW);
                        } else {
                            // Advance the cycle. With currentslot 0 the order is 0, 1, 3, 0 (2 is
                            // skipped); otherwise it is 0, 2, 0 (3 wraps to 0). currentslot is
                            // read at each step, so switching slots changes the next type.
                            buttonType = (++buttonType) % 4;
                            if (ga.gView.currentslot == 0) {
                                if (buttonType != 0) {
                                    if (buttonType == 2) {
                                        buttonType = 3;
                                    }
                                }
                            } else {
                                if (buttonType != 0) {
                                    if (buttonType > 2) {
                                        buttonType = 0;
                                    }
                                }
                            }
                            // States other than the cup last only 10 s. The cup's touch handler is
                            // removed, and a click opens dialog 300 instead of login or home.
                            ga.myHandler.sendEmptyMessageDelayed(0, BUTTON_TIMOUT_FAST);
                            ga.findViewById(R.id.btn_tournament).setOnTouchListener(null);
                            ga.findViewById(R.id.btn_tournament).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ga.showDialog(300);
                                }
                            });
                        }
                    } catch (Throwable t) {
                    }
                }
            });
            // While the wheel is active the button is hidden and no animation runs, so
            // onAnimationEnd never fires and buttonType does not advance; the same type is retried
            // after 40 s.
            if (ga.wheelState == 0) {
                tournament.startAnimation(ca);
            } else {
                ga.myHandler.sendEmptyMessageDelayed(0, BUTTON_TIMOUT_SLOW);
            }

        }

    }

    public static long todayScore = -1;
    int rank;

    /**
     * Fills the three leaderboard rows from tournamentScrollerDataindex and always advances it by
     * 3, even past the end of the list. Rows with no data keep their old contents.
     */
    void updateFields() {
        // Reset all three rows to normal colours first, so a highlight from the previous page does
        // not carry over.
        for (int i = 0; i <= 2; i++) {

            try {
                ((TextView) findViewById(txtscorer[i])).setTextColor(0xffd0d0d0);
                ((TextView) findViewById(txtr[i])).setTextColor(0xff1c1c1c);
                ((TextView) findViewById(txtrankr[i])).setTextColor(0xffd0d0d0);
            } catch (Exception ex) {
            }
        }
            /* Code to update text boxes started here */
        for (int i = 0; i <= 2; i++) {
            if (tournamentScrollerDataindex < tournamentScrollerData.size()) {
                try {

                    findViewById(parentr[i]).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(txtr[i])).setText(tournamentScrollerData.get(tournamentScrollerDataindex).getPlName());
                    // rank is 1-based and the index 0-based, so this marks the player's own row in
                    // red.
                    if (rank == tournamentScrollerDataindex + 1) {
                        ((TextView) findViewById(txtr[i])).setTextColor(0xff9f0000);
                        ((TextView) findViewById(txtscorer[i])).setTextColor(0xff9f0000);
                        ((TextView) findViewById(txtrankr[i])).setTextColor(0xff9f0000);
                    }

                    ((TextView) findViewById(txtscorer[i])).setText(insertCommas(tournamentScrollerData.get(tournamentScrollerDataindex).getSCORE()));
                    ((TextView) findViewById(txtrankr[i])).setText("" + (tournamentScrollerDataindex + 1));
                    CustomImageView ci;
                    Bitmap in = null;
                    // -1 means no smiley. Other values index smileyImg, which has entries 0 to 6.
                    if (tournamentScrollerData.get(tournamentScrollerDataindex).getSmiley() != -1) {
                        ImageView img = ((ImageView) findViewById(smileyr[i]));
                        img.setBackgroundResource(smileyImg[tournamentScrollerData.get(tournamentScrollerDataindex).getSmiley()]);
                        // smilyAnimateList holds data indexes, not row numbers. Those smileys grow
                        // to 1.5x from 1.0 s to 1.5 s, then shrink back by 2.0 s.
                        if (smilyAnimateList.contains(tournamentScrollerDataindex)) {
                            ScaleAnimation a1 = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            a1.setDuration(500);
                            a1.setStartOffset(1000);
                            ScaleAnimation a2 = new ScaleAnimation(1.5f, 1, 1.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            a2.setDuration(500);
                            a2.setStartOffset(1500);
                            AnimationSet as = new AnimationSet(false);
                            as.addAnimation(a1);
                            as.addAnimation(a2);

                            img.startAnimation(as);
                        }
                    } else {
                        ((ImageView) findViewById(smileyr[i])).setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (tournamentScrollerData.get(tournamentScrollerDataindex).getImUrl() == "") {
                        ci = ((CustomImageView) findViewById(playerImgr[i]));
                        in = imageDownloader.getFBTempBitmap();
                    } else {

                        ci = (CustomImageView) findViewById(playerImgr[i]);
                        MWBitmap bitmap = imageDownloader.getBitmap(tournamentScrollerData.get(tournamentScrollerDataindex).getImUrl());
                        // A missing or not yet loaded image shows the temporary bitmap.
                        if (bitmap == null || bitmap.bitmap == null) {
                            in = imageDownloader.getFBTempBitmap();
                        } else {
                            in = bitmap.bitmap;
                            // The view is registered with the bitmap entry only once, because the
                            // map is keyed by the view itself.
                            if (!bitmap.imViews.containsKey(ci)) {
                                bitmap.imViews.put(ci, ci);
                            }
                        }
                    }
                    ci.setBitmap(in, true);
                } catch (Exception e) {
                }
            }

            tournamentScrollerDataindex++;
        }
    }

    void updateMyScore() {
        try {
            calculateRank(true);
            setRanks();
            // Redraw only when the player's 1-based rank is in the page now on screen, rows
            // lastScrollerDataindex+1 to tournamentScrollerDataindex. Example: last 3, index 6,
            // rank 5 rewinds to 3 and redraws rows 4 to 6.
            if (rank <= tournamentScrollerDataindex && rank >= lastScrollerDataindex + 1) {
                tournamentScrollerDataindex = lastScrollerDataindex;
                updateFields();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Orders entries by descending score.
     */
    class CustomComparator implements Comparator<TournamentScrollerData> {
        @Override
        public int compare(TournamentScrollerData o1, TournamentScrollerData o2) {
            return (int) (o2.getSCORE() - o1.getSCORE());
        }
    }

    Vpoker vp = null;

    List<TournamentScrollerData> tournamentScrollerData;
    int[] parentr;
    int[] txtr;
    int[] smileyr;
    int[] playerImgr;
    int[] txtrankr;
    int[] txtscorer;
    int tournamentScrollerDataindex;
    int lastScrollerDataindex;

    /**
     * Toggles hold for card 1 and shows its label while held. Ignored while showingDeal is true.
     * v2click to v5click do the same for cards 2 to 5, using cb[1] to cb[4].
     */
    public void v1click(View v) {
        if (showingDeal) {
            return;
        }
        vp.cb[0] = !vp.cb[0];
        TextView ca = (TextView) vpview.findViewById(R.id.vp_txt_1);
        if (!vp.cb[0]) {
            ca.setVisibility(View.INVISIBLE);

        } else {
            ca.setVisibility(View.VISIBLE);
        }

        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_1).forceLayout();
        playGenericAudio(R.raw.click3);


    }

    public void v2click(View v) {
        if (showingDeal) {
            return;
        }
        vp.cb[1] = !vp.cb[1];
        TextView ca = (TextView) vpview.findViewById(R.id.vp_txt_2);
        if (!vp.cb[1]) {
            ca.setVisibility(View.INVISIBLE);

        } else {
            ca.setVisibility(View.VISIBLE);
        }
        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_2).forceLayout();
        playGenericAudio(R.raw.click3);

    }

    public void v3click(View v) {
        if (showingDeal) {
            return;
        }
        vp.cb[2] = !vp.cb[2];
        TextView ca = (TextView) vpview.findViewById(R.id.vp_txt_3);
        if (!vp.cb[2]) {
            ca.setVisibility(View.INVISIBLE);

        } else {
            ca.setVisibility(View.VISIBLE);
        }

        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_3).forceLayout();
        playGenericAudio(R.raw.click3);


    }

    public void v4click(View v) {
        if (showingDeal) {
            return;
        }
        vp.cb[3] = !vp.cb[3];
        TextView ca = (TextView) vpview.findViewById(R.id.vp_txt_4);
        if (!vp.cb[3]) {
            ca.setVisibility(View.INVISIBLE);

        } else {
            ca.setVisibility(View.VISIBLE);
        }

        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_4).forceLayout();
        playGenericAudio(R.raw.click3);


    }

    public void v5click(View v) {
        if (showingDeal) {
            return;
        }
        vp.cb[4] = !vp.cb[4];
        TextView ca = (TextView) vpview.findViewById(R.id.vp_txt_5);
        if (!vp.cb[4]) {
            ca.setVisibility(View.INVISIBLE);

        } else {
            ca.setVisibility(View.VISIBLE);
        }

        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_5).forceLayout();
        playGenericAudio(R.raw.click3);


    }

    public void vpcall(String msg) {
        System.out.println(msg);

        // vp.win is a multiplier of vp_bet. A win also returns the stake, for example win 2 at bet
        // 100 gives ca 300, and the status shows the net 200.
        long ca = vp.win * vp_bet;
        if (ca > 0) {

            ca = ca + vp_bet;
            if (!tournamentMode) {
                // Outside tournaments, when chips plus cash plus this payout beats the record, the
                // record label is zeroed and then counts up to the new total.
                if (chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() + ca > highestEverWorthLabel.getRealValue()) {
                    highestEverWorthLabel.setText(0L);
                    highestEverWorthLabel.startAnimationWithAdd(chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() + ca);
                }
                chipsWorthLabel.startAnimationWithAdd(ca);
            } else {
                // In tournaments the payout goes to the competition balance, and the leaderboard
                // rank is recomputed.
                competeWorthLabel.startAnimationWithAdd(ca);
                updateMyScore();

            }


            todayScore += ca;

            setTodaysScore();

            // Sound thresholds use the payout including the stake: 600 or more plays the high-win
            // sound, 150 or less the small payout player, anything between the mid sound.
            if (ca >= 600) {

                playGenericAudio(R.raw.high_win);
            } else if (ca <= 150) {
                playPlayer(payout_small_player);
            } else {

                playGenericAudio(R.raw.payout_mid);

            }
            gView.creditMoney(ca, 3);
            ((TextView) vpview.findViewById(R.id.displayStatus)).setText("Win " + insertCommas(ca - vp_bet) + ". " + msg);

        } else {

            ((TextView) vpview.findViewById(R.id.displayStatus)).setText("Lose " + insertCommas(vp_bet) + " chips!");
            playGenericAudio(R.raw.micro);
        }
        gView.myinvalidate(false);
        if (vpview != null) {
            vpview.forceLayout();
        }
    }

    public int vp_bet;

    public void vpresetBet(View v) {

        playGenericAudio(R.raw.click3);
        resetBet();
        gView.myinvalidate(false);
    }

}
