/*
 * Value holder for one tournament scroller entry: an id, smiley index, image URL, player name and
 * score. The constructor sets all five, and they are exposed only through getters.
 */
package com.mw.slotsroyale;

public class TournamentScrollerData {
	
	public String getImUrl() {
		return imUrl;
	}

	public String getPlName() {
		return plName;
	}

	private int smiley=-1;
	private String imUrl="";//im url 
	private String plName="";
	private long SCORE=0l;
	private String rdsID="";
	
	public long getSCORE() {
		return SCORE;
	}

	public int getSmiley() {
		return smiley;
	}

	public TournamentScrollerData(String rdsID,int smiley,String imUrl,String plName,long SCORE)
	{
		this.smiley=smiley;
		this.imUrl=imUrl;
		this.plName=plName;
		this.SCORE=SCORE;
		this.rdsID=rdsID;
		
	}

	public String getRdsID() {
		return rdsID;
	}

	

}
