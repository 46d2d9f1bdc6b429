package com.mw.slotsroyale;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentStatus;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.AccelerometerManager;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.PAdwhirlLayout;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class SRGameActivity extends LoginActivity implements View.OnClickListener,View.OnTouchListener,AccelerometerListener,MWHttpCallback{
	
	GameView gView=null;
	RelativeLayout layout=null;
	RelativeLayout toplayout=null;	
	public SRButton xpbutton;

	AlertDialog cashoutdl=null;
	boolean stopped=false;
	static public boolean adClicked=false;	
	private static long lastInterstitialTime;
	
	public View nextAdView = null;
	
	public AnimatedIntTextLabel chipsWorthLabel=null;
	public AnimatedIntTextLabel highestEverWorthLabel=null;
	
	public SRTextView[] paylinesLabels=new SRTextView[3];
	
	public Integer[] bet={1,4,9};
	public SRTextView[] betLabels=new SRTextView[3];
	
	public SRButton[][] pushButs;

	public int numSpinsLeft=0;
	
	// wheel state and rotation variables
	public int wheelState=0;
	public int currAngle=0;
	public long jackpotTimer=0;
	
	// sound related items
	public MediaPlayer rollPlayer;
	public MediaPlayer payout_small_player;	
	
	public MediaPlayer.OnPreparedListener preparedListener=null;
	public MediaPlayer.OnCompletionListener completeListener=null;
	public MediaPlayer.OnErrorListener errorListener=null;
	
	boolean created=false;

	private Timer interstitialtimer;
	private TimerTask interstitialtimerTask;	
	boolean showingInterstitialOrTourney=false;
	private Handler adHandler;

	private Handler pushInHandler;
	
	private Handler invisibleHandler;

	// recently started sound players, reused round-robin
	MediaPlayer[] tmp;
	int lastinsert;

	public void onInvite(View view) {
		((GameApplication)getApplication()).trackEvent("SRGameActivity","Share","JackPotPopup","RedChip");
		Intent intentDetails = new Intent(SRGameActivity.this, ShareActivity.class);
		intentDetails.putExtra("##intent_from##", 2);
		startActivity(intentDetails);
	}

	@Override
	protected void onDestroy() {		
		try{			
			// Pending messages are dropped before the handler is nulled, so none are delivered
			// after destroy.
			myHandler.removeMessages(0);				
			myHandler.removeMessages(1);				
			myHandler=null;
		}catch(Throwable th){			
		}
		
		try{
			gView.cleanup();
		}catch(Throwable th){
			
		}
		adClicked=false;
		created=false;
		
		layout.removeView(gView);
		for(int index=0;index<3;index++){
			layout.removeView(paylinesLabels[index]);
			layout.removeView(betLabels[index]);
		}
		for(int index=0;index<3;index++){
			// Only columns 1 to 4 of each push-button row are removed. onTouch matches the same
			// range.
			for(int index1=1;index1<5;index1++){
				layout.removeView(pushButs[index][index1]);
			}
		}
		
		gView.ga=null;
		gView=null;
		if(!tournamentMode){			
			if(adMgr!=null && adMgr.adwhirlLayout!=null){
				// The ad layout is only torn down when it is detached from any parent. Each step
				// is guarded separately so one failure does not skip the rest.
				if(adMgr.adwhirlLayout.getParent()==null){
					try{
						adMgr.adwhirlLayout.setAdWhirlInterface(null);
					}catch(Exception e){

					}
					try{
						adMgr.adwhirlLayout.superViewReference = null;
					}catch(Exception e){
					}
					
					try{
						adMgr.adwhirlLayout.activityReference = null;
					}catch(Exception e){
					}
					try{
						((PAdwhirlLayout)adMgr.adwhirlLayout).stopAds();
					}catch(Exception e){
					}
					
					adMgr.adwhirlLayout=null;
				}
			}
		}
		super.onDestroy();				
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			// Outside tournaments, Back is always consumed. It opens the exit dialog unless the
			// parent handled it.
			if(!tournamentMode) {
				if(!super.onKey(keyCode, event)){
					// exit dialog
					showDialog(20);
				}
				return true;
			}
			if(super.onKey(keyCode, event)){
				return true;
			}	
		}
        return super.onKeyDown(keyCode,event);
	}
	
	@Override
	public void onPause() {
		try{			
			interstitialtimerTask.cancel();		
		}catch(Throwable th){			
		}
		try{			
			interstitialtimer.cancel();		
		}catch(Throwable th){			
		}
		
		interstitialtimer=null;
		interstitialtimerTask=null;
		if(!tournamentMode){
			for(int index=0;index<3;index++){
				// Bets are stored divided by the current XP while paused, and onResume multiplies
				// them back. The two steps must stay paired, or bets shrink or grow on every
				// pause/resume cycle.
				setBet(index, getBet(index)/getMyXPIgnoreTournament());
			}
		}
		try{			
			myHandler.removeMessages(0);				
			myHandler.removeMessages(1);			
		}catch(Throwable th){
			
		}
		// The tournament is marked not running unless the pause comes from navigating forward. The
		// flag is consumed here.
		if(!isGoingForward)
			istournamentRunning=false;
		isGoingForward=false;
		if(showingInterstitialOrTourney){
			showingInterstitialOrTourney=false;							
			gView.cleanup();
		}
		super.onPause();		
		
		unSetExisting();
		stopped=true;	
		// In tournament mode this sets adClicked, so the onStop that follows skips stopping the
		// tournament and disconnecting. onResume clears the flag again.
		if(tournamentMode)
			adClicked=true;
		
		try{
			if(nextAdView!=null){
				toplayout.removeView(nextAdView);
				((PAdwhirlLayout)adMgr.adwhirlLayout).stopAds();
			}
		}catch(Exception e){
		}
		
		try{
			if(AccelerometerManager.isListening()){
				AccelerometerManager.stopListening();
			}
		}catch(Throwable th) {
			
		}
		
		
		remoteServer.setCallback(null);
		if(tournamentQuitDialog!=null){
			if(tournamentQuitDialog.isShowing()){
				tournamentQuitDialog.dismiss();
				tournamentQuitDialog=null;
				emptyDialog();
			}
		}
		connectionHandler.removeMessages(0);
		
		try{
			if(clientUpdateTimer!=null)
				clientUpdateTimer.cancel();
		}catch(Exception e){
			
		}
		
		try{
			if(clientUpdateTimerTask!=null)
				clientUpdateTimerTask.cancel();
		}catch(Exception e){
			
		}
		// A pending "playerswaiting" dialog disconnects from the game server. onResume rebuilds
		// that dialog.
		if(areLayoutDialogsVisible()){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.dialogparent);
			if(layout.getChildAt(0)!=null){
				Object obj = layout.getChildAt(0).getTag();
				if(obj!=null&&((String)obj).equals("playerswaiting")){
					disconnectToGameServer();
				}
			}
		}		
	}
	private Timer clientUpdateTimer=null;
	private TimerTask clientUpdateTimerTask=null;
	int oldrank=0;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            boolean is_leader_board;
            switch (requestCode){
                case 122 :
                        is_leader_board = true;
                        break;
                case 123 :
                        is_leader_board = false;
                        break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;

            }
            // A value of 0 means granted. An empty result array throws, and the catch below
            // swallows it. Code 122 is the leader board and 123 is backup.
            if (grantResults[0] == 0) {
                if (is_leader_board)
                    showAccountPermDialog("Please wait. Setting up your score board...");
                recover_backup_scores(is_leader_board);
            }else{
            	if(!isPermanentPermDenial())
            		Toast.makeText(this, "Leader Board Access & Backup/Restore of Chip Money requires Accounts Access!", Toast.LENGTH_LONG).show();
                else if(is_leader_board)
            		showLeaderBoard();
            	
                // The denial is recorded, so later prompts can tell a first denial from a repeat.
                MWDeviceGlobals.config.put("##prm_denied_already_str##", true);
            }
        }catch(Throwable ee){

        }
    }

	@Override
	public void onResume() {
		super.onResume();
		if(tournamentMode) {
			((GameApplication)getApplication()).trackScreen("SRGameActivity-Tournament-"+gView.currentslot);
		} else {
			((GameApplication)getApplication()).trackScreen("SRGameActivity-"+gView.currentslot);
		}
		if(adMgr != null){
			try {
				JSONObject cfgJSONObTemp = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg");
				adMgr.interstitial = cfgJSONObTemp.getString("interstitial").equals("Y");
				int a_time_temp = cfgJSONObTemp.getInt("a_time");
				adMgr.b_time = cfgJSONObTemp.getInt("b_time");
				adMgr.c_time = cfgJSONObTemp.getInt("c_time");
				if(a_time_temp != adMgr.a_time)
					adMgr.waittime = adMgr.a_time;
				adMgr.a_time  = a_time_temp;
			}catch(Throwable th){}
				// A last-interstitial time more than 10 minutes in the future, for instance after
				// a clock change, is moved to 12 minutes ago so the next check treats it as stale.
				if(getLastInter()-System.currentTimeMillis() > (10*60*1000)) {
					setLastInter(System.currentTimeMillis()-(12*60*1000));
				}
				// After more than 10 minutes idle, the next interstitial is due b_time from now.
				// For example, a_time 60000 and b_time 10000 give now-50000, so 10 s remain, plus
				// 5000 ms when account permission is neither granted nor permanently denied.
				if(System.currentTimeMillis()-getLastInter()> (10*60*1000)) {
					adMgr.waittime = adMgr.a_time;
					lastInterstitialTime = System.currentTimeMillis()-adMgr.a_time+adMgr.b_time+(isAccountPermissionAvailable()||isPermanentPermDenial()?0:5000);
					setLastInter(lastInterstitialTime);
				}
				// If the wait has already elapsed, the last time is moved forward so that b_time
				// still remains before the next interstitial.
				if(System.currentTimeMillis()-getLastInter() >= adMgr.waittime) {
					setLastInter(System.currentTimeMillis()-adMgr.waittime+adMgr.b_time);
				}
		}
		if(!isAdPurchased() && ((GameApplication)getApplication()).getAdConsent() != ConsentStatus.UNKNOWN){
			if(adMgr!=null)
				adMgr.cleanupinterstital();
			setupInterstitialTimer();
		}
		
		try{			
			if(AccelerometerManager.isSupported(this)){
				//Check device supported Accelerometer senssor or not
				
				//Start Accelerometer Listening
				AccelerometerManager.startListening(this, this);
			}  

		}catch(Throwable th) {
			
		}
		numSpinsLeft=0;
		// States 4 and 5 survive a resume. Every other wheel state restarts at 0.
		if(wheelState!=4 && wheelState!=5)
			wheelState=0;
		currAngle=0;
		setLabels();
		gView.myinvalidate(false);		
		unHideLabels();
		
		rollPlayer = createPlayer(R.raw.spin_real_final);
		payout_small_player = createPlayer(R.raw.payout_small);
		stopped = false;

		if(((GameApplication)getApplication()).getAdConsent() != ConsentStatus.UNKNOWN){
			Message m=new Message();
			adHandler.sendMessage(m);
		}		
		try{
			((PAdwhirlLayout)adMgr.adwhirlLayout).startAds();
		}catch(Exception e){}
		// When the slot changed while away, images are cleared now and reloaded after 1000 ms.
		if(getCurrentSlot()!=gView.currentslot){
			gView.cleanup();
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					gView.reloadIms();
					gView.myinvalidate(true);
				}				
			}, 1000);
		}
		else{
			gView.reloadIms();
			gView.myinvalidate(true);					
		}
		
		showingInterstitialOrTourney=false;
		gView.prevCurrentIndex=-1;
		
		xpbutton.setAttrs(MWDeviceGlobals.getWidth()/2+SCALE_SIZE(173.0f)/2-SCALE_SIZE(197.0f),SCALE_SIZE(23.0f),SCALE_SIZE(197.0f),SCALE_SIZE(14.0f));
		setBets();
				
		if(tournamentMode) {
			for(int index=0;index<3;index++){
				// Each bet is capped at three times its payline before the XP multiply. For
				// example, payline 3 gives a cap of 9.
				if(bet[index]>getPayline(index)*3){
					bet[index]=getPayline(index)*3;					
				}
				setBet(index, getBet(index)*getMyXP());
			}
		}else{
			int currentxp=getMyXPIgnoreTournament();
			for(int index=0;index<3;index++){
				if(bet[index]>getPayline(index)*3){
					bet[index]=getPayline(index)*3;					
				}
				// Outside tournaments the raw XP is used, the same value onPause divides by, so
				// the round trip restores the original bet.
				setBet(index, getBet(index)*currentxp);
			}
		}		
		remoteServer.setCallback(this);
		if(tournamentMode && isTournamentActive()){									
			clientUpdateTimer=new Timer();
			// Score updates start after 2000 ms and repeat every 3500 ms until onPause cancels the
			// timer.
			clientUpdateTimer.schedule(clientUpdateTimerTask = new TimerTask() {
				@Override
				public void run() {
					try {						
						remoteServer.latestChannelListener.sendClientMoveMsg(getMyScore(),smilyIndex,"UPDATE");
					} catch (Exception e) {
					}
				}
			}, 2000, 3500);			
			rankScrollerOnResume();
		}		
		if(!adClicked && !tournamentMode) {
			if(isMatchIncomplete) {
				isMatchIncomplete = false;
				showGameIncompleteDialog();
			}
		}
		adClicked = false;
		
		
		if(areLayoutDialogsVisible()){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.dialogparent);
			if(layout.getChildAt(0)!=null){
				Object obj = layout.getChildAt(0).getTag();
				if(obj!=null&&((String)obj).equals("playerswaiting")){
					emptyDialog();
					setTournamentDialog();
				}
			}
		}
		
		if(!tournamentMode){
			long dd = 0;
			try {
				dd = SRGlobalData.config.getLong("##s_competeworth_s##");
			} catch (JSONException e1) {}
			// A nonzero saved tournament score is applied once. The handler's message code carries
			// the amount, negative for a loss. The long is cast to int, so values outside int
			// range wrap.
			if(dd!=0) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						String str = "Adding your tournament SCORE to your net worth!";
						Toast.makeText(SRGameActivity.this, str, Toast.LENGTH_LONG).show();
						if(msg.what < 0) {
							chipsWorthLabel.startAnimationWithDec(-1*msg.what);
						} else {
							if(msg.what + chipsWorthLabel.getRealValue() > highestEverWorthLabel.getRealValue()) {
								highestEverWorthLabel.setText(msg.what + chipsWorthLabel.getRealValue());
							}
							chipsWorthLabel.startAnimationWithAdd(msg.what);							
						}
						uihandler.sendEmptyMessageAtTime(4,2500);
					}
				}.sendEmptyMessage((int)dd);
			}			
			try {
				// The saved score is always reset to 0, so a later resume cannot add it again.
				SRGlobalData.config.put("##s_competeworth_s##", 0);
			} catch (JSONException e) {
			}			
		}
		
		if(!tournamentMode) {
			plainLayout();
			try{
				if(!removeAdsAvailable()){
					findViewById(R.id.inapp_ad_free).clearAnimation();
					findViewById(R.id.inapp_ad_free).setVisibility(View.GONE);
					// With the ad-free button hidden, message 1 fires after 20 s. When the button
					// is shown, the delay is 60 s.
					myHandler.sendEmptyMessageDelayed(1, 20000);
				} else {
					findViewById(R.id.inapp_ad_free).clearAnimation();
					findViewById(R.id.inapp_ad_free).setVisibility(View.VISIBLE);
					myHandler.sendEmptyMessageDelayed(1, 60000);
				}
			}catch(Throwable th){}
			yourDailyBonus(500);
		}		
	}
	void plainLayout() {
		findViewById(R.id.tournamentButtonLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.tournamentLayout).setVisibility(View.GONE);
		findViewById(R.id.btn_tournament).setVisibility(View.GONE);
		mMyRunnable.buttonType=0;
		// Any pending message 0 is removed first, so only one is ever scheduled.
		myHandler.removeMessages(0);
		myHandler.sendEmptyMessageDelayed(0, 1000);
	}
	@Override
	public void onShake(float force) {		
		try{
			// Shakes are ignored while the cash-out dialog is open. A roll starts only when the
			// current column's rollAvailable is 0.
			if(cashoutdl!=null) return;
			if(gView.rollAvailable[gView.currGridX]==0)
				gView.roll(gView.currGridX);
			System.out.println("Phone shaked : "+ force);
		}catch(Exception e) {}
	}
	@Override
	public void onStart() {
		super.onStart();
		setAttrs();
		gView.snapToGrid();
		try {
			gView.myinvalidate(false);
		} catch (Exception e) {
		}
		nextAdView = null;		
		// Message 1 is cancelled again in onStop if the activity stops within 60 s.
		pushInHandler.sendEmptyMessageDelayed(1,60000);
		
		jackpotTimer=0;
		if(!tournamentMode) {
			try {
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				networkInfo.isConnected();
			} catch (Throwable th)  {
				
			}

		}
	}

	@Override
	public void onStop() {
		pushInHandler.removeMessages(0);
		pushInHandler.removeMessages(1);
		pushInHandler.removeMessages(2);
		pushInHandler.removeMessages(3);
		nextAdView = null;		
		super.onStop();				
		if(!adClicked){
			stopAllTournamentStuff();
		}
		if(tournamentMode) {
			if(!adClicked)
				disconnectToGameServer();
		}
		stopBgWithoutFlag();
	}
	
	private UIHandler uihandler=null;
		
	private ConnectionHandler connectionHandler=null;
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		for(int index=0;index<3;index++){
			for(int index1=1;index1<5;index1++){
				if(pushButs[index][index1]==view){
					Message msg = new Message();
					msg.what = index;
					// The message code is the row index. Returning false lets the button still
					// handle the touch itself.
					invisibleHandler.sendMessage(msg);	
					return false;
				}
			}
		}
		return false;
	}
	
	public void playGenericAudio(int id){
		boolean soundKeyBoolean = true;
		try{
			try{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRGameActivity.this);
				// Sound defaults to on, and also stays on when the preference cannot be read.
				soundKeyBoolean = prefs.getBoolean("soundKey", true);
			}catch(Exception e){
				soundKeyBoolean = true;
			}
			if(!soundKeyBoolean){
				return;
			}
			MediaPlayer mediaPlayer = new MediaPlayer();
			AssetFileDescriptor afd = getResources().openRawResourceFd(id);
			if(afd==null) return;
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completeListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.prepareAsync();		
			// Players are kept round-robin in tmp, which must be non-empty. Writing a slot
			// replaces whatever player was stored there before.
			tmp[(lastinsert%tmp.length)]=mediaPlayer;
			lastinsert++;			
		} catch(Throwable t){
			
		}
	}
	
	public void playPlayer(MediaPlayer mp){
		boolean soundKeyBoolean = true;
		try{			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRGameActivity.this);
			soundKeyBoolean = prefs.getBoolean("soundKey", true);
		}catch(Exception e){
			soundKeyBoolean = true;
		}
		if(!soundKeyBoolean){
			return;
		}
		try{
			// prepare can throw when the player is already prepared. That case is ignored and
			// playback is still attempted.
			mp.prepare();			
		} catch(Exception ww) {
			
		}
		try{
			// A sound that is already playing restarts from the beginning instead of overlapping.
			if(mp.isPlaying())				
				mp.seekTo(0);			
			mp.start();			
		} catch(Exception ww) {
			
		}
	}
	
	void playSound(int id) {		
		playGenericAudio(id);
	}
	
	public MyRunnable mMyRunnable=null;
	MyHandler myHandler=null;
	List<TournamentScrollerData> tournamentScrollerData;
	int[] txtr;
	int[] txtrankr;
	int[] txtscorer;
	int smilyIndex;
	boolean isStartingDialogVisible;
	
	void prepareanimateRankScroller(){
		// This runs once per tournament. It is skipped while the starting dialog shows or after
		// the flag is set.
		if(isStartingDialogVisible)return;
		if(prepareanimateRankScroller)return;
		// An empty list sets oldrank to -1.
		oldrank = tournamentScrollerData.size()-1;
		prepareanimateRankScroller=true;
		for(int index=0;index<tournamentScrollerData.size();index++){
			imageDownloader.insertIntoIms(tournamentScrollerData.get(index).getImUrl());
		}
		imageDownloader.startImageFetch(0);
		findViewById(R.id.btn_smily1).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Smiley buttons 1 to 6 map to smilyIndex 0 to 5, which is sent with each score
				// update.
				smilyIndex=0;
				System.out.println("smily 0");
			}
		});
		
		findViewById(R.id.btn_smily2).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=1;
				System.out.println("smily 1");
			}
		});
		
		findViewById(R.id.btn_smily3).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=2;
				System.out.println("smily 2");
			}
		});
		
		findViewById(R.id.btn_smily4).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=3;
				System.out.println("smily 3");
			}
		});
		
		findViewById(R.id.btn_smily5).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=4;
				System.out.println("smily 4");
			}
		});
		
		findViewById(R.id.btn_smily6).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=5;
				System.out.println("smily 5");
			}
		});
		
		findViewById(R.id.rankParent).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.currentrank)).setTypeface(font_SuperRetro);
		((TextView)findViewById(R.id.txt_you)).setTypeface(font_SuperRetro);
		// The rank panel is made visible first. Fonts and animation apply only when the tournament
		// layout is visible.
		if(findViewById(R.id.tournamentLayout).getVisibility()!=View.VISIBLE)
			return;
		for(int index=0;index<=txtr.length-1;index++){

			((TextView)findViewById(txtr[index])).setTypeface(font_SERPNTBI);
			((TextView)findViewById(txtrankr[index])).setTypeface(font_SuperRetro);
			((TextView)findViewById(txtscorer[index])).setTypeface(font_SERPNTBI);
		}
		try{
			animateRankScroller(true);
		}catch(Exception e){}
	}

	void rankScrollerOnResume(){
	}
	
}
