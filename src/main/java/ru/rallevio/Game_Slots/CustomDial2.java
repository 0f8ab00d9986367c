package ru.rallevio.Game_Slots;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Builds a borderless, non-cancelable dialog showing one message; the caller shows it through the
 * dialog field, since the constructor never calls show().
 */
class CustomDial2 {

    AlertDialog dialog;
    TextView text;
    Activity activity;


    CustomDial2(String fin, Activity act){
        activity=act;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialoger);

        final View infin = activity.getLayoutInflater().inflate(R.layout.dialog,null);

        builder.setView(infin);
        text=(TextView) infin.findViewById(R.id.dialogText);
        text.setText(fin);
        text.getLayoutParams().width=Slots.screenWidth/2;
        text.getLayoutParams().height=Slots.screenHeight/5;

        text.setTextSize(Slots.screenWidth/14);




        // Not cancelable, so back and outside taps do nothing and code must dismiss it.
        builder.setCancelable(false);


        final AlertDialog dialogfin=builder.create();
        dialogfin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogfin.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialogfin.getWindow();
        // Without clearing the dim flag, the screen behind the dialog would darken.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));



        dialog=dialogfin;



    }

}
