/*
 * Base activity for the slot-game screens that ties together three concerns: the connection to the
 * remote game server, Google Play in-app billing, and Facebook login, sharing and invites. Server
 * work runs on fresh threads and reports back through the GameServerListener callbacks, which post
 * UI changes through gameServerHandler so dialogs are touched only on the thread that built that
 * handler in onCreate. Billing runs from prepareInAppData through helper setup, an inventory
 * query, a server hash check in preconsumeAsync, consumption, and finally addPurchasedCoins.
 * Facebook actions that need a login record the wanted action in pendingSharing, and
 * onProfileChanged replays it once a profile arrives. onResume reattaches the server callback and
 * the purchase receiver, and onPause detaches both.
 */
package com.mw.slotsroyale;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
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
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.server.GameServer;
import com.mw.slots.server.GameServerException;
import com.mw.slots.server.GameServerListener;
import com.mw.slots.server.RemoteGameServer;
import com.mw.slots.user.AccountUser;
import com.mw.slots.user.FacebookManager;
import com.mw.slots.utils.BaseConnectionCallback;
import com.mw.slots.utils.ErrorHandler;
import com.mw.slots.utils.NetworkUtils;
import com.mw.slotsroyale.inapp.utils.IabBroadcastReceiver;
import com.mw.slotsroyale.inapp.utils.IabHelper;
import com.mw.slotsroyale.inapp.utils.IabResult;
import com.mw.slotsroyale.inapp.utils.Inventory;
import com.mw.slotsroyale.inapp.utils.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses get lifecycle-managed server, billing and Facebook plumbing and can override the
 * empty hooks such as updateCoinsUI and removeSpinningDialogs.
 */
public abstract class AbstractMasterActivity extends SRActivity implements GameServerListener, IabBroadcastReceiver.IabBroadcastListener
{
    public static final int INVITE_BONUS = 1000;

	/**
	 * In-App Billing Fields.
	 */
	public static final String TAG = "INAPPSLOTS";
    /**
     * Calls back into receivedBroadcast on this activity; it is registered and unregistered only
     * through the purchaseBroadcastReceiverRegistered guard.
     */
    protected IabBroadcastReceiver mBroadcastReceiver = new IabBroadcastReceiver(this);
    /**
     * Matches only the receiver's own action, so no other broadcasts reach receivedBroadcast.
     */
    IntentFilter broadcastFilter = new IntentFilter(IabBroadcastReceiver.ACTION);
    
    /**
     * Set by receivedBroadcast so that the next inventory result is not pushed into
     * GameApplication; mGotInventoryListener clears it when it sees it.
     */
    protected boolean queryInventoryOnReceivingBroadcastInProgress = false;
    
    // Whether the purchase broadcast receiver is currently registered
    boolean purchaseBroadcastReceiverRegistered =false;
    /**
     * Product catalogue built by prepareInAppData from the network config; the inventory and
     * consume listeners read it to match SKUs back to chip values.
     */
    protected ArrayList<MWSkuDetails> inAppProductsList;
    
    /**
     * Other Fields.
     */
    private static boolean runInBackground = false;
    /**
     * Set to the shared FacebookManager in onCreate and given this activity as its context again
     * on every resume.
     */
    protected FacebookManager facebookManager;

    public CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;
    ProfileTracker profileTracker;
    private com.facebook.share.widget.ShareDialog shareDialog;
    
    protected ProgressDialog pdialog;
    
    /**
     * Game Connection Fields.
     */
    private static ProgressDialog progressDialog;
    /**
     * Static like progressDialog and remoteServer, so one dialog is shared by every instance of
     * every subclass, and a new activity can dismiss one shown by an earlier activity.
     */
    private static AlertDialog retryDialog;
    /**
     * Created once per process by accquireRemoteServer and then reused; only its callback target
     * changes as activities resume and pause.
     */
    protected static RemoteGameServer remoteServer;
    protected Handler gameServerHandler;
    
    /**
     * Number of automatic reconnects retryConnection makes before it falls back to the manual
     * retry dialog.
     */
    protected static final int RETRY_COUNT = 3;
    /**
     * Counts consecutive failed connects; retryConnection resets it to zero once the limit is
     * passed.
     */
    private int loginRetryCount = 0;
    
    /**
     * Builds but does not show the dialog; showProgressDialog shows it after dismissing any
     * earlier one.
     */
    private ProgressDialog buildProgressDialog(String message)
    {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(message);
        return dialog;
    }
    
