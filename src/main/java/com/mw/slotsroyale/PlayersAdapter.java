package com.mw.slotsroyale;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mw.activity.MWBitmap;
import com.mw.commonutils.ImageDownloader;
import com.mw.slots.data.PlayerInfo;
import com.mw.slots.others.CustomImageView2;

import java.util.ArrayList;

/**
 * The players in the waiting room, in tournamentresultsrow rows: number, picture, name and chips.
 * It is built in a field initializer, before the activity has a Context, so it looks nothing up
 * until getView.
 */
public class PlayersAdapter extends BaseAdapter
{
	Activity act;

	ArrayList<PlayerInfo> playersList;

	Typeface tf;

	public PlayersAdapter(Activity act, ArrayList<PlayerInfo> playersList, Typeface tf)
	{
		this.act = act;
		this.playersList = playersList;
		this.tf = tf;
	}

	public void setTypeface(Typeface tf)
	{
		this.tf = tf;
	}

	@Override
	public int getCount()
	{
		return playersList.size();
	}

	@Override
	public PlayerInfo getItem(int index)
	{
		return playersList.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent)
	{
		PlayerInfo player = getItem(index);

		if (view == null)
		{
			view = act.getLayoutInflater().inflate(R.layout.tournamentresultsrow, null);
		}

		TextView rank = (TextView) view.findViewById(R.id.resultRank);
		TextView name = (TextView) view.findViewById(R.id.resultName);
		TextView score = (TextView) view.findViewById(R.id.resultScore);
		CustomImageView2 picture = (CustomImageView2) view.findViewById(R.id.resultimgview);
		((ImageView) view.findViewById(R.id.resultsmiley)).setBackgroundColor(Color.TRANSPARENT);

		rank.setText("" + (index + 1));
		name.setText(player.getPlayerName());
		score.setText(SRGameActivity.insertCommas(player.getCoins()));
		rank.setTypeface(tf);
		name.setTypeface(tf);
		score.setTypeface(tf);

		// The placeholder shows until the picture is downloaded; the downloader's callback then
		// refreshes this adapter.
		ImageDownloader imageDownloader = GameApplication.getInstance().getImageDownloader();
		MWBitmap mwbitmap = imageDownloader.getBitmap(player.getImgUrl());
		if (mwbitmap != null && mwbitmap.bitmap != null)
		{
			mwbitmap.imViews.put(picture, picture);
			picture.setBitmap(mwbitmap.bitmap, true);
		}
		else
		{
			picture.setBitmap(imageDownloader.getFBTempBitmap(), true);
		}
		return view;
	}
}
