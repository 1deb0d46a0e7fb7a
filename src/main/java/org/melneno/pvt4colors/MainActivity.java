/*
 * Runs a four-seat tile game on one Android screen. The user holds seat index 0, and three machine
 * seats follow in index order 1, 2 and 3. A game deals a shuffled 112-tile deck, then repeats a
 * cycle: a tile is drawn or discarded and offered in the trash, a countdown gives every seat a
 * chance to claim it, and chkSix or chkOth picks the claim, which procSix or procOth carries out
 * (or buttonMeldProcess and buttonPassProcess when the user is the claimant). Turn and claim state
 * lives in static fields shared by all methods (whoPlays, whoPrev, Disc, showTile, TAKETYPE,
 * WINTYPE, trash), so each step relies on the one before having set them. Tiles are ImageViews
 * added to one RelativeLayout, with ids taken from a separate counter for each screen area so that
 * a whole area can be hidden at game end. endGame reveals every hand, and calcScore updates
 * cumulative scores kept in the activity's preferences.
 */
package org.melneno.pvt4colors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * MainActivity is the main Java class file for the Android app
 * containing the whole app including 4sac gameplay and the Activity methods
 * such as onCreate.
 */

public class MainActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

    /**
     * These are seat indices, not the sides of the screen. Index 0 (EAST) is the user, drawn at
     * the bottom and labelled by textSouth. Index 1 (NORTH) is the right-hand column, named
     * "EAST". Index 2 (WEST) is the top row, named "NORTH". Index 3 (SOUTH) is the left-hand
     * column, named "WEST". Turns advance by (index + 1) % 4, so play runs user, right, top, left.
     */
    public static final int NORTH = 1;
    public static final int SOUTH = 3;
    public static final int EAST = 0;
    public static final int WEST = 2;
    /**
     * Deck size is four copies of 28 tiles. Each copy holds numbers 1 to 6 in four colours (24
     * tiles) plus violet 1 to 4 (4 tiles). initDeck fills exactly this many slots.
     */
    public static final int NB_TILES = 112;
    /**
     * timerProcess and pickTiles clear this flag. round ends the round on a declared win only when
     * it is true, no drawn tile is on show and aWin holds for the current seat.
     */
    public static boolean fDeclare;
    /**
     * Set in pickTiles while a tile just drawn from the deck is on offer. chooseDisc discards only
     * when it is false, and most claim and button paths clear it again.
     */
    public static boolean showTile;
    /**
     * endGame forces this to true while it draws every hand, then restores the earlier value.
     */
    public static boolean showGame = true;

    /**
     * Tile kinds. showAB0 makes a PUNG tile in the user's hand unclickable.
     */
    public enum typeFig {SIMPLE, PAIR, PUNG, KONG, CHOW, CHOWABLE, QUAD}

    public static int nPairs;
    /**
     * clearFlags resets this to -1. chkSix sets 1 for a plain take of a 6, chkPong sets 2, and the
     * kong-with-a-6 paths set 8. chkOth reads 2, 3, 4 and 9 to choose between pong, chow, pair and
     * exposed kong codes.
     */
    public static int TAKETYPE;                                    // flags about type of setting
    /**
     * timerProc stores the claim code chosen by chkSix or chkOth here, so that buttonMeldProcess
     * can carry out the same claim when the user presses Meld. The value is -1 after clearFlags.
     */
    public static int WINTYPE;                                    // types of winning option
    /**
     * Per-seat kong points. newGame zeroes them and calcScore reads them at the end of a game.
     */
    public static int[] pointKong = new int[4];                        // kong points of each player
    /**
     * Zeroed together with pointKong at each newGame.
     */
    public static int[] exKong = new int[4];
    public static int[] exQuad = new int[4];
    /**
     * Four tile slots that clearFlags refills with fresh Tiles. After a chow, trashDec records the
     * first two slots, or all three when the third holds a number above 0.
     */
    public static Tile[] TAKEARR = new Tile[4];
    /**
     * Set to -1 by initAreas at the start of every game.
     */
    public static int EXPONG;
    public static Tile[] PAIRARR = new Tile[4];
    public static int NRAC;
    public static int RACTYPE;
    /**
     * When a seat's getNbRac gives 2, chkSix compares this tile's colour order and number with the
     * rejected 6.
     */
    public static Tile RAC1 = new Tile();
    public static Tile RAC2 = new Tile();
    /**
     * Shared holder of the tile currently on offer (getReject), of discards and of declared tiles.
     * Every claim path reads the offered tile from here, then either takes it off or flushes it.
     */
    public static Reject trash = new Reject();
    /**
     * displayHands cases 4 and 5 draw this tile, and draw nothing when its number is 0 or less.
     */
    public static Tile tDISCARD = new Tile();
    public static boolean showReject = true;
    /**
     * While true, timerProcess does nothing and displayHands case 5 draws nothing. When noDisp is
     * also false, machine hands are drawn face up.
     */
    static public boolean gameEnd;                                // gameEnd = true at end of each game
    /**
     * endGame sets this only after it has drawn all hands, so the machine hands are revealed once.
     * newGame clears it again.
     */
    static public boolean noDisp;                                // true => do not display other players' hands
    /**
     * Every claim that moves whoPlays first copies the old value here. buttonPassProcess uses it
     * to decide which seat the tile goes to next.
     */
    static public int whoPrev;                                    // previous player
    /**
     * The seat whose turn it is, or the seat that has just been chosen to claim the offered tile.
     */
    static public int whoPlays;                                    // current player
    /**
     * True when the offered tile came out of a hand rather than off the deck. chkOth then skips
     * the discarding seat when it tests wins and kongs. pickTiles treats a true flag as meaning
     * the tile was already taken, and draws nothing.
     */
    static public boolean Disc;                                    // true => a tile has just been discarded
    /**
     * pickTiles sets this only when seat 0 draws. buttonPassProcess then offers the user's own
     * drawn tile to seat 1.
     */
    static public boolean iShow;                                    // true => the human player has just picked a tile
    /**
     * Stands at 81 after the deal. NB_TILES minus this value is shown as the stock, and round
     * stops drawing once it reaches 106.
     */
    private static int indexDeck;                        // index of the next tile to pick in the deck
    private static TextView textDeck;
    /**
     * displayHands(9) raises the hand tile whose x equals this value. -1 means no tile is raised.
     */
    private int SELECTX;                                            // x position of the selected tile in hand
    /**
     * The last two digits of this id hold the tile's position in the hand (see imageProcess).
     */
    private int SELECTID;                                            // view id of the selected tile in hand
    /**
     * Guards against a second countdown: pickTiles and chooseDisc start the timer only when this
     * is false, and every path that cancels the timer clears it.
     */
    static public boolean TIMERRUNNING = false;                            // countdown timer is running

    int displayWidth;
    int displayHeight;

    /**
     * Preferences private to this activity. calcScore reads the four cumulative scores from here
     * and writes them back through editor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Holds every tile view. showAB adds views to it and hideViews walks its children.
     */
    RelativeLayout relativeLayout;

    private TextView textNorth;
    private TextView textSouth;
    private TextView textWest;
    private TextView textEast;
    private ImageView inDeck;                    //image for deck of tiles
    private ImageView viewTile;                    //animate showing tiles from "viewTile"
    private ImageView scoreFrame;
    private TextView textScore;

    private TextView scoreRow1;
    private TextView scoreRow2;
    private TextView scoreRow3;
    private TextView scoreRow4;
    private TextView scoreRow5;
    private TextView scoreRow6;

    private TextView youRow1;
    private TextView youRow2;
    private TextView youRow3;
    private TextView youRow4;
    private TextView youRow5;
    private TextView youRow6;

    private TextView eastRow1;
    private TextView eastRow2;
    private TextView eastRow3;
    private TextView eastRow4;
    private TextView eastRow5;
    private TextView eastRow6;

    private TextView northRow1;
    private TextView northRow2;
    private TextView northRow3;
    private TextView northRow4;
    private TextView northRow5;
    private TextView northRow6;

    private TextView westRow1;
    private TextView westRow2;
    private TextView westRow3;
    private TextView westRow4;
    private TextView westRow5;
    private TextView westRow6;

    /**
     * Shown together with the score table. calcScore wires its click to alertNewgame.
     */
    private Button popupbutton;
    private Button buttonDiscard;
    private Button buttonMeld;
    private Button buttonPass;

    /**
     * Base point for every seat; each hand and exposed row sits at a fixed offset from it. For
     * example, the user's hand row starts at (X + 20, Y - 25) = (140, 535).
     */
    private int X = 120;                //coordinate of area A
    private int Y = 560;

    /**
     * xD and yD hold the next free board slot. Each tile moves it right by dD, and once xD passes
     * xDMAX it wraps to xDORIGIN, 70 pixels below yDORIGIN.
     */
    private int xD = 270;                //coordinate of area B (discard board)
    private int xDORIGIN = 270;
    private int xDMAX = 1050;
    private int yD = 160;
    private int yDORIGIN = 160;
    private int dD = 50;
    /**
     * kD is the last view id used on the discard board and kD0 is the first id of the current
     * game; endGame hides every id from kD0 to kD. Each area's ids start 100000 apart: 100000,
     * 200000, 300000 and 400000 for exposed tiles, 500000 for the board and 600000 for area C.
     */
    private int kD;
    private int kD0 = 500000;

    /**
     * Position where the offered tile is shown (area C). kP counts its view ids upward from
     * 600000, and kP0 marks the current game's first id.
     */
    private int xP = 669;                //coordinate of area C
    private int yP = 310;
    private int kP0 = 600000;
    private int kP;

    /**
     * Id counters for exposed tiles: kS for seat 0, kE for seat 1, kN for seat 2 and kW for seat
     * 3. Each is paired with a kX0 marking this game's first id. Every redraw of a seat takes new
     * ids, so prepareNewgame hides the whole kX0 to kX range.
     */
    private int kS;
    private int kS0 = 100000;
    private int kE;
    private int kE0 = 200000;
    private int kN;
    private int kN0 = 300000;
    private int kW;
    private int kW0 = 400000;

    /**
     * Cumulative scores indexed by seat. calcScore fills them from prefs and saves them back.
     */
    int[] highScore = new int[5]; //cumulative total scores of 4 players

    /**
     * The shuffled stock; indexDeck points at the next tile to draw.
     */
    Tile Deck[] = new Tile[NB_TILES];
    Player players[] = new Player[4];

    /**
     * The view most recently created by showAB. displayHands case 4 tags it straight after
     * creating it, so nothing may call showAB between those two steps.
     */
    private ImageView bd;
    private ImageView oView;
    private ImageView myimage;
    private Animation animation;

    /**
     * Source of the random swaps in initDeck.
     */
    Random random = new Random();

    /**
     * Starting value for timerCpt; the speed dialog sets it to 5, 7, 9, 11, 13 or 15. It stays 8
     * until an item in that dialog is tapped, because the preselected item does not fire the click
     * listener.
     */
    private int timerMax = 8;                            // Initial number of seconds (default 8) to play
    /**
     * Built once when the activity object is constructed, while timerMax is still 8. Every
     * countdown therefore lasts 8 seconds with a tick each second, and later speed choices only
     * change the starting value of timerCpt.
     */
    MyCount timer = new MyCount(timerMax * 1000, 1000);    // Count in milliseconds and mill. interval
    /**
     * Drops by one in onTick and by one more in timerProcess while it is positive. The claim
     * decision runs once it is below 1.
     */
    private int timerCpt = 0;

    /**
     * Countdown that drives the claim window. Each tick, and the finish, calls timerProcess, which
     * decides whether the count has run out.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The ticks can run out before timerCpt drops below 1 (the slowest speed needs all
            // eight); the count ends here then, so timerProcess still runs the decision step.
            timerCpt = 0;
            timerProcess();
            if (gameEnd) TIMERRUNNING = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Worked example with timerMax 9: each tick removes one here and one in timerProcess,
            // so the count goes 9, 7, 5, 3, 1. On the fifth tick it drops from 1 to 0 here, and
            // timerProcess runs the claim decision.
            timerCpt = timerCpt - 1;
            timerProcess();
        }
    }

    /**
     * Called when the activity is first created.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every view used later is looked up once here. Game logic reads these fields directly, so
        // they must all be set before setFirst and newGame run.
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout.setBackgroundColor(Color.GRAY);

        // editor is kept for the save in calcScore.
        prefs = getPreferences(MODE_PRIVATE);
        editor = prefs.edit();

        // Discard sends the selected tile. Meld and Pass answer a claim offer during the
        // countdown.
        buttonDiscard = (Button) findViewById(R.id.buttonDiscard);
        buttonDiscard.setBackgroundColor(Color.CYAN);
        buttonDiscard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonDiscardProcess(v);
            }
        });

        buttonMeld = (Button) findViewById(R.id.buttonMeld);
        buttonMeld.setBackgroundColor(Color.CYAN);
        buttonMeld.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonMeldProcess(v);
            }
        });

        buttonPass = (Button) findViewById(R.id.buttonPass);
        buttonPass.setBackgroundColor(Color.CYAN);
        buttonPass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonPassProcess(v);
            }
        });

        textWest = (TextView) findViewById(R.id.textWest);
        textNorth = (TextView) findViewById(R.id.textNorth);
        textEast = (TextView) findViewById(R.id.textEast);
        textSouth = (TextView) findViewById(R.id.textSouth);
        textDeck = (TextView) findViewById(R.id.textDeck);

        inDeck = (ImageView) findViewById(R.id.inDeck);

        viewTile = (ImageView) findViewById(R.id.viewTile);

        scoreFrame = (ImageView) findViewById(R.id.scoreFrame);

        textScore = (TextView) findViewById(R.id.textScore);
        scoreRow1 = (TextView) findViewById(R.id.scoreRow1);
        scoreRow2 = (TextView) findViewById(R.id.scoreRow2);
        scoreRow3 = (TextView) findViewById(R.id.scoreRow3);
        scoreRow4 = (TextView) findViewById(R.id.scoreRow4);
        scoreRow5 = (TextView) findViewById(R.id.scoreRow5);
        scoreRow6 = (TextView) findViewById(R.id.scoreRow6);

        popupbutton = (Button) findViewById(R.id.popupbutton);
        popupbutton.setBackgroundColor(Color.CYAN);

        youRow1 = (TextView) findViewById(R.id.youRow1);
        youRow2 = (TextView) findViewById(R.id.youRow2);
        youRow3 = (TextView) findViewById(R.id.youRow3);
        youRow4 = (TextView) findViewById(R.id.youRow4);
        youRow5 = (TextView) findViewById(R.id.youRow5);
        youRow6 = (TextView) findViewById(R.id.youRow6);

        eastRow1 = (TextView) findViewById(R.id.eastRow1);
        eastRow2 = (TextView) findViewById(R.id.eastRow2);
        eastRow3 = (TextView) findViewById(R.id.eastRow3);
        eastRow4 = (TextView) findViewById(R.id.eastRow4);
        eastRow5 = (TextView) findViewById(R.id.eastRow5);
        eastRow6 = (TextView) findViewById(R.id.eastRow6);

        northRow1 = (TextView) findViewById(R.id.northRow1);
        northRow2 = (TextView) findViewById(R.id.northRow2);
        northRow3 = (TextView) findViewById(R.id.northRow3);
        northRow4 = (TextView) findViewById(R.id.northRow4);
        northRow5 = (TextView) findViewById(R.id.northRow5);
        northRow6 = (TextView) findViewById(R.id.northRow6);

        westRow1 = (TextView) findViewById(R.id.westRow1);
        westRow2 = (TextView) findViewById(R.id.westRow2);
        westRow3 = (TextView) findViewById(R.id.westRow3);
        westRow4 = (TextView) findViewById(R.id.westRow4);
        westRow5 = (TextView) findViewById(R.id.westRow5);
        westRow6 = (TextView) findViewById(R.id.westRow6);

        // Each counter starts at its area's base id. Once newGame copies kX + 1 into kX0, the
        // first game's ranges begin one above these bases.
        kD = kD0;
        kP = kP0;
        kS = kS0;
        kE = kE0;
        kN = kN0;
        kW = kW0;

        // setFirst creates the players and shows the speed dialog without waiting for an answer.
        // newGame then deals at once, and timerMax is only read when a countdown starts later.
        setFirst();
        newGame();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean flag;
        // Exit on the close menu option, confirmed by a dialog box.
        if (item.getItemId() == R.id.action_close) {
            alertClose();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }


    public void onResume() {
        super.onResume();
    }


    /**
     * Handles the Discard button in two modes. During a running countdown it only stops the timer
     * and leaves Discard alone on screen, without resolving the offer. Otherwise it takes the tile
     * the user selected (tileSelect, set by imageProcess), puts it in the trash as the offered
     * tile, shows it in area C, hides the buttons, redraws the hand, and starts a full countdown
     * so the other seats can claim it. With no selection (-1) it does nothing.
     */
    void buttonDiscardProcess(View v) {
        Tile t;
        int choix;

        Tile discard = trash.getReject();
        if (TIMERRUNNING) {
            timer.cancel();                    // cancel countdown timer.
            TIMERRUNNING = false;
            setButton(EAST, 1, 4, discard);
        } else {
            choix = players[0].tileSelect;                    // tile the user has selected to discard
            if (choix != -1)
            {
                SELECTX = -1;                    // the selected tile leaves the hand
                SELECTID = -1;
                t = players[0].retireTile(choix);
                players[0].tileSelect = -1;        // Tile is discarded, so reset the selection.
                Disc = true;
                showTile = false;
                trash.discardTile(t);            // Tile discarded into trash
                displayHands(5);            // shows the discarded tile to all players
                setButton(EAST, 1, 7, discard);
                // valueInHand receives the discarded tile's colour order, as chooseDisc does after
                // a machine discard.
                players[0].valueInHand(t.order);
                players[0].display();
                displayHands(players[0].idNumber);
                timerCpt = timerMax;                // to have time to choose pass - meld
                timer.start();                    // launch timer
                TIMERRUNNING = true;
            }
        }
    }

    /**
     * Carries out, for seat 0, the claim that timerProc chose and stored in WINTYPE, mirroring
     * what procSix and procOth do for a machine seat. A 6 on offer uses the 6 variants of addTile
     * and declareSet; any other tile uses the plain ones. Winning claims go through endRound,
     * which may end the game. The other claims call round(false), after which the user must press
     * Discard, because round does nothing more for seat 0.
     */
    void buttonMeldProcess(View v) {
        Tile discard = trash.getReject();
        // The timer stops first so that a late tick cannot run timerProcess on the claim being
        // carried out.
        timer.cancel();
        TIMERRUNNING = false;
        // setButton case 4 declares nothing and only shows the Discard button. The later setButton
        // case 0 calls are the ones that record the claim and move whoPlays to seat 0.
        setButton(EAST, 0, 4, discard);
        // Hides the area C view of the tile being claimed.
        displayHands(6);
        int i = EAST;
        // For a 6, WINTYPE follows chkSix's codes: 0 win, 1 win with a General chow, 2 kong, 3
        // chow, 4 plain take.
        if (discard.number == 6) {
            switch (WINTYPE) {
                case 0:
                    // On a win the 6 is used for a kong when canKong allows it, declaring every
                    // copy that getNbTile counts. Otherwise it is added and declared as one tile.
                    // Either way endRound checks the hand again.
                    if (players[i].canKong(discard)) {
                        int cpt = players[i].inHand.getNbTile(discard);
                        // TAKETYPE is set to 8 before declareSet6 on every kong with a 6, here and
                        // in procSix.
                        TAKETYPE = 8;
                        players[i].declareSet6(discard, false);
                        setButton(i, cpt, 0, discard);
                    } else {
                        players[i].addTile6(discard);
                        players[i].declareSet6(discard, false);
                        setButton(i, 1, 0, discard);
                    }
                    endRound(i);
                    break;
                case 1:
                    players[i].addTile6(discard);
                    players[i].declareSet6(discard, false);
                    setButton(i, 1, 0, discard);
                    endRound(i);
                    break;
                case 2:                                                // Kong with the rejected 6
                    int cpt = players[i].inHand.getNbTile(discard);
                    TAKETYPE = 8;
                    players[i].declareSet6(discard, false);
                    setButton(i, cpt, 0, discard);
                    round(false);
                    showTile = false;
                    break;
                case 3:                                                // rejected 6 can chow
                    players[i].addTile6(discard);
                    players[i].declareSet6(discard, false);
                    setButton(i, 1, 0, discard);
                    // The two TAKEARR tiles are recorded with the chow.
                    trashDec(3);
                    round(false);
                    break;
                case 4:
                    players[i].addTile6(discard);
                    players[i].declareSet6(discard, false);
                    setButton(i, 1, 0, discard);
                    round(false);
                    break;
            }
        } else {
            // discard.number<6
            switch (WINTYPE) {
                // For other tiles WINTYPE follows chkOth's codes: 1 win, 2 kong or pong, 3 chow, 4
                // pair, 5 exposed kong. chkOth never returns 0.
                case 1:
                    players[i].addTile(discard);
                    players[i].declareSet(discard, false);
                    setButton(i, 1, 0, discard);
                    endRound(i);
                    break;
                case 2:
                    players[i].addTile(discard);
                    // cpt is read after the tile is added, so it includes the offered copy, and
                    // that count is the number declared.
                    int cpt = players[i].inHand.getNbTile(discard);
                    players[i].declareSet(discard, false);
                    setButton(i, cpt, 0, discard);
                    round(false);
                    break;
                case 3:
                    players[i].addTile(discard);
                    cpt = players[i].inHand.getNbTile(discard);
                    players[i].declareSet(discard, false);
                    setButton(i, cpt, 0, discard);

                    // When the third TAKEARR slot holds a tile, all three slots are recorded;
                    // otherwise only the first two.
                    if (TAKEARR[2].number > 0) {
                        trashDec(4);
                    } else {
                        trashDec(3);
                    }
                    round(false);
                    showTile = false;
                    break;
                case 4:
                    players[i].addTile(discard);
                    cpt = players[i].inHand.getNbTile(discard);
                    players[i].declareSet(discard, false);
                    setButton(i, cpt, 0, discard);
                    round(false);
                    showTile = false;
                    break;
                case 5:
                    // An exposed kong declares the tile without adding it to the hand first.
                    players[i].declareSet(discard, false);
                    displayHands(players[0].idNumber);
                    setButton(i, 1, 0, discard);
                    round(false);
                    showTile = false;
                    break;
            }
        }
    }        //end of buttonMeldProcess

    /**
     * Handles Pass when the user declines a claim offer. It stops the timer, clears the claim
     * flags and hides the buttons, then passes the tile on. If the user had just drawn it (iShow),
     * seat 1 may take it. Otherwise the seat after whoPrev may take it, unless whoPrev is seat 3.
     * A seat that takes the tile declares it and then discards through round(false). When nobody
     * takes it, the tile goes on the board and round(true) makes the next seat draw.
     */
    void buttonPassProcess(View v) {

        Tile discard = trash.getReject();
        timer.cancel();
        TIMERRUNNING = false;
        clearFlags();
        setButton(EAST, 1, 3, discard);
        // if just discarded own tile, pass then start immediately next round

        if (Disc) {
            // When the offered tile was a discard, the drawn-tile branch below must not run.
            iShow = false;
        }
        dText("contok: whoPrev:" + whoPrev + ":iShow:" + iShow + " Disc:" + Disc + ":" + discard.name);

        // The user's own drawn tile is passed: seat 1 is next in turn and is asked through
        // canMeld2.
        if (iShow) {
            if (players[NORTH].canMeld2(discard)) {
                players[NORTH].addTile(discard);
                int cpt = players[NORTH].inHand.getNbTile(discard);
                players[NORTH].declareSet(discard, false);
                setButton(NORTH, cpt, 0, discard);
                round(false);
                setFlags(0);
                iShow = false;
                setButton(NORTH, 1, 7, discard);
            } else {
                // Nobody takes it, so the tile is drawn on the board and removed from offer, and
                // seat 1 becomes the seat that draws.
                displayHands(4);
                trash.flushRejectedTile();
                setButton(NORTH, 1, 2, discard);
                setButton(NORTH, 1, 7, discard);
                whoPlays = NORTH;
                setFlags(0);
                iShow = false;
                round(true);
            }
        } else if (whoPrev != SOUTH) {

            // Worked example: whoPrev 1 gives i = 2, so seat 2 is asked. whoPrev 3 would give i =
            // 0, the user, which the last branch handles instead.
            int i = (whoPrev + 1) % 4;
            if (players[i].canMeld2(discard)) {
                dText("buttonPassProcess: whoPrev=" + whoPrev + " i:" + i + ":iShow:" + iShow + " Disc:" + Disc + ":" + discard.name);
                players[i].addTile(discard);
                int cpt = players[i].inHand.getNbTile(discard);
                players[i].declareSet(discard, false);
                setButton(i, cpt, 0, discard);
                round(false);
                setFlags(0);
                iShow = false;
                setButton(i, 1, 7, discard);
            } else {
                displayHands(4);
                trash.flushRejectedTile();
                setButton(i, 1, 7, discard);
                whoPlays = (whoPrev + 1) % 4;
                setFlags(0);
                iShow = false;
                round(true);
            }
        } else {
            // whoPrev is seat 3, so the user is next in turn anyway. whoPlays is still 0, and
            // round(true) makes the user draw.
            displayHands(4);
            trash.flushRejectedTile();
            setButton(EAST, 1, 7, discard);
            setFlags(0);
            iShow = false;
            round(true);
        }
    }


    /**
     * Plays one of two animations on viewTile for seat iP. The first resource is used when the
     * offered tile was a discard (Disc) and the second when it was drawn. iP must be 0 to 3 for an
     * animation to be loaded. The activity is the listener, but its callbacks take no action.
     */
    void animPick(int iP) {
        myimage = viewTile;
        myimage.setVisibility(View.VISIBLE);

        switch (iP) {

            case EAST:
                if (Disc)
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fromsouth);
                else
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bysouth);
                break;
            case NORTH:
                if (Disc)
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from);
                else
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.byeast);
                break;
            case WEST:
                if (Disc)
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fromnorth);
                else
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bynorth);
                break;
            case SOUTH:
                if (Disc)
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fromwest);
                else
                    animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bywest);
                break;
        }

        animation.setAnimationListener(this);
        myimage.startAnimation(animation);

    }

