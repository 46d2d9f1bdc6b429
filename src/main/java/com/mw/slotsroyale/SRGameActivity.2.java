package com.mw.slotsroyale;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.server.GameServerException;
import com.mw.slots.user.AccountUser;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SRGameActivity extends LoginActivity implements View.OnClickListener,
View.OnTouchListener,AccelerometerListener,MWHttpCallback{

	public static int customX, customY;
	
	static float mult = -1;
	public static final int SCALE_POS(int v, boolean isx) {
		if (mult < 0) {
			float mx = (float) MWDeviceGlobals.getWidth() / 480;
			float my = (float) MWDeviceGlobals.getHeight() / 320;
			mult = mx > my ? my : mx;
		}
		return (int) (mult * v) + (isx ? customX : customY);
	}
	public static final int SCALE_SIZE(float v) {
		if (mult < 0) {
			float mx = (float) MWDeviceGlobals.getWidth() / 480;
			float my = (float) MWDeviceGlobals.getHeight() / 320;
			mult = mx > my ? my : mx;
		}
		return (int) (mult * v);
	}
	
	GameView gView = null;
	 RelativeLayout layout=null,vpview=null;
	
    
	 private UIHandler uihandler = null;
	 private ConnectionHandler connectionHandler = null;
	 
	  public AnimatedIntTextLabel chipsWorthLabel = null, highestEverWorthLabel = null;
	  public static long todayScore = -1;

	  int rank;

	  List<TournamentScrollerData> tournamentScrollerData;
	  int tournamentScrollerDataindex;
	  int lastScrollerDataindex;
	  int[] parentr;
	  int smilyIndex;
	  public ArrayList<Integer> smilyAnimateList;
	  Random r;

	  // orders scroller entries by descending score
	  class CustomComparator implements Comparator<TournamentScrollerData> {
		  @Override
		  public int compare(TournamentScrollerData first, TournamentScrollerData second) {
			  return (int) (second.getSCORE() - first.getSCORE());
		  }
	  }
	  
	  public static boolean acceptedPrivacy() {
			boolean prv_scr_sync = false;
			try {
				prv_scr_sync = MWDeviceGlobals.config.getBoolean("##prv_scr_sync##");
			} catch (Throwable e) {}
			
			boolean insr_acc_uuid_str = false;
			try {
				insr_acc_uuid_str = MWDeviceGlobals.config.getBoolean("##insr_acc_uuid_str##");
			} catch (Throwable e) {}
			
			if(prv_scr_sync && insr_acc_uuid_str)return true;
			
			try {
				return SRGlobalData.config.getBoolean("accept_disclosure");
			} catch (Throwable e) {}
			return false;
		}
	  
  	public static final int item_prob[] ={7,9,5,2,8,6,6,6,7,8};

	public static final int run_time_item_prob[]=new int[10];
	
	
	 public int wheelState;
	
	 public int vp_bet;
	 
	static public void firePut() {
		 try {
			 if(!acceptedPrivacy())return;
			 String name = null;
			 
			 try {
				 name = MWDeviceGlobals.config.getString("##usnm##");
			 } catch (Throwable e) {}
				
			 if(name == null)
				try {
					name = MWDeviceGlobals.config.getString("##tmp_usnm##");
					
				} catch (Throwable e) {}
				
			 try {
				 if(name == null) {
					name = "Player_"+System.currentTimeMillis();
					try {
						MWDeviceGlobals.config.put("##tmp_usnm##", name);
					} catch (Throwable e) {}
				 }
			} catch (Throwable e) {}
			
			
			Formatter format = new Formatter();
			long scoresT[] = getScores();
			String ldat = "";
			for (int i = 1; i < scoresT.length; i++) {
				ldat += SRGameActivity.scoreTypes[i] + "<<>>" + scoresT[i];
				if (i < scoresT.length - 1)
					ldat += "***";
			}
			
			// signing suffix picked out of the key string, appended to the score data before hashing
			String mdData = "oabdxmkhadffrbcurvaftvcbtdqadfwkr4nnnaokadfaulhmigadfadzmj4mjgzy5uzb33oh7ijsy2zywxaglghr6fik7frw8xwrfsdbeeladsccybaadfyiwbiqlkadf";
			StringBuffer md = new StringBuffer();
			for (int i = 1; i < 56; i++) {
				int ix = mdData.length() % i;
				md.append(mdData.charAt(ix));
			}
			
			String md5 = MWDeviceGlobals.MD5(ldat+md);
			
			String fbID = null;
			try {
				fbID = MWDeviceGlobals.config.getString("#s_fbid_s#");
			} catch (Exception e) {}
	        String serverurl = "https://scores.example:441/srscore?";
			
			
			String params = format.format(MWDeviceGlobals.SCORES_PUT_PARAMS,URLEncoder.encode(name),
					"Y",MWDeviceGlobals.APPID,MWDeviceGlobals.CLIENT_VERSION,URLEncoder.encode( MWDeviceGlobals.UUID),
					MWDeviceGlobals.ISOCC,URLEncoder.encode(ldat),URLEncoder.encode(md5), ldbd_other_data()
					).toString();
			
			String serviceCall=serverurl + params + ("&playStartDay=" + playStartDay) +  ((fbID != null)?("&fbid="+fbID):"");
			
			MWHttpCallback callback = new MWHttpCallback(){
				@Override
				public void connectionSuccessful(MWHttpConnection con, String result) {}

				@Override
				public void connectionSuccessful(MWHttpConnection con, byte[] result, int origCode) {}

				@Override
				public void connectionFailed(MWHttpConnection con, int responseCode, String error) {}};
			
			
				(new MWHttpConnection(serviceCall, callback)).fetch();

		 } catch (Throwable e) {}
}

	public static String ldbd_other_data() {
		StringBuilder otherData = new StringBuilder();
		otherData.append("&invite_coupon=" + ShareActivity.getInviteCouponState());
		otherData.append("&promotion_coupon=" + ShareActivity.getPromotionCouponState());
		otherData.append("&defer=" + getAdDeferValue());
		for (int i = 0; i < CurrentDownload.ids.length; i++)
			otherData.append("&download" + i + "=" + (CurrentDownload.oncedone(i) ? 1 : 0));
		return otherData.toString();
	}
	
	public static long getLastShownPermissionPopup() {
		try{
			return SRGlobalData.config.getLong("PERMISSIONREQUESTLASTSHOWN");
		}catch(Throwable e){}
		return 0;
	}
	public static void setLastShownPermissionPopup() {
		try{
			SRGlobalData.config.put("PERMISSIONREQUESTLASTSHOWN",System.currentTimeMillis());
		}catch(Throwable e){}
	}
	
	
	 public static int getMyRealXP() {
				try {
					return SRGlobalData.config.getInt("##myrealxp##");
				} catch (JSONException e) {
					
				}
				return (int) 1;
			}
	 
	public static long[] getScores() {
		try {
			long myScore[] = new long[14];
			
			myScore[0] = 0;
			myScore[1] = SRGameActivity.todayScore;
			myScore[2] = getMyRealXP();
			
			long cashworth = MWDeviceGlobals.config.getLong("##s_cashworth_s##");
			long chipworth = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
			myScore[3] = cashworth + chipworth;
			myScore[4] = MWDeviceGlobals.config
					.getLong("##s_highestworth_s##");
			
			// shop item counts fill the remaining slots
			JSONArray shopItems = null;
			try {
				shopItems = MWDeviceGlobals.config.getJSONArray("##shopitems##");
			} catch (JSONException e) {}
			for (int i = 1; i < 10; i++) {
				myScore[i + 4] = (shopItems == null)?0:
						shopItems.getLong(i - 1);
			}
			
			return myScore;
			
		} catch (Throwable e) {}
		return new long[] {0,0,0,0,0,
				0,0,0,0,0,
				0,0,0,0
				};
	}
	
	 public static String scoreTypes[] =
	{
			"Hall of Fame",
			"TODAYs HIGHEST WINNER",
			"XP",
			"CurrentWorth",
			"HighestWorth",
			
			"Rolex",
			"Pendant",
			"Limo",
			"Yacht",
			"Mansion",
			"GolfCourse",			
			"PrivateJet",
			"Island",
			"Shuttle"};

	public static Integer[] scoreTypeIms =
	{
			R.drawable.st0,
			R.drawable.st12,
			R.drawable.xp,
			R.drawable.st1,
			R.drawable.st2,
			R.drawable.st3,
			R.drawable.st4,
			R.drawable.st5,
			R.drawable.st6,
			R.drawable.st7,
			R.drawable.st8,
			R.drawable.st9,
			R.drawable.st10,
			R.drawable.st11
			};
	
	public static String[] getScoreTypes() {return scoreTypes;}
	public static Integer[] getScoreTypeIms() {return scoreTypeIms;}
	
	public void cashOut() {
		showDialog(tournamentMode?28:1);
		}

	 public void bet5(View v){ 
		 playGenericAudio(R.raw.click3);
		 if(vp_bet>=10000000){
			 Toast.makeText(this, "Max Bet 10 Million!", Toast.LENGTH_SHORT).show();
			 
			 return;
		 }
		 vp_bet+=100;
		 
		 TextView betAmount=(TextView)findViewById(R.id.betAmount);
		 
		 betAmount.setText("BET: "+vp_bet);
		 gView.myinvalidate(false);
      }
	 
	public AlertDialog failDialog;
	private AlertDialog buildGenericFailDialog(String message) {
		return new AlertDialog.Builder(this).setMessage(message)
		.setPositiveButton(
				"Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						failDialog.dismiss();
						
					} }).create();
	}
	
	 private ProgressDialog buildAccountPermProgressDialog(
				String message) {
			try {
				ProgressDialog progress = new ProgressDialog(
						this);
				progress.setMessage(message);
				
				return progress;
			} catch (Throwable e) {}
			return null;
		}
		
	 private void showMessageOKCancel(String message,
				DialogInterface.OnClickListener okListener) {
			try {
			new AlertDialog.Builder(this)
					.setTitle("Backup / Restore of Chip Money")
					.setMessage(message).setPositiveButton("Ok", okListener).create().show();
			} catch (Throwable e) {}
		}
		private Vector<String> getAccounts() {
			Vector<String> accounts = new Vector<String>();
			try {
				for (Account o : AccountManager
						.get(this).getAccountsByType("com.google")) {
					if (!accounts.contains(o.name)){
						accounts.add(o.name);
					break;
					}
						
				}
			} catch (Throwable e) {}
			// no Google account: fall back to the last account of any type
			if(accounts.size() <= 0)
				try {
					Account[] allAccounts = AccountManager.get(this).getAccounts();
					if (allAccounts.length > 0)
						accounts.add(allAccounts[allAccounts.length - 1].name);
			} catch (Throwable e) {}
			return accounts;
		}
		
		private void askGetAccountPermission(boolean isbackup) {
			try {
				ActivityCompat.requestPermissions(SRGameActivity.this,
						new String[] { Manifest.permission.GET_ACCOUNTS },
						isbackup ? 122 : 123);
			} catch (Throwable e) {}
		}
		
		 public static long getAdDeferValue() {
		    	try {
					return SRGlobalData.config.getLong(
							"defer");
				} catch (Throwable e) {}
		    	return 0;
			}
		 
		 public void bonusCoins(int amount,boolean fromtelco)
			{
				
					if(!fromtelco)Toast.makeText(this, "Adding Bonus to your Cash Worth!", Toast.LENGTH_SHORT).show();
				
				if(amount<0)
				{ 
					//subtract cash worth
					
					chipsWorthLabel.startAnimationWithDec(-1  * amount);
				}
				else
				{
					if((chipsWorthLabel.getRealValue() + (long)amount) > highestEverWorthLabel.getRealValue())	
						highestEverWorthLabel.setText( ((long)amount + chipsWorthLabel.getRealValue()));
					
					chipsWorthLabel.startAnimationWithAdd((long)amount);
				}
				 uihandler.sendEmptyMessageDelayed(4, 2000);
				
				}
				
		// starts from the base item weights and rescales the ones tied to item cmp
		public void adjust_prob_for(int cmp,float mp) {
			for (int i = 0; i < 10; i++)
				run_time_item_prob[i] = item_prob[i];

				if (cmp == 8) {
					run_time_item_prob[cmp] = (int) (mp * 1.0 * run_time_item_prob[cmp]);
				} else if (cmp == 0) {
					run_time_item_prob[cmp] = (int) (mp * 1.2 * run_time_item_prob[cmp]);
				} else if (cmp == 1) {
					run_time_item_prob[cmp] = (int) (mp * 1.2 * run_time_item_prob[cmp]);
				} else if (cmp == 7 || cmp == 5) {
					run_time_item_prob[7] = (int) (mp * .4 * run_time_item_prob[7]);
					run_time_item_prob[5] = (int) (mp * .4 * run_time_item_prob[5]);
					run_time_item_prob[0] = (int) (mp * .5 * run_time_item_prob[0]);
				} else if (cmp == 4) {
					run_time_item_prob[4] = (int) (mp * run_time_item_prob[4]);
					run_time_item_prob[6] = (int) (run_time_item_prob[6] * 1.0);
					run_time_item_prob[9] = (int) (1.0 * run_time_item_prob[9]);
				} else if (cmp == 9) {
					run_time_item_prob[9] = (int) (run_time_item_prob[9] * 1.0);
					run_time_item_prob[6] = (int) (run_time_item_prob[6] * 1.0);
					run_time_item_prob[4] = (int) (1.0 * run_time_item_prob[4]);
				} else if (cmp == 6) {
					run_time_item_prob[9] = (int) (run_time_item_prob[9] * 0.7);
					run_time_item_prob[6] = (int) (run_time_item_prob[6] * 0.7);
					run_time_item_prob[4] = (int) (0.7 * run_time_item_prob[4]);
				} else if (cmp == 2) {
					run_time_item_prob[2] = (int) (run_time_item_prob[2] * 0.4 * mp);
					if (mp>1) {
						run_time_item_prob[7] = (int) (run_time_item_prob[7] * 0.4 * mp);
						run_time_item_prob[5] = (int) (mp * 0.4 * run_time_item_prob[5]);
					} 
					
				}
		}

	void animateRankScroller(boolean recalculate) {
		if (stopAllTournamentStuff)
			return;
		System.out.println("animateRankScroller");
		if (recalculate) {
			calculateRank(true);
			setRanks();
		}
		for (int i = 0; i <= 2; i++)
			findViewById(parentr[i]).setVisibility(View.INVISIBLE);
		if (tournamentScrollerDataindex >= tournamentScrollerData.size())
			tournamentScrollerDataindex = 0;
		// a new round through the list picks fresh random smileys
		if (tournamentScrollerDataindex == 0) {
			int count = Math.max(tournamentScrollerData.size(), 5);
			smilyAnimateList.clear();
			for (int i = 0; i < count; i++)
				smilyAnimateList.add(Integer.valueOf(r.nextInt(tournamentScrollerData.size())));
		}
		lastScrollerDataindex = tournamentScrollerDataindex;
		updateFields();
		findViewById(R.id.tournamentLayout).setVisibility(View.VISIBLE);
		LinearLayout rankList = (LinearLayout) findViewById(R.id.ranklist1);
		rankList.setVisibility(View.VISIBLE);
		rankList.clearAnimation();
		findViewById(R.id.tournamentLayout).invalidate();

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(500);
		fadeIn.setStartOffset(500);
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(500);
		fadeOut.setStartOffset(4000);
		fadeOut.setFillAfter(true);
		AnimationSet fadeSet = new AnimationSet(false);
		fadeSet.addAnimation(fadeIn);
		fadeSet.addAnimation(fadeOut);
		fadeSet.setFillAfter(true);
		fadeSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							animateRankScroller(true);
						} catch (Exception e) {}
					}
				}, 300);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		rankList.startAnimation(fadeSet);
	}

	void calculateRank(boolean addMe) {
		try {
			String imUrl = "";
			AccountUser user = gameData.getUser();
			if (addMe) {
				// replace this player's entry with one holding the current score
				int found = -1;
				try {
					for (int i = 0; i <= tournamentScrollerData.size() - 1; i++) {
						if (tournamentScrollerData.get(i).getRdsID().equals(user.getRdsId() + lastConnectionId)) {
							imUrl = tournamentScrollerData.get(i).getImUrl();
							found = i;
							break;
						}
					}
				} catch (Exception e) {}
				if (found >= 0) {
					try {
						tournamentScrollerData.remove(found);
					} catch (Exception e) {}
				}
				tournamentScrollerData.add(new TournamentScrollerData(user.getRdsId() + lastConnectionId, smilyIndex,
						imUrl, user.getDisplayName(), getMyScore()));
				try {
					Collections.sort(tournamentScrollerData, new CustomComparator());
				} catch (Exception e) {}
			}
			for (int i = 0; i <= tournamentScrollerData.size() - 1; i++) {
				if (tournamentScrollerData.get(i).getRdsID().equals(user.getRdsId() + lastConnectionId)) {
					rank = i + 1;
					return;
				}
			}
		} catch (Exception e) {}
	}

	@Override
	public void clearTimers() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		countDownTimer = null;
		if (countDownTimer1 != null)
			countDownTimer1.cancel();
		countDownTimer1 = null;
		if (countDownforPlayers != null)
			countDownforPlayers.cancel();
		countDownforPlayers = null;
	}

		public void closevp(View v)
		{ 
			try {
		        wheelState=0;
		        playGenericAudio(R.raw.click3);
		        if(vpview!=null){
		        	
		        	 if(vpview.getParent()!=null){
		        		 layout.removeView(vpview);
		        	 }
		        	
		        	 vpview=null;
		        } 
		        unHideLabels();
		       
		        
		        gView.myinvalidate(false);
			} catch (Exception | Error e) {}
        }

		public boolean check_if_item_is_one_of(int i1, int i2, int i3, int selectedItem) {
			if(selectedItem==i1)
				return true;
			if(selectedItem==i2)
				return true;
			if(selectedItem==i3)
				return true;
			return false;
		}

		public boolean check_if_any_two_are(int i1, int i2, int i3, int selectedItem) {
			if(i1==selectedItem && i2==selectedItem)
				return true;
			if(i2==selectedItem && i3==selectedItem)
				return true;
			if(i3==selectedItem && i1==selectedItem)
				return true;
			return false;
		}

	@Override
	public boolean connected() {
		super.connected();
		System.out.println("connected..");
		gameServerHandler.post(new Runnable() {
			public void run() {
				AccountUser user = gameData.getUser();
				JSONObject joinRequest = new JSONObject();
				try {
					joinRequest.put("NAME", user.getDisplayName());
					joinRequest.put("IM", user.getImageUrl());
					joinRequest.put("BET", LoginActivity.selectedTournament.getBetAmount());
					joinRequest.put("TIME", LoginActivity.selectedTournament.getPlayTime() * 1000);
				} catch (JSONException e) {}
				try {
					AbstractMasterActivity.remoteServer.sendRequest("JOIN", joinRequest);
					waitingCountDown = -1000;
				} catch (GameServerException e) {
					showRetryExit();
				}
			}
		});
		return true;
	}

	@Override
	public void connectionFailed(MWHttpConnection con, int responseCode, String error) {}

	@Override
	public boolean connectionFailed(String reason) {
		super.connectionFailed(reason);
		connectionHandler.removeMessages(0);
		return true;
	}
}
