/*
 * Snapshots the four Slots line flags into the temp fields, ticks the checkboxes that match them,
 * and counts the active lines into multiplier. Each checkbox click writes its Slots flag at once
 * and moves multiplier up or down by one. OK copies multiplier into Slots.betMultiplier. Cancel
 * restores the flags from the snapshot and leaves betMultiplier unchanged. Both then finish the
 * activity. Sizes of images, buttons and text come from the Slots screen dimensions.
 */
package ru.rallevio.Game_Slots;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * Edits the four optional paylines; checkbox changes write to Slots at once, and Cancel or Back
 * restores the saved copies.
 */
public class Settings extends Activity {

    Button ok;
    Button cancel;

    /**
     * Starts at 1 and gains one for each active optional line, so it ranges from 1 to 5; for
     * example, with only the two diagonals on it is 3.
     */
    int multiplier = 1;
    /**
     * These four copies keep the flags as they were on entry, and Cancel puts them back into
     * Slots.
     */
    boolean tempTopLineActive = false;
    boolean tempBotLineActive = false;
    boolean tempTopDiagonalActive = false;
    boolean tempBotDiagonalActive = false;
    CheckBox top;
    CheckBox bot;
    CheckBox topD;
    CheckBox botD;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // The snapshot must be taken before any listener can change the Slots flags, or Cancel
        // would restore edited values.
        tempTopLineActive = Slots.topLineActive;
        tempBotLineActive = Slots.botLineActive;
        tempBotDiagonalActive = Slots.botDiagonalActive;
        tempTopDiagonalActive = Slots.topDiagonalActive;

        ImageView image1 = (ImageView) findViewById(R.id.imageView01);
        // Each line image is one fifth of the screen height, for example 1920 / 5 = 384 pixels.
        image1.getLayoutParams().height = Slots.screenHeight / 5;
        ImageView image2 = (ImageView) findViewById(R.id.imageView02);
        image2.getLayoutParams().height = Slots.screenHeight / 5;
        ImageView image3 = (ImageView) findViewById(R.id.imageView03);
        image3.getLayoutParams().height = Slots.screenHeight / 5;
        ImageView image4 = (ImageView) findViewById(R.id.imageView04);
        image4.getLayoutParams().height = Slots.screenHeight / 5;


        top = (CheckBox) findViewById(R.id.setTop);
        // setChecked does not fire the OnClickListener attached below, so the count is raised here
        // by hand to match the initial tick.
        if (Slots.topLineActive) {
            top.setChecked(true);
            multiplier++;
        }
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked reports the
                // new state and the count follows it one step at a time.
                if (top.isChecked()) {
                    Slots.topLineActive = true;
                    multiplier++;
                } else {
                    Slots.topLineActive = false;
                    multiplier--;
                }
            }
        });


        // Same pattern as the top line, for the bottom line flag.
        bot = (CheckBox) findViewById(R.id.setBot);
        if (Slots.botLineActive) {
            bot.setChecked(true);
            multiplier++;
        }
        bot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bot.isChecked()) {
                    Slots.botLineActive = true;
                    multiplier++;
                } else {
                    Slots.botLineActive = false;
                    multiplier--;
                }
            }
        });


        // Same pattern, for the top diagonal flag.
        topD = (CheckBox) findViewById(R.id.setDTop);
        if (Slots.topDiagonalActive) {
            topD.setChecked(true);
            multiplier++;
        }
        topD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topD.isChecked()) {
                    Slots.topDiagonalActive = true;
                    multiplier++;
                } else {
                    Slots.topDiagonalActive = false;
                    multiplier--;
                }
            }
        });


        // Same pattern, for the bottom diagonal flag.
        botD = (CheckBox) findViewById(R.id.setDBot1);
        if (Slots.botDiagonalActive) {
            botD.setChecked(true);
            multiplier++;
        }
        botD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (botD.isChecked()) {
                    Slots.botDiagonalActive = true;
                    multiplier++;
                } else {
                    Slots.botDiagonalActive = false;
                    multiplier--;
                }
            }
        });


        ok = (Button) findViewById(R.id.settOk);
        ok.getLayoutParams().width = Slots.screenWidth / 2;
        ok.getLayoutParams().height = Slots.screenHeight / 10;

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only place in this class that writes betMultiplier, so the line
                // count reaches Slots only when OK is pressed.
                Slots.betMultiplier = multiplier;
                returnFromSettings();
            }
        });

        cancel = (Button) findViewById(R.id.settCancel);
        cancel.getLayoutParams().width = Slots.screenWidth / 2;
        cancel.getLayoutParams().height = Slots.screenHeight / 10;

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // multiplier is not written back, so betMultiplier keeps the value that matched
                // these restored flags.
                Slots.topLineActive = tempTopLineActive;
                Slots.botLineActive = tempBotLineActive;
                Slots.topDiagonalActive = tempTopDiagonalActive;
                Slots.botDiagonalActive = tempBotDiagonalActive;
                returnFromSettings();

            }
        });

        // Integer division again, so a 1920-pixel height gives size 48.
        int textSize = Slots.screenHeight / 40;

        top.setTextSize(textSize);
        bot.setTextSize(textSize);
        topD.setTextSize(textSize);
        botD.setTextSize(textSize);

    }

    /**
     * Back leaves as Cancel does, so the line flags written by the checkboxes still match the
     * unchanged bet multiplier.
     */
    @Override
    public void onBackPressed() {
        cancel.performClick();
    }

    /**
     * Shared exit for OK and Cancel; it only finishes the activity.
     */
    void returnFromSettings() {
        this.finish();
    }
}
