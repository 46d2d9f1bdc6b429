package com.mw.slotsroyale;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mw.activity.DownloadManager;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.data.PlayerInfo;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vp.vp.Vpoker;

/**
 * Holds its activity strongly, so a queued message keeps the activity reachable until it is
 * handled or removed.
 */
public class SRGameActivity extends LoginActivity implements View.OnClickListener, View.OnTouchListener, AccelerometerListener, MWHttpCallback {

	public static class ConnectionHandler extends Handler {
		public static final int MESSAGE_CONNECT_SERVER = 0;
		public final static long SYNC_DELAY_TIME = 10000;
		SRGameActivity sma = null;

		public ConnectionHandler(SRGameActivity sma) {
			this.sma = sma;
		}

		@Override
		public void handleMessage(Message msg) {
			// After one connect, every other queued connect request is dropped, so a backlog of
			// sync messages leads to a single connection attempt.
			if (msg.what == MESSAGE_CONNECT_SERVER) {
				sma.connectToGameServer();
				removeMessages(0);
			}
		}
	}

	private ConnectionHandler connectionHandler;
	public static long todayScore = -1;

	public static Random randGen = new Random(System.currentTimeMillis());
	GameView gView = null;
	BgView bgView = null;
	RelativeLayout layout = null;
	RelativeLayout toplayout = null;

	Animation pushin = null;
	Animation pushout = null;

	RelativeLayout vpview = null;
	Vpoker vp = null;
	public boolean settingCards = false;
	public boolean showingDeal = true;
	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel competeWorthLabel = null;
	public AnimatedIntTextLabel cashWorthLabel = null;
	public Integer paylines[] = {1, 2, 3};
	public SRTextView paylinesLabels[] = new SRTextView[3];
	public Integer bet[] = {1, 4, 9};
	public SRTextView betLabels[] = new SRTextView[3];
	public AnimatedIntTextLabel payOutLabels[] = new AnimatedIntTextLabel[3];

	public int offset[] = {0,447,893};

	public SRButton[][] pushButs;
    public SRButton[] nudges;
    public SRButton[] holds;
    public int[][] holdpos;

	public int vp_bet;
	public SRButton xpbutton = null;

    boolean	created = false;

	public View	adSpinnerRelLayout;

	@Override
	public void connectionSuccessful(MWHttpConnection connection, String data) {
			JSONObject push = null, j = null;//global json
			try {
				j = new JSONObject(data);
				if (j != null) {
					SRGlobalData.config.put("cfg_net", j);
				}
			} catch (JSONException e1) {
			}
			try {
				// Without a "cfg" object nothing else in the response is applied. The raw response
				// has already been stored above.
				j = j.getJSONObject("cfg");
				JSONObject pushAll = j.getJSONObject("push");
				try {
					push = pushAll.getJSONObject(MWDeviceGlobals.UUID);
				} catch (Exception e1) {
				}
				try {
					int perc = j.getInt("percent");
					MWDeviceGlobals.config.put("percent", perc);
				} catch (Exception e) {
				}
			} catch (Exception e) {
				return;
			}
			try {
				int i = 0;
				try {
					i = MWDeviceGlobals.config.getInt("#s_push_ver_s#");
				} catch (Exception e) {
				}
				String s = null;
				// A missing "multi" key counts as "Y", so the tournament button shows by default
				// outside tournament mode.
				try {
					s = j.getString("multi");
				} catch (Exception e) {
					s = "Y";
				}
				if (s.equals("Y")) {
					if(!tournamentMode) {
						findViewById(R.id.tournamentButtonLayout).setVisibility(View.VISIBLE);
					}
				} else {
					findViewById(R.id.tournamentButtonLayout).setVisibility(View.GONE);
				}
				// A push is applied once per version. Only a "ver" above the stored one resets
				// cash to 0 and replaces chips and XP.
				if (push != null && i < push.getInt("ver")) {
					MWDeviceGlobals.config.put("#s_push_ver_s#", push.getInt("ver"));
					cashWorthLabel.setText(0L);
					chipsWorthLabel.setText(push.getLong("cash"));
					try {
						setMyXP(push.getInt("xp"));
						SRGlobalData.config.put("##myrealxp##", push.getInt("xp"));
					} catch (JSONException e) {
					}
					showDialog(2);
				}
				prepareInAppData();
			} catch (Exception e) {
			}
	}
	@Override
	public void connectionSuccessful(MWHttpConnection connection, byte[] data, int respCode) {
	}

