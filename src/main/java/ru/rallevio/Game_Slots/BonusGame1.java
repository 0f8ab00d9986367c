/*
 * Runs a bonus round of seven hills. Each tap rolls a random number against the count of earlier
 * wins to decide whether the tapped hill pays or the round ends. A winning tap queues a Payout on
 * the single-thread executor, which shows the prize, adds it to the shared Slots.money on the UI
 * thread, waits two seconds, empties the hill and clears frozen so the next tap is taken. A losing
 * tap empties the hill and calls returnToMain, which shows a closing dialog and finishes the
 * activity. Sizes come from Slots.screenHeight and Slots.screenWidth, and an ad is shown once the
 * ad library reports one ready.
 */
package ru.rallevio.Game_Slots;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BonusGame1 extends Activity {
    private Activity activity;
    private TextView money;
    /**
     * Starts at 1 and goes up by one per paid hill; it sets both the odds of the next tap and the
     * size of its prize.
     */
    private int successes = 1;
    private Random rand = new Random();
    /**
     * Set on the UI thread by a tap and cleared by the Payout worker; while true, further taps
     * are ignored.
     */
    private volatile boolean frozen = false;


    /**
     * The seven tappable hills, all sharing hillListener.
     */
    ImageView[] hills = new ImageView[7];
    /**
     * A single thread runs payouts in submit order, so two Payout tasks never overlap.
     */
    final ExecutorService exec = Executors.newSingleThreadExecutor();
    /**
     * Holds the dialog most recently shown by a Payout or by returnToMain; a later dismiss closes
     * whichever dialog the field holds at that moment.
     */
    AlertDialog dialog;


    View.OnClickListener hillListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView hillView = (ImageView) v;
            if (!frozen) {
                frozen = true;
                int roll = rand.nextInt(6);
                // A tap pays when roll < 5 - successes. With successes at 1, rolls 0 to 3 pay (4
                // in 6); at 2, 3 in 6; at 3, 2 in 6; at 4, 1 in 6; at 5 no roll pays, so a fifth
                // tap always ends the round.
                if (successes - 1 + roll < 4) {
                    // frozen stays true until this Payout finishes, so taps made in the meantime
                    // are dropped.
                    exec.submit(new Payout(hillView));
                } else {
                    // On a miss frozen is never cleared, so no hill takes a tap while the closing
                    // dialog runs.
                    hillView.setImageDrawable(activity.getResources().getDrawable(R.drawable.holmempty));
                    returnToMain();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        successes = 1;
        activity.setContentView(R.layout.bonusgame1);
        money = (TextView) activity.findViewById(R.id.bonus1money);
        money.setText("" + Slots.money);
        // One sixth of the screen height, used for every row height and as both sides of each
        // square hill.
        int greatHeight = Slots.screenHeight / 6;

        LinearLayout layhill;
        layhill = (LinearLayout) activity.findViewById(R.id.layhill1);
        layhill.getLayoutParams().height = greatHeight;
        layhill = (LinearLayout) activity.findViewById(R.id.layhill2);
        layhill.getLayoutParams().height = greatHeight;
        layhill = (LinearLayout) activity.findViewById(R.id.layhill3);
        layhill.getLayoutParams().height = greatHeight;
        layhill = (LinearLayout) activity.findViewById(R.id.layhill4);
        layhill.getLayoutParams().height = greatHeight;
        // Rows 4 to 7 are also set to half the screen width.
        layhill.getLayoutParams().width = Slots.screenWidth / 2;
        layhill = (LinearLayout) activity.findViewById(R.id.layhill5);
        layhill.getLayoutParams().height = greatHeight;
        layhill.getLayoutParams().width = Slots.screenWidth / 2;
        layhill = (LinearLayout) activity.findViewById(R.id.layhill6);
        layhill.getLayoutParams().height = greatHeight;
        layhill.getLayoutParams().width = Slots.screenWidth / 2;
        layhill = (LinearLayout) activity.findViewById(R.id.layhill7);
        layhill.getLayoutParams().width = Slots.screenWidth / 2;
        layhill.getLayoutParams().height = greatHeight;
        layhill = (LinearLayout) activity.findViewById(R.id.ilayhill0);
        layhill.getLayoutParams().height = greatHeight;
        layhill = (LinearLayout) activity.findViewById(R.id.ilayhill1);
        layhill.getLayoutParams().height = greatHeight;
        layhill = (LinearLayout) findViewById(R.id.bon1logo);
        layhill.getLayoutParams().height = Slots.screenHeight / 6;

        hills[0] = (ImageView) activity.findViewById(R.id.hill1);
        hills[1] = (ImageView) activity.findViewById(R.id.hill2);
        hills[2] = (ImageView) activity.findViewById(R.id.hill3);
        hills[3] = (ImageView) activity.findViewById(R.id.hill4);
        hills[4] = (ImageView) activity.findViewById(R.id.hill5);
        hills[5] = (ImageView) activity.findViewById(R.id.hill6);
        hills[6] = (ImageView) activity.findViewById(R.id.hill7);

        for (int i = 0; i < hills.length; i++) {
            hills[i].getLayoutParams().height = greatHeight;
            hills[i].getLayoutParams().width = greatHeight;
            hills[i].setImageDrawable(activity.getResources().getDrawable(R.drawable.holmbonusgame1));
            hills[i].setOnClickListener(hillListener);
        }

        // Polls off the UI thread until the ad library reports an ad ready, then shows it through
        // runOnUiThread, because views may only be touched on the UI thread.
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
     * Ends the payout thread once the screen is gone; a payout still queued runs first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        exec.shutdown();
    }

    void returnToMain() {
        // Runs on its own thread so the pauses do not block the UI. The closing dialog stays up
        // for about a second, and the activity finishes about a second after the dialog is
        // dismissed.
        Thread finisher = new Thread(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = new customDialog("Finished!", activity).dialog;
                        dialog.show();
                    }
                });
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       dialog.dismiss();
                    }
                });
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activity.finish();
            }
        });
        finisher.start();
    }

    /**
     * Pays one winning tap on the executor thread. Every view and money change is posted to the UI
     * thread, and the sleep between the two posts keeps the prize dialog on screen.
     */
    class Payout implements Runnable {
        ImageView v;

        Payout(ImageView v) {
            this.v = v;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read before the increment, so successive wins pay 20, 40, 60 and 80, at most
                    // 200 in one round.
                    int prize = successes * 20;
                    successes++;
                    dialog = new customDialog("" + prize, activity).dialog;
                    dialog.show();
                    Slots.money += prize;
                    money.setText(Slots.money + "");

                }
            });
            try {
                // Two seconds of display; the dismiss and the empty-hill image follow it.
                TimeUnit.SECONDS.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    v.setImageDrawable(activity.getResources().getDrawable(R.drawable.holmempty));
                }
            });
            // Cleared last, after the wait, so taps made while the prize dialog is up are ignored.
            frozen = false;
        }
    }

}
