/*
 * Shows the how-to-play screen, where the return button closes the activity and the guide text is
 * sized from the shared screen height.
 */
package ru.rallevio.Game_Slots;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HowToPlay extends Activity {


    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.howto);

        Button buttonret=(Button) findViewById(R.id.buttonret);
        buttonret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TextView text=(TextView) findViewById(R.id.guidetxt);
        // Integer division sets the size, so a 1920-pixel screen height gives 1920 / 50 = 38 text
        // units, with the fraction dropped.
        text.setTextSize(Slots.screenHeight/50);


    }

}