    /**
     * Retry reconnects through connectToGameServer, while Go Offline turns on runInBackground,
     * which from then on stops the connection dialogs in showProgressDialog, showRetryExit and the
     * connect error path from appearing.
     */
    private AlertDialog buildRetryDialog()
    {
        return new AlertDialog.Builder(this).setMessage("Server connection error!").setPositiveButton("Retry", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Dismisses through the static field, which holds this dialog because
                // showRetryExit stores each new one there before showing it.
                retryDialog.dismiss();
                
                // Attempts to login again
                connectToGameServer();
            }
            
        }).setNegativeButton("Go Offline", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                retryDialog.dismiss();
                
                // Nothing in this class sets the flag back to false, so the choice lasts for the
                // rest of the process.
                runInBackground = true;
            }
            
        }).create();
    }
    
    // MD5 of the given value followed by a suffix picked from a fixed string
    public static String getHash(String chk)
    {
         String prefix="oabdxmkhadffrbcurvaftvcbtdqadfwkr4nnnaokadfaulhmigadfadzmj4mjgzy5uzb33oh7ijsy2zywxaglghr6fik7frw8xwrfsdbeeladsccybaadfyiwbiqlkadf";
        String suffix="";
        // Appends one character for each idx from 1 to 55, the one at index prefix.length() modulo
        // idx, so the suffix is always 55 characters and depends only on the fixed string.
        for(int idx=1;idx <56 ;idx++)
        {
            suffix+=prefix.charAt(prefix.length()%idx)+"";
        }

            
        // preconsumeAsync compares this digest of a purchase's developer payload with the text the
        // verification server returns, so both sides must build the same input.
        return   MWDeviceGlobals.MD5(chk+suffix);
    }
    
    /**
     * Lazily fetches the shared server and points its callbacks at this activity; calling it from
     * onCreate and onResume makes whichever activity is in front receive the server events.
     */
    protected RemoteGameServer accquireRemoteServer()
    {
        if (remoteServer == null)
        {
            remoteServer = GameServer.getRemoteServer();
        }
        
        remoteServer.setCallback(this);
        return remoteServer;
    }

    /**
     * A positive value is treated as a number of days: "defer" becomes now plus value times
     * 86,400,000 ms, so a pack with value 7 moves it 604,800,000 ms into the future before the
     * data is committed.
     */
    public void addPurchasedCoins(MWSkuDetails purchasedDetails) {
        try
        {
            if(purchasedDetails.getValue()>0)
            {
                    Toast.makeText(this, "Thank you! Successfully purchased \"" + purchasedDetails.short_desc + "\" Pack.", Toast.LENGTH_LONG).show();
                    try{
                        // The inner catch keeps a failed config write or commit from stopping
                        // SRGameActivity.firePut below.
                        SRGlobalData.config.put("defer", (System.currentTimeMillis()+purchasedDetails.getValue()*(24*3600L)*1000L));
                        commitData();
                    }catch(Throwable r)
                    {}
            }
            
        // Runs for zero-value packs as well, since it sits outside the value check.
        SRGameActivity.firePut();
        }
        catch (final Throwable t)
        {
            ErrorHandler.handleException(t);
        }
    }
    /**
     * Shows a dialog only while this activity is in the foreground; otherwise it falls back to a
     * toast on getCurrentKnownActivity(), since a dialog needs a visible window. Any exception is
     * swallowed.
     */
    void alert(String message, DialogInterface.OnClickListener listener) {

            try{
                if(isonTop)
                {
                    AlertDialog.Builder bld;

                    if (Build.VERSION.SDK_INT >= 14) {
                            bld = new AlertDialog.Builder(this);
                    } else {
                            bld = new AlertDialog.Builder(this);
                    }
                    bld.setMessage(message);            
                    bld.setNeutralButton("OK", listener);
                    AlertDialog alert=    bld.create();
                    
					
					alert.show();

                }else
                {
                    Toast.makeText(getCurrentKnownActivity(), message, Toast.LENGTH_LONG).show();
                }
            }catch(Throwable t)
            {

            }
	}
    @Override
    public boolean chatMessageSent(JSONObject chatMessage)
    {
        return true;
    }
    
    @Override
    public boolean chatSessionReceived(JSONObject chatSession)
    {
        return true;
    }
    
    /**
     * Reports true only when Google Play services answers SUCCESS; any other code, or any
     * exception such as the library being unavailable, counts as not available.
     */
    public boolean checkPlayServices()
    {
        try
        {
        int playstoreState=com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if(playstoreState!=com.google.android.gms.common.ConnectionResult.SUCCESS)
        {
            return false;
        }
        
        }catch (Throwable t)
        {
            return false;
        }
        return true;
    }

    void complain(String message, boolean exit) {
    }

    /**
     * Does nothing for logged-out users. The connect call blocks, so it runs on a new thread; the
     * progress and retry dialogs it triggers are posted back to the handler.
     */
    protected void connectToGameServer()
    {
        if (!GameApplication.getInstance().isLoggedIn())
        {
            return;
        }
        
        // Clears the flag so that a later disconnectToGameServer is not skipped as a duplicate.
        disconnectPending = false;

        new Thread(new Runnable(){

            @Override
            public void run()
            {
                try
                {
                    if (!remoteServer.isConnected())
                    {
                    	System.out.println("Connecting..");
                        showProgressDialog("Connecting to game server..");
                        remoteServer.connect();
                    }
                }
                catch (GameServerException e)
                {
                    errorOccured(e);
                    
                    // After Go Offline the failure is only reported through errorOccured, with no
                    // retry dialog.
                    if (!runInBackground)
                    {
                        showRetryExit();
                        hideProgressDialog();
                    }
                }                
            }
            
        }).start();
    }
    
    /**
     * Server callback, possibly on a non-UI thread, so the dialog is hidden through the handler.
     */
    @Override
    public boolean connected()
    {
        gameServerHandler.post(new Runnable(){

            @Override
            public void run()
            {
                hideProgressDialog();
            }
            
        });
        
        return true;
    }
    
    /**
     * Failed connects go through retryConnection on the handler thread, which decides between
     * another automatic attempt and the retry dialog.
     */
    @Override
    public boolean connectionFailed(String reason)
    {
        gameServerHandler.post(new Runnable(){

            @Override
            public void run()
            {
                
                retryConnection();
            }
            
        });
        
        return true;
    }
    /**
     * Guards against starting a second disconnect thread while one is in progress; the flag stays
     * set after a successful disconnect until connectToGameServer clears it.
     */
    protected void disconnectToGameServer()
    {
        if(disconnectPending)
        {
            return;
        }

        disconnectPending = true;
        
        new Thread(new Runnable(){

            @Override
            public void run()
            {
                try
                {
                	System.out.println("Disconnecting..");
                    remoteServer.disconnect();
                }
                catch (GameServerException e)
                {
                    // Clearing the flag on failure lets a later call try the disconnect again.
                    disconnectPending = false;
                }                
            }
            
        }).start();
    }
    
    
    @Override
    public boolean disconnected(String reason)
    {
        return true;
    }
    
    /**
     * Logs the stack trace, then passes on to the string overload, which posts again, so the toast
     * appears two handler turns later.
     */
    @Override
    public boolean errorOccured(final Exception exception)
    {
        gameServerHandler.post(new Runnable(){

            @Override
            public void run()
            {
                exception.printStackTrace();
                
                errorOccured(exception.getMessage());
            }
            
        });
        
        return true;
    }
    /**
     * Every server error gives the same generic toast and hides any connection progress dialog;
     * the error text itself is not shown.
     */
    @Override
    public boolean errorOccured(String error)
    {
        gameServerHandler.post(new Runnable(){

            @Override
            public void run()
            {
                hideProgressDialog();
                
                Toast.makeText(GameApplication.getInstance(), "Some error occured!", Toast.LENGTH_LONG).show();
            }
            
        });
        
        return true;
    }
    
	/**
	 * Shares a store link with the app name as its title and the gift image as its picture;
	 * gift_Url overrides the default image resource when set.
	 */
	public void facebookGiftShare() {

		if (shareDialog == null) {
			shareDialog = new com.facebook.share.widget.ShareDialog(this);
		}
		// Registers giftShareCallback, which a subclass or caller is expected to assign before
		// this runs.
		shareDialog.registerCallback(callbackManager, giftShareCallback);
		ShareLinkContent content = null;

		String name = getString(R.string.app_name);
		String pack_Url;
		if (gift_Url == null) {
			pack_Url = getString(R.string.shopitem_rolex_url);
		} else {
			pack_Url = gift_Url;
		}
		String descsription = "Send & Receive awesome gifts on this game!";
		 content = new ShareLinkContent.Builder().setContentTitle(name)
					.setContentDescription(descsription)
					.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.mw.slotsroyale"))
					.setImageUrl(Uri.parse(pack_Url)).build();
		boolean canShow=false;
		canShow = com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class);
		// When the device cannot show a link share, nothing is shown and no callback fires.
		if (canShow) {
			shareDialog.show(content);
		}
	}

    protected IabHelper getInAppHelper()
    {
        return GameApplication.getInstance().getIabHelper();
    }
    /**
     * Every outcome clears pendingSharing so that a later profile change does not replay the
     * share.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            pendingSharing = 0;
        }

        @Override
        public void onError(FacebookException error) {
            pendingSharing = 0;
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            pendingSharing = 0;
        }

        private void showResult(String title, String alertMessage) {
        }
    };

    /**
     * Prefers the Facebook app-invite dialog; where it cannot be shown, it falls back to the same
     * page-link share as handleSharing.
     */
    public void handleInvite() {
        pendingSharing = 0;
        if (com.facebook.share.widget.AppInviteDialog.canShow()) {
            com.facebook.share.widget.AppInviteDialog inviteDialog = new com.facebook.share.widget.AppInviteDialog(this);
            inviteDialog.registerCallback(callbackManager, new FacebookCallback<com.facebook.share.widget.AppInviteDialog.Result>() {
                @Override
                public void onCancel() {
                    pendingSharing = 0;
                }

                @Override
                public void onError(FacebookException exception) {
                    pendingSharing = 0;
                }

                @Override
                public void onSuccess(com.facebook.share.widget.AppInviteDialog.Result result) {
                    pendingSharing = 0;
                }
            });
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl("http://web.gamestudio.example/game/slots-royale/")
                    .setPreviewImageUrl("http://profile.gamestudio.example/im/and_slots_fb.png").build();
            inviteDialog.show(content);

        } else {
            // The share dialog is created once per activity and reused by the gift share, invite
            // fallback and plain share paths.
            if (shareDialog == null) {
                shareDialog = new com.facebook.share.widget.ShareDialog(this);
            }
            shareDialog.registerCallback(callbackManager, shareCallback);
            postOnFB(shareDialog);
        }
    }


    /**
     * Registers shareCallback again on each call and then posts the fixed page link through
     * postOnFB.
     */
    public void handleSharing() {

        if (shareDialog == null) {
            shareDialog = new com.facebook.share.widget.ShareDialog(this);
        }
        shareDialog.registerCallback(callbackManager, shareCallback);
        postOnFB(shareDialog);
    }

    /**
     * Posted to the handler so it can be called from the server threads; it checks the dialog
     * state only when it runs, after any showProgressDialog posted earlier.
     */
    protected void hideProgressDialog()
    {
        gameServerHandler.post(new Runnable(){

            @Override
            public void run()
            {
                try
                {
                	if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                catch(Throwable ignored)
                {}
            }
            
        });
    }
    /**
     * Closes the purchase spinner started by showPurchaseProgressDialog; called from the
     * verification failure path.
     */
    public void hidePurchaseProgressDialog()
    {
        try {
            if(pdialog!=null)
            {
                pdialog.dismiss();
            }
        } catch (Throwable exp) {
        }
    }
    /**
     * Blocks overlapping runs of prepareInAppData; inventoryQueryStatus clears it.
     */
    protected boolean inAppInventoryQueryProgress =false;
    /**
     * The success argument is not used here; callers pass false on failure and true once the
     * inventory has been processed.
     */
    public void inventoryQueryStatus(boolean success)
    {
        inAppInventoryQueryProgress = false;
    }
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        
        // Checks the result in order: helper gone, query failed, then on success updates the
        // stored inventory, picks out owned consumables, attaches store details to each catalogue
        // item and sends the consumables to preconsumeAsync.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            try{
            Log.d(TAG, "Query inventory finished.");
            
            // Have we been disposed of in the meantime? If so, quit.
            if (getInAppHelper() == null)
            {
                // Returns without calling inventoryQueryStatus, so the in-progress flag stays set
                // on this path.
                return;
            }
            
            // Is it a failure?
            if (result.isFailure())
            {
                inventoryQueryStatus(false);
                return;
            }
            
            Log.d(TAG, "Query inventory was successful.");
            try
            {
            // A query started by a purchase broadcast does not replace the inventory held by
            // GameApplication; only the flag is cleared.
            if (queryInventoryOnReceivingBroadcastInProgress)
            {
                queryInventoryOnReceivingBroadcastInProgress = false;
            }
            else
            {
                GameApplication.getInstance().setInventory(inventory);
            }
            }catch(Throwable t)
            {
              
            }

            // Gathers every owned consumable so that one verification request covers them all.
            List<Purchase> consumables=new ArrayList<Purchase>();
            for (MWSkuDetails product : inAppProductsList)
            {                
                Purchase purchase = inventory.getPurchase(product.getSku());
                // verifyDeveloperPayload accepts every purchase, so each owned consumable product
                // in the catalogue is collected.
                if (purchase != null && verifyDeveloperPayload(purchase))
                {                        
                    if (product.consumable())
                    {
                        Log.d(TAG, "We have " + product.getSku() + ". Consuming it.");
                        consumables.add(inventory.getPurchase(product.getSku()));                        
                    }
                }
                
                // Runs for every catalogue item, owned or not, so prices from the store reach the
                // products list.
                if (inventory.hasDetails(product.getSku()))
                {
                    product.setSkuDetails(inventory.getSkuDetails(product.getSku()));
                }
            }
            // With nothing to consume, no verification request is made.
            if(consumables.size()>=1)
            {
                preconsumeAsync(consumables, mConsumeMultiFinishedListener);    
            }
            inventoryQueryStatus(true);
            }catch(Throwable t)
            {
             
            }
                    
        }
        
    };
    
 // Callback for when consumption of purchases is finished
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
    
        
        // Pairs purchases and results by index, so results must be no longer than purchases; each
        // successful consumption grants the chips of the catalogue item whose SKU matches.
        public void onConsumeMultiFinished(List<Purchase> purchases,
                List<IabResult> results) {
        	try{
            if(purchases.size()>=1)
              {
                  if(results.size()<1)
                      return;
            // An empty results list returns early, so no coins are granted.
            for(int idx=0;idx<results.size();idx++)
            {
                Purchase purchase= purchases.get(idx);
            IabResult result= results.get(idx);
            
            // if we were disposed of in the meantime, quit.
            if (getInAppHelper() == null)
                return;
            if (result.isSuccess())
            {
                Log.d(TAG, "Consumption successful. Provisioning.");
                String sku = purchase.getSku();
                
                // Only the first matching product is credited for each purchase.
                for (MWSkuDetails sp : inAppProductsList)
                {
                    if (sp.getSku().equals(sku))
                    {
                        addPurchasedCoins(sp);
                        break;
                    }
                }
            }
            }
        }}catch(Throwable t)
                {
            
        }
            
        }
    };
    
