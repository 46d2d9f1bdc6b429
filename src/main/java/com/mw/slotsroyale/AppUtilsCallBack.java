/*
 * Lets AppUtils ask the game for its share message text. It also holds shared constants: the store
 * and redirect links, the SHARE and INVITE codes, and the reward and jackpot amounts. Interface
 * fields are implicitly public static final.
 */
package com.mw.slotsroyale;

public interface AppUtilsCallBack {

    public String APPSTORE_LINk = "https://play.google.com/store/apps/details?id=com.mw.slotsroyale";
    public String RDR_LINk = "http://redirect.example/rdr?appid=YOUR_APP_ID";
    public static int SHARE = 1;
    public static int INVITE = 2;
    public String INTENT_FROM = "##intent_from##";
    public long COINS_PER_SHARE = 5000;
    public long CHIPS_PER_COUPON_AVAIL = 25000;
    public long MAX_COUPONS_TO_WIN_JACKPOT = 5;
    public String COINS_PER_SHARE_FMT = "5K";
    public long JACKPOT_CHIP_AMOUNT = 1000000;

    public String getShareMsg();

    String getShareMsgText();
}
