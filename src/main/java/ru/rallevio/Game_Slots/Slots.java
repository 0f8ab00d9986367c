/*
 * Runs a five-wheel slot machine: a handle press stakes bet times betMultiplier from the static
 * money pool, then steps each wheel on a UI-thread Handler until it meets a random target index a
 * second time, and then scores the stop. A wheel's position indexes a shared 64-entry picture
 * strip for its top cell, and the next two lower indices, wrapping from 0 to 63, fill the cells
 * below it; posList.map turns the same indices into symbol numbers. checkWheels queues a LineWin
 * for each matching active line, and showWinnings plays them one at a time on a single executor
 * before checkBonuses runs. The frozen flag marks a running spin.
 */
package ru.rallevio.Game_Slots;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Slots extends Activity {

    /**
     * Interstitial ad requested in onCreate and again after every refill press, so each refill
     * tries to show the ad loaded by the previous request.
     */
    private InterstitialAd interstitial;

    /**
     * Writes the static money and betMultiplier back into their text views, so the screen matches
     * those shared values each time the activity comes to the foreground again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        moneyView.setText("" + money);
        betModifier.setText("" + betMultiplier);
    }

    /**
     * Both ad sources are asked to load before initialize builds the screen and wires its buttons.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interstitial is bound to this activity, and its unit id is read from resources
        // before the first load.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        AdBuddiz.cacheAds(this);
        initialize();
    }

    /**
     * Shows the interstitial only when its load has finished; otherwise the call does nothing, and
     * the refill that triggered it still counts.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    final static int messageMillis = 2000;
    AlertDialog dialog;
    /**
     * Guards the one-time part of initialize (strip, view lookups, fixed side-button sizes); it is
     * set at the end of that block.
     */
    boolean initialized = false;
    /**
     * Reference to this activity for the anonymous Runnables and listeners, where this would name
     * the inner object.
     */
    Slots activity = this;
    Thread t;
    /**
     * True from the moment a spin's stake is taken until checkWheels runs. While it is true, the
     * handle stops the spin instead of starting one, and the menu and bet buttons ignore presses.
     */
    boolean frozen = false;
    int freeRolls = 0;
    /**
     * Base bet. A spin costs bet times betMultiplier, while winnings multiplies only bet by its
     * table factor. Example: bet 2 with multiplier 3 costs 6 per spin, and a run of three symbol 1
     * pays 2 * 24 = 48.
     */
    int bet = 2;
    /**
     * The one picture strip that all five wheels share, indexed 0 to 63 by wheel position. Scoring
     * reads posList.map with the same indices, so reordering this array needs the matching change
     * there for the scored symbols to match the pictures.
     */
    int[] drawableWheelArray = new int[64];
    /**
     * Source of the five stop targets drawn at each spin.
     */
    Random rand = new Random();
    /**
     * Maps a strip index to the symbol number used by the line checks, winnings and checkBonuses.
     * Symbols 8, 9 and 10 are rejected as the first symbol of a line, so they never pay on a line
     * and only count for bonuses.
     */
    PositionList posList = new PositionList();
    /**
     * Screen size in pixels, read once in initialize; every button, cell and text size below is a
     * fraction of these.
     */
    static public int screenWidth;
    static public int screenHeight;
    /**
     * Created anew for each spin inside the handle's click handler, which runs on the UI thread,
     * so the wheel Runnables it posts also run there and can touch the views.
     */
    Handler handler;
    /**
     * Per-wheel step loops of the current spin, kept in fields so an early stop can remove their
     * pending posts with removeCallbacks.
     */
    Runnable wheeler1;
    Runnable wheeler2;
    Runnable wheeler3;
    Runnable wheeler4;
    Runnable wheeler5;
    /**
     * Wins found by the current checkWheels call on the UI thread, held until showWinnings hands
     * them to the executor.
     */
    ArrayList<LineWin> lineWins;
    /**
     * One thread shows the wins of every spin in turn, so the wins of a spin that ends while
     * earlier ones still show wait for them.
     */
    static final ExecutorService winningsQueue = Executors.newSingleThreadExecutor();
    /**
     * Switches for the four extra paylines. The middle line is always scored, and with these
     * initial false values it is the only one.
     */
    static boolean topLineActive = false;
    static boolean botLineActive = false;
    static boolean topDiagonalActive = false;
    static boolean botDiagonalActive = false;
    /**
     * Stop targets for the five wheels, each 0 to 63, drawn when a spin starts and used both by
     * the wheel loops and by an early stop.
     */
    int firstNumber;
    int secondNumber;
    int thirdNumber;
    int fourthNumber;
    int fifthNumber;
    /**
     * How many times each wheel has landed on its target during this spin; a wheel stops at 2.
     * These are volatile because the wheel loops change them on the UI thread while the
     * AsyncTask's background loop reads them.
     */
    volatile int firstend;
    volatile int secondend;
    volatile int thirdend;
    volatile int fourthend;
    volatile int fifthend;
    ImageView firstWheelTop;
    ImageView firstWheelMid;
    ImageView firstWheelBot;
    ImageView secondWheelTop;
    ImageView secondWheelMid;
    ImageView secondWheelBot;
    ImageView thirdWheelTop;
    ImageView thirdWheelMid;
    ImageView thirdWheelBot;
    ImageView fourthWheelTop;
    ImageView fourthWheelMid;
    ImageView fourthWheelBot;
    ImageView fifthWheelTop;
    ImageView fifthWheelMid;
    ImageView fifthWheelBot;
    /**
     * The cells of each payline in wheel order, handed to LineWin, which lights the first count
     * entries.
     */
    ImageView[] viewsTop;
    ImageView[] viewsMid;
    ImageView[] viewsBot;
    ImageView[] viewsTopD;
    ImageView[] viewsBotD;
    /**
     * moneyView shows money, betModifier shows betMultiplier and betView shows bet.
     */
    TextView moneyView;
    TextView betModifier;
    TextView betView;
    Button handle;
    Button settings;
    Button howToPlay;
    Button raiseBet;
    Button lowerBet;
    Button refiller;
    /**
     * The spin's waiter: its background part waits for all five end counters, and its
     * onPostExecute scores the stop on the UI thread.
     */
    AsyncTask task;
    /**
     * The player's balance, static so it survives new instances of this activity. In this class it
     * changes only on the UI thread: by the stake, by the refill button and by each LineWin's
     * credit.
     */
    static int money = 100;
    /**
     * Multiplies only the stake; it is shown in betModifier and re-read in onResume.
     */
    static int betMultiplier = 1;
    /**
     * Current top-cell index of each wheel, 0 to 63. These are static, so the wheels reappear
     * where they stopped when the activity is created again.
     */
    static int firstWheelPosition = 1;
    static int secondWheelPosition = 4;
    static int thirdWheelPosition = 8;
    static int fourthWheelPosition = 12;
    static int fifthWheelPosition = 16;

    /**
     * Opens the settings screen; the settings button calls this only while no spin is running.
     */
    void startSettings() {
        Intent intent = new Intent(Slots.this, Settings.class);
        startActivity(intent);
    }

    /**
     * Opens the help screen; like settings, it is reached only while no spin is running.
     */
    void startHowTo() {
        Intent intent = new Intent(Slots.this, HowToPlay.class);
        startActivity(intent);
    }

    /**
     * Builds the screen. The guarded block fills the strip, finds the views and sizes the side
     * buttons. The rest runs on every call: it sizes the cells, draws each wheel at its stored
     * position, sets text sizes, attaches all click listeners and starts the ad-waiting thread.
     */
    void initialize() {
        setContentView(R.layout.main);
        if (!initialized) {

            lineWins = new ArrayList<LineWin>();
            // The display size is taken once and stored in the static fields that every size
            // calculation below uses.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            // 64 strip entries in wheel order. Several pictures recur, so how often an entry
            // appears here sets how often it can land in a cell.
            drawableWheelArray[0] = R.drawable.letter;
            drawableWheelArray[1] = R.drawable.fireball;
            drawableWheelArray[2] = R.drawable.wizrd;
            drawableWheelArray[3] = R.drawable.beholder;
            drawableWheelArray[4] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[5] = R.drawable.treasurechest;
            drawableWheelArray[6] = R.drawable.warrior;
            drawableWheelArray[7] = R.drawable.wheel;
            drawableWheelArray[8] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[9] = R.drawable.wheel;
            drawableWheelArray[10] = R.drawable.wizrd;
            drawableWheelArray[11] = R.drawable.warrior;
            drawableWheelArray[12] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[13] = R.drawable.beholder;
            drawableWheelArray[14] = R.drawable.letter;
            drawableWheelArray[15] = R.drawable.wheel;
            drawableWheelArray[16] = R.drawable.fireball;
            drawableWheelArray[17] = R.drawable.treasurechest;
            drawableWheelArray[18] = R.drawable.werewolf;
            drawableWheelArray[19] = R.drawable.demon;
            drawableWheelArray[20] = R.drawable.fireball;
            drawableWheelArray[21] = R.drawable.wheel;
            drawableWheelArray[22] = R.drawable.demon;
            drawableWheelArray[23] = R.drawable.werewolf;
            drawableWheelArray[24] = R.drawable.warrior;
            drawableWheelArray[25] = R.drawable.beholder;
            drawableWheelArray[26] = R.drawable.letter;
            drawableWheelArray[27] = R.drawable.demon;
            drawableWheelArray[28] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[29] = R.drawable.fireball;
            drawableWheelArray[30] = R.drawable.werewolf;
            drawableWheelArray[31] = R.drawable.letter;
            drawableWheelArray[32] = R.drawable.wheel;
            drawableWheelArray[33] = R.drawable.warrior;
            drawableWheelArray[34] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[35] = R.drawable.fireball;
            drawableWheelArray[36] = R.drawable.wizrd;
            drawableWheelArray[37] = R.drawable.letter;
            drawableWheelArray[38] = R.drawable.warrior;
            drawableWheelArray[39] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[40] = R.drawable.fireball;
            drawableWheelArray[41] = R.drawable.beholder;
            drawableWheelArray[42] = R.drawable.wheel;
            drawableWheelArray[43] = R.drawable.demon;
            drawableWheelArray[44] = R.drawable.treasurechest;
            drawableWheelArray[45] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[46] = R.drawable.warrior;
            drawableWheelArray[47] = R.drawable.wizrd;
            drawableWheelArray[48] = R.drawable.letter;
            drawableWheelArray[49] = R.drawable.werewolf;
            drawableWheelArray[50] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[51] = R.drawable.fireball;
            drawableWheelArray[52] = R.drawable.werewolf;
            drawableWheelArray[53] = R.drawable.letter;
            drawableWheelArray[54] = R.drawable.demon;
            drawableWheelArray[55] = R.drawable.wizrd;
            drawableWheelArray[56] = R.drawable.werewolf;
            drawableWheelArray[57] = R.drawable.warrior;
            drawableWheelArray[58] = R.drawable.fireball;
            drawableWheelArray[59] = R.drawable.letter;
            drawableWheelArray[60] = R.drawable.beholder;
            drawableWheelArray[61] = R.drawable.treasurechest;
            drawableWheelArray[62] = R.drawable.holmbonusgameslotter;
            drawableWheelArray[63] = R.drawable.warrior;
            moneyView = (TextView) findViewById(R.id.moneyView);
            betModifier = (TextView) findViewById(R.id.betModifier);
            betView = (TextView) findViewById(R.id.betView);
            firstWheelTop = (ImageView) findViewById(R.id.firstwheeltop);
            firstWheelMid = (ImageView) findViewById(R.id.firstwheelmid);
            firstWheelBot = (ImageView) findViewById(R.id.firstwheelbot);
            secondWheelTop = (ImageView) findViewById(R.id.secondwheeltop);
            secondWheelMid = (ImageView) findViewById(R.id.secondwheelmid);
            secondWheelBot = (ImageView) findViewById(R.id.secondwheelbot);
            thirdWheelTop = (ImageView) findViewById(R.id.thirdwheeltop);
            thirdWheelMid = (ImageView) findViewById(R.id.thirdwheelmid);
            thirdWheelBot = (ImageView) findViewById(R.id.thirdwheelbot);
            fourthWheelTop = (ImageView) findViewById(R.id.fourthwheeltop);
            fourthWheelMid = (ImageView) findViewById(R.id.fourthwheelmid);
            fourthWheelBot = (ImageView) findViewById(R.id.fourthwheelbot);
            fifthWheelTop = (ImageView) findViewById(R.id.fifthwheeltop);
            fifthWheelMid = (ImageView) findViewById(R.id.fifthwheelmid);
            fifthWheelBot = (ImageView) findViewById(R.id.fifthwheelbot);
            // The row arrays hold the same five views in wheel order, so a line check can pass a
            // whole row to LineWin.
            viewsTop = new ImageView[5];
            viewsTop[0] = firstWheelTop;
            viewsTop[1] = secondWheelTop;
            viewsTop[2] = thirdWheelTop;
            viewsTop[3] = fourthWheelTop;
            viewsTop[4] = fifthWheelTop;
            viewsMid = new ImageView[5];
            viewsMid[0] = firstWheelMid;
            viewsMid[1] = secondWheelMid;
            viewsMid[2] = thirdWheelMid;
            viewsMid[3] = fourthWheelMid;
            viewsMid[4] = fifthWheelMid;
            viewsBot = new ImageView[5];
            viewsBot[0] = firstWheelBot;
            viewsBot[1] = secondWheelBot;
            viewsBot[2] = thirdWheelBot;
            viewsBot[3] = fourthWheelBot;
            viewsBot[4] = fifthWheelBot;
            // viewsTopD and viewsBotD are ordered by wheel. LineWin lights the first count entries,
            // so these arrays must follow the same row pattern as checkTopDiagonal and
            // checkBotDiagonal.
            viewsTopD = new ImageView[5];
            viewsTopD[0] = firstWheelTop;
            viewsTopD[1] = secondWheelTop;
            viewsTopD[2] = thirdWheelMid;
            viewsTopD[3] = fourthWheelBot;
            viewsTopD[4] = fifthWheelBot;
            viewsBotD = new ImageView[5];
            viewsBotD[0] = firstWheelBot;
            viewsBotD[1] = secondWheelBot;
            viewsBotD[2] = thirdWheelMid;
            viewsBotD[3] = fourthWheelTop;
            viewsBotD[4] = fifthWheelTop;
            handle = (Button) findViewById(R.id.button);
            refiller = (Button) findViewById(R.id.refiller);
            // The refill, settings and how-to buttons get one sixteenth of the screen height and
            // one fifth of its width; on a 1080 by 1920 screen that is 120 pixels high and 216
            // wide.
            refiller.getLayoutParams().height = screenHeight / 16;
            refiller.getLayoutParams().width = screenWidth / 5;
            settings = (Button) findViewById(R.id.settings);
            settings.getLayoutParams().height = screenHeight / 16;
            settings.getLayoutParams().width = screenWidth / 5;
            howToPlay = (Button) findViewById(R.id.howToPlay);
            howToPlay.getLayoutParams().height = screenHeight / 16;
            howToPlay.getLayoutParams().width = screenWidth / 5;
            raiseBet = (Button) findViewById(R.id.raise);
            lowerBet = (Button) findViewById(R.id.lower);
            initialized = true;
        }
        // Everything from here on runs on each call and relies on the views found in the guarded
        // block.
        moneyView.setText("" + money);
        LinearLayout topMain = (LinearLayout) findViewById(R.id.topmainline);
        topMain.getLayoutParams().height = screenHeight / 10;
        raiseBet.getLayoutParams().width = screenWidth / 10;
        raiseBet.getLayoutParams().height = screenWidth / 10;
        lowerBet.getLayoutParams().height = screenWidth / 10;
        lowerBet.getLayoutParams().width = screenWidth / 10;
        // Each cell is a fifth of the width wide and a quarter of it tall, so five cells fill a
        // row; on a 1080-pixel-wide screen that is 216 by 270 pixels.
        firstWheelTop.getLayoutParams().width = screenWidth / 5;
        firstWheelTop.getLayoutParams().height = screenWidth / 4;
        firstWheelTop.setImageResource(drawableWheelArray[firstWheelPosition]);
        firstWheelMid.getLayoutParams().width = screenWidth / 5;
        firstWheelMid.getLayoutParams().height = screenWidth / 4;
        // The middle cell shows the entry one below the position and the bottom cell the entry two
        // below, wrapped into 0 to 63 by adding the strip length. Example: position 1 gives middle
        // index 0 and bottom index 64 + (1 - 2) = 63.
        int temp;
        if (firstWheelPosition - 1 < 0) {
            temp = drawableWheelArray.length + (firstWheelPosition - 1);
        } else {
            temp = firstWheelPosition - 1;
        }
        firstWheelMid.setImageResource(drawableWheelArray[temp]);
        firstWheelBot.getLayoutParams().width = screenWidth / 5;
        firstWheelBot.getLayoutParams().height = screenWidth / 4;
        if (firstWheelPosition - 2 < 0) {
            temp = drawableWheelArray.length + (firstWheelPosition - 2);
        } else {
            temp = firstWheelPosition - 2;
        }
        firstWheelBot.setImageResource(drawableWheelArray[temp]);
        secondWheelTop.getLayoutParams().width = screenWidth / 5;
        secondWheelTop.getLayoutParams().height = screenWidth / 4;
        secondWheelTop.setImageResource(drawableWheelArray[secondWheelPosition]);
        secondWheelMid.getLayoutParams().width = screenWidth / 5;
        secondWheelMid.getLayoutParams().height = screenWidth / 4;
        if (secondWheelPosition - 1 < 0) {
            temp = drawableWheelArray.length + (secondWheelPosition - 1);
        } else {
            temp = secondWheelPosition - 1;
        }
        secondWheelMid.setImageResource(drawableWheelArray[temp]);
        secondWheelBot.getLayoutParams().width = screenWidth / 5;
        secondWheelBot.getLayoutParams().height = screenWidth / 4;
        if (secondWheelPosition - 2 < 0) {
            temp = drawableWheelArray.length + (secondWheelPosition - 2);
        } else {
            temp = secondWheelPosition - 2;
        }
        secondWheelBot.setImageResource(drawableWheelArray[temp]);
        thirdWheelTop.getLayoutParams().width = screenWidth / 5;
        thirdWheelTop.getLayoutParams().height = screenWidth / 4;
        thirdWheelTop.setImageResource(drawableWheelArray[thirdWheelPosition]);
        thirdWheelMid.getLayoutParams().width = screenWidth / 5;
        thirdWheelMid.getLayoutParams().height = screenWidth / 4;
        if (thirdWheelPosition - 1 < 0) {
            temp = drawableWheelArray.length + (thirdWheelPosition - 1);
        } else {
            temp = thirdWheelPosition - 1;
        }
        thirdWheelMid.setImageResource(drawableWheelArray[temp]);
        thirdWheelBot.getLayoutParams().width = screenWidth / 5;
        thirdWheelBot.getLayoutParams().height = screenWidth / 4;
        if (thirdWheelPosition - 2 < 0) {
            temp = drawableWheelArray.length + (thirdWheelPosition - 2);
        } else {
            temp = thirdWheelPosition - 2;
        }
        thirdWheelBot.setImageResource(drawableWheelArray[temp]);
        fourthWheelTop.getLayoutParams().width = screenWidth / 5;
        fourthWheelTop.getLayoutParams().height = screenWidth / 4;
        fourthWheelTop.setImageResource(drawableWheelArray[fourthWheelPosition]);
        fourthWheelMid.getLayoutParams().width = screenWidth / 5;
        fourthWheelMid.getLayoutParams().height = screenWidth / 4;
        if (fourthWheelPosition - 1 < 0) {
            temp = drawableWheelArray.length + (fourthWheelPosition - 1);
        } else {
            temp = fourthWheelPosition - 1;
        }
        fourthWheelMid.setImageResource(drawableWheelArray[temp]);
        fourthWheelBot.getLayoutParams().width = screenWidth / 5;
        fourthWheelBot.getLayoutParams().height = screenWidth / 4;
        if (fourthWheelPosition - 2 < 0) {
            temp = drawableWheelArray.length + (fourthWheelPosition - 2);
        } else {
            temp = fourthWheelPosition - 2;
        }
        fourthWheelBot.setImageResource(drawableWheelArray[temp]);
        fifthWheelTop.getLayoutParams().width = screenWidth / 5;
        fifthWheelTop.getLayoutParams().height = screenWidth / 4;
        fifthWheelTop.setImageResource(drawableWheelArray[fifthWheelPosition]);
        fifthWheelMid.getLayoutParams().width = screenWidth / 5;
        fifthWheelMid.getLayoutParams().height = screenWidth / 4;
        if (fifthWheelPosition - 1 < 0) {
            temp = drawableWheelArray.length + (fifthWheelPosition - 1);
        } else {
            temp = fifthWheelPosition - 1;
        }
        fifthWheelMid.setImageResource(drawableWheelArray[temp]);
        fifthWheelBot.getLayoutParams().width = screenWidth / 5;
        fifthWheelBot.getLayoutParams().height = screenWidth / 4;
        if (fifthWheelPosition - 2 < 0) {
            temp = drawableWheelArray.length + (fifthWheelPosition - 2);
        } else {
            temp = fifthWheelPosition - 2;
        }
        fifthWheelBot.setImageResource(drawableWheelArray[temp]);
        // The handle, and the row that holds it, are a sixth of the width square: 180 pixels on a
        // 1080-pixel-wide screen.
        handle.getLayoutParams().width = screenWidth / 6;
        handle.getLayoutParams().height = screenWidth / 6;
        LinearLayout middleliner = (LinearLayout) findViewById(R.id.middleliner);
        middleliner.getLayoutParams().height = screenWidth / 6;
        // Text sizes follow the screen height: labels use a sixtieth and the balance a fortieth,
        // e.g. 32 and 48 on a 1920-pixel-tall screen. setTextSize without a unit treats these
        // values as scaled pixels.
        int temptextsize = screenHeight / 60;
        moneyView.setTextSize(screenHeight / 40);
        TextView bettext = (TextView) findViewById(R.id.textView2);
        bettext.setTextSize(temptextsize);
        betView.setTextSize(temptextsize);
        betModifier.setTextSize(temptextsize);
        TextView textView4 = (TextView) findViewById(R.id.textView4);
        textView4.setTextSize(temptextsize);
        TextView betLabel = (TextView) findViewById(R.id.bet);
        betLabel.setTextSize(temptextsize);
        howToPlay.setTextSize(temptextsize);
        settings.setTextSize(temptextsize);
        refiller.setTextSize(temptextsize);

        // The handle either starts a spin or, if one is running, ends it at once on the same
        // targets.
        handle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Early stop. The spin's outcome was fixed when the targets were drawn, so jumping
                // straight to them gives the result the animation would have reached.
                if (frozen) {
                    // Cancelling the task keeps its onPostExecute from calling checkWheels, which
                    // is called directly below, so the spin is scored once.
                    task.cancel(true);
                    // Pending wheel steps are removed before the positions are set, so none of
                    // them can move a wheel off its target afterwards.
                    handler.removeCallbacks(wheeler1);
                    handler.removeCallbacks(wheeler2);
                    handler.removeCallbacks(wheeler3);
                    handler.removeCallbacks(wheeler4);
                    handler.removeCallbacks(wheeler5);
                    // The positions are set to the targets and all five wheels are redrawn before
                    // scoring, because the line checks read the static positions.
                    firstWheelPosition = firstNumber;
                    secondWheelPosition = secondNumber;
                    thirdWheelPosition = thirdNumber;
                    fourthWheelPosition = fourthNumber;
                    fifthWheelPosition = fifthNumber;
                    reDrawWheel(1);
                    reDrawWheel(2);
                    reDrawWheel(3);
                    reDrawWheel(4);
                    reDrawWheel(5);
                    // Scoring runs here on the UI thread, just as it would from onPostExecute, and
                    // clears frozen.
                    checkWheels();
                } else if (!frozen) {
                    // The stake is bet times betMultiplier; with money 100, bet 2 and multiplier
                    // 1, the balance after the spin is 98.
                    int tempmoney = money - bet * betMultiplier;
                    // If the stake exceeds the balance, no spin starts and no money moves; only
                    // the refill message appears. Example: money 1 with a stake of 2 gives -1.
                    if (tempmoney < 0) {
                        // The message runs on its own thread, so its two-second wait does not
                        // block the UI thread; showing and dismissing are posted back to it.
                        Thread nomoney = new Thread(
                                new Runnable() {
                                    // Its own dialog, so a win shown meanwhile is not left on screen.
                                    AlertDialog refill;

                                    public void run() {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                refill = new customDialog("Refill money pool", activity).dialog;
                                                refill.show();
                                            }
                                        });
                                        try {
                                            TimeUnit.SECONDS.sleep(2);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                refill.dismiss();
                                            }
                                        });
                                    }
                                });
                        nomoney.start();
                    } else {
                        // The stake is taken and shown before any wheel moves, and frozen is set
                        // in the same UI-thread step, so a second press can only stop this spin.
                        money = tempmoney;
                        moneyView.setText("" + money);
                        frozen = true;
                        // Each target is reduced modulo 64, so it is a valid strip index from 0 to
                        // 63.
                        firstNumber = rand.nextInt(1000000) % 64;
                        secondNumber = rand.nextInt(1000000) % 64;
                        thirdNumber = rand.nextInt(1000000) % 64;
                        fourthNumber = rand.nextInt(100000) % 64;
                        fifthNumber = rand.nextInt(1000000) % 64;
                        // The end counters restart at zero; the task's background wait relies on
                        // them staying below 2 until every wheel has stopped.
                        firstend = 0;
                        secondend = 0;
                        thirdend = 0;
                        fourthend = 0;
                        fifthend = 0;
                        handler = new Handler();
                        // One wheel step: advance by one, redraw, count an arrival at the target,
                        // and re-post until the second arrival. The move comes before the
                        // comparison, so a wheel that starts on its target needs 64 steps to meet
                        // it. Example: start 1, target 5 gives arrivals after 4 and 68 steps, so
                        // the wheel stops on 5 after 68 steps, at least 0.68 seconds at 10 ms
                        // each.
                        wheeler1 = new Runnable() {

                            @Override
                            public void run() {
                                turnWheel(1);
                                reDrawWheel(1);
                                if (firstWheelPosition == firstNumber) {
                                    firstend++;
                                }
                                if (firstend < 2) {
                                    handler.postDelayed(wheeler1, 10);
                                }
                            }

                        };
                        // Wheels two to five repeat the same loop with delays of 20, 25, 30 and 15
                        // ms. Each wheel takes between 65 and 128 steps, so the wheels stop at
                        // different moments.
                        wheeler2 = new Runnable() {

                            @Override
                            public void run() {
                                turnWheel(2);
                                reDrawWheel(2);
                                if (secondWheelPosition == secondNumber) {
                                    secondend++;
                                }
                                if (secondend < 2) {
                                    handler.postDelayed(wheeler2, 20);
                                }
                            }

                        };
                        wheeler3 = new Runnable() {

                            @Override
                            public void run() {
                                turnWheel(3);
                                reDrawWheel(3);
                                if (thirdWheelPosition == thirdNumber) {
                                    thirdend++;
                                }
                                if (thirdend < 2) {
                                    handler.postDelayed(wheeler3, 25);
                                }
                            }

                        };
                        wheeler4 = new Runnable() {

                            @Override
                            public void run() {
                                turnWheel(4);
                                reDrawWheel(4);
                                if (fourthWheelPosition == fourthNumber) {
                                    fourthend++;
                                }
                                if (fourthend < 2) {
                                    handler.postDelayed(wheeler4, 30);
                                }
                            }

                        };
                        wheeler5 = new Runnable() {

                            @Override
                            public void run() {
                                turnWheel(5);
                                reDrawWheel(5);
                                if (fifthWheelPosition == fifthNumber) {
                                    fifthend++;
                                }
                                if (fifthend < 2) {
                                    handler.postDelayed(wheeler5, 15);
                                }
                            }

                        };
                        // The task only waits: onPreExecute starts the wheels on the UI thread,
                        // doInBackground returns once every wheel has stopped, and onPostExecute
                        // scores the result back on the UI thread.
                        task = new AsyncTask() {
                            @SuppressLint("NewApi")
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // All five loops share one Handler on the UI thread, so their
                                // steps interleave on that thread and never run at the same time.
                                handler.post(wheeler1);
                                handler.post(wheeler2);
                                handler.post(wheeler3);
                                handler.post(wheeler4);
                                handler.post(wheeler5);
                            }

                            @Override
                            protected Object doInBackground(Object[] params) {
                                // Polls the five volatile counters until each one reaches 2, so
                                // the loop exits only after the last wheel's second arrival.
                                while (firstend < 2 || secondend < 2 || thirdend < 2 || fourthend < 2 || fifthend < 2) {
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                super.onPostExecute(o);
                                // Runs on the UI thread once every wheel is on its target, which
                                // is where checkWheels and its list handling expect to run.
                                checkWheels();
                            }
                        };
                        // execute is called only after all five Runnables exist, because
                        // onPreExecute posts them straight away.
                        task.execute();
                    }

                }
            }
        });

        // Settings and How to Play open only while no spin runs; during a spin, their presses are
        // ignored.
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!frozen) {
                    startSettings();
                }
            }
        });

        howToPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!frozen) {
                    startHowTo();
                }
            }
        });

        // A refill adds 50 with no cost and no frozen check, e.g. a balance of 0 becomes 50. It
        // then tries to show the loaded interstitial and requests the next one.
        refiller.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                money = money + 50;
                moneyView.setText("" + money);
                displayInterstitial();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }
        });

        // Raising is blocked during a spin, so the bet a spin was charged with is also the bet its
        // winnings use.
        raiseBet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!frozen) {
                    bet++;
                    betView.setText("" + bet);
                }
            }
        });

        lowerBet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bet stays at 1 or more, so a spin always stakes money and can pay.
                if (!frozen && bet > 1) {
                    bet--;
                    betView.setText("" + bet);
                }
            }
        });

        // Polls AdBuddiz without pause on its own thread until an ad is ready, then shows it on
        // the UI thread. A new thread of this kind starts on every call to initialize.
        Thread buddy = new Thread(
                new Runnable() {
                    public void run() {
                        while (!AdBuddiz.isReadyToShowAd(activity)) {

                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdBuddiz.showAd(activity);
                            }
                        });
                    }
                });
        buddy.start();

    }

    /**
     * Advances the named wheel by one index, wrapping from 63 to 0; any other wheel number changes
     * nothing.
     */
    void turnWheel(int wheelNumber) {
        switch (wheelNumber) {
            case 1:
                firstWheelPosition++;
                if (firstWheelPosition > drawableWheelArray.length - 1) {
                    firstWheelPosition = 0;
                }
                break;
            case 2:
                secondWheelPosition++;
                if (secondWheelPosition > drawableWheelArray.length - 1) {
                    secondWheelPosition = 0;
                }
                break;
            case 3:
                thirdWheelPosition++;
                if (thirdWheelPosition > drawableWheelArray.length - 1) {
                    thirdWheelPosition = 0;
                }
                break;
            case 4:
                fourthWheelPosition++;
                if (fourthWheelPosition > drawableWheelArray.length - 1) {
                    fourthWheelPosition = 0;
                }
                break;
            case 5:
                fifthWheelPosition++;
                if (fifthWheelPosition > drawableWheelArray.length - 1) {
                    fifthWheelPosition = 0;
                }
                break;
        }
    }

    /**
     * Scores the current wheel positions on the UI thread. The middle line is always checked and
     * the other four only when their switches are on; each non-null LineWin is added to lineWins,
     * and the batch then goes to showWinnings. It is called from onPostExecute or from an early
     * stop, both after the wheels are on their targets.
     */
    @SuppressLint("NewApi")
    void checkWheels() {
        // The middle line is checked first, so its win, if any, is displayed first.
        LineWin mid = checkMiddleLine();
        if (mid != null) {
            queueWin(mid);
        }
        LineWin top;
        LineWin bot;
        LineWin topD;
        LineWin botD;
        if (topLineActive) {
            top = checkTopLane();
            if (top != null) {
                queueWin(top);
            }
        }
        if (botLineActive) {
            bot = checkBotLane();
            if (bot != null) {
                queueWin(bot);
            }
        }
        if (topDiagonalActive) {
            topD = checkTopDiagonal();
            if (topD != null) {
                queueWin(topD);
            }
        }
        if (botDiagonalActive) {
            botD = checkBotDiagonal();
            if (botD != null) {
                queueWin(botD);
            }
        }
        // The batch is handed over even when it is empty, so checkBonuses still runs after every
        // spin.
        showWinnings();
        // This is cleared as soon as showWinnings has queued the wins, not when the win dialogs
        // finish. A new spin can therefore begin while earlier wins are still being displayed and
        // credited; its own wins are shown after them.
        frozen = false;
    }

    /**
     * Adds a win to the current batch; only checkWheels calls it, on the UI thread.
     */
    void queueWin(LineWin win) {
        lineWins.add(win);
    }

    /**
     * Moves this spin's wins from lineWins to a list of their own and drains it in order on
     * winningsQueue, running and joining each win before removing it, then checks for bonus games.
     * The loop ends as soon as the list is empty, so checkBonuses always runs after every queued
     * win has been shown.
     */
    @SuppressLint("NewApi")
    void showWinnings() {
        final ArrayList<LineWin> wins = new ArrayList<LineWin>(lineWins);
        lineWins.clear();
        winningsQueue.execute(
                new Runnable() {

                    public void run() {
                        for (; ; ) {
                            if (wins.size() > 0) {
                                // Each win runs on a new thread that is joined at once, so the
                                // drain waits out a LineWin's two-second display before starting
                                // the next one.
                                Thread tempThread = new Thread(wins.get(0));
                                tempThread.start();
                                try {
                                    tempThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The entry is removed only after its display thread has finished.
                                // Only this drain uses wins; lineWins stays on the UI thread.
                                wins.remove(0);
                            } else {
                                break;
                            }
                        }
                        // checkBonuses runs on the executor thread, so its own two-second waits
                        // hold back any later spin's wins rather than the UI.
                        checkBonuses();
                    }
                });
    }

    /**
     * Scores the middle row, which shows the symbol one index below each wheel's position. Index 0
     * wraps to 63, so position 0 reads index 63. The result is a LineWin when the first wheel's
     * symbol is not a bonus symbol (8, 9 or 10) and matches the second wheel; otherwise it is
     * null.
     */
    LineWin checkMiddleLine() {
        // The line checks share one shape. Each cell's index is mapped to a symbol; the first
        // symbol must not be a bonus symbol and must equal the second; count then grows left to
        // right while neighbours match. Example: symbols 3, 3, 3, 5, 3 give count 3, because the
        // run stops at the 5, and pay winnings(3, 3) = bet * 48.
        int count = 1;
        int firstpositiontemp;
        if (firstWheelPosition - 1 < 0) {
            firstpositiontemp = drawableWheelArray.length + (firstWheelPosition - 1);
        } else {
            firstpositiontemp = firstWheelPosition - 1;
        }
        int secondpositiontemp;
        if (secondWheelPosition - 1 < 0) {
            secondpositiontemp = drawableWheelArray.length + (secondWheelPosition - 1);
        } else {
            secondpositiontemp = secondWheelPosition - 1;
        }
        int thirdpositiontemp;
        if (thirdWheelPosition - 1 < 0) {
            thirdpositiontemp = drawableWheelArray.length + (thirdWheelPosition - 1);
        } else {
            thirdpositiontemp = thirdWheelPosition - 1;
        }
        int fourthpositiontemp;
        if (fourthWheelPosition - 1 < 0) {
            fourthpositiontemp = drawableWheelArray.length + (fourthWheelPosition - 1);
        } else {
            fourthpositiontemp = fourthWheelPosition - 1;
        }
        int fifthpositiontemp;
        if (fifthWheelPosition - 1 < 0) {
            fifthpositiontemp = drawableWheelArray.length + (fifthWheelPosition - 1);
        } else {
            fifthpositiontemp = fifthWheelPosition - 1;
        }
        // The wrapped indices become symbol numbers here; the comparisons below work on symbols,
        // not on pictures.
        firstpositiontemp = posList.map.get(firstpositiontemp);
        secondpositiontemp = posList.map.get(secondpositiontemp);
        thirdpositiontemp = posList.map.get(thirdpositiontemp);
        fourthpositiontemp = posList.map.get(fourthpositiontemp);
        fifthpositiontemp = posList.map.get(fifthpositiontemp);
        LineWin win;
        // The run must start at the first wheel, so matching symbols on wheels two to five alone
        // never pay.
        if ((firstpositiontemp != 8 && firstpositiontemp != 9 && firstpositiontemp != 10) && (firstpositiontemp == secondpositiontemp)) {
            count++;
            if (secondpositiontemp == thirdpositiontemp) {
                count++;
                if (thirdpositiontemp == fourthpositiontemp) {
                    count++;
                    if (fourthpositiontemp == fifthpositiontemp) {
                        count++;
                    }
                }
            }
            // count is between 2 and 5 here, so winnings always takes one of its table branches.
            int winnings = winnings(firstpositiontemp, count);
            win = new LineWin(viewsMid, count, winnings);
            return win;
        } else {
            return null;
        }
    }

    /**
     * Top row: the cell at each wheel's position, so no wrapping is needed.
     */
    LineWin checkTopLane() {
        int count = 1;
        int firstpositiontemp = posList.map.get(firstWheelPosition);
        int secondpositiontemp = posList.map.get(secondWheelPosition);
        int thirdpositiontemp = posList.map.get(thirdWheelPosition);
        int fourthpositiontemp = posList.map.get(fourthWheelPosition);
        int fifthpositiontemp = posList.map.get(fifthWheelPosition);
        LineWin win;
        if ((firstpositiontemp != 8 && firstpositiontemp != 9 && firstpositiontemp != 10) && (firstpositiontemp == secondpositiontemp)) {
            count++;
            if (secondpositiontemp == thirdpositiontemp) {
                count++;
                if (thirdpositiontemp == fourthpositiontemp) {
                    count++;
                    if (fourthpositiontemp == fifthpositiontemp) {
                        count++;
                    }
                }
            }
            int winnings = winnings(firstpositiontemp, count);
            win = new LineWin(viewsTop, count, winnings);
            return win;
        } else {
            return null;
        }
    }

    /**
     * Bottom row: two below each wheel's position, wrapped; position 0 reads index 62 and position
     * 1 reads index 63.
     */
    LineWin checkBotLane() {
        int count = 1;
        int firstpositiontemp;
        if (firstWheelPosition - 2 < 0) {
            firstpositiontemp = drawableWheelArray.length + (firstWheelPosition - 2);
        } else {
            firstpositiontemp = firstWheelPosition - 2;
        }
        int secondpositiontemp;
        if (secondWheelPosition - 2 < 0) {
            secondpositiontemp = drawableWheelArray.length + (secondWheelPosition - 2);
        } else {
            secondpositiontemp = secondWheelPosition - 2;
        }
        int thirdpositiontemp;
        if (thirdWheelPosition - 2 < 0) {
            thirdpositiontemp = drawableWheelArray.length + (thirdWheelPosition - 2);
        } else {
            thirdpositiontemp = thirdWheelPosition - 2;
        }
        int fourthpositiontemp;
        if (fourthWheelPosition - 2 < 0) {
            fourthpositiontemp = drawableWheelArray.length + (fourthWheelPosition - 2);
        } else {
            fourthpositiontemp = fourthWheelPosition - 2;
        }
        int fifthpositiontemp;
        if (fifthWheelPosition - 2 < 0) {
            fifthpositiontemp = drawableWheelArray.length + (fifthWheelPosition - 2);
        } else {
            fifthpositiontemp = fifthWheelPosition - 2;
        }
        firstpositiontemp = posList.map.get(firstpositiontemp);
        secondpositiontemp = posList.map.get(secondpositiontemp);
        thirdpositiontemp = posList.map.get(thirdpositiontemp);
        fourthpositiontemp = posList.map.get(fourthpositiontemp);
        fifthpositiontemp = posList.map.get(fifthpositiontemp);
        LineWin win;
        if ((firstpositiontemp != 8 && firstpositiontemp != 9 && firstpositiontemp != 10) && (firstpositiontemp == secondpositiontemp)) {
            count++;
            if (secondpositiontemp == thirdpositiontemp) {
                count++;
                if (thirdpositiontemp == fourthpositiontemp) {
                    count++;
                    if (fourthpositiontemp == fifthpositiontemp) {
                        count++;
                    }
                }
            }
            int winnings = winnings(firstpositiontemp, count);
            win = new LineWin(viewsBot, count, winnings);
            return win;
        } else {
            return null;
        }
    }

    /**
     * Descending line: the top cells of wheels one and two, the middle cell of wheel three and the
     * bottom cells of wheels four and five, in the same order as viewsTopD.
     */
    LineWin checkTopDiagonal() {
        int count = 1;
        int thirdpositiontemp;
        if (thirdWheelPosition - 1 < 0) {
            thirdpositiontemp = drawableWheelArray.length + (thirdWheelPosition - 1);
        } else {
            thirdpositiontemp = thirdWheelPosition - 1;
        }
        int fourthpositiontemp;
        if (fourthWheelPosition - 2 < 0) {
            fourthpositiontemp = drawableWheelArray.length + (fourthWheelPosition - 2);
        } else {
            fourthpositiontemp = fourthWheelPosition - 2;
        }
        int fifthpositiontemp;
        if (fifthWheelPosition - 2 < 0) {
            fifthpositiontemp = drawableWheelArray.length + (fifthWheelPosition - 2);
        } else {
            fifthpositiontemp = fifthWheelPosition - 2;
        }
        int firstpositiontemp = posList.map.get(firstWheelPosition);
        int secondpositiontemp = posList.map.get(secondWheelPosition);
        thirdpositiontemp = posList.map.get(thirdpositiontemp);
        fourthpositiontemp = posList.map.get(fourthpositiontemp);
        fifthpositiontemp = posList.map.get(fifthpositiontemp);
        LineWin win;
        if ((firstpositiontemp != 8 && firstpositiontemp != 9 && firstpositiontemp != 10) && (firstpositiontemp == secondpositiontemp)) {
            count++;
            if (secondpositiontemp == thirdpositiontemp) {
                count++;
                if (thirdpositiontemp == fourthpositiontemp) {
                    count++;
                    if (fourthpositiontemp == fifthpositiontemp) {
                        count++;
                    }
                }
            }
            int winnings = winnings(firstpositiontemp, count);
            win = new LineWin(viewsTopD, count, winnings);
            return win;
        } else {
            return null;
        }
    }

    /**
     * Rising line: the bottom cells of wheels one and two, the middle cell of wheel three and the
     * top cells of wheels four and five, in the same order as viewsBotD.
     */
    LineWin checkBotDiagonal() {
        int count = 1;
        int thirdpositiontemp;
        if (thirdWheelPosition - 1 < 0) {
            thirdpositiontemp = drawableWheelArray.length + (thirdWheelPosition - 1);
        } else {
            thirdpositiontemp = thirdWheelPosition - 1;
        }
        int firstpositiontemp;
        if (firstWheelPosition - 2 < 0) {
            firstpositiontemp = drawableWheelArray.length + (firstWheelPosition - 2);
        } else {
            firstpositiontemp = firstWheelPosition - 2;
        }
        int secondpositiontemp;
        if (secondWheelPosition - 2 < 0) {
            secondpositiontemp = drawableWheelArray.length + (secondWheelPosition - 2);
        } else {
            secondpositiontemp = secondWheelPosition - 2;
        }
        firstpositiontemp = posList.map.get(firstpositiontemp);
        secondpositiontemp = posList.map.get(secondpositiontemp);
        thirdpositiontemp = posList.map.get(thirdpositiontemp);
        int fourthpositiontemp = posList.map.get(fourthWheelPosition);
        int fifthpositiontemp = posList.map.get(fifthWheelPosition);
        LineWin win;
        if ((firstpositiontemp != 8 && firstpositiontemp != 9 && firstpositiontemp != 10) && (firstpositiontemp == secondpositiontemp)) {
            count++;
            if (secondpositiontemp == thirdpositiontemp) {
                count++;
                if (thirdpositiontemp == fourthpositiontemp) {
                    count++;
                    if (fourthpositiontemp == fifthpositiontemp) {
                        count++;
                    }
                }
            }
            int winnings = winnings(firstpositiontemp, count);
            win = new LineWin(viewsBotD, count, winnings);
            return win;
        } else {
            return null;
        }

    }

    /**
     * Runs on the winnings executor after a spin's line wins. For each of the bonus symbols 8, 9
     * and 10, it counts the wheels that show that symbol in any of their three cells. For each
     * symbol seen on all five wheels, it shows a two-second notice and starts the matching bonus
     * activity. It reads the static wheel positions at the time it runs, not the time the spin
     * ended.
     */
    void checkBonuses() {
        int countletters = 0;
        int countwheels = 0;
        int counthills = 0;
        // The three values per wheel are the mapped symbols of its top, middle and bottom cells;
        // the same three-cell read repeats for every wheel below.
        int firsttop = posList.map.get(firstWheelPosition);
        int firstmid;
        if (firstWheelPosition - 1 < 0) {
            firstmid = drawableWheelArray.length + (firstWheelPosition - 1);
        } else {
            firstmid = firstWheelPosition - 1;
        }
        firstmid = posList.map.get(firstmid);
        int firstbot;
        if (firstWheelPosition - 2 < 0) {
            firstbot = drawableWheelArray.length + (firstWheelPosition - 2);
        } else {
            firstbot = firstWheelPosition - 2;
        }
        firstbot = posList.map.get(firstbot);
        // A wheel adds at most one per symbol, even when the symbol fills several of its cells, so
        // each count ends between 0 and 5.
        if (firsttop == 8 || firstmid == 8 || firstbot == 8) {
            countletters++;
        }
        if (firsttop == 9 || firstmid == 9 || firstbot == 9) {
            counthills++;
        }
        if (firsttop == 10 || firstmid == 10 || firstbot == 10) {
            countwheels++;
        }
        int secondtop = posList.map.get(secondWheelPosition);
        int secondmid;
        if (secondWheelPosition - 1 < 0) {
            secondmid = drawableWheelArray.length + (secondWheelPosition - 1);
        } else {
            secondmid = secondWheelPosition - 1;
        }
        secondmid = posList.map.get(secondmid);
        int secondbot;
        if (secondWheelPosition - 2 < 0) {
            secondbot = drawableWheelArray.length + (secondWheelPosition - 2);
        } else {
            secondbot = secondWheelPosition - 2;
        }
        secondbot = posList.map.get(secondbot);
        if (secondtop == 8 || secondmid == 8 || secondbot == 8) {
            countletters++;
        }
        if (secondtop == 9 || secondmid == 9 || secondbot == 9) {
            counthills++;
        }
        if (secondtop == 10 || secondmid == 10 || secondbot == 10) {
            countwheels++;
        }
        int thirdtop = posList.map.get(thirdWheelPosition);
        int thirdmid;
        if (thirdWheelPosition - 1 < 0) {
            thirdmid = drawableWheelArray.length + (thirdWheelPosition - 1);
        } else {
            thirdmid = thirdWheelPosition - 1;
        }
        thirdmid = posList.map.get(thirdmid);
        int thirdbot;
        if (thirdWheelPosition - 2 < 0) {
            thirdbot = drawableWheelArray.length + (thirdWheelPosition - 2);
        } else {
            thirdbot = thirdWheelPosition - 2;
        }
        thirdbot = posList.map.get(thirdbot);
        if (thirdtop == 8 || thirdmid == 8 || thirdbot == 8) {
            countletters++;
        }
        if (thirdtop == 9 || thirdmid == 9 || thirdbot == 9) {
            counthills++;
        }
        if (thirdtop == 10 || thirdmid == 10 || thirdbot == 10) {
            countwheels++;
        }
        int fourthtop = posList.map.get(fourthWheelPosition);
        int fourthmid;
        if (fourthWheelPosition - 1 < 0) {
            fourthmid = drawableWheelArray.length + (fourthWheelPosition - 1);
        } else {
            fourthmid = fourthWheelPosition - 1;
        }
        fourthmid = posList.map.get(fourthmid);
        int fourthbot;
        if (fourthWheelPosition - 2 < 0) {
            fourthbot = drawableWheelArray.length + (fourthWheelPosition - 2);
        } else {
            fourthbot = fourthWheelPosition - 2;
        }
        fourthbot = posList.map.get(fourthbot);
        if (fourthtop == 8 || fourthmid == 8 || fourthbot == 8) {
            countletters++;
        }
        if (fourthtop == 9 || fourthmid == 9 || fourthbot == 9) {
            counthills++;
        }
        if (fourthtop == 10 || fourthmid == 10 || fourthbot == 10) {
            countwheels++;
        }
        int fifthtop = posList.map.get(fifthWheelPosition);
        int fifthmid;
        if (fifthWheelPosition - 1 < 0) {
            fifthmid = drawableWheelArray.length + (fifthWheelPosition - 1);
        } else {
            fifthmid = fifthWheelPosition - 1;
        }
        fifthmid = posList.map.get(fifthmid);
        int fifthbot;
        if (fifthWheelPosition - 2 < 0) {
            fifthbot = drawableWheelArray.length + (fifthWheelPosition - 2);
        } else {
            fifthbot = fifthWheelPosition - 2;
        }
        fifthbot = posList.map.get(fifthbot);
        if (fifthtop == 8 || fifthmid == 8 || fifthbot == 8) {
            countletters++;
        }
        if (fifthtop == 9 || fifthmid == 9 || fifthbot == 9) {
            counthills++;
        }
        if (fifthtop == 10 || fifthmid == 10 || fifthbot == 10) {
            countwheels++;
        }
        // Symbol 8 on all five wheels opens BonusGame2, symbol 9 opens BonusGame1 and symbol 10
        // opens BonusGame3. The three tests are independent, so one spin can open more than one
        // bonus game, one after another.
        if (countletters == 5) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new customDialog("BONUS GAME!", activity).dialog;
                    dialog.show();
                }
            });
            // The sleep runs on the executor thread, so the notice stays up for two seconds
            // without blocking the UI, and the bonus activity is started only after its dismissal
            // has been posted.
            try {
                TimeUnit.SECONDS.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
            // startActivity is called from the executor thread; the bonus screen opens on top of
            // this one.
            Intent intent = new Intent(Slots.this, BonusGame2.class);
            startActivity(intent);
        }
        if (counthills == 5) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new customDialog("BONUS GAME!", activity).dialog;
                    dialog.show();
                }
            });
            try {
                TimeUnit.SECONDS.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
            Intent intent = new Intent(Slots.this, BonusGame1.class);
            startActivity(intent);
        }
        if (countwheels == 5) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new customDialog("BONUS GAME!", activity).dialog;
                    dialog.show();
                }
            });
            try {
                TimeUnit.SECONDS.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
            Intent intent = new Intent(Slots.this, BonusGame3.class);
            startActivity(intent);
        }
    }

    /**
     * Payout for a run of count equal symbols starting at wheel one: bet times a per-symbol
     * factor. For each paying symbol, the factor triples with each extra match; symbol 4 gives 40,
     * 120, 360 and 1080 for counts 2 to 5, so bet 2 with four matches pays 720. Symbols 8 to 10,
     * and numbers outside 1 to 10, give 0.
     */
    int winnings(int symbol, int count) {
        int summ = 0;
        switch (symbol) {
            // The final else covers count 2, the shortest run that the line checks report.
            case 1:
                if (count == 5) {
                    summ = bet * 216;
                }
                else if (count == 4) {
                    summ = bet * 72;
                } else if (count == 3) {
                    summ = bet * 24;
                } else {
                    summ = bet * 8;
                }
                break;
            case 2:
                if (count == 5) {
                    summ = bet * 324;
                } else if (count == 4) {
                    summ = bet * 108;
                } else if (count == 3) {
                    summ = bet * 36;
                } else {
                    summ = bet * 12;
                }
                break;
            case 3:
                if (count == 5) {
                    summ = bet * 432;
                } else if (count == 4) {
                    summ = bet * 144;
                } else if (count == 3) {
                    summ = bet * 48;
                } else {
                    summ = bet * 16;
                }
                break;
            case 4:
                if (count == 5) {
                    summ = bet * 1080;
                } else if (count == 4) {
                    summ = bet * 360;
                } else if (count == 3) {
                    summ = bet * 120;
                } else {
                    summ = bet * 40;
                }
                break;
            case 5:
                if (count == 5) {
                    summ = bet * 810;
                } else if (count == 4) {
                    summ = bet * 270;
                } else if (count == 3) {
                    summ = bet * 90;
                } else {
                    summ = bet * 30;
                }
                break;
            case 6:
                if (count == 5) {
                    summ = bet * 405;
                } else if (count == 4) {
                    summ = bet * 135;
                } else if (count == 3) {
                    summ = bet * 45;
                } else {
                    summ = bet * 15;
                }
                break;
            case 7:
                if (count == 5) {
                    summ = bet * 135;
                } else if (count == 4) {
                    summ = bet * 45;
                } else if (count == 3) {
                    summ = bet * 15;
                } else {
                    summ = bet * 5;
                }
                break;
            case 8://Letters
                summ = 0;
                break;
            case 9://Hills
                summ = 0;
                break;
            case 10://Wheel symbol
                summ = 0;
                break;
        }
        return summ;
    }

    /**
     * Redraws one wheel's three cells from its position: the top cell at the position, the middle
     * one below it and the bottom two below it, each wrapped by adding 64 when negative. Example:
     * position 0 shows entries 0, 63 and 62. Called on the UI thread after every step and after an
     * early stop.
     */
    void reDrawWheel(int wheelNumber) {
        switch (wheelNumber) {
            case 1:
                int firstWheelBotrd = firstWheelPosition - 2;
                if (firstWheelBotrd < 0) {
                    firstWheelBotrd = firstWheelBotrd + drawableWheelArray.length;
                }
                int firstWheelMidrd = firstWheelPosition - 1;
                if (firstWheelMidrd < 0) {
                    firstWheelMidrd = firstWheelMidrd + drawableWheelArray.length;
                }
                firstWheelBot.setImageResource(drawableWheelArray[firstWheelBotrd]);
                firstWheelMid.setImageResource(drawableWheelArray[firstWheelMidrd]);
                firstWheelTop.setImageResource(drawableWheelArray[firstWheelPosition]);
                break;
            case 2:
                int secondWheelBotrd = secondWheelPosition - 2;
                if (secondWheelBotrd < 0) {
                    secondWheelBotrd = secondWheelBotrd + drawableWheelArray.length;
                }
                int secondWheelMidrd = secondWheelPosition - 1;
                if (secondWheelMidrd < 0) {
                    secondWheelMidrd = secondWheelMidrd + drawableWheelArray.length;
                }
                secondWheelBot.setImageResource(drawableWheelArray[secondWheelBotrd]);
                secondWheelMid.setImageResource(drawableWheelArray[secondWheelMidrd]);
                secondWheelTop.setImageResource(drawableWheelArray[secondWheelPosition]);
                break;
            case 3:
                int thirdWheelBotrd = thirdWheelPosition - 2;
                if (thirdWheelBotrd < 0) {
                    thirdWheelBotrd = thirdWheelBotrd + drawableWheelArray.length;
                }
                int thirdWheelMidrd = thirdWheelPosition - 1;
                if (thirdWheelMidrd < 0) {
                    thirdWheelMidrd = thirdWheelMidrd + drawableWheelArray.length;
                }
                thirdWheelBot.setImageResource(drawableWheelArray[thirdWheelBotrd]);
                thirdWheelMid.setImageResource(drawableWheelArray[thirdWheelMidrd]);
                thirdWheelTop.setImageResource(drawableWheelArray[thirdWheelPosition]);
                break;
            case 4:
                int fourthWheelBotrd = fourthWheelPosition - 2;
                if (fourthWheelBotrd < 0) {
                    fourthWheelBotrd = fourthWheelBotrd + drawableWheelArray.length;
                }
                int fourthWheelMidrd = fourthWheelPosition - 1;
                if (fourthWheelMidrd < 0) {
                    fourthWheelMidrd = fourthWheelMidrd + drawableWheelArray.length;
                }
                fourthWheelBot.setImageResource(drawableWheelArray[fourthWheelBotrd]);
                fourthWheelMid.setImageResource(drawableWheelArray[fourthWheelMidrd]);
                fourthWheelTop.setImageResource(drawableWheelArray[fourthWheelPosition]);
                break;
            case 5:
                int fifthWheelBotrd = fifthWheelPosition - 2;
                if (fifthWheelBotrd < 0) {
                    fifthWheelBotrd = fifthWheelBotrd + drawableWheelArray.length;
                }
                int fifthWheelMidrd = fifthWheelPosition - 1;
                if (fifthWheelMidrd < 0) {
                    fifthWheelMidrd = fifthWheelMidrd + drawableWheelArray.length;
                }
                fifthWheelBot.setImageResource(drawableWheelArray[fifthWheelBotrd]);
                fifthWheelMid.setImageResource(drawableWheelArray[fifthWheelMidrd]);
                fifthWheelTop.setImageResource(drawableWheelArray[fifthWheelPosition]);
                break;
        }

    }

    /**
     * One paying line: the cells to light, the run length and the amount. showWinnings runs it on
     * its own thread; it blocks that thread for the display and posts every view and money change
     * to the UI thread.
     */
    class LineWin implements Runnable {
        /**
         * count is how many leading cells of views to light; wonShow is the amount shown and later
         * credited.
         */
        int count = 0;
        int wonShow = 0;
        ImageView[] views;

        LineWin(ImageView[] views, int count, int wonShow) {
            this.views = views;
            this.count = count;
            this.wonShow = wonShow;
        }

        @SuppressLint("NewApi")
        public void run() {
            // A zero payout shows nothing. The only zero payouts come from symbols 8 to 10, and the
            // line checks already return null for those, so the guard matters only if a caller
            // builds one directly.
            if (this.wonShow != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Lights the first count cells of the line, which are the matched run;
                        // count 3 on viewsMid lights the middle cells of wheels one to three.
                        for (int i = 0; i < count; i++) {
                            views[i].setBackground(activity.getResources().getDrawable(R.drawable.blueborder_glow));
                        }
                    }
                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The amount dialog is stored in the shared dialog field, so the later
                        // Runnable can dismiss it.
                        dialog = new customDialog("+" + wonShow, activity).dialog;
                        dialog.show();
                    }
                });
                // This blocks the worker thread, not the UI thread. showWinnings joins each LineWin
                // in turn, so wins are displayed one after another, roughly two seconds each.
                try {
                    TimeUnit.SECONDS.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After the pause, this closes the dialog, restores the normal border on the same
                // cells and only then adds the amount to money, so the balance rises when the
                // win's display ends.
                runOnUiThread(new Runnable() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void run() {
                        dialog.dismiss();
                        for (int i = 0; i < count; i++) {
                            views[i].setBackground(activity.getResources().getDrawable(R.drawable.blueborder));
                        }
                        money = money + wonShow;
                        moneyView.setText("" + money);
                    }
                });
            }
        }
    }

}