//-----------------------------------------------------------------------------
// Purpose          : Start the game: display welcome alert and speed selection list, initialise the 4 players
//-----------------------------------------------------------------------------

    void setFirst()
    {

        Random rand = new Random();

        trash.init();    // Initialise trash so all tile number=0

        int i;
        for (i = 0; i < 4; i++) {
            players[i] = new Player(i);        // Initialise all four players
        }
        // Each seat index takes the name of the screen side it is drawn on, so index 1 is called
        // EAST, index 2 NORTH and index 3 WEST.
        players[EAST].name = "YOU";
        players[NORTH].name = "EAST";
        players[WEST].name = "NORTH";
        players[SOUTH].name = "WEST";

        whoPlays = rand.nextInt(4);
        whoPlays = EAST;    // the user always plays first

        // Items map, in order, to timerMax 5, 7, 9, 11, 13 and 15; item 2 is preselected.
        final CharSequence[] items = {" Very Fast "," Fast "," Medium (Default) "," Leisurely "," Slow "," Very Slow "};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Welcome to 4Sac by Acme Studio, v114");
        builder.setIcon(R.drawable.ic_launcher);
        // The listener fires on each tap, so the last tapped item wins. The dialog does not hold
        // back the game that onCreate deals next.
        builder.setSingleChoiceItems(items, 2, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch(item)
                {
                    case 0:
                        timerMax = 5;
                        break;
                    case 1:
                        timerMax = 7;
                        break;
                    case 2:
                        timerMax = 9;
                        break;
                    case 3:
                        timerMax = 11;
                        break;
                    case 4:
                        timerMax = 13;
                        break;
                    case 5:
                        timerMax = 15;
                        break;
                    default:
                        timerMax = 9;
                }
            }
        });

        // OK only closes the dialog; the item listener has already stored the choice.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });

        AlertDialog levelDialog = builder.create();
        levelDialog.show();

    }

    /**
     * Marks the seat whose turn it is. All four labels turn green, that seat's hand is redrawn,
     * and the label on its screen side turns red. Seat 0 maps to textSouth, 1 to textEast, 2 to
     * textNorth and 3 to textWest.
     */
    public void showWhoPlays(int iP) {

        textEast.setBackgroundColor(Color.GREEN);
        textNorth.setBackgroundColor(Color.GREEN);
        textWest.setBackgroundColor(Color.GREEN);
        textSouth.setBackgroundColor(Color.GREEN);

        displayHands(players[iP].idNumber);
        switch (iP) {
            case EAST:
                textSouth.setBackgroundColor(Color.RED);
                break;
            case NORTH:
                textEast.setBackgroundColor(Color.RED);
                break;
            case WEST:
                textNorth.setBackgroundColor(Color.RED);
                break;
            case SOUTH:
                textWest.setBackgroundColor(Color.RED);
                break;
        }
    }


