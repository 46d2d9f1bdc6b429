/*
 * Lists tournament results with rank, name, score, smiley and player picture, and highlights the
 * current user's row. Pictures come from the shared image downloader: a loaded bitmap is shown,
 * otherwise a placeholder is used. The first row's score adds a pot of roomEntry times the row
 * count. Rows recycle through a ViewHolder in the view's tag, and each bind resets every field,
 * background included.
 */
package com.mw.slotsroyale;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mw.activity.MWBitmap;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWActivity;
import com.mw.slots.data.TournamentOverInfo;
import com.mw.slots.others.CustomImageView2;

import java.util.ArrayList;

public class TournamentsOverAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{
	Activity act;

	ArrayList<TournamentOverInfo> tournamentsoverList;
	
	Typeface tf;
	String userName="";
	public int roomEntry = 0;
	int counter = 0;
	ImageDownloader imageDownloader;
	public TournamentsOverAdapter(Activity act, ArrayList<TournamentOverInfo> tournamentsoverList, Typeface tf,String userName,int roomEntry)
	{
		this.act = act;

		this.tournamentsoverList = tournamentsoverList;
		
		this.tf = tf;
		this.userName= userName;
		this.roomEntry = roomEntry;
		imageDownloader=GameApplication.getInstance().getImageDownloader();
	}

	@Override
	public int getCount()
	{
		return tournamentsoverList.size();
	}

	@Override
	public Object getItem(int index)
	{
		return tournamentsoverList.get(index);
	}

	@Override
	public long getItemId(int index)
	{
		return index;
	}

	@Override
	public View getView(int index, View view, final ViewGroup parent)
	{
		TournamentOverInfo tournamentoverInfo = (TournamentOverInfo) getItem(index);

		if (view == null)
		{
			view = act.getLayoutInflater().inflate(R.layout.tournamentresultsrow, null);

			ViewHolder holder = new ViewHolder();
			
			holder.image = (ImageView)view.findViewById(R.id.resultsmiley);
			holder.name = (TextView)view.findViewById(R.id.resultName);
			holder.score = (TextView)view.findViewById(R.id.resultScore);
			holder.picture = (CustomImageView2)view.findViewById(R.id.resultimgview);
			holder.rank = (TextView)view.findViewById(R.id.resultRank);
			
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();

		
// A smiley of -1 means none, so the background is cleared instead of indexing smileyImg.
if (tournamentoverInfo.getSmiley()==-1)
{
	holder.image.setBackgroundColor(Color.TRANSPARENT);
} 
else
{
	holder.image.setBackgroundResource(SRGameActivity.smileyImg[tournamentoverInfo.getSmiley()]);
}
holder.name.setText(tournamentoverInfo.getName());
// With roomEntry 100 and 5 rows, the top row shows the comma-formatted score followed by
// "+Pot(500)". Other rows show the plain score.
holder.score.setText(index==0?SRGameActivity.insertCommas(tournamentoverInfo.getScore())+"+Pot("+roomEntry*getCount()+")":""+tournamentoverInfo.getScore());
		
// Rank is the 1-based list position, so the list must arrive already sorted.
holder.rank.setText(""+(index+1));
		
		holder.name.setTypeface(tf);
		holder.score.setTypeface(tf);
		holder.rank.setTypeface(tf);
			
		if (!"".equals(tournamentoverInfo.getImgUrl()))
		{
			 MWBitmap mwbitmap = imageDownloader.getBitmap(tournamentoverInfo.getImgUrl());
				if (mwbitmap != null && mwbitmap.bitmap != null)
				{
					// The picture view is added to the bitmap's imViews map only once, so
					// rebinding the same row adds no second entry.
					if (!mwbitmap.imViews.containsKey(holder.picture))
					{
						mwbitmap.imViews.put(holder.picture, holder.picture);
					}
				
					holder.picture.setBitmap(mwbitmap.bitmap,true);
				} else
				{
					
					// Used while the bitmap is not loaded yet, and below when the URL is empty.
					holder.picture.setBitmap(imageDownloader.getFBTempBitmap(), true);
				}
		    	
			
		}else
		{
			holder.picture.setBitmap(imageDownloader.getFBTempBitmap(), true);
		}
		
		// A row matches only when its id equals the user's rds id with the last connection id
		// appended.
		String currentUserId = GameApplication.getInstance().getGameData().getUser().getRdsId() + MWActivity.lastConnectionId;
        String idFromList = tournamentoverInfo.getrdsID();
        if (currentUserId.equals(idFromList))
        {
                // Half-transparent dark red marks the user's own row. Other rows are reset to
                // transparent because their views are reused.
                view.setBackgroundColor(0x7f880000);
        } 
        else
        {
                view.setBackgroundColor(Color.TRANSPARENT);
        }
                
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
	{
	}

	class ViewHolder
	{
		 
		public TextView name;

		

		public CustomImageView2 picture;
		
		
		public ImageView image;
		
		public TextView score;
		
		public TextView rank;

		
	}

}
