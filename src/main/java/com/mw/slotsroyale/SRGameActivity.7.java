package com.mw.slotsroyale;
import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.others.MoreConstants;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vp.vp.Vpoker;

public class SRGameActivity extends LoginActivity implements View.OnClickListener,View.OnTouchListener,AccelerometerListener,MWHttpCallback {
public static long todayScore = -1L;
RelativeLayout vpview = null;
Vpoker vp = null;
public AnimatedIntTextLabel chipsWorthLabel = null;
public AnimatedIntTextLabel competeWorthLabel = null;
public AnimatedIntTextLabel cashWorthLabel = null;
public AnimatedIntTextLabel highestEverWorthLabel = null;
public Integer[] paylines = new Integer[] {1,2,3};
public Integer[] bet = new Integer[] {1,4,9}; 
public SRTextView[] betLabels = new SRTextView[3]; 
public int vp_bet;


/**
 * Outside tournament mode, pulls the backed-up scores once per install, gated by
 * "##prv_scr_sync##", and merges them by keeping the higher of local and server values. It then
 * pushes scores only when both sync flags are stored.
 */
public void recover_backup_scores(final boolean force) {
	
	if(!tournamentMode) {
		boolean prevRecovered = false;
		try{prevRecovered = MWDeviceGlobals.config.getBoolean("##prv_scr_sync##");} catch(Throwable t){}

		try {
			if(prevRecovered == false) {
				Vector<String> accts = getAccounts();
				if(accts.size() > 0) {
					
					// Each account id is URL-encoded and followed by an encoded "<<>>" separator,
					// trailing one included. For example, ids "a","b" give
					// "a%3C%3C%3E%3Eb%3C%3C%3E%3E".
					String URL = "https://scores.example:441/myscore?type=myscore&ids=";
					for(String str: accts) {
						URL += URLEncoder.encode(str,"UTF-8");
						URL += URLEncoder.encode("<<>>","UTF-8");
					}
					
					new MWHttpConnection(URL,new MWHttpCallback() {
						@Override
						public void connectionSuccessful(MWHttpConnection con,byte[] bytes,int sz){ }
						
						@Override
						public void connectionSuccessful(MWHttpConnection con,String str) {
							
							try {
								JSONObject json = new JSONObject(str);
								JSONObject obj = json.getJSONObject("myscore");
								try {
									int serverXP = obj.getInt("XP");
									// XP from the server can only raise the local value, never
									// lower it.
									if(getMyRealXP() < serverXP) {
										setMyXP(serverXP);
										SRGlobalData.config.put("##myrealxp##",serverXP);
									}
								}catch(Throwable t){}
								
								try {
									boolean recovering = false;
									long serverCW = obj.getLong("CurrentWorth");
									// Recovery compares against chips plus cash, then moves the
									// whole server worth into chips. For example, chips 500, cash
									// 200 and server 1000 end as chips 1000, cash 0.
									if((chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue()) < serverCW) { 
										recovering = true;
										cashWorthLabel.setText(0L);
										chipsWorthLabel.setText(serverCW);
									}
									// The recovery dialog appears only when local worth was
									// actually replaced.
									if(recovering) {
										showDialog(4096);
									}
								}catch(Throwable t){}
		 						try{SRGlobalData.config.put("defer",obj.getLong("defer"));} catch(Exception e){}

								JSONArray arry = null;
								
								try {
									arry = MWDeviceGlobals.config.getJSONArray("##shopitems##");
								} catch(Throwable t) {
									// Nine zeros, one per shop item, in the index order read
									// below.
									arry = new JSONArray();
									for(int i=0;i<9;i++) {
										arry.put(0);
									}
									try{MWDeviceGlobals.config.put("##shopitems##", arry);}catch(Throwable t2){}
								}
									// Keep the higher count of each shop item, local or from the server
									try {
										// All nine items share one try, so the first missing key
										// leaves it and the items after it keep their local
										// counts.
										long serverShopItemVal = 0; 
										serverShopItemVal = obj.getLong("Rolex");
										if(arry.getInt(0) < serverShopItemVal)
											arry.put(0,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("Pendant");
										if(arry.getInt(1) < serverShopItemVal)
											arry.put(1,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("Limo");
										if(arry.getInt(2) < serverShopItemVal)
											arry.put(2,serverShopItemVal);
	
										serverShopItemVal = obj.getLong("Yacht");
										if(arry.getInt(3) < serverShopItemVal)
											arry.put(3,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("Mansion");
										if(arry.getInt(4) < serverShopItemVal)
											arry.put(4,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("GolfCourse");
										if(arry.getInt(5) < serverShopItemVal)
											arry.put(5,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("PrivateJet");
										if(arry.getInt(6) < serverShopItemVal)
											arry.put(6,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("Island");
										if(arry.getInt(7) < serverShopItemVal)
											arry.put(7,serverShopItemVal);
	
										serverShopItemVal = obj.getLong("Shuttle");
										if(arry.getInt(8) < serverShopItemVal)
											arry.put(8,serverShopItemVal);
										
									} catch(Throwable t1) {
									}


								// Coupons and download flags are taken only when chips cover one
								// gift per id. For example, 3 ids and a gift of 50 need at least
								// 150 chips.
								if(chipsWorthLabel.getRealValue() >= CurrentDownload.ids.length
										* CurrentDownload.getGiftAmount(chipsWorthLabel.getRealValue(),getMyRealXP())[0]) {
									try{MWDeviceGlobals.config.put("invite_coupon", obj.getLong("invite_coupon"));} catch(Exception e){}
							 		try{MWDeviceGlobals.config.put("promotion_coupon", obj.getLong("promotion_coupon"));} catch(Exception e){}
							 		
							 		for(int i=0;i<CurrentDownload.ids.length;i++) {
							 			// A missing "download" key throws out to the outer catch,
							 			// so the remaining flags are skipped.
							 			if(obj.getLong("download"+i) == 1)
							 				try{MWDeviceGlobals.config.put("#download_house_installed_ad##"+i, true);} catch(Exception e){}
									}
								} 
									
							}catch(Throwable t){
								
							}
							// This sits outside the parsing try, so a successful response marks
							// the sync done even when its body could not be parsed, and the fetch
							// is not repeated.
							try {
								MWDeviceGlobals.config.put("##prv_scr_sync##", true);
							}catch(Throwable t){}
							fireInsertACC_UUID(force);
						}
						
						// Failure is silent unless the caller forced the sync.
						public void connectionFailed(MWHttpConnection con,int reasonCode,String tag){
							if(force) {
								try{hidePermProgressDialog();}catch(Throwable t){}
								showDialog(8192);
							}
						}
					}).fetch();
				}else {
					// With no accounts nothing is fetched and the sync flag stays unset, so a
					// later call tries again.
					if(force) {
						hidePermProgressDialog();
						showLeaderBoard();
					}
				}
			}else {
			// Already synced, so only the account id step runs.
			fireInsertACC_UUID(force);
			}

		} catch(Throwable t1){}
	}
	
	
	// Once the scores are synced and the account id is stored, push the current scores
	if(!tournamentMode) {
		boolean prevAccted = false;
		try{prevAccted = MWDeviceGlobals.config.getBoolean("##prv_scr_sync##");} catch(Throwable t){}
		boolean prevRecovered =false;
		try{prevRecovered = MWDeviceGlobals.config.getBoolean("##insr_acc_uuid_str##");}catch(Throwable t){}
		// Scores are pushed only when both the score sync flag and the account id flag are stored.
		if(prevAccted == true && prevRecovered == true ) {
			firePut();
		}
	}
	
	

}
public SRTextView[] paylinesLabels = new SRTextView[3];
/**
 * True only when ads have not been bought and purchases are allowed.
 */
public boolean removeAdsAvailable() {
	if(isAdPurchased()) {
		return false;
	} else {
		if(GameApplication.getInstance().allowPurchases())
			return true;
		return false;
	}
}

/**
 * After a dialog closes, restores the animated tournament button if its layout is visible.
 */
@Override
void removeDialog(boolean b) {
	super.removeDialog(b);
	if(findViewById(R.id.tournamentButtonLayout).getVisibility() == View.VISIBLE ) {
		Button button = (Button)findViewById(R.id.btn_tournament);
		button.setBackgroundResource(R.drawable.tournamentanim);
		AnimationDrawable mailAnimation = (AnimationDrawable) button.getBackground();
		final AnimationDrawable fmailAnimation = mailAnimation;
		// Posting defers start() until the view has been laid out, since an AnimationDrawable
		// started too early may not run.
		findViewById(R.id.btn_tournament).post(new Runnable() { public void run() {
		if(fmailAnimation != null)
			fmailAnimation.start();
		}});
		findViewById(R.id.btn_tournament).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        // Returning false on every action lets the click listener still fire. Actions
		        // other than down and up leave the animation running.
		        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
		        	findViewById(R.id.btn_tournament).setBackgroundResource(R.drawable.tournament01_click);
		        } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
		        	findViewById(R.id.btn_tournament).setBackgroundResource(R.drawable.tournament01);
		        } else
		            return false;
		        findViewById(R.id.btn_tournament).clearAnimation();
		         return false;					}
		});
		findViewById(R.id.btn_tournament).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Users who are not logged in are sent to login instead of home.
				if(!GameApplication.getInstance().isLoggedIn()) {
					launchLogin();
					return;
				}
				launchHome();
			}
		});	
	} 



}