//-----------------------------------------------------------------------------
// Main parameters 	   : none
// Purpose          : Start game by resetting the board and players' hands,
//                    dealing the tiles, declaring starting kongs,
//                    then let the first player discard
// Return           : void
//-----------------------------------------------------------------------------

    void newGame() {

        int i;

        // Highlights whoPlays. setFirst makes it seat 0 for the first game; for later games it is
        // whichever seat the last game left there.
        showWhoPlays(whoPlays);
        gameEnd = false;
        noDisp = false;
        // Each area's first id for this game is one past the last id used, so endGame and
        // prepareNewgame hide only this game's views. On the first game kD0 becomes 500001, which
        // is the id of the first tile placed on the board.
        kD0 = kD + 1;
        kP0 = kP + 1;
        kS0 = kS + 1;
        kE0 = kE + 1;
        kN0 = kN + 1;
        kW0 = kW + 1;
        // The stock counter and deck image come back, and the whole score table from the last game
        // is hidden.
        textDeck.setVisibility(View.VISIBLE);
        inDeck.setVisibility(View.VISIBLE);
        scoreFrame.setVisibility(View.INVISIBLE);
        textScore.setVisibility(View.INVISIBLE);
        scoreRow1.setVisibility(View.INVISIBLE);
        scoreRow2.setVisibility(View.INVISIBLE);
        scoreRow3.setVisibility(View.INVISIBLE);
        scoreRow4.setVisibility(View.INVISIBLE);
        scoreRow5.setVisibility(View.INVISIBLE);
        scoreRow6.setVisibility(View.INVISIBLE);
        popupbutton.setVisibility(View.INVISIBLE);
        youRow1.setVisibility(View.INVISIBLE);
        youRow2.setVisibility(View.INVISIBLE);
        youRow3.setVisibility(View.INVISIBLE);
        youRow4.setVisibility(View.INVISIBLE);
        youRow5.setVisibility(View.INVISIBLE);
        youRow6.setVisibility(View.INVISIBLE);
        eastRow1.setVisibility(View.INVISIBLE);
        eastRow2.setVisibility(View.INVISIBLE);
        eastRow3.setVisibility(View.INVISIBLE);
        eastRow4.setVisibility(View.INVISIBLE);
        eastRow5.setVisibility(View.INVISIBLE);
        eastRow6.setVisibility(View.INVISIBLE);
        northRow1.setVisibility(View.INVISIBLE);
        northRow2.setVisibility(View.INVISIBLE);
        northRow3.setVisibility(View.INVISIBLE);
        northRow4.setVisibility(View.INVISIBLE);
        northRow5.setVisibility(View.INVISIBLE);
        northRow6.setVisibility(View.INVISIBLE);
        westRow1.setVisibility(View.INVISIBLE);
        westRow2.setVisibility(View.INVISIBLE);
        westRow3.setVisibility(View.INVISIBLE);
        westRow4.setVisibility(View.INVISIBLE);
        westRow5.setVisibility(View.INVISIBLE);
        westRow6.setVisibility(View.INVISIBLE);

        // Kong tallies restart from zero every game; calcScore reads pointKong at the end.
        for (i = 0; i < 4; i++) {
            pointKong[i] = 0;
            exKong[i] = 0;
            exQuad[i] = 0;
        }
        // Order matters here: the deck must be built before initPlayers deals from it, and
        // initAreas must reset the board position before any tile is placed.
        initDeck();
        initPlayers();
        initAreas();
        // The trash is emptied again here because the init call in setFirst covers only the first
        // game.
        trash.init();
        // Flush all flags from the previous game as well.
        clearFlags();

        // Each seat in turn declares every kong it holds from the deal. aKong returns a set index,
        // or a negative value when none is left, and each kong is recorded in the trash as four
        // tiles before declareFirst exposes it.
        i = EAST;
        while (i < 4) {    // declare the starting kongs of each player
            int nb = players[i].aKong();
            while (nb >= 0) {
                trash.declare(players[i].inHand.sets[nb].tile, 4);
                players[i].declareFirst(players[i].inHand.sets[nb].tile, true);
                // If indexDeck has reached NB_TILES while kongs are being declared, the game ends
                // here. A seat whose aWin holds goes through endRound; otherwise the game ends
                // with no winner.
                if (indexDeck >= NB_TILES) {
                    // deck exhausted
                    if (players[i].aWin()) {
                        endRound(i);
                    } else {
                        endGame(-1);
                    }
                    return;                // end of game
                }
                nb = players[i].aKong();
            }
            i++;
        }

        // Once the deal and the opening kongs are settled, every hand is valued and redrawn.
        for (i = 0; i < 4; i++) {
            players[i].valueInHand(4);
            players[i].display();
            displayHands(players[i].idNumber);
        }
        players[EAST].tileSelect = -1;            // when a tile in hand is clicked, reset to select again

        // Only the Discard button is shown; the seat holding 21 tiles discards first.
        setButton(EAST, 0, 4, null);

        // If a machine seat starts, the buttons are hidden and it discards at once. Otherwise the
        // game waits for the user to press Discard.
        if (whoPlays != EAST) {
            setButton(EAST, 0, 7, null);
            chooseDisc(whoPlays);
        }
        return;
    }

//-----------------------------------------------------------------------------
// Function name    : initDeck
// Main parameters  : none
// Purpose          : Initialize and shuffle Deck array
// Return value     : none
//-----------------------------------------------------------------------------

    void initDeck() {
        int i, j, t;
        // cpt walks through the deck. Each of the four passes adds 6 x 4 = 24 coloured tiles and 4
        // violet ones, so it ends at 4 x 28 = 112, which equals NB_TILES.
        int cpt = 0;
        // four times: tiles 1 to 6 in green, red, white and yellow, plus violet 1 to 4
        for (j = 0; j < 4; j++) {
            for (t = 0; t < 6; t++) {
                Deck[cpt++] = new Tile(t + 1, 'g');
                Deck[cpt++] = new Tile(t + 1, 'r');
                Deck[cpt++] = new Tile(t + 1, 'w');
                Deck[cpt++] = new Tile(t + 1, 'y');
            }
            for (t = 0; t < 4; t++) Deck[cpt++] = new Tile(t + 1, 'v');
        }
        Tile temp = new Tile();
        int x, y;
        // shuffle by random swaps
        for (i = 0; i < 337; i++) {
            // 337 swaps of two randomly chosen slots. x and y may be equal, in which case that
            // swap changes nothing.
            x = random.nextInt(NB_TILES);
            y = random.nextInt(NB_TILES);
            temp = Deck[x];
            Deck[x] = Deck[y];
            Deck[y] = temp;
        }
        // Drawing starts from the first slot, and initPlayers deals from here.
        indexDeck = 0;
    }

//-----------------------------------------------------------------------------
// Function name    : initPlayers
// Main parameters  : none
// Purpose          : Create hand and exposed hands
//                  : Deal 20 tiles to every player
//                  : Deal one more tile to the starting player
// Return value     : none
//-----------------------------------------------------------------------------

    void initPlayers() {
        int j, i;
        for (j = 0; j < 4; j++) {
            // Every seat gets new Hand objects each game, so nothing carries over from the last
            // deal.
            players[j].inHand = new Hand(21);
            players[j].exHand = new Hand(24);
            players[j].idNumber = j;
        }

        // 20 rounds of one tile per seat, in seat order 0 to 3, deal 80 tiles.
        for (i = 0; i < 20; i++) {
            for (j = 0; j < 4; j++) {
                players[j].addTile(Deck[indexDeck++]);
            }
        }

        // The seat in whoPlays gets a 21st tile, bringing the total dealt to 81.
        for (i = 0; i < 4; i++) {
            if (players[i].idNumber == whoPlays) {
                players[i].addTile(Deck[indexDeck++]);
            }
        }

        // Matches the 81 tiles just dealt.
        indexDeck = 81;
        showDeck();
        return;
    }

