/*
 * Robolectric tests of BoostActivity in its two modes. A device boost, opened from the main
 * screen, kills background apps and ends on "Device Boosted" with ads. A game boost, chosen by the
 * "AppPackage" extra, ends on "Boosted" with start buttons. The tests also drive ProcessKiller on
 * each of its paths, the GFX-tool dialog, the follow link's fallback to the web page and the
 * two-press back exit, polling the status text because boosting finishes after setup.
 */
package peldelia.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.luluboost.lulu.box.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;
import peldelia.game.booster.animation.OrbitAnimation;

/** The boost screen. */
@RunWith(RobolectricTestRunner.class)
public class BoostScreenTest {

    private static String status(BoostActivity activity) {
        return ((TextView) activity.findViewById(R.id.txtBoostStatus)).getText().toString();
    }

    /**
     * Its shadow records the last package passed to killBackgroundProcesses, which the tests read
     * to see whether a kill ran and which package it hit.
     */
    private static ActivityManager activityManager() {
        return TestSupport.context().getSystemService(ActivityManager.class);
    }

    @Test
    public void deviceBoostKillsAppsThenShowsResultWithAds() throws Exception {
        TestSupport.installApp("com.example.notes", "Notes");
        // Usage stats list notes and the app itself, so notes is the only kill candidate.
        TestSupport.grantUsageAccess("com.example.notes", TestSupport.context().getPackageName());
        AdConfigStore config = new AdConfigStore(TestSupport.context());
        config.setNative("native_9");
        config.setInterstitial("interstitial_9");

        // from the main screen's boost icon
        MainActivity main = MainScreenTest.startMain().get();
        main.findViewById(R.id.startBoostingIcon).performClick();
        // The click only queues the intent; the test builds the activity from it.
        Intent boost = shadowOf(main).getNextStartedActivity();
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, boost).setup().get();
        assertTrue(activity.floatingIcon1.getAnimation() instanceof OrbitAnimation);

        TestSupport.waitFor(() -> status(activity).equals("Device Boosted"), 20);
        // only the package that is not restricted was killed
        assertEquals("com.example.notes", shadowOf(activityManager()).getBackgroundPackage());
        // The device boost hides the game start buttons and offers only Home.
        assertEquals(View.GONE, activity.findViewById(R.id.actionBtns).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnHome).getVisibility());
        // The orbit animation set at start is cleared once boosting ends.
        assertNull(activity.floatingIcon1.getAnimation());
        // the icon animator put the second installed app's icon on the first floating view
        assertNotNull(activity.floatingIcon1.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.adViewImage).getVisibility());
        // The native ad's views appear later than the status text, so they are polled for.
        TestSupport.waitFor(() -> activity.findViewById(R.id.native_ad_title) != null, 5);
        assertEquals("Ad native_9", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Native ad native_9", ((TextView) activity.findViewById(R.id.native_ad_body)).getText().toString());
        assertTrue(StartAppTest.logged("Interstitial shown: interstitial_9"));

        activity.findViewById(R.id.btnHome).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void processKillerFinishesOnEveryPathAndSparesRestrictedApps() throws Exception {
        // no usage stats yet: nothing to kill, and the result still shows
        TestSupport.installApp("com.example.notes", "Notes");
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        TestSupport.waitFor(() -> status(activity).equals("Device Boosted"), 20);
        // Null means killBackgroundProcesses was never called.
        assertNull(shadowOf(activityManager()).getBackgroundPackage());

        // With only the app's own package in usage stats, the killer still finishes and kills
        // nothing, and the ad container shows.
        TestSupport.grantUsageAccess(TestSupport.context().getPackageName());
        BoostActivity second = Robolectric.buildActivity(BoostActivity.class).setup().get();
        TestSupport.waitFor(() -> second.processKiller.isFinished(), 5);
        assertNull(shadowOf(activityManager()).getBackgroundPackage());
        assertEquals(View.VISIBLE, second.findViewById(R.id.adViewContainer).getVisibility());

        // API 21 and below: the running processes that are not restricted are killed
        shadowOf(activityManager()).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.example.notes", 7, null),
                new ActivityManager.RunningAppProcessInfo(TestSupport.context().getPackageName(), 8, null)));
        // SDK_INT is forced to 21 only around the direct run and restored in finally, so a failing
        // run cannot leave later tests on the wrong version.
        int sdk = Build.VERSION.SDK_INT;
        // ProcessKiller is an inner class, so it is created through an existing BoostActivity
        // instance.
        BoostActivity.ProcessKiller killer = second.new ProcessKiller(second);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            // Called directly, so the kill runs on the test thread and is done before the checks.
            killer.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(killer.isFinished());
        // Of the two running processes only the notes one is killed; the app's own process is
        // spared.
        assertEquals("com.example.notes", shadowOf(activityManager()).getBackgroundPackage());
    }

    @Test
    public void gameBoostShowsAppAndStartsIt() throws Exception {
        TestSupport.installApp("com.supercell.clashofclans", "Clash");
        TestSupport.grantUsageAccess();
        Intent intent = new Intent(TestSupport.context(), BoostActivity.class).putExtra("AppPackage", "com.supercell.clashofclans");
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.txtApplicationName);
        assertEquals("Clash", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        TestSupport.waitFor(() -> status(activity).equals("Boosted"), 20);
        // Unlike the device boost, the action buttons and the image stay visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actionBtns).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewImage).getVisibility());

        activity.findViewById(R.id.btnStartNormal).performClick();
        assertEquals("com.supercell.clashofclans", shadowOf(activity).getNextStartedActivity().getPackage());

        // no GFX tool: its dialog; cancel dismisses, confirm opens the store page
        activity.findViewById(R.id.btnStartwithGfx).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming opens the store page for the GFX tool's package.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("market://details?id=tool.pubg.gfx", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btnStartwithGfx).performClick();
        SweetAlertDialog second = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        second.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        // Idling a second lets the dialog's dismissal finish before isShowing is read; cancelling
        // starts nothing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(second.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestSupport.installApp("tool.pubg.gfx", "GFX Tool");
        activity.findViewById(R.id.btnStartwithGfx).performClick();
        // Once the tool is installed, the same button launches it directly.
        assertEquals("tool.pubg.gfx", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void instagramAndBack() throws Exception {
        TestSupport.installApp("com.example.notes", "Notes");
        TestSupport.grantUsageAccess();
        BoostActivity activity = Robolectric.buildActivity(BoostActivity.class).setup().get();
        // With activity checking off, the shadow accepts the app intent, so the app path is taken.
        activity.instaFollow(null);
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());
        // no Instagram app: the web page
        shadowOf(TestSupport.context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_studio")), new ResolveInfo());
        // With checking on, an intent that nothing resolves throws ActivityNotFoundException, so
        // the app intent fails and the registered web intent is used.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.instaFollow(null);
        assertEquals("http://instagram.com/example_studio", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        // The first back press only warns.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
