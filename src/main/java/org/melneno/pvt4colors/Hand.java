/*
 * Keeps a player's tiles as an array of Set slots, each holding one Tile and a count, and answers
 * placement, claim and scoring questions about them. Most queries use a flattened position view:
 * getTileFromPos walks the slots subtracting each count to reach position p, and getPosFromTile
 * goes the other way. Mutators add or remove tiles and sets, then re-sort the slots with sortTile
 * unless the hand has 22 or more slots. Claim tests such as aPair, aChow and getNbRac pass results
 * to each other and to callers through static fields on MainActivity (TAKETYPE, TAKEARR, PAIRARR,
 * RAC1, RAC2, NRAC, RACTYPE, nPairs, iShow), so the order of calls matters. For example, getNbRac
 * sets RACTYPE before aPair reads it, and hasPair fills PAIRARR[0] for whichever caller runs it.
 */
package org.melneno.pvt4colors;

public class Hand {
    /**
     * One slot per distinct tile; a slot whose nbTile is 0 counts as empty. Slot order is the
     * order of the flattened positions, so any sort changes which slot index and which position a
     * tile has.
     */
    Set[] sets;
    /**
     * Equals the number of slots made by the constructor and bounds every loop here, both those
     * over slots and those over flattened positions. A value of 22 or more switches off the
     * re-sorting that follows adds and removals.
     */
    int maxTiles;

    /**
     * Creates nb empty slots. aTile always reads slots 0 to 19, so a hand used with addTile needs
     * at least 20 slots, and 21 once the first 20 are occupied.
     */
    Hand(int nb) {
        sets = new Set[nb];
        for (int i = 0; i < nb; i++) {
            sets[i] = new Set();
        }
        maxTiles = nb;
    }

    /**
     * Builds a new array filled with new Set objects made from the other hand's slots; it reads
     * other.maxTiles entries of other.sets.
     */
    Hand(Hand other) {
        sets = new Set[other.maxTiles];
        for (int i = 0; i < other.maxTiles; i++) {
            sets[i] = new Set(other.sets[i]);
        }
        maxTiles = other.maxTiles;
    }

    /**
     * Puts t into the slot that already carries its name, or else into the first empty slot among
     * 0 to 20. Returns the flattened position of that slot after re-sorting, or -1 when slots 0 to
     * 20 are all taken.
     */
    public int addTile(Tile t)
    {
        // aTile scans only slots 0 to 19 and keeps the last match, so a name found in two slots
        // goes to the higher one.
        int index=aTile(t);
        if(index<0)
        {
            index=0;
            // Stops at the first slot with nbTile 0, or at index 20. The slot test runs before the
            // bound, so slot 20 is read once the first 20 slots are full.
            while(sets[index].nbTile>0 && index<20)
                index++;
            // Reached only when slots 0 to 20 are all occupied; nothing is added then.
            if(sets[index].nbTile>0 && index==20)
                return -1;
        }
	
        sets[index].addingTile(t);
	
        if(maxTiles<22) // not KONG
            sortTile();
        // The position is taken after sortTile, because sorting swaps slots and would make an
        // earlier value stale. Example: counts 2 and 3 in the slots before the tile's slot give
        // position 5.
        index=getPosFromTile(t);
        return index;
    }

    /**
     * Unlike addTile, looks through all maxTiles slots and takes the first slot whose name
     * matches, not the last one among the first 20.
     */
    public int addTileKong(Tile t)
    {
        int index=-1;
        for(int i=0;i<maxTiles;i++)
        {
            if(sets[i].name().compareTo(t.name) == 0)
            {
                index=i;
                break;
            }
        }
        if(index>=0)
        {
            sets[index].addingTile(t);
            if(maxTiles<22) // not KONG
                sortTile();
        }
        else // a new name goes into the first empty slot
            return addTile(t);
        index=getPosFromTile(t);
        return index;
    }

    /**
     * Reads the tile at flattened position i. When its number is positive, enleveTile is applied
     * to its slot. Either way the Tile object read from the slot is returned; it is the slot's own
     * reference. Tiles with a non-positive number touch no slot.
     */
    public Tile retireTile(int i)
    {
        int index;
        Tile newT;
        Tile t=getTileFromPos(i);
        if(t.number>0)
        {
            // The slot is found by name, so if the same name sits in two slots, the first one gets
            // enleveTile even when position i lay in the second.
            index=getFigFromTile(t);
            sets[index].enleveTile();
            newT=t;
        }
        // this tile is not yet in hand
        else
        {
            newT=t;
        }
        if(maxTiles<22) // not KONG
            sortTile();
        return newT;
    }

    /**
     * Copies source into the first empty slot. The caller must make sure one exists, since the
     * search has no upper bound. Sets added with cache true are stored as copied; all others are
     * exposed.
     */
    public void addSet(Set source,boolean cache)
    {
        int i=0;
        while(sets[i].nbTile>0)
        {
            i++;
        }
        sets[i]=new Set(source);
        if(cache==false)
            sets[i].expose();
        if(maxTiles<22) // not KONG
            sortTile();
    }

    // KONG
    public void addSet6(Tile t)
    {
        // The empty-slot search always runs, but a set is stored only in a hand of 22 or more
        // slots. It is a one-tile exposed set that is not in hand. Its type follows TAKETYPE: 4
        // gives QUAD, 3 gives CHOW, and anything else gives SIMPLE. For 3 and 4, t itself also
        // gets that type.
        int i=0;
        while(sets[i].nbTile>0)
        {
            i++;
        }
        if(maxTiles>=22)
        {
            sets[i]=new Set(t,1);
            sets[i].isInHand=false;
            sets[i].type=MainActivity.typeFig.SIMPLE;
            if(MainActivity.TAKETYPE==4)
            {
                sets[i].type=MainActivity.typeFig.QUAD;
                t.type=MainActivity.typeFig.QUAD;
            }
            else if(MainActivity.TAKETYPE==3)
            {
                sets[i].type=MainActivity.typeFig.CHOW;
                t.type=MainActivity.typeFig.CHOW;
            }
            sets[i].figname=t.figname;
            sets[i].expose();
            if(maxTiles<22) // not KONG
                sortTile();
        }
    }

