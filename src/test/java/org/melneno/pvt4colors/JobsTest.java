/*
 * Drives MainActivity under Robolectric through whole turns: launch, tap, discard, claims, pass,
 * win, draw, next game and close. Each test starts from launch, which resets static flags and
 * builds a fresh activity. It replaces seat hands with give, redraws with displayHands(0), then
 * clicks views and advances the main looper clock so posted work and countdowns run. Table views
 * are found by their layout margins and id ranges under relativeLayout, not by reference. Turn
 * state is read straight from MainActivity's static fields, whose EAST, NORTH and WEST values are
 * YOU, seat 1 and seat 2, shown on screen as YOU, EAST and NORTH.
 */
package org.melneno.pvt4colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** One test a job of ../shared/jobs.md, each through MainActivity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The activity under test, kept in a field so that a second launch inside one test can stop
     * the first activity's timer.
     */
    MainActivity a;

    @Before
    public void launch() {
        // The field is only set here when a test calls launch itself; cancelling first keeps the
        // old activity's ticks from running into the new one.
        if (a != null) a.timer.cancel();
        // These flags are static and outlive an activity, so each one is cleared before the next
        // activity is built.
        MainActivity.TIMERRUNNING = false;
        MainActivity.iShow = false;
        MainActivity.Disc = false;
        MainActivity.showTile = false;
        MainActivity.fDeclare = false;
        // setup() runs the activity through create, start and resume; idling the main looper then
        // lets the welcome dialog and the first drawing finish.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    static Tile t(int number, char suit) {
        return new Tile(number, suit);
    }

    /** Gives a seat a new hand, built and valued as the code does, with nothing exposed. */
    void give(int seat, Tile... tiles) {
        Player p = a.players[seat];
        // New empty hands replace whatever the deal gave this seat, and its kong points are zeroed
        // so that dealt kongs cannot leak into a score.
        p.inHand = new Hand(21);
        p.exHand = new Hand(24);
        MainActivity.pointKong[seat] = 0;
        for (Tile x : tiles) p.addTile(x);
        // Valued once, after every tile is in, so the ratings see the whole hand.
        p.valueInHand(4);
    }

    /** Hands that claim nothing of red, white or yellow 1 to 3 and are far from complete. */
    void othersHold(int... seats) {
        // Each listed seat gets 1 green, 4 green, 5 green, 4 white and 5 yellow.
        for (int seat : seats) give(seat, t(1, 'g'), t(4, 'g'), t(5, 'g'), t(4, 'w'), t(5, 'y'));
    }

    /** Visible views of the latest drawing of YOU's tiles at this top margin. */
    List<ImageView> row(int top) {
        RelativeLayout table = a.findViewById(R.id.relativeLayout);
        List<ImageView> r = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View v = table.getChildAt(i);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
            // An id-0 view at margins 140,525 marks the start of a new drawing, so the list is
            // cleared and only views drawn after the last marker count; stale views from earlier
            // drawings are left out.
            if (v.getId() == 0 && p.leftMargin == 140 && p.topMargin == 525) r.clear();
            else if (v.getId() != 0 && v.getVisibility() == View.VISIBLE && p.topMargin == top) r.add((ImageView) v);
        }
        return r;
    }

    /** The latest view drawn at this place, or null. */
    View at(int left, int top) {
        RelativeLayout table = a.findViewById(R.id.relativeLayout);
        // Walks the children from last to first so the newest view at that spot wins; id-0 views
        // are skipped.
        for (int i = table.getChildCount() - 1; i >= 0; i--) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) table.getChildAt(i).getLayoutParams();
            if (p.leftMargin == left && p.topMargin == top && table.getChildAt(i).getId() != 0) return table.getChildAt(i);
        }
        return null;
    }

    /** YOU's hand view of this tile. */
    ImageView tileView(Tile tile) {
        // Idles first so any pending redraw has landed before the row is read.
        ShadowLooper.idleMainLooper();
        // Hand rows are read at top 535; a view matches when its id modulo 100 equals the tile's
        // flat position from getPosFromTile.
        for (ImageView v : row(535)) if (v.getId() % 100 == a.players[0].inHand.getPosFromTile(tile)) return v;
        throw new AssertionError(tile.name + " is not drawn");
    }

    void discard(Tile tile) {
        // The tap selects the tile, and Discard then acts on that selection.
        tileView(tile).performClick();
        click(R.id.buttonDiscard);
    }

    void click(int id) {
        a.findViewById(id).performClick();
        // Idling after every click runs the handlers it posted before the test asserts anything.
        ShadowLooper.idleMainLooper();
    }

    /** Visible views with ids from 'from' up to 'to'. */
    int shown(int from, int to) {
        RelativeLayout table = a.findViewById(R.id.relativeLayout);
        int n = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            View v = table.getChildAt(i);
            if (v.getId() >= from && v.getId() < to && v.getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    int tilesInHand(int seat) {
        int n = 0;
        // Sums nbTile rather than counting sets, because one set can hold up to four tiles.
        for (Set s : a.players[seat].inHand.sets) n += s.nbTile;
        return n;
    }

    void idle(int seconds) {
        // Moves the main looper clock forward, running every delayed post due within that time,
        // such as the discard countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    ShadowAlertDialog dialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void launchShowsWelcomeAndDealtTable() {
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome to 4Sac by Acme Studio, v114", dialog().getTitle().toString());
        assertEquals(6, dialog().getItems().length);
        // Of the six speed items, item 2 is checked when the dialog opens.
        assertEquals(2, welcome.getListView().getCheckedItemPosition());
        assertEquals("OK", welcome.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        int exposed = 0;
        for (Set s : a.players[0].exHand.sets) exposed += s.nbTile;
        // Exposed tiles are drawn at top 440 and the rest at 535; together they make YOU's 21
        // dealt tiles.
        assertEquals(exposed, row(440).size());
        assertEquals(21, row(535).size() + exposed);
        assertEquals("31", text(R.id.textDeck));
        assertEquals(View.VISIBLE, visibility(R.id.buttonDiscard));
        assertEquals(View.INVISIBLE, visibility(R.id.buttonMeld));
        assertEquals(View.INVISIBLE, visibility(R.id.buttonPass));
    }

    /** Milliseconds from YOU's discard to the others' answer, at the speed item chosen. */
    long answerTime(int item) {
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the speed item and confirms it before the hands are set.
        shadowOf(welcome).clickOnItem(item);
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        give(0, t(1, 'w'), t(2, 'r'));
        othersHold(1, 2, 3);
        a.displayHands(0);
        discard(t(1, 'w'));
        long ms = 0;
        // Polls in 100 ms steps until the turn leaves YOU; the 20000 ms cap ends a stuck turn, and
        // the caller's slow < 20000 check then fails.
        while (MainActivity.whoPlays == MainActivity.EAST && ms < 20000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ms += 100;
        }
        return ms;
    }

    @Test
    public void slowerSpeedMakesTheOthersAnswerLater() {
        long fast = answerTime(0);
        // A second launch in the same test gives a fresh welcome dialog for the second speed.
        launch();
        long slow = answerTime(5);
        assertTrue(fast + " ms, then " + slow + " ms", fast < slow && slow < 20000);
    }

    @Test
    public void tapRaisesTheTileAndSelectsItButNotASixOrAPung() {
        // The 3 red pung and the 6 green cannot be tapped; the lone 1 white can.
        give(0, t(3, 'r'), t(3, 'r'), t(3, 'r'), t(6, 'g'), t(1, 'w'), t(4, 'y'));
        a.displayHands(0);
        assertFalse(tileView(t(6, 'g')).isClickable());
        assertFalse(tileView(t(3, 'r')).isClickable());

        ImageView white = tileView(t(1, 'w'));
        white.performClick();
        assertEquals(a.players[0].inHand.getPosFromTile(t(1, 'w')), a.players[0].tileSelect);
        // The tapped tile is raised to top 525, so five of the six stay at 535.
        assertEquals(1, row(525).size());
        assertEquals(white.getId(), row(525).get(0).getId());
        assertEquals(5, row(535).size());
    }

    @Test
    public void discardMovesTheSelectedTileToTheCentreAndStartsTheCountdown() {
        give(0, t(1, 'w'), t(2, 'r'), t(4, 'y'));
        a.displayHands(0);
        // With nothing selected, Discard does nothing: three tiles stay and no countdown starts.
        click(R.id.buttonDiscard);
        assertEquals(3, tilesInHand(0));
        assertFalse(MainActivity.TIMERRUNNING);
        assertEquals(View.VISIBLE, visibility(R.id.buttonDiscard));

        discard(t(1, 'w'));
        assertEquals(2, tilesInHand(0));
        assertEquals(2, row(535).size());
        assertEquals(2, shown(11100, 20000));
        assertEquals("1 white", MainActivity.tDISCARD.name);
        // The discard is shown in the centre, at 669,310.
        assertEquals(View.VISIBLE, at(669, 310).getVisibility());
        assertEquals(View.INVISIBLE, visibility(R.id.buttonDiscard));
        assertEquals(View.INVISIBLE, visibility(R.id.buttonMeld));
        assertTrue(MainActivity.TIMERRUNNING);
    }

    @Test
    public void unclaimedDiscardGoesToTheBoardAndTheNextSeatPicks() {
        give(0, t(1, 'w'), t(2, 'r'));
        othersHold(1, 2, 3);
        a.displayHands(0);
        discard(t(1, 'w'));
        // Five seconds covers the countdown and the others' answers when nobody claims.
        idle(5);
        assertEquals(MainActivity.NORTH, MainActivity.whoPlays);
        // The next seat's draw takes the deck from 31 to 30, and the passed tile shows on the
        // board at 270,160.
        assertEquals("30", text(R.id.textDeck));
        assertEquals(View.VISIBLE, at(270, 160).getVisibility());
        assertEquals(View.VISIBLE, at(669, 310).getVisibility());
    }

    @Test
    public void aPongOfTheSeatAfterNextComesBeforeTheNextSeatsChow() {
        give(0, t(1, 'w'), t(2, 'r'));
        give(1, t(2, 'w'), t(3, 'w'), t(4, 'g'), t(5, 'y'), t(1, 'g'));
        // Seat 1 could chow 1-2-3 white and seat 2 holds a pair of 1 white; the pong goes to seat
        // 2.
        give(2, t(1, 'w'), t(1, 'w'), t(4, 'g'), t(5, 'y'), t(1, 'g'), t(2, 'y'));
        othersHold(3);
        a.displayHands(0);
        discard(t(1, 'w'));
        idle(5);
        assertEquals(3, a.players[2].exHand.getNbTile(t(1, 'w')));
        assertEquals(0, a.players[1].exHand.getNbTile(t(2, 'w')));
        assertEquals(MainActivity.WEST, MainActivity.whoPlays);
        assertTrue(MainActivity.Disc);
        // Seat 2 had six tiles; two 1 whites go to the exposed pung with the claimed one, which
        // leaves four, and its discard leaves three.
        assertEquals(3, tilesInHand(2));
    }

    /** Seat 1 (shown as EAST) discards 2 red, which YOU can pong. */
    void eastDiscardsWhatYouCanPong() {
        give(0, t(2, 'r'), t(2, 'r'), t(1, 'g'), t(4, 'w'), t(5, 'y'));
        give(1, t(2, 'r'), t(4, 'g'), t(4, 'g'), t(5, 'g'), t(5, 'g'));
        othersHold(2, 3);
        a.displayHands(0);
        // Makes seat 1 discard now; with 4 and 5 green paired, its lone 2 red is what it lets go.
        a.chooseDisc(MainActivity.NORTH);
        idle(5);
        assertEquals(View.VISIBLE, visibility(R.id.buttonMeld));
        assertEquals(View.VISIBLE, visibility(R.id.buttonPass));
    }

    @Test
    public void meldMovesThePungToYourExposedRowAndYouDiscardNext() {
        eastDiscardsWhatYouCanPong();
        click(R.id.buttonMeld);
        // YOU's two 2 reds join the claimed one in the exposed row, so five tiles in hand become
        // three.
        assertEquals(3, a.players[0].exHand.getNbTile(t(2, 'r')));
        assertEquals(3, row(440).size());
        assertEquals(3, row(535).size());
        assertEquals(MainActivity.EAST, MainActivity.whoPlays);
        assertEquals(View.VISIBLE, visibility(R.id.buttonDiscard));
        assertEquals(View.INVISIBLE, visibility(R.id.buttonMeld));
    }

    @Test
    public void passPutsTheTileOnTheBoardAndTheSeatAfterTheDiscarderPicks() {
        eastDiscardsWhatYouCanPong();
        click(R.id.buttonPass);
        assertEquals(View.INVISIBLE, visibility(R.id.buttonMeld));
        assertEquals(View.INVISIBLE, visibility(R.id.buttonPass));
        assertEquals(0, a.players[0].exHand.getNbTile(t(2, 'r')));
        assertEquals(View.VISIBLE, at(270, 160).getVisibility());
        // After a pass the seat after the discarder, seat 2 (value WEST), draws, and the deck
        // falls from 31 to 30.
        assertEquals(MainActivity.WEST, MainActivity.whoPlays);
        assertEquals("30", text(R.id.textDeck));
    }

    /** YOU discard 1 yellow, which completes the hand of seat 1 (shown as EAST). */
    void eastWinsOnYourDiscard() {
        give(0, t(1, 'y'), t(2, 'r'));
        // Seat 1 holds a 3 red pair, a 5 white pung and a single 1 yellow, so YOU's 1 yellow
        // completes the hand.
        give(1, t(3, 'r'), t(3, 'r'), t(5, 'w'), t(5, 'w'), t(5, 'w'), t(1, 'y'));
        othersHold(2, 3);
        a.displayHands(0);
        discard(t(1, 'y'));
        idle(5);
    }

    int[] scoreRow(int row) {
        String[] cols = {"you", "east", "north", "west"};
        int[] r = new int[4];
        // Reads the score board cells for one row, in the order YOU, EAST, NORTH, WEST.
        for (int i = 0; i < 4; i++) r[i] = RulesTest.cell(a, cols[i], row);
        return r;
    }

    @Test
    public void winShowsTheWinnerAndAZeroSumScoreBoardAndSavesTheTotals() {
        eastWinsOnYourDiscard();
        assertEquals("Winner !", dialog().getTitle().toString());
        assertEquals("EAST won!", dialog().getMessage().toString());
        assertTrue(MainActivity.gameEnd);
        assertEquals(View.VISIBLE, visibility(R.id.scoreFrame));
        assertEquals(View.VISIBLE, visibility(R.id.popupbutton));
        assertEquals(View.VISIBLE, at(340, 40).getVisibility());

        int[] game = scoreRow(4);
        // Row 4 holds this game's points, which must sum to zero, with the winner above zero.
        assertEquals(0, game[0] + game[1] + game[2] + game[3]);
        assertTrue(game[1] > 0);
        int[] total = scoreRow(6);
        SharedPreferences prefs = a.getPreferences(Context.MODE_PRIVATE);
        String[] keys = {"You", "East", "North", "West"};
        // Row 6 totals must equal the saved preferences; the -999 default makes a missing key
        // fail.
        for (int i = 0; i < 4; i++) assertEquals(total[i], prefs.getInt(keys[i], -999));
    }

    @Test
    public void noWinnerWhenSixTilesAreLeftAndYesDealsAgain() {
        // Plays rounds until the game ends, at most 40, and expects it to stop with 6 tiles left.
        for (int i = 0; i < 40 && !MainActivity.gameEnd; i++) a.round(true);
        assertEquals("NO WINNER !", dialog().getTitle().toString());
        assertEquals("6", text(R.id.textDeck));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(MainActivity.gameEnd);
        assertEquals("31", text(R.id.textDeck));
    }

    @Test
    public void nextGameDealsAgainAndTheBoardStartsFromTheSavedTotals() {
        eastWinsOnYourDiscard();
        int[] saved = scoreRow(6);
        // Taken before the redeal so the test can check that the old exposed pung view is hidden
        // afterwards.
        View exposedPung = at(1150, 60);
        click(R.id.popupbutton);
        assertEquals("Next game", dialog().getTitle().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(MainActivity.gameEnd);
        assertEquals(View.GONE, exposedPung.getVisibility());
        assertEquals(0, shown(211, 500));
        assertEquals(View.INVISIBLE, visibility(R.id.scoreFrame));

        give(MainActivity.WEST, t(3, 'r'), t(3, 'r'), t(5, 'w'), t(5, 'w'), t(5, 'w'));
        a.endRound(MainActivity.WEST);
        assertEquals("NORTH won!", dialog().getMessage().toString());
        // Row 5 of the new board starts from the totals saved at the end of the previous game.
        int[] before = scoreRow(5);
        for (int i = 0; i < 4; i++) assertEquals(saved[i], before[i]);
    }

    @Test
    public void closeAsksFirstAndCancelKeepsTheGame() {
        // Counted before the dialog so the test can show that Cancel leaves the hand untouched.
        int inHand = tilesInHand(0);
        shadowOf(a).clickMenuItem(R.id.action_close);
        assertEquals("Exit ?", dialog().getTitle().toString());
        assertTrue(dialog().getMessage().toString().contains("Press OK to exit, or Press Cancel to go back."));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());
        assertEquals(inHand, tilesInHand(0));
        assertEquals(View.VISIBLE, visibility(R.id.buttonDiscard));
    }
}
