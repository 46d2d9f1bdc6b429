package com.mw.slotsroyale;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWUIUtils;
import java.util.Vector;
import org.json.JSONException;

public class SRGameActivity extends LoginActivity implements View.OnClickListener, View.OnTouchListener, AccelerometerListener, MWHttpCallback
{
	public static long todayScore = -1;
	public static int VIEW_HGT;
	public static int VIEW_WID;

	public static int Xdiv, Ydiv;
	
	/**
	 * These are static, so every GameView and BgView shares the dashboard offset. The prevCustom
	 * values are the base that snapper offsets are added to.
	 */
	public static int customX=0, customY=0, prevCustomX=0,prevCustomY=0;
	
	/**
	 * One entry per item 0 to 9; run_time_item_prob has the same length.
	 */
	public static final int[] item_prob = {7, 9, 5, 2, 8, 6, 6, 6, 7, 8};
	
	/**
	 * One prize per wheel segment. The segment size is 360/length, so the length should divide 360
	 * evenly.
	 */
	public static final int[] wheelmap = {800,200,100,20,800,200,1000,100,20,50,600,50,200,400,20,600,400,50,400,100};
	public static final int[] run_time_item_prob = new int[10];
	
	
	GameView gView=null;
	BgView bgView=null;
	
	public AnimatedIntTextLabel chipsWorthLabel = null, competeWorthLabel = null, cashWorthLabel = null, highestEverWorthLabel = null;
	public AnimatedIntTextLabel [] payOutLabels = new AnimatedIntTextLabel[3];
	
	public SRButton [] nudges;
	public SRButton [] holds;
	
	public int numSpinsLeft;
	
	// 0: reels playable, 1: wheel of wealth can be spun, 2: wheel spinning, 3: wheel win being credited
	public int wheelState;
		
	// current wheel angle in degrees
	public int currAngle;
	
	public MediaPlayer rollPlayer;
	
	public static class GameView extends View
	{
		Bitmap reelorig=null;
		Bitmap reelblur=null;
		Bitmap jamreel=null;
		Bitmap jamreelblur=null;
		Bitmap pharreel=null;
		Bitmap pharreelblur=null;
			
		Bitmap skin=null,cashworth=null, insertimg=null,_3coins=null;
		Bitmap chipworth=null,competeWorth=null,highestworth=null;
		Bitmap plimg=null, l4img=null, l5img=null,heldimg=null,highlightimg=null;
		BitmapDrawable highlightdrawable=null;
		Bitmap xp_bg=null, xp_bar=null;
		
		int [][] reelstatus = {{0,0,0},{0,0,0},{0,0,0}};
		
		RollObject Xsnapper=null,Ysnapper=null;
		float startX=0,startY=0;
		
		int [] rollAvailable = {0,0,0}; 
		int currentslot = 0;
		
		Vector<Vector<RollObject>> machineReelObjs;
		Vector<Vector<AlphaAnim>> machineAlphaAnims;
		
		RollObject wof;
		
		int wid, hgt, currGridX, currGridY;
		boolean dragging;
		
		// game activity
		SRGameActivity ga=null;
		
		public GameView(Context context, SRGameActivity ga)
		{
			super(context);
			this.ga = ga;
			
			Xsnapper = new RollObject(0, -1,1,520,this);
			Ysnapper = new RollObject(0, -1,1,520,this);
		}
		
