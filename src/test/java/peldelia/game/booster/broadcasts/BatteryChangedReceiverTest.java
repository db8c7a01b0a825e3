/*
 * Checks how BatteryChangedReceiver turns a system battery intent into a "batteryValue" broadcast.
 * It carries temperature, level and health as strings. Each call of receive hands the receiver a
 * fresh intent and returns the last broadcast the application recorded, so every check sees the
 * result of its own call.
 */
package peldelia.game.booster.broadcasts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The values the receiver turns a battery intent into. */
@RunWith(RobolectricTestRunner.class)
public class BatteryChangedReceiverTest {

    private static Intent receive(int temperature, int level, int scale, int health) {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly instead of through a registration. Any broadcast it
        // sends is recorded by the shadow application.
        new BatteryChangedReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_HEALTH, health));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent values = sent.get(sent.size() - 1);
        assertEquals("batteryValue", values.getAction());
        return values;
    }

    @Test
    public void temperatureLevelAndHealthWords() {
        // Temperature 289 tenths of a degree becomes "28", a whole degree. Level 7 of scale 10
        // becomes "70", a percentage.
        Intent values = receive(289, 7, 10, BatteryManager.BATTERY_HEALTH_GOOD);
        assertEquals("28", values.getStringExtra("temp_value"));
        assertEquals("70", values.getStringExtra("level_value"));
        assertEquals("Good", values.getStringExtra("health_value"));
        // The remaining health constants map to their words. Temperature and level are fixed
        // because only health_value is checked.
        assertEquals("Dead", receive(300, 1, 100, BatteryManager.BATTERY_HEALTH_DEAD).getStringExtra("health_value"));
        assertEquals("Cold", receive(300, 1, 100, BatteryManager.BATTERY_HEALTH_COLD).getStringExtra("health_value"));
        assertEquals("Unknown", receive(300, 1, 100, BatteryManager.BATTERY_HEALTH_UNKNOWN).getStringExtra("health_value"));
    }
}