//-----------------------------------------------------------------------------
// Function name    : clearFlags
// Main parameters  : none
// Purpose          : clear flag static variables
// Return value     : none
//-----------------------------------------------------------------------------

    public static void clearFlags() {
        // Called at every new offer and at game start, so no claim result from one decision
        // carries into the next. TAKEARR gets fresh Tile objects rather than having its existing
        // ones changed.
        TAKETYPE = -1;
        WINTYPE = -1;
        for (int i = 0; i < 4; i++) TAKEARR[i] = new Tile();
    }

    public static void showFlags(String s) {
        // Debug print of the turn and claim flags, prefixed by the caller's label.
        dText(s + " showTile:" + showTile + " disc:" + Disc + " fDeclare:" + fDeclare + " TAKETYPE:" + TAKETYPE + " TIMERRUNNING:" + TIMERRUNNING);
    }

    //
    // Main variables  : none
    // Purpose         : Reset the discard board position and selection,
    //                 : show the tile backs of the three other players
    // Return          : void
    //


    public void initAreas() {

        int x, y;

        // The board restarts at its first slot and no hand tile is selected.
        xD = xDORIGIN;                            // discard board
        yD = yDORIGIN;
        SELECTX = -1;
        SELECTID = -1;
        EXPONG = -1;

        // Tile-back images for seats 1, 2 and 3, drawn at the same points where their hands appear
        // at game end.
        x = X + 1090;
        y = Y - 520;
        showAB(x, y, 0, 0, NORTH, 0, null, 0);

        x = X + 220;
        y = Y - 520;
        showAB(x, y, 0, 0, WEST, 0, null, 0);

        x = X - 100;
        y = Y - 520;
        showAB(x, y, 0, 0, SOUTH, 0, null, 0);

    }

//-----------------------------------------------------------------------------
// Function name    : displayHands
// Main parameters  : iP = 0..3: show hand and exposed tiles of player iP
//                  : iP = 4: add the current tile to the discard board
//                  : iP = 5: show the current tile in area C
//                  : iP = 6: hide the current tile of area C
//                  : iP = 9: show hand of the user with the selected tile raised
// Return         : void
//-----------------------------------------------------------------------------


    public void displayHands(int iP) {
        Tile t = new Tile();
        int iInEx;
        int x, y, k, i, dX, dY, j, iD, iN, iPos, iPlayer;

        // Code 9 is the user's hand redrawn after a tile click; it draws seat 0 with the selected
        // tile raised.
        iPlayer = iP;
        if (iP == 9)                // called after a tile of the hand was selected

            iPlayer = EAST;

        switch (iPlayer) {
            case EAST:                    // Show Player's hand
                int iR = -1;

                // iR is 9 only on a selection redraw. On a plain redraw every tile sits at the
                // same height, because y keeps Y - 25.
                if (iP == 9) iR = 9;            // display the tile selected to discard
                iInEx = 0;

                // The hand views of the last drawing are hidden, so a tile that has left the hand
                // is neither shown nor clickable. Their ids are 11100 and up (see iD below).
                hideViews(11100, 20000);

                // A back image (code 0) with id 0 is placed first, at the start of the row.
                x = X + 20;
                y = Y - 25 - 10;
                showAB(x, y, 0, iInEx, iPlayer, 0, null, 0);
                k = 0;

                x = X + 20;
                y = Y - 25;
                dX = 50;
                // Walks all 21 sets and draws one view for each copy (nbTile) of a set's tile,
                // skipping sets whose tile number is 0. k counts drawn tiles from left to right.
                for (i = 0; i < 21; i++) {
                    t = players[iPlayer].inHand.sets[i].tile;
                    for (j = 0; j < players[iPlayer].inHand.sets[i].nbTile; j++) {
                        if (t.number > 0) {
                            k++;
                            // The id is (seat + 1) * 100 + 10 + k, then multiplied by 100 with the
                            // hand position added. For example, the third tile at position 7 gets
                            // 113 * 100 + 7 = 11307. imageProcess reads the position back from the
                            // last two digits, so positions must stay below 100.
                            iD = (iPlayer + 1) * 100 + 10 + k;
                            iPos = players[iPlayer].inHand.getPosFromTile(t);
                            iD = iD * 100 + iPos;
                            iN = (t.order + 1) * 10 + t.number;

                            if (iR == 9) {
                                // The raised tile is found by its x. This works because x advances
                                // by dX = 50 per tile from X + 20, in the same order on every
                                // redraw.
                                if (x == SELECTX) {
                                    if (t.number < 6) {
                                        y = Y - 25 - 10;
                                    } else {
                                        // a 6 cannot be selected
                                        y = Y - 25;
                                    }
                                } else {
                                    y = Y - 25;
                                }
                            }

                            showAB(x, y, iN, iInEx, iPlayer, iD, t, 0);
                            x += dX;

                        }
                    }
                }        //end of for i

//----------------------------
                //area Exposed tiles for the Player's hand
                iInEx = 1;
                k = 0;
                x = X + 50;
                y = Y - 120;
                dX = 50;
                // Exposed tiles go in a row 95 pixels above the hand, each taking a new id from
                // kS.
                for (i = 0; i < 20; i++) {
                    t = players[iPlayer].exHand.sets[i].tile;

                    for (j = 0; j < players[iPlayer].exHand.sets[i].nbTile; j++) {
                        if (t.number > 0) {
                            k++;
                            kS++;
                            iD = kS;
                            iN = (t.order + 1) * 10 + t.number;
                            showAB(x, y, iN, iInEx, iPlayer, iD, t, 0);            // player hand -> kS
                            x += dX;

                        }
                    }

                }        //end of for i

                break;


            case NORTH:

                // Machine hands are drawn face up only after endGame has set gameEnd and before it
                // sets noDisp. Seat 1's hand then forms a column at the right, 27 pixels per tile,
                // with ids 211 to 231. During play only the exposed tiles that follow are drawn.
                if ((gameEnd == true) && (noDisp == false)) {
                    iInEx = 0;
                    k = 0;
                    x = X + 1090;
                    y = Y - 520;

                    showAB(x, y, 0, iInEx, iPlayer, 0, null, 0);
                    k = 0;
                    x = X + 1090;
                    y = Y - 520;
                    dY = 27;
                    for (i = 0; i < 21; i++) {
                        t = players[iPlayer].inHand.sets[i].tile;
                        for (j = 0; j < players[iPlayer].inHand.sets[i].nbTile; j++) {
                            if (t.number > 0) {
                                k++;
                                // Ids from 211 here, and from 311 and 411 for seats 2 and 3, form
                                // the range prepareNewgame hides with hideViews(211, 500).
                                iD = (iPlayer + 1) * 100 + 10 + k;
                                iN = (t.order + 1) * 10 + t.number;
                                showAB(x, y, iN, iInEx, iPlayer, iD, t, 0);
                                y += dY;

                            }
                        }

                    }        //end of for i

                }
//----------------------------
                //area Exposed tiles for NORTH
                iInEx = 1;
                // Seat 1's exposed column sits 60 pixels left of its hand column, one tile every
                // 27 pixels, with ids from kE.
                k = 0;
                x = X + 1090 - 60;
                y = Y - 500;

                dY = 27;
                for (i = 0; i < 20; i++) {
                    t = players[iPlayer].exHand.sets[i].tile;

                    for (j = 0; j < players[iPlayer].exHand.sets[i].nbTile; j++) {
                        if (t.number > 0) {
                            k++;
                            kE++;
                            iD = kE;
                            iN = (t.order + 1) * 10 + t.number;
                            showAB(x, y, iN, iInEx, iPlayer, iD, t, 0);            // -> kE
                            y += dY;

                        }
                    }

                }        //end of for i

                break;

            case WEST:
                // At game end seat 2's hand is drawn as a row across the top, 30 pixels per tile,
                // with ids from 311.
                if ((gameEnd == true) && (noDisp == false)) {
                    iInEx = 0;

                    x = X + 220;
                    y = Y - 520;
                    showAB(x, y, 0, iInEx, iPlayer, 0, null, 0);
                    k = 0;
                    x = X + 220;
                    y = Y - 520;
                    dX = 30;
                    for (i = 0; i < 21; i++) {
                        t = players[iPlayer].inHand.sets[i].tile;
                        for (j = 0; j < players[iPlayer].inHand.sets[i].nbTile; j++) {
                            if (t.number > 0) {
                                k++;
                                iD = (iPlayer + 1) * 100 + 10 + k;
                                iN = (t.order + 1) * 10 + t.number;
                                showAB(x, y, iN, iInEx, iPlayer, iD, t, 0);
                                x += dX;

                            }
                        }

                    }        //end of for i

                }
//----------------------------
                //area Exposed tiles for WEST
                iInEx = 1;
                // Seat 2's exposed row starts 15 pixels right of and 56 pixels below its hand row,
                // with ids from kN.
                k = 0;
                x = X + 220 + 15;
                y = Y - 520 + 56;

                dX = 30;
                for (i = 0; i < 20; i++) {
                    t = players[iPlayer].exHand.sets[i].tile;

                    for (j = 0; j < players[iPlayer].exHand.sets[i].nbTile; j++) {
                        if (t.number > 0) {
                            k++;
                            kN++;
                            iD = kN;
                            iN = (t.order + 1) * 10 + t.number;
                            showAB(x, y, iN, iInEx, iPlayer, iD, t, 0);            // -> kN
                            x += dX;

                        }
                    }

                }        //end of for i

                break;

            case SOUTH:
                // At game end seat 3's hand is drawn as a column at the left, 27 pixels per tile,
                // with ids from 411.
                if ((gameEnd == true) && (noDisp == false)) {
                    iInEx = 0;
                    k = 0;
                    x = X - 100;
                    y = Y - 520;

                    showAB(x, y, 0, iInEx, iPlayer, 0, null, 0);
                    k = 0;
                    x = X - 100;
                    y = Y - 520;
                    dY = 27;
                    for (i = 0; i < 21; i++) {
                        t = players[iPlayer].inHand.sets[i].tile;
                        for (j = 0; j < players[iPlayer].inHand.sets[i].nbTile; j++) {
                            if (t.number > 0) {
                                k++;
                                iD = (iPlayer + 1) * 100 + 10 + k;
                                iN = (t.order + 1) * 10 + t.number;
                                showAB(x, y, iN, iInEx, iPlayer, iD, t, 0);
                                y += dY;

                            }
                        }

                    }        //end of for i

                }
//----------------------------
                iInEx = 1;
                // Seat 3's exposed column sits 60 pixels right of its hand column, with ids from
                // kW.
                k = 0;
                x = X - 100 + 60;
                y = Y - 500;

                dY = 27;
                for (i = 0; i < 20; i++) {
                    t = players[iPlayer].exHand.sets[i].tile;

                    for (j = 0; j < players[iPlayer].exHand.sets[i].nbTile; j++) {
                        if (t.number > 0) {
                            k++;
                            kW++;
                            iD = kW;
                            iN = (t.order + 1) * 10 + t.number;
                            showAB(x, y, iN, iInEx, iPlayer, iD, t, 0);
                            y += dY;

                        }
                    }

                }        //end of for i

                break;

            case 4:    // add the current tile to the discard board
                iInEx = 5;
                x = xD;
                y = yD;
                t = tDISCARD;
                // Only a real tile (number above 0) goes on the board and takes an id from kD.
                if (t.number > 0) {
                    kD++;
                    iD = kD;
                    iN = (t.order + 1) * 10 + t.number;
                    // Passing iInEx 5 as the seat as well makes showAB use the full face image
                    // rather than a side-seat image.
                    showAB(x, y, iN, iInEx, iInEx, iD, t, 4);
                    // The tag must be set here, while bd is still the view showAB has just made.
                    String st = "n" + kD;
                    bd.setTag(st);

                    // The next slot is 50 pixels to the right; past xDMAX the row wraps to
                    // xDORIGIN, 70 pixels below the origin. Starting from 270, the 16th tile lands
                    // at 1020, and the step to 1070 wraps.
                    xD += dD;
                    if (xD > xDMAX) {
                        xD = xDORIGIN;
                        yD = yDORIGIN + 70;
                    }

                }

                break;

            case 5:                            // show the current tile in area C

                // Area C shows nothing once the game is over or while hands are being revealed.
                if ((gameEnd == false) && (noDisp == false)) {
                    iInEx = 6;
                    x = xP;
                    y = yP;
                    t = tDISCARD;
                    if (t.number > 0) {
                        // Only one offered tile stays visible: the view with the last kP id is
                        // hidden before a new one is made. At the base value 600000 nothing has
                        // been drawn yet, so nothing is hidden.
                        if (kP > 600000) {
                            oView = (ImageView) findViewById(kP);    // hide the previous one
                            oView.setVisibility(View.GONE);
                        }
                        kP++;

                        iD = kP;
                        iN = (t.order + 1) * 10 + t.number;
                        showAB(x, y, iN, iInEx, iInEx, iD, t, 5);

                        // The animation follows whoPlays, the seat that drew or discarded the
                        // tile.
                        animPick(whoPlays);
                    }

                }

                break;

            case 6:
                // Hides the current area C tile, for example once it has been claimed.
                oView = (ImageView) findViewById(kP);
                oView.setVisibility(View.GONE);
                break;

        }

    }