		public void reloadIms()
		{
			// Images load only when the skin is absent or recycled. The alpha anims are rebuilt
			// each time, 3 machines by 5, with 12 cycles on slot 0 and 4 on other slots.
			// machineAlphaAnims must already exist.
			if (skin == null || skin.isRecycled())
			{
			
				Resources res = getResources();

				currentslot = ga.getCurrentSlot();
				machineAlphaAnims.clear();
	  			for (int j = 0; j < 3; j++) 
	  			{
	  				Vector<AlphaAnim> tmpv = new Vector<AlphaAnim>();
	  				for (int i = 0; i < 5; i++) 
	  				{
	  					AlphaAnim ai = new AlphaAnim(0f,1f, 240L, (currentslot==0)?12:4, this);
	  					tmpv.add(ai);
					}
	  				machineAlphaAnims.add(tmpv);
	  			}
				
				reelorig  = ga.getReelOrig(currentslot);
				reelblur  = ga.getReelBlur(currentslot);
				jamreel = ga.getJamReel(currentslot);
				jamreelblur = ga.getJamBlur(currentslot);
				pharreel = ga.getPharReel(currentslot);
				pharreelblur = ga.getPharBlur(currentslot);
				
				skin = ga.getSlotSkin(currentslot);
				
				// The skin and the two main reel bitmaps are required; the jam and phar bitmaps
				// may be null.
				if (skin==null||reelorig==null||reelblur==null) 
					throw new NullPointerException("skin null");
				
				Drawable tmpDb=null; 
				// Each drawable goes into drawablesToKeep along with its bitmap. The highlight
				// bitmap is instead wrapped in a new BitmapDrawable.
				tmpDb = res.getDrawable(R.drawable.cashworth); cashworth = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.pay_3); _3coins = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.insert); insertimg = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.chipworth); chipworth = ((BitmapDrawable) tmpDb).getBitmap();ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.competeworth); competeWorth = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.highestworth); highestworth = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.plim); plimg = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.line4); l4img = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.line5); l5img = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);
				
				
				tmpDb = res.getDrawable(R.drawable.highlight); highlightimg = ((BitmapDrawable) tmpDb).getBitmap();
				highlightdrawable = new BitmapDrawable(highlightimg);
				
				tmpDb = res.getDrawable(R.drawable.held); heldimg = ((BitmapDrawable) tmpDb).getBitmap();ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.xp_bar); xp_bar = ((BitmapDrawable) tmpDb).getBitmap();ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.xp_bg); xp_bg = ((BitmapDrawable) tmpDb).getBitmap();ga.drawablesToKeep.add(tmpDb);
			}
		}
		
		public void roll(int machine)
		{
			// XP and the spin count advance, and the hold and nudge buttons hide, even when the
			// wheel blocks the spin below.
			ga.incrMyXPProg(1);
			int heldreel=-1;
			int firstnum=0,num;
			
			// If more than one reel is held, the highest index wins.
			for (int i = 0; i < 3; i++)  
	  		{
				if (reelstatus[machine][i]==1)
					heldreel=i;
		  	}
			
			for (int i = 0; i < 3; i++)
			{
				ga.holds[i].setVisibility(View.GONE);
				ga.nudges[i].setVisibility(View.GONE);
			}
			
			MWActivity.spinCount++;
			
			if (ga.wheelState != 0)
				return;
		
			if (rollAvailable[machine]==0)
			{
				ga.payOutLabels[machine].setText(0L);
								
				// A bet is only charged on a fresh spin; a held spin only moves the held reel.
				if (heldreel==-1) // hasnt been held
				{
					int currWorth = ga.getBet(machine);
					
					if (!ga.tournamentMode && ga.chipsWorthLabel.getRealValue()<currWorth)
					{
						// throw chips dialog
						ga.showChipsDialog();
						return;
					}
					
					ga.hidePushButs(machine);
									
					if (ga.tournamentMode)
					{
						ga.competeWorthLabel.setText(ga.competeWorthLabel.getRealValue()-currWorth);
						ga.updateMyScore();
						
					}
					else
						ga.chipsWorthLabel.setText(ga.chipsWorthLabel.getRealValue()-currWorth);
					
					todayScore-=currWorth;
					ga.setTodaysScore();
					
					if (ga.rollPlayer==null) ga.rollPlayer = ga.createPlayer(R.raw.spin_real_final);
					ga.playPlayer(ga.rollPlayer);
				}
				
				// on the third spin a low-balance player gets a fixed outcome, once per device
				if (MWActivity.spinCount==3)
				{
					boolean sentFlashKey = false;
					try
					{
						sentFlashKey = MWDeviceGlobals.config.getBoolean("#s_fwinkey_s#");
					}
					catch (Exception e)
					{
					
					}
					
					// This applies only when the stored flag is absent or false, chips plus cash
					// are under 20, and play is not a tournament. A failed config read counts as
					// not sent.
					if (!sentFlashKey && (ga.chipsWorthLabel.getRealValue()+ga.cashWorthLabel.getRealValue()<20L) && !ga.tournamentMode)
					{
						if (heldreel>=0)
						{
							RollObject tmp = machineReelObjs.elementAt(machine).elementAt(heldreel);
							int num2=9;
							// The held reel steps back one item, wrapping from 0 to 9.
							if (tmp.num-1 >=0) num2 = tmp.num-1;
							animateReelTo(machine,heldreel,num2,400);
						}
						else
						{
							if (reelstatus[machine][0]!=2)
								animateReelTo(machine,0,9,2300);
													
							if (reelstatus[machine][1]!=2)
								animateReelTo(machine,1,6,2800);
													
							if (reelstatus[machine][2]!=2)
								animateReelTo(machine,2,4,3000);
						}
													
						try
						{
							// The flag is stored after the reels are set, so this path runs at
							// most once while the config keeps it.
							MWDeviceGlobals.config.put("#s_fwinkey_s#", true);
						}
						catch (JSONException e)
						{
													
						}
						return;
					}
				}
								
				if (heldreel>=0)
				{
					RollObject tmp = machineReelObjs.elementAt(machine).elementAt(heldreel);
					int num2=9;
					if (tmp.num-1 >=0) num2 = tmp.num-1;
					animateReelTo(machine,heldreel,num2,400);
				}
				else
				{
					for (int i = 0; i < SRGlobalData.numReels; i++)  
	    			{
						if (i==0)
						{
							num = ga.generate_rand_item(item_prob);
							firstnum = num;
						}
						else
						{
							// Later reels draw from run_time_item_prob after adjust_prob_for is
							// given the first reel's item. For three reels the factor is 1.1 on
							// reel 1 and 2.2 on reel 2, or 0.3 on the last reel when the first
							// item is 2.
							if (i==SRGlobalData.numReels-1 && firstnum==2)
								ga.adjust_prob_for(firstnum,0.3f);
							else
								ga.adjust_prob_for(firstnum,1.1f * i);
							
							num = ga.generate_rand_item(run_time_item_prob);
						}
						
						// An item is drawn even for a reel with status 2, so the draw order stays
						// the same. The stop delays are 2300, 2800 and 3300 ms.
						if (reelstatus[machine][i]!=2)
	    					animateReelTo(machine,i,num,2300+i*500);
	    			}
				}
			}
		}
		
		public void rollingFin(RollObject obj)
		{
			if (obj==Xsnapper)
			{
				// A finished snap fixes the offset at the base plus the snapper's final offset and
				// shows the labels again.
				SRGameActivity.customX=SRGameActivity.prevCustomX+Xsnapper.getCurrentOffset();
				ga.unHideLabels();
			}
			else if (obj==Ysnapper)
			{
				SRGameActivity.customY=SRGameActivity.prevCustomY+Ysnapper.getCurrentOffset();
				ga.unHideLabels();
			}
			
			myinvalidate(true);
		}
		
		public String rule_of_three(int xnum, int ynum, int znum, int machine)
		{
			// This is integer division, and the quotient is a 1-based paytable column. It must be
			// at least 1, and XP and payline must not be 0. For example, bet 30, XP 2 and payline
			// 5 give 3, which is column index 2.
			int currWorth = ga.getBet(machine) / ga.getMyXP()/ga.getPayline(machine);
	  		// The result is "item<<>>code", where code 2, 3 or 1 says whether x, y or z gave the
	  		// best value. It stays "-1<<>>0" when all three are negative.
	  		String res ="-1<<>>0";
	  		int test = 0;
			// first see if it's worth something for 3 of the kind in the first place
			
			
			if (xnum>=0)
			{
	  			test = (xnum==9)?
	  					paytable[5][currWorth-1]:paytable[xnum][currWorth-1];// item 9 uses paytable row 5
	  			res= xnum+"<<>>"+2;
			}
			
			if (ynum>=0)
			{
	  			int ytest = (ynum==9)?
	  				paytable[5][currWorth-1]:paytable[ynum][currWorth-1];
	  			// The comparison is strict, so on equal values x beats y and y beats z. When x is
	  			// negative, y or z only wins if its value is above 0.
	  			if (ytest>test)
				{
					test=ytest;
					res=ynum+"<<>>"+3;
				}
			}
			
			if (znum>=0)
			{
	  			int ztest = (znum==9)?
	  					paytable[5][currWorth-1]:paytable[znum][currWorth-1];
				if (ztest>test)
				{
					test=ztest;
					res=znum+"<<>>"+1;
				}
			}
			return res;
		}
		
		public void snapToGrid()
		{
			// Start from the bottom-centred position, then find the grid cell under the screen
			// centre. A last row that runs past VIEW_HGT is clipped to it.
			SRGameActivity.customY=MWDeviceGlobals.getHeight()-VIEW_HGT;
			SRGameActivity.customX=(MWDeviceGlobals.getWidth()-VIEW_WID)/2;
			
			wid = MWDeviceGlobals.getWidth();
			hgt = MWDeviceGlobals.getHeight();
			Rect currR = new Rect();
			boolean break_fl=false;
			
			if (!Xsnapper.isRolling() && !Ysnapper.isRolling())
			{
				for (int i = 0; i < SRGameActivity.Xdiv; i++) 
				{
					for (int j = 0; j < SRGameActivity.Ydiv; j++) 
					{
						currR.set(getGridLeft(i)+SRGameActivity.customX,
								hgt* j + SRGameActivity.customY,
								getGridRight(i)+SRGameActivity.customX, 
								(hgt * (j+1)<=VIEW_HGT)?hgt * (j+1)+SRGameActivity.customY : VIEW_HGT+SRGameActivity.customY);
						
						MWUIUtils.printRect(currR);
						
						if (currR.contains(MWDeviceGlobals.getWidth()/2,MWDeviceGlobals.getHeight()/2))
						{
							Xsnapper.setY1(getGridRight(i)+SRGameActivity.customX);
							Xsnapper.setY2(wid);
							Ysnapper.setY1((hgt * (j+1)<=VIEW_HGT)?hgt * (j+1)+SRGameActivity.customY : VIEW_HGT+SRGameActivity.customY);
							Ysnapper.setY2(hgt);
							
							currGridX = i;
							currGridY = j;
							
							load_figurines();
							break_fl=true;
							System.out.println("MATCH : ( "+i+", "+j+" )");
							break;
						}
					}
					if (break_fl)
						break;	
				}
				// The snappers start even when no cell matched, using their previous targets.
				Xsnapper.start(); Ysnapper.start();
				prevCustomX = SRGameActivity.customX;
				prevCustomY = SRGameActivity.customY;
			}
			
			myinvalidate();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if (ga==null) return true;
			
			try
			{
				// wheel of wealth ready to spin
				if (ga.wheelState==1)
				{
					// wheel of wealth panel
					Rect r = new Rect(SCALE_SIZE(360),
							SCALE_SIZE(122),
							SCALE_SIZE(360)+SCALE_SIZE(90),
							SCALE_SIZE(122)+SCALE_SIZE(77));
					
					if (r.contains((int)event.getX(),(int)event.getY()))
					{
						ga.wheelState = 2;
						
						// 4 full rotations plus a random angle
						int offset = 360 * 4 + (int)(Math.random()*360);
						
						// snap the final angle to a wheel segment
						int arclen = 360 / wheelmap.length;
						int minAngle = (offset + ga.currAngle);
						// Trim the spin so the final angle currAngle+offset lands on a multiple of
						// arclen. With 20 segments arclen is 18. currAngle 36 and a random 100
						// give offset 1540 and a total of 1576; 1576%360=136 and 136%18=10, so
						// offset becomes 1530 and the wheel stops at 1566, which is 87 segments.
						// This assumes currAngle is not negative.
						offset -= minAngle % 360 % arclen;
												
						wof.setY2(offset);
						wof.start();
						
						return true;
					}
					else
						return false;
				}
				else
				{
					if (Xsnapper.isRolling() || Ysnapper.isRolling())
						return false;
					
					if (ga.wheelState!=0)
						return false;
					
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{	
						dragging = true;
						startX = event.getX();
	   					startY = event.getY();
	   					prevCustomX = SRGameActivity.customX;
	   					prevCustomY = SRGameActivity.customY;
	   					return true;
					}
					
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						 if (!dragging)
						 {
							dragging=true;
							startX = event.getX();
		   					startY = event.getY();
		   					prevCustomX = SRGameActivity.customX;
		   					prevCustomY = SRGameActivity.customY;
		   					return true;
						 }
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// An UP after the drag was already used just consumes the event.
						if (!dragging)
							return true;
						dragging = false;	
					}

					float tmpX = event.getX();
					float tmpY = event.getY();
					
					int xDirection = 0, yDirection = 0;
					// A drag picks a direction only after moving more than SCALE_SIZE(24). The
					// sign is inverted, so dragging down gives yDirection -1.
					if (Math.abs(tmpY-startY) > SCALE_SIZE(24))
					{
						yDirection = - (int)(tmpY-startY) / Math.abs((int)(tmpY-startY));
						ga.hideLabels();
					}
					if (Math.abs(tmpX-startX) > SCALE_SIZE(24))
					{
						xDirection = - (int)(tmpX-startX) / Math.abs((int)(tmpX-startX));
						ga.hideLabels();
					}
					
					SRGameActivity.customX=prevCustomX+(int)(tmpX-startX);
					SRGameActivity.customY=prevCustomY+(int)(tmpY-startY);
					
					if (dragging && yDirection==0 && xDirection==0) // don't move while the drag is still too short to pick a direction
					{}
					else
					{
						moveDashBoard(xDirection,yDirection);
						// Each drag makes one move. Clearing dragging makes the next MOVE event
						// start a fresh drag from its own position.
						dragging = false;
					}
					
					myinvalidate(true);
					
					if (ga.bgView!=null)
						ga.bgView.invalidate();
			     						
			        return true;	
				}
			}
			catch (Exception ex)
			{
				
			}
			
			return true;
		}
		
		class CreditHandler extends Handler
		{
			public int machine;
			boolean animate = false;
			
			@Override
            public void handleMessage(Message msg)
            {
				try
				{
					// setAnimate only ever turns animate on, so it ends true if any label is still
					// stepping. The handler reposts itself every 150 ms until all labels are done.
					animate=false;
					// Machine indices of 3 or more have no payout label, so only the balance
					// labels step.
					if (machine<3)
					{
						setAnimate(ga.payOutLabels[machine].animateStep()); 
						if (!animate)
						{		
							blindlySetMachineAvailable(machine);
								
							ga.findViewById(R.id.jackpotid).setVisibility(View.INVISIBLE);
							ga.findViewById(R.id.luckysevenid).setVisibility(View.INVISIBLE);
						}
					}
					
					if (!ga.tournamentMode)
					{
						setAnimate(ga.cashWorthLabel.animateStep());
						setAnimate(ga.chipsWorthLabel.animateStep());	
					}
					
					setAnimate((ga.tournamentMode)?ga.competeWorthLabel.animateStep():ga.highestEverWorthLabel.animateStep());
					
					if (animate)
					{        	
		            	Message message = new Message();
		                sendMessageDelayed(message, 150);
		            }
					else
					{
						if (ga.tournamentMode)
							ga.updateMyScore();
						
						// Only a wheel credit (state 3) uses up a wheel spin. The state goes back
						// to 1 while spins remain, otherwise to reel play.
						if (ga.wheelState!=3)
							return;
						
						ga.numSpinsLeft--;
						
						if (ga.numSpinsLeft>0)
						{
							showToastShort(ga, ga.numSpinsLeft+" more spin(s) on the WHEEL of WEALTH left.");
							
							ga.wheelState = 1;
						}
						else
						{
							ga.wheelState = 0;
						
							ga.unHideLabels();
						}
					}
					
					invalidate();
				}
				catch (Exception ex)
				{}
				
            }
			
			public void setAnimate(boolean flag)
			{
				if (!animate)
					animate=flag;
			}
		}
	}
		
	public static class BgView extends View
	{
		SRGameActivity ga=null;
		RectF dst=null;
		Paint mPaint=null;
	
		public BgView(Context context, SRGameActivity ga)
		{
			super(context);
			this.ga = ga;
			
			dst = new RectF();
		 	mPaint = new Paint();
		 	mPaint.setFilterBitmap(true);
		}
		
		@Override
		public void onDraw(Canvas canvas)
		{
			try
			{
				// While a snapper rolls, the background follows its offset so it stays aligned
				// with the game view.
				if (ga.gView.Xsnapper.isRolling())
				{
					int currentOffset = ga.gView.Xsnapper.getCurrentOffset();
					SRGameActivity.customX=SRGameActivity.prevCustomX+currentOffset;
				}
				
				if (ga.gView.Ysnapper.isRolling())
				{
					int currentOffset = ga.gView.Ysnapper.getCurrentOffset();
					SRGameActivity.customY=SRGameActivity.prevCustomY+currentOffset;
				}
				
				canvas.translate(SRGameActivity.customX, SRGameActivity.customY);
				
				dst.set(0, 0, VIEW_WID, VIEW_HGT);
				
				// A missing skin requests another draw, and the catch below does the same if
				// drawing throws.
				if (ga.gView.skin==null)
					invalidate();
				
				canvas.drawBitmap(ga.gView.skin,null,dst, mPaint);
			}
			catch (Throwable tr)
			{
				invalidate();
			}
		}
	}

	public static class AlphaAnim
	{
		long tS=0;
		long dur, startoffset=0;
		boolean forward=true;
		float start,end;
		int maxcycles; 
		
		public AlphaAnim(float start, float end,long dur,int maxcycles, GameView v)
		{
			// clamp to [0, 1]
			if (start>1) start=1;
			if (start<0) start=0;
			
			this.start = start;
						
			if (end>1) end=1;
			if (end<0) end=0;
			
			this.end = end;
			
			// dur is kept at least 1 because finished() and getNextValue() divide by it. A
			// negative cycle count becomes 0, which makes the animation finished at once.
			if (dur<=0) dur=1;
			this.dur = dur;
			
			if (maxcycles<0) maxcycles=0;
			this.maxcycles = maxcycles;
		}
		
		public boolean finished()
		{
			long currT = System.currentTimeMillis();
			// Before start() is first called tS is 0, so the count is huge and the animation reads
			// as finished. A tS in the future from startoffset gives a negative count, which reads
			// as running.
			long numCycles = (currT - tS)/dur;
			
			return numCycles>=maxcycles;
		}
		
		public float getNextValue()
		{
			if (finished())
			{
				return end;
			}
			
			long currentTime = System.currentTimeMillis();
			// start is returned while a startoffset delay is still pending.
			if (currentTime < tS)
            {
                return start;
            }
			
			// direction alternates every cycle
			forward = (((currentTime - tS)/dur) % 2)==0;
			
			currentTime = (currentTime - tS)%dur;
			
			if (forward)
			{
				// In the forward half the value runs from end at the start of a cycle to start at
				// its close, and the backward half runs the other way. With start 0, end 1 and dur
				// 240, 60 ms into a forward cycle gives 0.75.
				return start/dur * currentTime + (dur-currentTime) *(end/dur);
			}
			return end/dur * currentTime + (dur-currentTime) *(start/dur);
		}
		
		public void start()
		{
	    	// A running animation is not restarted; start() only takes effect once the previous
	    	// run has finished.
	    	if (!finished())
	    		return;
	    	
	    	tS = System.currentTimeMillis() + startoffset;
	    }
		
	}
}
