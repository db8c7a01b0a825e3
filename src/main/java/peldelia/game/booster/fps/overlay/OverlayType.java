/*
 * Picks the overlay window type: application overlay from Android O on, where overlay windows
 * require that type, and phone type before.
 */
package peldelia.game.booster.fps.overlay;

import android.view.WindowManager;

public final class OverlayType {

    public static int getWindowType() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }
}