//-----------------------------------------------------------------------------
// Main parameters : cf displayHands
// Purpose         : Make a tile of the user's hand selectable, except pungs and 6s
// Return          : void
//-----------------------------------------------------------------------------

    void showAB0(ImageView bd, int iPos, int iD, int iInEx, int iPlayer, Tile t) {
        iPos = iD * 100 + players[iPlayer].inHand.getPosFromTile(t);
        // Each hand tile view gets its own listener, which passes the clicked view to
        // imageProcess.
        bd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View bd) {
                imageProcess(bd);
            }
        });

        // Pungs and 6s stay unclickable, so the user can never select them for discard.
        if ((t.type == typeFig.PUNG) || (t.number == 6)) {
            bd.setClickable(false);
        } else {
            bd.setClickable(true);
        }
    }

//-----------------------------------------------------------------------------
// Main parameters : x, y: position; n: tile code (colour*10 + number, 0 = tile back);
//                 : t: the tile; iD: id of the created view
// Purpose         : Create the image of a tile and add it to the layout
// Return          : void
//-----------------------------------------------------------------------------

    void showAB(int x, int y, int n, int iInEx, int iPlayer, int iD, Tile t, int iR) {

        int iPos = -1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT

        );
        // Margins measured from the layout's top-left corner place the tile at (x, y).
        params.leftMargin = x;
        params.topMargin = y;

        // Each call creates a new view and reuses none, so earlier views stay in the layout until
        // they are hidden by id.
        bd = new ImageView(this);
        bd.setLayoutParams(params);

        // n is the tile code (colour order + 1) * 10 + number. So 11 to 16 are the first colour's
        // 1 to 6, 51 to 54 are the four violet tiles, and 0 draws a back. A code with no case
        // leaves the view without an image.
        switch (n) {
            case 0:
                // Backs: side seats 1 and 3 use bw, seat 0 uses bs, and any other seat uses bn.
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.bw);
                } else if (iPlayer == EAST) {
                    bd.setImageResource(R.drawable.bs);
                } else {
                    bd.setImageResource(R.drawable.bn);
                }
                break;

            // Green
            case 11:            // Green-1
                // Every face case follows this pattern. Side seats 1 and 3 get the sx resource and
                // other seats the s resource. The plain resource replaces it for seat 0's hand and
                // exposed tiles (iInEx 0 or 1) and for the board and area C (iInEx 5 or 6).
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.g1sx);
                } else {
                    bd.setImageResource(R.drawable.g1s);

                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.g1);
                    }
                }

                // Only seat 0's concealed tiles (iInEx 0) become clickable.
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 12:            // Green-2
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.g2sx);
                } else {
                    bd.setImageResource(R.drawable.g2s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.g2);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 13:            // Green-3
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.g3sx);
                } else {
                    bd.setImageResource(R.drawable.g3s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.g3);
                    }
                }

                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 14:            // Green-4
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.g4sx);
                } else {
                    bd.setImageResource(R.drawable.g4s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.g4);
                    }
                }

                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 15:            // Green-5
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.g5sx);
                } else {
                    bd.setImageResource(R.drawable.g5s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.g5);
                    }
                }

                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            // A 6 is drawn like any other tile; it is showAB0 that keeps it unclickable.
            case 16:            // Green-6
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.g6sx);
                } else {
                    bd.setImageResource(R.drawable.g6s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.g6);
                    }
                }

                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;

            // Red
            case 21:            // Red-1
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.r1sx);
                } else {
                    bd.setImageResource(R.drawable.r1s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.r1);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 22:            // Red-2
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.r2sx);
                } else {
                    bd.setImageResource(R.drawable.r2s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.r2);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;

            case 23:            // Red-3
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.r3sx);
                } else {
                    bd.setImageResource(R.drawable.r3s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.r3);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 24:            // Red-4
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.r4sx);
                } else {
                    bd.setImageResource(R.drawable.r4s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.r4);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 25:            // Red-5
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.r5sx);
                } else {
                    bd.setImageResource(R.drawable.r5s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.r5);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 26:        // Red-6
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.r6sx);
                } else {
                    bd.setImageResource(R.drawable.r6s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.r6);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;

            // White
            case 31:        // White-1
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.w1sx);
                } else {
                    bd.setImageResource(R.drawable.w1s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.w1);
                    }
                }

                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 32:        // White-2
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.w2sx);
                } else {
                    bd.setImageResource(R.drawable.w2s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.w2);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 33:        // White-3
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.w3sx);
                } else {
                    bd.setImageResource(R.drawable.w3s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.w3);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 34:        // White-4
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.w4sx);
                } else {
                    bd.setImageResource(R.drawable.w4s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.w4);
                    }
                }

                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 35:        // White-5
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.w5sx);
                } else {
                    bd.setImageResource(R.drawable.w5s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.w5);
                    }
                }

                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 36:        // White-6
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.w6sx);
                } else {
                    bd.setImageResource(R.drawable.w6s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.w6);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;

            // Yellow
            case 41:        // Yellow-1
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.y1sx);
                } else {
                    bd.setImageResource(R.drawable.y1s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.y1);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 42:        // Yellow-2
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.y2sx);
                } else {
                    bd.setImageResource(R.drawable.y2s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.y2);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 43:        // Yellow-3
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.y3sx);
                } else {
                    bd.setImageResource(R.drawable.y3s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.y3);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 44:        // Yellow-4
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.y4sx);
                } else {
                    bd.setImageResource(R.drawable.y4s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.y4);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 45:        // Yellow-5
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.y5sx);
                } else {
                    bd.setImageResource(R.drawable.y5s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.y5);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 46:        // Yellow-6
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.y6sx);
                } else {
                    bd.setImageResource(R.drawable.y6s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.y6);
                    }
                }

                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;

            // Violet has only the numbers 1 to 4, matching initDeck.
            case 51:        // Violet-1
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.v1sx);
                } else {
                    bd.setImageResource(R.drawable.v1s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.v1);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 52:        // Violet-2
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.v2sx);
                } else {
                    bd.setImageResource(R.drawable.v2s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.v2);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
            case 53:        // Violet-3
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.v3sx);
                } else {
                    bd.setImageResource(R.drawable.v3s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.v3);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;

            case 54:        // Violet-4
                if ((iPlayer == NORTH) || (iPlayer == SOUTH)) {
                    bd.setImageResource(R.drawable.v4sx);
                } else {
                    bd.setImageResource(R.drawable.v4s);
                    if (((iPlayer == EAST) && (iInEx < 2)) || (iInEx > 4)) {
                        bd.setImageResource(R.drawable.v4);
                    }
                }
                if ((iPlayer == EAST) && (iInEx < 1)) {
                    showAB0(bd, iPos, iD, iInEx, iPlayer, t);
                }
                break;
        }

        // endGame, prepareNewgame and hideViews use the id chosen by the caller to hide this view
        // later.
        bd.setId(iD);
        bd.setVisibility(View.VISIBLE);
        relativeLayout.addView(bd);

    }

//-----------------------------------------------------------------------------
// Function name    : imageProcess
// Main parameters  : View view
// Purpose          : When the user clicks on a tile in his hand,
//                  : raise it and remember it as the tile to discard
// Return           : void
//-----------------------------------------------------------------------------

    public void imageProcess(View view) {

        // displayHands(9) matches this x to decide which tile to raise, so SELECTX must be set
        // before the redraw.
        SELECTX = (int) view.getX();
        SELECTID = view.getId();
        displayHands(9);
        // Worked example: id 11307 gives 11307 - 113 * 100 = 7, the position stored in tileSelect
        // for buttonDiscardProcess.
        int iPos = SELECTID - SELECTID / 100 * 100;    // position of the tile in hand
        players[EAST].tileSelect = iPos;
    }


//-----------------------------------------------------------------------------
// Function name   	: timerProcess
// Purpose			: count down and call timerProc when time is up
// Return			: none
//-----------------------------------------------------------------------------

    public void timerProcess() {
        // Runs on every tick and at finish, and does nothing after the game has ended. When the
        // count is below 1 during a running countdown, it stops the timer and makes the claim
        // decision through timerProc. Otherwise it takes one more from the count and clears
        // showTile.
        if (gameEnd == false) {
            if ((timerCpt < 1) && (TIMERRUNNING == true)) {
                timer.cancel();
                TIMERRUNNING = false;
                // fDeclare is cleared before the decision, so round's declared-win branch cannot
                // fire on an old value.
                fDeclare = false;
                timerProc();
            } else if (timerCpt > 0) {
                showTile = false;
                timerCpt--;
            }

        }
    }


//-----------------------------------------------------------------------------
// Function name   	: timerProc
// Purpose			: manage when timer = 0,
// Return			: none
//-----------------------------------------------------------------------------

    public void timerProc() {
        // A 6 on offer goes through chkSix and procSix; any other tile goes through chkOth and
        // procOth. The code is kept in WINTYPE so that buttonMeldProcess can carry it out when the
        // chosen seat is the user.
        Tile discard = trash.getReject();
        if (discard.number == 6) {
            // The check moves whoPlays to the claiming seat before procSix reads it.
            WINTYPE = chkSix(whoPlays, discard);

            procSix(WINTYPE, discard);
        } else {
            WINTYPE = chkOth(whoPlays, discard);
            procOth(WINTYPE, discard);
        }
    }

//-----------------------------------------------------------------------------
// Function name   	: chkSix
// Purpose			: check what the players can do with a rejected 6
// Return			: 0: winning
//                  : 1: winning with a General chow
//                  : 2: Kong with the rejected tile
//                  : 3: can take the rejected tile to Chow
//                  : 4: none of the above
//-----------------------------------------------------------------------------

    public int chkSix(int iPlayer, Tile discard) {
        int iWin, i, iP, k;
        boolean cont;            // true=continue

        // Three passes, in priority order: a win by any seat, then a kong by any seat, and if
        // neither, iPlayer takes the 6 as a chow (3) or as a plain take (4). Every path ends with
        // a code from 0 to 4, never -1, with whoPlays set to the chosen seat.
        iWin = -1;
        cont = true;
        i = iPlayer;

        // Seats are visited starting from iPlayer and wrapping from 3 to 0, so starting from seat
        // 2 the order is 2, 3, 0, 1.
        for (iP = 0; iP < 4 ; iP++)        // each player, starting with iPlayer
        {
            if (i > 3) i = 0;
            k = players[i].inHand.getNbRac(i);
            dText("chkSix: " + players[i].name + " rac:" + k + " with:" + discard.name);
            // A getNbRac of 0 means the seat wins at once. With exactly 2, the seat also wins when
            // RAC1 has the 6's colour order, RAC1's number is above 3 and aChow6 accepts the 6.
            if (k == 0)
            {
                iWin = 0;
                whoPrev = whoPlays;
                whoPlays = i;
                cont = false;
                break;
            } else if (k == 2 && (RAC1.order == discard.order && RAC1.number > 3)) {
                // check winning with GENERAL chow
                if (players[i].inHand.aChow6(discard)) {
                    dText("chkSix: " + players[i].name + " wins with chow General " + discard.name);
                    iWin = 1;
                    whoPrev = whoPlays;
                    whoPlays = i;
                    cont = false;
                    break;
                }
            }
            i++;
        }                    // end winning

        if (iWin > -1) {
            // won
        } else {
            if (cont) {
                // The kong pass starts again from iPlayer and visits the seats in the same order.
                i = iPlayer;
                for (iP = 0; iP < 4; iP++)// check Kong
                {
                    if (i > 3) i = 0;
                    iWin = chkKong6(i, discard);
                    if (iWin > -1) {
                        whoPrev = whoPlays;
                        whoPlays = i;
                        cont = false;
                        break;
                    }
                    i++;
                }

                if (iWin > -1) {
                    // kong
                } else {
                    if (cont) {
                        // No win and no kong: iPlayer itself takes the 6, as a chow when aChow6
                        // accepts it, otherwise as code 4 with TAKETYPE 1.
                        i = iPlayer;
                        if (!players[i].inHand.aChow6(discard)) {
                            iWin = 4;
                            TAKETYPE = 1;
                        } else {
                            iWin = 3;
                        }
                        // Here i is the caller's seat, so whoPlays keeps its value and whoPrev is
                        // set to that same seat.
                        whoPrev = whoPlays;
                        whoPlays = i;
                    }
                }
            }
        }

        return iWin;

    }        //end of chkSix

