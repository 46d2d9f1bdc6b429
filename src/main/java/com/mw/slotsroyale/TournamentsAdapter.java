/*
 * Feeds tournament rooms into a list view, one row each. A row shows the room name, bet amount,
 * remaining time with online count, and a coin image. Rows are recycled through a ViewHolder kept
 * in the view's tag. Each bind resets every text, typeface and image, so a reused row shows no
 * stale data. The item click handler does nothing.
 */
package com.mw.slotsroyale;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mw.slots.data.TournamentInfo;

import java.util.ArrayList;

public class TournamentsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
	Activity act;

	ArrayList<TournamentInfo> tournamentsList;
	
	/**
	 * Coin images by tier, indexes 0 to 3.
	 */
	int[] tournamentcoins = {R.drawable.tournamentcoin01,R.drawable.tournamentcoin02,R.drawable.tournamentcoin03,R.drawable.tournamentcoin04};

	Typeface tf;
	
	/**
	 * Formats seconds as minutes and padded seconds plus "m" from 60 upward, otherwise as padded
	 * seconds plus "s". For example, 125 gives "2:05m", 7 gives "07s" and 59 gives "59s".
	 */
	String calculatetime(int secondsRemaining)
	{
		int mins = secondsRemaining / 60;
		int secs = secondsRemaining % 60;
		String secondsString = "" + secs;
		if (secs < 10) secondsString = "0" + secs;
		String timeFinal = secondsRemaining > 59 ? mins + ":" + secondsString + "m" : "" + secondsString + "s";
		return timeFinal;
	}
	public TournamentsAdapter(Activity act, ArrayList<TournamentInfo> tournamentsList, Typeface tf)
	{
		this.act = act;

		this.tournamentsList = tournamentsList;
		
		this.tf = tf;
	}

	@Override
	public int getCount()
	{
		return tournamentsList.size();
	}

	@Override
	public Object getItem(int index)
	{
		return tournamentsList.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View view, final ViewGroup parent)
	{
		TournamentInfo tournamentRoomsInfo = (TournamentInfo) getItem(index);

		if (view == null)
		{
			view = act.getLayoutInflater().inflate(R.layout.tournamentroomsrow, null);

			ViewHolder holder = new ViewHolder();
			holder.name = (TextView)view.findViewById(R.id.tournament_name);
			holder.betamount = (TextView)view.findViewById(R.id.betamount);
			holder.playtime = (TextView)view.findViewById(R.id.playtime);
			holder.image = (ImageView) view.findViewById(R.id.tournament_image);
			
			view.setTag(holder);
		}

		// The holder comes from the tag on both new and recycled views, so the findViewById
		// lookups run once per inflated row.
		ViewHolder holder = (ViewHolder) view.getTag();

		
		holder.name.setText(tournamentRoomsInfo.getTournamentName());
		holder.betamount.setText("$"+tournamentRoomsInfo.getBetAmount());
		holder.playtime.setText(calculatetime(tournamentRoomsInfo.getPlayTime())+"  ("+tournamentRoomsInfo.getOnlinePlayers()+" online)");
		
		holder.name.setTypeface(tf);
		holder.betamount.setTypeface(tf);
		holder.playtime.setTypeface(tf);
		// Coin counts past the last index reuse the last image, so 6 coins shows tournamentcoin04.
		if (tournamentRoomsInfo.getTournamentCoins()>tournamentcoins.length-1)
		holder.image.setImageResource(tournamentcoins[tournamentcoins.length-1]);
		else
		holder.image.setImageResource(tournamentcoins[tournamentRoomsInfo.getTournamentCoins()]);
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
	{
	}

	class ViewHolder
	{
		public TextView name;

		public TextView betamount;

		
		public TextView playtime;

		public ImageView image;

		
	}

}
