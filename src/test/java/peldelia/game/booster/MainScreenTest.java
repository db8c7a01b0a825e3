/*
 * Robolectric tests for the main screen as it appears once usage access is granted: battery and
 * RAM readouts, the boost list of games, the game picker, info dialogs, the drawer menu and the
 * back-to-exit rule, the rating dialog, the native banner and the encrypted banner id. Almost
 * every test calls startMain, which installs one game and one ordinary app, grants access, starts
 * MainActivity and waits for the worker that builds the games list. The tests share device state
 * through TestSupport and read results from views, dialogs, toasts, started intents, the log and
 * AppGameDatabase.
 */
package peldelia.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.luluboost.lulu.box.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import peldelia.game.booster.utils.AppEntry;
import peldelia.game.booster.utils.AppGameDatabase;
import peldelia.game.booster.utils.GbUtils;

/** The main screen as the permission gate opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Builds the state every main-screen test begins from. The game package should be recognised
     * as a game and the notes package should not, so the boost list ends up with a header plus one
     * game. setup() runs create, start and resume. The games adapter is set only after the
     * background lookup finishes, so the method polls for up to 30 seconds and then idles the main
     * looper once more to run anything the worker posted at the end.
     */
    static ActivityController<MainActivity> startMain() throws Exception {
        TestSupport.installApp("com.supercell.clashofclans", "Clash");
        TestSupport.installApp("com.example.notes", "Notes");
        TestSupport.grantUsageAccess();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView games = controller.get().findViewById(R.id.recycleViewGamesInBoost);
        TestSupport.waitFor(() -> games.getAdapter() != null, 30);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Reads a TextView's current text by id. This keeps the polling lambdas short.
     */
    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceValuesShowBatteryIntent() throws Exception {
        MainActivity activity = startMain().get();
        // The activity receives the raw system battery broadcast and updates its text views. The
        // test waits on the level text because that update arrives asynchronously. Worked through:
        // level 40 of scale 50 gives 80%, and a temperature of 365 tenths of a degree shows as 36.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 365)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        TestSupport.waitFor(() -> "80%".equals(text(activity, R.id.txtBatteryLevelValue)), 5);
        assertEquals("36\u00B0 C", text(activity, R.id.txtDeviceValue));
        assertEquals("Overheat", text(activity, R.id.txtBatteryHealthValue));
    }

    @Test
    public void ramMonitorShowsUsedMemoryAndRestartsOnStart() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The shift by 20 turns megabytes into bytes. With 1024 of 4096 MB free, 3072 are used,
        // which is 75%.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf(TestSupport.context().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        TestSupport.waitFor(() -> "75%".equals(text(activity, R.id.txtRamPercent)), 5);

        // While the activity is stopped the monitor must not publish. The test changes free memory
        // to 2048 MB and waits 4.5 seconds, and the old 75% must still be showing. After restart
        // the new value appears as 50%.
        controller.stop();
        memory.availMem = 2048L << 20;
        shadowOf(TestSupport.context().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        Thread.sleep(4500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("75%", text(activity, R.id.txtRamPercent));
        controller.restart();
        TestSupport.waitFor(() -> "50%".equals(text(activity, R.id.txtRamPercent)), 5);

        // stopped and started again while the old monitor still sleeps: the updates go on
        controller.stop().restart();
        // With 3072 of 4096 MB free, 1024 MB are used, so the expected reading is 25%. If the
        // second restart left no running monitor, this wait would time out.
        memory.availMem = 3072L << 20;
        shadowOf(TestSupport.context().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        TestSupport.waitFor(() -> "25%".equals(text(activity, R.id.txtRamPercent)), 5);
    }

    @Test
    public void gamesListStoresServerGamesAndAsksOnlyOnce() throws Exception {
        MainActivity activity = startMain().get();
        RecyclerView games = activity.findViewById(R.id.recycleViewGamesInBoost);
        // Once the list has loaded, the progress label has reached its final 100% text.
        assertEquals("Loading Games.. 100%", text(activity, R.id.txt_progress));
        AppGameDatabase db = new AppGameDatabase(activity);
        assertTrue(db.isGameApp("com.supercell.clashofclans"));
        assertFalse(db.isGameApp("com.example.notes"));
        // The ordinary app is not a game, but it is still recorded as checked, so later starts do
        // not look it up again.
        assertTrue(db.isCheckedApp("com.example.notes"));
        // header, then the one game
        assertEquals(2, games.getAdapter().getItemCount());
        // RecyclerView creates view holders only after measure and layout. Without this step
        // findViewHolderForAdapterPosition returns null.
        games.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 480, 800);
        View gameItem = games.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Clash", ((TextView) gameItem.findViewById(R.id.Apk_Name)).getText().toString());

        // a tap on the game launches it
        gameItem.performClick();
        // The click starts an intent aimed at the game's own package.
        assertEquals("com.supercell.clashofclans", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void checkedAppIsNotAskedAgain() throws Exception {
        // Marking the game as already checked before the first start means startMain never asks
        // about it. It therefore stays out of the game list, and only the header row remains
        // (count 1).
        new AppGameDatabase(TestSupport.context()).addCheckedApp(new AppEntry("com.supercell.clashofclans"));
        MainActivity activity = startMain().get();
        assertFalse(new AppGameDatabase(activity).isGameApp("com.supercell.clashofclans"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycleViewGamesInBoost)).getAdapter().getItemCount());
    }

    @Test
    public void unreachableGamesServerLeavesAppToAskAgain() throws Exception {
        // The default selector is saved so it can be put back in the finally block. Later code in
        // this test and other tests need real connections.
        ProxySelector direct = ProxySelector.getDefault();
        // offline: every connection goes to a closed port on this machine
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Port 1 on the loopback address should refuse the connection, so every HTTP
                // request made through the proxy fails.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            MainActivity activity = startMain().get();
            // A failed lookup must not mark the app as checked, otherwise it would never be asked
            // about again.
            assertFalse(new AppGameDatabase(activity).isCheckedApp("com.supercell.clashofclans"));
        } finally {
            ProxySelector.setDefault(direct);
        }
        // A second activity is started with the network back. Because the first run left the app
        // unchecked, this run asks again and stores the package as a game.
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView games = online.findViewById(R.id.recycleViewGamesInBoost);
        TestSupport.waitFor(() -> games.getAdapter() != null, 30);
        assertTrue(new AppGameDatabase(online).isGameApp("com.supercell.clashofclans"));
    }

    @Test
    public void gamePickerAddsAndRemovesGames() throws Exception {
        MainActivity activity = startMain().get();
        RecyclerView games = activity.findViewById(R.id.recycleViewGamesInBoost);
        games.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 480, 800);
        // Position 0 is the header row, and its add button opens the slide-up panel of installed
        // apps. The panel's visibility changes asynchronously, so the test polls for it.
        games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addGame).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.content_slide_up_view).getVisibility() == View.VISIBLE, 5);

        RecyclerView installed = activity.findViewById(R.id.recycleViewInstalledApps);
        installed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        installed.layout(0, 0, 480, 800);
        // sorted by label: Clash, Notes
        View notes = installed.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Notes", ((TextView) notes.findViewById(R.id.Apk_Name)).getText().toString());
        AppGameDatabase db = new AppGameDatabase(activity);
        // Tapping an installed app toggles it as a game. The first tap adds it to the database and
        // shows its selected mark.
        notes.performClick();
        assertTrue(db.isGameApp("com.example.notes"));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.appSelect).getVisibility());

        // Closing the panel rebuilds the boost list: the header plus the two games gives 3 items.
        activity.swipSlideUp(null);
        TestSupport.waitFor(() -> games.getAdapter().getItemCount() == 3, 5);
        assertEquals(View.GONE, activity.findViewById(R.id.content_slide_up_view).getVisibility());

        // The same view is tapped again after the panel has closed. The toggle removes the app
        // from the games.
        notes.performClick();
        assertFalse(db.isGameApp("com.example.notes"));
    }

    @Test
    public void infoDialogsDrawerMenuAndBack() throws Exception {
        MainActivity activity = startMain().get();
        // Each info handler accepts a null View and opens a SweetAlertDialog. dialogTitle reads
        // the newest dialog, so each assert checks the dialog opened by the call just before it.
        activity.autoBoostInfo(null);
        assertEquals("What is Auto Boost?", dialogTitle());
        activity.boostGamesInfo(null);
        assertEquals("Boost Games", dialogTitle());
        activity.fpsMonitorInfo(null);
        assertEquals("FPS Monitor?", dialogTitle());

        // Rate, more apps and share each start one intent. getNextStartedActivity takes them off
        // the queue in order, so each check sees only the intent from the call before it.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.rate));
        assertEquals("market://details?id=com.luluboost.lulu.box.ml", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.more_apps));
        assertEquals("market://search?q=pub:example_studio", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.share_it));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.luluboost.lulu.box.ml"));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_privacy_policy));
        assertEquals("https://privacy.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // no market app: the web page
        shadowOf(TestSupport.context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.luluboost.lulu.box.ml")),
                new android.content.pm.ResolveInfo());
        // With activity checking on, Robolectric refuses intents that no registered activity
        // resolves. The market URI has no handler, so rating falls back to the web URL registered
        // above. Checking is turned off again so the remaining steps are not affected.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.rate));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));
        shadowOf(activity.getApplication()).checkActivities(false);

        // back with the drawer open starts closing it and does not count toward the exit
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation so it is fully open at once. The listener then
        // records the state change caused by back.
        drawer.openDrawer(Gravity.START, false);
        final int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        activity.onBackPressed();
        // STATE_SETTLING shows that back started an animated close. exitPending staying false
        // shows that this press did not count toward the double-back exit.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        assertFalse(activity.exitPending);
        drawer.closeDrawer(Gravity.START, false);
        // Only with the drawer closed does back arm the exit. The first press only shows a toast,
        // and the second press finishes the activity.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Casts the latest dialog to SweetAlertDialog and reads its title view using the library's own
     * resource id. This fails if the latest dialog is of another type.
     */
    static String dialogTitle() {
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    @Test
    public void ratingDialogOnSeventhSessionSendsFeedback() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        // setup's resume counts as the first session. Each pause/resume pair here adds one more,
        // so the loop brings the count to six with no rating dialog yet. The dialog appears on the
        // final resume, the seventh.
        for (int i = 1; i < 7; i++) {
            assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog);
            controller.pause().resume();
        }
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(2);
        ((EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("slow");
        // The rating of 2 and the text are set before submit. The feedback path confirms with a
        // toast.
        dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
        assertEquals("Feedback Sent Successfully \uD83D\uDE0A", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeBannerAdShownOnlyWhenConfigured() throws Exception {
        MainActivity plain = startMain().get();
        // With no native banner configured, the ad container stays empty.
        assertEquals(0, ((android.view.ViewGroup) plain.findViewById(R.id.native_banner_ad_container10)).getChildCount());

        // The banner id is stored before the next activity starts, so that activity's setup reads
        // it. The looper is idled because the ad view is added after setup.
        new AdConfigStore(TestSupport.context()).setNativeBanner("banner_7");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.ViewGroup container = activity.findViewById(R.id.native_banner_ad_container10);
        assertEquals(1, container.getChildCount());
        assertEquals("Ad banner_7", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sponsored", ((TextView) container.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
    }

    @Test
    public void bannerIdIsEncryptedAtStart() throws Exception {
        startMain();
        String encrypted = null;
        // The loop keeps only the last message logged under the tag, which is the one produced by
        // this start.
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("EncryptBoost")) {
            encrypted = item.msg;
        }
        assertNotNull(encrypted);
        assertFalse(encrypted.contains("ca-app-pub"));
        // The logged value must not contain the plain id prefix, and it must decrypt with the key
        // from getNativeKey1 back to the plain banner id.
        assertEquals("ca-app-pub-0000000000000000/0000000000",
                com.scottyab.aescrypt.AESCrypt.decrypt(GbUtils.getNativeKey1(), encrypted));
        assertNull(GbUtils.encryptString(null));
    }
}
