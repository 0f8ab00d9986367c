/*
 * Runs a letter-guessing bonus round. Seven distinct letters are hidden at random, and the player
 * fills seven cells by tapping letter buttons, each of which can be used once. When the seventh
 * cell is filled, countLetters queues one check per cell plus a final task on a single-thread
 * executor, so the cells are checked in order, one at a time. Each check highlights its cell and,
 * on a hidden letter, adds a prize that grows with the hits so far to the shared Slots.money and
 * shows it for two seconds. The final task adds a 40 bonus when all seven cells matched and then
 * finishes the activity.
 */
package ru.rallevio.Game_Slots;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BonusGame2 extends Activity {
    /**
     * Static and reset in onCreate; read and incremented by LetterCheck on the executor thread.
     */
    static int successes;
    Dialog dialog;
    static int threads;
    TextView[] views;
    /**
     * Replaced in onCreate by the 26 letters A to Z and indexed by rand.nextInt(26).
     */
    char[] alphabet = new char[26];
    /**
     * The seven letters to guess. As a Set it reveals a duplicate draw so that draw can be
     * repeated, and each check is a contains lookup.
     */
    Set<Character> hiddenLetters;
    /**
     * Index of the next cell to fill, from 0 to 7; reaching 7 starts the checks.
     */
    int currentCell = 0;
    /**
     * Set while a tap is handled, and left set once all seven cells are filled, so no tap changes
     * a cell during the checks.
     */
    boolean frozen = false;
    Button butt;
    Random rand = new Random();
    TableRow[] rows = new TableRow[5];

    TableRow row1, row2, row3, row4, row5;
    Activity activity;
    TextView bonusMoney;

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!frozen) {
                frozen = true;
                Button c = (Button) v;
                // A pressed button stops taking clicks, so the seven cells always hold seven
                // different letters and no letter is counted twice.
                v.setClickable(false);
                views[currentCell].setText(c.getText());
                currentCell++;
                if (currentCell == 7) {
                    countLetters();
                } else {
                    frozen = false;
                }

            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonusgame2);
        activity = this;
        threads = 0;

        views = new TextView[7];

        successes = 0;
        currentCell = 0;
        bonusMoney = (TextView) findViewById(R.id.bonus2money);
        bonusMoney.setText("" + Slots.money);
        views[0] = (TextView) findViewById(R.id.letter1);
        views[1] = (TextView) findViewById(R.id.letter2);
        views[2] = (TextView) findViewById(R.id.letter3);
        views[3] = (TextView) findViewById(R.id.letter4);
        views[4] = (TextView) findViewById(R.id.letter5);
        views[5] = (TextView) findViewById(R.id.letter6);
        views[6] = (TextView) findViewById(R.id.letter7);
        ImageView topLogo = (ImageView) findViewById(R.id.b2logo);
        LinearLayout topLine = (LinearLayout)findViewById(R.id.b2topline);
        topLine.getLayoutParams().width = Slots.screenWidth -150;
        topLogo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        topLogo.setImageDrawable(this.getResources().getDrawable(R.drawable.bonus2logo));

        for (int i = 0; i < views.length; i++) {
            // Each cell gets one seventh of the screen width, so all seven fit across one line.
            views[i].getLayoutParams().height = Slots.screenHeight / 7;
            views[i].getLayoutParams().width = Slots.screenWidth / 7;
            views[i].setBackground(this.getResources().getDrawable(R.drawable.bonus2letterframe));
            views[i].setTextSize(30);
            views[i].setTextColor(Color.BLACK);

        }
        // All 26 letters, as on the buttons.
        alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        hiddenLetters = new HashSet<Character>();
        // pick 7 distinct letters
        for (int i = 0; i < 7; ) {
            int c = rand.nextInt(26);
            if (!hiddenLetters.contains(alphabet[c])) {
                hiddenLetters.add(alphabet[c]);
                i++;
            }
        }

        row1 = (TableRow) findViewById(R.id.row1);
        row2 = (TableRow) findViewById(R.id.row2);
        row3 = (TableRow) findViewById(R.id.row3);
        row4 = (TableRow) findViewById(R.id.row4);
        row5 = (TableRow) findViewById(R.id.row5);

        // Only indices 0 to 25 are read below, giving one button per letter from A to Z.
        String alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZ5";

        // Rows 1 to 4 take five letters each, at one fifth of the screen width per button.
        for (int i = 0; i < 5; i++) {
            butt = new Button(this);
            butt.setText(alpha.subSequence(i, i + 1));
            butt.setTextColor(Color.BLACK);
            butt.setTextSize(20);
            butt.setBackground(this.getResources().getDrawable(R.drawable.bonus2alphabetborder));
            butt.setOnClickListener(onClick);
            row1.addView(butt, Slots.screenWidth / 5, Slots.screenHeight / 8);
        }
        for (int i = 5; i < 10; i++) {
            butt = new Button(this);
            butt.setText(alpha.subSequence(i, i + 1));
            butt.setTextColor(Color.BLACK);
            butt.setTextSize(20);
            butt.setBackground(this.getResources().getDrawable(R.drawable.bonus2alphabetborder));
            butt.setOnClickListener(onClick);
            row2.addView(butt, Slots.screenWidth / 5, Slots.screenHeight / 8);
        }
        for (int i = 10; i < 15; i++) {
            butt = new Button(this);
            butt.setText(alpha.subSequence(i, i + 1));
            butt.setTextColor(Color.BLACK);
            butt.setTextSize(20);
            butt.setBackground(this.getResources().getDrawable(R.drawable.bonus2alphabetborder));
            butt.setOnClickListener(onClick);
            butt.setClickable(true);
            butt.setEnabled(true);
            row3.addView(butt, Slots.screenWidth / 5, Slots.screenHeight / 8);
        }
        for (int i = 15; i < 20; i++) {
            butt = new Button(this);
            butt.setText(alpha.subSequence(i, i + 1));
            butt.setTextColor(Color.BLACK);
            butt.setTextSize(20);
            butt.setBackground(this.getResources().getDrawable(R.drawable.bonus2alphabetborder));
            butt.setOnClickListener(onClick);
            butt.setClickable(true);
            butt.setEnabled(true);
            row4.addView(butt, Slots.screenWidth / 5, Slots.screenHeight / 8);
        }
        // Row 5 takes the last six letters, U to Z; at one seventh of the width each, the six
        // buttons fill six sevenths of the row.
        for (int i = 20; i < 26; i++) {
            butt = new Button(this);
            butt.setText(alpha.subSequence(i, i + 1));
            butt.setTextColor(Color.BLACK);
            butt.setTextSize(20);
            butt.setBackground(this.getResources().getDrawable(R.drawable.bonus2alphabetborder));
            butt.setOnClickListener(onClick);
            butt.setClickable(true);
            butt.setEnabled(true);
            row5.addView(butt, Slots.screenWidth / 7, Slots.screenHeight / 8);
        }

        // Polls off the UI thread until the ad library reports an ad ready, then shows it on the
        // UI thread.
        Thread buddy = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!(AdBuddiz.isReadyToShowAd(activity))) {
                }
                runOnUiThread(new Runnable() {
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
     * Called on the UI thread once all seven cells hold letters. A new single-thread executor runs
     * the seven checks in cell order and then the final task, so the final task sees successes
     * only after every check has run.
     */
    void countLetters() {
        ExecutorService checks = Executors.newSingleThreadExecutor();
        for (int i = 0; i < views.length; i++) {
            checks.submit(new LetterCheck(i));
        }
        checks.submit(new Runnable() {
            @Override
            public void run() {
                // successes reaches 7 only when every cell matched. Because both the picks and the
                // hidden letters are seven distinct letters, that means the player named exactly
                // the hidden set.
                if (successes == 7) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog = new customDialog("+40", activity).dialog;
                            dialog.show();
                            // A full match earns 5 + 10 + ... + 35 = 140 from the checks plus this
                            // 40, 180 in all.
                            Slots.money += 40;
                            bonusMoney.setText(Slots.money + "");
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
                }
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // Finishes after a one-second pause, whether or not the bonus was paid.
                activity.finish();
            }
        });
        // The submitted tasks still run; then the executor's thread ends.
        checks.shutdown();
    }


    /**
     * Shows a closing dialog and schedules its dismissal after Slots.messageMillis on a Handler
     * bound to the calling thread's Looper, so it must be called from a thread that has one, such
     * as the UI thread. finish() is called at once, without waiting for the delay.
     */
    void returnToMain() {
        dialog = new customDialog("Bonus game over!", this).dialog;
        dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, Slots.messageMillis);
        finish();
    }

    /**
     * Checks one cell on the executor thread. It reads the cell's text there; that text was set by
     * taps before countLetters began and is not changed afterwards.
     */
    class LetterCheck implements Runnable {
        int cell = 0;
        /**
         * Kept in a field so the UI runnable below shows the same amount that was added to the
         * money.
         */
        int prize;

        LetterCheck(int cell) {
            this.cell = cell;
        }

        @Override
        public void run() {
            // The prize is taken when the check runs, so it grows with each hit: 5, 10, 15, ...
            prize = successes * 5 + 5;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    views[cell].setBackground(getResources().getDrawable(R.drawable.bonus2letterframe_shine));

                }
            });
            // The char is boxed to a Character for the set lookup. Every cell holds one letter by
            // this point, so charAt(0) always has a character to read.
            if (hiddenLetters.contains(views[cell].getText().charAt(0))) {
                // The money and the hit count change on the executor thread, before the dialog
                // that shows them is posted.
                Slots.money += prize;
                successes++;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = new customDialog("+" + prize, activity).dialog;
                        dialog.show();
                        bonusMoney.setText(Slots.money + "");
                    }
                });
                try {
                    // Holds the prize dialog for two seconds. The executor has only one thread, so
                    // the next check waits as well.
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

            }
            // A one-second pause follows every cell, hit or miss, so the highlights appear one by
            // one.
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (
                    InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
