/*
 * Runs the screen where a player shares or invites friends with a personal coupon code and redeems
 * a friend's code for chips. onCreate reads the entry point (INVITE or SHARE), inflates the
 * matching button set and fills the texts through updateUI. Button taps in onClick record an
 * analytics event and then hand off to the Facebook SDK, Google Play services invites, a Twitter
 * helper or a WhatsApp send intent. Redeeming goes from the dialog with id 1024 to a server check
 * in fireUniqueCheck, whose HTTP callbacks award chips and update the counters kept in
 * MWDeviceGlobals.config. Results from external dialogs come back through onActivityResult, which
 * routes them by request code.
 */
package com.mw.slotsroyale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.ProfileTracker;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusOneButton;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.commonutils.NotifyClient;
import com.mw.slots.user.FacebookManager;
import com.mw.slots.utils.NetworkUtils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;

public class ShareActivity extends AbstractMasterActivity implements OnClickListener,MWHttpCallback,
AppUtilsCallBack {

	/**
	 * Labels passed to trackEvent as the action or result part of an analytics event.
	 */
	public static final String __PLUSONE       		= "PlusOne";
	public static final String __SHARECLOSE     	= "Close";
	public static final String __REDEEMBUTTON   	= "RedeemButton";
	public static final String __REDEEMBUTTONPOPUP  = "RedeemButtonPopup";
	public static final String __JACKPOTACHIEVED    = "JackpotAchieved";
	public static final String __SHARESUCCESS      	= "Success";
	public static final String __SHAREFAIL      	= "Fail";

	/**
	 * Per-network action labels; onClick picks the INVITE or SHARE variant from entryPoint.
	 */
	public static final String __INVITEFB		= "FBInvite";
	public static final String __SHAREFB   		= "FBShare";
	public static final String __INVITETWITTER  = "TwitterInvite"; 
	public static final String __SHARETWITTER   = "TwitterShare";
	public static final String __INVITEGPLUS    = "G+Invite";
	public static final String __SHAREGPLUS   	= "G+Share";	
	public static final String __INVITEWHATSAPP    = "WhatsappInvite";
	public static final String __SHAREWHATSAPP   	= "WhatsappShare";

	public static final String __NAME     = "ShareActivity";
	public static final String __SHARE    = "Share";
	public static final String __SHARELAUNCH   	= "Launch";

	protected FacebookManager facebookManager;
	AccessTokenTracker accessTokenTracker;
	ProfileTracker profileTracker;

	Button 		okButton;
	Button 		redeemButton;
	ImageButton 	whatsappButton;
	ImageButton 	fbButton;
	ImageButton 	gPlusButton;
	ImageButton 	twitterButton;
	PlusOneButton 	mPlusOneButton;


	/**
	 * Keys in MWDeviceGlobals.config: the two coupon states are set to 1 once used, and the last
	 * key counts friend coupons the server accepted.
	 */
	public static final String INVITE_COUPON_STATE 			= "invite_coupon";
	public static final String PROMOTION_COUPON_STATE        = "promotion_coupon";
	public static final String DOWNLOAD_STATE         		= "download";	
	public static final String NUM_INVITE_ACCEPT_COUPONS    = "#ss_num_invite_accept_coupons_ss#";

	/**
	 * Returns 0 when the key is unset or the read throws, so a fresh install counts as "no invite
	 * coupon redeemed yet". fireUniqueCheck sends first=1 in that case.
	 */
	public static long getInviteCouponState()
	{
		long coup = 0;
		try{
			coup = MWDeviceGlobals.config.getLong(INVITE_COUPON_STATE);
		}catch(Throwable ee){};
		return coup;
	}

	/**
	 * Same defaulting as getInviteCouponState; once this is nonzero the local SLOTS1 promotion
	 * code is refused.
	 */
	public static long getPromotionCouponState()
	{
		long coup = 0;
		try{
			coup = MWDeviceGlobals.config.getLong(PROMOTION_COUPON_STATE);
		}catch(Throwable ee){};
		return coup;
	}

	private static final String TAG = __NAME;
	/**
	 * Request codes that onActivityResult uses to tell the Google invite, Google+ share and +1
	 * results apart; any other code is passed to the Facebook callbackManager.
	 */
	private static final int REQUEST_INVITE = 0;
	private static final int REQUEST_SHARE_GOOGLE_PLUS = 1;	
	private static final int PLUS_ONE_REQUEST_CODE = 12;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Chosen in onCreate from the launching intent. It decides which button layout is inflated,
	 * which texts updateUI shows and which action each network button takes.
	 */
	int entryPoint = INVITE; // SHARE or INVITE (the default)
	/**
	 * Message shown in red at the top of the redeem dialog; callers set it before showUNDialog so
	 * the rebuilt dialog shows the latest reason.
	 */
	private String errorText = "";

	AppUtils appUtils;

	/**
	 * Connection of the redemption check that is in flight. Both callbacks compare against it by
	 * identity and then null it, so a late or unrelated callback is ignored.
	 */
	MWHttpConnection uniq = null;

	public String getShareMsg()
	{
		// Appends a fixed redirect link to the coupon text; Twitter and WhatsApp send this whole
		// string.
		return getShareMsgText()+"http://configservice.example/rdr?appid=MW_SLOT_GPLUS";
	}

	public String getShareMsgText()
	{
		return "Slots Royale - Slot Machines are terrific. Use my coupon - "+getCouponCode()+" to get "+SRGameActivity.insertCommas(CHIPS_PER_COUPON_AVAIL)+" chips. ";	
	}

	/**
	 * Derives the code from the first seven characters of the device UUID, upper-cased, so a UUID
	 * starting "a1b2c3d4" gives "A1B2C3D". A null or shorter UUID falls back to the fixed
	 * "RCOUPON".
	 */
	public String getCouponCode()
	{
		if(MWDeviceGlobals.UUID==null || (MWDeviceGlobals.UUID.length()<7))
			return "RCOUPON";
		else
			return MWDeviceGlobals.UUID.substring(0,7).toUpperCase();
	}

	/**
	 * Mirrors getCouponCode's test: -1 marks the fallback code and 0 a UUID-based one. The value
	 * is attached to success analytics events.
	 */
	public int getCouponCodeType()
	{
		if(MWDeviceGlobals.UUID==null || (MWDeviceGlobals.UUID.length()<7))
			return -1;
		else
			return 0;
	}

	/**
	 * Created only by onCreateDialog(2), so it stays null until the first showDialog(2); each
	 * cancel call is wrapped in a try for that reason.
	 */
	ProgressDialog pdialog = null;

	public void fireUniqueCheck(CharSequence cs)
	{
		// Shows the progress dialog first so pdialog exists before any failure path tries to
		// cancel it.
		showDialog(2);
		try{
			String fr = URLEncoder.encode(cs.toString(),"UTF-8");
			// The query carries this device's seven-character UUID prefix (not upper-cased) and
			// the URL-encoded friend code. A null or short UUID makes substring throw, which lands
			// in the catch below and shows the connection error.
			String http = "http://coupons.example/srscore?type=coup&my="+MWDeviceGlobals.UUID.substring(0,7)+"&fr="+fr+
					((getInviteCouponState()==0)?"&first=1":"&first=0");
			uniq = new MWHttpConnection(http,this);
			uniq.fetch();
		}catch(Throwable ee)
		{			
			try{pdialog.cancel();}catch(Throwable ee2){};
			this.errorText = "Internet Connection required to redeem Coupon code!";
			showUNDialog();
		}
	}


	public void connectionFailed(MWHttpConnection connection, int errorCode, String message)
	{
		// Only the redemption request is handled; failures of other connections are ignored.
		if(connection==uniq)
		{
			uniq = null;
			try{pdialog.cancel();}catch(Throwable ee){};
			((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHAREFAIL);
			this.errorText = "Please Check your Internet Connection. Server unreachable";
			showUNDialog();
			return ;
		}
	}

	public void connectionSuccessful(MWHttpConnection connection, byte[] data, int length) {
	}

	public void connectionSuccessful(MWHttpConnection connection, String response)
	{
		if(connection==uniq)
		{
			uniq = null;
			try
			{
				// "0" means the coupon was accepted by the server
				if("0".equals(response))
				{
					try{pdialog.cancel();}catch(Throwable ee){};
					// Marks that an invite coupon has been redeemed, so later checks send first=0.
					MWDeviceGlobals.config.put(INVITE_COUPON_STATE, 1);
					updateUI();
					long bonus = CHIPS_PER_COUPON_AVAIL;
					// The count is read before incrementCouponAccept below, hence the +1. When
					// this redemption reaches MAX_COUPONS_TO_WIN_JACKPOT, the per-coupon chips are
					// multiplied by 41 and the toast says JACKPOT.
					if(this.numInviteCoupons()+1==MAX_COUPONS_TO_WIN_JACKPOT)
					{
						bonus*=41;
						showToastLong("JACKPOT! Awarding "+SRGameActivity.insertCommas(bonus)+" Chips.");
					}
					else
					{
						showToastShort("Coupon Code Valid. Awarding "+SRGameActivity.insertCommas(bonus)+" Chips.");
					}
					this.giveBonus(bonus,false);
					incrementCouponAccept();
					((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHARESUCCESS);
					// The screen closes on success; updateUI above still refreshes the counters in
					// case the finish is delayed.
					finish();
				}
				else
				{
					try{pdialog.cancel();}catch(Throwable ee){};
					this.errorText = "Invalid Coupon! Try Coupons of friends who you invited or the one who invited you. Promotional Coupons can also be used!";
					showUNDialog();
					((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHAREFAIL);
				}
			}catch(JSONException ee)
			{
				ee.printStackTrace();
				// Dialog id 1 is not built by this class's onCreateDialog, so it falls through to
				// the superclass.
				if(this.getWindow() != null)
				{
					try{
						showDialog(1);
					}catch(Exception ee2){};
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 2 is the indeterminate "checking" spinner used while fireUniqueCheck waits for the
		// server.
		if(id==2)
		{
			pdialog = new ProgressDialog(this);
			pdialog.setMessage("Checking Coupon validity...");
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(true);
			pdialog.setOnCancelListener(new OnCancelListener(){
				public void onCancel(DialogInterface dialog) {

				}
			});
			pdialog.setOnDismissListener(new OnDismissListener(){
				public void onDismiss(DialogInterface dialog) {

				}
			});
			return pdialog;
		}
		// Id 1024 is the redeem dialog. showUNDialog removes the cached copy first, so this runs
		// again each time and picks up the current errorText.
		if(id==1024)
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			View textEntryView = inflater.inflate(R.layout.redeem_dialog, null);
			final EditText et1 = ((EditText) textEntryView.findViewById(R.id.username_edit));
			et1.setText("");

			TextView infoView = (TextView)textEntryView.findViewById(R.id.ldbd_info_view);
			infoView.setText(""+this.errorText);
			infoView.setTextColor(0xFFFA3B51);

			AlertDialog.Builder alertbox = null;
			if (Build.VERSION.SDK_INT >= 14) 
				alertbox = new AlertDialog.Builder(this);
			else
				alertbox = new AlertDialog.Builder(this);
			alertbox.setIcon(0);
			alertbox.setTitle("Enter below Friend's Coupon code who you invited");
			alertbox.setView(textEntryView);
			alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{						
					// The length is tested on the raw text, but the promotion match uses the
					// trimmed text; only the exact code SLOTS1 skips the server.
					if(et1.getText().toString().length()>0)
					{
						try{
							if("SLOTS1".equals(et1.getText().toString().trim()))
							{
								// The promotion code pays out once per device. The state is
								// written before the bonus, and a second use only shows an error.
								if(getPromotionCouponState()==0)
								{
									MWDeviceGlobals.config.put(PROMOTION_COUPON_STATE,1);
									showToastShort("Coupon Code Valid. Awarding "+SRGameActivity.insertCommas(CHIPS_PER_COUPON_AVAIL)+" Chips.");
									giveBonus(CHIPS_PER_COUPON_AVAIL, false);
									((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, "PROMOTION_SLOTS1");
								}
								else
								{
									errorText = "Coupon Already Used!";
									showUNDialog();								
									((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, "PROMOTION_SLOTS1_RESUSE");
								}
								return;
							}
						}catch(Throwable th){};
						// Any other non-empty code, or a promotion attempt that threw before its
						// return, is sent to the server check.
						fireUniqueCheck(et1.getText());
					}
					else
					{
						errorText = "Coupon Empty!";
						showUNDialog();
					}
				}
			});
			alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which)
				{
					((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHARECLOSE);
					if(dialog!=null)
						try{dialog.dismiss();}catch(Throwable ee){};
				}
			});
			AlertDialog alert = alertbox.create();
			alert.setCancelable(true);
			alert.setOnCancelListener(new OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					((GameApplication)getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTONPOPUP, __SHARECLOSE);
				}
			});
			return  alert;
		}
		// Id 2048 is a static help dialog that explains the coupon scheme.
		if(id==2048)
		{
			AlertDialog.Builder alertbox = null;
			if (Build.VERSION.SDK_INT >= 14) 
				alertbox = new AlertDialog.Builder(this);
			else
				alertbox = new AlertDialog.Builder(this);
			alertbox.setIcon(0);
			alertbox.setTitle("Coupon Scheme Details & Procedure");
			alertbox.setMessage("1. Invite your friend with your Coupon code\n2. Ask him to install the game and redeem your code \n3. After he gets chips, Ask his Coupon code and redeem it on your phone\n4. Then only you will receive chips & Coupon will be valid\n5. Repeat above for 5 friends to receive JACKPOT");
			alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					try{dialog.dismiss();}catch(Throwable e){};
				}
			});
			AlertDialog alert = alertbox.create();
			alert.setCancelable(true);
			return  alert;
		}

		return super.onCreateDialog(id);
	}

	public void showUNDialog()
	{
		// Discards the cached dialog so onCreateDialog(1024) rebuilds it with the current
		// errorText instead of reshowing stale text.
		this.removeDialog(1024);
		// Showing a dialog needs a window; exceptions such as a finishing activity are swallowed.
		if(this.getWindow() != null)
		{
			try{
				showDialog(1024);
			}catch(Exception ee){};
		}
	}

	public void showcoupondetails()
	{
		showDialog(2048);
	}

	public void showToastLong(String s)
	{
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	public void showToastShort(String s)
	{
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Number of friend coupons accepted so far; returns 0 if the key is missing or unreadable.
	 */
	public int numInviteCoupons()
	{
		int ct = 0;
		try{
			ct = MWDeviceGlobals.config.getInt(NUM_INVITE_ACCEPT_COUPONS);
		}catch(Exception ee){};
		return ct;
	}

	/**
	 * True while the accepted count is below MAX_COUPONS_TO_WIN_JACKPOT; updateUI uses it to
	 * switch between the progress view and the "50K+ CHIPS!" title.
	 */
	public boolean jackpotAvailable()
	{
		int numCoup = numInviteCoupons();
		return (numCoup < MAX_COUPONS_TO_WIN_JACKPOT);
	}

	/**
	 * Read-modify-write of the counter; a failed write is ignored, so the count stays unchanged.
	 */
	public void incrementCouponAccept()
	{
		try{
			MWDeviceGlobals.config.put(NUM_INVITE_ACCEPT_COUPONS,numInviteCoupons()+1);
		}catch(Exception ee){};
	}

	/**
	 * The whole body is wrapped in one try, so a missing view or a failing lookup silently skips
	 * every later update.
	 */
	public void updateUI()
	{
		try{
			TextView textView = (TextView)findViewById(R.id.couponText);
			textView.setText(getCouponCode());

			textView = (TextView)findViewById(R.id.earnChipsText);
			textView.setText("2. Ask for your friend's coupon code & Redeem below to get "+SRGameActivity.insertCommas(CHIPS_PER_COUPON_AVAIL)+" chips");

			if(jackpotAvailable())
			{
				textView = (TextView)findViewById(R.id.couponAvailCount);
				textView.setText(""+numInviteCoupons()+"/5 ");

				textView = (TextView)findViewById(R.id.jackpotWinConditionText);
				textView.setText("JACKPOT : Ask for and Redeem coupons of 5 friends (who used your code) to get "+SRGameActivity.insertCommas(JACKPOT_CHIP_AMOUNT)+" chips");
			}
			else
			{
				try{
				textView = (TextView)findViewById(R.id.jackpotTitle);
				textView.setText("50K+ CHIPS!");
				findViewById(R.id.jackpotStatusTextParent).setVisibility(View.GONE);
				} catch(Throwable ee){};
			}

			// Share text precedence: the SHARE entry point always gets the invite wording.
			// Otherwise an open jackpot gets the jackpot wording, and a reached jackpot gets the
			// plain wording.
			if(entryPoint==SHARE)
			{
				TextView shareText = (TextView)findViewById(R.id.shareCouponText);
				shareText.setText("1. Share your coupon code - "+getCouponCode()+" & Invite friends to play!");
			}
			else if(this.jackpotAvailable() && (entryPoint!=SHARE))
			{
				TextView shareText = (TextView)findViewById(R.id.shareCouponText);
				shareText.setText("1. Share your coupon code - "+getCouponCode()+" & Win JACKPOT chance!");
			}
			else if(!this.jackpotAvailable())
			{
				TextView shareText = (TextView)findViewById(R.id.shareCouponText);
				shareText.setText("1. Share your coupon code - "+getCouponCode()+" & Invite friends");
			}

			//if whatsapp is not installed
			if(!installed("com.whatsapp"))
			{
				whatsappButton.setVisibility(View.GONE);
				findViewById(R.id.whatsappButtonParent).setVisibility(View.GONE);
			}

		} catch(Throwable ee){};
	}

	/**
	 * Linear scan of the installed application list for an exact package-name match; any exception
	 * yields false.
	 */
	public boolean installed(String pkgname)
	{
		try{
			List<ApplicationInfo> packages;
			PackageManager pm;

			pm = getPackageManager();
			packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

			for (ApplicationInfo packageInfo : packages) {
				if(pkgname.equals(packageInfo.packageName))
					return true;
			}
		}catch(Throwable ee){};
		return false;
	}

	@Override
	public void onClick(View view) {
		// Each network case logs an event labelled by entryPoint before acting, so invite and
		// share use the same buttons.
		switch(view.getId())
		{
		case R.id.okButton: 
			try {
				finish();
			}
			catch (Throwable ee){};
			break;
		case R.id.redeemCouponButton: 
			((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __REDEEMBUTTON, __SHARELAUNCH);
			this.errorText = "";
			showUNDialog();	
			break;
		case R.id.whatsappButton: 
			// The WhatsApp send is the same for both entry points; only the analytics label
			// differs.
			if(entryPoint==INVITE){
				((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __INVITEWHATSAPP, __SHARELAUNCH);}
			else if(entryPoint==SHARE){
				((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __SHAREWHATSAPP, __SHARELAUNCH);}
			onClickWhatsApp();
			break;
		case R.id.facebookButton: 
			try {
				if(entryPoint==INVITE){
					((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARELAUNCH);
					inviteFbFriends();
				}
				else if(entryPoint==SHARE){
					((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARELAUNCH);
					shareOnFb();	}
			}
			catch (Throwable ee){};			
			break;				
		case R.id.googlePlusButton: 
			try {
				if(entryPoint==INVITE){
					((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __INVITEGPLUS, __SHARELAUNCH);
					inviteOnGooglePlus(false);
				}
				else if(entryPoint==SHARE){
					((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __SHAREGPLUS, __SHARELAUNCH);
					appUtils.shareOnGPlus(this,REQUEST_SHARE_GOOGLE_PLUS);}
			}
			catch (Throwable ee){};			
			break;	
		case R.id.twitterButton: 
			try {
				if(entryPoint==INVITE)
					((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __INVITETWITTER, __SHARELAUNCH); 
				else if(entryPoint==SHARE)
					((GameApplication)this.getApplication()).trackEvent(__NAME, __SHARE, __SHARETWITTER, __SHARELAUNCH); 
				postOnTwitter();
			}
			catch (Throwable ee){};
			break;	
		case R.id.giftbut:
			showcoupondetails();  	
			break;
		case R.id.detailsbut:
			showcoupondetails();  	
			break;
		}
	}

	/**
	 * Adds bonus to the stored chip worth. With sharebnus true it is a one-time share reward,
	 * guarded by a flag and refused (returning false) once given. If reading the chip worth
	 * throws, the put is skipped but the method still returns true.
	 */
	public boolean giveBonus(long bonus,boolean sharebnus)
	{
		if(sharebnus==true)
		{
			boolean bon = false;
			try {
				bon = MWDeviceGlobals.config.getBoolean("STAG_SHARE_SHAREBONUS_GIVEN_#");
			} catch (Throwable e) {
			}
			if(bon)
				return false;
		}
		try {
			long chipWorth = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
			MWDeviceGlobals.config.put("##s_chipworth_s##", chipWorth+bonus);
		} catch (Throwable e) {
		}
		if(sharebnus==true){
			showToastShort("Adding Share Bonus to your Chip Worth.");
			try {
				MWDeviceGlobals.config.put("STAG_SHARE_SHAREBONUS_GIVEN_#", true);
			} catch (Throwable e) {
			}
		}
		return true;
	}

	/**
	 * True only between onResume and onPause; the Facebook trackers ignore changes while this
	 * screen is not in front.
	 */
	private boolean is_share_onTop = false;

	@Override
	public void onResume() {  
		super.onResume();
		is_share_onTop = true;		
		try {
			// The +1 button is set up only when Play services is available, matching onCreate,
			// where mPlusOneButton is assigned only in that case.
			if (AppUtils.checkPlayServices(ShareActivity.this)) 
				mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=com.mw.slotsroyale", PLUS_ONE_REQUEST_CODE);			
		}
		catch (Throwable ee){}
	} 

	@Override
	public void onPause() {  
		is_share_onTop = false;
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.sharelayout);

		try
		{ 
			// Missing extras throw here, leaving the INVITE default in place.
			entryPoint=getIntent().getExtras().getInt(INTENT_FROM, INVITE); 	
		}
		catch(Throwable e){};

		if(entryPoint==INVITE) {
			LinearLayout buttonsParent = (LinearLayout)findViewById(R.id.buttons_parent);   			      
			buttonsParent.addView(LayoutInflater.from(this).inflate(R.layout.invite_buttons, buttonsParent, false));}
		else if(entryPoint==SHARE){
			LinearLayout buttonsParent = (LinearLayout)findViewById(R.id.buttons_parent);   			      
			buttonsParent.addView(LayoutInflater.from(this).inflate(R.layout.share_buttons, buttonsParent, false));}			

		// These lookups come after the inflation above so that views added by the inflated layout
		// can be found. A missing view stops the remaining listener registrations.
		try {
			okButton=(Button)findViewById(R.id.okButton);
			redeemButton=(Button)findViewById(R.id.redeemCouponButton);
			whatsappButton=(ImageButton)findViewById(R.id.whatsappButton);
			fbButton=(ImageButton)findViewById(R.id.facebookButton);
			gPlusButton=(ImageButton)findViewById(R.id.googlePlusButton);
			twitterButton=(ImageButton)findViewById(R.id.twitterButton);

			okButton.setOnClickListener(this);			
			redeemButton.setOnClickListener(this);	
			whatsappButton.setOnClickListener(this);
			fbButton.setOnClickListener(this);
			gPlusButton.setOnClickListener(this);
			twitterButton.setOnClickListener(this);
		} catch (Throwable ee) { }

		try {
			// appUtils must exist before onClick can use it for Google+ shares. mGoogleApiClient
			// stays null without Play services, which is why onStart and onStop check for null.
			appUtils=new AppUtils(ShareActivity.this);
			if (AppUtils.checkPlayServices(ShareActivity.this)) {
				mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
				mGoogleApiClient = new GoogleApiClient.Builder(ShareActivity.this).addApi(AppInvite.API).build();
			}
			updateUI();
		} catch (Throwable ee) { }
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Connect the Google API client.
		try {
			if (mGoogleApiClient != null) {
				mGoogleApiClient.connect();
			}
		} catch (Throwable ee) { }
	}

	@Override
	protected void onStop() {
		try {
			if (mGoogleApiClient != null) {
				mGoogleApiClient.disconnect();
			}
		} catch (Throwable ee) { }

		super.onStop();
	}

	@Override
	public void onProfileChanged() {
		// Resumes a Facebook share that was marked pending once a profile becomes available.
		if(pendingSharing==1)
			this.handleSharing();		
	}

	/**
	 * Created once by initFB and shared by the login, share and invite callbacks; onActivityResult
	 * forwards unmatched results to it.
	 */
	public CallbackManager callbackManager;

	/**
	 * Repeated calls are safe: the callback manager, login callback and trackers are created only
	 * once, while tracking restarts on every call.
	 */
	public void initFB()
	{
		FacebookManager.getInstance().setContext(this);
		facebookManager=FacebookManager.getInstance();
		FacebookSdk.sdkInitialize(ShareActivity.this.getApplicationContext());		

		if(callbackManager==null)
		{
			callbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().registerCallback(callbackManager, facebookManager.loginResult);
		}

		if(profileTracker==null)
		{
			profileTracker = new ProfileTracker() {
				@Override
				protected void onCurrentProfileChanged(Profile oldProfile,Profile newProfile) 
				{
					// Profile changes are acted on only while this screen is in front and a
					// profile exists.
					if(is_share_onTop==false)
						return ;
					if(newProfile == null)
						return ;
					onProfileChanged();
				}
			};
		}
		profileTracker.startTracking();

		if(accessTokenTracker==null)
		{
			accessTokenTracker = new AccessTokenTracker() {
				@Override
				protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,AccessToken currentAccessToken) 
				{
					if(is_share_onTop==false)
						return ;
				}
			};
		}
		accessTokenTracker.startTracking();
	}

	@Override
	public void handleSharing() {
		try
		{
			// The dialog is reused across calls, but a new callback is registered on each call.
			// Every outcome clears pendingSharing and stops both trackers.
			if(shareDialog==null)
			{
				shareDialog = new com.facebook.share.widget.ShareDialog(ShareActivity.this);
			}
			FacebookCallback shareCallback = 
					new FacebookCallback<Sharer.Result>() 
			{
				public void onCancel() 
				{
					pendingSharing = 0;
					try{if(accessTokenTracker!=null){accessTokenTracker.stopTracking();}}catch(Throwable e){};
					try{if(profileTracker!=null){profileTracker.stopTracking();}}catch(Throwable e){};
					((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARECLOSE); 
				}

				public void onError(FacebookException error) 
				{
					pendingSharing = 0;
					try{if(accessTokenTracker!=null){accessTokenTracker.stopTracking();}}catch(Throwable e){};
					try{if(profileTracker!=null){profileTracker.stopTracking();}}catch(Throwable e){};
					((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHAREFAIL); 
					showToastShort("Sharing Coupon code Failed!");		
				}

				public void onSuccess(Sharer.Result result) 
				{
					pendingSharing = 0;
					try{if(accessTokenTracker!=null){accessTokenTracker.stopTracking();}}catch(Throwable e){};
					try{if(profileTracker!=null){profileTracker.stopTracking();}}catch(Throwable e){};
					((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __SHAREFB, __SHARESUCCESS,getCouponCodeType()); 
					// A successful share closes the screen; cancel and error keep it open.
					finish();
				}
			};
			shareDialog.registerCallback(callbackManager, shareCallback);

			postOnFB(shareDialog);
		}
		catch(Throwable tt){}
	}

	/*Share dialog*/
	public void postOnFB(com.facebook.share.widget.ShareDialog shareDialog) {
		ShareLinkContent content=new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://fanpage.example/slots-royale")).build();
		// When the SDK reports that link sharing cannot be shown, nothing happens and no callback
		// fires.
		if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
			shareDialog.show(content);
		}
	}

	private com.facebook.share.widget.ShareDialog shareDialog;
	/**
	 * 1 means a Facebook share should run when the profile changes; every share or invite outcome
	 * resets it to 0.
	 */
	int pendingSharing = 0;

	@Override
	public void shareOnFacebook() {
		// Without a working connection, an alert is shown instead of the share dialog.
		if (!NetworkUtils.isInternetWorking(ShareActivity.this)) {
			AlertDialog dialog = NetworkUtils.buildNetworkAlertDialogWithOKButton(
					ShareActivity.this, getString(R.string.networkError), getString(R.string.checkInternetConnection));
			dialog.show();
		} else {
			handleSharing();
		}
	}

	public void postOnTwitter() {
		NotifyClient.sendTwit(ShareActivity.this, getShareMsg());
	}
	
	public void inviteFB()
	{
		try{
			// initFB runs first so callbackManager exists before the invite callback is registered
			// on it.
			initFB();
			// If the invite dialog cannot be shown, the tap does nothing.
			if (com.facebook.share.widget.AppInviteDialog.canShow()) {
				FacebookCallback inviteCallback=null;
				com.facebook.share.widget.AppInviteDialog inviteDialog= new com.facebook.share.widget.AppInviteDialog(ShareActivity.this);
				inviteCallback= new FacebookCallback<com.facebook.share.widget.AppInviteDialog.Result>() {
					@Override
					public void onCancel() {
						pendingSharing=0;
						try {
							if(accessTokenTracker!=null){
								accessTokenTracker.stopTracking();
							}
						} catch (Throwable ee) { }
						try {
							if(profileTracker!=null){
								profileTracker.stopTracking();
							}
						} catch (Throwable ee) { }
						((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARECLOSE);
					}

					@Override
					public void onError(FacebookException error) {
						pendingSharing=0;
						try {
							if(accessTokenTracker!=null){
								accessTokenTracker.stopTracking();
							}
						} catch (Throwable ee) { }
						try {
							if(profileTracker!=null){
								profileTracker.stopTracking();
							}
						} catch (Throwable ee) { }
						((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHAREFAIL);
						showToastShort("Sending Coupon code to Friends Failed!");	
					}

					@Override
					public void onSuccess(com.facebook.share.widget.AppInviteDialog.Result result) {

						pendingSharing=0;
						try{
							if(accessTokenTracker!=null){
								accessTokenTracker.stopTracking();
							}
						} catch (Throwable ee) { }
						try{
							if(profileTracker!=null){
								profileTracker.stopTracking();
							}
						} catch (Throwable ee) { }
						((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __INVITEFB, __SHARESUCCESS,getCouponCodeType());
						finish();
					}
				};
				inviteDialog.registerCallback(callbackManager, inviteCallback);
				AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl("http://web.example/game/slots-royale/")
				.setPreviewImageUrl("http://profile.example/im/and_slots_fb.png")
				.build();
				inviteDialog.show(content);
			}

		} catch (Throwable ee){};
	}

	public void inviteFbFriends() {
		inviteFB();
	}

	@Override
	protected void onDestroy() {
		// Stops the trackers that initFB started, in case no share or invite callback already did.
		try{if(accessTokenTracker!=null){accessTokenTracker.stopTracking();}}catch(Throwable e){};
		try{if(profileTracker!=null){profileTracker.stopTracking();}}catch(Throwable e){};
		super.onDestroy();		
	}

	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// For a successful Google invite, the event value is the number of invitation ids
			// sent, or -1 when the coupon is the RCOUPON fallback.
			if (requestCode == REQUEST_INVITE) {
				if (resultCode == Activity.RESULT_OK) {			    	
			    	// Get the invitation IDs of all sent messages
			    	String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
			    	((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __INVITEGPLUS, __SHARESUCCESS,(this.getCouponCodeType()>=0)?ids.length:getCouponCodeType());			    	
					finish();					    	
				} else {			    	
					((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __INVITEGPLUS, __SHAREFAIL);
					showToastShort("Sending Coupon code to Friends Failed!");				    
			    }
			} else if (requestCode == REQUEST_SHARE_GOOGLE_PLUS) {
				if (resultCode == Activity.RESULT_OK) {			    	
					((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __SHAREGPLUS, __SHARESUCCESS,this.getCouponCodeType());
					finish();					    	
				} else {			    	
					((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __SHAREGPLUS, __SHAREFAIL);
					showToastShort("Sharing Coupon code Failed!");					    
			    }
			} else if (requestCode == PLUS_ONE_REQUEST_CODE) {
				((GameApplication)ShareActivity.this.getApplication()).trackEvent(__NAME, __SHARE, __PLUSONE, (resultCode == Activity.RESULT_OK ? __SHARESUCCESS : __SHAREFAIL));
				
			} else {
				// Facebook dialog results do not match the three request codes above and are
				// passed to the SDK's callback manager.
				if(callbackManager!=null)
					callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Throwable ee) { }
	}


	public void inviteOnGooglePlus(boolean isInvited) {
		try {
			// The result arrives in onActivityResult under REQUEST_INVITE.
			appUtils.startAppInvite(ShareActivity.this, REQUEST_INVITE);			
		} catch (Throwable ee) { }
	}

	public void shareOnFb() {
		try {
			// Sets up the SDK and trackers before shareOnFacebook checks the network and opens the
			// dialog.
			initFB();
			this.shareOnFacebook();
		} catch (Throwable ee) { }
	}

	public void onClickWhatsApp() {
		try {
			String msg = getShareMsg();
			// A plain-text ACTION_SEND locked to the WhatsApp package. If no activity handles it,
			// startActivity throws and the catch skips finish, so the screen stays open.
			Intent whatsappIntent = new Intent();
			whatsappIntent.setAction(Intent.ACTION_SEND);
			whatsappIntent.putExtra(Intent.EXTRA_TEXT, msg);
			whatsappIntent.setType("text/plain");
			whatsappIntent.setPackage("com.whatsapp");
			startActivity(whatsappIntent);
			finish();
		} catch (Throwable ee) { }
	}
}
