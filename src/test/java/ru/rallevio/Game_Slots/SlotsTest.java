/*
 * Tests the main Slots screen: launch state, a spin from stake to paid win, stopping a spin early,
 * refusing a stake above the balance, refill, bet changes, and the line and payout rules. Wheel
 * stops come either from scripted draws, which a spin turns into wheel positions, or from
 * setPositions for the line checks, which read the static positions without spinning. The spin
 * tests wait in real time while the game's threads turn the wheels, then read the money text, the
 * dialog texts and the static positions. WIN and NO_WIN serve both as draws and as positions.
 */
package ru.rallevio.Game_Slots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotsTest extends GameTest {
    /** Stops with symbol 1 on the whole middle line, and no bonus. */
    static final int[] WIN = {2, 17, 21, 30, 36};
    /** Stops with no line and no bonus. */
    static final int[] NO_WIN = {1, 4, 8, 12, 16};

    @Test
    public void launchShowsBalanceBetMultiplierAndWheels() {
        // Checks the manifest makes Slots the launcher screen of its package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("ru.rallevio.Game_Slots");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(Slots.class.getName(), found.get(0).activityInfo.name);

        // Statics set before start must show on launch: multiplier 3 and these wheel positions.
        Slots.betMultiplier = 3;
        int[] positions = {0, 1, 8, 12, 63};
        setPositions(positions);
        startSlots();

        assertEquals("100", text(slots, R.id.moneyView));
        assertEquals("2", text(slots, R.id.betView));
        assertEquals("3", text(slots, R.id.betModifier));
        ImageView[][] rows = {slots.viewsTop, slots.viewsMid, slots.viewsBot};
        for (int wheel = 0; wheel < 5; wheel++) {
            for (int row = 0; row < 3; row++) {
                // Row r of a wheel shows the symbol r places before its position, wrapping over 64
                // symbols: wheel 0 at position 0 shows index 0 on top, 63 in the middle and 62 at
                // the bottom; adding 64 keeps the remainder from going negative.
                int index = (positions[wheel] - row + 64) % 64;
                assertEquals("wheel " + wheel + " row " + row, slots.drawableWheelArray[index],
                        image(rows[row][wheel]));
            }
        }
    }

    static void assertPositions(int... p) {
        assertEquals(p[0], Slots.firstWheelPosition);
        assertEquals(p[1], Slots.secondWheelPosition);
        assertEquals(p[2], Slots.thirdWheelPosition);
        assertEquals(p[3], Slots.fourthWheelPosition);
        assertEquals(p[4], Slots.fifthWheelPosition);
    }

    /**
     * The resource a view's background was made from, used to tell the glow border from the plain
     * one.
     */
    static int background(ImageView view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void spinStakesTurnsAndPaysTheMiddleLine() throws Exception {
        // The bet of 2 is taken at once, before the wheels stop: 100 - 2 = 98.
        startSlots(WIN);
        slots.handle.performClick();
        assertEquals("98", text(slots, R.id.moneyView));

        // When the win dialog shows, the wheels sit at the drawn stops and the middle views glow;
        // only later is 432 added, 98 + 432 = 530, with the border back to plain and no second
        // dialog.
        waitFor(() -> dialogTexts().size() == 1, 30);
        assertPositions(WIN);
        assertEquals("+432", dialogTexts().get(0));
        for (ImageView view : slots.viewsMid) {
            assertEquals(R.drawable.blueborder_glow, background(view));
        }
        waitFor(() -> text(slots, R.id.moneyView).equals("530"), 10);
        assertEquals(R.drawable.blueborder, background(slots.viewsMid[4]));
        assertEquals(1, dialogTexts().size());
    }

    @Test
    public void handleDuringSpinStopsTheWheelsAndScoresOnce() throws Exception {
        // The second spin stops with four symbol-6 on the middle line.
        startSlots(2, 17, 21, 30, 36, 0, 7, 12, 25, 1);
        slots.handle.performClick();
        // A short idle lets the spin start, so the screen is frozen when the next tap comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(slots.frozen);

        // A tap during a spin stops the wheels at the drawn stops at once, without waiting.
        slots.handle.performClick();
        assertPositions(WIN);
        // A second spin, stopped at once while the first win still shows: its win comes after.
        slots.handle.performClick();
        slots.handle.performClick();
        // Two spins staked 2 each: 100 - 4 = 96; the first pays 432 and the second 90.
        assertEquals("96", text(slots, R.id.moneyView));
        waitFor(() -> text(slots, R.id.moneyView).equals("" + (96 + 432 + 90)), 10);
        // The cancelled tasks wait for wheels that no longer turn; let them end, and they must not score.
        slots.firstend = slots.secondend = slots.thirdend = slots.fourthend = slots.fifthend = 2;
        // Three more seconds change neither the balance nor the dialogs: each win is paid and
        // shown once.
        idle(3000);
        assertEquals("618", text(slots, R.id.moneyView));
        assertEquals(List.of("+432", "+90"), dialogTexts());
    }

    @Test
    public void spinAboveTheBalanceIsRefusedAndEqualStakePlays() throws Exception {
        // Stake is bet 2 times multiplier 2 = 4, above the balance of 3, so nothing is taken, the
        // screen does not freeze, and the refill dialog shows then closes without a tap.
        Slots.money = 3;
        Slots.betMultiplier = 2;
        startSlots(NO_WIN);
        slots.handle.performClick();
        assertEquals("3", text(slots, R.id.moneyView));
        assertFalse(slots.frozen);
        waitFor(() -> dialogTexts().equals(List.of("Refill money pool")), 5);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5);

        Slots.money = 4;
        // A stake equal to the balance plays and leaves 0.
        slots.handle.performClick();
        assertEquals("0", text(slots, R.id.moneyView));
        waitFor(() -> !slots.frozen, 30);
        assertPositions(NO_WIN);

        // Refused while the next spin's win shows: both dialogs close.
        Slots.money = 4;
        slots.rand = fixed(WIN);
        // The first tap stakes all 4, the second stops the wheels, and the third finds 0 left and
        // is refused while the win shows; the 432 is still paid, 0 + 432.
        slots.handle.performClick();
        slots.handle.performClick();
        slots.handle.performClick();
        waitFor(() -> text(slots, R.id.moneyView).equals("432"), 10);
        slots.firstend = slots.secondend = slots.thirdend = slots.fourthend = slots.fifthend = 2;
        idle(1500);
        // Three dialogs in all, the first refusal, the win and the second refusal, and none may
        // still be showing.
        assertEquals(3, dialogTexts().size());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void refillAddsFifty() {
        startSlots();
        // Refill adds 50 to the 100 set by the base class.
        slots.refiller.performClick();
        assertEquals("150", text(slots, R.id.moneyView));
    }

    @Test
    public void betChangesOnlyBetweenSpinsAndTheSpinUsesIt() throws Exception {
        startSlots(WIN);
        // Raise takes 2 to 3; three lowers stop at 1, and two raises bring it back to 3.
        slots.raiseBet.performClick();
        assertEquals("3", text(slots, R.id.betView));
        slots.lowerBet.performClick();
        slots.lowerBet.performClick();
        slots.lowerBet.performClick();
        assertEquals("1", text(slots, R.id.betView));
        slots.raiseBet.performClick();
        slots.raiseBet.performClick();

        // The spin stakes 3; while it runs, the bet, settings and guide buttons change nothing and
        // start no screen.
        slots.handle.performClick();
        assertEquals("97", text(slots, R.id.moneyView));
        slots.raiseBet.performClick();
        slots.lowerBet.performClick();
        slots.lowerBet.performClick();
        slots.settings.performClick();
        slots.howToPlay.performClick();
        assertEquals("3", text(slots, R.id.betView));
        assertNull(shadowOf(slots).getNextStartedActivity());
        // The 216 that WIN pays per unit of bet is scaled by the bet of 3: 97 + 648.
        waitFor(() -> text(slots, R.id.moneyView).equals("" + (97 + 3 * 216)), 30);
    }

    /**
     * The result must report the very array of views for its line, the matched count and the
     * amount shown.
     */
    static void assertWin(Slots.LineWin win, ImageView[] views, int count, int amount) {
        assertSame(views, win.views);
        assertEquals(count, win.count);
        assertEquals(amount, win.wonShow);
    }

    @Test
    public void eachLineReadsItsRowsAndWrapsBelowZero() {
        startSlots();
        // Expected amounts are the default bet of 2 times the table value; at positions 0 and 1
        // the middle and bottom rows wrap below zero to the wheel's end.
        setPositions(5, 17, 44, 61, 1);
        assertWin(slots.checkTopLane(), slots.viewsTop, 4, 2 * 360);
        setPositions(0, 7, 12, 25, 1);
        assertWin(slots.checkMiddleLine(), slots.viewsMid, 4, 2 * 45);
        setPositions(1, 8, 13, 26, 35);
        assertWin(slots.checkBotLane(), slots.viewsBot, 5, 2 * 135);
        setPositions(2, 10, 37, 49, 57);
        assertWin(slots.checkTopDiagonal(), slots.viewsTopD, 5, 2 * 324);
        setPositions(5, 15, 26, 41, 1);
        assertWin(slots.checkBotDiagonal(), slots.viewsBotD, 4, 2 * 144);
    }

    @Test
    public void matchesCountFromTheLeftAndBonusSymbolsNeverPay() {
        startSlots();
        // Two matching symbols from the left pay 2 * 16; changing only the second wheel leaves no
        // win.
        setPositions(3, 13, 19, 25, 41);
        assertWin(slots.checkTopLane(), slots.viewsTop, 2, 2 * 16);
        setPositions(3, 2, 13, 25, 41);
        assertNull(slots.checkTopLane());
        // The top line with each of the three bonus stop sets from the bonus tests pays nothing.
        for (int[] bonus : new int[][] {{0, 14, 26, 31, 37}, {4, 8, 12, 28, 34}, {7, 9, 15, 21, 32}}) {
            setPositions(bonus);
            assertNull(slots.checkTopLane());
        }
    }

    @Test
    public void winningsFollowTheTableBySymbolAndCount() {
        startSlots();
        slots.bet = 1;
        // Pay for two of each symbol 1 to 7 at bet 1; each extra match triples it, so five of
        // symbol 4 pay 27 * 40 = 1080.
        int[] two = {8, 12, 16, 40, 30, 15, 5};
        for (int symbol = 1; symbol <= 7; symbol++) {
            int base = two[symbol - 1];
            assertEquals(base, slots.winnings(symbol, 2));
            assertEquals(3 * base, slots.winnings(symbol, 3));
            assertEquals(9 * base, slots.winnings(symbol, 4));
            assertEquals("symbol " + symbol, 27 * base, slots.winnings(symbol, 5));
        }
        // Symbols 8 to 11 pay nothing, even five of them.
        for (int symbol = 8; symbol <= 11; symbol++) {
            assertEquals(0, slots.winnings(symbol, 5));
        }
        // The bet scales the table: three of symbol 4 at bet 3 pay 3 * 120 = 360.
        slots.bet = 3;
        assertEquals(3 * 120, slots.winnings(4, 3));
    }
}
