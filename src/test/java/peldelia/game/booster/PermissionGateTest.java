/*
 * Robolectric tests for PermissionActivity, which checks usage-stats access, and for the
 * instructions screen it sends the user to. Access is granted through TestSupport, and each test
 * follows the explicit or action intents the activities start. It covers going straight through
 * when access already exists, rejecting Accept without access, re-syncing the checkbox on resume,
 * and the pages the links open.
 */
package peldelia.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.luluboost.lulu.box.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import peldelia.game.booster.utils.GbUtils;

/** The usage-access gate and its instructions. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {

    /**
     * Takes the next started intent from the application's queue and reduces it to one string: the
     * target class name for explicit intents, the action for implicit ones, or null when nothing
     * was started.
     */
    private static String nextStarted() {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void withAccessAtStartGoesStraightToMain() {
        TestSupport.grantUsageAccess();
        // When access exists already in onCreate, the gate starts MainActivity and finishes itself
        // before the user sees it.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAccessTickOpensInstructionsAndAcceptIsRejected() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity activity = controller.get();
        AppCompatCheckBox box = activity.findViewById(R.id.PermissionCheckBox);
        View error = activity.findViewById(R.id.errorMessage);
        assertFalse(box.isChecked());
        assertFalse(GbUtils.hasUsageStatsPermission(activity));

        // Pressing Accept without access shows the error and animates the enable container. The
        // gate must stay open.
        activity.findViewById(R.id.btnAccept).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNotNull(activity.findViewById(R.id.enableContainer).getAnimation());
        assertFalse(activity.isFinishing());

        // Ticking the box hides the error and opens the instructions screen. The box only records
        // intent here, because real access comes from the system settings.
        box.performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(PermissionInstructionsActivity.class.getName(), nextStarted());

        // access granted in the settings: the box follows it on resume and Accept goes on
        TestSupport.grantUsageAccess();
        // Access changes outside the app, so the gate re-reads it on resume and ticks the box.
        // Only then does Accept open MainActivity and finish the gate.
        controller.pause().resume();
        assertTrue(box.isChecked());
        activity.findViewById(R.id.btnAccept).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyAndInstructionsOpenTheirPages() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The handler accepts a null View and opens the privacy page as a plain ACTION_VIEW.
        activity.gotPrivacyPolicy(null);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy-policy.example/", privacy.getDataString());

        PermissionInstructionsActivity instructions = Robolectric.buildActivity(PermissionInstructionsActivity.class).setup().get();
        // Continue opens the system usage-access settings and finishes the instructions screen, so
        // returning from settings lands back on the gate.
        instructions.findViewById(R.id.contin).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(instructions).getNextStartedActivity().getAction());
        assertTrue(instructions.isFinishing());
    }
}