/**
 * Without a network it shows an alert and stops. Without a Facebook token it starts a login and
 * records invite intent as pendingSharing 3, which onProfileChanged acts on after login.
 */
public void inviteOnFacebook(){

        if(!NetworkUtils.isInternetWorking(this))
        {
            NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.networkError), getString(R.string.checkInternetConnection)).show();
            return;
        }
        // facebookNewLogin makes onProfileChanged show a spinner and fetch the Facebook user after
        // this login.
        if(AccessToken.getCurrentAccessToken()== null) {
            pendingSharing=3;
                facebookNewLogin = 1;
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }else{
            handleInvite();
        }
    }
    /**
     * True between onResume and onPause; the Facebook trackers and alert use it to act only while
     * this screen is in front.
     */
    public boolean isonTop=false;
    public boolean isTournamentUp() {
        return false;
    }

    @Override
    public void messageReceivedOnChannel(JSONObject args)
    {
    }
    
    /**
     * Sets up a full-screen window without a title bar, then the billing catalogue, handler,
     * Facebook SDK and trackers, a one-time server address reset and finally the server callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

				/*
				* In-App flow.
				*/
        inAppProductsList = GameApplication.getInstance().getSkuList();

        // Initializing fields
        gameServerHandler = new Handler();
        
        	facebookManager = FacebookManager.getInstance();
            facebookManager.setContext(this);

        // The Facebook SDK is initialised before the CallbackManager is created and the login
        // callback is registered on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // Login results go to FacebookManager; subclasses must pass onActivityResult data to
        // callbackManager for this to fire.
        LoginManager.getInstance().registerCallback(callbackManager, facebookManager.loginResult);


        // A null profile means logout and clears spinners; a new profile replays any pending
        // share, gift or invite through onProfileChanged.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                if(!isonTop)
                {
                    return;
                }

                if(newProfile==null)
                {
                    removeSpinningDialogs();
                }else {
                    onProfileChanged();
                }

            }

        };
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                    if(!isonTop)
                    {
                    }
            }
        };

        // If the config lacks the key or the read fails, isDone stays false and the reset below
        // runs.
        boolean isDone= false;
        try{
            isDone= MWDeviceGlobals.config.getBoolean("#PROTOCOL_SWITCH_RESET##");
        }catch(Exception t)
        {

        }
        try {
            // Runs once per config: rewrites the user's RDS host and port only when both are
            // already set and non-empty, then records the key so later launches skip it.
            if (!isDone) {
                AccountUser user = GameApplication.getInstance().getGameData().getUser();
                if (user != null && user.getRdsServerInfo() != null && user.getRdsServerInfo().getHost() != null
                        && !"".equals(user.getRdsServerInfo().getHost()) && user.getRdsServerInfo().getPort() != null
                        && !"".equals(user.getRdsServerInfo().getPort())) {
                    user.getRdsServerInfo().setHost("203.0.113.10");
                    user.getRdsServerInfo().setPort("80");
                }
                try {
                    MWDeviceGlobals.config.put("#PROTOCOL_SWITCH_RESET##",true );
                }catch(Exception t)
                {}
            }
        }catch(Throwable t)
        {}
        // Makes this activity the server's callback target from the start.
        accquireRemoteServer();        
    }

    /**
     * Stops the trackers started in onCreate so they no longer call back into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
        super.onDestroy();
    }

    

    /**
     * Detaching the server callback means that events arriving while paused reach no activity
     * until the next onResume.
     */
    @Override
    public void onPause()
    {
        unRegisterPurchaseBroadcastReceiver();
    	super.onPause();
        isonTop=false;
        releaseRemoteServer();
    }

	/**
	 * Action to replay after a Facebook login: 0 none, 1 page share, 2 gift share, 3 invite.
	 */
	int pendingSharing=0;
	/**
	 * 1 while a login started by this class is waiting for its profile; onProfileChanged resets
	 * it.
	 */
	int facebookNewLogin = 0;

    /**
     * Runs the profile fetch for a new login first, then dispatches on pendingSharing. Each
     * dialog's callbacks reset the value to 0, and handleInvite clears it at once.
     */
    public void onProfileChanged() {
        if(facebookNewLogin == 1) {
            showProgressDialog("Logging in!");
            facebookNewLogin=0;
            facebookManager.queryFacebookUser();
        }

        // For example, shareOnFacebook with no token sets 1, so once the login delivers a profile,
        // handleSharing runs.
        if(pendingSharing ==1)
        {
            handleSharing();

        }else if(pendingSharing ==2)
        {
            facebookGiftShare();
        }else if(pendingSharing==3)
        {
            handleInvite();
        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        isonTop=true;
        updateCoinsUI();        
        // Only registers if billing setup has finished; otherwise prepareInAppData registers the
        // receiver after setup.
        registerPurchaseBroadcastReceiver();

        try
        {
            facebookManager.setContext(this);
        }catch(Throwable t)
        {}
    	
        // Takes back the server callback from any activity that paused in the meantime.
        accquireRemoteServer();
    }

    @Override
	protected void onStart()
	{
	    super.onStart();
	}
	
	@Override
    protected void onStop()
    {
        super.onStop();

	}
    
    /**
     * Pass-and-play and single-player run without a server and return null; every other mode uses
     * the shared remote server.
     */
    protected GameServer pickGameServer(GameModeType mode)
    {
        switch (mode)
        {
            case PASS_AND_PLAY:
            case SINGLEPLAYER:
                return null;
        
            default:
                return accquireRemoteServer();
        }
    }

    /**
     * Shares only the fixed page link, with no title or image, and shows nothing when the device
     * cannot display a link share.
     */
    public void postOnFB(com.facebook.share.widget.ShareDialog shareDialog) {
        String pack_Url;

        pack_Url = "https://www.facebook.com/Slots-Royale-Slot-Machines-713294508807986";

		ShareLinkContent content = null;

         content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(pack_Url))
                            .build();
		boolean canShow = false;
        canShow=com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class);

        if (canShow) {
            shareDialog.show(content);
        }
    }
    /**
     * Sends the purchase's SKU and token to the verification endpoint; the purchase is consumed
     * only when the response body equals getHash of its developer payload. Otherwise a failure
     * toast appears, an event is tracked and the purchase spinner is closed.
     */
    public void preconsumeAsync(final Purchase purchaset, final IabHelper.OnConsumeFinishedListener listener)
    {
        final Purchase purchase = purchaset;
        MWHttpConnection connection = null;
        String verificationURL = "http://profile.gamestudio.example/vfy?a=com.mw.slotsroyale&s=";
        verificationURL += purchase.getSku();
        verificationURL +="&t=";
        verificationURL +=  purchase.getToken();

        // The callbacks close over the final purchase and listener, so the request can finish
        // after this method returns.
        connection = new MWHttpConnection(verificationURL, new BaseConnectionCallback()   {
            public void connectionFailed(MWHttpConnection paramMWHttpConnection, int paramInt, String paramString) {
                try {
                    Toast.makeText(AbstractMasterActivity.this, "Purchase Failed!", Toast.LENGTH_LONG).show();
                    ((GameApplication)getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", purchase.getDeveloperPayload(), purchase.getSku()+" Fail");
                    hidePurchaseProgressDialog();
                } catch (Exception x) {}
            }

            @Override
            public void connectionSuccessful(MWHttpConnection conn, String data)
            {
                try {

                    String verificationHash = data;
                    String purchaseHash = getHash(purchase.getDeveloperPayload());
                    if(verificationHash.equals(purchaseHash)) {
                        getInAppHelper().consumeAsync(purchase, listener);
                    }else
                    {
                        // A mismatch is handled the same way as a network failure, with code -1.
                        connectionFailed(conn,-1,"Hash MisMatch");
                    }
                } catch (Exception x) {
                }
            }


            @Override
            public void connectionSuccessful(MWHttpConnection paramMWHttpConnection, byte[] paramArrayOfByte, int paramInt) {

            }

        });
        connection.fetch();
    }
    
/**
 * List variant used by the inventory listener: only the first purchase's SKU, token and payload
 * are checked, and on a match the whole list is consumed in one call. The list must not be empty,
 * since get(0) comes first.
 */
public void preconsumeAsync(final List<Purchase> purchases, final IabHelper.OnConsumeMultiFinishedListener listener) {
        
    final Purchase purchase = purchases.get(0);
    MWHttpConnection connection = null;
    String verificationURL = "http://profile.gamestudio.example/vfy?a=com.mw.slotsroyale&s=";
    verificationURL += purchase.getSku();
    verificationURL +="&t=";
    verificationURL +=  purchase.getToken();

    connection = new MWHttpConnection(verificationURL, new BaseConnectionCallback()   {
        public void connectionFailed(MWHttpConnection paramMWHttpConnection, int paramInt, String paramString) {
            try {
                Toast.makeText(AbstractMasterActivity.this, "Purchase Failed!", Toast.LENGTH_LONG).show();
                ((GameApplication)getApplication()).trackEvent("PurchaseActivity", "Show_Purchase_List", purchase.getDeveloperPayload(), purchase.getSku()+" Fail");
                hidePurchaseProgressDialog();
            } catch (Exception x) {}
        }

        @Override
        public void connectionSuccessful(MWHttpConnection conn, String data)
        {
            try {

                String verificationHash = data;
                String purchaseHash = getHash(purchase.getDeveloperPayload());
                if(verificationHash.equals(purchaseHash)) {
                    // Consumption results reach mConsumeMultiFinishedListener, which grants coins
                    // for each success.
                    getInAppHelper().consumeAsync(purchases, listener);
                }else
                {
                    connectionFailed(conn,-1,"Hash MisMatch");
                }
            } catch (Exception x) {
            }
        }


        @Override
        public void connectionSuccessful(MWHttpConnection paramMWHttpConnection, byte[] paramArrayOfByte, int paramInt) {

        }

    });
    connection.fetch();
    }
    
    /**
     * Rebuilds the catalogue from config, allows purchases, makes sure billing setup is done
     * (creating a fresh helper if needed) and then queries the inventory, whose result reaches
     * mGotInventoryListener.
     */
    public void prepareInAppData()
    {
        try
        {

            // A second call while a query is running returns at once instead of starting another.
            if(inAppInventoryQueryProgress)
            {
                return;
            }
            
            inAppInventoryQueryProgress = true;
        
        // Cleared in place, so the products from earlier runs are dropped before the config is
        // read again.
        inAppProductsList.clear();    
        
        try
        {
	        // Reads the best array and then the unbest array from cfg_net.cfg.inapp.ads; any
	        // missing key or field sends the whole parse to the catch below, which reports
	        // failure.
	        for (JSONObject config : new JSONObject[] {
		        		MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getJSONObject("inapp").getJSONObject("ads") })
	        {
	            for (int idx = 0; idx < 2; idx++)
	            {
	            	JSONArray bestArray = config.getJSONArray((idx == 0) ? "best" : "unbest");
	            	for (int idx2 = 0; idx2 < bestArray.length(); idx2++)
	            	{
	            		JSONObject product = bestArray.getJSONObject(idx2);
	            		
	            		MWSkuDetails sd = new MWSkuDetails();
	            		sd.setSku(product.getString("id"));
	            		sd.setValue(product.getLong("chips"));
	            		sd.setConsumable(product.getBoolean("consumable"));
	            		sd.setBestDeal(product.getBoolean("bestmarker"));
	            		sd.abbr = product.getString("abbr");
	            		sd.title = product.getString("title");
	            		sd.short_desc = product.getString("short_desc");
	            		sd.long_desc = product.getString("long_desc");                                
	            		sd.real_price_multiple = product.getDouble("realprice_multiple");
                                // Products from the best array are marked promoted; those from
                                // unbest are not.
                                sd.promoted = (idx == 0);
	            		
	            		inAppProductsList.add(sd);
	            	}
	            }
	        }
	        
	        // An empty catalogue counts as failure, so no billing setup is attempted.
	        if(inAppProductsList.size()<=0)
			{
				inventoryQueryStatus(false);
				return;
			}
        }
		catch (Throwable t)
		{				
			inventoryQueryStatus(false);
			return;
		}
        
        // Purchases are allowed once the catalogue parses, before Play services or billing setup
        // are checked.
        GameApplication.getInstance().setAllowPurchases(true);
        
        // When Play services are missing, no query starts and inventoryQueryStatus is not called
        // from here.
        if (this.checkPlayServices())
        {
            IabHelper helper = getInAppHelper();
            
            // A helper that has not finished setup is disposed of and replaced, so startSetup
            // below runs on a new instance.
            if(helper == null || !helper.setUpDone())
            {
                try
                {
                    if(helper != null)
                        helper.dispose();
                }catch(Throwable igr){}
                
                GameApplication.getInstance().createIabHelper();
            }
            helper = getInAppHelper();
            // Setup is asynchronous; the query only starts from its callback, after the purchase
            // receiver is registered.
            if (!helper.setUpDone())
            {
                // Starting in-app billing setup
                helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        try
                        {
                            if (!result.isSuccess())
                            {
                                inventoryQueryStatus(false);
                                
                                return;
                            }
                            
                        if (getInAppHelper() == null)
                        {
                            inventoryQueryStatus(false);
                            
                            return;
                        }
                        // Registering here covers the case where onResume ran before setup had
                        // finished.
                        registerPurchaseBroadcastReceiver();
                        
                        // Querying Google Play for the list of products.
                        Log.d(TAG, "Setup successful. Querying inventory.");
                        
                        ArrayList<String> skuList = new ArrayList<String>();
                        for (MWSkuDetails sd : inAppProductsList)
                        {
                            if (sd.getSku() != null)
                            {
                                skuList.add(sd.getSku());
                            }
                        }
                        
                        // Skips products with no SKU and queries details for the rest, so prices
                        // reach the catalogue.
                        getInAppHelper().queryInventoryAsync(true, skuList, mGotInventoryListener);
                        }
                        catch (Throwable t)
                        {
                            inventoryQueryStatus(false);
                            
                        	t.printStackTrace();
                        }
                    }
                });
            }
            else
            {
                // The helper is already set up, so the query is made straight away with the same
                // SKU list.
                ArrayList<String> skuList = new ArrayList<String>();
                for (MWSkuDetails sd : inAppProductsList)
                {
                    if (sd.getSku() != null)
                    {
                        skuList.add(sd.getSku());
                    }
                }
                
                helper.queryInventoryAsync(true, skuList, mGotInventoryListener);
            }
        }
        
        }
        catch (Throwable t)
        {
            inventoryQueryStatus(false);
            
            }
    }

    @Override
    public boolean rawRequest(String rawRequest)
    {
        return true;
    }

    @Override
    public boolean rawResponse(String rawResponse)
    {
        return true;
    }
    
    /**
     * A purchase broadcast triggers a plain inventory query; the flag makes the listener skip
     * storing that inventory in GameApplication but still consume and credit owned items.
     */
    @Override
	public void receivedBroadcast() {
		try
		{
			// Set before the query so the listener sees it even if the result arrives quickly;
			// cleared again if the call throws.
			queryInventoryOnReceivingBroadcastInProgress = true;
			getInAppHelper().queryInventoryAsync(mGotInventoryListener);
		}
		catch(Throwable t)
		{
			queryInventoryOnReceivingBroadcastInProgress = false;
			t.printStackTrace();
		}
	}
    
    /**
     * Registers only when the billing helper is set up, and at most once until
     * unRegisterPurchaseBroadcastReceiver runs.
     */
    public void registerPurchaseBroadcastReceiver()
    {
        try
        {
            if(getInAppHelper() == null || !getInAppHelper().setUpDone())
            {
                return;
            }
            // The flag keeps onResume and the setup callback from registering the same receiver
            // twice.
            if(!purchaseBroadcastReceiverRegistered)
            {
                registerReceiver(mBroadcastReceiver, broadcastFilter);
                purchaseBroadcastReceiverRegistered=true;
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    /**
     * Leaves the connection open and only stops callbacks to this activity.
     */
    protected void releaseRemoteServer()
    {
        if (remoteServer != null)
        {
            remoteServer.setCallback(null);
        }
    }

    public void removeSpinningDialogs() {

    } 
    /**
     * Synchronized so that overlapping failure callbacks update the counter one at a time. With
     * RETRY_COUNT 3, failures 1 to 3 reconnect automatically and the 4th resets the count and
     * shows the retry dialog.
     */
    protected synchronized void retryConnection()
    {
        loginRetryCount ++;
        
        // The count is also reset when the server reports itself connected, and that branch leads
        // to the same dialog path.
        if (loginRetryCount > RETRY_COUNT || remoteServer.isConnected())
        {
            loginRetryCount = 0;
            
            if (!runInBackground)
            {
                showRetryExit();
                hideProgressDialog();
            }
        }
        else
        {    
        	System.out.println("attempt #" + loginRetryCount + ", retrying connection... ");
            
            connectToGameServer();
        }        
    }

	/**
	 * Used by facebookGiftShare when registering the share dialog; null until something assigns
	 * it.
	 */
	public FacebookCallback<Sharer.Result> giftShareCallback = null;
	/**
	 * Image URL for the next gift share; when null the default image resource is used.
	 */
	public String gift_Url = null;

    /**
     * Works like inviteOnFacebook, but records 1 so that a page share follows the login.
     */
    public void shareOnFacebook(){

        if(!NetworkUtils.isInternetWorking(this))
        {
            NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.networkError), getString(R.string.checkInternetConnection)).show();
                return;
        }

        if(AccessToken.getCurrentAccessToken()== null) {
            pendingSharing=1;
                facebookNewLogin = 1;
                        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        }else{
            handleSharing();
        }
    }
    /**
     * Posted to the handler so server threads can call it. Any dialog already showing is closed
     * first, so at most one appears; after Go Offline none is shown.
     */
    protected void showProgressDialog(final String message)
    {
        gameServerHandler.post(new Runnable(){

            @Override
            public void run()
            {
                // Dismisses even in offline mode, so a dialog left over from before Go Offline
                // still closes.
                if (progressDialog != null && progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                
                if (!runInBackground)
                {
                    progressDialog = buildProgressDialog(message);
                    progressDialog.show();
                }
            }
            
        });
    }
    /**
     * Replaces any existing purchase spinner with a new one, so only one is open at a time.
     */
    public void showPurchaseProgressDialog()
    {
        try {
            if(pdialog!=null)
            {
                pdialog.dismiss();
                pdialog = null;
            }
        } catch (Throwable exp) {
        }
        try {
            
            pdialog = new ProgressDialog(this);
            pdialog.setMessage("Please Wait!!!");
            // Because the back key cannot cancel it, the cancel listener runs only if cancel() is
            // called on the dialog, and then it finishes the activity.
            pdialog.setCancelable(false);
            pdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0)
                {
                    try{
                        if(pdialog != null)
                        {
                                pdialog = null;
                                AbstractMasterActivity.this.finish();
                        }
                    } catch (Throwable exp) {
                    }
                }
            });
            pdialog.show();
        } catch (Throwable exp)
        {
        }
    }

    /**
     * Posted to the handler; it replaces any showing retry dialog and shows a new one only while
     * offline mode is off.
     */
    protected void showRetryExit()
    {
        gameServerHandler.post(new Runnable(){

            @Override
            public void run()
            {
                if (retryDialog != null && retryDialog.isShowing())
                {
                    retryDialog.dismiss();
                }
                
                if (!runInBackground)
                {
                    retryDialog = buildRetryDialog();                    
                    retryDialog.show();
                }
            }
            
        });
    }
    /**
     * Unregisters only when the flag shows an earlier registration, and resets the flag so the
     * next onResume registers again.
     */
    public void unRegisterPurchaseBroadcastReceiver()
    {
        try
        {
            if(purchaseBroadcastReceiverRegistered)
            {
                if(mBroadcastReceiver!=null)
                {
                    unregisterReceiver(mBroadcastReceiver);
                }
                // The flag is reset even if the receiver is null, which keeps it in step for the
                // next registration.
                purchaseBroadcastReceiverRegistered=false;
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
    public void updateCoinsUI()
    {
        
    }

    // Every purchase is accepted here
    protected boolean verifyDeveloperPayload(Purchase purchase)
    {
        purchase.getDeveloperPayload();
        
        return true;
    }
    
    
}