//-----------------------------------------------------------------------------
// Function name   	: chkKong6
// Purpose			: check if Player can Kong with the rejected 6
// Return			: 2: can Kong a set incl. reject
//                  : -1 : no Kong
//-----------------------------------------------------------------------------

    public int chkKong6(int iPlayer, Tile discard) {
        int i, iWin;

        i = iPlayer;
        // Returns chkSix's kong code 2 when canKong accepts the 6, otherwise -1.
        if (players[i].canKong(discard)) iWin = 2;
        else iWin = -1;

        return iWin;
    }

//-----------------------------------------------------------------------------
// Function name   	: procSix
// Purpose			: process the result of chkSix
// Return			: none
//-----------------------------------------------------------------------------

    public void procSix(int iChk, Tile discard) {
        int i, cpt;

        // whoPlays already names the seat chkSix chose. For seat 0, every code shows Meld with
        // Pass hidden, so the user can only take the tile, and play waits for buttonMeldProcess. A
        // machine seat acts at once.
        i = whoPlays;
        switch (iChk) {
            case 0:                        // winning: take it to declare or make kong
                if (i == EAST) {
                    setButton(i, 1, 1, discard);
                    buttonPass.setVisibility(View.INVISIBLE);
                } else {
                    // A winning machine seat uses the 6 for a kong when canKong allows it,
                    // declaring every copy; otherwise it adds and declares the single tile.
                    // endRound then checks the hand.
                    if (players[i].canKong(discard)) {
                        cpt = players[i].inHand.getNbTile(discard);
                        TAKETYPE = 8;
                        players[i].declareSet6(discard, false);
                        setButton(i, cpt, 0, discard);
                    } else {
                        players[i].addTile6(discard);
                        players[i].declareSet6(discard, false);
                        setButton(i, 1, 0, discard);
                    }
                    endRound(i);
                }
                break;
            case 1:                        // winning with General chow
                if (i == EAST) {
                    setButton(i, 1, 1, discard);
                    buttonPass.setVisibility(View.INVISIBLE);
                } else {
                    players[i].addTile6(discard);
                    players[i].declareSet6(discard, false);
                    setButton(i, 1, 0, discard);
                    // The two TAKEARR tiles are recorded with the General chow before endRound
                    // checks the hand.
                    trashDec(3);
                    endRound(i);
                }
                break;
            case 2:                        // Kong with the rejected tile
                if (i == EAST) {
                    setButton(i, 1, 1, discard);
                    buttonPass.setVisibility(View.INVISIBLE);
                } else {
                    cpt = players[i].inHand.getNbTile(discard);
                    TAKETYPE = 8;
                    players[i].declareSet6(discard, false);
                    setButton(i, cpt, 0, discard);
                    // round(false) lets the machine seat discard after its kong, through
                    // chooseDisc.
                    round(false);
                    showTile = false;
                }
                break;
            case 3:                        // chow
                dText("procSix " + players[i].name + " can Chow " + discard.name);
                if (i == EAST) {
                    setButton(i, 1, 1, discard);
                    buttonPass.setVisibility(View.INVISIBLE);
                } else {
                    players[i].addTile6(discard);
                    players[i].declareSet6(discard, false);
                    setButton(i, 1, 0, discard);
                    round(false);
                }
                break;
            case 4:                        // pair
                dText("procSix " + players[i].name + " can Pair " + discard.name);
                if (i == EAST) {
                    setButton(i, 1, 1, discard);
                    buttonPass.setVisibility(View.INVISIBLE);
                } else {
                    players[i].addTile6(discard);
                    players[i].declareSet6(discard, false);
                    // Code 4 declares 2 tiles, where a chow declares 1.
                    setButton(i, 2, 0, discard);
                    round(false);
                }
                break;
        }
    }    // end of procSix

    /**
     * Records TAKEARR tiles in the trash, one copy each. iK 3 records slots 0 and 1, iK 4 records
     * slots 0 to 2, and any other iK records nothing.
     */
    public void trashDec(int iK) {
        switch (iK) {
            case 3:
                trash.declare(TAKEARR[0], 1);
                trash.declare(TAKEARR[1], 1);
                break;
            case 4:
                trash.declare(TAKEARR[0], 1);
                trash.declare(TAKEARR[1], 1);
                trash.declare(TAKEARR[2], 1);
                break;
        }
    }

//-----------------------------------------------------------------------------
// Function name   	: setButton
// Purpose			: set the buttons and the turn depending on iK
// Return			: void
//-----------------------------------------------------------------------------

    public void setButton(int iP, int iX, int iK, Tile t) {
        buttonDiscard.setText("Discard");
        switch (iK) {
            // Mode 0 records iX copies of t as declared and takes the offered tile off the trash.
            // It then makes iP the playing seat, saving the old one in whoPrev, and clears Disc
            // and showTile. Every mode first resets the Discard label.
            case 0:
                trash.declare(t, iX);
                trash.takeRejectedTile();
                whoPrev = whoPlays;
                whoPlays = iP;
                showWhoPlays(whoPlays);
                setFlags(0);
                break;
            // Mode 1 offers Meld and Pass to the user during a claim.
            case 1:
                buttonDiscard.setVisibility(View.INVISIBLE);
                buttonMeld.setVisibility(View.VISIBLE);
                buttonPass.setVisibility(View.VISIBLE);
                showWhoPlays(whoPlays);
                break;
            // Mode 2 ignores iP and passes the turn to the next seat, so whoPlays 3 becomes 0.
            case 2:
                buttonDiscard.setVisibility(View.INVISIBLE);
                whoPrev = whoPlays;
                whoPlays = (whoPlays + 1) % 4;
                setFlags(0);
                break;
            // Modes 3 and 7 hide all three buttons, and mode 3 also clears showTile. Mode 4 leaves
            // only Discard visible.
            case 3:
                buttonDiscard.setVisibility(View.INVISIBLE);
                buttonMeld.setVisibility(View.INVISIBLE);
                buttonPass.setVisibility(View.INVISIBLE);
                showTile = false;
                break;
            case 4:
                buttonDiscard.setVisibility(View.VISIBLE);
                buttonMeld.setVisibility(View.INVISIBLE);
                buttonPass.setVisibility(View.INVISIBLE);
                break;
            // Modes 5 and 6 record t as mode 0 does but leave whoPlays unchanged. Mode 5 also
            // hides the buttons and clears the flags.
            case 5:
                trash.declare(t, iX);
                trash.takeRejectedTile();
                buttonDiscard.setVisibility(View.INVISIBLE);
                buttonMeld.setVisibility(View.INVISIBLE);
                buttonPass.setVisibility(View.INVISIBLE);
                setFlags(0);
                showWhoPlays(whoPlays);
                break;
            case 6:
                trash.declare(t, iX);
                trash.takeRejectedTile();
                showWhoPlays(whoPlays);
                break;
            case 7:                                // clear Buttons
                buttonDiscard.setVisibility(View.INVISIBLE);
                buttonMeld.setVisibility(View.INVISIBLE);
                buttonPass.setVisibility(View.INVISIBLE);
                break;
        }
    }

//-----------------------------------------------------------------------------
// Function name   	: chkOth
// Purpose			: check if others can meld the discarded tile and sort by priority:
//                  : win, kong/pong, then chow/pair
// Return			: meld type, -1 if none
//-----------------------------------------------------------------------------

    public int chkOth(int iPlayer, Tile discard) {
        int i, iP, iWin, k, m;
        boolean cont;            // true=continue

        // Tries claims in this order: a win by any seat, then a kong or pong by any seat, then the
        // current seat taking a tile it drew itself, then the next seat taking the tile. The first
        // success returns at once, and -1 means nobody claims.
        iWin = -1;
        cont = true;

        // An empty offer (number below 1) is never claimed.
        if (discard.number < 1) return iWin;

        // Winning
        if (cont) {
            i = iPlayer;
            for (iP = 0; iP < 4 ; iP++)    // each player, starting with iPlayer
            {
                if (i > 3) i = 0;
                // The seat that discarded the tile is skipped. A drawn tile (Disc false) may be
                // won by the seat that drew it.
                if (!(Disc && (i == whoPlays))) {
                    k = players[i].inHand.getNbRac(i);
                    // Only seats whose getNbRac is below 3 are tested, and chkWin receives that
                    // count.
                    if (k < 3)
                    {
                        dText("chkOth: if Win " + i + " with rac " + k);
                        if (players[i].chkWin(discard, k)) {
                            whoPrev = whoPlays;
                            whoPlays = i;
                            iWin = 1;
                            cont = false;
                            break;
                        }
                    }
                }
                i++;
            }

            if (iWin > -1) {
                return iWin;
            }        // end Win
        }
        if (cont) {    // Kong
            i = iPlayer;
            for (iP = 0; iP < 4 ; iP++)
            {
                if (i > 3) i = 0;
                if (!(Disc && (i == whoPlays))) {
                    if (players[i].canMeld(discard)) {
                        iWin = 2;
                        // When TAKETYPE holds 2 after canMeld and the claimant is the current or
                        // the next seat, chkPong decides between pong (2) and chow (3). Any other
                        // seat keeps code 2.
                        if (TAKETYPE == 2)
                        {
                            m = (whoPlays + 1) % 4;
                            if ((i == whoPlays) || (i == m)) {
                                dText("chkOth: Pong i=" + i + " :m: " + m);
                                iWin = chkPong(i, discard);
                            }
                        }        //end type 2
                        whoPrev = whoPlays;
                        whoPlays = i;
                        cont = false;
                        break;
                    }
                }
                i++;
            }        // end iP

            if (iWin > -1) return iWin;
        }
        if (cont) {    // current player takes the shown tile
            i = whoPlays;
            // Applies only to a drawn tile. TAKETYPE 3 or 4 gives chow, 9 gives exposed kong, and
            // anything else gives pair. whoPlays does not move.
            if (!Disc) {
                if (players[i].canMeld2(discard)) {
                    if ((TAKETYPE == 3) || (TAKETYPE == 4))    // if chow
                    {
                        iWin = 3;
                    } else {
                        iWin = 4;                            // if Pair
                        if (TAKETYPE == 9) iWin = 5;        // if Exposed Kong
                    }
                    dText("chkOth: chow 3/pair 4/exposed Kong 5:" + i + " iWin=" + iWin);
                    cont = false;
                }
            }
            if (iWin > -1) return iWin;
        }
        if (cont) {    // next player chow/pair
            // Worked example: whoPlays 3 gives k = 0, so the user gets the last chance. In this
            // pass only TAKETYPE 3 counts as a chow, and a discard is not skipped.
            k = (whoPlays + 1) % 4;
            i = k;
            if (players[i].canMeld2(discard)) {
                if (TAKETYPE == 3) iWin = 3;
                else iWin = 4;
                whoPrev = whoPlays;
                whoPlays = i;
                dText("chkOth: next player chow/pair:" + i + " iWin " + iWin);
            }
        }

        return iWin;

    }