	public void create() {
		init2(this);
		if(!created) {
			// -1 is a static marker for "not yet loaded in this process", so the saved daily score
			// is read once and not on every create.
			if(todayScore == -1) {
				todayScore = 0;
				try {
					todayScore = 0;
					Calendar cal = Calendar.getInstance();
					// The key is day-month-year without zero padding, with the month made 1-based.
					// A stored date that differs means a new day, and the score restarts at 0.
					String currentDate = cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
					try {
						todayScore = SRGlobalData.config.getString("#s_lpd_s#").equals(currentDate) ? SRGlobalData.config.getLong("#s_lpsc_s#") : 0;
					} catch (JSONException e) {
					}
					setTodaysScore();
					try {
						SRGlobalData.config.put("#s_lpd_s#", currentDate);
					} catch (JSONException e) {
					}
					playStartDay = currentDate;
				} catch (Exception e) {}
			}

			created = true;
			layout = (RelativeLayout) findViewById(R.id.content_view);
			toplayout = (RelativeLayout) findViewById(R.id.content_view_top);
			if (!tournamentMode) {
				if (acceptedPrivacy()) {
					restoreScores6_0();
				} else {
					// Shows the consent popup at most once every 300000 ms, which is 5 minutes.
					if (System.currentTimeMillis() - getLastShownPermissionPopup() > 300000) {
						setLastShownPermissionPopup();
						showDialog(8200);
					}
				}
                // The random parameter makes each request URL distinct, so a cached reply is not
                // reused.
                new MWHttpConnection("https://configservice.slots.example/config?appid=YOUR_APP_ID&cv=" + MWDeviceGlobals.CLIENT_VERSION + "&rand=" + Math.random(), this).fetch();
            }
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			gView = new GameView(this, this);
			bgView = new BgView(this, this);
			bgView.setClickable(false);

			RelativeLayout rel = (RelativeLayout) findViewById(R.id.game_lin_layout);
			// bgView is added first so gView draws above it. bgView is not clickable, so touches
			// go to the game view.
			rel.addView(bgView, params);
			rel.addView(gView, params);
			gView.setTag("srtag");

			try {
				tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
						"fonts/lcd.ttf");
			}catch(Throwable t) {
				tf = Typeface.createFromAsset(getAssets(),
						"fonts/lcd.ttf");
			}

			for (int i = 0; i < 3; i++) {
				paylinesLabels[i] = new SRTextView(this, null);
				paylinesLabels[i].setBackgroundColor(Color.TRANSPARENT);
				paylinesLabels[i].setTextColor(0xffff0000);
				// offset shifts each of the three machines horizontally, with 447 or 446 units
				// between them.
				paylinesLabels[i].setAttrs(offset[i] + 57, 503, 74, 25);
				paylinesLabels[i].setTextSize(22);
				paylinesLabels[i].setGravity(Gravity.CENTER);
				paylinesLabels[i].setTag("text");
				paylinesLabels[i].setTypeface(tf);

				betLabels[i] = new SRTextView(this, null);
				betLabels[i].setBackgroundColor(Color.TRANSPARENT);
				betLabels[i].setTextColor(0xffff0000);

				betLabels[i].setAttrs(offset[i] + 166, 503, 74, 25);
				betLabels[i].setTag("text");
				betLabels[i].setTextSize(22);
				betLabels[i].setGravity(Gravity.CENTER);
				betLabels[i].setTypeface(tf);


				layout.addView(paylinesLabels[i]);
				layout.addView(betLabels[i]);
			}

			payOutLabels[0] = new AnimatedIntTextLabel("##s_payout1_s##");
			payOutLabels[0].setAttrs(offset[0] + 269 + 116, 504, 119, 24);
			payOutLabels[0].align = 2;

			payOutLabels[1] = new AnimatedIntTextLabel("##s_payout2_s##");
			payOutLabels[1].setAttrs(offset[1] + 269 + 116, 504, 119, 24);
			payOutLabels[1].align = 2;

			payOutLabels[2] = new AnimatedIntTextLabel("##s_payout3_s##");
			payOutLabels[2].setAttrs(offset[2] + 269 + 116, 504, 119, 24);
			payOutLabels[2].align = 2;

			for (int jj = 0; jj < 3; jj++)
			{
				// Only indices 1..4 are filled: paylines, bet one, bet max, spin. Index 0 stays
				// null.
				for (int i = 4; i > 0; i--) {
					pushButs[jj][i] = new SRButton(this, null);
					pushButs[jj][i].setOnClickListener(this);
					pushButs[jj][i].setBackgroundColor(Color.TRANSPARENT);
					pushButs[jj][i].setTextColor(0xffffffff);
					layout.addView(pushButs[jj][i]);
				}
				pushButs[jj][1].setAttrs(offset[jj] + 31, 538, 63, 47);
				pushButs[jj][2].setAttrs(offset[jj] + 99, 538, 56, 47);
				pushButs[jj][3].setAttrs(offset[jj] + 164, 538, 83, 47);
				pushButs[jj][4].setAttrs(offset[jj] + 332, 538, 83, 47);
				pushButs[jj][1].setOnTouchListener(this);
				pushButs[jj][2].setOnTouchListener(this);
				pushButs[jj][3].setOnTouchListener(this);
				pushButs[jj][4].setOnTouchListener(this);
				pushButs[jj][1].setBackgroundResource(R.drawable.paylines);
				pushButs[jj][2].setBackgroundResource(R.drawable.betone);
				pushButs[jj][3].setBackgroundResource(R.drawable.betmax);
				pushButs[jj][4].setBackgroundResource(R.drawable.spin);
				pushButs[jj][1].setTag("buttonpaylines");
				pushButs[jj][2].setTag("buttonbetone");
				pushButs[jj][3].setTag("buttonbetmax");
				pushButs[jj][4].setTag("buttonspin");
			}
			xpbutton = new SRButton(this, null);
			xpbutton.extraInt = 0x0FFFFFFF;
			// Places the button so its right edge sits half of 173 scaled units right of screen
			// center, and it is 197 scaled units wide.
			xpbutton.setAttrs((MWDeviceGlobals.getWidth() / 2 + SCALE_SIZE(173) / 2) - SCALE_SIZE(197), SCALE_SIZE(23), SCALE_SIZE(197), SCALE_SIZE(14));
			xpbutton.setOnClickListener(this);
			xpbutton.setTextColor(0xffffffff);
			xpbutton.setOnTouchListener(this);
			xpbutton.setBackgroundResource(R.drawable.transp);
			xpbutton.setTag("buttonxpbutton");
			layout.addView(xpbutton);
			xpbutton.setVisibility(View.VISIBLE);

			for (int jj = 0; jj < 3; jj++) {
				holds[jj] = new SRButton(this, null);
				holds[jj].extraInt = jj;
				holds[jj].setOnClickListener(this);
				holds[jj].setBackgroundColor(Color.TRANSPARENT);
				holds[jj].setTextColor(0xffffffff);
				// Hold and nudge share one rectangle, and both start hidden, so only the one made
				// visible can take the tap.
				holds[jj].setAttrs(offset[jj] + holdpos[0][0], holdpos[0][1], holdpos[0][2], holdpos[0][3]);
				holds[jj].setOnTouchListener(this);
				holds[jj].setBackgroundResource(R.drawable.hold);
				holds[jj].setTag("buttonhold");
				layout.addView(holds[jj]);
				holds[jj].setVisibility(View.GONE);

				nudges[jj] = new SRButton(this, null);
				nudges[jj].extraInt = jj;
				nudges[jj].setAttrs(offset[jj] + holdpos[0][0], holdpos[0][1], holdpos[0][2], holdpos[0][3]);
				nudges[jj].setOnClickListener(this);
				nudges[jj].setBackgroundColor(Color.TRANSPARENT);
				nudges[jj].setTextColor(0xffffffff);
				nudges[jj].setOnTouchListener(this);
				nudges[jj].setBackgroundResource(R.drawable.nudge);
				nudges[jj].setTag("buttonnudge");
				layout.addView(nudges[jj]);
				nudges[jj].setVisibility(View.GONE);
			}

			loadAndSetLabels();
			findViewById(R.id.jackpotid).bringToFront();
			findViewById(R.id.jackpotid).setVisibility(View.INVISIBLE);

			findViewById(R.id.luckysevenid).bringToFront();
			findViewById(R.id.luckysevenid).setVisibility(View.INVISIBLE);

			findViewById(R.id.sidebarid).bringToFront();
			pushin = AnimationUtils.loadAnimation(this, R.anim.pushin);
			pushout = AnimationUtils.loadAnimation(this, R.anim.pushout);
			scaleupanimation1 = AnimationUtils.loadAnimation(this, R.anim.pushoutleft);
			scaleupanimation2 = AnimationUtils.loadAnimation(this, R.anim.pushoutleft);

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.pushoutfast);
			findViewById(R.id.sjwin).startAnimation(anim);
			anim = AnimationUtils.loadAnimation(this, R.anim.pushoutfast);
			findViewById(R.id.sjintrude).startAnimation(anim);
			findViewById(R.id.sjwin).setVisibility(View.VISIBLE);
			findViewById(R.id.sjintrude).setVisibility(View.VISIBLE);

