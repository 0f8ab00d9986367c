package ru.rallevio.Game_Slots;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Starts the game as its launcher does and moves its UI thread while its own threads sleep in real time. */
abstract class GameTest {
    ActivityController<Slots> controller;
    Slots slots;

    /**
     * Slots keeps its state in static fields; each test sets them back so that none sees
     * another's.
     */
    @Before
    public void resetStatics() {
        Slots.money = 100;
        Slots.betMultiplier = 1;
        Slots.topLineActive = Slots.botLineActive = false;
        Slots.topDiagonalActive = Slots.botDiagonalActive = false;
        // These stops are SlotsTest's NO_WIN.
        setPositions(1, 4, 8, 12, 16);
    }

    static void setPositions(int... p) {
        Slots.firstWheelPosition = p[0];
        Slots.secondWheelPosition = p[1];
        Slots.thirdWheelPosition = p[2];
        Slots.fourthWheelPosition = p[3];
        Slots.fifthWheelPosition = p[4];
    }

    /** Starts Slots; with values, its draws return them in turn. */
    Slots startSlots(int... draws) {
        // rand is replaced after setup, so only draws after launch, such as a spin's, are fixed.
        controller = Robolectric.buildActivity(Slots.class).setup();
        slots = controller.get();
        if (draws.length > 0) {
            slots.rand = fixed(draws);
        }
        return slots;
    }

    /**
     * Only nextInt(int) is fixed. The bound is ignored and the values repeat from the start; no
     * values gives an ArithmeticException.
     */
    static Random fixed(int... values) {
        return new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return values[next++ % values.length];
            }
        };
    }

    /** The drawable resource an image view shows. */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Idles the UI thread in real time until done holds. */
    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main looper 50 ms ahead on its clock, then gives the game's threads 10 ms
            // of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets the game's threads run on for a while, as waitFor does. */
    static void idle(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The timeout, millis / 1000 + 5 seconds, always outlasts the wait.
        waitFor(() -> System.currentTimeMillis() >= end, millis / 1000 + 5);
    }

    /** The texts of the game's dialogs shown so far, in order. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // This includes dialogs already closed, so the list holds every dialog in order.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.add(((TextView) dialog.findViewById(R.id.dialogText)).getText().toString());
        }
        return texts;
    }
}