/**
 * Does nothing when GET_ACCOUNTS is already granted. When a rationale is due, the request is made
 * only from the dialog's OK button.
 */
public void requestPermissions(final boolean force) {
	if (android.support.v4.content.ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
	  if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.GET_ACCOUNTS)) {
	      showMessageOKCancel("Leader Board Access & Backup/Restore of Chip Money requires Accounts Access!\nHelps when phone is changed or game is deleted.",
	          new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog,int which) {
	            	  askGetAccountPermission(force);
	              }
	          });
	      return;
	  }else {
		  askGetAccountPermission(force);
	  }
	}
}

/**
 * Video poker bet always restarts at 5.
 */
public void resetBet() {
	vp_bet = 5;
	((TextView) vpview.findViewById(R.id.betAmount)).setText("BET: "+vp_bet+"   ");
}

/**
 * Resets to 100 chips and no cash, then lowers XP to match the new worth.
 */
public void resetCashANDChip( ) {
	try{
	chipsWorthLabel.setText(100L);
	cashWorthLabel.setText((long)0);
	resetXP(cashWorthLabel.getRealValue(), chipsWorthLabel.getRealValue());
	}catch(Exception e){}
}

/**
 * XP can only go down here, to worth/15 with a floor of 1. For example, 0 cash and 100 chips give
 * 6, applied only if current XP is above 6.
 */
