/*
 * Keeps one shared record of the logged-in Facebook user and signals the attached activity when
 * that user is ready. queryFacebookUser reuses the cached facebookUser if present, otherwise runs
 * a Graph "me" request whose callback parses the reply with parseResponse; both paths post
 * GET_USER to the activity's UI handler. setContext must be called before the Graph request
 * completes, because its callback uses act without a null check.
 */
package com.mw.slots.user;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.slots.utils.ErrorHandler;
import com.mw.slotsroyale.AbstractMasterActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {
	/**
	 * Message code posted to the activity's UI handler once the user is available.
	 */
	public static final int GET_USER                 = 128;
	private static FacebookManager selfInstance = null;
	public        FacebookUser     facebookUser   = null;


	public AbstractMasterActivity act = null;
	public FacebookCallback<LoginResult> loginResult = null;
	
	private FacebookManager() {
		// Login success does nothing here; cancel and error show a toast through showFailedToast.
		loginResult = new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult result) {
			}

			@Override
			public void onCancel() {
				showFailedToast();
			}

			@Override
			public void onError(FacebookException exception) {
				showFailedToast();
			}
		};
	}

	public static FacebookManager getInstance() {
		if(selfInstance == null) {
			selfInstance = new FacebookManager();
		}
		return selfInstance;
	}

	public boolean hasFacebookUser() {
		return facebookUser != null && facebookUser.getId() != null && facebookUser.getId().length() > 0;
	}

	/**
	 * Reads the picture URL from the nested picture.data.url path and also stores the name in
	 * MWDeviceGlobals.config, ignoring any failure there. On a missing key the partly filled user
	 * is returned.
	 */
	public FacebookUser parseResponse(JSONObject json) {
		FacebookUser user = new FacebookUser();

		try {
			user.setId(json.getString(FacebookUser.ID));
			user.setName(json.getString(FacebookUser.NAME));
			user.setPicture(json.getJSONObject(FacebookUser.PICTURE).getJSONObject("data").getString("url"));

            try{
                MWDeviceGlobals.config.put("##usnm##", json.getString(FacebookUser.NAME));
            }catch(Exception e){

            }

		} catch (JSONException e) {
			ErrorHandler.handleException(e);
		}


		return user;
	}

    public void queryFacebookUser() {
        // A cached user with no attached activity falls through to a new Graph request.
        if(hasFacebookUser() && act != null){
            act.getUIHandler().sendEmptyMessage(GET_USER);
        }else {

            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // A null result keeps the previous facebookUser but still posts
                            // GET_USER.
                            if (object != null) {
                                try {
                                    facebookUser = parseResponse(response.getJSONObject());
                                } catch (Exception e) {}
                            }
                            act.getUIHandler().sendEmptyMessage(GET_USER);
                        }
                    });

            Bundle bundle = new Bundle();
            bundle.putString("fields", "id,name,email,picture");
            request.setParameters(bundle);

            request.executeAsync();
        }
    }

    
    public void setContext(AbstractMasterActivity act) {
    	this.act = act;
    }
    
    public void showFailedToast(){
    	if(act != null){
    		 Toast.makeText(act, "Logging into Facebook failed", Toast.LENGTH_SHORT).show();
    	}
    }
}
