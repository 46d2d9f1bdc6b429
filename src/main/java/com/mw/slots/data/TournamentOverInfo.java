/*
 * Immutable result entry for a finished tournament: player id, image URL, smiley value, score and
 * name. The constructor takes the player id first and stores it as rdsID.
 */
package com.mw.slots.data;

public class TournamentOverInfo {
	private int smiley;
	private long Score;
	private String name;
	private String rdsID;
	private String imageURL;
	
	public TournamentOverInfo(String playerId,String imageUrl,int smiley,long Score,String name){
		 this.smiley=smiley;
		 this.Score=Score;
		 this.name=name;
		 this.rdsID=playerId;
		 this.imageURL=imageUrl;
	}

	public String getImgUrl(){
		return imageURL;
	}
	
	public String getName(){
		return name;
	}
	
	public long getScore(){
		return Score;
	}
	
	public int getSmiley(){
		return smiley;
	}
	
	public String getrdsID(){
		return rdsID;
	}
	
}
