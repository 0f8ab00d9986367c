package ru.rallevio.Game_Slots;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlotsTest extends GameTest {

    @Test
    public void launchShowsBalanceBetMultiplierAndWheels() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("ru.rallevio.Game_Slots");
        List<ResolveInfo> found = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(Slots.class.getName(), found.get(0).activityInfo.name);

        Slots.betMultiplier = 3;
        setPositions(0, 1, 8, 12, 63);
        startSlots();

        assertEquals("100", text(slots, R.id.moneyView));
        assertEquals("2", text(slots, R.id.betView));
        assertEquals("3", text(slots, R.id.betModifier));
        int[] positions = {0, 1, 8, 12, 63};
        ImageView[][] rows = {slots.viewsTop, slots.viewsMid, slots.viewsBot};
        for (int wheel = 0; wheel < 5; wheel++) {
            for (int row = 0; row < 3; row++) {
                int index = (positions[wheel] - row + 64) % 64;
                assertEquals("wheel " + wheel + " row " + row, slots.drawableWheelArray[index],
                        shadowOf(rows[row][wheel].getDrawable()).getCreatedFromResId());
            }
        }
    }
}