//-----------------------------------------------------------------------------
// Function name   	: chkPong
// Purpose			: decide between Pong and Chow for the player
// Return			: 2 for Pong, 3 for Chow
//-----------------------------------------------------------------------------

    public int chkPong(int iPlayer, Tile discard) {
        int iWin, i, m;
        i = iPlayer;
        dText("chkPong: " + i + " Disc:" + Disc + " iShow:" + iShow + " showTile:" + showTile);

        // Pong is the default. For a discard, or for the current seat itself, aChow3 turns it into
        // a chow. For the next seat after a drawn tile, pong holds when the current seat's
        // canMeld1 also accepts the tile, which sets TAKETYPE to 2; otherwise aChow3 decides.
        iWin = 2;
        if (Disc || (i == whoPlays)) {
            if (players[i].inHand.aChow3(discard)) iWin = 3;
        } else {
            m = (whoPlays + 1) % 4;
            if ((i == m) && (players[whoPlays].canMeld1(discard))) {
                iWin = 2;
                TAKETYPE = 2;
            } else {
                if (players[i].inHand.aChow3(discard)) iWin = 3;
            }
        }
        return iWin;
    }

//-----------------------------------------------------------------------------
// Function name   	: procOth
// Purpose			: Process for other players to meld
// Return			: void
//-----------------------------------------------------------------------------

    public void procOth(int iChk, Tile discard) {
        int i, cpt;

        // The same split as procSix: seat 0 gets the Meld and Pass buttons and play waits, while a
        // machine seat adds and declares the tile right away. Unlike procSix, Pass stays visible
        // for the user here.
        i = whoPlays;
        switch (iChk) {
            case 1:                                        // winning
                if (i == EAST) {
                    setButton(i, 1, 1, discard);
                } else {
                    players[i].addTile(discard);
                    players[i].declareSet(discard, false);
                    setButton(i, 1, 0, discard);
                    endRound(i);
                }
                break;
            case 2:                                        // Kong
                dText("procOth: Kong:" + i + " iChk:" + iChk + " :" + discard.name);
                if (i == EAST) setButton(i, 1, 1, discard);
                else {
                    players[i].addTile(discard);
                    // cpt counts copies after the tile is added, so a kong or pong declares every
                    // copy the seat holds, including the offered one.
                    cpt = players[i].inHand.getNbTile(discard);
                    players[i].declareSet(discard, false);
                    setButton(i, cpt, 0, discard);
                    round(false);
                }
                break;
            case 3:                                        // Chow
                dText("procOth: Chow:" + i + " iChk:" + iChk);
                if (i == EAST) setButton(i, 1, 1, discard);
                else {
                    players[i].addTile(discard);
                    players[i].declareSet(discard, false);

                    setButton(i, 1, 0, discard);
                    if (TAKEARR[2].number > 0) {
                        trashDec(4);
                    } else {
                        trashDec(3);
                    }
                    round(false);
                    showTile = false;
                }
                break;
            case 4:                                        // Pair
                dText("procOth: Pair:" + iChk + " i:" + i);
                if (i == EAST) setButton(i, 1, 1, discard);
                else {
                    players[i].addTile(discard);
                    cpt = players[i].inHand.getNbTile(discard);
                    players[i].declareSet(discard, false);
                    setButton(i, cpt, 0, discard);
                    round(false);
                    showTile = false;
                }
                break;
            case 5:                                        // exposed kong
                if (i == EAST) setButton(i, 1, 1, discard);
                else {
                    dText("procOth: Kong exposed:" + iChk + " i:" + i);
                    // An exposed kong declares without adding the tile to the hand first, as in
                    // buttonMeldProcess.
                    players[i].declareSet(discard, false);
                    setButton(i, 1, 0, discard);
                    round(false);
                    showTile = false;
                }
                break;
            // No claim (-1, or any code without a case): the tile goes on the board and leaves the
            // offer, the turn passes to the next seat, and that seat draws.
            default:
                dText("procOth: default:" + iChk + " i:" + i);
                displayHands(4);
                trash.flushRejectedTile();
                setButton(whoPlays, 1, 2, discard);
                round(true);
                break;
        }
    }


//-----------------------------------------------------------------------------
// Function name   	: setFlags
// Purpose			: clear discard flags for a new round of playing
// Return			: void
//-----------------------------------------------------------------------------

    public static void setFlags(int iX) {
        // Only iX 0 has any effect, and every call in this class passes 0.
        if (iX == 0) {
            Disc = false;
            showTile = false;
        }
    }

//-----------------------------------------------------------------------------
// Function name    : showDeck
// Main parameters  : none
// Purpose          : Show number of tiles remaining in the deck
// Return value     : none
//-----------------------------------------------------------------------------

    public static void showDeck() {
        // After dealing 81 tiles this shows 31.
        int cpt;

        // NB_TILES minus the index of the next tile to draw.
        cpt = NB_TILES - indexDeck;

        textDeck.setText("" + cpt);
        textDeck.setBackgroundColor(Color.RED);
        textDeck.setVisibility(View.VISIBLE);
    }

//-----------------------------------------------------------------------------
// Function name   	: dText
// Purpose			: to print out debugging messages for testing
// Return			: none
//-----------------------------------------------------------------------------

    public static void dText(String s) {
        // Writes to standard output, which Android routes to the system log.
        System.out.print(s + "\n");
    }


//-----------------------------------------------------------------------------
// Function name   	: endRound
// Purpose			: end the game if the player's hand is complete, else continue the round
// Return			: none
//-----------------------------------------------------------------------------

    void endRound(int iPlayer) {
        // The hand is valued again before getNbRac, so the win check sees the tile just declared.
        // A count of 0 means the hand is complete and the seat wins; any other count sends play
        // back to round(false).
        players[iPlayer].valueInHand(4);
        int m = players[iPlayer].inHand.getNbRac(players[iPlayer].idNumber);                //check winning again
        if (m == 0) endGame(iPlayer);
        else {
            round(false);
        }
    }



//-----------------------------------------------------------------------------
// Function name    : round
// Main parameters  : mustPick
// Purpose          : if mustPick is true, the current player picks a tile (game ends
//                  : without winner when the deck is nearly empty), else check for a win
//                  : or let a machine player discard
// Return           : void
//-----------------------------------------------------------------------------

    void round(boolean mustPick) {
        Tile discard = trash.getReject();
        showWhoPlays(whoPlays);
        // With mustPick the current seat draws, unless 6 tiles or fewer remain. With indexDeck at
        // 106, the game ends without a winner.
        if (mustPick) {
            if (indexDeck >= NB_TILES - 6) {
                endGame(-1);
            } else {
                dText("round: " + players[whoPlays].name + " to pick a tile.");
                pickTiles(players[whoPlays]);
            }
        } else if (fDeclare && (showTile == false) && players[whoPlays].aWin()) {
            // A declared win is taken only when fDeclare is set and no drawn tile is on show. The
            // offered tile is taken off the trash before endRound checks the hand.
            dText("round: " + players[whoPlays].name + ":" + discard.name + " fDeclare:" + fDeclare + " showTile:" + showTile + " Disc:" + Disc);
            trash.takeRejectedTile();
            Disc = false;
            showTile = false;
            endRound(whoPlays);
        } else if (whoPlays > EAST) {
            // A machine seat discards at once. For seat 0, round does nothing more and waits for
            // the Discard button.
            players[whoPlays].display();
            setButton(whoPlays, 1, 7, null);
            chooseDisc(whoPlays);
        }
        return;
    }    // end round

//-----------------------------------------------------------------------------
// Function name    : pickTiles
// Main parameters  : player
// Purpose          : Pick a new tile from the deck and show it to all players,
//                  : then start the timer if not running
// Return value     : void
//-----------------------------------------------------------------------------

    void pickTiles(Player j) {
        // A true Disc means the seat already took the discarded tile in its claim, so nothing is
        // drawn.
        if (Disc) {
            dText("pickTiles: " + j.name + " has taken the tile.");
            Disc = false;
        } else if (!gameEnd) {
            // A drawn tile does not go straight into the hand. It is put on offer in the trash and
            // shown in area C, and the countdown then decides who takes it; chkOth lets the seat
            // that drew it claim it.
            Tile t = Deck[indexDeck++];
            dText("pickTiles: " + j.name + " picks " + Deck[indexDeck - 1].name);
            showDeck();

            clearFlags();

            // iShow marks a tile drawn by the user, which buttonPassProcess can then pass to seat
            // 1.
            if (((j.idNumber) == EAST))
                iShow = true;
            else iShow = false;

            Disc = false;        // Not discarded
            showTile = true;        // the picked tile is shown
            fDeclare = false;       // by default

            trash.discardTile(t);
            displayHands(5);        // Displays the picked tile
        }

        // A countdown still running from an earlier offer is left alone rather than restarted.
        if (TIMERRUNNING == false) {
            timerCpt = timerMax;
            TIMERRUNNING = true;
            timer.start();          // launch timer
        }
    }        // end pickTiles

//-----------------------------------------------------------------------------
// Function name    : chooseDisc
// Main parameters  : player index
// Purpose          : Manage choose tile to be discarded by j
// Return value     : void
//-----------------------------------------------------------------------------

    void chooseDisc(int j) {
        int choix;
        Tile t;

        // The hand is valued with 4 before the choice, then with the discarded tile's colour order
        // afterwards.
        players[j].valueInHand(4);
        if (j == EAST) players[j].display();

        // While a drawn tile is on show, the seat does not discard; only the countdown is started.
        if (showTile == false) {
            t = players[j].chooseTile();
            choix = players[j].inHand.getPosFromTile(t);
            t = players[j].retireTile(choix);                // remove the tile
            clearFlags();                                    // to start a new round
            Disc = true;

            Tile discard = trash.getReject();
            // An offer still held in the trash is recorded once and taken off before the new
            // discard replaces it.
            if (discard.number > 0) {
                trash.declare(discard, 1);
                trash.takeRejectedTile();
            }
            trash.discardTile(t);

            players[j].valueInHand(t.order);
            whoPlays = j;

            displayHands(5);        // Discarded tile displayed
        }

        if (TIMERRUNNING == false) {
            timerCpt = timerMax;
            TIMERRUNNING = true;
            timer.start();          // launch timer
        }
    }