public void resetXP(long cash,long chip) {
	long proposedxp = (cash+chip)/15;
	if(proposedxp < getMyXP()) {
		int nxp = (int) proposedxp;
		if(nxp <= 1) {
			nxp = 1;
		}
		setMyXP((int) nxp);
	}
}

public void resizingLayouts() {
    Display display = getWindowManager().getDefaultDisplay(); 
	MWDeviceGlobals.setWidth(display.getWidth());
	MWDeviceGlobals.setHeight(display.getHeight());
	findViewById(R.id.dialogparent).getLayoutParams().width = MWDeviceGlobals.getWidth();
	// The dialog area leaves 50dp of screen height free.
	findViewById(R.id.dialogparent).getLayoutParams().height = (MWDeviceGlobals.getHeight() - MoreConstants.convertDipToPixels(this,50));	
	
}

public void restoreScores6_0() {
if(handleAccountsPermission(false)) {
recover_backup_scores(false);
}
}
public void setAcceptPrivacy() {
	try{SRGlobalData.config.put("accept_disclosure",true);}catch(Throwable t){}
}
public static int VIEW_WID,VIEW_HGT,Xdiv,Ydiv;
/**
 * Uses the screen size held in MWDeviceGlobals, so it must follow resizingLayouts. Xdiv and Ydiv
 * round the view-to-screen ratio up; for example, a 1352-pixel view on a 720-pixel screen gives 2.
 */
public void setAttrs() {
	VIEW_WID = SCALE_SIZE(1352);
	VIEW_HGT = SCALE_SIZE(634);
	Xdiv = (int) Math.ceil((float) VIEW_WID / (float) MWDeviceGlobals.getWidth());
	Ydiv = (int) Math.ceil((float) VIEW_HGT / (float) MWDeviceGlobals.getHeight());
	
	competeWorthLabel.setAttrs(MWDeviceGlobals.getWidth()/2-2, 0,120,16);
	chipsWorthLabel.setAttrs(MWDeviceGlobals.getWidth()/2-2, 0,120,16);
	cashWorthLabel.setAttrs(0,0,120,16);
	highestEverWorthLabel.setAttrs(MWDeviceGlobals.getWidth(), 0, 0,16);
	highestEverWorthLabel.align = 2;
}

