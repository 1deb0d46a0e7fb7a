/*
 * Keeps one player's held tiles (inHand) and declared sets (exHand), tests what a given tile can
 * form, picks a discard and moves sets between the two hands. valueInHand gives each held tile a
 * count (vdisc), a score (vcombi), a free flag (rac) and a typeFig. It then has setChowb or
 * setChowv group free tiles of one order into runs, and chooseTile reads those fields to pick a
 * tile. The can* methods and chkWin record their choice in the shared static
 * MainActivity.TAKETYPE, and the declare* methods branch on it, so TAKETYPE must already describe
 * the tile when a declare runs. Points, flags and the turn index are static in MainActivity and
 * shared by all players.
 */
package org.melneno.pvt4colors;

import org.melneno.pvt4colors.MainActivity.typeFig;

public class Player 
	{
	/**
	 * Held tiles in up to 21 positions; the scans below walk them by position.
	 */
	Hand inHand;
	/**
	 * Sets moved out by the declare methods and by addTile6; sized for 24.
	 */
	Hand exHand;
	/**
	 * Seat index, compared with MainActivity.whoPlays and used to index the per-player arrays
	 * pointKong, exKong and exQuad.
	 */
	int idNumber;
	/**
	 * Starts at -1 and is not read anywhere in this class.
	 */
	int tileSelect;
	String name;
	
    Player(int id) {
    	inHand = new Hand(21);
    	exHand = new Hand(24);
    	idNumber=id;
    	tileSelect=-1;
    	name="";
    }
    
    /**
     * Scans positions 0..20 and returns the index of the first set typed KONG, or -1 when there is
     * none.
     */
    public int aKong() {
    	int kongNo=-1;
    	for (int j=0; j<21; ++j ) {
    		if (inHand.sets[j].type==typeFig.KONG) {
   				kongNo= j;
   				break;
    		}
    	}
    	return kongNo;
    }
    
    /**
     * Counts sets whose tile name is longer than one character and whose rac is 1, so empty
     * positions are skipped. The result is true only when that count is zero, that is, when no
     * tile is left free.
     */
    public boolean aWin() {
    	boolean cflag=true;
    	int cpt=0;
    	for (int j=0; j<inHand.maxTiles; ++j ) {
    		if (inHand.sets[j].tile.name.length()>1) {
    			if (inHand.sets[j].tile.rac==1)
    				++cpt;
    		}
    	}
		if (cpt>0)
			cflag=false;
    	return(cflag);
    }
    
    public boolean canKong(Tile t) {
    	boolean CANKONG=false;
    	// A tile numbered 0 or less is never tested.
    	if (t.number>0) {
    		if (inHand.aKong(t)) {
    			CANKONG=true;
    		}    		
    	}
    	return (CANKONG);
    }
    
    /**
     * Only numbers 1..5 are tested. The Kong test wins over the Pong test, and either one leaves
     * its code (7 or 2) in TAKETYPE as a side effect for the later declare step.
     */
    public boolean canMeld(Tile t) {
    	boolean CANMELD=false;
    	if (t.number>0 && t.number<6) {
    		if (inHand.aKong(t)) {
    			MainActivity.TAKETYPE=7;
    			CANMELD=true;
			} else if (inHand.aPong(this.idNumber,t)) {
				MainActivity.TAKETYPE=2;
				CANMELD=true;
			}
    	}
    	return (CANMELD);
    }
    
    /**
     * A Chow match returns true without touching TAKETYPE; only a Pair match sets it to 1.
     */
    public boolean canMeld1(Tile t) {
    	boolean CANMELD1=false;
    	if (t.number>0) {
    		if (inHand.aChow(t) ) {
    			MainActivity.dText("canMeld1: "+this.name+" can win with a Chow "+t.name);
    			CANMELD1=true;
    		} else if (inHand.aPair(t)) {
    			MainActivity.TAKETYPE=1;
    			CANMELD1=true;	
    		} 
    	}
    	return (CANMELD1);
    }
    
    /**
     * Starts true and is cleared only at the end. For example, with whoPlays 3 the next seat is
     * (3+1)%4 = 0. The seat playing and the next seat first try a Chow or a Pair. Any other seat,
     * or one of those two when both tests fail, falls through to aChow5.
     */
    public boolean canMeld2(Tile t) {
    	boolean CANMELD2=true;
		int ns= (MainActivity.whoPlays+1)%4;
    	if (this.idNumber==MainActivity.whoPlays || this.idNumber==ns ) {
        	if (inHand.aChow(t) ) {
    			return (CANMELD2);
        	} else if (inHand.aPair(t)) {
    			MainActivity.TAKETYPE=1;
    			return (CANMELD2);
        	}
    	}
    	// When aChow5 fails, the seat playing that already holds more than two matches in exHand
    	// gets TAKETYPE 9 and one more exKong for its seat, while every other case returns false.
    	// Unlike the other tests, this method does not check the tile number.
    	if (!inHand.aChow5(t, this.idNumber )) {
    		if (this.idNumber==MainActivity.whoPlays && exHand.getNbTile7(t)>2){
    			MainActivity.TAKETYPE=9; // Kong7
    			MainActivity.exKong[this.idNumber]+=1;
    		} else {
    			CANMELD2=false;
    		}
    	}
    	return (CANMELD2);
    }
    
    /**
     * Same Chow test as canMeld1, without the Pair fallback and without setting TAKETYPE.
     */
    public boolean canMeld3(Tile t) {
    	boolean CANMELD3=false;
    	if (t.number>0) {
    		if (inHand.aChow(t) ) {
    			MainActivity.dText("canMeld3: "+this.name+" can win with a Chow "+t.name);
    			CANMELD3=true;
    		} 
    	}
    	return (CANMELD3);
    }
    
    /**
     * Only re-sorts inHand; nothing is drawn here.
     */
    public void display() {
    	inHand.sortTile();
    	return;
    }
    
    /**
     * Picks a tile numbered 1..5 in three passes by type: SIMPLE first, then CHOWABLE, then PAIR.
     * Within a pass, a tile replaces the current pick only if its vcombi is not higher AND its
     * vdisc is strictly higher. For example, after A(vcombi 0, vdisc 1), B(0, 3) wins, while a
     * later C(5, 4) loses because 5 > 0.
     */
    public Tile chooseTile (){
    	int iMin=200;
    	int dMax=-1;
    	int iChoose=-1;
    	Tile t;
    	Tile u;
    	for (int j=0; j<21; ++j ) {
    		t=inHand.getTileFromPos(j);
    		if (t.number>0 ) {
    			if (t.number<6) {
    				if (t.type==typeFig.SIMPLE) {
    					if (t.vcombi<=iMin) {
    						if (t.vdisc>dMax) {  
    							iMin=t.vcombi;
    							dMax=t.vdisc;
    							iChoose=j;
    						}
    					}
    				}
    			} 
    		}
    	}
		// If nothing matched, iChoose is still -1, so the fetched tile's number and type are
		// checked again before it is returned.
		u=inHand.getTileFromPos(iChoose);
		if (u.number>0 &&  u.number<6) {
			if (u.type==typeFig.SIMPLE) {
				return u;
			}
		}
    	iMin=200;
    	dMax=-1;
    	iChoose=-1;
    	for (int j=0; j<21; ++j ) {
    		t=inHand.getTileFromPos(j);
    		if (t.number>0 ) {
    			if (t.number<6) {
    				if (t.type==typeFig.CHOWABLE) {
    					if (t.vcombi<=iMin) {
    						if (t.vdisc>dMax) {  
    							iMin=t.vcombi;
    							dMax=t.vdisc;
    							iChoose=j;
    							// Each new best CHOWABLE candidate is first offered to hasPairt; a
    							// tile numbered 1..5 from that call is returned at once, ahead of
    							// the candidate itself.
    							u=inHand.hasPairt(this.idNumber,t);
    							if (u.number>0 && u.number<6) {
    								return u;
    							}
    						}
    					}
    				}
    			} 
    		}
    	}
		u=inHand.getTileFromPos(iChoose);
		if (u.number>0 &&  u.number<6) {
				return u;
		}
    	iMin=200;
    	dMax=-1;
    	iChoose=-1;
    	for (int j=0; j<21; ++j ) {
    		t=inHand.getTileFromPos(j);
    		if (t.number>0 ) {
    			if (t.number<6) {
    				if (t.type==typeFig.PAIR) {
    					if (t.vcombi<=iMin) {
    						if (t.vdisc>dMax) {  
    							iMin=t.vcombi;
    							dMax=t.vdisc;
    							iChoose=j;
    						}
    					}
    				}
    			} 
    		}
    	}
		// From the PAIR pass, any numbered tile is returned. Otherwise the method returns whatever
		// this last lookup produced, so callers should check the number of the result.
		u=inHand.getTileFromPos(iChoose);
		if (u.number>0 ) {
				return u;
		}
    	return (u);
    }    
    
    /**
     * Links the free tile v with other free tiles of its order into a two-tile CHOWABLE or a
     * three-tile CHOW, writing vcombi, rac, type and figname directly on the shared Tile objects.
     * Numbers 1..3 and 4..6 are treated as separate runs, and tiles numbered 6 count even when not
     * free.
     */
    public void setChowb(Tile v) { 
    	int count=0;
    	int keyOrder;
    	int[] cpt=new int[5];
    	Tile t;
    	Tile tprev=new Tile();
    	Tile u;
    	int sameCount=0;
    	// cpt holds the hand positions of the tiles matched so far; the -1 entries mean no match
    	// yet.
    	for (int i=0; i<5;++i) {
    		cpt[i]=-1;
    	}
    	keyOrder = v.order; 
    	for (int m=0; m<21; ++m) {
    		t=inHand.getTileFromPos(m);
    		if (t.number>0) {
    			// Skips tiles whose name is v's or the previous position's, so repeated copies
    			// count once; the test compares String references with !=.
    			if(t.name!=v.name && t.name!=tprev.name) {
    				if (t.order==keyOrder) {
    					if (t.rac==1 || t.number==6 ) {
    						if (t.number<4 && v.number <4) {
    							if (count==0) {
    								t.vcombi=5;
    								t.rac=1;
    								t.type=typeFig.CHOWABLE;
			    					v.vcombi=5;
			    					v.rac=1;
			    					v.type=typeFig.CHOWABLE;
			    					if (v.number < t.number) {
			    						// Smaller number first: order 2 with v=3 and t=1 gives
			    						// "213".
			    						v.figname=""+v.order+v.number+t.number;
			    					} else {
			    						v.figname=""+v.order+t.number+v.number;
			    					}
			    					t.figname=v.figname;
    							} else if (count==1) {
    								// The second match closes the run: this tile, the first match
    								// (found again through cpt[0]) and v all become CHOW with
    								// vcombi 30 and rac 0.
    								t.vcombi=30;
    								t.rac=0;
    								t.type=typeFig.CHOW;
    								u=inHand.getTileFromPos(cpt[0]);
					    			u.vcombi=30;
					    			u.rac=0;
					    			u.type=typeFig.CHOW;
					    			v.vcombi=30;
					    			v.rac=0;
					    			v.type=typeFig.CHOW;
					    			v.figname=v.order+"123";
					    			u.figname=v.figname;
					    			t.figname=v.figname;
    							}
        		    			cpt[count]=m;
        		    			++count;
    						} else if (t.number>3 && v.number >3 ) {
   							if (count==0) {
        						// A first match numbered 4 or 5 only gets vcombi 5 and rac 1 here,
        						// and its type and figname are left as they were.
        						if (t.number<6 && t.number >3 ) {
        							t.vcombi=5; 
        							t.rac=1;
        						} else if (t.number==6) {
            						// A 6 held more than twice only records that count in
            						// sameCount. Otherwise it pairs with v as CHOWABLE.
            						int k=inHand.getNbTile(t);
            						if (k>2) {
            							sameCount=k;									
            						} else {
            							v.vcombi=5;
            							v.rac=1;
            							v.type=typeFig.CHOWABLE;
            							t.type=typeFig.CHOWABLE;
            							if (v.number < t.number) {
            								v.figname=""+v.order+v.number+t.number;
            							} else {
            								v.figname=""+v.order+t.number+v.number;
            							}
    			    					t.figname=v.figname;
            						}
        						} 
        					} else if (count==1) {
        						if (t.number<6) {
        							t.vcombi=30; 
        						} else {
        							t.vcombi=50; 
            						// A 6 is scored 50 rather than 30, and a count above 2 is kept
            						// in sameCount for the choice below.
            						int k=inHand.getNbTile6(t);
            						if (k>2) {
            							sameCount=k;									
            						} 
        						}
        						Tile u1=inHand.getTileFromPos(cpt[0]);
	        					if (u1.number<6) {
	        						u1.vcombi=30; 
	        					} else {
	        						u1.vcombi=50; 
            						// This count is taken for t, not for u1.
            						int k=inHand.getNbTile6(t);
            						if (k>2) {
            							sameCount=k;									
            						} 
	        					}
	        					// sameCount is 0 or a count above 2, so this branch means no 6 was
	        					// found more than twice, and it forms the "456" CHOW.
	        					if ( sameCount<2) {
	        						v.vcombi=30;
	        						v.rac=0;
	        						t.rac=0;
	        						u1.rac=0;
	        						v.type=typeFig.CHOW;
        							t.type=typeFig.CHOW;
        							u1.type=typeFig.CHOW;
	        						v.figname=v.order+"456";
	    			    			t.figname=v.figname;
	    			    			u1.figname=v.figname;
	        					} else {
        						 	// With exactly three copies, v and t stay free as CHOWABLE
        						 	// with vcombi 5, and u1 keeps the vcombi just set.
        						 	if (sameCount==3 ) {
		        						v.rac=1;
		        						v.type=typeFig.CHOWABLE;
		    							t.type=typeFig.CHOWABLE;
		        						v.vcombi=5;
		    			    			t.rac=1;
		    			    			t.vcombi=5;
		        						MainActivity.dText("setChowb: "+t.name+" chow:"+v.name+" :"+u1.name+" :"+t.name+" kd:="+sameCount );
		        					} else { // more than 3 of same value released to discard
		        						v.rac=1;
		        						t.rac=1;
		        						v.type=typeFig.CHOWABLE;
		    							t.type=typeFig.CHOWABLE;
		        						v.vcombi=5;
		        						t.vcombi=5;
		        						u1.rac=0;
		        						u1.vcombi=30;
		        						MainActivity.dText("setChowb: "+u1.name+" chow:"+v.name+" :"+u1.name+" :"+t.name+" kd:="+sameCount );
		        					}
	        					}
    						}	
        					// Recorded for every match in the 4..6 branch, including a 6 that only
        					// updated sameCount, so count still advances.
        					cpt[count]=m;
    		    			++count;
    						} // else
    					} // rac t
    				} // order t
    			} // not v
    		} // number t	
    		// Updated on every position, empty ones included, so the skip test only ever looks one
    		// position back.
    		tprev=t;
    	} // for m
    	return ;
    }
    
    /**
     * Version of setChowb for order 4 and above. The numbers are not split into ranges: two free
     * tiles give CHOWABLE, three give CHOW and four give QUAD.
     */
    public void setChowv(Tile v) { 
    	int count=0;
    	int keyOrder;
    	int[] cpt=new int[5];
    	Tile t=new Tile();
    	Tile tprev=new Tile();
    	Tile u=new Tile();
    	Tile s=new Tile();
    	for (int i=0; i<5;++i) {
    		cpt[i]=-1;
    	}
    	keyOrder = v.order; 
    	for (int m=0; m<21; ++m) {
    		t=inHand.getTileFromPos(m);
    		if (t.number>0) {
    			if(t.name!=v.name && t.name!=tprev.name) {
    				if (t.order==keyOrder) {
    					if (t.rac==1) {
    						if (count==0) {
    							t.vcombi=5;
    							t.rac=1;
    							t.type=typeFig.CHOWABLE;
		    					v.vcombi=5;
		    					v.rac=1;
		    					v.type=typeFig.CHOWABLE;
		    					if (v.number < t.number) {
		    						// Smaller number first, as in setChowb.
		    						v.figname=""+v.order+v.number+t.number;
		    					} else {
		    						v.figname=""+v.order+t.number+v.number;
		    					}
		    					t.figname=v.figname;
    						} else if (count==1) {
    							t.vcombi=30;
    							t.rac=0;
    							// cpt[0] is the first match; the tile there joins v and t in the
    							// CHOW.
    							u=inHand.getTileFromPos(cpt[0]);
				    			u.vcombi=30;
				    			u.rac=0;
		    					v.vcombi=30;
		    					v.rac=0;
								v.type=typeFig.CHOW;
    							t.type=typeFig.CHOW;
    							u.type=typeFig.CHOW;
			        			int k=0;
			        			Tile temp=new Tile();
			        			Tile[] fig=new Tile[3];
			        			fig[0]=v;
			        			fig[1]=u;
			        			fig[2]=t;
			        			// sort the three tiles by number, restarting after each swap
			        			while (k<2) {
			        				if (fig[k].number > fig[k+1].number) {
			        					temp=fig[k]; fig[k]=fig[k+1];fig[k+1]=temp;
			        					k=0;
			        					continue;
			        				}
			        				++k;
			        			}
		    					v.figname=v.order+""+fig[0].number+fig[1].number+fig[2].number;
		    					u.figname=v.figname;
		    					t.figname=v.figname;
    						} else if (count==2) {
    							// third matching tile makes a quad
    							t.vcombi=40;
    							t.rac=0;
    							t.type=typeFig.QUAD;
    				    		// cpt[0] and cpt[1] were stored on the two earlier matches, so all
    				    		// four tiles are reachable.
    				    		u=inHand.getTileFromPos(cpt[0]);
				    			u.vcombi=40;
				    			u.rac=0;
				    			u.type=typeFig.QUAD;
    				    		s=inHand.getTileFromPos(cpt[1]);
				    			s.vcombi=40;
				    			s.rac=0;
				    			s.type=typeFig.QUAD;
		    					v.vcombi=40;
		    					v.rac=0;
		    					v.type=typeFig.QUAD;
		    					v.figname=v.order+"1234";
		    					s.figname=v.figname;
		    					u.figname=v.figname;
		    					t.figname=v.figname;
    						}
    						cpt[count]=m;
    						++count;
    					} // rac
    				} // order t
    			} // not v
    		} // number t	
    		tprev=t;
    	} // for m
    	// order 4 tiles backed by pairs are kept
    	for(int m=0; m<inHand.maxTiles; ++m) {
    		t=inHand.getTileFromPos(m);
    		if (t.number>0 ) {
    			// Only free tiles of order 4 are rechecked. A CHOWABLE one is taken out of play
    			// (rac 0) when has2Pairs holds, and a SIMPLE one when has3Pairs holds.
    			if (t.order==4 && t.rac==1) {
					if (t.type==typeFig.CHOWABLE && inHand.has2Pairs(idNumber,t) )  
    		        		t.rac=0;
					else if (t.type==typeFig.SIMPLE && inHand.has3Pairs(idNumber,t))  
						t.rac=0;
    			} // order rac
    		} // number t	
    	} // for m
    	
    	return ;
    }
    
    /**
     * ord filters the first two passes, and 4 means every order. Pass one sets each tile's count,
     * score and type from the set holding the same name. Pass two builds runs from the tiles still
     * free.
     */
    public void valueInHand(int ord) {
    	Tile t=new Tile();
    	for (int j=0; j<inHand.maxTiles; ++j) {    		
    		t=inHand.getTileFromPos(j);
    		if (t.number>0 ) {
        		if (ord==4 || t.order==ord ) {
	    			t.vdisc=inHand.getNbTile(t); // the held count, so no call adds to the last one
	    			for (int k=0; k<inHand.maxTiles; ++k) {
	    				if (inHand.sets[k].nbTile>0) {
	    					// Sets are matched to the tile by name with compareTo, so every set
	    					// holding this name updates t.
	    					int kt1=inHand.sets[k].name().compareTo(t.name);
		    				if (kt1==0) {
		    					// A set of 3 becomes PUNG only if getNbTile agrees on 3.
		    					if (inHand.sets[k].nbTile==3) {
		    						int kt=inHand.getNbTile(t);
				    				if (kt==3) {
			    						t.vdisc=3;
			    						t.vcombi=30;
			    						t.rac=0;
			    						t.type=typeFig.PUNG;
				    				}
								} else if (inHand.sets[k].nbTile==2) {
			    					// A pair of 6 resets the set's type, not the tile's, to
			    					// SIMPLE; 6 tiles are scored further down anyway.
			    					if (t.number==6) {
			    						inHand.sets[k].type=typeFig.SIMPLE;
			    					} else {
			    						t.vdisc=2;
			    						t.vcombi=20;
			    						t.rac=0;
			    						t.type=typeFig.PAIR;
			    					}
								} else if (inHand.sets[k].nbTile==1) {
									t.vdisc=1;
									t.vcombi=0;
									t.rac=1;
									t.type=typeFig.SIMPLE;	
									// A single copy starts as a free SIMPLE tile. If the hand
									// counts more than one copy, it is scored 20 and taken out of
									// play but keeps the SIMPLE type.
									int kt=inHand.getNbTile(t);
			    					if (kt>1) {
										t.vdisc=kt;
										t.vcombi=20;
										t.rac=0;
			    					}			
		        				}
	    					} 
	    				} // if sets
					}	
	    			// Copies counted by trash.nbJet1 are added to the held count.
	    			t.vdisc=t.vdisc+MainActivity.trash.nbJet1(t);
	    			// Every 6 is fixed at vcombi 50 and rac 0, so it never starts a run in the
	    			// next pass.
	    			if (t.number==6) {
						t.vcombi=50;
						t.rac=0;
	    			}
	    		} // order
        	} // number
    	} // for j
    	// values established. now generate possible chows
    	for (int m=0; m<21; ++m) {
    		t=inHand.getTileFromPos(m);
    		if ( (ord==4 || t.order==ord)) {
    			if (t.number>0 && t.number<6) {
					// Tiles that an earlier setChowb or setChowv call in this loop already marked
					// with rac 0 are skipped, so the result depends on position order.
					if (t.rac==1) {
						if (t.order<4) {
    						setChowb(t);
						}  else {
    						setChowv(t);
						} // chow honours
					} // rac
    			} // number
    		} // order
    	} // for m   
    } 
    
    /**
     * caseNo picks the test (0, 1 or 2), and any other value returns false. Several branches write
     * TAKETYPE as a side effect even when they are only tested.
     */
    public boolean chkWin(Tile v,int caseNo) {
    	boolean cflag=false;
    	switch(caseNo) {
    		case 0:
    			// aPair4 runs only when canMeld fails, and canMeld may already have set TAKETYPE
    			// to 7 or 2.
    			if (canMeld(v)==true || inHand.aPair4(v)==true) { // Kong/Pong/Pair
    				cflag=true;
    				MainActivity.dText("chkWin k=0 Kong/Pong/Pair:"+v.name+" TAKETYPE:"+MainActivity.TAKETYPE);
    			} else if (inHand.aChow(v)==true) { 
    				MainActivity.dText("chkWin k=0:"+v.name+" TAKETYPE:"+MainActivity.TAKETYPE);
    				// A Chow match wins only if TAKETYPE is 3 or 4 after the call.
    				if (MainActivity.TAKETYPE==3 || MainActivity.TAKETYPE==4) {
    					cflag=true;
    				}
    			} else if (	idNumber == MainActivity.whoPlays && exHand.getNbTile7(v)>2) {
    				MainActivity.TAKETYPE=9; // Kong7
    				cflag=true;
    			}   		
    			break;

	    	case 1:
	    		// Tests against MainActivity.RAC1: same order and number gives TAKETYPE 1.
	    		// Otherwise RACTYPE 5 allows any Chow, and an order-4 tile is tried with aChow4.
	    		if ( MainActivity.RAC1.order==v.order ) {
					if ( MainActivity.RAC1.number==v.number) {
						MainActivity.TAKETYPE=1;
						cflag=true;
					} else if (MainActivity.RACTYPE==5) {
						if (inHand.aChow(v)==true) {
							cflag=true;
						}
					} else {
						if (v.order==4) {
							if (inHand.aChow4(v,4)==true) {
								cflag=true;
							}
						}
					}
				}   		
	    		break;
	    	case 2:
	    		MainActivity.dText("chkWin:"+v.name+" k:"+caseNo+" is going to canMeld3.");
	    		// Needs RACTYPE to equal the tile's order; canMeld3 runs only if that holds.
	    		if (MainActivity.RACTYPE==v.order  && canMeld3(v)==true) {
	    			MainActivity.dText("chkWin:"+v.name+" TAKETYPE:"+MainActivity.TAKETYPE);
	    			cflag=true;
	    		}
	    		break;
    		default:
	    		cflag=false;
	    		break;
    		} // case
    	return (cflag);
    }
   
    public int addTile(Tile t) {
    	return inHand.addTile(t);
    }
    
    public void addTile6(Tile t) {
    	exHand.addSet6(t);
    	return;
    }
    
    public Tile retireTile(int i) {
		// Returns a new Tile built from the one removed from inHand.
		return new Tile(inHand.retireTile(i));
    }
    
    
    /**
     * Moves the set holding t, chosen by TAKETYPE, from inHand to exHand, then sets the shared
     * turn flags. Those flags are assigned after clearFlags, so the values written here are the
     * ones left. A tile numbered below 1 is ignored.
     */
    public void declareSet(Tile t, boolean isInHand) { // extract from hand into exhand
    	if (t.number<1) {
    		return ;
    	}
    	int i=inHand.getFigFromTile(t);
    	int j=-1;
    	int k=-1;
    	int n=-1;    	
    	if (MainActivity.TAKETYPE==2) { //Pong
    		exHand.addSet(inHand.sets[i],isInHand);	
    		MainActivity.dText("declareSet: "+this.name+" declares Pong:"+t.name+":"+inHand.sets[i].name());
     	    inHand.retireSet(i);
    		MainActivity.clearFlags();
    		MainActivity.fDeclare=true;
			MainActivity.Disc=false;
			MainActivity.showTile=false;
			valueInHand(t.order);
			if (MainActivity.whoPlays==0 ) this.display();
    	} else if (MainActivity.TAKETYPE==3) { // chow
			MainActivity.dText("declareSet: "+this.name+" chow showfigs :"+t.name+":"+MainActivity.TAKEARR[0].name+":"+MainActivity.TAKEARR[1].name);
    		try {
    			// All partner positions are looked up before any retireSet3 call, so they refer to
    			// the hand as it was.
    			j=inHand.getFigFromTile(MainActivity.TAKEARR[0]);
    			k=inHand.getFigFromTile(MainActivity.TAKEARR[1]);
    			exHand.addSet6(t);
				exHand.addSet6(MainActivity.TAKEARR[0]);
				exHand.addSet6(MainActivity.TAKEARR[1]);
    			inHand.retireSet3(i);
    			inHand.retireSet3(j);
    			inHand.retireSet3(k);
     		 	inHand.sortTile();
        		MainActivity.clearFlags();
        		MainActivity.fDeclare=true;
    			MainActivity.Disc=false;
    			MainActivity.showTile=false;
    			valueInHand(t.order);
    			if (MainActivity.whoPlays==0 ) this.display();
    		} catch (Exception e){
    	        MainActivity.dText("declareSet error: "+this.name+" chow :"+t.name+" j:"+j+" k:"+k);
    	        MainActivity.dText("declareSet error: "+t.name+":"+MainActivity.TAKEARR[0].name+":"+MainActivity.TAKEARR[1].name);
    			inHand.showFigs();
        		MainActivity.clearFlags();
        		MainActivity.fDeclare=true;
    			MainActivity.Disc=false;
    			MainActivity.showTile=false;
    		}		
    	} else if (MainActivity.TAKETYPE==4) { // quad
			j=inHand.getFigFromTile(MainActivity.TAKEARR[0]);
			k=inHand.getFigFromTile(MainActivity.TAKEARR[1]);
			n=inHand.getFigFromTile(MainActivity.TAKEARR[2]);
			exHand.addSet6(t);
			exHand.addSet6(MainActivity.TAKEARR[0]);
			exHand.addSet6(MainActivity.TAKEARR[1]);
			exHand.addSet6(MainActivity.TAKEARR[2]);
			inHand.retireSet3(i);
			inHand.retireSet3(j);
			inHand.retireSet3(k);
			inHand.retireSet3(n);
			inHand.sortTile();
			MainActivity.exQuad[this.idNumber]+=1;
    		MainActivity.clearFlags();
    		MainActivity.fDeclare=true;
			MainActivity.Disc=false;
			MainActivity.showTile=false;
    	} else if (MainActivity.TAKETYPE==9 && MainActivity.Disc==false) { //Kong7
			exHand.addSet7(t,this.idNumber);
			MainActivity.pointKong[this.idNumber]+=6;
			if (inHand.getNbTile(t)>0) {
				inHand.retireSet(i);
			}
    		MainActivity.clearFlags();
    		MainActivity.fDeclare=true;
			MainActivity.Disc=false;
			MainActivity.showTile=false;
    	} else {
    		// A single tile is moved without re-valuing the hand.
    		if (inHand.sets[i].nbTile ==1 && MainActivity.TAKETYPE!=3) {    				
      			exHand.addSet(inHand.sets[i],isInHand);
    			inHand.retireSet(i);
        		MainActivity.clearFlags();
        		MainActivity.fDeclare=true;
    			MainActivity.Disc=false;
    			MainActivity.showTile=false;
    			if (MainActivity.whoPlays==0 ) this.display();
    		} else {   		
    		  	// A set of four adds 6 points before the move.
    		  	if (inHand.sets[i].nbTile ==4) {	// Kong
    		  		MainActivity.pointKong[this.idNumber]+=6;
    		  	}
       			exHand.addSet(inHand.sets[i],isInHand);	
	    		MainActivity.dText("declareSet: "+this.name+" declares Kong/Pong:"+t.name+":"+inHand.sets[i].name());
	     	    inHand.retireSet(i);
	    		MainActivity.clearFlags();
	    		MainActivity.fDeclare=true;
				MainActivity.Disc=false;
				MainActivity.showTile=false;
				valueInHand(t.order);
				if (MainActivity.whoPlays==0 ) this.display();
    		}
    	}
    	return;
    } // declareSet
    /**
     * Handles the tile kinds routed through addSet6. TAKETYPE 8 moves the set and also adds t (6
     * points). TAKETYPE 3 moves only the two TAKEARR partners. Any other value only re-values and
     * redraws.
     */
    public void declareSet6(Tile t, boolean isInHand) {
    	int i=inHand.getFigFromTile(t);
    	int j=-1;
    	int k=-1;
    	if (MainActivity.TAKETYPE==8) { // Kong 6
    		exHand.addSet(inHand.sets[i],isInHand);
			exHand.addSet6(t);
			inHand.retireSet(i);
	    	// i is an inHand position, here used to read exHand.
	    	MainActivity.dText("declareSet6: "+this.name+" declares Kong 6 :"+t.name+":"+exHand.sets[i].name());
    		MainActivity.clearFlags();
			MainActivity.pointKong[this.idNumber]+=6;
    		MainActivity.fDeclare=true;
			MainActivity.Disc=false;
			MainActivity.showTile=false;
			if (MainActivity.whoPlays==0 ) this.display();
    	} else if (MainActivity.TAKETYPE==3) { // show chow 6     	     	    
			// t itself is neither added to exHand nor removed from inHand in this branch.
			j=inHand.getFigFromTile(MainActivity.TAKEARR[0]);
			k=inHand.getFigFromTile(MainActivity.TAKEARR[1]);
			exHand.addSet6(MainActivity.TAKEARR[0]);
			exHand.addSet6(MainActivity.TAKEARR[1]);
			inHand.retireSet3(j);
			inHand.retireSet3(k);
 		 	inHand.sortTile();
    		MainActivity.clearFlags();
    		MainActivity.fDeclare=true;
			MainActivity.Disc=false;
			MainActivity.showTile=false;
			valueInHand(t.order);
			if (MainActivity.whoPlays==0 ) this.display();
    	} else { // chow 6     	     	
			valueInHand(t.order);
			this.display();
			MainActivity.dText("declareSet6: "+this.name+" declares chow 6 :"+t.name);
			MainActivity.Disc=false;
			MainActivity.showTile=false;
    	}
    	return;
    } // declareSet6
    
    /**
     * Acts only when the set holding t has four tiles, and scores 8 points instead of the 6 that
     * declareSet gives a Kong; any other set is left alone.
     */
    public void declareFirst(Tile t, boolean isInHand) { // extract from hand into exhand
    	if (t.number<1) {
    		return ;
    	}
    	int i=inHand.getFigFromTile(t);
    	if (inHand.sets[i].nbTile ==4) {	// initial Kong
 		  	MainActivity.pointKong[this.idNumber]+=8;
			exHand.addSet(inHand.sets[i],isInHand);	
	    	MainActivity.dText("declareSet: "+this.name+" initial Kong:"+t.name+":"+exHand.sets[i].name());
	     	inHand.retireSet(i);
	    	MainActivity.clearFlags();
	    	MainActivity.fDeclare=true;
			MainActivity.Disc=false;
			MainActivity.showTile=false;
			if (MainActivity.whoPlays==0 ) this.display();
    	}
	}

	/**
	 * Logs, through dText, each non-empty set with its position, tile name, count and type.
	 */
	public void showSets() {
		String ss=":";
		for (int j=0; j<inHand.maxTiles; ++j ){
        	ss=":";
        	if (inHand.sets[j].nbTile>0) {
            	ss+=j;
            	ss+=": tile:"+inHand.sets[j].tile.name;
            	ss+=" nb:"+inHand.sets[j].nbTile;
            	ss+=" type:"+inHand.sets[j].type;
            	MainActivity.dText(ss);
        	}
	    }
	}
	
	/**
	 * Logs each held tile with the player name and the fields valueInHand sets.
	 */
	public void showHand() {
		Tile t=new Tile();
		for (int j=0; j<inHand.maxTiles; ++j ){
        	String ss=":";
			t=inHand.getTileFromPos(j);
        	if (t.number>0) {
        		ss+=this.name;
        		ss+=":"+t.name;
              	ss+=": combi:"+t.vcombi;
              	ss+=": vdisc:"+t.vdisc;
              	ss+=": rac:"+t.rac;
              	ss+=": type:"+t.type;
              	ss+=": order:"+t.order;
            	MainActivity.dText(ss);
        	}
	    }
	}

	/**
	 * Adds the held-hand value, the declared-hand value and the Kong points for iPlayer; the seat
	 * comes from the argument, not from idNumber.
	 */
	public int valueMains(boolean isWinner, int iPlayer) {
		int totalvalue=inHand.getValue(isWinner,iPlayer)+exHand.getValueEx(isWinner,iPlayer);
		totalvalue+=MainActivity.pointKong[iPlayer];
		return(totalvalue);
	}

    
} //player
