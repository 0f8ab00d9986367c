/*
 * Opens the Settings and HowToPlay screens from the main Slots screen and checks what they change.
 * Settings writes Slots' static line flags as each box is tapped; OK keeps them and sets the
 * multiplier, while Cancel or Back puts back the flags it found on opening. Slots is paused while
 * a screen is open and resumed afterwards, and a later spin is checked to pay on the ticked lines.
 */
package ru.rallevio.Game_Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends GameTest {

    /** Taps a main screen button and builds the screen that Slots started. */
    <T extends Activity> T open(int button, Class<T> screen) {
        // getNextStartedActivity consumes the start, and the screen is built from that very intent
        // so it sees whatever Slots put in it.
        slots.findViewById(button).performClick();
        Intent intent = shadowOf(slots).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        controller.pause();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void settingsOkPlaysTheTickedLinesOnTheNextSpin() throws Exception {
        // The draws become the wheel stops; at these stops the ticked lines pay 720 and 80, shown
        // in that order.
        startSlots(5, 17, 44, 61, 1);
        Settings settings = open(R.id.settings, Settings.class);
        settings.findViewById(R.id.setTop).performClick();
        assertTrue(Slots.topLineActive);
        settings.findViewById(R.id.setDTop).performClick();
        assertTrue(Slots.topDiagonalActive);
        settings.findViewById(R.id.settOk).performClick();
        // With two extra lines ticked, OK sets the multiplier to 3.
        assertEquals(3, Slots.betMultiplier);
        assertTrue(settings.isFinishing());

        controller.resume();
        assertEquals("3", text(slots, R.id.betModifier));
        slots.handle.performClick();
        // The stake is bet 2 times multiplier 3, so 100 - 6 = 94 is left before the wins of 720
        // and 80 are added.
        assertEquals("94", text(slots, R.id.moneyView));
        waitFor(() -> text(slots, R.id.moneyView).equals("" + (94 + 720 + 80)), 30);
        assertEquals(List.of("+720", "+80"), dialogTexts());
    }

    @Test
    public void settingsCancelRestoresTheLinesAndKeepsTheMultiplier() {
        // Set before Slots starts, so Settings opens with these boxes already ticked.
        Slots.topLineActive = true;
        Slots.botDiagonalActive = true;
        Slots.betMultiplier = 3;
        startSlots();
        Settings settings = open(R.id.settings, Settings.class);
        assertTrue(settings.top.isChecked());
        assertFalse(settings.bot.isChecked());
        assertFalse(settings.topD.isChecked());
        assertTrue(settings.botD.isChecked());
        // Each tap changes its static flag at once, before OK or Cancel is pressed.
        settings.top.performClick();
        settings.bot.performClick();
        settings.topD.performClick();
        assertFalse(Slots.topLineActive);
        assertTrue(Slots.botLineActive);

        // Cancel puts back all four flags as they were on opening and leaves the multiplier at 3.
        settings.findViewById(R.id.settCancel).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(Slots.topLineActive);
        assertFalse(Slots.botLineActive);
        assertFalse(Slots.topDiagonalActive);
        assertTrue(Slots.botDiagonalActive);
        assertEquals(3, Slots.betMultiplier);

        controller.resume();
        settings = open(R.id.settings, Settings.class);
        settings.bot.performClick();
        // Back acts as Cancel: the bottom line ticked here is dropped again.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertFalse(Slots.botLineActive);
    }

    @Test
    public void howToPlayShowsTheGuideAndBackCloses() {
        startSlots();
        HowToPlay guide = open(R.id.howToPlay, HowToPlay.class);
        // Only one phrase of the guide is checked.
        assertTrue(text(guide, R.id.guidetxt).contains("Refill adds 50"));
        guide.findViewById(R.id.buttonret).performClick();
        assertTrue(guide.isFinishing());
    }
}