//-----------------------------------------------------------------------------
// Function name    : endGame
// Main parameters  : winner: index of the winner player
//                  : winner = -1: games ends without winner
// Purpose          : Stop the timer, show all hands, clear the boards,
//                  : show the result and the scores
// Return value     : none
//-----------------------------------------------------------------------------

    void endGame(int winner) {
        int m, i;
        boolean temp;

        // The timer stops first so that no tick can run a claim on a finished game.
        timer.cancel();                    // cancel countdown timer.
        TIMERRUNNING = false;

        // gameEnd is set before the hands are redrawn, so displayHands reveals the machine hands
        // while noDisp is still false.
        gameEnd = true;
        setButton(EAST, 0, 7, null);
        // The last offered tile is put on the board and removed from offer, then area C is
        // cleared.
        displayHands(4);
        trash.flushRejectedTile();
        displayHands(6);

        temp = showGame;
        showGame = true;
        for (i = 0; i < 4; i++) {
            players[i].display();
            displayHands(players[i].idNumber);
        }

        // Hides this game's board and area C views, from the first id of this game to the last. If
        // no tile was placed this game, kD0 is above kD and the loop does nothing.
        if (kD > 500000) {
            for (m = kD0; m < kD + 1; m++)    // remove from discard board
            {
                oView = (ImageView) findViewById(m);
                oView.setVisibility(View.GONE);
            }
        }

        if (kP > 600000) {
            for (m = kP0; m < kP + 1; m++)    // remove from area C
            {
                oView = (ImageView) findViewById(m);
                oView.setVisibility(View.GONE);
            }
        }

        // With no winner, a dialog offers the next game. With a winner, the dialog names that seat
        // and calcScore shows the score table, whose button leads to the next game.
        if (winner < 0) {
            dText("endgame no winner! showGame=" + showGame);
            noDisp = true;
            alertNewgame0();
        } else {
            showWhoPlays(winner);

            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Winner !")
                    .setMessage(String.format("%s won!", players[winner].name))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(R.drawable.ic_launcher)
                    .show();

            dText("endgame display winner:" + players[winner].idNumber + ":" + players[winner].name + ": showGame=" + showGame);
            noDisp = true;
            calcScore(winner);
        }
        showGame = temp;

    }        // end endGame

    void alertNewgame0() {
        // Yes starts the next game through prepareNewgame; No ends the process with
        // System.exit(0).
        new AlertDialog.Builder(this)
                .setTitle("NO WINNER !")
                .setMessage("No winner when only 6 tiles remained in the deck. Continue ?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prepareNewgame();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setIcon(R.drawable.ic_launcher)
                .show();
    }

    void alertNewgame() {
        // Opened from the score table's button. Yes starts the next game and No ends the process.
        new AlertDialog.Builder(this)
                .setTitle("Next game")
                .setMessage(" Continue ?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prepareNewgame();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setIcon(R.drawable.ic_launcher)
                .show();
    }

    void alertClose() {
        // The message gives the release, a contact line and the rules file. Yes exits the process
        // and No returns to the game.
        String s = "";
        s += "4sac - TuSac game Release 1.0\n";
        s += "by Acme Studio contact@acme-studio.example\n";
        s += "For TuSac rules, please see TuSac_4sac.pdf\n";
        s += "Press OK to exit, or Press Cancel to go back.";
        new AlertDialog.Builder(this)
                .setTitle("Exit ?")
                .setMessage(s)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(R.drawable.ic_launcher)
                .show();
    }


//-----------------------------------------------------------------------------
// Function name    : prepareNewgame
// Main parameters  : none
// Purpose          : Remove the exposed tiles of the last game and start a new one
// Return value     : none
//-----------------------------------------------------------------------------

    void prepareNewgame() {

        // Hides the exposed tile views of this game for all four seats and the machine hands
        // shown at its end, then starts the next game. Board and area C views were already hidden
        // in endGame.
        int m;
        // reset the exposed hand of the current player
        players[whoPlays].exHand = new Hand(24);
        dText("prepareNewgame: going to remove :" + kS + ":" + kE + ":" + kN + ":" + kW);
        // Each loop hides ids from the area's first id this game up to its last. findViewById
        // returns the first match, which is enough here because each exposed-tile id is taken only
        // once.
        for (m = kS0; m < kS + 1; m++)    // remove exposed tiles of each player
        {
            oView = (ImageView) findViewById(m);
            oView.setVisibility(View.GONE);
        }
        for (m = kE0; m < kE + 1; m++)
        {
            oView = (ImageView) findViewById(m);
            oView.setVisibility(View.GONE);
        }
        for (m = kN0; m < kN + 1; m++)
        {
            oView = (ImageView) findViewById(m);
            oView.setVisibility(View.GONE);
        }
        for (m = kW0; m < kW + 1; m++)
        {
            oView = (ImageView) findViewById(m);
            oView.setVisibility(View.GONE);
        }
        hideViews(211, 500);    // machine hands shown at the end: ids 211 to 499
        newGame();
    }

    /**
     * Hides every view with an id from 'from' up to 'to'. It goes through the layout's children
     * because these ids repeat from one drawing to the next, and findViewById finds only the first.
     */
    void hideViews(int from, int to) {
        // The upper bound is exclusive. hideViews(11100, 20000) covers seat 0's hand ids, which
        // run from 11100 up to 13100 plus a position.
        for (int m = 0; m < relativeLayout.getChildCount(); m++) {
            View v = relativeLayout.getChildAt(m);
            if (v.getId() >= from && v.getId() < to) v.setVisibility(View.GONE);
        }
    }

//-----------------------------------------------------------------------------
// Function name    : padLeft
// Main parameters  : input string
// Purpose          : Pad string on the left with spaces up to 12 characters
//-----------------------------------------------------------------------------

    public static String padLeft(String s, int n) {
        // The result is twelve spaces minus the input's length, followed by the input, so "42"
        // becomes ten spaces then "42". An input longer than twelve characters makes substring
        // throw StringIndexOutOfBoundsException.
        String outputString = "            ";
        outputString = outputString.substring(s.length());
        outputString += s;
        return outputString;
    }

    /**
     * Calculates and shows the scores, and saves the cumulative scores.
     */
    void calcScore(int winner)
    {
        int i, ptsKong, j;
        int[] winPts = new int[4];
        int[] histPts = new int[4];
        int[] kongPts = new int[4];
        int[] scoreInter = new int[4];
        int[] scoreFinal = new int[4];

        textDeck.setVisibility(View.GONE);
        inDeck.setVisibility(View.GONE);

        // Load all scores
        highScore[EAST] = prefs.getInt("You", 0);
        highScore[NORTH] = prefs.getInt("East", 0);
        highScore[WEST] = prefs.getInt("North", 0);
        highScore[SOUTH] = prefs.getInt("West", 0);

        // Calculating scores: Initialise all arrays
        for (i = 0; i < 4; i++) {
            winPts[i] = 0;
            histPts[i] = highScore[i];
            kongPts[i] = pointKong[i];
            // Only the winner gets hand points, from valueMains. The kong column shows 0 for the
            // winner because the winner's own kongs are not scored.
            if (i == winner) {
                winPts[i] = players[i].valueMains(true, players[i].idNumber);
                kongPts[i] = 0;
            }    //getting total points made by winner
        }
        //Do for winner & then non-winners
        for (i = 0; i < 4; i++) {
            // The scores always sum to zero. The winner gains 3 * winPts minus the losers' kong
            // points. Each loser gains 3 * its own kong points, minus the other two losers' kong
            // points, minus winPts. Worked example: winPts 10 and loser kongs 2, 0 and 1 give the
            // winner 30 - 3 = 27. The losers get 6 - 1 - 10 = -5, 0 - 3 - 10 = -13 and 3 - 2 - 10
            // = -9, and the four results sum to 0.
            ptsKong = 0;
            if (i == winner) {
                for (j = 0; j < 4; j++) {
                    if (j != winner) ptsKong += pointKong[j];
                }
                scoreInter[i] = 3 * winPts[i] - ptsKong;

            } else {
                for (j = 0; j < 4; j++) {
                    if ((j != i) && (j != winner)) {
                        ptsKong += pointKong[j];
                    }
                }
                scoreInter[i] = 3 * pointKong[i] - ptsKong - winPts[winner];
            }
        }

        // The new cumulative total is this game's result plus the stored total.
        for (i = 0; i < 4; i++) {
            scoreFinal[i] = scoreInter[i] + histPts[i];
        }

        // The score table's button opens the next-game dialog.
        popupbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertNewgame();
            }
        });

        // Rows 2 to 6 of each column hold hand points, kong points, this game's result, the
        // previous total and the new total.
        textScore.setText("SCORES - Winner is " + players[winner].name);

        youRow2.setText(String.valueOf(winPts[0]));
        youRow3.setText(String.valueOf(kongPts[0]));
        youRow4.setText(String.valueOf(scoreInter[0]));
        youRow5.setText(String.valueOf(histPts[0]));
        youRow6.setText(String.valueOf(scoreFinal[0]));

        eastRow2.setText(String.valueOf(winPts[1]));
        eastRow3.setText(String.valueOf(kongPts[1]));
        eastRow4.setText(String.valueOf(scoreInter[1]));
        eastRow5.setText(String.valueOf(histPts[1]));
        eastRow6.setText(String.valueOf(scoreFinal[1]));

        northRow2.setText(String.valueOf(winPts[2]));
        northRow3.setText(String.valueOf(kongPts[2]));
        northRow4.setText(String.valueOf(scoreInter[2]));
        northRow5.setText(String.valueOf(histPts[2]));
        northRow6.setText(String.valueOf(scoreFinal[2]));

        westRow2.setText(String.valueOf(winPts[3]));
        westRow3.setText(String.valueOf(kongPts[3]));
        westRow4.setText(String.valueOf(scoreInter[3]));
        westRow5.setText(String.valueOf(histPts[3]));
        westRow6.setText(String.valueOf(scoreFinal[3]));

        textScore.setBackgroundColor(Color.GREEN);
        scoreRow1.setBackgroundColor(Color.GREEN);
        scoreRow2.setBackgroundColor(Color.GREEN);
        scoreRow3.setBackgroundColor(Color.GREEN);
        scoreRow4.setBackgroundColor(Color.GREEN);
        scoreRow5.setBackgroundColor(Color.GREEN);
        scoreRow6.setBackgroundColor(Color.GREEN);


        youRow1.setBackgroundColor(Color.GREEN);
        youRow2.setBackgroundColor(Color.GREEN);
        youRow3.setBackgroundColor(Color.GREEN);
        youRow4.setBackgroundColor(Color.GREEN);
        youRow5.setBackgroundColor(Color.GREEN);
        youRow6.setBackgroundColor(Color.GREEN);

        eastRow1.setBackgroundColor(Color.GREEN);
        eastRow2.setBackgroundColor(Color.GREEN);
        eastRow3.setBackgroundColor(Color.GREEN);
        eastRow4.setBackgroundColor(Color.GREEN);
        eastRow5.setBackgroundColor(Color.GREEN);
        eastRow6.setBackgroundColor(Color.GREEN);

        northRow1.setBackgroundColor(Color.GREEN);
        northRow2.setBackgroundColor(Color.GREEN);
        northRow3.setBackgroundColor(Color.GREEN);
        northRow4.setBackgroundColor(Color.GREEN);
        northRow5.setBackgroundColor(Color.GREEN);
        northRow6.setBackgroundColor(Color.GREEN);

        westRow1.setBackgroundColor(Color.GREEN);
        westRow2.setBackgroundColor(Color.GREEN);
        westRow3.setBackgroundColor(Color.GREEN);
        westRow4.setBackgroundColor(Color.GREEN);
        westRow5.setBackgroundColor(Color.GREEN);
        westRow6.setBackgroundColor(Color.GREEN);

        // The table is shown only here; newGame hides it again.
        scoreFrame.setVisibility(View.VISIBLE);
        textScore.setVisibility(View.VISIBLE);
        scoreRow1.setVisibility(View.VISIBLE);
        scoreRow2.setVisibility(View.VISIBLE);
        scoreRow3.setVisibility(View.VISIBLE);
        scoreRow4.setVisibility(View.VISIBLE);
        scoreRow5.setVisibility(View.VISIBLE);
        scoreRow6.setVisibility(View.VISIBLE);
        popupbutton.setVisibility(View.VISIBLE);

        youRow1.setVisibility(View.VISIBLE);
        youRow2.setVisibility(View.VISIBLE);
        youRow3.setVisibility(View.VISIBLE);
        youRow4.setVisibility(View.VISIBLE);
        youRow5.setVisibility(View.VISIBLE);
        youRow6.setVisibility(View.VISIBLE);

        eastRow1.setVisibility(View.VISIBLE);
        eastRow2.setVisibility(View.VISIBLE);
        eastRow3.setVisibility(View.VISIBLE);
        eastRow4.setVisibility(View.VISIBLE);
        eastRow5.setVisibility(View.VISIBLE);
        eastRow6.setVisibility(View.VISIBLE);

        northRow1.setVisibility(View.VISIBLE);
        northRow2.setVisibility(View.VISIBLE);
        northRow3.setVisibility(View.VISIBLE);
        northRow4.setVisibility(View.VISIBLE);
        northRow5.setVisibility(View.VISIBLE);
        northRow6.setVisibility(View.VISIBLE);

        westRow1.setVisibility(View.VISIBLE);
        westRow2.setVisibility(View.VISIBLE);
        westRow3.setVisibility(View.VISIBLE);
        westRow4.setVisibility(View.VISIBLE);
        westRow5.setVisibility(View.VISIBLE);
        westRow6.setVisibility(View.VISIBLE);

        // Update and save the cumulative scores
        for (i = 0; i < 4; i++) {
            highScore[i] = scoreFinal[i];
        }
        // Saved under the same keys they were read from. commit writes synchronously before
        // returning.
        editor.putInt("You", highScore[0]);
        editor.putInt("East", highScore[1]);
        editor.putInt("North", highScore[2]);
        editor.putInt("West", highScore[3]);
        editor.commit();
        return;

    }

    /**
     * animPick registers the activity for animation events, but it takes no action on any of them.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Required by View.OnClickListener. The buttons and tiles use their own listeners, set in
     * onCreate and showAB0.
     */
    @Override
    public void onClick(View v) {

    }

}