/**
 * The field keeps an int cast of amt, while the config array and the label keep the long.
 */
public void setBet(int num,long amt) {
		bet[num] = (int) amt;
		JSONArray bets=null;
		try{
			bets = SRGlobalData.config.getJSONArray("##betkey##");
	  	} catch (JSONException e) {
		  	bets = new JSONArray();
			try {
				SRGlobalData.config.put("##betkey##", bets);
		  	} catch (JSONException e1) {}
			for(int i=0; i<3; i++) {
				bets.put(bet[i]);
			}
		} finally {
		  	try{
		  	  bets.put(num,amt);
		  	} catch (JSONException e) {}
		}
		betLabels[num].setText(insertCommas(amt));
}
/**
 * Missing or unreadable stored entries keep the current field values. Because the field already
 * holds the stored payline, setPayline's rescale divides by the same value and leaves the bet
 * unchanged before setBet applies the stored bet.
 */
public void setBets() {
	JSONArray paylines=null;
	
	JSONArray bets=null;
	try{paylines = SRGlobalData.config.getJSONArray("##paylinekey##");}catch(JSONException e){}

	try{bets = SRGlobalData.config.getJSONArray("##betkey##");}catch(JSONException e){}
	for(int i=0;i<3;i++) {
		try{if(paylines!= null) this.paylines[i] = paylines.getInt(i);}catch(JSONException e){}
		try{if(bets!= null) this.bet[i] = bets.getInt(i);}catch(JSONException e){}
		
		setPayline(i,this.paylines[i]);
		setBet(i,this.bet[i]);
	}
}



/// Shows the label of each held card and animates new card images onto the cards not held
public void setCards() {	
	try {
		TextView vp_txt_1 = ((TextView) vpview.findViewById(R.id.vp_txt_1));
		  // cb[i] marks a held card; only held cards show their label and keep their image.
		  if (!vp.cb[0]) vp_txt_1.setVisibility(TextView.INVISIBLE);
		  else vp_txt_1.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_1).forceLayout();
		  TextView vp_txt_2 = ((TextView) vpview.findViewById(R.id.vp_txt_2));
		  if (!vp.cb[1]) vp_txt_2.setVisibility(TextView.INVISIBLE);
		  else vp_txt_2.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_2).forceLayout();
		  TextView vp_txt_3 = ((TextView) vpview.findViewById(R.id.vp_txt_3));
		  if (!vp.cb[2]) vp_txt_3.setVisibility(TextView.INVISIBLE);
		  else vp_txt_3.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_3).forceLayout();
		  TextView vp_txt_4 = ((TextView) vpview.findViewById(R.id.vp_txt_4));
		  if (!vp.cb[3]) vp_txt_4.setVisibility(TextView.INVISIBLE);
		  else vp_txt_4.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_4).forceLayout();
		  TextView vp_txt_5 = ((TextView) vpview.findViewById(R.id.vp_txt_5));
		  if (!vp.cb[4]) vp_txt_5.setVisibility(TextView.INVISIBLE);
		  else vp_txt_5.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_5).forceLayout();
		  
		  if (!vp.cb[0]) {
			    Animation rotation = null;
			    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
			    
			    ((ImageView) vpview.findViewById(R.id.vp_1)).setImageResource((vp.myhand[0]).getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_1)).setAnimation(rotation);
			    rotation.startNow();
			}
			 if (!vp.cb[1])
			 {
				    Animation rotation = null;
				    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
			
			    ((ImageView) vpview.findViewById(R.id.vp_2)).setImageResource((vp.myhand[1]).getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_2)).setAnimation(rotation);
			    rotation.startNow();
			 }
			 if (!vp.cb[2])
			 {
				    Animation rotation = null;
				    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
				   
			    ((ImageView) vpview.findViewById(R.id.vp_3)).setImageResource(vp.myhand[2].getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_3)).setAnimation(rotation);
			    rotation.startNow();
			 }
			 if (!vp.cb[3])
			 {
				    Animation rotation = null;
				    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
				   
			    ((ImageView) vpview.findViewById(R.id.vp_4)).setImageResource(vp.myhand[3].getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_4)).setAnimation(rotation);
			    rotation.startNow();
			 }
			 if (!vp.cb[4])
			 {
				    Animation rotation = null;
				    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
				
			    ((ImageView) vpview.findViewById(R.id.vp_5)).setImageResource(vp.myhand[4].getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_5)).setAnimation(rotation);
			    rotation.startNow();
			 }
			 for(int i=0;i<5;i++) {
				 System.out.println(" MY DISPLAY HAND "+vp.myhand[i].getfullstring());
				  
			 }
	} catch(Exception | Error e) {
		closevp(null);
		showDialog(26);
	}
	
};

