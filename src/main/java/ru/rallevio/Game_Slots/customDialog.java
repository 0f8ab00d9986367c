/*
 * Builds, but does not show, a borderless message dialog from the dialog layout over the given
 * activity. The message box is sized from the Slots screen dimensions. The window is made
 * transparent and its dimming is turned off. The caller shows and dismisses it through the dialog
 * field.
 */
package ru.rallevio.Game_Slots;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class customDialog {

    AlertDialog dialog;
    TextView text;
    Activity activity;


    customDialog(String message, Activity act){
        activity=act;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialoger);

        final View view = activity.getLayoutInflater().inflate(R.layout.dialog,null);

        builder.setView(view);
        text=(TextView) view.findViewById(R.id.dialogText);
        text.setText(message);
        text.getLayoutParams().width=Slots.screenWidth/2;
        text.getLayoutParams().height=Slots.screenHeight/5;

        // The text size follows screen width, so a width of 1080 gives 1080 / 14 = 77.
        text.setTextSize(Slots.screenWidth/14);




        // Back presses and outside taps will not close the dialog, so the caller must dismiss it
        // in code.
        builder.setCancelable(false);


        dialog=builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



    }

}