    // KONG
    public void addSet7(Tile t,int iPlayer)
    {
        // Adds one to the count of the first slot whose tile name matches t, then marks that slot
        // exposed and out of hand, typed KONG when TAKETYPE is 9. If no slot matches, j stays 0,
        // so slot 0 is the one marked, with no count added.
        int i=0;
        int j=0;
        for(i=0;i<maxTiles;i++)
        {
            if(sets[i].tile.name.compareTo(t.name) == 0)
            {
                j=i;
                sets[i].nbTile++;
                break;
            }
        }
        sets[j].isInHand=false;
        if(MainActivity.TAKETYPE==9)
        {
            sets[j].type=MainActivity.typeFig.KONG;
            t.type=MainActivity.typeFig.KONG;
        }
        sets[j].figname=t.figname;
        sets[j].expose();
    }

    /**
     * Empties slot i and re-sorts, so slot indices the caller still holds may no longer point at
     * the same tiles.
     */
    public void retireSet(int i)
    {
        sets[i]=new Set();
        if(maxTiles<22) // not KONG
            sortTile();
    }

    /**
     * Same as retireSet but keeps slot order, so other slot indices stay valid while a claim is
     * handled.
     */
    public void retireSet2(int i) // no Sort for PONG
    {
        sets[i]=new Set();
    }

    /**
     * Takes one tile off slot i. A slot with 0 or 1 tiles is replaced by an empty Set instead of
     * being decremented. Example: count 3 becomes 2, and count 1 becomes an empty slot.
     */
    public void retireSet3(int i) // no Sort for PONG
    {
        if(sets[i].nbTile<2)
            sets[i]=new Set();
        else
            sets[i].nbTile--;
    }

    // KONG
    public int getNbTile(Tile t)
    {
        // Count held by the first slot named like t, or 0 when none matches; later slots with the
        // same name are not added in.
        int nbTile=0;
        for(int i=0;i<maxTiles;i++)
        {
            if(sets[i].tile.name.compareTo(t.name) == 0)
            {
                nbTile=sets[i].nbTile;
                break;
            }
        }
        return nbTile;
    }

    // QUAD
    public int getNbTile6(Tile t)
    {
        // Counts slots, not tiles: two slots named like t give 2 whatever their counts are.
        int cpt=0;
        for(int i=0;i<maxTiles;i++)
        {
            if(sets[i].tile.name.compareTo(t.name) == 0)
            {
                cpt++;
            }
        }
        return cpt;
    }

