/*
 * Represents one tile as a number plus a one-letter suit, and builds a display name and a sort
 * rank (order) from the suit. valueSuit gives a different suit ranking, which isInferiorTo uses by
 * comparing suit value first and number second. The copy constructor copies the fields and
 * recomputes order from the suit.
 */
package org.melneno.pvt4colors;

import org.melneno.pvt4colors.MainActivity.typeFig;

public class Tile {
	int   	  number;
	char  	  suit;			// g:green r:red w:white y:yellow v:valeur
	String    name;
	String	  figname;	
	int 	  vdisc;
	int		  vcombi;
	int		  rac;
	int             order;
	typeFig         type;
	
	public Tile()
	{
		number = 0;
		suit	= 0;
		name	= new String("");
		figname = new String("");
		vdisc   = 1;
		vcombi  = 0;
		rac		= 1;
		order=0;
		type =  typeFig.SIMPLE;
	}
	/**
	 * figname is taken from t.name rather than t.figname, type resets to SIMPLE, and an unknown
	 * suit leaves order at 0.
	 */
	public Tile(Tile t)
	{
		number = t.number;
		suit	= t.suit;
		name	= new String(t.name);
		figname = new String(t.name);
		vdisc = t.vdisc;
		vcombi = t.vcombi;
		rac = t.rac;
		type =  typeFig.SIMPLE;
		switch(t.suit)
		{
		case 'g':
			order=0;	
			break;
		case 'r':
			order=1;	
			break;
		case 'w':
			order=2;	
			break;
		case 'y':
			order=3;	
			break;
		case 'v':
			order=4;	
			break;
		default:
			break;
		}
	}		
	public Tile(int c, char f)
	{
		number = c;
		suit	= f;
		vdisc = 1;
		vcombi = 0;
		rac = 1;
		type =  typeFig.SIMPLE;
		
		switch(suit)
		{
		case 'g':

			name	= new String(c+" green");
			order=0;	
			break;
		case 'r':

			name	= new String(c+" red");	
			order=1;	
			break;
		case 'w':

			name	= new String(c+ " white");		
			order=2;	
			break;
		case 'y':

			name	= new String(c+" yellow")	;	
			order=3;	
			break;
		// The 'v' suit names a soldier only for numbers 1 to 4; any other number leaves name null.
		case 'v':	
			order=4;	
			switch(number)
			{
			case 1:
			name	= new String("soldier green");
				break;
			case 2:
				name	= new String("soldier red");
				break;
			case 3:
				name = new String("soldier white");
				break;
			case 4:
				name = new String("soldier yellow");
				break;
			}
			break;
		default:
			break;
		}
		figname =  name;
	}
	/**
	 * For example, a yellow 5 (value 2) is inferior to a white 1 (value 3), and between two red
	 * tiles the lower number is inferior.
	 */
	public boolean isInferiorTo(Tile tile)
	{
		boolean result = false;
		if(valueSuit()<tile.valueSuit())
			result = true;
		else if(valueSuit()==tile.valueSuit())
		{
			if(number<tile.number)
				result=true;
		}			
		return result;
	}
	/**
	 * Ranks v=1, y=2, w=3, r=4, g=5 and anything else 0, which is not the same as the order
	 * ranking.
	 */
	public int valueSuit()
	{
		int result = 0;
		switch(suit){
		case 'v':
			result = 1;
			break;
		case 'g':
			result = 5;
			break;
		case 'y':
			result = 2;
			break;
		case 'w':
			result = 3;
			break;
		case 'r':
			result = 4; 
			break;
		}
		return result;
	}

}
