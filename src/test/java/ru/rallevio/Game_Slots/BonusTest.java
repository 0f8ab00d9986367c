/*
 * Drives the three bonus screens through Robolectric. It checks which wheel stops make Slots start
 * each bonus activity, then builds each bonus activity with a scripted Random so its prizes,
 * hidden letters or arrow stop are known in advance. Each test starts Slots from the shared base,
 * which resets the static balance to 100. Results are read back through the dialog texts shown,
 * the money text views and the static Slots.money. The arrow tests rely on ARROWS and ARROW_PRIZES
 * lining up index by index.
 */
package ru.rallevio.Game_Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BonusTest extends GameTest {
    /**
     * Eight arrow images, which the arrow tests match against what the wheel shows; index i here
     * pairs with ARROW_PRIZES[i], so both arrays must keep the same length and order.
     */
    static final int[] ARROWS = {R.drawable.wheelup, R.drawable.wheelupright, R.drawable.wheelright,
            R.drawable.wheelbotright, R.drawable.wheelbot, R.drawable.wheeldownleft, R.drawable.wheelleft,
            R.drawable.wheelupleft};
    /**
     * Prize for each arrow by index; for example the arrow at index 0, wheelup, pays 30, the +30
     * that arrowPaysWhereItStops expects.
     */
    static final int[] ARROW_PRIZES = {30, 5, 25, 20, 15, 10, 20, 5};

    /**
     * Consumes the next start Slots queued and checks it opens the given screen, so each call sees
     * a different start; with none queued the intent is null and the call fails. The intent is
     * returned so the screen can be built from it.
     */
    Intent assertStarted(Class<?> screen) {
        Intent intent = shadowOf(slots).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void lettersOnEveryWheelStartTheLettersGameAfterASpin() throws Exception {
        // The draws become the wheel stops, putting the letters symbol on all five wheels, so the
        // bonus comes from the spin's own check.
        startSlots(0, 14, 26, 31, 37);
        slots.handle.performClick();
        // The spin runs on the game's own threads, so the main looper is idled in real time for up
        // to 30 seconds until a start is queued; peeking leaves that start for assertStarted.
        waitFor(() -> shadowOf(slots).peekNextStartedActivity() != null, 30);
        assertEquals(List.of("BONUS GAME!"), dialogTexts());
        assertStarted(BonusGame2.class);
    }

    @Test
    public void hillsAndWheelStartTheirGamesAndFourWheelsStartNone() {
        startSlots();
        // Positions are set directly and checkBonuses is called without a spin; each assertStarted
        // consumes its start, so the final null check only sees what the last call did.
        setPositions(4, 8, 12, 28, 34);
        slots.checkBonuses();
        assertStarted(BonusGame1.class);
        setPositions(7, 9, 15, 21, 32);
        slots.checkBonuses();
        assertStarted(BonusGame3.class);
        // Same as the letters stops except the fifth wheel, 4 instead of 37, so four letter wheels
        // start no game.
        setPositions(0, 14, 26, 31, 4);
        slots.checkBonuses();
        assertNull(shadowOf(slots).getNextStartedActivity());
    }

    @Test
    public void hillsPayRisingPrizesUntilATapEndsTheGame() throws Exception {
        startSlots();
        // Slots is paused as when a bonus screen covers it; its money view is checked only after
        // it resumes.
        controller.pause();
        ActivityController<BonusGame1> game = Robolectric.buildActivity(BonusGame1.class);
        // rand is set by reflection on the unstarted activity, before setup creates it, so the
        // hills' prizes come from the draws 0, 0, 5 in turn.
        Field rand = BonusGame1.class.getDeclaredField("rand");
        rand.setAccessible(true);
        rand.set(game.get(), fixed(0, 0, 5));
        BonusGame1 hills = game.setup().get();
        assertEquals("100", text(hills, R.id.bonus1money));

        // Each tap waits for the hill's image to turn empty, then idles a further 200 ms before
        // the next tap.
        for (int hill = 0; hill < 2; hill++) {
            ImageView view = hills.hills[hill];
            view.performClick();
            waitFor(() -> image(view) == R.drawable.holmempty, 10);
            idle(200);
        }
        // The first two hills pay 20 then 40, so the balance goes 100 + 20 + 40 = 160.
        assertEquals(List.of("20", "40"), dialogTexts());
        assertEquals("160", text(hills, R.id.bonus1money));
        // The third hill adds nothing: a Finished! dialog follows and the activity finishes.
        hills.hills[2].performClick();
        waitFor(hills::isFinishing, 10);
        assertEquals(List.of("20", "40", "Finished!"), dialogTexts());

        controller.resume();
        assertEquals("160", text(slots, R.id.moneyView));
    }

    @Test
    public void lettersPayEachHitMoreAndFortyForSeven() throws Exception {
        startSlots();
        ActivityController<BonusGame2> game = Robolectric.buildActivity(BonusGame2.class);
        // With these draws the hidden set comes out as Z and A to F, all seven known before any
        // tap.
        game.get().rand = fixed(25, 0, 0, 1, 2, 3, 4, 5);
        BonusGame2 letters = game.setup().get();
        assertEquals(Set.of('Z', 'A', 'B', 'C', 'D', 'E', 'F'), letters.hiddenLetters);

        // Picks every hidden letter in this order; each pressed button must stop being clickable
        // so it cannot be picked twice.
        String picks = "ZABCDEF";
        for (char pick : picks.toCharArray()) {
            Button button = letterButton(letters, pick);
            button.performClick();
            assertFalse(button.isClickable());
        }
        // Each hit letter fills the next cell, in the order picked.
        for (int cell = 0; cell < 7; cell++) {
            assertEquals("" + picks.charAt(cell), letters.views[cell].getText().toString());
        }
        waitFor(letters::isFinishing, 60);
        // Seven hits pay 5, 10 up to 35, a total of 140, and finding all seven adds 40 more, so
        // money ends at 100 + 140 + 40 = 280.
        assertEquals(List.of("+5", "+10", "+15", "+20", "+25", "+30", "+35", "+40"), dialogTexts());
        assertEquals(100 + 140 + 40, Slots.money);
        assertEquals("280", text(letters, R.id.bonus2money));
    }

    /**
     * Searches the five rows of letter buttons for the one labelled with the letter, failing the
     * test if none is.
     */
    static Button letterButton(BonusGame2 letters, char letter) {
        for (TableRow row : new TableRow[] {letters.row1, letters.row2, letters.row3, letters.row4, letters.row5}) {
            for (int i = 0; i < row.getChildCount(); i++) {
                Button button = (Button) row.getChildAt(i);
                if (button.getText().toString().equals("" + letter)) {
                    return button;
                }
            }
        }
        throw new AssertionError("no button " + letter);
    }

    @Test
    public void everyHillAndLetterLiesWhollyInTheWindow() {
        startSlots();
        setPositions(4, 8, 12, 28, 34);
        slots.checkBonuses();
        // Each bonus screen is built from the intent Slots actually sent, so it sees whatever that
        // intent carries.
        BonusGame1 hills = Robolectric.buildActivity(BonusGame1.class, assertStarted(BonusGame1.class)).setup().get();
        for (ImageView hill : hills.hills) {
            assertInWindow(hill);
        }
        setPositions(0, 14, 26, 31, 37);
        slots.checkBonuses();
        BonusGame2 letters = Robolectric.buildActivity(BonusGame2.class, assertStarted(BonusGame2.class)).setup().get();
        // All 26 letter buttons are checked, not just the hidden ones.
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            assertInWindow(letterButton(letters, letter));
        }
    }

    /**
     * Passes only if the view's window position plus its size stays within the root view on both
     * axes; a failure reports the position.
     */
    static void assertInWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        assertTrue(at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= window.getWidth()
                && at[1] + view.getHeight() <= window.getHeight());
    }

    /**
     * The scripted draws cycle once used up, so a single draw serves every spin.
     */
    BonusGame3 startArrowGame(int... draws) {
        startSlots();
        ActivityController<BonusGame3> game = Robolectric.buildActivity(BonusGame3.class);
        game.get().rand = fixed(draws);
        return game.setup().get();
    }

    @Test
    public void arrowPaysWhereItStops() throws Exception {
        // 21 + 21 + 22 steps: eight full turns, back to up.
        BonusGame3 wheel = startArrowGame(19, 19, 18);
        wheel.arrow.performClick();
        waitFor(wheel::isFinishing, 40);
        // After the full turns the arrow points up again, which pays 30: 100 + 30 = 130.
        assertEquals(R.drawable.wheelup, image(wheel.arrow));
        assertEquals(List.of("+30", "Finished!"), dialogTexts());
        assertEquals("130", text(wheel, R.id.bonusmoney3));
    }

    @Test
    public void secondTapStopsTheFirstSpinSoOnePrizeIsPaid() throws Exception {
        BonusGame3 wheel = startArrowGame(19);
        // The second tap comes one second in, so where the arrow stops depends on timing and is
        // not known in advance.
        wheel.arrow.performClick();
        idle(1000);
        wheel.arrow.performClick();
        waitFor(wheel::isFinishing, 40);
        idle(1500);
        // The stop is found from whichever arrow image shows once things settle, and exactly one
        // prize for it must have been paid.
        int stop = 0;
        while (ARROWS[stop] != image(wheel.arrow)) {
            stop++;
        }
        int prize = ARROW_PRIZES[stop];
        assertEquals(List.of("+" + prize, "Finished!"), dialogTexts());
        assertEquals(100 + prize, Slots.money);
    }
}
