/*
 * Shows the game's leaderboards: a row of category headers picks a board, a list shows ranked
 * players, and the first category shows a gallery of top players with pictures instead. On start
 * the stored display name is read; if it is empty a name dialog opens, the name is checked with
 * the server, and only then are local scores uploaded and the selected board fetched. Each board
 * response is cached in responses by category and by world/country scope, so going back to a board
 * reuses it. The three server requests (name check, score upload, board fetch) share one pair of
 * callbacks, which tell them apart by comparing against the uniq, putC and mh fields. Tapping your
 * own gallery tile opens an image picker once storage permission is granted; the chosen picture is
 * scaled, saved to private storage and uploaded on a background thread.
 */
package com.mw.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slotsroyale.AppUtils;
import com.mw.slotsroyale.GameApplication;
import com.mw.slotsroyale.SRGameActivity;
import com.mw.slotsroyale.ShareActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Formatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MWLeaderBoard extends MWActivity implements OnClickListener, ImageDownloader.ImageDownloadCallback, MWHttpCallback {
    /**
     * Screen name passed to trackScreen in onResume and used as the event category in
     * handleInvite.
     */
    public final static String __NAME = "MWLeaderboard";
    /**
     * Request code given to startActivityForResult for the image picker and checked again in
     * onActivityResult.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Request code matched in onRequestPermissionsResult to handle the storage permission answer.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 121;
    /**
     * Header icons, indexed by grid position in ImageAdapter in parallel with scoreTypes_caps;
     * both arrays hold 14 entries.
     */
    public static int[] scoreIms = new int[]{
            com.mw.slotsroyale.R.drawable.s_hof,
            com.mw.slotsroyale.R.drawable.s_today,
            com.mw.slotsroyale.R.drawable.s_xp,
            com.mw.slotsroyale.R.drawable.s_currworth,
            com.mw.slotsroyale.R.drawable.s_highworth,
            com.mw.slotsroyale.R.drawable.s_rolex,
            com.mw.slotsroyale.R.drawable.s_pendant,
            com.mw.slotsroyale.R.drawable.s_car,
            com.mw.slotsroyale.R.drawable.s_yacht,
            com.mw.slotsroyale.R.drawable.s_mansion,
            com.mw.slotsroyale.R.drawable.s_golfcourse,
            com.mw.slotsroyale.R.drawable.s_airplane,
            com.mw.slotsroyale.R.drawable.s_island,
            com.mw.slotsroyale.R.drawable.s_shuttle,
    };

    /**
     * Default category names, replaced in onCreate by the application's list. The names go to the
     * server: as keys paired with values in firePutAndGet, and as the board type in fireUrl. Index
     * 0 is never uploaded, because the upload loop starts at 1.
     */
    public static String[] scoreTypes = new String[]{
            "Hall of Fame",
            "TODAYs HIGHEST WINNER",
            "XP",
            "CurrentWorth",
            "HighestWorth",
            "Rolex",
            "Pendant",
            "Limo",
            "Yacht",
            "Mansion",
            "GolfCourse",
            "PrivateJet",
            "Island",
            "Shuttle",
    };

    /**
     * Captions shown in the header cells, picked by the same position as scoreIms.
     */
    public static String[] scoreTypes_caps = new String[]{
            "HALL OF FAME",
            "TODAYs HIGHEST WINNER",
            "XP",
            "CURRENT WORTH",
            "HIGHEST WORTH",
            "ROLEX",
            "PENDANT",
            "LIMO",
            "YACHT",
            "MANSION",
            "GOLF COURSE",
            "PRIVATE JET",
            "ISLAND",
            "SHUTTLE",
    };

    /**
     * Path taken straight from the picked image's Uri; it is only printed.
     */
    private String filemanagerstring;
    /**
     * File path resolved through the media store; the picture is decoded and uploaded only when
     * this is non-null.
     */
    private String selectedImagePath;
    /**
     * Backing list for m_adapter. fireUrl clears it before each board change and parseAndFill
     * appends one entry per parsed row.
     */
    private ArrayList<ScoreData> m_orders;
    private ScoreDataAdapter m_adapter = null;
    /**
     * Response cache: one row per category, column 0 for world-wide and column 1 for country-wise.
     * A null slot means not fetched yet; for example responses[3][1] holds the country-wise
     * CurrentWorth reply once it arrives.
     */
    public String[][] responses = new String[scoreTypes.length][2];
    /**
     * Pending board request. A new fireUrl cancels it, and the callbacks clear it once it
     * completes or fails.
     */
    MWHttpConnection mh = null;
    /**
     * Pending name-uniqueness request started from the name dialog's Ok button.
     */
    MWHttpConnection uniq = null;
    /**
     * Pending score upload; its reply is not read, only the field is cleared.
     */
    MWHttpConnection putC = null;
    /**
     * Index of the selected category. It is also stored as the request id on mh and decides which
     * header cell is highlighted.
     */
    public int nowShowing = 0;

    /**
     * Scope flag: it chooses the "Y"/"N" value sent to the server and the column of responses that
     * is read or written.
     */
    public boolean global = true;
    /**
     * Message shown under the name field. Failure paths replace it with a red warning, and the
     * dialog is rebuilt on every show, so the current text appears.
     */
    public String errorText = "We will upload your points as you play. You may not be asked again.";
    public int errorColor = Color.WHITE;
    /**
     * Created by onCreateDialog(2) and cancelled by the name-check callbacks.
     */
    ProgressDialog pdialog = null;
    /**
     * Downloader holding the gallery results (rs), the gallery message (msg) and the player
     * bitmaps.
     */
    ImageDownloader imd = null;
    /**
     * Exists only after the first category has been displayed; dataChanged refreshes it.
     */
    AppsAdapter hofAdapter = null;
    /**
     * The player's picked picture, scaled to 400x400. It is shown in their own gallery tile and
     * recycled when replaced or when the activity finishes.
     */
    Bitmap finalBm = null;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // The application object must implement AppInterface. It supplies the category names,
        // icons and server base, and create() finishes the activity if any of them is null.
        AppInterface ai = (AppInterface) getApplication();
        scoreTypes = ai.getScoreTypes();
        scoreTypeIms = ai.getScoreTypeIms();
        DOMAIN = ai.getDomain();

        float density = getResources().getDisplayMetrics().density;

        // Reuses a downloader already held by MWActivity, so earlier results and images carry
        // over, and points its callback at this activity. Otherwise a new one is built for this
        // activity.
        if (MWActivity.imd != null) {
            imd = MWActivity.imd;
            imd.setImageDownloadCallback(this);
        } else {
            int mode;
            if (density < 1.0f) mode = -1;
            else if (density == 1.0f) mode = 0;
            else mode = 1;
            imd = new ImageDownloader(11, this, this);
        }

        // The layout must be set before the findViewById calls below and in create().
        setContentView(com.mw.slotsroyale.R.layout.leaderboard_layout);
        AppUtils.applyFont(MWLeaderBoard.this, (TextView) findViewById(com.mw.slotsroyale.R.id.millionaires_title));
        AppUtils.applyFont(MWLeaderBoard.this, (TextView) findViewById(com.mw.slotsroyale.R.id.ldbd_rank_view));
        AppUtils.applyFont(MWLeaderBoard.this, (TextView) findViewById(com.mw.slotsroyale.R.id.ldbd_chnge_player));
        AppUtils.applyFont(MWLeaderBoard.this, (TextView) findViewById(com.mw.slotsroyale.R.id.ldbd_world_local_toggle));
        create();
    }

    @SuppressWarnings("deprecation")
    public void create() {
        // Without categories, icons or a server base nothing can be shown, so the activity closes
        // at once.
        if (scoreTypes == null || scoreTypeIms == null || DOMAIN == null) {
            finish();
            return;
        }

        GridView g = (GridView) findViewById(com.mw.slotsroyale.R.id.ldbd_gridview);
        g.setAdapter(new ImageAdapter(this));
        g.setSelector(android.R.color.transparent);

        // screen density
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) g.getLayoutParams();
        float density = getResources().getDisplayMetrics().density;
        // Width is the category count times 200dp, so all headers sit in one wide row. For
        // example, 14 categories at density 2.0 give 14 * (int)(400.5) = 5600 px.
        lp.width = scoreTypes.length * (int) (200 * density + .5f);
        g.setLayoutParams(lp);

        ListView l = (ListView) findViewById(com.mw.slotsroyale.R.id.ldbd_listview);
        m_orders = new ArrayList<ScoreData>();
        // The adapter is handed m_orders itself, so later changes to that list show up after
        // notifyDataSetChanged.
        m_adapter = new ScoreDataAdapter(this, R.layout.ldbd_item, m_orders);
        l.setAdapter(m_adapter);

        nowShowing = 0;

        m_adapter.notifyDataSetChanged();

        // A missing name key only prints the JSONException and keeps the previous UN. Any other
        // failure, such as a missing config object, closes the activity.
        try {
            MWDeviceGlobals.UN = MWDeviceGlobals.config.getString("##usnm##");
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Throwable e) {
            try {
                finish();
            } catch (Throwable e1) {
            }
        }
        // With an empty name the dialog asks for one, and the uniqueness check later calls
        // firePutAndGet. Otherwise the upload and fetch start here.
        if ("".equals(MWDeviceGlobals.UN))
            showUNDialog();
        else {
            firePutAndGet();
        }

        try {
            // The player's own "today" line stays hidden until the Today board is parsed. Any
            // failure while hiding or styling it is ignored.
            findViewById(com.mw.slotsroyale.R.id.today_score).setVisibility(View.GONE);
            AppUtils.applyFont(MWLeaderBoard.this, (TextView) findViewById(com.mw.slotsroyale.R.id.today_score));
        } catch (Exception e) {
        }
    }

    /**
     * Returns a square at the origin whose side is the smaller dimension, for example 300x200
     * gives Rect(0, 0, 200, 200). aspectRatio does not affect the result.
     */
    public Rect aspectFill(int aspectRatio, int originalWidth, int originalHeight) {
        int w;
        int h;

        w = originalWidth < originalHeight ? originalWidth : originalHeight;
        h = originalWidth < originalHeight ? originalWidth : originalHeight;

        return new Rect(0, 0, w, h);
    }

    /**
     * Dialog ids: 1 is the fetch-error alert, 2 the loading spinner, 5 the upload-failure alert.
     * Any other id, including the 0 used by showUNDialog, builds the name dialog below.
     */
    protected Dialog onCreateDialog(int id) {
        if (id == 1) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Unable to retrieve scores.");
            alert.setMessage("Please Check your Internet Connection.");
            alert.setButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    /* nothing*/
                }
            });
            alert.setCancelable(false);
            return alert;
        } else if (id == 2) {
            pdialog = new ProgressDialog(MWLeaderBoard.this);
            pdialog.setMessage("Please wait while loading...");
            pdialog.setIndeterminate(true);
            pdialog.setCancelable(false);
            pdialog.setCancelable(false);
            return pdialog;
        } else if (id == 5) {
            AlertDialog alert = new AlertDialog.Builder(this).create();
            alert.setTitle("Unable to upload picture.");
            alert.setMessage("Unknown Error/Please Check your Internet Connection.");
            alert.setButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Removing the dialog makes the next showDialog(5) build it again instead of
                    // reusing the cached instance.
                    removeDialog(5);
                }
            });
            alert.setCancelable(true);
            return alert;
        }

        LayoutInflater factory = LayoutInflater.from(this);
        // The name dialog is prefilled with the current UN, which may be a server suggestion, and
        // shows errorText in errorColor.
        final View textEntryView = factory.inflate(R.layout.username_dialog, null);
        final EditText nameEdit = (EditText) textEntryView.findViewById(R.id.username_edit);
        nameEdit.setText(MWDeviceGlobals.UN);
        ((TextView) textEntryView.findViewById(R.id.ldbd_info_view)).setText(errorText);
        ((TextView) textEntryView.findViewById(R.id.ldbd_info_view)).setTextColor(errorColor);

        AlertDialog ad = new AlertDialog
                .Builder(this)
                .setIcon(0)
                .setTitle("Please Choose a Display Name")
                .setView(textEntryView)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The typed name goes into UN right away. It is written to config only
                        // after the server confirms it is free.
                        MWDeviceGlobals.UN = nameEdit.getText().toString();
                        fireUniqueCheck(MWDeviceGlobals.UN);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /* User clicked cancel so do some stuff */
                        finish();
                    }
                })
                .create();
        // Not cancelable, so the back key cannot close it without choosing Ok or Cancel.
        ad.setCancelable(false);
        return ad;
    }

    public void showUNDialog() {
        // Dropping the cached dialog forces onCreateDialog to run again with the current UN and
        // errorText. The window check and the try skip showing it when the window is unavailable.
        removeDialog(0);
        if (getWindow() != null) try {
            showDialog(0);
        } catch (Exception e) {
        }
    }

    public void firePutAndGet() {
        Formatter ff = new Formatter();
        // Local scores are loaded once and then kept for both uploading and the fetch queries.
        if (scores == null)
            scores = getScores();
        String sc = "";
        // Builds "type<<>>value" pairs joined by "***", skipping index 0; two entries would give
        // "TODAYs HIGHEST WINNER<<>>500***XP<<>>12". This relies on scoreTypes having at least as
        // many entries as scores.
        for (int i = 1; i < scores.length; ++i) {
            sc += scoreTypes[i] + "<<>>" + scores[i];
            if (i < scores.length - 1)
                sc += "***";
        }
        StringBuffer appidBF = new StringBuffer();
        String appid = "oabdxmkhadffrbcurvaftvcbtdqadfwkr4nnnaokadfaulhmigadfadzmj4mjgzy5uzb33oh7ijsy2zywxaglghr6fik7frw8xwrfsdbeeladsccybaadfyiwbiqlkadf";
        // Samples the fixed string at position length % i for i from 1 to 55 to build a suffix.
        // The same steps are repeated in fireUrl.
        for (int i = 1; i < 56; ++i) {
            appidBF.append(appid.charAt(appid.length() % i));
        }
        String newHash = sc + appidBF;
        // The MD5 of the score string plus the suffix is sent alongside the scores as an encoded
        // parameter.
        newHash = MWDeviceGlobals.MD5(newHash);
        String fbid = null;
        // The optional social id is appended only when config has it; a missing key leaves fbid
        // null.
        try {
            fbid = MWDeviceGlobals.config.getString("#s_fbid_s#");
        } catch (Exception e) {
        }
        // The arguments fill SCORES_PUT_PARAMS in order, and the user-supplied text is
        // URL-encoded. The start day and the optional fbid are appended after the formatted part.
        String apiString = DOMAIN + ff.format(MWDeviceGlobals.SCORES_PUT_PARAMS,
                URLEncoder.encode(MWDeviceGlobals.UN),
                "Y",
                MWDeviceGlobals.APPID,
                MWDeviceGlobals.CLIENT_VERSION,
                URLEncoder.encode(MWDeviceGlobals.UUID),
                MWDeviceGlobals.ISOCC,
                URLEncoder.encode(sc),
                URLEncoder.encode(newHash),
                SRGameActivity.ldbd_other_data())
                + "&playStartDay=" + playStartDay
                + ((fbid != null) ? "&fbid=" + fbid : "");

        putC = new MWHttpConnection(
                apiString, this);
        putC.fetch();

        // The board fetch starts right after the upload begins, without waiting for it, so both
        // requests run at the same time.
        fireUrl(nowShowing);
    }

    public void fireUniqueCheck(String uniqName) {
        // The spinner stays up until a name-check callback cancels it.
        showDialog(2);
        // Parameters are appended straight onto DOMAIN, as in the toppers query in fireUrl.
        uniq = new MWHttpConnection(DOMAIN +
                "uniq=" + URLEncoder.encode(uniqName) +
                "&uuid=" + URLEncoder.encode(MWDeviceGlobals.UUID) +
                "&appid=" + URLEncoder.encode(MWDeviceGlobals.APPID),
                this);
        uniq.fetch();
    }


    public void fireUrl(int which) {
        // Keeps the current world/country scope.
        fireUrl(which, global);
    }

    public void fireUrl(int which, boolean globalt) {
        // Both values are stored first, because the cache lookup, the parser and the callbacks
        // read them from the fields.
        nowShowing = which;
        global = globalt;

        String url = null;
        setRank("");
        // The earlier board request is cancelled and dropped before a new one starts.
        if (mh != null) {
            mh.cancel(true);
            mh = null;
        }

        // The list is emptied and the spinner shown while the new board loads or is parsed from
        // the cache.
        m_orders.clear();
        m_adapter.notifyDataSetChanged();
        findViewById(com.mw.slotsroyale.R.id.ldbd_progresslayout).setVisibility(View.VISIBLE);

        Formatter ff = new Formatter();
        // LEADERBOARD URL FORMATTING HERE
        if (nowShowing != 0) {
            url = DOMAIN + ff.format(MWDeviceGlobals.SCORES_FETCH_PARAMS,
                    URLEncoder.encode(MWDeviceGlobals.UN),
                    global ? "Y" : "N",
                    scores[nowShowing],
                    URLEncoder.encode(scoreTypes[nowShowing]),
                    MWDeviceGlobals.APPID,
                    MWDeviceGlobals.CLIENT_VERSION,
                    URLEncoder.encode(MWDeviceGlobals.UUID),
                    MWDeviceGlobals.ISOCC
                    );

            findViewById(com.mw.slotsroyale.R.id.ldbd_listview).setVisibility(View.VISIBLE);
        } else {
            // The first category uses a plain toppers query and hides the list, because the
            // gallery takes its place.
            url = DOMAIN
                    + "type=toppers"
                    + "&all=" + (global ? "Y" : "N")
                    + "&isocc=" + MWDeviceGlobals.ISOCC
                    ;

            StringBuffer appidBF = new StringBuffer();
            String appid = "oabdxmkhadffrbcurvaftvcbtdqadfwkr4nnnaokadfaulhmigadfadzmj4mjgzy5uzb33oh7ijsy2zywxaglghr6fik7frw8xwrfsdbeeladsccybaadfyiwbiqlkadf";
            for (int i = 1; i < 56; ++i) {
                appidBF.append(appid.charAt(appid.length() % i));
            }
            findViewById(com.mw.slotsroyale.R.id.ldbd_listview).setVisibility(View.INVISIBLE);
            // The MD5 of UUID plus the sampled suffix is stored in MWDeviceGlobals.HASH; postData
            // sends it as the MW-hash header once it is set.
            MWDeviceGlobals.HASH = MWDeviceGlobals.MD5(MWDeviceGlobals.UUID + appidBF);
        }

        // A cached reply is parsed at once. Otherwise the request is tagged with the category
        // index so the callback knows which cache slot to fill.
        if (responses[nowShowing][global ? 0 : 1] != null) {
            parseAndFill(nowShowing);
            findViewById(com.mw.slotsroyale.R.id.ldbd_progresslayout).setVisibility(View.INVISIBLE);
        } else {
            mh = new MWHttpConnection(url, this);
            mh.id = nowShowing;
            mh.fetch();
        }
    }

    /**
     * One list row: rank is the row's position in the reply, plus player name, country code and
     * formatted score.
     */
    class ScoreData {
        private String rank;
        private String un;
        private String score;
        private String country;

        public String getRank() {
            return rank;
        }

        public String getUn() {
            return un;
        }

        public String getCountry() {
            return country;
        }

        public String getScore() {
            return score;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setUn(String un) {
            this.un = un;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * Two row types: position 0 uses the top layout and all others the regular one. Reporting a
     * count of 2 lets the ListView recycle each type separately.
     */
    private class ScoreDataAdapter extends ArrayAdapter<ScoreData> {
        private static final int TYPE_TOP = 0;
        private static final int TYPE_REST = 1;
        private static final int TYPE_MAX_COUNT = 2;

        private ArrayList<ScoreData> items;

        public ScoreDataAdapter(Context context, int textViewResourceId, ArrayList<ScoreData> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return ((position == 0) ? TYPE_TOP : TYPE_REST);
        }

        @SuppressWarnings("deprecation")
        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            int type = getItemViewType(position);
            int layoutId = -1;
            TextView tv_rank = null, tv_un = null, tv_score = null;
            // Inflating and font styling happen only for fresh views; recycled ones already have
            // them.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                switch (type) {
                    case TYPE_TOP:
                        layoutId = com.mw.slotsroyale.R.layout.ldbd_item_top;
                        break;
                    case TYPE_REST:
                        layoutId = R.layout.ldbd_item;
                        break;
                    default:
                        return null;
                }
                v = vi.inflate(layoutId, null);
                tv_rank = (TextView) v.findViewById(R.id.ldbd_rank);
                tv_un = (TextView) v.findViewById(R.id.ldbd_un);
                tv_score = (TextView) v.findViewById(R.id.ldbd_score);

                AppUtils.applyFont(MWLeaderBoard.this, tv_rank);
                AppUtils.applyFont(MWLeaderBoard.this, tv_un);
                AppUtils.applyFont(MWLeaderBoard.this, tv_score);
            }
            ScoreData o = items.get(position);
            if (o != null) {
                ImageView tv_cc = (ImageView) v.findViewById(R.id.ldbd_cc);
                ImageView myPic = (ImageView) v.findViewById(com.mw.slotsroyale.R.id.ldbd_playerimg);
                String isocc = o.getCountry();
                // "do" is a Java keyword and cannot be a resource name, so the flag for that code
                // is looked up as "dod".
                String cc = "do".equals(isocc) ? "dod" : isocc;
                tv_cc.setImageResource(getResourceIdForDrawable(MWDeviceGlobals.PACKAGE_NAME, cc));

                // Looked up again because on recycled views the lookups in the inflate branch did
                // not run.
                tv_rank = (TextView) v.findViewById(R.id.ldbd_rank);
                tv_un = (TextView) v.findViewById(R.id.ldbd_un);
                tv_score = (TextView) v.findViewById(R.id.ldbd_score);
                if (tv_rank != null) {
                    tv_rank.setText(o.getRank());
                }
                if (tv_un != null) {
                    tv_un.setText(o.getUn());
                }
                if (tv_score != null) {
                    tv_score.setText(o.getScore());
                }
                // The flag is shown only while nowShowing is a valid category index.
                tv_cc.setVisibility((nowShowing < scoreTypes.length) ? View.VISIBLE : View.INVISIBLE);
            }

            // Rows alternate by parity: even rows get a white background with black text, odd rows
            // the highlight colour with white text.
            if (position % 2 == 0) {
                v.setBackgroundColor(AppUtils.getColor(MWLeaderBoard.this, com.mw.slotsroyale.R.color.colorContentBg_white));
                tv_rank.setTextColor(AppUtils.getColor(MWLeaderBoard.this, com.mw.slotsroyale.R.color.colorSubTitleBg_black));
                tv_un.setTextColor(AppUtils.getColor(MWLeaderBoard.this, com.mw.slotsroyale.R.color.colorSubTitleBg_black));
                tv_score.setTextColor(AppUtils.getColor(MWLeaderBoard.this, com.mw.slotsroyale.R.color.colorSubTitleBg_black));
            } else {
                v.setBackgroundColor(AppUtils.getColor(MWLeaderBoard.this, com.mw.slotsroyale.R.color.color_lite_higlite));
                tv_rank.setTextColor(AppUtils.getColor(MWLeaderBoard.this, R.color.colorContent_white1));
                tv_un.setTextColor(AppUtils.getColor(MWLeaderBoard.this, R.color.colorContent_white1));
                tv_score.setTextColor(AppUtils.getColor(MWLeaderBoard.this, R.color.colorContent_white1));
            }

            return v;
        }
    }

    /**
     * Reads the cached reply for the category in the current scope. Callers store it in responses
     * first.
     */
    public void parseAndFill(int res_item) {
        String data = responses[res_item][global ? 0 : 1];

        // REMOVE HOF
        try {
            // Removes any gallery left from an earlier view and collapses its holder to 0x0, so
            // other boards show the list area. Failures, such as no gallery present, are ignored.
            ViewGroup parent = ((ViewGroup)
                    findViewById(R.id.ldbd_hof).getParent());
            parent.removeView(findViewById(R.id.ldbd_hof));
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(0, 0);
            RelativeLayout ldbd_hof_holder = (RelativeLayout) findViewById(com.mw.slotsroyale.R.id.ldbd_hof_holder);
            ldbd_hof_holder.setLayoutParams(l);
        } catch (Exception e) {
        }
        // REMOVE SCORE
        try {
            findViewById(com.mw.slotsroyale.R.id.today_score).setVisibility(View.GONE);
        } catch (Exception e) {
        }

        if (res_item == 0) {
            // The gallery adapter and captions read imd.rs and imd.msg, so the raw reply is handed
            // to imd before they are built.
            imd.setResponse(data);

            LayoutInflater inflater = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View hofV = inflater.inflate(R.layout.hof, null);
            RelativeLayout ldbd_hof_holder = (RelativeLayout) findViewById(com.mw.slotsroyale.R.id.ldbd_hof_holder);
            // The holder is expanded to fill the area again, and the gallery is pinned to its
            // bottom.
            ldbd_hof_holder.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            float density = getResources().getDisplayMetrics().density;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0, 0, 0, 0);
            ldbd_hof_holder.addView(hofV, lp);
            // The progress overlay is brought in front of the newly added gallery so the spinner
            // stays visible.
            findViewById(com.mw.slotsroyale.R.id.ldbd_progresslayout).getParent().bringChildToFront(
                    findViewById(com.mw.slotsroyale.R.id.ldbd_progresslayout));

            Gallery g = (Gallery) hofV.findViewById(R.id.hof_gallery);
            hofAdapter = new AppsAdapter();
            g.setAdapter(hofAdapter);
            g.setCallbackDuringFling(true);
            g.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View v,
                                        final int position, long id) {
                    // Only the tile whose uuid matches this device opens the picker, and only with
                    // permission already granted. Otherwise handleStoragePermission asks for it
                    // and onRequestPermissionsResult opens the picker after a grant.
                    final ImageDownloader.Result r = imd.rs.get(position);
                    if (r.uuid.equals(MWDeviceGlobals.UUID)) {
                        if (handleStoragePermission()) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                        }
                    }
                }
            });
            g.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // The caption follows the selected tile as "TYPE : NAME leads with score.";
                    // any failure leaves it unchanged.
                    try {
                        ImageDownloader.Result r = imd.rs.get(position);
                        ((TextView) findViewById(R.id.hof_infoView)).setText(
                                r.st.toUpperCase() + " : " + r.un.toUpperCase() + " leads with " + r.score + "."
                        );
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The initial caption comes from the first result and the gallery message; unlike the
            // selection caption, it has no trailing period.
            if (imd.rs.size() > 0) {
                ImageDownloader.Result r = imd.rs.elementAt(0);
                ((TextView) hofV.findViewById(R.id.msgView)).setText(imd.msg);
                ((TextView) hofV.findViewById(R.id.hof_infoView)).setText(
                        r.st.toUpperCase() + " : " + r.un.toUpperCase() + " leads with " + r.score
                );
            }

        } else if (res_item == 1) {
            // The Today board also shows the player's own value from scores[1].
            try {
                findViewById(com.mw.slotsroyale.R.id.today_score).setVisibility(View.VISIBLE);
                ((TextView) findViewById(com.mw.slotsroyale.R.id.today_score)).setText("Today, You Earned $" + ImageDownloader.insertCommas(scores[1]) + ".");
            } catch (Exception e) {
            }
        }

        try {
            // Expected shape: {"sd":{"yr":yourRank,"tc":total,"data":[...]}}. The reply is parsed
            // for every category, including the first. If it lacks this shape, the exception is
            // printed and the list stays empty.
            JSONObject scoreData = new JSONObject(data);
            JSONObject sd = scoreData.getJSONObject("sd");
            String yourRank = sd.getString("yr");
            System.out.println(yourRank);
            String totalCount = sd.getString("tc");
            System.out.println(totalCount);
            setRank(yourRank);

            JSONArray array = sd.getJSONArray("data");
            String item;
            // Rank is the 1-based position in the data array, not a server field.
            for (int i = 0; i < array.length(); ++i) {
                ScoreData _so = new ScoreData();
                _so.setRank("" + (i + 1));
                item = array.getString(i);
                // Each item reads "name<<>>country<<>>score" with a separator of 4 characters; a
                // missing separator takes the rest of the string. For "Ann<<>>us<<>>1234 chips"
                // the name is Ann, the country us, the digits 1234 go through insertCommas, and "
                // chips" is appended back.
                int offsetBegin = 0, offsetEnd = 0, separatorLength = 4;
                offsetEnd = item.indexOf("<<>>");
                if (offsetEnd < 0) {
                    offsetEnd = item.length();
                }
                _so.setUn(item.substring(offsetBegin, offsetEnd));
                offsetBegin = offsetEnd + separatorLength;
                offsetEnd = item.indexOf("<<>>", offsetBegin);
                if (offsetEnd < 0) {
                    offsetEnd = item.length();
                }
                _so.setCountry(item.substring(offsetBegin, offsetEnd));
                offsetBegin = offsetEnd + separatorLength;
                offsetEnd = item.indexOf("<<>>", offsetBegin);
                if (offsetEnd < 0) {
                    offsetEnd = item.length();
                }
                String score = item.substring(offsetBegin, offsetEnd);
                int spaceIndex = score.indexOf(' ');
                // A score that is not a number throws here and ends the loop. Rows already added
                // stay in the list.
                if (spaceIndex < 0)
                    score = ImageDownloader.insertCommas(Long.valueOf(score));
                else
                    score = ImageDownloader.insertCommas(Long.valueOf(score.substring(0, spaceIndex))) + score.substring(spaceIndex);

                _so.setScore(score);
                m_orders.add(_so);
            }

            // A single notify after the loop redraws the list once.
            m_adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner is hidden even when parsing failed.
        findViewById(com.mw.slotsroyale.R.id.ldbd_progresslayout).setVisibility(View.INVISIBLE);
    }

    @Override
    public void connectionFailed(MWHttpConnection t, int statusCode, String msg) {
        // A failed name check closes the spinner, sets a red warning and reopens the name dialog.
        if (t == uniq) {
            uniq = null;
            pdialog.cancel();
            errorText = "Please Check your Internet Connection. Server unreachable";
            errorColor = 0xFFAF0000;
            showUNDialog();
            return;
        } else if (t == putC) {
            putC = null;
            return;
        } else {
            // For a board failure the cache slot of that category in the current scope is cleared,
            // so the next selection fetches again, and the error alert is shown.
            findViewById(com.mw.slotsroyale.R.id.ldbd_progresslayout).setVisibility(View.INVISIBLE);
            responses[t.id][global ? 0 : 1] = null;
            System.err.println(statusCode + "  " + msg);
            mh = null;

            if (getWindow() != null) try {
                showDialog(1);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void connectionSuccessful(MWHttpConnection t, String response) {
        // The sentinel "<<>>NONE<<>>" means the name is free: it is saved, the application is
        // told, and the upload and fetch start. Any other value is a suggestion that becomes UN,
        // so the reopened dialog is prefilled with it.
        if (t == uniq) {
            uniq = null;
            try {
                JSONObject ret = new JSONObject(response);
                String suggest = ret.getString("NameSuggest");
                if ("<<>>NONE<<>>".equals(suggest)) {
                    pdialog.cancel();
                    MWDeviceGlobals.config.put("##usnm##", MWDeviceGlobals.UN);
                    ((AppInterface) getApplication()).nameUpdateServer();
                    firePutAndGet();
                } else {
                    MWDeviceGlobals.UN = suggest;
                    errorText = "The name is already used. Please use the suggested or choose a different one.";
                    errorColor = 0xFFAF0000;
                    showUNDialog();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON shows the fetch-error alert.
                e.printStackTrace();
                if (getWindow() != null) try {
                    showDialog(1);
                } catch (Exception e1) {
                }
            }
            return;
        } else if (t == putC) {
            putC = null;
            return;
        } else {
            // The reply is cached under the request's category id before it is parsed, so
            // returning to that board needs no new request.
            responses[t.id][global ? 0 : 1] = response;
            parseAndFill(t.id);
            mh = null;
        }
    }

    @Override
    public void connectionSuccessful(MWHttpConnection t, byte[] b, int r) {
    }

    /**
     * Reads a JSON blob from private preferences. Slots: 0 is always 0; 1 today; 2 XP; 3 cash plus
     * chip worth; 4 highest worth; 5 to 13 the first nine shop items. Any failure, such as blob
     * parsing leaving config null, returns 14 zeros.
     */
    public long[] getScores() {
        try {
            SharedPreferences shared = getSharedPreferences("_SurrogateActivityFile_", MODE_PRIVATE);
            String configs = shared.getString("_SurrogateActivityFile_", "{}");
            JSONObject config = null;
            try {
                config = new JSONObject(configs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long[] ret = new long[14];
            ret[0] = 0;
            ret[1] = config.optLong("#s_lpsc_s#");  // TODAY's pw

            ret[2] = getMyRealXP(config);
            ret[3] = config.optLong("##s_cashworth_s##") + config.optLong("##s_chipworth_s##"); // current worth
            ret[4] = config.optLong("##s_highestworth_s##"); // HIGHEST EARNED
            ret[5] = 0;
            ret[6] = 0;
            ret[7] = 0;
            ret[8] = 0;
            ret[9] = 0;
            ret[10] = 0;
            ret[11] = 0;
            ret[12] = 0;
            ret[13] = 0;
            JSONArray shopItems = null;
            try {
                shopItems = config.getJSONArray("##shopitems##");
            } catch (JSONException jsonException) {
            }
            // Maps shopItems index i-1 to slot i+4. For shop items [1,0,2], slots 5, 6 and 7 get
            // 1, 0 and 2, and optLong gives 0 for every later index.
            for (int i = 1; i < 10; ++i) {
                ret[i + 4] = (shopItems == null) ? 0 : shopItems.optLong(i - 1);
            }
            return ret;
        } catch (Throwable t) {
            return new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        }
    }

    /**
     * Returns the stored XP, or 1 when the key is missing or not an int.
     */
    public int getMyRealXP(JSONObject config) {
        try {
            return config.getInt("##myrealxp##");
        } catch (JSONException en1) {
        }
        return 1;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((GameApplication) getApplication()).trackScreen(__NAME);
    }

    public void setRank(String rank) {
        ((Button) findViewById(com.mw.slotsroyale.R.id.ldbd_rank_view)).setText("RANK - " + rank);
    }

    /**
     * The scope toggle flips global and relabels itself, "change player" reopens the name dialog,
     * and the rank button refetches. Any other view is ignored. The toggle and the rank button
     * both end in fireUrl for the current category.
     */
    public void onClick(View v) {
        if (v == findViewById(com.mw.slotsroyale.R.id.ldbd_world_local_toggle)) {
            global = !global;
            Button b = (Button) v;
            b.setText(global ? "World-Wide" : "Country-Wise");
        } else if (v == findViewById(com.mw.slotsroyale.R.id.ldbd_chnge_player)) {
            showUNDialog();
            return;
        } else if (v != findViewById(com.mw.slotsroyale.R.id.ldbd_rank_view)) {
            return;
        }
        fireUrl(nowShowing);
    }

    /**
     * One header cell per category. The position is kept as a string tag because recycled cells
     * are rebound to new positions.
     */
    class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return scoreTypes.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public void getOnItemSelectedListener() {

        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(com.mw.slotsroyale.R.layout.ldbd_header_item, parent, false);

                AppUtils.applyFont(MWLeaderBoard.this, (ViewGroup) v);

                // The listener is attached once at inflate and reads the tag when clicked, so it
                // always uses the cell's current position.
                v.setTag("" + position);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View _v) {
                        int pos = Integer.parseInt((String) _v.getTag());
                        // Fetches the board, then restyles every sibling white with black text and
                        // the tapped cell green with white text.
                        fireUrl(pos);

                        View bll = findViewById(com.mw.slotsroyale.R.id.ldbd_bottomranklayout);
                        bll.setVisibility(View.VISIBLE);

                        ViewGroup parentVG = (ViewGroup) _v.getParent();
                        for (int i = 0; i < parentVG.getChildCount(); ++i) {
                            View v = parentVG.getChildAt(i);
                            TextView tv = (TextView) v.findViewById(com.mw.slotsroyale.R.id.ldbd_header_text);
                            v.setBackgroundResource(com.mw.slotsroyale.R.drawable.ref_whitebg);
                            tv.setTextColor(AppUtils.getColor(MWLeaderBoard.this, R.color.colorblack_text));
                        }
                        TextView tv = (TextView) _v.findViewById(com.mw.slotsroyale.R.id.ldbd_header_text);
                        _v.setBackgroundResource(com.mw.slotsroyale.R.drawable.ref_greenbg);
                        tv.setTextColor(AppUtils.getColor(MWLeaderBoard.this, R.color.colorContent_white1));
                    }
                });
            } else v.setTag("" + position);
            ((ImageView) v.findViewById(com.mw.slotsroyale.R.id.ldbd_header_im)).setImageResource(scoreIms[position]);
            TextView tv = (TextView) v.findViewById(com.mw.slotsroyale.R.id.ldbd_header_text);
            tv.setText(scoreTypes_caps[position]);
            v.setBackgroundResource(com.mw.slotsroyale.R.drawable.ref_whitebg);
            tv.setTextColor(AppUtils.getColor(MWLeaderBoard.this, R.color.colorblack_text));
            // The modulo keeps the compared index within the category count when the highlight is
            // reapplied during rebinding.
            if ((nowShowing % scoreTypes.length) == position) {
                v.setBackgroundResource(com.mw.slotsroyale.R.drawable.ref_greenbg);
                tv.setTextColor(AppUtils.getColor(MWLeaderBoard.this, R.color.colorContent_white1));
            }
            return v;
        }
    }

    /**
     * Refreshes the gallery, if it exists, so its tiles read their bitmaps from imd again.
     */
    public void dataChanged() {
        if (hofAdapter != null)
            hofAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // The gallery view is detached before finishing. finalBm is recycled and cleared, so it
        // must not be used after this.
        try {
            ViewGroup parent = ((ViewGroup)
                    findViewById(R.id.ldbd_hof).getParent());
            parent.removeView(findViewById(R.id.ldbd_hof));
        } catch (Exception e) {
        }
        if (finalBm != null) {
            finalBm.recycle();
            finalBm = null;
        }

        super.finish();
    }

    /**
     * Gallery adapter over imd.rs; each tile is sized 150dp square.
     */
    public class AppsAdapter extends BaseAdapter {
        public AppsAdapter() {
        }

        @Override
        public final int getCount() {
            return imd.rs.size();
        }

        @Override
        public final Object getItem(int position) {
            return imd.rs.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int p, View convertView, ViewGroup parent) {
            View v;
            int w, h;
            float density = getResources().getDisplayMetrics().density;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.hof_item, null);
                // 150dp becomes pixels, for example 225 px at density 1.5.
                w = h = (int) (150 * density);
                v.setLayoutParams(new Gallery.LayoutParams(w, h));
            } else v = convertView;


            ImageDownloader.Result r = imd.rs.get(p);
            if (r != null) {
                ImageView hof_item_cc = ((ImageView) v.findViewById(R.id.hof_item_cc));
                ImageView hof_item_im = ((ImageView) v.findViewById(R.id.hof_item_im));
                TextView hof_item_tv = ((TextView) v.findViewById(R.id.hof_item_tv));

                String isocc = r.isocc;
                String cc = "do".equals(isocc) ? "dod" : isocc;
                hof_item_cc.setImageResource(MWLeaderBoard.this.getResourceIdForDrawable(MWDeviceGlobals.PACKAGE_NAME, cc));
                boolean showUploadPic = r.uuid.equals(MWDeviceGlobals.UUID);
                if (showUploadPic) hof_item_tv.setText("Upload Your Pic");
                else hof_item_tv.setText("");
                hof_item_tv.setVisibility(showUploadPic ? View.VISIBLE : View.INVISIBLE);

                // The player's own tile shows the picked picture, when there is one, instead of
                // the downloaded image, and returns early.
                if (r.uuid.equals(MWDeviceGlobals.UUID) && finalBm != null) {
                    BitmapDrawable d = new BitmapDrawable(finalBm);
                    hof_item_im.setImageDrawable(d);
                    return v;
                }

                // Falls back to the default icon until a bitmap for this uuid is available in imd.
                Bitmap bm = imd.getBitmap(r.uuid, true);
                if (bm != null) {
                    BitmapDrawable d = new BitmapDrawable(bm);
                    hof_item_im.setImageDrawable(d);
                } else {
                    hof_item_im.setImageResource(R.drawable.default_icon);
                }
            }
            return v;
        }
    }

    /**
     * Asks for the storage permission through the support library; any failure is ignored.
     */
    private void askStoragePermission() {
        try {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    REQUEST_CODE_ASK_PERMISSIONS);
        } catch (Throwable t) {
        }
    }

    /**
     * When the permission is not granted: if the system wants a rationale, a message is shown and
     * the request runs after its Ok; otherwise the request runs straight away.
     */
    public void requestPermissions() {
        int hasStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageOKCancel("Picture Upload requires access to External Storage!",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                askStoragePermission();
                            }
                        });
                return;
            }
            askStoragePermission();
        }
    }

    /**
     * Returns true only when already granted. Otherwise it starts the request and returns false,
     * and the picker opens from onRequestPermissionsResult instead.
     */
    public boolean handleStoragePermission() {
        try {
            int hasStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            requestPermissions();
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                case REQUEST_CODE_ASK_PERMISSIONS:
                    // An empty result array, as from an interrupted request, throws here and is
                    // swallowed by the outer catch, so nothing happens.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                    } else {
                        // The message is chosen before the denial flag is written below, so the
                        // first denial reads the state from earlier attempts.
                        String pd = isPermanentPermDenial() ?
                                "Access to External Storage required and You denied it permanently!" :
                                "Picture Upload requires access to External Storage!";
                        Toast.makeText(MWLeaderBoard.this, pd, Toast.LENGTH_LONG).show();
                        MWDeviceGlobals.config.put("##prm_denied_already_read_ext_str##", true);
                    }
                    break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * The denial counts as permanent only when an earlier denial was recorded and the system no
     * longer asks for a rationale.
     */
    public boolean isPermanentPermDenial() {
        try {
            boolean permanentlyDenied = false;

            boolean denied = false;
            try {
                if (MWDeviceGlobals.config.getBoolean("##prm_denied_already_read_ext_str##")) denied = true;
            } catch (Throwable t) {
            }

            if (denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    permanentlyDenied = true;
            }
            return permanentlyDenied;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Only a positive button is added; any failure while building or showing is ignored.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        try {
            new AlertDialog.Builder(MWLeaderBoard.this)
                    .setTitle("Access Pictures on Memory Card")
                    .setMessage(message)
                    .setPositiveButton("Ok", okListener)
                    .create()
                    .show();
        } catch (Throwable t) {
        }
    }

    /**
     * Logs a share event and opens ShareActivity with "##intent_from##" set to 2.
     */
    public void handleInvite(View view) {
        ((GameApplication) getApplication()).trackEvent(MWLeaderBoard.__NAME, "Share", "JackPotPopup", "BesideRank");
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("##intent_from##", 2);
        startActivity(intent);
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there. This
     * lets the upload thread show dialog 5.
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 12) {
                showDialog(5);
            }
        }
    };

    /**
     * Sends a file from app-private storage as a raw octet-stream POST on a new thread. The
     * headers identify device, platform, app and version, plus the hash when fireUrl(0) has set
     * it.
     */
    public void postData(final String filename) {
        final Thread thread = new Thread() {
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                String url = "http://leaderboard-upload.example/upload";
                HttpPost httpPost = new HttpPost(url);
                httpPost.addHeader("MW-uuid", MWDeviceGlobals.UUID);
                httpPost.addHeader("MW-platform", "android");
                httpPost.addHeader("MW-appid", MWDeviceGlobals.APPID);
                httpPost.addHeader("MW-version", MWDeviceGlobals.CLIENT_VERSION);
                if (MWDeviceGlobals.HASH != null)
                    httpPost.addHeader("MW-hash", MWDeviceGlobals.HASH);

                try {
                    File f = getFileStreamPath(filename);
                    FileInputStream fis = new FileInputStream(f);
                    InputStreamEntity multipartEntity =
                            new InputStreamEntity(fis, f.length());
                    httpPost.setEntity(multipartEntity);
                    multipartEntity.setContentType("binary/octet-stream");
                    InputStream in = httpClient.execute(httpPost).getEntity().getContent();
                    // The server reply is only printed.
                    System.out.println(ReadInputStream(in));
                    try {
                        fis.close();
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    // Any upload failure posts message 12 so the failure dialog appears on the
                    // main thread.
                    try {
                        dialogHandler.sendEmptyMessage(12);
                    } catch (Throwable t) {
                        Toast.makeText(MWLeaderBoard.this, "Unable to upload picture. Please Check your Internet Connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        thread.start();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picker results are handled. The picture is decoded, scaled to 400x400
        // without keeping its aspect ratio, saved as JPEG quality 75, uploaded, and the gallery is
        // refreshed so the new picture shows at once.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();
                filemanagerstring = selectedImageUri.getPath();
                selectedImagePath = getPath(selectedImageUri);


                System.out.println((selectedImagePath != null) ?
                        selectedImagePath : "selectedImagePath is null");
                System.out.println((filemanagerstring != null) ?
                        filemanagerstring : "filemanagerstring is null");

                if (selectedImagePath != null) {
                    System.out.println("selectedImagePath is the right one for you!");
                    Bitmap yourSelectedImage = BitmapFactory.decodeFile(selectedImagePath);
                    // A file that cannot be decoded ends the handling silently.
                    if (yourSelectedImage == null) return;
                    // The previous picture is recycled before finalBm is replaced, and the
                    // full-size decode is recycled once scaled.
                    if (finalBm != null) finalBm.recycle();
                    finalBm = Bitmap.createScaledBitmap(yourSelectedImage, 400, 400, true);
                    yourSelectedImage.recycle();

                    try {
                        String filename = "output.jpg";
                        FileOutputStream fos = super.openFileOutput(filename, Context.MODE_PRIVATE);
                        finalBm.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                        System.out.println("MyLog" + e.toString());
                    }

                    // The upload runs even if saving failed; postData then reports the failure
                    // through dialog 5.
                    postData("output.jpg");
                    hofAdapter.notifyDataSetChanged();

                } else {
                    System.out.println("filemanagerstring is the right one for you!");
                }
            }

        }
    }

    /**
     * Queries the media store for the DATA column of the Uri. It returns null when the query
     * yields no cursor; managedQuery ties the cursor to the activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String selectedImagePath = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);

        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(column_index);
        }
        return selectedImagePath;
    }

    /**
     * Reads the stream to its end in 4096-byte chunks, decoding each chunk with the platform
     * default charset.
     */
    public static String ReadInputStream(InputStream in) throws IOException {
        StringBuffer stream = new StringBuffer();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            stream.append(new String(b, 0, n));
        }
        return stream.toString();
    }

}
