/*
 * Checks the game's model classes directly: tile order, Set counts and types, Reject counts, Hand
 * positions and sorting, the lacking-tile count, hand ratings, discard choice, claims, wins and
 * the score board. getNbRac, canMeld and chkWin report part of their result through MainActivity
 * statics (RACTYPE, RAC1, TAKETYPE), so those fields are read right after the call that sets them.
 * aChow3 reads NRAC and RAC1 from the same statics, which the test sets before calling it. Only
 * the score test builds an activity.
 */
package org.melneno.pvt4colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.melneno.pvt4colors.MainActivity.typeFig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: tiles, sets, the reject counts, hands, players and the score. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    static Tile t(int number, char suit) {
        return new Tile(number, suit);
    }

    /** A seat's hand built and valued as the game does. */
    static Player player(Tile... tiles) {
        // Tiles are added one by one and the hand is valued once at the end.
        Player p = new Player(1);
        for (Tile x : tiles) p.addTile(x);
        p.valueInHand(4);
        return p;
    }

    static Tile in(Player p, Tile tile) {
        // Returns the tile held by the set that getFigFromTile finds, which carries its type,
        // vcombi, rac and figname ratings.
        return p.inHand.sets[p.inHand.getFigFromTile(tile)].tile;
    }

    @Test
    public void tilesOrderBySuitRankThenByNumber() {
        // Suits rank upward from v through y, w and r to g, so a 6 of a lower suit sorts below a 1
        // of a higher one; a tile is not inferior to itself.
        assertTrue(t(4, 'v').isInferiorTo(t(1, 'y')));
        assertTrue(t(6, 'y').isInferiorTo(t(1, 'w')));
        assertTrue(t(6, 'w').isInferiorTo(t(1, 'r')));
        assertTrue(t(6, 'r').isInferiorTo(t(1, 'g')));
        assertFalse(t(1, 'g').isInferiorTo(t(6, 'r')));
        assertTrue(t(2, 'r').isInferiorTo(t(3, 'r')));
        assertFalse(t(3, 'r').isInferiorTo(t(2, 'r')));
        assertFalse(t(3, 'r').isInferiorTo(t(3, 'r')));
        assertEquals(0, new Tile().valueSuit());
    }

    @Test
    public void aSetCountsOneNameUpToFourAndTypesItByCount() {
        Set s = new Set();
        assertTrue(s.isFree());
        assertTrue(s.addingTile(t(3, 'r')));
        // A set holds one tile name only, so 3 white is refused after 3 red.
        assertFalse(s.addingTile(t(3, 'w')));
        assertTrue(s.addingTile(t(3, 'r')));
        assertEquals(typeFig.PAIR, s.type);
        assertTrue(s.addingTile(t(3, 'r')));
        assertEquals(typeFig.PUNG, s.type);
        // In these cases a pung scores its count, a pair of 6 green scores 2, a single 6 scores 1
        // and a pair of 5 scores 0.
        assertEquals(3, s.getValue(false, 0));
        assertTrue(s.addingTile(t(3, 'r')));
        assertEquals(typeFig.KONG, s.type);
        // A fifth tile is refused and the count stays at 4.
        assertFalse(s.addingTile(t(3, 'r')));
        assertEquals(4, s.nbTile);

        // Removing a tile lowers the type with the count; removing from an empty set returns
        // false.
        assertTrue(s.enleveTile());
        assertEquals(typeFig.PUNG, s.type);
        s.enleveTile();
        s.enleveTile();
        s.enleveTile();
        assertTrue(s.isFree());
        assertFalse(s.enleveTile());

        assertEquals(2, new Set(t(6, 'g'), 2).getValue(false, 0));
        assertEquals(1, new Set(t(6, 'g'), 1).getValue(false, 0));
        assertEquals(0, new Set(t(5, 'g'), 2).getValue(false, 0));
        Set six = new Set();
        six.addingTile(t(6, 'g'));
        assertEquals(1, six.getValue(false, 0));
    }

    @Test
    public void theRejectCountsDeclaredAndFlushedTilesByNumberAndSuit() {
        Reject r = new Reject();
        // Declared counts add per tile, so 2 + 1 gives 3 for 3 yellow; a count of 0 adds nothing,
        // and other tiles stay at 0.
        r.declare(t(3, 'y'), 2);
        r.declare(t(3, 'y'), 1);
        r.declare(t(3, 'r'), 0);
        assertEquals(3, r.nbJet1(t(3, 'y')));
        assertEquals(0, r.nbJet1(t(3, 'r')));
        assertEquals(0, r.nbJet1(t(3, 'w')));

        // The discarded tile becomes the current reject; flushing counts it, raises nbOldTile to 1
        // and empties the reject, and a second flush changes nothing.
        r.discardTile(t(2, 'v'));
        assertEquals("soldier red", r.getReject().name);
        r.flushRejectedTile();
        assertEquals(1, r.nbJet1(t(2, 'v')));
        assertEquals(1, r.nbOldTile);
        assertEquals(0, r.getReject().number);
        r.flushRejectedTile();
        assertEquals(1, r.nbOldTile);

        r.discardTile(t(2, 'v'));
        // Once the reject is taken, flushing adds nothing, so the count stays 1; init then clears
        // the counts.
        r.takeRejectedTile();
        r.flushRejectedTile();
        assertEquals(1, r.nbJet1(t(2, 'v')));
        r.init();
        assertEquals(0, r.nbJet1(t(3, 'y')));
    }

    @Test
    public void aHandKeepsSortedSetsAtFlatPositions() {
        Hand h = new Hand(21);
        h.addTile(t(2, 'y'));
        h.addTile(t(5, 'g'));
        h.addTile(t(2, 'y'));
        // Sorted from high suit to low: 5 green, 1 red, 2 yellow, 2 yellow. 1 red lands at flat
        // position 1, and a pair takes two positions.
        assertEquals(1, h.addTile(t(1, 'r')));
        assertEquals("5 green", h.getTileFromPos(0).name);
        assertEquals("1 red", h.getTileFromPos(1).name);
        assertEquals("2 yellow", h.getTileFromPos(2).name);
        assertEquals("2 yellow", h.getTileFromPos(3).name);
        // Past the last tile, an empty tile with number 0 comes back.
        assertEquals(0, h.getTileFromPos(4).number);
        assertEquals(2, h.getPosFromTile(t(2, 'y')));
        assertEquals(-1, h.getPosFromTile(t(4, 'w')));
        assertEquals(2, h.getNbTile(t(2, 'y')));

        // Retiring 1 red moves the 2 yellows from position 2 to 1; an out-of-range position gives
        // an empty tile.
        assertEquals("1 red", h.retireTile(1).name);
        assertEquals(-1, h.getPosFromTile(t(1, 'r')));
        assertEquals(1, h.getPosFromTile(t(2, 'y')));
        assertEquals(0, h.retireTile(9).number);

        Hand exposed = new Hand(24);
        exposed.addTile(t(3, 'w'));
        exposed.addTileKong(t(4, 'g'));
        assertEquals(1, exposed.getNbTile(t(3, 'w')));
        assertEquals(1, exposed.getNbTile(t(4, 'g')));

        // A set is put at slot 5 out of order; sortTile must restore non-increasing order over all
        // 21 slots.
        h.sets[5] = new Set(t(6, 'w'), 1);
        h.sortTile();
        for (int i = 0; i < 20; i++) assertFalse(h.sets[i].isInferiorTo(h.sets[i + 1]));
    }

    @Test
    public void getNbRacCountsTheTilesThatAHandStillLacksASetFor() {
        // A pair plus a pung lacks nothing.
        assertEquals(0, player(t(3, 'r'), t(3, 'r'), t(5, 'w'), t(5, 'w'), t(5, 'w')).inHand.getNbRac(1));

        Player one = player(t(3, 'r'), t(3, 'r'), t(1, 'y'));
        // One tile lacking: RACTYPE is 3 and RAC1 is the lone 1 yellow.
        assertEquals(1, one.inHand.getNbRac(1));
        assertEquals(3, MainActivity.RACTYPE);
        assertEquals("1 yellow", MainActivity.RAC1.name);

        // 4 and 5 green lack two with RACTYPE 0, and 1 and 2 white lack two with RACTYPE 2;
        // unrelated singles count 4.
        assertEquals(2, player(t(3, 'r'), t(3, 'r'), t(4, 'g'), t(5, 'g')).inHand.getNbRac(1));
        assertEquals(0, MainActivity.RACTYPE);
        assertEquals(2, player(t(3, 'r'), t(3, 'r'), t(1, 'w'), t(2, 'w')).inHand.getNbRac(1));
        assertEquals(2, MainActivity.RACTYPE);
        assertEquals(4, player(t(3, 'r'), t(3, 'r'), t(4, 'g'), t(4, 'w')).inHand.getNbRac(1));
        assertEquals(4, player(t(1, 'g'), t(3, 'r'), t(5, 'y')).inHand.getNbRac(1));
    }

    @Test
    public void valueInHandRatesPungsPairsSixesAndChows() {
        // Rated as in the asserts: the pung gets vcombi 30, the lone 6 gets 50 with rac 0, the
        // pair gets rac 0, 1 and 2 green are CHOWABLE with figname 012, and the lone soldier gets
        // rac 1.
        Player p = player(t(3, 'r'), t(3, 'r'), t(3, 'r'), t(5, 'w'), t(5, 'w'), t(1, 'g'), t(2, 'g'), t(6, 'y'), t(2, 'v'));
        assertEquals(typeFig.PUNG, in(p, t(3, 'r')).type);
        assertEquals(30, in(p, t(3, 'r')).vcombi);
        assertEquals(typeFig.PAIR, in(p, t(5, 'w')).type);
        assertEquals(0, in(p, t(5, 'w')).rac);
        assertEquals(typeFig.CHOWABLE, in(p, t(1, 'g')).type);
        assertEquals("012", in(p, t(2, 'g')).figname);
        assertEquals(50, in(p, t(6, 'y')).vcombi);
        assertEquals(0, in(p, t(6, 'y')).rac);
        assertEquals(typeFig.SIMPLE, in(p, t(2, 'v')).type);
        assertEquals(1, in(p, t(2, 'v')).rac);

        p.addTile(t(3, 'g'));
        // Adding 3 green and valuing again turns all three greens into a CHOW named 0123.
        p.valueInHand(0);
        for (int n = 1; n <= 3; n++) {
            assertEquals(typeFig.CHOW, in(p, t(n, 'g')).type);
            assertEquals("0123", in(p, t(n, 'g')).figname);
        }

        // Soldiers 1, 3 and 4 already form a chow, named 4134.
        Player soldiers = player(t(1, 'v'), t(3, 'v'), t(4, 'v'));
        assertEquals(typeFig.CHOW, in(soldiers, t(4, 'v')).type);
        assertEquals("4134", in(soldiers, t(1, 'v')).figname);
    }

    @Test
    public void chooseTileDiscardsASingleBeforeAChowableTileBeforeAPair() {
        // A single goes first; without one, a tile of the chowable 1-2 green goes; with only a
        // pair and a six left, the pair's 3 red goes. The 6 white is never chosen here.
        assertEquals("5 yellow", player(t(3, 'r'), t(3, 'r'), t(1, 'g'), t(2, 'g'), t(5, 'y'), t(6, 'w')).chooseTile().name);
        assertEquals("2 green", player(t(3, 'r'), t(3, 'r'), t(1, 'g'), t(2, 'g'), t(6, 'w')).chooseTile().name);
        assertEquals("3 red", player(t(3, 'r'), t(3, 'r'), t(6, 'w')).chooseTile().name);
    }

    @Test
    public void canMeldTakesAKongBeforeAPongAndNeverASix() {
        // Resets the static flags that canMeld writes.
        MainActivity.clearFlags();
        Player p = player(t(3, 'r'), t(3, 'r'), t(3, 'r'), t(5, 'w'), t(5, 'w'), t(6, 'y'), t(6, 'y'), t(6, 'y'));
        // A pung in hand makes a claim of TAKETYPE 7 and a pair TAKETYPE 2; sixes are never
        // melded, though three 6 yellows can kong.
        assertTrue(p.canMeld(t(3, 'r')));
        assertEquals(7, MainActivity.TAKETYPE);
        assertTrue(p.canMeld(t(5, 'w')));
        assertEquals(2, MainActivity.TAKETYPE);
        assertFalse(p.canMeld(t(6, 'y')));
        assertFalse(p.canMeld(t(4, 'w')));
        assertTrue(p.canKong(t(6, 'y')));
        assertFalse(p.canKong(t(5, 'w')));
    }

    @Test
    public void aChow3GivesUpTheQuadChowOnceItTurnsThePair() {
        // Four soldiers 1 to 4 with a second 4 are named 4123 before aChow3 is asked about the 4.
        Player p = player(t(1, 'v'), t(2, 'v'), t(3, 'v'), t(4, 'v'), t(4, 'v'), t(1, 'r'), t(5, 'w'), t(2, 'y'));
        assertEquals("4123", in(p, t(1, 'v')).figname);
        MainActivity.NRAC = 1;
        MainActivity.RAC1 = t(1, 'r');
        assertFalse(p.inHand.aChow3(t(4, 'v')));
    }

    @Test
    public void chkWinTakesTheTileThatCompletesTheHand() {
        // Pair, pung and a lone 1 yellow: only 1 yellow wins, with TAKETYPE 1; another number or
        // suit is refused.
        Player pair = player(t(3, 'r'), t(3, 'r'), t(5, 'w'), t(5, 'w'), t(5, 'w'), t(1, 'y'));
        assertEquals(1, pair.inHand.getNbRac(1));
        assertTrue(pair.chkWin(t(1, 'y'), 1));
        assertEquals(1, MainActivity.TAKETYPE);
        assertFalse(pair.chkWin(t(2, 'y'), 1));
        assertFalse(pair.chkWin(t(1, 'w'), 1));

        Player chow = player(t(3, 'r'), t(3, 'r'), t(1, 'g'), t(2, 'g'));
        assertEquals(2, chow.inHand.getNbRac(1));
        // The 1-2 green chow is completed only by 3 green, with TAKETYPE 3.
        assertTrue(chow.chkWin(t(3, 'g'), 2));
        assertEquals(3, MainActivity.TAKETYPE);
        assertFalse(chow.chkWin(t(4, 'g'), 2));
        assertFalse(chow.chkWin(t(3, 'w'), 2));

        Player complete = player(t(3, 'r'), t(3, 'r'), t(5, 'w'), t(5, 'w'), t(5, 'w'));
        // With nothing lacking, 3 red is accepted with count 0 but refused when the count passed
        // is 3.
        assertTrue(complete.chkWin(t(3, 'r'), 0));
        assertFalse(complete.chkWin(t(4, 'r'), 0));
        assertFalse(complete.chkWin(t(3, 'r'), 3));
    }

    @Test
    public void aGameScoresToZeroAndAddsToTheSavedTotals() {
        // Cleared before building the activity, since the flag is static.
        MainActivity.TIMERRUNNING = false;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = a.getPreferences(Context.MODE_PRIVATE);
        // Saved totals 10, -4, 0 and -6 sum to zero.
        prefs.edit().putInt("You", 10).putInt("East", -4).putInt("North", 0).putInt("West", -6).commit();
        int[] kongs = {8, 6, 0, 12};
        // Kong points per seat: YOU 8, EAST 6, NORTH 0, WEST 12.
        System.arraycopy(kongs, 0, MainActivity.pointKong, 0, 4);
        // Seat 2 gets a complete hand, a 3 red pung and a 5 white pair, and wins.
        a.players[2].inHand = player(t(3, 'r'), t(3, 'r'), t(3, 'r'), t(5, 'w'), t(5, 'w')).inHand;

        a.calcScore(MainActivity.WEST);
        String[] cols = {"you", "east", "north", "west"};
        String[] keys = {"You", "East", "North", "West"};
        int[] before = {10, -4, 0, -6};
        int sum = 0;
        int won = cell(a, "north", 2);
        assertTrue(won > 0);
        for (int i = 0; i < 4; i++) {
            int game = cell(a, cols[i], 4);
            sum += game;
            // Row 3 shows each seat's kong points, and the winner's column shows 0.
            assertEquals(i == 2 ? 0 : kongs[i], cell(a, cols[i], 3));
            assertEquals(before[i], cell(a, cols[i], 5));
            assertEquals(before[i] + game, cell(a, cols[i], 6));
            assertEquals(before[i] + game, prefs.getInt(keys[i], -999));
        }
        assertEquals(0, sum);
        // The winner takes won from each of three others and pays their kong points: 3won - 26.
        // YOU: 24 - 18 - won. EAST: 18 - 20 - won. WEST: 36 - 14 - won. The four sum to 0.
        assertEquals(3 * won - (8 + 6 + 12), cell(a, "north", 4));
        assertEquals(3 * 8 - 6 - 12 - won, cell(a, "you", 4));
        // Stops the activity's timer so its ticks cannot run after the test.
        a.timer.cancel();
    }

    static int cell(MainActivity a, String col, int row) {
        // Looks up the view id named col + "Row" + row and parses its text as an int.
        int id = a.getResources().getIdentifier(col + "Row" + row, "id", a.getPackageName());
        return Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
    }
}
