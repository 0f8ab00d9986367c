/*
 * Runs a spinning-wheel bonus round. Tapping the arrow starts a WheelTurner thread that steps the
 * arrow through eight directions with a growing delay and then calls getWinnings. getWinnings sets
 * frozen, maps the final direction to a prize, shows it on a Show thread that it joins, and then
 * calls returnToMain, which closes the activity after a short dialog. A tap during a spin
 * interrupts that spin and starts a new one; once a spin ends, frozen stays set and later taps are
 * ignored. Prizes are added to the shared Slots.money on the UI thread.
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
import java.util.concurrent.TimeUnit;

public class BonusGame3  extends Activity {
    /**
     * Drawable ids for the eight arrow positions, indexed by currentArrow; each step moves to the
     * next entry and wraps from 7 back to 0.
     */
    int[] arrows = new int[8];
    /**
     * Current direction, from 0 to 7. It carries over from an interrupted spin to the next one,
     * and its final value picks the prize.
     */
    int currentArrow = 0;
    Activity activity;
    ImageView arrow;
    AlertDialog dialog;
    /**
     * The most recent spin thread, kept so that a new tap can interrupt it.
     */
    Thread wheel;
    TextView money;

    Random rand = new Random();

    /**
     * Volatile because the spin thread sets it in getWinnings while the UI thread reads it in the
     * click handler.
     */
    volatile boolean frozen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.bonusgame3);

        frozen = false;
        activity = this;
        arrow = (ImageView)activity.findViewById(R.id.arrowView);
        money = (TextView)activity.findViewById(R.id.bonusmoney3);
        money.setText(Slots.money+"");
        LinearLayout logoLine = (LinearLayout)activity.findViewById(R.id.bonus3logoline);
        logoLine.getLayoutParams().height =Slots.screenHeight /10;
        arrows[0] = R.drawable.wheelup;
        arrows[1] = R.drawable.wheelupright;
        arrows[2] = R.drawable.wheelright;
        arrows[3] = R.drawable.wheelbotright;
        arrows[4] = R.drawable.wheelbot;
        arrows[5] = R.drawable.wheeldownleft;
        arrows[6] = R.drawable.wheelleft;
        arrows[7] = R.drawable.wheelupleft;
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!frozen) {
                    // A new tap interrupts a running spin, which stops without paying; the new
                    // spin takes over.
                    if (wheel != null) {
                        wheel.interrupt();
                    }
                    wheel = new Thread(new WheelTurner());
                    wheel.start();

                }
            }
        });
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
     * Spins in three phases. Each phase takes 40 - k steps with k from 0 to 19, so 21 to 40 steps.
     * For example, k of 5, 10 and 0 give 35 + 30 + 40 = 105 steps, which from direction 0 stop at
     * 105 % 8 = 1, worth 5.
     */
    class WheelTurner implements Runnable{


        @Override
        public void run() {
            int k;
            for(int i = 0; i < 3; i++){
                k = rand.nextInt(20);
                for( int j = 0; j < 40- k; j++) {
                    // One write of the next direction, so currentArrow never holds 8, even for a
                    // second spin thread or the UI thread reading it meanwhile.
                    currentArrow = (currentArrow + 1) % 8;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arrow.setImageResource(arrows[currentArrow]);
                        }
                    });
                    try {
                        // Each step waits 100, 200 or 300 ms by phase, so the wheel slows as it
                        // goes; a phase lasts from 2.1 s at the shortest to 12 s at the longest.
                        Thread.sleep(i * 100 + 100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            // Reached only when no interrupt arrived during the three phases.
            getWinnings();
        }
    }

    /**
     * Called on the spin thread after its last step. The payout work runs on a further thread, so
     * the spin thread ends at once.
     */
    void getWinnings(){
        // Never cleared after this point, so each visit to this screen pays for at most one spin.
        frozen = true;
//0-30
        //1 - 5
        //2 - 25
        //3 - 20
        //4 - 15
        //5 - 10
        //6 - 20
        //7 - 5
        Thread payout = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread display ;
                // Prize by direction, from 0 to 7: 30, 5, 25, 20, 15, 10, 20, 5, an average of 130
                // / 8 = 16.25 over the eight directions.
                switch (currentArrow){
                    case 0:
                        display = new Thread(new Show(30));
                        display.start();
                        try {
                            // Joining makes returnToMain wait until the prize has been shown for
                            // two seconds and the dismissal, with its payment, has been posted.
                            display.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        display = new Thread(new Show(5));
                        display.start();
                        try {
                            display.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        display = new Thread(new Show(25));
                        display.start();
                        try {
                            display.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        display = new Thread(new Show(20));
                        display.start();
                        try {
                            display.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        display = new Thread(new Show(15));
                        display.start();
                        try {
                            display.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        display = new Thread(new Show(10));
                        display.start();
                        try {
                            display.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        display = new Thread(new Show(20));
                        display.start();
                        try {
                            display.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        display = new Thread(new Show(5));
                        display.start();
                        try {
                            display.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;

                }
                returnToMain();
            }
        });
        payout.start();
    }


    /**
     * Shows one prize for two seconds on its own thread. It then dismisses the dialog and adds the
     * prize to Slots.money in the same UI runnable, so the balance changes as the dialog closes.
     */
    class Show implements Runnable{
        int won;
        /** This display's own dialog, so another display cannot leave it on screen. */
        AlertDialog shown;

        Show(int won) {
            this.won = won;
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shown = new customDialog("+"+won, activity).dialog;
                    shown.show();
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
                    shown.dismiss();
                    Slots.money +=won;
                    money.setText(""+Slots.money);

                }
            });


        }
    }

    /**
     * Runs on its own thread so the pauses do not block the UI. The closing dialog stays up for
     * about a second, and the activity finishes about a second after the dialog is dismissed.
     */
    void returnToMain() {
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
}
