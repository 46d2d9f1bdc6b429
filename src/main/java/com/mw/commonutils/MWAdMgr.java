/*
 * Runs one shared banner slot through an AdWhirl layout, plus a Google Mobile Ads interstitial,
 * taking publisher ids and timing values from the shared MWDeviceGlobals.config JSON. getInstance
 * builds the single manager, and getAd creates the PAdwhirlLayout, which calls back into the
 * per-network methods here. admobAd replaces the AdMob banner. Its listener either rolls the
 * layout over to the next network on failure or docks the layout at the bottom of its parent on
 * success. loadInterstitial, showInterstitial and cleanupinterstital handle the interstitial, with
 * a last-interstitial timestamp kept in config and adjusted against waittime.
 */
package com.mw.commonutils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewDatabase;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mw.activity.AppInterface;

import java.util.Hashtable;

import org.json.JSONObject;

public class MWAdMgr implements AdWhirlLayout.AdWhirlInterface {

	/**
	 * Shared instance, created by the first getInstance call that gets a non-null object and never
	 * replaced after that.
	 */
	public static MWAdMgr _inst = null;
	public String admobId = "";
	public JSONObject config = null;
	public AdWhirlLayout adwhirlLayout = null;
	public static final String PUB_ID = "pub_id";
	public static final String PROVIDER = "provider";
	/**
	 * Timing values in milliseconds. The defaults are one minute for b_time and three minutes for
	 * a_time and c_time, and the constructor may override them from config.
	 */
	public int b_time = 60*1000;
	public int a_time = 60*1000*3;
	public int c_time = 60*1000*3;	
	/**
	 * Gap compared against the stored last-interstitial time. It starts at a_time and switches to
	 * c_time once an interstitial sends the user out of the app.
	 */
	public int waittime = a_time;
	public boolean interstitial = true;
	
	public InterstitialAd interstitialAd = null;
	boolean received = false;
	boolean mopub_received = false;
	boolean revmob_received = false;
	boolean mobfox_received = false;
	boolean mill_received = false;

	/**
	 * The passed object is only stored in config. The ids and timings are read from
	 * MWDeviceGlobals.config, and each block has its own try, so a missing key leaves just that
	 * block's values at their defaults.
	 */
	private MWAdMgr(JSONObject obj) {
		try {
			config = obj;
			admobId = MWDeviceGlobals.DEFAULT_ADMOB_ID;
			try {
				JSONObject cfg_net = MWDeviceGlobals.config.getJSONObject("cfg_net");
				JSONObject cfg = cfg_net.getJSONObject("cfg");
				// The provider value names a sibling object. For example, cfg
				// {"provider":"admob","admob":{"pub_id":"p1"}} sets admobId to "p1".
				JSONObject pub = cfg.getJSONObject(cfg.get(PROVIDER).toString());
				admobId = pub.get(PUB_ID).toString();
			} catch (Throwable t) {
			}
			try {
				JSONObject cfg_net = MWDeviceGlobals.config.getJSONObject("cfg_net");
				JSONObject pubs = cfg_net.getJSONObject("cfg");
				JSONObject pub = pubs.getJSONObject("adwhirl");
				MWDeviceGlobals.DEFAULT_ADWHIRL_ID = pub.get(PUB_ID).toString();
			} catch (Throwable t) {t.printStackTrace();
			}
			// Assignments run in order and stop at the first missing key. If interstitial and
			// a_time parse but b_time is absent, a_time changes but waittime keeps its earlier
			// value, because waittime = a_time is only reached after c_time is read.
			try {
				JSONObject cfg_net = MWDeviceGlobals.config.getJSONObject("cfg_net");
				JSONObject pubs = cfg_net.getJSONObject("cfg");
				interstitial = pubs.getString("interstitial").equals("Y");
				a_time = pubs.getInt("a_time");
				b_time = pubs.getInt("b_time");
				c_time = pubs.getInt("c_time");
				waittime = a_time;
			} catch (Throwable t) {
			}
				
			// AdWhirl configuration expires after 1000*60*5 = 300000 ms, which is five minutes.
			AdWhirlManager.setConfigExpireTimeout(1000*60*5);
			
		} catch (Throwable e) {		}
	}
	
	/**
	 * Callback for one AdWhirl network. Unless the layout has been stopped, it rolls over to the
	 * next network after 5000 ms. The no-argument Handler binds to the calling thread's Looper, so
	 * this must run on a thread that has one. mobfox, mopub, revmob and mill below do the same.
	 */
	public void inneractiveBanner() {
		try {
			final PAdwhirlLayout pAdwhirlLayout = (PAdwhirlLayout)this.adwhirlLayout;
			if (pAdwhirlLayout.stopped) {
				return;
			}
			Handler h = new Handler() {
				public void handleMessage(Message msg) {
					try {
						adwhirlLayout.rollover();
					} catch (Throwable t) {t.printStackTrace();	}
				}
			};
			h.sendEmptyMessageDelayed(0,5*1000);			
		} catch (Throwable t) {t.printStackTrace();	}
	}
    
