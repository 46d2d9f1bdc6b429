/*
 * Picks which cross-promotion entry to show and grants a one-time reward once a promoted package
 * is installed. getAd steps through a configured sequence via getCurrentAd and skips entries that
 * are already installed or already rewarded. isGiftAvailable checks the last clicked entry and,
 * once it is installed, calls giveGift. giveGift clears that marker and adds chips and XP to the
 * activity. State is shared through SRGlobalData.config and MWDeviceGlobals.config keys.
 */
package com.mw.slotsroyale;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mw.commonutils.MWDeviceGlobals;

import java.util.ArrayList;
import java.util.List;

public class CurrentDownload {

	/**
	 * ids, names and drawbs are parallel arrays indexed by the same entry number.
	 */
	public static String[] ids = { 
			"com.mywavia.teenpatti.android",
			"com.mw.rouletteroyale",
			"com.mw.slotsroyale",
			"com.mywavia.poker.android", 
			"com.mywavia.mwbj.android",
			"com.mywavia.wof", 
			"com.mywavia.tambola.android" };
	public static String[] names = {  
		"Teen Patti - Flush Card Game", 
		"Roulette Royale - Casino", 
		"Slots Royale- Slot machines", 
		"Texas Holdem Poker Live", 
		"Black Jack 21", 
		"Buddies Words Out!",
		"Bingo \u2605 Tambola \u2022 Rise of Twins" };
	
	public static int[] drawbs = { 
		R.drawable.teen, 
		R.drawable.roul, 
		R.drawable.slots, 
		R.drawable.poker, 
		R.drawable.blackj, 
		R.drawable.wout, 
		R.drawable.bingo };

	SRGameActivity activity;

	public CurrentDownload(SRGameActivity activity) {
		this.activity = activity;
	}

	/**
	 * Tries at most 50 positions. It returns -1 as soon as an entry repeats, because that means
	 * the whole cycle has been seen with nothing eligible.
	 */
	public int getAd() {
		try {
			ArrayList<Integer> alreadychecked = new ArrayList<Integer>();
			for (int i = 0; i < 50; i++) {
				int currentd = getCurrentAd(i);
				if (alreadychecked.contains(currentd)) {
					return -1;
				}
				alreadychecked.add(currentd);
				if (installed(currentd) || oncedone(currentd))
					continue;
				else
					return currentd;
			}
		} catch (Throwable t) {
		}
		return -1;
	}

	/**
	 * A missing or negative clicked marker means no pending reward, so the method returns null.
	 */
	public String isGiftAvailable(long chips, int myxp) {
		long downloaded = -1;
		try {
			try {
				downloaded = SRGlobalData.config.getLong("#download_house_clicked_ad##");
			} catch (Exception e) {
			}
			if (downloaded < 0)
				return null;
			if (installed(downloaded)) {
				try {
					// Recording the install makes oncedone true, so getAd never offers this entry
					// again.
					MWDeviceGlobals.config.put("#download_house_installed_ad##" + downloaded, true);
				} catch (Exception x) {
					// do nothing
				}
				return "Thank you for downloading " + names[(int) downloaded] + ". You have been gifted "
						+ giveGift(chips, myxp);
			}
		} catch (Throwable t) {
		}
		return null;
	}

	/**
	 * An out-of-range index throws inside the try, so the method returns false.
	 */
	public boolean installed(long i) {
		try {
			PackageManager m = activity.getPackageManager();
			List<ApplicationInfo> ai = m.getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo app : ai) {
				if (ids[(int) i].equals(app.packageName)) {
					return true;
				}
			}

		} catch (Throwable t) {
			return false;
		}
		return false;
	}

	public int getCurrentAd(int index) {
		try {
			String downloadsequence;

			try {
				downloadsequence = MWDeviceGlobals.config.getJSONObject("cfg_net")
						.getJSONObject("cfg").getString("download_ad_cfg2");
			} catch (Throwable t) {
				// The default sequence splits on ':' and ',' into a mode and six entries. For
				// example, with mode 0, last 0 and index 2, the position is 2 % 6 = 2, which
				// selects x[3], "1".
				downloadsequence = "0:6,3,1,4,0,5";
			}
			long last = 0;
			try {
				last = SRGlobalData.config.getLong("##last_shown_house_ad##");
			} catch (Exception e1) {
			}
			String[] x = downloadsequence.split("[:,]");
			// Mode 0 offsets by index and then stores 0. Mode 1 advances the stored position by
			// one on each call and ignores index.
			if (Integer.parseInt(x[0]) == 0) {
				long currentindex = (last + index) % (x.length - 1);
				SRGlobalData.config.put("##last_shown_house_ad##",0);
				return Integer.parseInt(x[(int) currentindex + 1]);
			} else {
				long currentindex = (last + 1) % (x.length - 1);
				SRGlobalData.config.put("##last_shown_house_ad##",currentindex);
				return Integer.parseInt(x[(int) currentindex + 1]);
			}
		} catch (Throwable t) {
		}
		return 0;
	}

	public static boolean oncedone(long i) {
		try {
			return MWDeviceGlobals.config.getBoolean("#download_house_installed_ad##" + i);
		} catch (Exception e) {
			return false;
		}
	}
	
	public static long[] getGiftAmount(long chips, int myxp) {
		try {
			// For example, 1,234,567 chips becomes 123,456, and rounding down to 10,000 gives
			// 120,000. The two clamps that follow then fix chips at 15,000 and XP at 5 for any
			// input.
			long returnChips = chips / 10;
			returnChips = (returnChips / 10000) * 10000;
			long xp = myxp / 10;
			if (xp > 5) {
				xp = 5;
			}
			if (xp < 5) {
				xp = 5;
			}
			if (returnChips > 15000) {
				returnChips = 15000;
			}
			if (returnChips < 15000) {
				returnChips = 15000;
			}
			return new long[] { returnChips, xp };
		} catch (Throwable t) {
			return new long[] { 25000, 10 };
		}
	}

	public String giveGift(long chips, int myxp) {
		try {
			try {
				// Resetting the marker to -1 makes later isGiftAvailable calls return null, so
				// each click pays out once.
				SRGlobalData.config.put("#download_house_clicked_ad##",-1);
			} catch (Exception e) {
			}
			long[] gift = getGiftAmount(chips, myxp);
			int finalXp = myxp + (int) gift[1];
			activity.setMyXP(finalXp);
			// The new XP is stored under ##myrealxp## as well as being set on the activity.
			SRGlobalData.config.put("##myrealxp##",finalXp);
			activity.chipsWorthLabel.setText(activity.chipsWorthLabel.getRealValue() + gift[0]);
			return " Chip Worth $" + gift[0] + " and XP " + (int) gift[1] + ".";
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return "";

	}
}
