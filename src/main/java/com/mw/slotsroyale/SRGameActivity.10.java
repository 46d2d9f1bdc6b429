package com.mw.slotsroyale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.user.AccountManager;
import com.mw.slots.user.AccountUser;
import com.mw.slots.user.FacebookManager;
import com.mw.slots.utils.BaseConnectionCallback;

import java.util.Vector;
import org.json.JSONObject;

public class SRGameActivity extends LoginActivity implements View.OnClickListener, View.OnTouchListener, AccelerometerListener, MWHttpCallback {

	public static int VIEW_WID;

	public static class UIHandler extends Handler {
		public static final int UPDATE_WAITING_DIALOG = 0;
		public static final int START_TOURNAMENT = 1;
		public static final int UPDATE_WAIT = 2;
		public static final int UPDATE_WAIT_TIME = 3;
		public static final int TEXT_ANIMATE = 4;

		SRGameActivity sma = null;
		public boolean animate = false;

		public UIHandler(SRGameActivity ma) {
			sma = ma;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == UPDATE_WAITING_DIALOG) {
					sma.fillWaitingPlayersData(sma.last_payload);
					removeMessages(UPDATE_WAITING_DIALOG);

				}
				else if (START_TOURNAMENT == msg.what) {
					// Only a non-tournament activity that still owns the remote server's callback
					// may launch the tournament. Otherwise the message is dropped.
					if (sma.tournamentMode)
						return;
					else if (remoteServer.getCallback() != sma)
						return;

					// The tournament runs in a fresh SRGameActivity. This one gives up the server
					// connection only after the new one has been started.
					Intent intent = new Intent(sma, SRGameActivity.class);
					intent.putExtra("tournament", true);
					intent.putExtra("RoomBet", selectedTournament.getBetAmount());
					intent.putExtra("RoomTime", selectedTournament.getPlayTime());
					isGoingForward = true;

					sma.emptyDialog();
					sma.showingInterstitialOrTourney = true;
					sma.startActivity(intent);
					sma.releaseRemoteServer();
					removeMessages(START_TOURNAMENT);

				}
				else if (UPDATE_WAIT == msg.what) {
					// The null check means the bet is deducted and the timer created only once,
					// however many UPDATE_WAIT messages arrive.
					if (sma.countDownforPlayers == null) {

						int chipVal = selectedTournament.getBetAmount();
						sma.chipsWorthLabel.setText(sma.chipsWorthLabel.getRealValue() - chipVal);
						SRGameActivity.todayScore -= selectedTournament.getBetAmount();
						sma.setTodaysScore();

						if (sma.gView != null)
							sma.gView.myinvalidate(false);

						// Each tick takes one second off waitingCountDown and posts a footer
						// refresh, so the field and the footer move together.
						sma.countDownforPlayers = new CountDownTimer(sma.waitingCountDown, 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								sma.waitingCountDown -= 1000;

								sma.uihandler.sendEmptyMessage(UPDATE_WAIT_TIME);
							}

							@Override
							public void onFinish() {
							}
						};
						sma.countDownforPlayers.start();
					}
					removeMessages(UPDATE_WAIT);
				}
				else if (UPDATE_WAIT_TIME == msg.what) {
					TextView tMsg = (TextView) sma.findViewById(R.id.tournamentfooter);
					if (tMsg != null) {
						// Integer division drops partial seconds; 4500 ms remaining shows as 4.
						tMsg.setText("Waiting for Players... " + sma.waitingCountDown / 1000);
					}
					removeMessages(UPDATE_WAIT_TIME);
				}
				else if (128 == msg.what) {
					// create the account from the Facebook user, or link it to the logged-in one
					if (FacebookManager.getInstance().facebookUser == null) {
						sma.hideProgressDialog();
						sma.showAccountCreationFail();
						return;
					}
					try {
						String url = "";
						if (GameApplication.getInstance().isLoggedIn() == false) {
							url = sma.userManager.getCreateUserQuery(sma.gameData.getUdid(), FacebookManager.getInstance().facebookUser.getId(),
									FacebookManager.getInstance().facebookUser.getName(), FacebookManager.getInstance().facebookUser.getPicture());
							sma.createUser(url);
						}
						else {
							sma.gameData.getUser().setDisplayName(FacebookManager.getInstance().facebookUser.getName());
							url = sma.userManager.getUpdateFacebookQuery(sma.gameData.getUdid(), "", FacebookManager.getInstance().facebookUser.getId(), FacebookManager
									.getInstance().facebookUser.getPicture(), sma.gameData.getUser());
							MWHttpConnection connection = new MWHttpConnection(url, new BaseConnectionCallback() {
								@Override
								public void connectionSuccessful(MWHttpConnection connection, String connectionMessage) {
									AccountUser user = AccountManager.parseAccountResponse(connectionMessage);

									GameApplication.getInstance().getGameData().setUser(user);
								}
							});
							connection.fetch();
						}
					}
					catch (Exception e) {
						sma.showAccountCreationFail();
					}
					// The progress dialog is hidden whether the request was queued or threw.
					sma.hideProgressDialog();
					removeMessages(128);
				}
				else if (TEXT_ANIMATE == msg.what) {

					// setAnimate ORs each label's step result into animate. While animate is true,
					// the next step is posted 150 ms later.
					setAnimate(sma.cashWorthLabel.animateStep());
					setAnimate(sma.chipsWorthLabel.animateStep());
					setAnimate(sma.highestEverWorthLabel.animateStep());

					if (animate) {
						sendEmptyMessageDelayed(TEXT_ANIMATE, 150);
						if (sma.gView != null)
							sma.gView.myinvalidate(false);
						return;
					}

				}
			}
			catch (Exception e) {
			}

		}

		/**
		 * This only ever moves animate from false to true; a false result never clears it.
		 */
		public void setAnimate(boolean anim) {
			if (!animate)
				animate = anim;
		}
	}
	// /////////////////////////////////////////////////////////////////////////////////

	public static class ConnectionHandler extends Handler {
		public static final int MESSAGE_CONNECT_SERVER = 0;
		public static final long SYNC_DELAY_TIME = 10000;
		SRGameActivity sma = null;

		public ConnectionHandler(SRGameActivity ma) {
			sma = ma;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_CONNECT_SERVER) {
				sma.connectToGameServer();
				// Queued connect requests are dropped, so several posts collapse into one
				// connection attempt.
				removeMessages(0);

			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	public static class GameView extends View {

		/**
		 * There is one credit handler per machine index, 0 to 3.
		 */
		private CreditHandler creditHandlers[] = new CreditHandler[4];

		Bitmap reelorig = null;
		Bitmap reelblur = null;
		Bitmap jamreel = null;
		Bitmap jamreelblur = null;
		Bitmap pharreel = null;
		Bitmap pharreelblur = null;
		Bitmap skin = null;
		Bitmap cashworth = null;
		Bitmap insertimg = null;
		Bitmap _3coins = null;
		Bitmap chipworth = null;
		Bitmap competeWorth = null;
		Bitmap highestworth = null;
		Bitmap plimg = null;
		Bitmap l4img = null;
		Bitmap l5img = null;
		Bitmap heldimg = null;
		Bitmap highlightimg = null;
		BitmapDrawable highlightdrawable = null;
		Bitmap wheelimg = null;
		Bitmap spinimg = null;
		Bitmap goodluckimg = null;
		BitmapDrawable wheeldrawable = null;
		Bitmap markerimg = null;
		Bitmap xp_bg = null;
		Bitmap xp_bar = null;

		public Bitmap figurines[][] = new Bitmap[10][4];
		/**
		 * reelstatus[machine][reel] is 1 when that reel is held.
		 */
		int reelstatus[][] = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };

		Vector<Vector<RollObject>> machineReelObjs = new Vector<Vector<RollObject>>();
		Vector<Vector<AlphaAnim>> machineAlphaAnims = new Vector<Vector<AlphaAnim>>();
		RollObject Xsnapper = null, Ysnapper = null;
		Matrix rotMatrix = new Matrix();
		float startX = 0, startY = 0;
		/**
		 * These are the left x positions of the three machines.
		 */
		int machineX[] = { 91, 537, 983 };
		int[] rollAvailable = { 0, 0, 0 };
		int[][] highlight = { { 45, 368, 307, 39 }, { 45, 407, 307, 39 }, { 45, 446, 307, 39 } };
		int[][] pl = { { 45, 368, 45, 39 }, { 45, 407, 45, 39 }, { 45, 446, 45, 39 } };
		RollObject wof = null;
		AlphaAnim markeranim = null;
		AlphaAnim xpanim = null;
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Message redrawMsg = null;
		int addval = 0;
		int tmpval = 0;
		Animation craver = null;
		SRGameActivity ga = null;
		int reelwid, reelhgt;
		int currentslot = 0;
		/**
		 * reelY[machine][reel] holds the top y of two stacked copies of the reel strip. At the
		 * start one sits a full strip height above the other, so the reel can wrap.
		 */
		int[][][] reelY;
		int prevCurrentIndex = -1;

		Rect dst = null;
		int wid = 0;
		int hgt = 0;

		public GameView(Context ctx, SRGameActivity actv) {

			super(ctx);

			craver = AnimationUtils.loadAnimation(actv, R.anim.crave);

			for (int i = 0; i < 4; i++) {
				creditHandlers[i] = new CreditHandler();
				creditHandlers[i].machine = i;
			}

			dst = new Rect();
			Xsnapper = new RollObject(-1, -1, 200, 300, this);
			Ysnapper = new RollObject(-1, -1, 200, 300, this);
			dragging = false;
			ga = actv;

			// Bitmaps are loaded before the reel size is fixed. reelY below depends on reelhgt and
			// must stay after it.
			reloadIms();

			reelwid = 75;
			reelhgt = 404;

			reelY = new int[][][] {

			{ { -reelhgt, 0 }, { -reelhgt, 0 }, { -reelhgt, 0 } },

			{ { -reelhgt, 0 }, { -reelhgt, 0 }, { -reelhgt, 0 } },

			{ { -reelhgt, 0 }, { -reelhgt, 0 }, { -reelhgt, 0 } } };

			for (int m = 0; m < 3; m++) {
				Vector<RollObject> slotObjs = new Vector<RollObject>();
				for (int i = 0; i < SRGlobalData.numReels; i++) {
					RollObject rO = new RollObject(0, 5 * reelhgt, 100, 100, this);
					slotObjs.add(rO);
					rO.start();
				} // i
				machineReelObjs.add(slotObjs);
			}
			wof = new RollObject(0, 360, 4000, 4000, this);
			markeranim = new AlphaAnim(0.0f, 1.0f, 200, 16, this);
			animateXP();
		}// GameView()

		public void animateXP() {
			xpanim = new AlphaAnim(0.0f, 1.0f, 400, 2, this);
			xpanim.start();
		}

		private void adjustReelOffsets() {
			for (int m = 0; m < 3; m++) {
				highlightAndCreditMoney(m);

				// reelY.length is 3, the machine count, and it is used here as the reel count.
				for (int i = 0; i < reelY.length; i++) {
					RollObject tmpreel = machineReelObjs.elementAt(m).elementAt(i);

					int offAdj = 0;
					int offOff = tmpreel.getCurrentOffset();

					// The offset is folded into one strip height; with reelhgt 404, an offset of
					// 1000 gives 192.
					offAdj = (offOff % reelhgt);

					reelY[m][i][0] = offAdj + tmpreel.getY1();
					reelY[m][i][1] = offAdj + reelhgt + tmpreel.getY1();

					// If the upper copy's bottom has passed y 119, the lower copy jumps above it
					// to keep the strip continuous. With y1 0 and offAdj 192 the copies are at 192
					// and 596, and the second moves to -212.
					if ((reelY[m][i][0] < reelY[m][i][1]) && reelY[m][i][0] + reelhgt > 119)
					{
						reelY[m][i][1] = reelY[m][i][0] - reelhgt;
					}

				}
				// Only a rolling machine triggers a redraw.
				if (rollAvailable[m] == 1)
					myinvalidate(false);

			}

		}

		public static void showToastShort(final Activity context, final String msg) {
			Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			t.show();

		}

		public void animateReelTo(int machine, int reel, int choosenlocY, int duration) {

			int heldReel = -1;// -1: no reel held

			// If several reels are held, the last held index wins.
			for (int i = 0; i < 3; i++) {

				if (reelstatus[machine][i] == 1) {
					heldReel = i;
				}// if
			}// for

			rollAvailable[machine] = 1;

			RollObject tmpreel = machineReelObjs.elementAt(machine).elementAt(reel);
			// The spin time is split 3/5 up and 2/5 down; 1000 ms gives 600 and 400.
			tmpreel.settU((int) (3.0f * duration / 5.0f));
			tmpreel.settD((int) (2.0f * duration / 5.0f));

			tmpreel.num = choosenlocY;
			// The copies are swapped so that index 0 is always the smaller y, which the spin
			// starts from.
			if (reelY[machine][reel][0] > reelY[machine][reel][1]) {
				int tmpInt = reelY[machine][reel][1];
				reelY[machine][reel][1] = reelY[machine][reel][0];
				reelY[machine][reel][0] = tmpInt;
			}// if

			tmpreel.setY1(reelY[machine][reel][0]);

			if (heldReel == -1) {
				// Each symbol is a tenth of the strip. With reelhgt 404 and choosenlocY 3, the
				// target is 1616 - 808/10 = 1536.
				tmpreel.setY2((3 * reelhgt) + (reelhgt) - (reelhgt * (choosenlocY - 1) / 10));

			}// if
			else {
				// While a reel is held, this reel only nudges one symbol, 40 px at height 404.
				tmpreel.setY2((reelY[machine][reel][0]) + (reelhgt / 10));

			}// else
			tmpreel.start();

			myinvalidate(false);

		}

		/**
		 * This marks the machine idle and shows its buttons without checking whether its reels
		 * have stopped.
		 */
		public void blindlySetMachineAvailable(int machine) {
			rollAvailable[machine] = 0;
			ga.unHidePushButs(machine);
			myinvalidate(false);

		}

		// ////////////////////////////////////////////////////////////////////////////
		//
		// ////////////////////////////////////////////////////////////////////////////
		public void creditMoney(long creditValue, int machine) {
			Message message = new Message();
			// The credit is applied 100 ms later by that machine's handler.
			creditHandlers[machine].sendMessageDelayed(message, 100);
		}

		// / Recycle all your bitmaps
		public void cleanup() {

			// Each bitmap is recycled only if it is listed in recyclebitmaps. Every step has its
			// own try, so one failure does not skip the rest.
			try {
				if (ga.recyclebitmaps.contains(reelorig))
					reelorig.recycle();
				ga.recyclebitmaps.remove(reelorig);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(reelblur))
					reelblur.recycle();
				ga.recyclebitmaps.remove(reelblur);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(jamreelblur))
					jamreelblur.recycle();
				ga.recyclebitmaps.remove(jamreelblur);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(jamreel))
					jamreel.recycle();
				ga.recyclebitmaps.remove(jamreel);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(pharreelblur))
					pharreelblur.recycle();
				ga.recyclebitmaps.remove(pharreelblur);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(pharreel))
					pharreel.recycle();
				ga.recyclebitmaps.remove(pharreel);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(skin))
					skin.recycle();
				ga.recyclebitmaps.remove(skin);
			}
			catch (Throwable t) {
			}

			try {
				ga.recyclebitmaps.clear();
			}
			catch (Throwable t) {
			}

			try {
				// Figurines are recycled only when currentslot is not 0.
				if (currentslot != 0) {
					for (int i = 0; i < 10; i++) {
						for (int j = 0; j < 3; j++) {
							this.figurines[i][j].recycle();
							this.figurines[i][j] = null;
						}// for
					}// for
				}// if
			}
			catch (Throwable t) {
			}

			try {
				ga.drawablesToKeep.clear();
			}
			catch (Throwable t) {
			}

			reelorig = null;
			reelblur = null;

			jamreelblur = null;
			jamreel = null;

			pharreelblur = null;
			pharreel = null;

			skin = null;
			cashworth = null;
			insertimg = null;
			_3coins = null;
			chipworth = null;
			competeWorth = null;
			highestworth = null;

			plimg = null;
			l4img = null;
			l5img = null;

			highlightimg = null;
			highlightdrawable = null;

			wheelimg = null;
			heldimg = null;
			wheeldrawable = null;

			xp_bar = null;
			xp_bg = null;
		}

		// ////////////////////////////////////////////////////////////////////////////
		//
		// ////////////////////////////////////////////////////////////////////////////
		public void customLayout() {
		} // customLayout()

		// ////////////////////////////////////////////////////////////////////////////
		//
		// ////////////////////////////////////////////////////////////////////////////
		public int getGridLeft(int gridX) {
			return (gridX * wid);
		}

		public int getGridRight(int gridX) {
			// The result is clamped to VIEW_WID. For columns after the first, the accumulated
			// excess of wid over VIEW_WID/Xdiv is removed and half of one excess is added back.
			// With VIEW_WID 800, Xdiv 4 and wid 210, column 1 ends at 420 - 20 + 5 = 405.
			return (gridX == 0) ? ((((gridX + 1) * wid) > VIEW_WID) ? VIEW_WID : ((gridX + 1) * wid))
					: ((((gridX + 1) * wid) > VIEW_WID) ? VIEW_WID
							: (int) (((gridX + 1) * wid) - ((gridX + 1) * (wid - ((float) VIEW_WID / Xdiv))) + (wid - ((float) VIEW_WID / Xdiv)) / 2));
		}

		boolean heldOrNudged = false;
		int currGridX = 0, currGridY = 0;

		boolean dragging;

	} // GameView

	// ////////////////////////////////////////////////////////////////////////////////
	public static int Xdiv;

	GameView gView = null;
	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel cashWorthLabel = null;

	// ////////////////////////////////////////////////////////////////////////////////
	private UIHandler uihandler;

	// ////////////////////////////////////////////////////////////////////////////////
	public AnimatedIntTextLabel highestEverWorthLabel = null;
	/**
	 * -1 until a score has been set.
	 */
	public static long todayScore = -1;

	boolean showingInterstitialOrTourney;
	public JSONObject last_payload;

}
