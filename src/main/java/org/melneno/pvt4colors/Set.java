/*
 * Groups copies of one tile into a set of up to four, and recomputes its kind (SIMPLE, PAIR, PUNG,
 * KONG) from the count as tiles are added or removed. addingTile accepts a tile only when the set
 * is empty or the names match. enleveTile removes one copy and blanks the tile at zero, and
 * getValue scores the set by kind. isInHand starts true and expose clears it.
 */
package org.melneno.pvt4colors;

import org.melneno.pvt4colors.MainActivity.typeFig;

public class Set {
	Tile	tile;
	int		nbTile;
	typeFig type;
	boolean isInHand;
	String 	figname;
	
	Set()
	{
		tile = new Tile();
		nbTile = 0;
		type =  typeFig.SIMPLE;
		isInHand=true;
		figname = new String(tile.name);
	}
	Set(Tile t, int nb)
	{
		tile = new Tile(t);
		nbTile = nb;
		type = typeFig.SIMPLE;
		majType();
		isInHand=true;
		figname = new String(tile.name);
	}
	Set(Set f)
	{
		tile = new Tile(f.tile);
		nbTile = f.nbTile;
		type = f.type;
		isInHand=f.isInHand;
		figname = new String(tile.name);
	}
	/**
	 * Counts 2, 3 and 4 map to PAIR, PUNG and KONG; any other count leaves type as it was.
	 */
	private void majType(){
		switch(nbTile){
		case 2:
			type = typeFig.PAIR;
			break;
		case 3:
			type = typeFig.PUNG;
			break;
		case 4:
			type = typeFig.KONG;
			break;			
		}
		return;
	}
	public void expose()
	{
		isInHand=false;
		return;
	}
	public boolean addingTile(Tile t)
	{
		boolean result=false;
		if(nbTile<4)
		{
			if(nbTile==0){
				tile = new Tile(t);
			}else if(t.name.compareTo(tile.name)!=0){
				return result;
			}
			nbTile++;
			majType();
			return true;
		}
		return result;
	}	
	public boolean addingTile2(Tile t)
	{
		boolean result=true;
		if(nbTile<4)
		{
			// Resets the count to one and the type to SIMPLE but keeps the stored tile; it fails
			// only when the set already holds four.
			nbTile=1;
			type = typeFig.SIMPLE;
		}else{
			result=false;
		}
		
		return result;
	}	
	public boolean enleveTile()
	{
		boolean result = false;
		if(nbTile>0){
			nbTile--;
			majType();
			if(nbTile==0)
				tile = new Tile();
			result = true;
		}
		return result;
	}
	/**
	 * Tiles numbered 6 score one per tile as SIMPLE or CHOW and 2 as PAIR; a named PUNG of exactly
	 * three scores 3; every other case scores 0.
	 */
	public int getValue(boolean winner,int wind)
	{
		int score = 0;
		switch(type){
		case SIMPLE:
			if(tile.number==6)
				score = nbTile;
			break;
		case PAIR:
			if(tile.number==6)
				score = 2;
			break;
		case PUNG:
			if(tile.name.length()>0)
			{
				if(nbTile==3){
					score = nbTile;
					// A PUNG of 'v' tiles (order 4) also clears MainActivity.iShow as a side
					// effect.
					if(tile.order==4)
						MainActivity.iShow = false;
					MainActivity.dText("Set: "+ "score:"+score +" for:"+tile.name+": "+type+" :"+nbTile);
				}
			}
			break;
		case CHOW:
			if(tile.number==6)
				score = nbTile;
			
			// Scoring a CHOW also marks the tile's own type as CHOW, for any 'v' tile or for other
			// suits below number 4.
			if(tile.order<4){
				if(tile.number <4){
					tile.type = typeFig.CHOW;
				}
			}else{
				tile.type = typeFig.CHOW;
			}
			break;
		}
		return score;
	}
	public boolean isInferiorTo(Set fig)
	{
		return tile.isInferiorTo(fig.tile);
	}
	public boolean isFree()
	{
		if(tile.name.length()==0) return true;
		else return false;
	}
	public String name()
	{
		return tile.name;
	}
	public char suit()
	{
		return tile.suit;
	}
	public int number()
	{
		return tile.number;
	}

}
