/*
 * Keeps the current discard and counts discarded tiles. discardTile holds the latest discard and
 * mirrors it in MainActivity.tDISCARD. flushRejectedTile then adds it to a count table indexed by
 * number and suit, while takeRejectedTile drops it without counting. nbJet1 reads the counts back.
 */
package org.melneno.pvt4colors;

public class Reject {
	/**
	 * Counts are indexed as [tile number][valueSuit()-1], so rows run 0 to 6 and columns 0 to 3,
	 * one for each suit whose valueSuit is 1 to 4 ('v', 'y', 'w', 'r').
	 */
	int tableau[][];
	Tile discardedTile;
    int nbOldTile;
	
    public Reject()
    {
    	tableau = new int[7][4];
    	discardedTile = new Tile();
    	nbOldTile=0;
    }
    
    public void init(){
   	  for(int i=0;i<7;i++)
	    	  for(int j=0;j<4;j++)
	    		  tableau[i][j]=0;
   	  
    	discardedTile = new Tile();
    	nbOldTile=0;
    	return;
    }
    public void declare(Tile t, int nb)
    {
    	// Green has valueSuit 5 and a blank tile has 0, so neither is counted; for example, a red
    	// 3 declared with nb 2 adds 2 to tableau[3][3].
    	if(t.valueSuit()>0)
    		if(t.valueSuit()<5)
    			if(t.number>0)
    				if(nb>0)
    					tableau[t.number][t.valueSuit()-1]=tableau[t.number][t.valueSuit()-1]+nb;
    	
    	return;
    }
    public void discardTile(Tile t)
    {
    	if(!MainActivity.gameEnd){
	    	MainActivity.dText("discardTile: "+t.name);
	    	discardedTile = t;
	    	MainActivity.tDISCARD = discardedTile;
    	}
    }
    public void flushRejectedTile()
    {
    	if(discardedTile.number>0)
    	{
    		declare(discardedTile,1);
    		// Only tiles with a positive number are counted here; a blank discard is just reset.
    		nbOldTile++;
    	}
    	discardedTile = new Tile();
    	MainActivity.tDISCARD = discardedTile;
    	return;
    }
    public void takeRejectedTile()
    {
    	discardedTile = new Tile();
    	return;
    }
    
    public Tile getReject(){
    	return discardedTile;
    }
    public int nbJet1(Tile t)
    {
    	if(t.valueSuit()>0)
    		if(t.valueSuit()<5)
    			return tableau[t.number][t.valueSuit()-1];
    	return 0;
    }
}
