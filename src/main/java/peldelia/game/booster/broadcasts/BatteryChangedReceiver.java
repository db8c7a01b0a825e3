/*
 * Listens for battery-changed intents and rebroadcasts each one as a "batteryValue" intent. That
 * intent carries the whole-degree temperature, the percent level and a health word, all as
 * strings, for any receiver of that action.
 */
package peldelia.game.booster.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Turns the battery-changed intent into a "batteryValue" broadcast with the temperature in °C,
 * the level in percent and a word for the health, all as strings.
 */
public class BatteryChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The battery reports its temperature in tenths of a degree: 365 is 36 °C.
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // A missing scale counts as 100, so a bare level is taken as a percent already.
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);

        Intent values = new Intent("batteryValue");
        values.putExtra("temp_value", String.valueOf(temperature));
        // The percent is an integer and is truncated: level 45 on scale 50 gives 90, and a scale
        // of zero or less gives 0 rather than dividing by zero.
        values.putExtra("level_value", String.valueOf(scale > 0 ? level * 100 / scale : 0));
        values.putExtra("health_value", healthName(health));
        // AutoBoostTest sends this same action with a "level_value" extra to make AutoBoostService
        // react.
        context.sendBroadcast(values);
    }

    /**
     * Any code without a case, including BATTERY_HEALTH_UNKNOWN, falls through to "Unknown".
     */
    static String healthName(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "Good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "Overheat";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "Dead";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "Over Voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "Failure";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "Cold";
            default:
                return "Unknown";
        }
    }
}