	public void mobfox() {
		try {
			final PAdwhirlLayout pAdwhirlLayout = (PAdwhirlLayout)this.adwhirlLayout;
			if (pAdwhirlLayout.stopped) {
				return;
			}
			Handler h = new Handler() {
				public void handleMessage(Message msg) {
					try {
						adwhirlLayout.rollover();
					} catch (Throwable t) {t.printStackTrace();	}
				}
			};
			h.sendEmptyMessageDelayed(0,5*1000);			
		} catch (Throwable t) {t.printStackTrace();	}
	}
    
	
	public void mopub() {
		try {
			final PAdwhirlLayout pAdwhirlLayout = (PAdwhirlLayout)this.adwhirlLayout;
			if (pAdwhirlLayout.stopped) {
				return;
			}
			Handler h = new Handler() {
				public void handleMessage(Message msg) {
					try {
						adwhirlLayout.rollover();
					} catch (Throwable t) {t.printStackTrace();	}
				}
			};
			h.sendEmptyMessageDelayed(0,5*1000);			
		} catch (Throwable t) {t.printStackTrace();	}
	}
    
	
	public void revmob() {
		try {
			final PAdwhirlLayout pAdwhirlLayout = (PAdwhirlLayout)this.adwhirlLayout;
			if (pAdwhirlLayout.stopped) {
				return;
			}
			Handler h = new Handler() {
				public void handleMessage(Message msg) {
					try {
						adwhirlLayout.rollover();
					} catch (Throwable t) {t.printStackTrace();	}
				}
			};
			h.sendEmptyMessageDelayed(0,5*1000);			
		} catch (Throwable t) {t.printStackTrace();	}
	}

	
	public void mill() {
		try {
			final PAdwhirlLayout pAdwhirlLayout = (PAdwhirlLayout)this.adwhirlLayout;
			if (pAdwhirlLayout.stopped) {
				return;
			}
			Handler h = new Handler() {
				public void handleMessage(Message msg) {
					try {
						adwhirlLayout.rollover();
					} catch (Throwable t) {t.printStackTrace();	}
				}
			};
			h.sendEmptyMessageDelayed(0,5*1000);			
		} catch (Throwable t) {t.printStackTrace();	}
	}

	
	/**
	 * Builds a fresh AdMob banner for the AdWhirl layout, which must already exist through getAd;
	 * otherwise the outer catch swallows the failure. A stopped layout gets nothing.
	 */
	public void admobAd() {
		try {
			final PAdwhirlLayout pAdwhirlLayout = (PAdwhirlLayout)this.adwhirlLayout;
			if (pAdwhirlLayout.stopped) {
				return;
			}
			
			try {
				// With no WebView database available, the method moves to the next network at once
				// instead of building a banner.
				WebViewDatabase wv = WebViewDatabase.getInstance(adwhirlLayout.getContext());
				if (wv  == null) {
					adwhirlLayout.rollover();
					return;
				}
			} catch (Throwable t) {}

			// Detaches, pauses and destroys the previous banner, so at most one AdView is held in
			// adView.
			try {
				if (adView != null) {
					try {
						((ViewGroup)adView.getParent()).removeView(adView);
					}catch(Throwable t) {}
					try {
						adView.pause();
					} catch (Throwable t) {}
					adView.destroy();
					adView = null;
				}
			}catch(Throwable t) {}
			
	        
			cleanlb();
			// The layout's context is cast to Activity, so the layout must have been created with
			// an Activity, as getAd does.
			adView = new AdView((Activity) adwhirlLayout.getContext());
			adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			loadAd(adView, (Activity)adwhirlLayout.getContext());
			
			adView.setAdListener(new AdListener() {
				
				@Override
				public void onAdFailedToLoad(int error) {
					super.onAdFailedToLoad(error);
					try {
					System.out.println("admob Banner ListenerFailed To Receive Ad. " + error);
					// A failed load hands the slot to the next AdWhirl network.
					adwhirlLayout.rollover();
					} catch (Throwable t) {t.printStackTrace();	}
				}

				@Override
				public void onAdLeftApplication() {
					try {
						// Clicks are reported to the application only when it implements
						// AppInterface; other applications are skipped without error.
						if (((PAdwhirlLayout)adwhirlLayout).ac.getApplication() instanceof AppInterface) {
							((AppInterface)(((PAdwhirlLayout)adwhirlLayout).ac.getApplication())).setAdClicked(true);
						}
					} catch (Throwable t) {}
					try {
						super.onAdLeftApplication();
					} catch (Throwable t) {}
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					try {
						adView.setVisibility(View.VISIBLE);

						System.out.println("admob Banner ListenerReceived Ad.");
						// The banner is passed to AdWhirl on its handler. The rollover count is
						// reset and the next rotation is scheduled, so a success ends the fallback
						// chain for this round.
						adwhirlLayout.handler.post(new AdWhirlLayout.ViewAdRunnable(adwhirlLayout, adView));
						adwhirlLayout.adWhirlManager.resetRollover();
						adwhirlLayout.rotateThreadedDelayed();
						// Moves the layout back into its parent at 320x50 dp, aligned bottom and
						// centred. For example, at density 2.0 that is (int)(640.5) x (int)(100.5)
						// = 640x100 px.
						ViewGroup parent = (ViewGroup)adwhirlLayout.getParent();
						if (parent != null) {
							parent.removeView(adwhirlLayout);
						}
						DisplayMetrics metrics = adwhirlLayout.getContext().getResources().getDisplayMetrics();
						final float scale = metrics.density;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(320*scale+0.5f),(int)(50*scale+0.5f));
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						parent.addView(adwhirlLayout,params);
						parent.invalidate();
					} catch (Throwable t) {t.printStackTrace();	}
				}
				@Override
				public void onAdOpened() {
					try {
						if (((PAdwhirlLayout)adwhirlLayout).ac.getApplication() instanceof AppInterface) {
							((AppInterface)(((PAdwhirlLayout)adwhirlLayout).ac.getApplication())).setAdClicked(true);
						}
					} catch (Throwable t) {}
					try {
						super.onAdOpened();
					} catch (Throwable t) {}
					// Code to be executed when an ad opens an
					// overlay that covers the screen.
				}
			});

			
		} catch (Throwable t) {t.printStackTrace();}
    }
	
	/**
	 * Returns null for a null argument. After the first call, the argument is ignored and the same
	 * instance is returned.
	 */
	public static MWAdMgr getInstance(JSONObject obj) {
		if (obj == null) return null;

		if (_inst == null) {
			_inst = new MWAdMgr(obj);
		}

		return _inst;
	}

	@Override
	public void adWhirlGeneric() {
	}
	
	/**
	 * The tablet flag is not used; this gives the same result as getAd(act).
	 */
	public View getAd(Activity act, boolean tablet) {
		return getAd(act);
	}

	 /**
	  * True only when both screen dimensions are at least 728 px. For example, 800x1280 gives true
	  * and 720x1280 gives false.
	  */
	 static boolean isTablet(Context context) {
		    if ((context.getResources().getDisplayMetrics().heightPixels >= 728 && context
		        .getResources().getDisplayMetrics().widthPixels >= 728)) {
		      return true;
		    } else {
		      return false;
		    }
		  }

	  /**
	   * Same test as isTablet with a 640 px threshold on both dimensions.
	   */
	  static boolean isHigh(Context context) {
		    if ((context.getResources().getDisplayMetrics().heightPixels >= 640 && context
		        .getResources().getDisplayMetrics().widthPixels >= 640)) {
		      return true;
		    } else {
		      return false;
		    }
		  }

	 /**
	  * Writes into the given table and returns that same table: 728x90 when isTablet holds,
	  * otherwise 480x60.
	  */
	 static Hashtable<String,String> setAdSize(Hashtable<String,String> hash, Context c) {
		 if (isTablet(c)) {
			 hash.put("height", "90");
			 hash.put("width", "728");
		 } else {
			 hash.put("height", "60");
			 hash.put("width", "480");
		 }
		 return hash;
		 
	 }
	
	public void cleanlb() {
		try {
			adwhirlLayout.setVisibility(View.VISIBLE);
		} catch (Throwable t) {}
	} 	
	
	/**
	 * Tears down only the banner; any interstitial is left as it is.
	 */
	public void cleanAllAds() {
		try {
			{
				if (adView != null) {
					try {
						((ViewGroup)adView.getParent()).removeView(adView);
					} catch (Throwable t) {}
					adView.destroy();
					adView = null;
				}
			}
		} catch (Throwable t){}
	}
	
	/**
	 * The layout is created once and reused. Later calls, even from another Activity, return the
	 * layout bound to the first Activity.
	 */
	public View getAd(Activity act) {
		boolean useAdmob = true;
		
		LinearLayout outer = new LinearLayout(act);
		DisplayMetrics metrics = act.getResources().getDisplayMetrics();
		final float scale = metrics.density;
		LinearLayout.LayoutParams hookP = new LinearLayout.LayoutParams((int)(320*scale+0.5f),(int)(48*scale+0.5f));
		hookP.setMargins(0, 0, 0, 0);

		if (adwhirlLayout == null) {
			adwhirlLayout = new PAdwhirlLayout(act, "YOUR_ADWHIRL_KEY", useAdmob);
			adwhirlLayout.setAdWhirlInterface(this);
		} 
		return adwhirlLayout;
	}
	AdView adView = null;

	static Hashtable<String,String> createMetaData() {
		Hashtable<String,String> metaData = new Hashtable<String, String>();
		metaData.put("age", "40");
		metaData.put("marital", "single");
		metaData.put("orientation", "straight");
		metaData.put("children", "yes");
		return metaData;
	}
	

	/**
	 * True only when an interstitial exists and has finished loading.
	 */
	public boolean interstitial_loaded() {
		if (interstitialAd != null) {
			return interstitialAd.isLoaded();
		}
		
		return false;
	}
	
	/**
	 * True only when no interstitial object exists. While an ad is still loading, both this and
	 * interstitial_loaded return false.
	 */
	public boolean interstitial_not_loaded() {
		if (interstitialAd == null) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Requests a standard banner. The application must implement AppInterface, or the cast throws
	 * to the caller. Non-personalized consent adds npa=1 to the AdMob extras.
	 */
	public void loadAd(AdView adview, Activity activity) {
		adview.setAdSize(AdSize.BANNER);
		Bundle extras = new Bundle();
		extras.putBoolean("_noRefresh", true);

		if (((AppInterface) activity.getApplication()).getAdConsent() == ConsentStatus.NON_PERSONALIZED) {
			extras.putString("npa", "1");
		}

		adview.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
	}

	/**
	 * Only mode 1 does anything. It replaces any existing interstitialAd with a new one and starts
	 * loading it.
	 */
	public void loadInterstitial(final Activity activity, int mode) {
		
		if (mode == 1) {
			try {
				
				interstitialAd = new InterstitialAd(activity);
				interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

				interstitialAd.setAdListener(new AdListener() {
					
					@Override
					public void onAdClosed() {
						super.onAdClosed();
						try {
							// Records when the interstitial closed, then drops it, so a new
							// loadInterstitial is needed before the next show.
							MWDeviceGlobals.config.put("#s_lastinters_s#", System.currentTimeMillis() );
						} catch (Exception e) {}
						cleanupinterstital(1);
					}
					
					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
						try {
							cleanupinterstital(1);
							String st = "ERROR admob " + errorCode;
							System.out.println(st);
						} catch (Throwable t) {}
					}
					
					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
						// Leaving the app through the ad lengthens the gap from then on.
						waittime = c_time;
					}
		
					@Override
					public void onAdLoaded() {
						long lastinters = System.currentTimeMillis();
						try {
							lastinters = MWDeviceGlobals.config.getLong("#s_lastinters_s#");
						} catch (Exception e) {}
						
						long diff = System.currentTimeMillis() - lastinters;
						
						if (diff >= waittime) {
							try {
								MWDeviceGlobals.config.put("#s_lastinters_s#", System.currentTimeMillis()-waittime);
							} catch (Exception e) {}
						}
						super.onAdLoaded();
					}
				});

				
				Bundle extras = new Bundle();
				extras.putBoolean("_noRefresh", true);

				if (((AppInterface) activity.getApplication()).getAdConsent() == ConsentStatus.NON_PERSONALIZED) {
					extras.putString("npa", "1");
				}

				AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
				
				interstitialAd.loadAd(builder.build());
			} catch (Throwable t) {
				// Any failure while setting up the load drops the half-built interstitial.
				cleanupinterstital(1);
			}
		}

	}
	
	/**
	 * Shows the ad only when it is loaded. No waittime check happens here.
	 */
	public void showInterstitial() {
		try {
			if (interstitialAd != null && interstitialAd.isLoaded())
			{
				interstitialAd.show();	
			}
		} catch (Throwable t) {}
	}
	
	
	public void cleanupinterstital() {
		cleanupinterstital(-1);
	}
	/**
	 * Modes 1 and -1 clear the interstitial, and any other mode leaves it in place. The
	 * no-argument form passes -1.
	 */
	public void cleanupinterstital(int mode) {
		
		if (mode == 1 || mode == -1) {
			interstitialAd = null;
		}
		
	}

	/**
	 * Reports "GOOGLE" whenever an interstitial object exists, whether or not it has loaded.
	 */
	public String whichAd() {
		if (interstitialAd != null) {
			return "GOOGLE";
		}
		
		return "NONE";
	}
	
}
