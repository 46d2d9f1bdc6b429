package com.mw.slotsroyale;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.a_2;
import android.view.View;
import android.widget.RelativeLayout;
import com.mw.activity.DownloadManager;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.slots.user.AccountUser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SRGameActivity extends LoginActivity implements View.OnClickListener,
				View.OnTouchListener,AccelerometerListener,MWHttpCallback {
	   
	private UIHandler uihandler;
	GameView gView = null;
	RelativeLayout layout = null;
	RelativeLayout vpview = null;
	
	boolean pushButsHidden[] = {false,false,false};

	
	public SRButton pushButs[][];
	public SRButton nudges[];
	public SRButton holds[];
	
	public int wheelState;
	
    public int getPercent() {
    	// Falls back to 100 when the config lacks "percent" or cannot be read.
    	try {
			return MWDeviceGlobals.config.getInt("percent");
		} catch (Exception e) {
		}
    	return 100;
    }
    
	public Integer[] paylines = {1,2,3};
	
	public SRTextView[] 	  paylinesLabels = new SRTextView[3];
	public SRTextView[]       betLabels = new SRTextView[3];

	public AnimatedIntTextLabel cashWorthLabel = null;
	public AnimatedIntTextLabel highestEverWorthLabel = null;
	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel competeWorthLabel = null;

	public void hideLabels() {
		for (int i = 0; i < 3; i++) {
			paylinesLabels[i].setVisibility(View.INVISIBLE);
			betLabels[i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < 3; i++) {
			// Column 0 of each push-button row stays visible. Only columns 1 to 4 are hidden.
			for (int j = 1; j < 5; j++) {
				pushButs[i][j].setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < 3; i++) {
			if(holds[i].getVisibility()==View.VISIBLE){
				holds[i].setVisibility(View.INVISIBLE);
			}
			if(nudges[i].getVisibility()==View.VISIBLE){
				nudges[i].setVisibility(View.INVISIBLE);
			}
		}
		gView.myinvalidate(false);
	}

	public void loadAndSetLabels() {
		competeWorthLabel = new AnimatedIntTextLabel("##s_competeworth_s##");
		chipsWorthLabel = new AnimatedIntTextLabel("##s_chipworth_s##",100);
		cashWorthLabel = new AnimatedIntTextLabel("##s_cashworth_s##");
		highestEverWorthLabel =  new AnimatedIntTextLabel("##s_highestworth_s##");
		// Bets are set only after all four labels exist.
		setBets();
		
	}
	
	public void hidePushButs(int betindex) {
		// betindex must be 0 to 2. The flag is recorded before the buttons are hidden.
		pushButsHidden[betindex]=true;
		for (int i = 1; i < 5; i++) {
			pushButs[betindex][i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < 3; i++) {
			if(holds[i].getVisibility()==View.VISIBLE){
				holds[i].setVisibility(View.INVISIBLE);
			}
			if(nudges[i].getVisibility()==View.VISIBLE){
				nudges[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	ArrayList<Bitmap> recyclebitmaps;
	ArrayList<Drawable> drawablesToKeep;
	
	// a non-zero argument tries the downloaded asset first; the bundled drawable is the fallback
	public Bitmap getJamBlur(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoding without density scaling keeps the file's own pixel size.
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/jamslotreelblur.pn", options);
				// decodeFile returns null on a missing or bad file. Throwing here sends that case
				// to the bundled-drawable fallback below.
				if(bitmap==null){
					throw new NullPointerException();
				}
				// Downloaded bitmaps are collected in recyclebitmaps and bundled drawables in
				// drawablesToKeep. Both lists must exist before any of these loaders run.
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.jamslotreelblur);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	public Bitmap getJamReel(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/jamslotreel.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.jamslotreel);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	public Bitmap getPharBlur(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/phargoldblur.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.phargoldblur);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	public Bitmap getPharReel(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/phargold.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.phargold);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	public Bitmap getReelBlur(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/slotreelblur.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d = getResources().getDrawable(R.drawable.slotreelblur);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	public Bitmap getReelOrig(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/slotreel.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.slotreel);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	public Bitmap getSlotSkin(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/slotskin.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.slotskin);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	public ProgressDialog ac_progressDialog;
	public JSONObject last_payload;
	
	@Override
	public void messageReceivedOnChannel(JSONObject payload) {
		try {
			// A missing OP_LAST_MOVE drops the whole message and leaves last_payload at its
			// previous value.
			JSONObject op_last_move = payload.getJSONObject("OP_LAST_MOVE");
			last_payload = payload;
			if(tournamentMode){
				ArrayList<String> list = new ArrayList<String>();
				JSONArray playingArray = payload.getJSONArray("OP_PLAYING");
				for (int i = 0; i <= playingArray.length()-1; i++) {
					String tval= playingArray.getString(i);
					list.add(tval);
				}
				JSONObject players = op_last_move.getJSONObject("OP_GAME_STATE_DATA").getJSONObject("slots").getJSONObject("players");
				tournamentScrollerData.clear();
		    	AccountUser u = GameApplication.getInstance().getGameData().getUser();
				for (int i = 0; i <= list.size()-1; i++) {
						JSONObject steObj = players.getJSONObject(list.get(i));
						String plName = steObj.getString("plName");
						long score = steObj.getLong("SCORE");
						int smily = steObj.getInt("SMILEY");
						// The player's own row is matched by RDS id plus lastConnectionId. Local
						// score and smiley replace the server's values for that row.
						if(list.get(i).equalsIgnoreCase(u.getRdsId()+lastConnectionId)){
							score=getMyScore();
							smily=smilyIndex;
						}
						tournamentScrollerData.add(new TournamentScrollerData(list.get(i), smily,steObj.getString("imUrl"),plName,score));
				}
					
				// Sorts by descending score before the rank is computed.
				Collections.sort(tournamentScrollerData, new CustomComparator());
				calculateRank(false);
				
				// The rank scroller view work is posted to the UI thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try{
							prepareanimateRankScroller();
						}catch (Exception e) {
						}
					}
				});
			}else{
				if(op_last_move.getString("OP_ACTION").equals("WAIT")){
					// The first WAIT (countdown below 0) starts the countdown from OP_TL and sends
					// message 2. Later WAITs send 0, GO sends 1, and any other action is ignored.
					if(waitingCountDown<0){
						waitingCountDown=op_last_move.getJSONObject("OP_GAME_STATE_DATA").getJSONObject("slots").getInt("OP_TL");
						uihandler.sendEmptyMessage(2);
					}else{
						uihandler.sendEmptyMessage(0);
					}
				}else if(op_last_move.getString("OP_ACTION").equals("GO")){
					uihandler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
		}
	}
	
	 class CustomComparator implements Comparator<TournamentScrollerData> {
	    @Override
	    public int compare(TournamentScrollerData o1, TournamentScrollerData o2) {
	    	return (int)(o2.getSCORE()-o1.getSCORE());
	    }
	  }
	  
	List<TournamentScrollerData> tournamentScrollerData;
	int smilyIndex;

	@Override
	public boolean isTournamentUp() {
		return false;
	}
	public boolean isTournamentActive() {
		return true;
	}
	
	public int getXPLimit(){
		int xp = getMyXPIgnoreTournament();
		if(xp>200){
			xp=200;
		}
		xp--;
		// Level is capped at 200, then the limit runs linearly from 200 at level 1 to 500 at level
		// 200. Level 100 gives 99*300/199+200 = 349.
		return (int)((xp)*300.0f/(199.0f)+200.0f);
	}
	
	public void incrMyXPProg(int byK){
		int prog=getMyXPProg();
		prog=prog+byK;
		// On level-up the progress resets to 0, so any points past the limit are dropped.
		if(prog>getXPLimit()){
			int xp = getMyXPIgnoreTournament();
			int oldxp = xp;
			xp=xp+1;
			// Animation or sound failures are ignored so the level still gets saved.
			try {
				this.gView.animateXP();
				this.playSound(R.raw.levelup);
			} catch (Exception e) {
			}
			try {
				SRGlobalData.config.put("##myxp##",xp);
			} catch (JSONException e) {
			}
			// The real level is only ever raised here, never lowered.
			if(xp>getMyRealXP()){
				try {
					SRGlobalData.config.put("##myrealxp##",xp);
				} catch (JSONException e) {
				}
			}
			try {
				SRGlobalData.config.put("##myxpprogress##",0);
			} catch (JSONException e) {
			}
			
			if(!tournamentMode){
				for (int i = 0; i < 3; i++) {
					// Bets scale with the level ratio using long arithmetic, so 50 at level 4
					// going to level 5 becomes 50*5/4 = 62. Tournament bets are left unchanged.
					setBet(i, (long)getBet(i).intValue()*xp/oldxp);
				}
			}
		}else{
			try {
				SRGlobalData.config.put("##myxpprogress##",prog);
			} catch (JSONException e) {
			}
		}
	}
	
	public int getMyXP(){
		// In tournament mode everything is computed as level 1. The stored level is still kept and
		// can be read through getMyXPIgnoreTournament.
		if(tournamentMode){
			return 1;
		}
		try {
			return SRGlobalData.config.getInt("##myxp##");
		} catch (JSONException e) {
			return 1;
		}
	}
	public int getMyXPIgnoreTournament(){
		try {
			return SRGlobalData.config.getInt("##myxp##");
		} catch (JSONException e) {
			return 1;
		}
	}
	
	public int getMyXPProg(){
		try {
			return SRGlobalData.config.getInt("##myxpprogress##");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	protected void hidePermProgressDialog() {
		try{
			// The fallbacks try dismiss, then cancel, then hide. The field is nulled whatever
			// happens.
			if(ac_progressDialog!=null && ac_progressDialog.isShowing()){
				ac_progressDialog.dismiss();	
			}
		}catch (Throwable e) {
			try{
				ac_progressDialog.dismiss();	
			}catch (Throwable e1) {
				try{
					ac_progressDialog.cancel();	
				}catch (Throwable e2) {
					try{
						ac_progressDialog.hide();	
					}catch (Throwable e3) {
					}
				}
			}
		}
		ac_progressDialog=null;	
	}
	
	public boolean handleAccountsPermission(boolean force) {
		try {
			// Returns true only when already granted. A request made below still returns false.
			if(a_2.b(this, Manifest.permission.GET_ACCOUNTS)
					== PackageManager.PERMISSION_GRANTED) {
		        	return true;
		    }
			
			long timeSinceLastAsk = -1;
			try{
				timeSinceLastAsk = SRGlobalData.config.getLong("##prm_last_ask_time_str##");
			}catch (Throwable e) {
			}
    		
    		long timeSince = System.currentTimeMillis()-timeSinceLastAsk;
    		// Re-asks only when forced or more than 8 minutes (480000 ms) have passed. A missing
    		// timestamp stays -1, so the first call always asks. The time is stored before the
    		// request is made.
    		if(force || timeSince>8*60*1000){
	        	try{
	        		SRGlobalData.config.put("##prm_last_ask_time_str##",System.currentTimeMillis());
	        	}catch (Throwable e) {
	    		}
    		
    			requestPermissions(force);
    		}
		} catch (Throwable e) {
		}
		return false;
	}
	
	public boolean isAccountPermissionAvailable() {
		try {
			if(a_2.b(this, Manifest.permission.GET_ACCOUNTS)
						== PackageManager.PERMISSION_GRANTED) {
			        	return true;
			    }
		} catch (Throwable e) {
		}
		return false;
	}
	
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}
	
	public void layoutSubViews(){
		layout.forceLayout();
		int nc = layout.getChildCount();
		for (int i = 0; i < nc; i++) {
			View v = layout.getChildAt(i);
			String tag = (String) v.getTag();
			// Child views need String tags. A tag starting with "button" must be an SRButton and
			// one starting with "text" an SRTextView, or the cast throws.
			if(tag!=null && tag.startsWith("button")){
				((SRButton)v).customLayout();
			}else{
				tag = (String)v.getTag();
				if(tag!=null && tag.startsWith("text")){
					((SRTextView)v).customLayout();
				}
			}
		}
	}
    
	public boolean isPermanentPermDenial(){
		boolean denied = false;
		try{
			denied = MWDeviceGlobals.config.getBoolean("##prm_denied_already_str##");
		}catch (Throwable e) {
		}
		if(denied){
			if(denied){
				try {
					return !android.support.v4.app.a_2.a(this,Manifest.permission.GET_ACCOUNTS);
				} catch (Throwable e) {
					return false;
				}
			}
		}
		return denied;
	}
	
	public void myRemoveDialog(int id) {
		try {
	   		super.removeDialog(id);
	   		if(gView==null) {
	   			return;
	   		}
	   		gView.myinvalidate(false);
		} catch (Exception e) {
			try {
				if(gView!=null) {
					gView.myinvalidate(false);
				}
			} catch (Exception e1) {
			}
			return;
		}
		try {
			// The vpview relayout only happens at wheel state 4 and above.
			if(wheelState>=4 && vpview!=null){
				vpview.forceLayout();
			}
		} catch (Exception e) {
		}
	}
	
	public long getLastInter() {
		try {
			return SRGlobalData.config.getLong("#s_lastinters_s#");
		} catch (Exception e1) {
		}
		return 0;
	}
	
	public long getLastRateBox() {
		try {
			return SRGlobalData.config.getLong("#mwrrs_LAST_RATED_GOOGLEPLAY_s#");			
		} catch (Exception e1) {
		}
		return 0;
	}
	
	public void mergeCashANDChip() {
		try{
    		// Both values are read before any write, so a missing key leaves the config unchanged.
    		long cash = MWDeviceGlobals.config.getLong("##s_cashworth_s##");
    		long chip = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
    		
    		MWDeviceGlobals.config.put("##s_chipworth_s##", (cash+chip));
    		MWDeviceGlobals.config.put("##s_cashworth_s##", 0);
			// A merged total under 20 is reset to 100 chips. For example, cash 5 and chips 10
			// become chips 100 and cash 0.
			if(cash+chip<20){
    			MWDeviceGlobals.config.put("##s_chipworth_s##", 100);	
			}
    		resetXP(MWDeviceGlobals.config.getLong("##s_cashworth_s##"),MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
		}catch (Exception e) {
		}
	}
	
	public boolean isAdPurchased() {
		long firstInstallTime = getAdDeferValue();
		long timeSinceInstall = System.currentTimeMillis()-firstInstallTime;
		// True only while the stored defer time lies ahead of the current time.
		return timeSinceInstall<0;
	}
	
	long getMyScore() {
		// Requires loadAndSetLabels to have run first.
		return competeWorthLabel.getRealValue();
	}
	
	public Integer getPayline(int which){
		return paylines[which];
	}

	
	/**
	 * Returns {rule, item, item, item}. Checks run in order and the first match wins, so
	 * reordering changes payouts. An item slot holds -1 when that reel is not part of the rule,
	 * and all four are -1 when nothing matches.
	 */
	public int[] get_rule_to_apply(int v0, int v1, int v2, int v3) {
		int r[] = new int[4];
		// The first two rules are the only ones that read v3, and they apply only when
		// paytable[0][3] is 1. They return item slots of 0 or 1, not the reel values.
		if(v0 == 0&&v1 == 0&&v2 == 0&&v3==2 && paytable[0][3]==1){
			r[0] = 0;
			r[1] = 0;
			r[2] = 0;
			r[3] = 0;
		}else												
		if(v0 == 1&&v1 == 1&&v2 == 1&&v3==2 && paytable[0][3]==1){
			r[0] = 1;
			r[1] = 1;
			r[2] = 1;
			r[3] = 1;
		}else												
		if(v0 == 8&&v1 == 8&&v2 == 8){
			r[0] = 2;
			r[1] = v0;
			r[2] = v1;
			r[3] = v2;
		}else if(v0 == 4&&v1 == 4&&v2 == 4){
			r[0] = 4;
			r[1] = v0;
			r[2] = v1;
			r[3] = v2;
		}else if(check_if_item_is_one_of(9, 6, 4, v0)&&
				 check_if_item_is_one_of(9, 6, 4, v1)&&
				 check_if_item_is_one_of(9, 6, 4, v2)
				){
			r[0] = 5;
			r[1] = v0;
			r[2] = v1;
			r[3] = v2;
		}else{
			// product of the two items beside the first 0, or 0 when none is 0
			int pairProduct;
			if(v0 == 0){
				pairProduct = v1*v2;
			}else if(v1 == 0){
				pairProduct = v0*v2;
			}else if(v2 == 0){
				pairProduct = v0*v1;
			}else{
				pairProduct = 0;
			}
			// For example, 0,7,5 gives 7*5 = 35 and hits rule 6, while 2,0,0 gives 2*0 = 0 and
			// falls through.
			if(pairProduct==49||pairProduct==35||pairProduct==25){
				r[0] = 6;
				r[1] = v0;
				r[2] = v1;
				r[3] = v2;
			}else if(v0 == 3&&v1 == 3&&v2 == 3){
				r[0] = 7;
				r[1] = v0;
				r[2] = v1;
				r[3] = v2;
			}else{
				// the two items beside the first one that matches 5 or 7, or 0 and 0 when none does
				int rest1;
				int rest2;
				if(check_if_item_is_one_of(5, 7, 7, v0)){
					rest1 = v1;
					rest2 = v2;
				}else if(check_if_item_is_one_of(5, 7, 7, v1)){
					rest1 = v0;
					rest2 = v2;
				}else if(check_if_item_is_one_of(5, 7, 7, v2)){
					rest1 = v0;
					rest2 = v1;
				}else{
					rest1 = 0;
					rest2 = 0;
				}
				// For example, 7,2,2 or 2,5,2 gives rule 9.
				if(rest1 == 2&&rest2 == 2){
					r[0] = 9;
					r[1] = v0;
					r[2] = v1;
					r[3] = v2;		
				}
				else if(check_if_any_two_are(v0, v1, v2, 3)) {
					r[0] = 8;
					r[1] = v0==3?v0:-1;
					r[2] = v1==3?v1:-1;
					r[3] = v2==3?v2:-1;
				}else if(v0 == 3||v1 == 3||v2 == 3) {
					r[0] = 3;
					r[1] = v0==3?v0:-1;
					r[2] = v1==3?v1:-1;
					r[3] = v2==3?v2:-1;
				}
				else{
					r[0] = -1;
					r[1] = -1;
					r[2] = -1;
					r[3] = -1;
				}
			}
		}
		return r;
	}


	@Override
	public Handler getUIHandler() {
		return uihandler;
	}
	
}