			((TextView)findViewById(R.id.sjval)).setTypeface(tf);
			((TextView)findViewById(R.id.sjpay)).setTypeface(tf);
		}
	}

	public MediaPlayer createPlayer(int id) {
		MediaPlayer mp = null;
		try {	
			mp = MediaPlayer.create(this, id);
		} catch (Exception e) {
		}
		return mp;
	}

	public void deal(View v) {
		if(settingCards)return;
		if(!showingDeal)return;
		int vpb = vp_bet;
		if(!tournamentMode) {
			if(chipsWorthLabel.getRealValue() >= vpb) {		

			}else {
				// When chips fall short of the bet but are at least 20, the bet shrinks to all
				// remaining chips. Below 20 the player is offered chips instead.
				if(chipsWorthLabel.getRealValue() < 20) {
					showChipsDialog();
					return;
				}else {
					vp_bet = (int)chipsWorthLabel.getRealValue();
					((TextView)findViewById(R.id.betAmount)).setText("BET: " + vp_bet);
					gView.myinvalidate(false);
				}
			}
		}

		if (!tournamentMode)
			chipsWorthLabel.setText(chipsWorthLabel.getRealValue() - vp_bet);
		else {
			competeWorthLabel.setText(competeWorthLabel.getRealValue() - vp_bet);
			updateMyScore();
		}

		// The daily total counts net results, so a stake is subtracted here before any win is
		// added.
		todayScore -= vp_bet;
		setTodaysScore();
		gView.myinvalidate(false);
		playGenericAudio(R.raw.click3);
		System.out.println("DEALING .....");
		((TextView)vpview.findViewById(R.id.displayStatus)).setText("Tap the cards to HOLD");
		v.setEnabled(false);
		((Button)vpview.findViewById(R.id.vp_draw)).setEnabled(true);
		showingDeal = false;
		vp.refresh();
		setCards();
		vpview.findViewById(R.id.bet5).setEnabled(false);
		vpview.findViewById(R.id.doubledown).setEnabled(false);
		vpview.findViewById(R.id.resetBet).setEnabled(false);		
		gView.myinvalidate(false);	
		vpview.forceLayout();
	}

	public void disableAdSpinner(){
		if(adSpinnerRelLayout != null && adSpinnerRelLayout.getVisibility() == View.VISIBLE) {
			adSpinnerRelLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean disconnected(String msg) {
		super.disconnected(msg);
		disconnectPending = false;
		System.out.println("disconnected");
		// Drops pending connect requests so no reconnect fires after a disconnect.
		connectionHandler.removeMessages(0);
		return true;
	}

	public void doubledown(View v) {//double in vp
		playGenericAudio(R.raw.click3);
		// Multiplies in long so a bet near Integer.MAX_VALUE cannot wrap before the check. For
		// example 6,000,000 doubles to 12,000,000, which is capped at 10,000,000.
		if(vp_bet * 2L >= 10000000L) {
			vp_bet = 10000000;
			Toast.makeText(this, "Max Bet 10 Million!", Toast.LENGTH_SHORT).show();
		}else {
			vp_bet *= 2;	
		}
		((TextView)findViewById(R.id.betAmount)).setText("BET: " + vp_bet);
		gView.myinvalidate(false);
	}

	public void draw(View v) {//draw in vp
		if(settingCards)return;
		if(settingCards)return;
		if(showingDeal)return;
		playGenericAudio(R.raw.click3);
		v.setEnabled(false);
		((Button)findViewById(R.id.deal)).setEnabled(true);
		showingDeal = true;
		System.out.println("DRAWING");		
		vp.redeal();
		setCards();			
		// Holds are cleared after the redeal has used them, so the next hand starts with no card
		// held.
		for (int i = 0; i < 5; i++)
			vp.cb[i] = false;
		vpview.findViewById(R.id.bet5).setEnabled(true);
		vpview.findViewById(R.id.doubledown).setEnabled(true);
		vpview.findViewById(R.id.resetBet).setEnabled(true);			
		gView.myinvalidate(false);	
		vpview.forceLayout();
	}

	@Override
	void emptyDialog() {
		super.emptyDialog();
		clearTimers();
	}
	@SuppressWarnings("unchecked")
	public void fillWaitingPlayersData(JSONObject jp) {
		try {
			JSONObject players = jp.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("slots").getJSONObject("players");
			JSONArray ja2 = jp.getJSONArray("OP_PLAYING");				
			data.clear();
			for(int i=0;i<ja2.length();i++) {
				JSONObject j = players.getJSONObject(ja2.getString(i));
				// An empty display name falls back to the player id.
				data.add(new PlayerInfo((j.getString("plName").length() == 0) ? ja2.getString(i) : j.getString("plName"),  j.getString("imUrl"),  j.getLong("SCORE"),  ja2.getString(i)));
			}
			if(!shouldCallBootUp) {
				if(ja2.length() > 0) {
					// Once more than four players are seen, later calls skip bootup.
					if(ja2.length() > 4)
						shouldCallBootUp = true;
					scrllsnr.bootup();
				}
			}

		} catch (Exception e) {
		}

		// Runs even if parsing failed partway, so the list shows whatever entries were added.
		try {
			adapter.notifyDataSetChanged();		
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,
						long id) {
				}
			});
		}catch(Exception e){}
	}

	@Override
	public void finish() {
		try {
			SharedPreferences pref = getSharedPreferences("_SurrogateActivityFile" + "WID" + "FILE_", 0);
			String widgetData = pref.getString("_SurrogateActivityFile" + "WID" + "FILE_", "{}");
			JSONObject widgetValues = null;
			try {
				widgetValues = new JSONObject(widgetData);
			} catch (JSONException e) {
			}
			if (widgetValues != null) {
				// The default "{}" has no widget id, so getInt throws and the widget is left as
				// is.
				int widgetID = widgetValues.getInt("#s_appwidgetid_s#");
				if (widgetID != AppWidgetManager.INVALID_APPWIDGET_ID)
					MWAppWidgetProvider.updateAppWidget(this, AppWidgetManager.getInstance(this), widgetID);
			}
		} catch (Exception e) {
		}
		// Cleanup errors are swallowed so super.finish always runs.
		try {
			gView.cleanup();
		}catch(Throwable t) {
		}
		if(!tournamentMode) {
			GameApplication.getInstance().clearImageDownloader();
		}

		super.finish();
	}

	/**
	 * Weighted pick over the first 10 entries, so arr needs at least 10 weights with a positive
	 * sum, because nextInt throws on 0. With weights {1,3,0,...}, rand is 1..4: 1 gives index 0
	 * and 2..4 give index 1. Zero weights are never picked.
	 */
	public int generate_rand_item(int[] arr) {
		int ans = -1;
		int sum = 0;
		for (int i = 0; i < 10; i++)
			sum += arr[i];
		int rand = randGen.nextInt(sum) + 1;
		sum = 0;
		for (int i = 0; i < 10; i++) {
			sum += arr[i];
			if (rand <= sum) {
				ans = i;
				break;
			}
		}
		return ans;
	}

	public void fireInsertACC_UUID(final boolean force) {
		boolean pscrs = false;
		try {
			pscrs = MWDeviceGlobals.config.getBoolean("##prv_scr_sync##");
		}catch(Throwable t) {}

		boolean insrscrst = false;
		try {
			insrscrst = MWDeviceGlobals.config.getBoolean("##insr_acc_uuid_str##");
		}catch(Throwable t) {}

		try {
			// Runs only while score sync is enabled and the pair has not yet been stored. The flag
			// is set only on success, so a failed call is tried again next time.
			if(pscrs && !insrscrst) {
				Vector<String> v = getAccounts();
				if(v.size() > 0) {
					String url = "https://scores.slots.example:441/myscore?type=save_uid";
					url += "&ac_id=" + java.net.URLEncoder.encode(v.elementAt(0), "UTF-8");
					url += "&uuid=" + java.net.URLEncoder.encode(MWDeviceGlobals.UUID, "UTF-8");
					// salt for the request hash, picked character by character from a source string
					String saltSource = "REPLACE_WITH_HASH_SALT_SOURCE_STRING_OF_AT_LEAST_55_CHARACTERS";
					StringBuffer salt = new StringBuffer();
					for (int i = 1; i < 56; i++) {
						salt.append(saltSource.charAt(saltSource.length() % i));
					}
					// The server must build the same digest, from account, then UUID, then salt,
					// so the order of the concatenation cannot change.
					url += "&hash=" + MWDeviceGlobals.MD5(v.elementAt(0) + MWDeviceGlobals.UUID + salt);
					MWHttpCallback callback = new MWHttpCallback() {
						@Override
						public void connectionSuccessful(MWHttpConnection connection,
														 String data) {
							try {
								// Only a successful response sets the flag, so a network failure
								// leaves the pair pending.
								MWDeviceGlobals.config.put("##insr_acc_uuid_str##", true);
							}catch(Throwable t) {}
							if(force) {
								try {
									hidePermProgressDialog();
									showLeaderBoard();
								}catch(Throwable t) {}
							}
						}

						@Override
						public void connectionSuccessful(MWHttpConnection connection,
														 byte[] data, int code) {
						}

						@Override
						public void connectionFailed(MWHttpConnection connection,
													 int code, String error) {
							if(force) {
								try {
									hidePermProgressDialog();
								}catch(Throwable t) {}
								showDialog(8192);
							}
						}
					};
					new MWHttpConnection(url, callback).fetch();
				}else {
					// With no device account there is nothing to send, but a forced call still
					// opens the leaderboard.
					if(force) {
						hidePermProgressDialog();
						showLeaderBoard();
					}
				}
			}else {
				if(force) {
					hidePermProgressDialog();
					showLeaderBoard();
				}
			}
		}catch(Throwable t) {}
	}

	public int getAdNum() {
		// Returns 0 with probability percent/100. With a percent of 30, about 30 of 100 calls
		// return 0.
		if(Math.random() * 100 < getPercent()) {			
			return 0;
		}else {
			return 1;
		}		
	}

	public Integer getBet(int i) {
		return bet[i];
	}
	
	@Override
	public ConnectionHandler getConnHandler() {
		return connectionHandler;
	}

	public int getCurrentSlot() {
		int i = 0;
		// Slot type 0 is used until the downloaded assets are ready, whatever the stored
		// preference.
		if(DownloadManager.getInstance(this).areAssetsReady()) {
			try {
				i = PreferenceManager.getDefaultSharedPreferences(this).getInt("slottype", 0);
			}catch(Exception e) {}
		}
		return i;
	}

	Typeface tf;
	Animation scaleupanimation1, scaleupanimation2;}