    /**
     * Counts matching tiles over flattened positions 0 to maxTiles-1, so each copy in a slot
     * counts once.
     */
    public int getNbTile7(Tile v)
    {
        int cpt=0;
        Tile t=new Tile();
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.name.compareTo(v.name) == 0)
            {
                cpt++;
                // Ends up holding the last matching position.
                MainActivity.EXPONG=i;
            }
        }
        return cpt;
    }

    // CHOW
    public int getNbCache(Tile t)
    {
        // Same lookup as getNbTile: the count of the first matching slot, else 0.
        int nbTile=0;
        for(int i=0;i<maxTiles;i++)
        {
            if(sets[i].tile.name.compareTo(t.name) == 0)
            {
                nbTile=sets[i].nbTile;
                break;
            }
        }
        return nbTile;
    }

    /**
     * Counts tiles of order iS with a positive number over the first maxTiles positions. As a side
     * result it stores in MainActivity.nPairs how many of those tiles are typed PAIR or sit in a
     * slot holding more than one tile. Counting is per tile, so an untyped two-tile slot of order
     * 4 adds 2 to both totals.
     */
    public int getNbSuit(int iS)
    {
        int cpt=0;
        // Reset on every call, so nPairs reflects only the latest order scanned.
        MainActivity.nPairs=0;
        for(int i=0;i<maxTiles;i++)
        {
            Tile t=getTileFromPos(i);
            {
                if(t.number>0 && t.order==iS)
                {
                    cpt++;
                    if(t.type==MainActivity.typeFig.PAIR)
                    {
                        MainActivity.nPairs++;
                    }
                    else
                    {
                        if(getNbTile(t)>1)
                        {
                            MainActivity.nPairs++;
                        }
                    }
                }

            }
        }
        return cpt;
    }

    /**
     * Sums Set.getValue over the named slots, then adds bonuses. It adds 2 when more than three
     * order-4 tiles are typed QUAD, one point per three order-4 CHOW tiles, and one point per
     * three low CHOW tiles. The order-4 shape bonuses in the switch are tried only when neither of
     * the first two bonuses applied.
     */
    public int getValue(boolean isWinner,int iPlayer)
    {
        int result=0;
        int ptt=0;
        int ptu=0;
        int ptv=0;
        int cpt=0;
        // Set true before the per-slot scoring; cases 6 and 7 of the switch below need it to still
        // be true.
        MainActivity.iShow=true;
        // add points for visible quads and chows
        for(int i=0;i<maxTiles;i++)
        {
            // Only slots whose tile name is longer than one character are scored; isWinner and
            // iPlayer are passed straight through.
            if(sets[i].tile.name.length()>1)
            {
                result=result+sets[i].getValue(isWinner,iPlayer);
            }
        }
        MainActivity.dText("Hand getValue: from Set:"+result+"iShow:"+MainActivity.iShow);
        for(int i=0;i<maxTiles;i++)
        {
            Tile t=getTileFromPos(i);
            if(t.number>0 && t.order==4 && t.type==MainActivity.typeFig.QUAD)
            {
                cpt++;
            }
        }
        // Example: four QUAD tiles give ptt 2, while three give 0.
        if(cpt>3)
            ptt=2;  
        result=result+ptt;
        cpt=0;
        for(int i=0;i<maxTiles;i++)
        {
            Tile t=getTileFromPos(i);
            if(t.number>0 && t.type==MainActivity.typeFig.CHOW && t.order==4)
            {
                cpt++;
            }
        }
        // Integer division: seven CHOW tiles give 2 points, and two give 0.
        ptu=cpt/3;
        result=result+ptu;
        if((ptt+ptu)<1 )
        {
            // Keyed on the count of order-4 tiles. A count of 4 with no pairs adds 2, 6 with more
            // than two pairs adds 2, and 7 with more than two pairs adds 3; any other count adds
            // nothing. getNbSuit refreshes nPairs just before these tests read it.
            switch (getNbSuit(4))
            {
                case 4: if(MainActivity.nPairs<1)
                    result=result+2;
                    break;
                case 6: if(MainActivity.iShow)
                {
                    if(MainActivity.nPairs>2)
                        result=result+2;
                }
                    break;
                case 7: if(MainActivity.iShow)
                {
                    if(MainActivity.nPairs>2)
                        result=result+3;
                }
                    break;
                default: break;

            }
        }
        cpt=0;
        for(int i=0;i<maxTiles;i++)
        {
            Tile t=getTileFromPos(i);
            // Low chows are order below 4 and number below 4, counted per tile at three tiles per
            // point.
            if(t.name.length()>0 && t.type==MainActivity.typeFig.CHOW && t.order<4 && t.number<4)
            {
                cpt++;
            }
        }
        ptv=cpt/3;
        result=result+ptv;

        MainActivity.dText("Hand getValue: chow soldiers:"+ptu+" quad:"+ptt+" XPM:"+ptv+" result:"+result);
        return result;
    }

    /**
     * Same per-slot sum and order-4 counts as getValue, but the shape bonuses are tried while
     * ptt+ptu is below 2. Each bonus has its own extra condition and adds 2. A one-time 6-point
     * bonus is added for an exposed kong.
     */
    public int getValueEx(boolean isWinner,int iPlayer) // add point value for exposed 
    {
        int ptt=0;
        int ptu=0;
        int ptv=0;
        int cpt=0;
        int cpt1=0;
        int cpt2=0;
        int result=0;
        Tile t=new Tile();
        showFigs();
        MainActivity.iShow=true;
        for(int i=0;i<maxTiles;i++)
        {
            if(sets[i].tile.name.length()>1)
            {
                result=result+sets[i].getValue(isWinner,iPlayer);
            }
        }
        MainActivity.dText("getValueEx: from Set:"+result+"iShow:"+MainActivity.iShow);
        cpt1=0;
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.number>0 && t.order==4 && t.type==MainActivity.typeFig.QUAD)
            {
                cpt1++;
            }
        }
        if(cpt1>3)
            ptt=2;
        result=result+ptt;
        cpt2=0;
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.number>0 && t.type==MainActivity.typeFig.CHOW && t.order==4)
            {
                cpt2++;
            }
        }
        ptu=cpt2/3;
        result=result+ptu;
        // Since ptt is 0 or 2, this means ptt is 0 and ptu is 0 or 1.
        if((ptt+ptu)<2 )
        {
            int cpt3=getNbSuit(4);
            MainActivity.dText("getValueEx: ptt+ptu<2, ptt:"+ptt+" ptu:"+ptu);
            switch (cpt3)
            {
                // Case 4 also needs exQuad[iPlayer] above 0. Case 6 needs no order-4 CHOW tiles,
                // and case 7 needs at least one QUAD tile and fewer than four CHOW tiles.
                case 4: if(MainActivity.nPairs<1)
                {
                    if(MainActivity.exQuad[iPlayer]>0)
                        result=result+2;			  
                }
                    break;
                case 6: if(cpt2<1)
                {
                    if(MainActivity.iShow)
                    {
                        if(MainActivity.nPairs>2)
                            result=result+2;
                    }
                }
                    break;
                case 7: if((cpt1>0) && (cpt2<4))
                {
                    if(MainActivity.iShow)
                    {
                        if(MainActivity.nPairs>2)
                            result=result+2;
                    }
                }
                    break;
                default: break;
            }
        }
        cpt=0;
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.name.length()>0 && t.type==MainActivity.typeFig.CHOW && t.order<4 && t.number<4)
            {
                cpt++;
            }
        }
        ptv=cpt/3;
        result=result+ptv;
        // pointKong[iPlayer] grows by 6 here, so later calls for the same player skip this bonus
        // while that counter stays at 1 or more.
        if(MainActivity.pointKong[iPlayer] < 1 && MainActivity.exKong[iPlayer]>0) //last is exposed
        {
            MainActivity.dText("getValueEx: exposed Kong:"+cpt);
            MainActivity.pointKong[iPlayer]+=6;
            result+=6;
        }                   
        return result;
    }

    /**
     * Returns the sum of the counts of all slots before the first slot named like t, which is that
     * slot's first flattened position, or -1 when no slot matches. Example: counts 2, 3 and 1 with
     * the match in slot 2 give 5.
     */
    public int getPosFromTile(Tile t)
    {
        int result=0;
        int i=0;
        while(i<maxTiles && sets[i].name().compareTo(t.name) != 0)
        {
            result+=sets[i].nbTile;
            i++;
            // Taken when the walk passes the last slot without a match. A match in the last slot
            // leaves through the loop test instead and keeps its sum.
            if(i==maxTiles)
            {
                result=-1;
                break;
            }
        }
        return result;
    }

    /**
     * Maps a flattened position to its slot by subtracting counts. Example: counts 2 and 3 with
     * pos 3: 3 is not below 2, so pos becomes 1, which is below 3, giving slot 1's tile. The
     * slot's own Tile object is returned, so writing to it changes the hand.
     */
    public Tile getTileFromPos(int pos)
    {
        Tile tile=null;
        int i=0;
        while(i<maxTiles)
        {
            if(pos<sets[i].nbTile)
            {
                tile=sets[i].tile;
                break;
            }
            pos-=sets[i].nbTile;
            i++;
        }
        // Any position at or past the total tile count gets a new Tile, so the result is never
        // null.
        if(i==maxTiles)
            tile=new Tile();
        return tile;
    }	

    /**
     * Index of the first slot named like t. Tiles with a non-positive number are never looked up
     * and give -1, as does a name no slot carries.
     */
    public int getFigFromTile(Tile t)
    {
        if(t.number>0)
        {
            for(int i=0;i<maxTiles;i++)
            {
                if(sets[i].tile.name.compareTo(t.name) == 0)
                {
                    return i;
                }
            }
        }
        return -1;
    }

    // KONG
    public boolean aKong(Tile t)
    {
        // True when three or more slots share the name of a number-6 tile, or when any same-named
        // slot is typed PUNG. getNbTile6 counts slots, so several tiles in one slot count once.
        if(t.number==6 && getNbTile6(t)>2) // PONG of New Flowers
            return true;
        for(int i=0;i<maxTiles;i++)
        {
            if(sets[i].tile.name.compareTo(t.name) == 0 && sets[i].type==MainActivity.typeFig.PUNG)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Three tests, in order: a same-named SIMPLE slot; then, when getNbRac left RACTYPE at 5, a
     * same-named CHOWABLE slot, which also sets TAKETYPE to 1; then, for order-4 tiles, any held
     * tile of the same order and number typed QUAD. vcombi must be below 20 in the first two
     * tests.
     */
    public boolean aPair(Tile t)
    {
        Tile v=new Tile();
        // PAIR
        for(int i=0;i<maxTiles;i++)
        {
            if(sets[i].tile.name.compareTo(t.name) == 0 && sets[i].type==MainActivity.typeFig.SIMPLE && sets[i].tile.vcombi<20) // security
            {
                return true;
            }
        }
        // OPION RAC
        if(MainActivity.RACTYPE==5)
        {
            for(int i=0;i<maxTiles;i++)
            {
                if(sets[i].tile.name.compareTo(t.name) == 0 && sets[i].type==MainActivity.typeFig.CHOWABLE && sets[i].tile.vcombi<20) // security
                {
                    MainActivity.TAKETYPE=1;
                    return true;
                }
            }
        }
        // QUAD
        if(t.order==4)
        {
            // Matches on order and number rather than on name.
            for(int i=0;i<maxTiles;i++)
            {
                v=getTileFromPos(i);

                if(v.name.length()>0 && v.order==t.order && t.number==v.number)
                {
                    if(v.type==MainActivity.typeFig.QUAD)
                        return true;
                }
            }
        }
        return false;
    }

    // QUAD
    public boolean aPair4(Tile t)
    {
        // The order-4 QUAD test of aPair on its own, with none of the SIMPLE or RAC checks and no
        // write to TAKETYPE.
        Tile v=new Tile();
        if(t.order==4)
        {
            for(int i=0;i<maxTiles;i++)
            {
                v=getTileFromPos(i);
                if(v.name.length()>0 && v.order==t.order && t.number==v.number)
                {
                    if(v.type==MainActivity.typeFig.QUAD)
                        return true;
                }
            }
        }
        return false;
    }

    // PAIR
    public boolean hasPong(int iPlayer,Tile v)
    {
        // True when some held tile of v's order, but with another number, sits in a slot holding
        // more than two tiles.
        Tile t=new Tile();
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.name.length()>0 && t.order==v.order && t.number != v.number)
            {
                if(getNbTile(t)>2)
                {
                    return true;
                }
            }
        }
        return false;
    }

    // CHOW RAC
    public int getNbRac(int iPlayer)
    {
        // Sorts the RAC tiles (rac 1, positive number) into counts: all of them in k, SIMPLE ones
        // in k1 and CHOWABLE ones in k2. The first two of each kind are kept in RAC1 and RAC2. It
        // returns a code n, which is also stored in NRAC when k is 2 or less.
        Tile t=new Tile();
        int n=4;
        int k=0;
        int k1=0;
        int k2=0;
        // Both are reset here, so a call that changes neither, such as one with k above 2, still
        // reports NRAC 4 and RACTYPE -1.
        MainActivity.RACTYPE=-1;
        MainActivity.NRAC=4;
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            // Counted per position. A SIMPLE slot with two RAC tiles gives k1 2 with RAC1 and RAC2
            // the same Tile, so case 2 below fails on equal numbers and n stays 4.
            if(t.number>0 && t.rac==1)
            {
                k++;
                if(t.type==MainActivity.typeFig.SIMPLE) // Pair
                {
                    k1++;
                    if(k1==1)
                        MainActivity.RAC1=t;
                    else if (k1==2)
                        MainActivity.RAC2=t;
                }
                else if(t.type==MainActivity.typeFig.CHOWABLE) // not used 1 Tile
                {
                    k2++;
                    if(k2==1)
                        MainActivity.RAC1=t;
                    else if (k2==2)
                        MainActivity.RAC2=t;
                }
            }
        }
        if(k>2)                     // 3 R: the number of RAC is max 4 /5 Bam 1 is like R
        {
            n=4;
        }
        else
        {
            // Here k1 and k2 together are at most 2, so each case sees only a few combinations.
            switch(k1)
            {
                case 0:switch(k2)
                {
                    // No RAC tiles give 0. One CHOWABLE gives 1 with RACTYPE 5, which aPair
                    // checks.
                    case 0:n=0;
                        break;
                    case 1:n=1; // not used
                        MainActivity.RACTYPE=5; // 1 Tile
                        MainActivity.dText("getNbRac RACTYPE 5:"+iPlayer+":k1:"+k1+" k2:"+k2);
                        break;
                    // Two CHOWABLE RAC tiles of different orders give 5 and set no RACTYPE. Two of
                    // the same order give 2, and RACTYPE becomes that order.
                    case 2:if(MainActivity.RAC1.order!=MainActivity.RAC2.order) // 5G 4R
                    {
                        n=5;
                        MainActivity.dText("getNbRac 5g 4r:"+iPlayer+":k1:"+k1+" k2:"+k2);
                        break;
                    }
                        n=2;
                        MainActivity.RACTYPE=MainActivity.RAC1.order;
                        break;
                    default:n=4;
                        break;
                }
                    break;
                // One SIMPLE and one CHOWABLE give 4. A single SIMPLE gives 1, with RACTYPE set to
                // its order.
                case 1:if(k2>0)
                    n=4;
                else
                {
                    n=1;
                    MainActivity.RACTYPE=MainActivity.RAC1.order;
                }
                    break;
                // Two SIMPLE RAC tiles give 2 only when they share an order, differ in number and
                // both numbers are above 3; otherwise n keeps its starting 4.
                case 2:if((MainActivity.RAC1.order==MainActivity.RAC2.order) && (MainActivity.RAC1.number!=MainActivity.RAC2.number) && 
                        (MainActivity.RAC1.number>3) && (MainActivity.RAC2.number>3))
                {
                    n=2;
                    MainActivity.dText("getNbRac:TST"+iPlayer+":n:"+n+":"+MainActivity.RAC1.name+":"+MainActivity.RAC2.name);
                    MainActivity.RACTYPE=MainActivity.RAC1.order;
                }
                    break;
                default:n=4;
                    break;
            }
            MainActivity.NRAC=n;
        }
        return n;
    } //getNbRac

    // QUAD
    public boolean has2Pairs(int iPlayer,Tile v)
    {
        // Works only for order-4 v. It finds another order-4 tile whose number differs from v's,
        // whose slot holds exactly two, and for which hasPair finds a second such pair. On success
        // PAIRARR[0] holds the pair hasPair found and PAIRARR[1] holds the first. hasPair does not
        // read its first argument.
        Tile t=new Tile();
        if(v.order==4)
        {
            for(int i=0;i<maxTiles;i++)
            {
                t=getTileFromPos(i);
                if(t.number>0 && t.order==v.order && t.number != v.number)
                {
                    if(getNbTile(t)==2)
                    {
                        if(hasPair(iPlayer,t))
                        {
                            MainActivity.PAIRARR[1]=t;
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    // QUAD
    public boolean has3Pairs(int iPlayer,Tile v)
    {
        // Needs a pair from hasPair(4, v), then has2Pairs on that pair, which succeeds only for
        // order 4. After that it needs a further two-tile slot of v's order whose name differs
        // from both PAIRARR entries. has2Pairs overwrites PAIRARR[0], so the final name test
        // compares against the values it leaves.
        Tile t=new Tile();
        if(hasPair(4,v))
        {
            if(has2Pairs(iPlayer,MainActivity.PAIRARR[0]))
            {
                for(int i=0;i<maxTiles;i++)
                {
                    t=getTileFromPos(i);
                    if(t.number>0 && t.order==v.order && t.number != v.number)
                    {
                        if(getNbTile(t)==2)
                        {
                            if(t.name.compareTo(MainActivity.PAIRARR[0].name)!=0 &&
                                    t.name.compareTo(MainActivity.PAIRARR[1].name)!=0)
                                return true;
                        }
                    }
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    // CHOW
    public boolean has2PairX(int iPlayer,Tile v)
    {
        // Low-number counterpart of has2Pairs: v needs an order below 4 and a number below 4. The
        // same search fills PAIRARR[1] directly and PAIRARR[0] through hasPair.
        Tile t=new Tile();
        if(v.order<4 && v.number<4)
        {
            for(int i=0;i<maxTiles;i++)
            {
                t=getTileFromPos(i);
                if(t.number>0 && t.order==v.order && t.number != v.number)
                {
                    if(getNbTile(t)==2)
                    {
                        if(hasPair(iPlayer,t))
                        {
                            MainActivity.PAIRARR[1]=t;
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    // CHOW
    public boolean hasPair(int iPlayer,Tile v)
    {
        // Finds the first held tile of v's order, but with another number, whose slot holds
        // exactly two tiles. It stores that tile in PAIRARR[0] and returns true. For orders below
        // 4 both numbers must be below 4; order 4 has no number limit.
        Tile t=new Tile();
        boolean f=false;
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.number>0 && t.order==v.order && t.number != v.number)
            {
                // && binds tighter than ||, so this reads as (order below 4 and both numbers below
                // 4) or order 4.
                if(t.order<4 && v.number<4 && t.number<4 || t.order==4)
                    if(getNbTile(t)==2)
                    {
                        MainActivity.PAIRARR[0]=t;
                        f=true;
                        break;
                    }
            }
        }
        return f;
    }

    /**
     * Same search as hasPair without touching PAIRARR, returning the tile found. With no match the
     * result is the tile at position maxTiles-1, so a caller has to check the returned tile
     * itself.
     */
    public Tile hasPairt(int iPlayer,Tile v)
    {
        Tile t=new Tile();
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.number>0 && t.order==v.order && t.number != v.number)
            {
                if(t.order<4 && v.number<4 && t.number<4 || t.order==4)
                    if(getNbTile(t)==2)
                        break;
            }
        }
        return t;
    }


    /**
     * True when some held tile of v's order, but with another number and in the allowed number
     * range, is typed CHOWABLE. For order-4 v, any other order-4 two-tile slot gives false at
     * once.
     */
    public boolean hasChow(int iPlayer,Tile v)
    {
        Tile t=new Tile();
        boolean f=false;
        if(v.order==4)
        {
            for(int i=0;i<maxTiles;i++)
            {
                t=getTileFromPos(i);
                if(t.number>0 && t.order==4 && t.number != v.number)
                {
                    if(getNbTile(t)==2)
                        return f;
                }
            }
        }
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.order==v.order && t.number != v.number)
            {
                if(t.order<4 && v.number<4 && t.number<4 || t.order==4)
                    if(t.type==MainActivity.typeFig.CHOWABLE)
                    {
                        f=true;
                        break;
                    }
            }
        }
        return f;
    }

    // only Tile, not set
    public boolean aPong(int iPlayer,Tile t)
    {
        boolean f=false;
        // Only for numbers up to 5 with at least two tiles in the first same-named slot. The first
        // same-named slot typed PAIR then decides: the pong is refused when hasChow finds a chow
        // option for t.
        if((t.number<=5)&&(getNbCache(t))>=2)
        {
            for(int i=0;i<maxTiles;i++)
            {
                if(sets[i].tile.name.compareTo(t.name) == 0 && sets[i].type==MainActivity.typeFig.PAIR)
                {
                    if(!hasChow(iPlayer,t))
                        f=true;
                    break;
                }
            }
            return f;
        }
        else
            return f;

    }

    // only Tile, not set
    public boolean aChow(Tile v)
    {
        // Decides whether v can complete a chow, after clearFlags runs. Type 3 comes from two
        // single CHOWABLE tiles of v's order whose figname digits do not include v's number. Type
        // 4 comes from an order-4 CHOW set whose three digits exclude v's number. Results go to
        // TAKETYPE and TAKEARR.
        int cpt=-1;
        Tile t=new Tile();
        Tile tprev=new Tile();
        MainActivity.clearFlags();
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            // Positions in the same slot return the same Tile, so comparing with the previous
            // position's name counts each slot once; tiles named like v are skipped as well.
            if(t.name.compareTo(v.name) != 0 &&
                    t.name.compareTo(tprev.name) != 0  && t.number>0 && t.order==v.order)
            {
                if(t.type==MainActivity.typeFig.CHOWABLE)
                {
                    // In orders below 4, low numbers (below 4) combine only with low and high
                    // numbers (above 3) only with high. Order 4 mixes freely.
                    if(t.order<4 && v.number<4 && t.number<4 || t.order<4 && v.number>3 && t.number>3 || t.order==4)
                        // TEST Players can chow Generals
                    {
                        // A chowable high tile numbered 6 whose slot holds more than two tiles
                        // stops the whole search with false.
                        if(t.order<4 && v.number>3 && t.number>3 && t.number==6)
                        {
                            int k3=getNbTile(t);
                            if(k3>2)
                            {
                                MainActivity.dText("aChow CHOWABLE: "+v.name+":"+t.name+":k3="+k3+" 3 Generals in hand.");
                                return false;
                            }
                        }
                        // cpt counts every candidate seen, including those the digit test rejects,
                        // and is the TAKEARR index used for the accepted ones.
                        cpt++;
                        // figname must hold digit characters at indexes 1 and 2 (and 3 in the QUAD
                        // branch), or charAt throws. Subtracting '0' turns the character '5' into
                        // the int 5.
                        int i1 = t.figname.charAt(1) - '0';
                        int i2 = t.figname.charAt(2) - '0';
                        // Example: digits 4 and 5 with v.number 6 accept t, while v.number 5
                        // rejects it.
                        if(v.number != i1 && v.number != i2)
                        {
                            MainActivity.dText("aChow XPM: "+v.name+":"+t.name+" v.number:="+v.number+" :i1="+i1+" :i2="+i2);
                            MainActivity.TAKEARR[cpt]=t;
                            MainActivity.TAKETYPE=3; // XPM
                            MainActivity.dText("aChow CHOW: "+v.name+":"+t.name+" v.number:="+v.number+" t.number:="+t.number);
                        }
                    }
                }
                else if(t.type==MainActivity.typeFig.CHOW && t.order==4)
                {
                    // An order-4 set already typed CHOW can take one more tile when v's number is
                    // none of the three digits in its figname.
                    cpt++;
                    int i1 = t.figname.charAt(1) - '0';
                    int i2 = t.figname.charAt(2) - '0';
                    int i3 = t.figname.charAt(3) - '0';
                    MainActivity.dText("aChow QUAD ? : "+v.name+":"+t.name+" v.number:="+v.number+" :i1="+i1+" :i2="+i2+" :i3="+i3);
                    if(v.number != i1 && v.number != i2 && v.number != i3)
                    {
                        MainActivity.TAKEARR[cpt]=t;
                        MainActivity.TAKETYPE=4; // QUAD(Chow)
                        MainActivity.dText("aChow QUAD: "+v.name+":"+t.name+" v.number:="+v.number+" t.number:="+t.number);
                    }
                }
            }
            tprev=t;
        }
        // For order-4 v with no chow found yet, aChow4 searches using pairs. Its success leaves
        // TAKETYPE 3 for the check below.
        if (v.order==4)
        {
            if(MainActivity.TAKETYPE<3)
            {
                if(aChow4(v,4))
                    MainActivity.dText("aChow: "+v.name+" taketype:"+MainActivity.TAKETYPE);
            }
        }
        if (MainActivity.TAKETYPE==3)
        {
            MainActivity.dText("aChow check again: "+v.name+":"+MainActivity.TAKEARR[0].name+":"+MainActivity.TAKEARR[1].name);
            // A type-3 result needs cpt of at least 1, meaning two candidates were seen, and both
            // TAKEARR entries must be of v's order.
            if(cpt<1 || (MainActivity.TAKEARR[0].order!=v.order) || (MainActivity.TAKEARR[1].order!=v.order))
            {
                MainActivity.TAKETYPE=0;
            }
            else
            {
                if((v.order<4 && v.number<4 && MainActivity.TAKEARR[0].number<4 && 
                        MainActivity.TAKEARR[1].number<4) ||
                        (v.order<4 && v.number>3 && MainActivity.TAKEARR[0].number>3 && 
                                MainActivity.TAKEARR[1].number>3) || v.order==4)
                {
                    // The two tiles and v must all have different names, or the chow is dropped.
                    if(MainActivity.TAKEARR[0].name.compareTo(MainActivity.TAKEARR[1].name)==0)
                        MainActivity.TAKETYPE=0;
                    if(MainActivity.TAKEARR[0].name.compareTo(v.name)==0)
                        MainActivity.TAKETYPE=0;
                    if(MainActivity.TAKEARR[1].name.compareTo(v.name)==0)
                        MainActivity.TAKETYPE=0;
                }
                else
                    MainActivity.TAKETYPE=0;
            }
        }
        // A type-4 result skips the check above and is returned as found.
        if (MainActivity.TAKETYPE==3 || MainActivity.TAKETYPE==4 )
        {
            MainActivity.dText("aChow TST: "+v.name+" taketype:"+MainActivity.TAKETYPE);
            return true;
        }
        else return false;
    }

    // only Tile, not set
    public boolean aChow3(Tile v)
    {
        // Works like aChow without the aChow4 fallback, plus one RAC path. When NRAC is 1 and RAC1
        // has an order below 4, an order-4 CHOW set is not offered for v. Instead, the held PAIR
        // tile named like v is retyped SIMPLE with rac 1.
        int cpt=-1;
        int iQ=4;
        Tile t=new Tile();
        Tile tprev=new Tile();
        MainActivity.clearFlags();
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.name.compareTo(v.name) != 0 &&
                    t.name.compareTo(tprev.name) != 0  && t.number>0 && t.order==v.order)
            {
                if(t.type==MainActivity.typeFig.CHOWABLE)
                {
                    if(t.order<4 && v.number<4 && t.number<4 || t.order<4 && v.number>3 && t.number>3 || t.order==4)
                        // TEST Players can chow Generals
                    {
                        if(t.order<4 && v.number>3 && t.number>3 && t.number==6)
                        {
                            int k3=getNbTile(t);
                            if(k3>2)
                            {
                                MainActivity.dText("aChow CHOWABLE: "+v.name+":"+t.name+":k3="+k3+" 3 Generals in hand.");
                                return false;
                            }
                        }
                        cpt++;
                        int i1 = t.figname.charAt(1) - '0';
                        int i2 = t.figname.charAt(2) - '0';
                        if(v.number != i1 && v.number != i2)
                        {
                            MainActivity.dText("aChow XPM: "+v.name+":"+t.name+" v.number:="+v.number+" :i1="+i1+" :i2="+i2);
                            MainActivity.TAKEARR[cpt]=t;
                            MainActivity.TAKETYPE=3; // XPM
                            MainActivity.dText("aChow CHOW: "+v.name+":"+t.name+" v.number:="+v.number+" t.number:="+t.number);
                        }
                    }
                }
                else if(t.type==MainActivity.typeFig.CHOW && t.order==4)
                {
                    if(MainActivity.NRAC==1 && MainActivity.RAC1.order<4)
                    {
                        for(int m=0;m<maxTiles;m++)
                        {
                            Tile u=getTileFromPos(m);
                            if(u.name.compareTo(v.name)==0 && u.type==MainActivity.typeFig.PAIR)
                            {
                                // This changes the hand's own tile, since getTileFromPos returns
                                // the slot's object. With TAKETYPE 1 the method returns false
                                // unless a later CHOWABLE tile sets 3; no later CHOW tile takes the quad.
                                u.type=MainActivity.typeFig.SIMPLE;
                                u.rac=1;
                                MainActivity.TAKETYPE=1; 
                                iQ=1;
                                break;
                            }
                        }
                    }
                    if(iQ==4)
                    {
                        cpt++;
                        int i1 = t.figname.charAt(1) - '0';
                        int i2 = t.figname.charAt(2) - '0';
                        int i3 = t.figname.charAt(3) - '0';
                        MainActivity.dText("aChow3 QUAD ? : "+v.name+":"+t.name+" v.number:="+v.number+" :i1="+i1+" :i2="+i2+" :i3="+i3);
                        if(v.number != i1 && v.number != i2 && v.number != i3)
                        {
                            MainActivity.TAKEARR[cpt]=t;
                            MainActivity.TAKETYPE=4; // QUAD(Chow)
                            MainActivity.dText("aChow3 QUAD: "+v.name+":"+t.name+" v.number:="+v.number+" t.number:="+t.number);
                        }
                    }
                }
            }
            tprev=t;
        }
        // Same validation as in aChow.
        if (MainActivity.TAKETYPE ==3)
        {
            MainActivity.dText("aChow check again: "+v.name+":"+MainActivity.TAKEARR[0].name+":"+MainActivity.TAKEARR[1].name);
            if(cpt<1 || (MainActivity.TAKEARR[0].order!=v.order) || (MainActivity.TAKEARR[1].order!=v.order))
            {
                MainActivity.TAKETYPE=0;
            }
            else
            {
                if((v.order<4 && v.number<4 && MainActivity.TAKEARR[0].number<4 && 
                        MainActivity.TAKEARR[1].number<4) ||
                        (v.order<4 && v.number>3 && MainActivity.TAKEARR[0].number>3 && 
                                MainActivity.TAKEARR[1].number>3) || v.order==4)
                {
                    if(MainActivity.TAKEARR[0].name.compareTo(MainActivity.TAKEARR[1].name)==0)
                        MainActivity.TAKETYPE=0;
                    if(MainActivity.TAKEARR[0].name.compareTo(v.name)==0)
                        MainActivity.TAKETYPE=0;
                    if(MainActivity.TAKEARR[1].name.compareTo(v.name)==0)
                        MainActivity.TAKETYPE=0;
                }
                else
                    MainActivity.TAKETYPE=0;
            }
        }
        if (MainActivity.TAKETYPE==3 || MainActivity.TAKETYPE==4)
        {
            MainActivity.dText("aChow TST: "+v.name+" taketype:"+MainActivity.TAKETYPE);
            return true;
        }
        else return false;
    }

    // QUAD (chow4)
    public boolean aChow4(Tile v,int iPlayer)
    {
        // Order-4 pair search used by aChow, with three attempts in turn. First, another tile of
        // v's order typed CHOW for which hasPair finds a pair. Second, an order-4 SIMPLE tile
        // confirmed by has2Pairs. Third, a PAIR tile with two more pairs and a further free tile.
        // Each success leaves the two pair tiles in TAKEARR and TAKETYPE at 3.
        Tile t=new Tile();
        int k2=-1;

        // we have 2 Pairs, chowable
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.number>0 && t.order==v.order && t.number != v.number)
            {
                if(t.type==MainActivity.typeFig.CHOW)
                {
                    if(hasPair(4,t))
                    {
                        // Compares with the TAKEARR[0] left by earlier calls, before it is
                        // overwritten below.
                        if(MainActivity.TAKEARR[0].name.compareTo(v.name)!=0) 
                        {
                            MainActivity.PAIRARR[1]=t;
                            MainActivity.TAKEARR[0]=MainActivity.PAIRARR[0];
                            MainActivity.TAKEARR[1]=MainActivity.PAIRARR[1];
                            MainActivity.TAKETYPE=3; 
                            return true;
                        }
                    }
                }
            }
        }
        // Tests order 4 directly rather than v's order; for aChow, which calls this only with
        // order-4 v, the two agree.
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.number>0 && t.order==4 && t.number != v.number)
            {
                if(t.type==MainActivity.typeFig.SIMPLE)
                {
                    if(has2Pairs(4,t))
                    {
                        k2=1;
                        MainActivity.PAIRARR[2]=t;
                        break;
                    }
                }
            }
        }
        if(k2==1)
        {
            // PAIRARR[0] and PAIRARR[1] come from has2Pairs; they must differ from v and from each
            // other.
            if(MainActivity.PAIRARR[0].name.compareTo(v.name)!=0 &&
                    MainActivity.PAIRARR[1].name.compareTo(v.name)!=0 &&
                    MainActivity.PAIRARR[0].name.compareTo(MainActivity.PAIRARR[1].name)!=0) // not adjacent or occupy KONG
            {
                MainActivity.TAKEARR[0]=MainActivity.PAIRARR[0];
                MainActivity.TAKEARR[1]=MainActivity.PAIRARR[1];
                MainActivity.TAKETYPE=3; 
                // aChowCheck may reset TAKETYPE to 0; the search then moves on to the third
                // attempt.
                if(aChowCheck(v))
                    return true;
            }
        }
        // Reset so the second attempt's flag does not carry into the third.
        k2=-1;
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.number>0 && t.order==v.order && t.number != v.number)
            {
                if(t.type==MainActivity.typeFig.PAIR)
                {
                    if(has2Pairs(4,t))
                    {
                        k2=1;
                        MainActivity.PAIRARR[2]=t;
                        break;
                    }
                }
            }
        }
        if(k2==1)
        {
            for(int i=0;i<maxTiles;i++)
            {
                t=getTileFromPos(i);
                if(t.name.length()>0 && t.order==v.order 
                        && t.number != v.number)
                {
                    // Any tile of v's order, with a number other than v's, that is not one of the
                    // three pairs and not in a PUNG set lets the third attempt run aChowCheck. The
                    // tile itself is not stored.
                    if(t.name.compareTo(MainActivity.PAIRARR[0].name)!=0
                            && t.name.compareTo(MainActivity.PAIRARR[1].name)!=0 
                            && t.name.compareTo(MainActivity.PAIRARR[2].name)!=0 
                            && t.type!=MainActivity.typeFig.PUNG
                            )
                    {
                        MainActivity.TAKEARR[0]=MainActivity.PAIRARR[0];
                        MainActivity.TAKEARR[1]=MainActivity.PAIRARR[1];
                        MainActivity.TAKETYPE=3; 
                        // On failure TAKETYPE is 0 again, and the next such tile retries with the
                        // same pairs.
                        if(aChowCheck(v))
                            return true;
                    }
                }
            }
            return false;
        }
        else
            return false;
    }

    /**
     * Looks for a single SIMPLE RAC tile of v's order with a number below 6, other than v's, and
     * in the allowed range. It also needs a pair from hasPair whose name differs from v and t and
     * whose number is below 6. A match gives TAKETYPE 3, with the pair tile in TAKEARR[0] and the
     * single in TAKEARR[1]. Flags are not cleared first.
     */
    public boolean aChow5(Tile v,int iPlayer) // RAC
    {
        Tile t=new Tile();

        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            if(t.number>0 && t.order==v.order && t.number != v.number)
            {
                if(t.type==MainActivity.typeFig.SIMPLE)
                {
                    if(t.number<6)
                    {
                        if(t.rac==1)
                        {
                            if((t.order<4 && v.number<4 && t.number<4) || t.order==4)
                                if(hasPair(4,t))
                                {
                                    if((MainActivity.PAIRARR[0].name.compareTo(v.name)!=0) &&
                                            (MainActivity.PAIRARR[0].name.compareTo(t.name)!=0) && MainActivity.PAIRARR[0].number<6) 
                                    {
                                        MainActivity.PAIRARR[1]=t;
                                        MainActivity.TAKEARR[0]=MainActivity.PAIRARR[0];
                                        MainActivity.TAKEARR[1]=MainActivity.PAIRARR[1];
                                        MainActivity.TAKETYPE=3; 
                                        return true;
                                    }
                                }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects RAC tiles of v's order numbered 4 or 5, one per slot, into TAKEARR, and reports a
     * chow when two distinct ones are found. Example: RAC 4 and 5 of v's order, with names
     * differing from v's, fill TAKEARR[0] and TAKEARR[1], leave cpt at 1 and return true.
     */
    public boolean aChow6(Tile v) // RAC Chow6
    {
        int cpt=-1;
        Tile t=new Tile();
        Tile tprev=new Tile();
        MainActivity.clearFlags();
        for(int i=0;i<maxTiles;i++)
        {
            t=getTileFromPos(i);
            // v's own name is not excluded here, so a held copy of v can be collected; the name
            // checks below then reject it.
            if(t.number>3 && t.name.compareTo(tprev.name)!=0  && t.order==v.order)
            {
                if(t.number<6)
                {
                    if(t.rac==1)
                    {
                        cpt++;
                        MainActivity.dText("aChow6: "+v.name+":"+t.name+" chowable");
                        MainActivity.TAKEARR[cpt]=t;
                        MainActivity.TAKETYPE=3; // Chowable Chow6
                        MainActivity.dText("aChow6: "+v.name+":"+t.name+" t.number:="+t.number);
                    }
                }
            }
            tprev=t;
        }
        if (MainActivity.TAKETYPE==3)
        {
            if(cpt<1 || (MainActivity.TAKEARR[0].order!=v.order) || (MainActivity.TAKEARR[1].order!=v.order))
            {
                MainActivity.TAKETYPE=0;
            }
            else
            {
                if(MainActivity.TAKEARR[0].name.compareTo(MainActivity.TAKEARR[1].name)==0)
                    MainActivity.TAKETYPE=0;
                if(MainActivity.TAKEARR[0].name.compareTo(v.name)==0)
                    MainActivity.TAKETYPE=0;
                if(MainActivity.TAKEARR[1].name.compareTo(v.name)==0)
                    MainActivity.TAKETYPE=0;
            }
        }

        // cpt above 0 means at least two tiles were stored.
        if (MainActivity.TAKETYPE==3 && cpt>0)     
            return true;
        else return false;
    }

    /**
     * Checks a type-3 claim: both TAKEARR tiles and v must share one order and have three
     * different numbers, or TAKETYPE becomes 0.
     */
    public boolean aChowCheck(Tile v) // is not adjacent or occupy KONG
    {
        if (MainActivity.TAKETYPE ==3)
        {
            if(MainActivity.TAKEARR[0].order!=MainActivity.TAKEARR[1].order ||
                    MainActivity.TAKEARR[0].order!=v.order || MainActivity.TAKEARR[1].order!=v.order) 
            {
                MainActivity.TAKETYPE=0;
            }
            else
            {
                if(v.order==MainActivity.TAKEARR[0].order && v.order==MainActivity.TAKEARR[1].order)
                {
                    if(MainActivity.TAKEARR[0].number==MainActivity.TAKEARR[1].number)
                        MainActivity.TAKETYPE=0;
                    else if(MainActivity.TAKEARR[0].number==v.number)
                        MainActivity.TAKETYPE=0;
                    else if(MainActivity.TAKEARR[1].number==v.number)
                        MainActivity.TAKETYPE=0;
                }
                else
                    MainActivity.TAKETYPE=0;
            }
        }
        // Returns true for any non-zero TAKETYPE, so types 1 and 4 pass without the checks above.
        if (MainActivity.TAKETYPE!=0)
            return true;
        else 
            return false;
    }

    // KONG
    public boolean aTripple(Tile t)
    {
        // True for a same-named slot typed KONG. Otherwise it is true when the first same-named
        // slot holds more than three tiles, or more than two for a number-6 tile.
        for(int i=0;i<maxTiles;i++)
        {
            if(sets[i].tile.name.compareTo(t.name) == 0 && sets[i].type==MainActivity.typeFig.KONG)
            {
                return true;
            }
        }
        int k=getNbTile(t);
        if((t.number==6)&&(k>2)) // PONG of New Flowers
            return true;
        if(k>3) 
            return true;
        else
            return false;
    }

    public void showFigs() 
    {
        for(int j=0;j<maxTiles;j++)
        {
            if(sets[j].name().length()>0)
            {
            }
        }
    }

    /**
     * Index of the last of slots 0 to 19 named like t, or -1; slots from 20 on are never searched.
     */
    public int aTile(Tile t)
    {
        int result=-1;
        for(int i=0;i<20;i++)
        {
            if(sets[i].name().compareTo(t.name) == 0)
            {
                result=i;
            }
        }
        return result;
    }

    /**
     * Whenever a slot isInferiorTo its right neighbour, the two are swapped and the scan restarts
     * from slot 0. It ends only when no slot is inferior to the next. Slot indices held before the
     * call may then point at other tiles.
     */
    public void sortTile()
    {
        int i=0;
        Set temp=new Set();
        while(i<maxTiles-1)
        {
            if(sets[i].isInferiorTo(sets[i+1]))
            {
                temp=sets[i];
                sets[i]=sets[i+1];
                sets[i+1]=temp;
                // Restarting lets the slot that just moved left be compared again with those
                // before it; simply continuing would only carry the inferior slot further right.
                i=0;
            }
            else i++;
        }
    }
}