public void setLabels() {
	// A missing key leaves that label at its current value.
	try{cashWorthLabel.setText(MWDeviceGlobals.config.getLong("##s_cashworth_s##"));} catch(JSONException e){}
	try{chipsWorthLabel.setText(MWDeviceGlobals.config.getLong("##s_chipworth_s##"));} catch(JSONException e){}
}

public void setLastInter(long lastRateBox) {
	try{SRGlobalData.config.put("#s_lastinters_s#",lastRateBox);} catch(Exception e){}
}

public void setLastRateBox(long lastRateBox) {
	try{SRGlobalData.config.put("#mwrrs_LAST_RATED_GOOGLEPLAY_s#",lastRateBox);} catch(Exception e){}
}

public void setMyXP(int myXP) {
	// The old XP must be read before the new value is stored, or the ratio below would always be
	// 1.
	int old_myXP = getMyXP();
	try {
		SRGlobalData.config.put("##myxp##",myXP);
	} catch (JSONException e) {
	}
	
	// Scale every bet by the change in XP
	for(int i=0;i<3;i++) {
		// Multiplies in long before dividing, so large bets don't overflow. For example, bet 9
		// with XP going from 4 to 8 becomes 18.
		long newBet = ((long)getBet(i).intValue() * getMyXP()) / old_myXP;
		setBet(i, newBet);
	}
	
}

public void setPayline(int num,int amt) {
		// The old payline is captured before overwriting because the bet is rescaled by new/old.
		// For example, bet 9 with payline 3 to 1 becomes 3, and bet 10 with 3 to 2 truncates to 6.
		int old = paylines[num];
		paylines[num] = amt;
		JSONArray paylines=null;
		try{
			paylines = SRGlobalData.config.getJSONArray("##paylinekey##");
	  	} catch (JSONException e) {
		  	paylines = new JSONArray();
			
			try {
				SRGlobalData.config.put("##paylinekey##", paylines);
		  	} catch (JSONException e1) {}
			
			for(int i=0; i<3; i++) {
				paylines.put(this.paylines[i]);
			}
		} finally {
		  	try{
		  	  paylines.put(num,amt);
		  	} catch (JSONException e) {}
		}
		paylinesLabels[num].setText(""+amt);
		setBet(num,(getBet(num) * this.paylines[num])/old);
}

int rank;
int oldrank;
/**
 * A smaller rank number is better, so a drop in the number shows the up arrow. oldrank changes
 * only when the rank changes; an unchanged rank leaves the image as it was.
 */
void setRanks() {
	((TextView) findViewById(R.id.currentrank)).setText(""+rank);
	ImageView img = (ImageView) findViewById(R.id.currentrankimage);
	if(oldrank == rank) {
	} else if(oldrank > rank) {
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.uparrow);
				Animation translate =  new TranslateAnimation(0, 0, 20, 0);
				translate.setDuration(500);
		Animation scale = new ScaleAnimation(2.5f, 1.0f, 2.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(500);
		Animation run = new AnimationSet(false);
				((AnimationSet) run).addAnimation(translate);
				((AnimationSet) run).addAnimation(scale);
		img.startAnimation(run);
				oldrank = rank;
	} else {
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.downarrow);
			Animation translate =  new TranslateAnimation(0, 0, -20, 0);
			translate.setDuration(500);
		Animation scale = new ScaleAnimation(2.5f, 1.0f, 2.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(500);
		Animation run = new AnimationSet(false);
			((AnimationSet) run).addAnimation(translate);
			((AnimationSet) run).addAnimation(scale);
		img.startAnimation(run);
			oldrank = rank;
	}
}

/**
 * Stores the static todayScore, which is -1 until set.
 */
public void setTodaysScore() {
	try{SRGlobalData.config.put("#s_lpsc_s#",todayScore);} catch(JSONException e){}
}
}
