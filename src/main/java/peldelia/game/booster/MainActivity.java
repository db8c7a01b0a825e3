/*
 * Main screen of the booster. It shows battery values that arrive as broadcasts, RAM usage polled
 * by a background thread, switches for the auto boost and FPS services, and a slide-up panel of
 * installed apps. At the end of onCreate, LoadGamesTask scans installed packages, asks a remote
 * endpoint about each package it has not yet checked, records the answers in AppGameDatabase and
 * fills the games grid. Receivers are registered in onCreate and unregistered in onDestroy. The
 * RAM thread stops in onStop and is replaced in onStart. The FPS switch passes through an
 * overlay-permission check and an ad gate before the service starts.
 */
package peldelia.game.booster;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.android.gms.ads.i;
import com.luluboost.lulu.box.ml.R;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.skyfishjy.library.RippleBackground;
import com.yangp.ypwaveview.YPWaveView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

import peldelia.game.booster.adapter.AppListAdapter;
import peldelia.game.booster.adapter.SelectGameAdapter;
import peldelia.game.booster.broadcasts.BatteryChangedReceiver;
import peldelia.game.booster.fps.BoostManager;
import peldelia.game.booster.model.AppInfo;
import peldelia.game.booster.utils.AppEntry;
import peldelia.game.booster.utils.AppGameDatabase;
import peldelia.game.booster.utils.AppInfoLoader;
import peldelia.game.booster.utils.GbUtils;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, com.google.android.gms.ads.reward.c {
    /**
     * Created in an instance initializer, so it exists before onCreate, but it writes to views
     * bound in onCreate; that is why it is registered only after findViewById has run.
     */
    private BroadcastReceiver valueReceiver; {
        valueReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // For example, a temp_value of "36" is shown as "36° C", and a level_value of
                    // "80" as "80%".
                    String deviceTemp = bundle.getString("temp_value")+ Character.toString('\u00B0') + " C";
                    String batteryLevel = bundle.getString("level_value")+ "%";
                    String batteryHealth =bundle.getString("health_value");
                    deviceValueView.setText(deviceTemp);
                    batteryLevelView.setText(batteryLevel);
                    batteryHealthView.setText(batteryHealth);
                }
            }
        };
    }

    private ArrayList<AppInfo> games;
    private AppListAdapter gameListAdapter;
    private SelectGameAdapter installedAppsAdapter;
    private AppInfoLoader appLister;
    private YPWaveView ramWaveView;
    private RippleBackground rippleView;
    private TextView deviceValueView,batteryLevelView,batteryHealthView,ramPercentView;
    private ImageView startBoostIcon,boostGamesInfoIcon;
    private ActivityManager activityManager;
    private RecyclerView gamesRecycler,installedAppsRecycler;
    private SwitchCompat autoBoostSwitch,fpsSwitch;
    private KenBurnsView backgroundImage;

    private FloatingActionButton floatingButton;
    private RamMonitorThread memoryMonitor;
    private View slideUpView, dimView;
    private SlideUp slidePanel;
    private Context appContext;

    /**
     * onCreate joins the five package parts with '.' and compares the result with getPackageName,
     * so changing any part changes which package name passes the check.
     */
    private String logTag = "Booster.Test";
    private String pkgTld = "com";
    private String pkgVendor = "luluboost";
    private String pkgBrand = "lulu";
    private String pkgProduct = "box";
    private String pkgSuffix = "ml";
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; a second press while it
     * is still true finishes the activity.
     */
    boolean exitPending = false;
    /**
     * Set by the reward callback before it checks fpsSwitch, so the switch listener consumes the
     * flag instead of starting FpsService a second time.
     */
    private boolean rewardGranted = false;

    private BatteryChangedReceiver batteryChangedReceiver = new BatteryChangedReceiver();
    /////////////facebook Ad Native
    private NativeBannerAd facebookAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    //
    /////////////////ad logic
    private com.google.android.gms.ads.reward.b rewardedAd;
    /**
     * Read by the FPS switch listener: true lets the switch start FpsService directly, false leads
     * to showPremiumDialog.
     */
    private boolean adReady = false;
    /**
     * Supplies the native banner id that loadFacebookAd reads, so it must be created before that
     * call.
     */
    AdConfigStore adConfig;

    @Override
    public void a(int item) {
        // Only this callback sets adReady, and nothing in this class sets it back to false.
        adReady = true;
    }

    @Override
    public void H_() {

    }

    @Override
    public void I_() {

    }

    @Override
    public void J_() {

    }

    @Override
    public void K_() {

    }

    @Override
    public void L_() {
        refreshAds();
    }

    @Override
    public void a(com.google.android.gms.ads.reward.a_2 reward) {

        // The flag must be set before setChecked(true): setChecked calls the switch listener
        // synchronously when the state changes, and that listener sees the flag, clears it and
        // returns without starting the service, leaving the start to the next line.
        rewardGranted = true;
        fpsSwitch.setChecked(true);
        startFpsService();
    }

    @Override
    public void e() {

    }

    public void instaFollow(View view) {

    }
    /**
     * Called from onResume, so the builder runs on every resume; a submitted form only shows a
     * toast, and the feedback text is not used here.
     */
    private void showFeedbackDialog(final Context context){
        new com.codemybrainsout.ratingdialog.RatingDialog.Builder(this)
                .threshold(3.0F)
                .session(7)
                .onRatingBarFormSumbit(new com.codemybrainsout.ratingdialog.RatingDialog.Builder.RatingDialogFormListener() {
                            @Override
                            public void onFormSubmitted(String feedback) {
                                Toast.makeText(context,"Feedback Sent Successfully \uD83D\uDE0A",Toast.LENGTH_SHORT).show();
                            }
                        }
                )
                .build().show();
    }

    private void showNativeAd(NativeBannerAd nativeAd){
        // Detaches views an earlier registration of this ad may hold before new views are
        // registered below.
        nativeAd.unregisterView();
        nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_banner_ad_container10);
        nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_banner_ad_container, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdView.findViewById(R.id.ad_choices_container);
        // The options view is added at index 0 after removeAllViews, so the choices container
        // holds only this one child.
        AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout when the ad has
        // no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Only the title and the button are passed as clickable; the icon view is passed
        // separately as the ad's icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeAd.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);
    }

    /**
     * Handles the three drawer items; any other id only closes the drawer. Returns true in every
     * case, so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.rate) {
            try {
                String appId =getPackageName();
                // The market scheme needs a store app to handle it; without one startActivity
                // throws ActivityNotFoundException and the catch opens the same page over https.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                String appId =getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                startActivity(intent);
            }
        } else if (id == R.id.more_apps) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:example_studio")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=example_studio")));
            }
        } else if (id == R.id.share_it) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this PUBG Booster app at: https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }

        // Reached for every item, including after an external activity has been started.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    public void autoBoostInfo(View view) {

        // appContext is this activity, which the dialog needs to attach its window; the other two
        // info dialogs follow the same pattern.
        new SweetAlertDialog(appContext)
                .setTitleText("What is Auto Boost?")
                .setContentText("Automatically boost your games, Even if you don't start them from the App!")
                .setConfirmText("Got it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    public void boostGamesInfo(View view) {

        new SweetAlertDialog(appContext)
                .setTitleText("Boost Games")
                .setContentText("Start Your Games from Here to play them smoother!")
                .setConfirmText("Got it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    public void fpsMonitorInfo(View view) {

        new SweetAlertDialog(appContext)
                .setTitleText("FPS Monitor?")
                .setContentText("Measure your device's performance, by showing the actual FPS \n  -  Move it anywhere on screen! - Tap twice to hide it!")
                .setConfirmText("Got it!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();

    }

    public void startAutoBoost() {
        // ContextCompat.startForegroundService calls startForegroundService on Android O and later
        // and startService before that; on O and later the service must then call startForeground
        // soon after starting.
        Intent intent = new Intent(this, AutoBoostService.class);
        android.support.v4.content.ContextCompat.startForegroundService(this, intent);
    }

    public void stopAutoBoost() {
        Intent intent = new Intent(this, AutoBoostService.class);
        stopService(intent);
    }

    public void startFpsService() {
        // FpsService meets the foreground requirement by calling startForeground in
        // onStartCommand.
        Intent intent = new Intent(this, FpsService.class);
        android.support.v4.content.ContextCompat.startForegroundService(this, intent);
    }

    public void stopFpsService() {
        Intent intent = new Intent(this, FpsService.class);
        stopService(intent);
        // Needed as a separate step because FpsService.onDestroy does nothing beyond super, so
        // stopping the service alone does not end the monitoring begun in onStartCommand.
        BoostManager.stop(this);
    }

    /**
     * An open drawer takes the back press first. Otherwise, for example, a press at 0 s shows the
     * toast, a press at 1.5 s exits, but a press at 2.5 s only shows the toast again because the
     * flag has been cleared.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            if (exitPending) {
                super.onBackPressed();
            } else {
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The Handler is created on the UI thread, so the reset runs there and cannot race
                // with the read above.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }
    /**
     * The order of steps matters here. Views are bound before syncAutoBoostState and syncFpsState
     * read the switches, and the switch listeners are attached only after those calls, so the
     * setChecked(false) in syncFpsState does not trigger the listener. Receivers are registered
     * after the views they write to exist. LoadGamesTask runs last because its onPreExecute uses
     * slidePanel and gamesRecycler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // crash on purpose when the package name is not the expected one
        if(!getPackageName().equals(pkgTld+'.'+pkgVendor+'.'+pkgBrand+'.'+pkgProduct+'.'+pkgSuffix)){
            // The division by zero throws ArithmeticException, so onCreate goes no further when
            // the names differ.
            int crush = 1/0;
        }
        // Kept as the activity itself so that dialogs and the background task, which read this
        // field, get an activity context.
        appContext = this;
        /////////////////
        /////////advertisment
        i.a(this);
        adConfig = new AdConfigStore(this);
        AudienceNetworkAds.initialize(this);
        loadFacebookAd();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        //initialize and sync the ui
        games = new ArrayList<>();
        memoryMonitor = new RamMonitorThread();
        deviceValueView = (TextView) findViewById(R.id.txtDeviceValue);
        batteryLevelView = (TextView) findViewById(R.id.txtBatteryLevelValue);
        batteryHealthView = (TextView) findViewById(R.id.txtBatteryHealthValue);
        rippleView = (RippleBackground) findViewById(R.id.content);
        startBoostIcon = (ImageView) findViewById(R.id.startBoostingIcon);
        ramWaveView = (YPWaveView) findViewById(R.id.waveLoadingView2);
        autoBoostSwitch = (SwitchCompat) findViewById(R.id.autoBoostSwitch);
        fpsSwitch = (SwitchCompat) findViewById(R.id.fpsSwitch);
        gamesRecycler = (RecyclerView) findViewById(R.id.recycleViewGamesInBoost);
        installedAppsRecycler = (RecyclerView) findViewById(R.id.recycleViewInstalledApps);
        backgroundImage = (KenBurnsView) findViewById(R.id.animatedImageview);
        boostGamesInfoIcon = (ImageView) findViewById(R.id.infoBoostGamesBtn);
        ramPercentView = (TextView) findViewById(R.id.txtRamPercent);
        slideUpView = findViewById(R.id.content_slide_up_view);
        dimView = findViewById(R.id.dim);
        floatingButton = (FloatingActionButton) findViewById(R.id.fab);
        // Starts hidden. Views that onVisibilityChanged uses, gameListAdapter and appLister, are
        // created in LoadGamesTask.onPreExecute, which runs before onCreate returns.
        slidePanel = new SlideUpBuilder(slideUpView)
                .withListeners(new SlideUp.Listener.Events(){
                    @Override
                    public void onSlide(float slideOffset) {
                        // Maps the offset linearly to alpha: an offset of 0 gives alpha 1, 25
                        // gives 0.75 and 100 gives 0.
                        dimView.setAlpha(1 - slideOffset / 100);
                        if (floatingButton.isShown() && slideOffset < 100) {
                            floatingButton.hide();
                        }
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // When the panel is hidden the games grid is reloaded so that games picked
                        // in the panel appear; when it is shown the installed-apps list is
                        // reloaded from a fresh AppInfoLoader.
                        if (visibility == View.GONE) {
                            gameListAdapter.updateApps(appLister.getGameApps(appContext));
                        } else if (visibility == View.VISIBLE) {
                            installedAppsAdapter.updateApps(new AppInfoLoader(appContext).getInstalledApps());
                        }
                    }
                })
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .withSlideFromOtherView(findViewById(R.id.rootView))
                .build();


        // The switch is restored from the saved setting, and syncAutoBoostState then starts or
        // stops the service to match it.
        autoBoostSwitch.setChecked(GbUtils.isAutoBoost(this));
        syncAutoBoostState();
        syncFpsState();
        activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        RecyclerView recycleViewInstalledApps = (RecyclerView) findViewById(R.id.recycleViewInstalledApps);
        recycleViewInstalledApps.setLayoutManager(new GridLayoutManager(this, 3));
        installedAppsAdapter = new SelectGameAdapter(this, new AppInfoLoader(this).getInstalledApps());
        recycleViewInstalledApps.setAdapter(installedAppsAdapter);

//////// start observer and threads
        memoryMonitor.start();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered.
        registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // valueReceiver takes the "batteryValue" action and reads its temp_value, level_value and
        // health_value extras.
        registerReceiver(valueReceiver, new IntentFilter("batteryValue"));
////////////////////////////

        ////////////////////////////
        autoBoostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch off stops the service and saves false. Turning it on starts
                // the service and saves true only when the service is not already running.
                if (!b && !autoBoostSwitch.isChecked()) {
                    stopAutoBoost();
                    GbUtils.setAutoBoost(false, MainActivity.this);
                } else if (b && autoBoostSwitch.isChecked()) {
                    if (!GbUtils.isServiceRunning(AutoBoostService.class, appContext)) {
                        startAutoBoost();
                        GbUtils.setAutoBoost(true, MainActivity.this);
                    }
                }
            }
        });

        // Off stops the service. On, the checks run in order: on Android M and later the overlay
        // permission is checked first, then a pending reward is consumed, then adReady allows a
        // direct start, otherwise the premium dialog appears. Before M there is no permission
        // check.
        fpsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b && !fpsSwitch.isChecked()) {
                    stopFpsService();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(appContext)) {
                        GbUtils.showOverlayPermissionDialog(appContext);
                        // This setChecked(false) calls the listener again with false, which takes
                        // the first branch and calls stopFpsService.
                        fpsSwitch.setChecked(false);
                    } else if (rewardGranted) {
                        // The reward callback that set this flag starts the service itself, so
                        // this branch only clears the flag.
                        rewardGranted = false;
                    } else if(adReady) {
                        startFpsService();
                    } else {
                        showPremiumDialog();
                    }
                } else if (rewardGranted) {
                    rewardGranted = false;
                } else if(adReady) {
                    startFpsService();
                } else {
                    showPremiumDialog();
                }
            }
        });

        // Opens BoostActivity with a fixed "key" extra.
        startBoostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent normalIntent = new Intent(MainActivity.this, BoostActivity.class);
                normalIntent.putExtra("key", "Test");
                startActivity(normalIntent);
            }
        });
        //encrypt banner id
        String bannerId = "ca-app-pub-0000000000000000/0000000000";
        String encryptedBannerId = GbUtils.encryptString(bannerId);
        Log.d("EncryptBoost",encryptedBannerId);

        rewardedAd = i.b(this);
        rewardedAd.a(this);
        refreshAds();
        // execute runs onPreExecute synchronously on this thread before returning, so the games
        // adapter and appLister exist once onCreate ends; the scan itself runs in the background.
        new LoadGamesTask().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver registered in onCreate is unregistered here; an activity destroyed with a
        // receiver still registered leaks it.
        unregisterReceiver(batteryChangedReceiver);
        unregisterReceiver(valueReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_privacy_policy:
                String url = "https://privacy.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        showFeedbackDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Animations run only while the activity is visible and are paused again in onStop.
        rippleView.startRippleAnimation();
        ramWaveView.startAnimation();
        backgroundImage.resume();
        // A monitor stopped in onStop may still be sleeping; it exits on waking, so a new one starts.
        if (memoryMonitor.getState() == Thread.State.TERMINATED || memoryMonitor.stopped) {
            memoryMonitor = new RamMonitorThread();
            memoryMonitor.start();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        rippleView.stopRippleAnimation();
        ramWaveView.stopAnimation();
        backgroundImage.pause();
        // Only sets the flag; the thread ends after its current sleep, up to 2000 ms later, which
        // is why onStart also checks stopped and not just TERMINATED.
        memoryMonitor.stopMonitoring();

    }

    private void loadFacebookAd(){
        // No Audience Network native banner is requested when the configured id equals "".
        if(!adConfig.getNativeBanner().equals("")) {
            facebookAd = new NativeBannerAd(this, adConfig.getNativeBanner());
            facebookAd.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ignores load callbacks for any ad object other than the one held in
                    // facebookAd.
                    if (facebookAd == null || facebookAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    showNativeAd(facebookAd);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad ad) {

                }
            });
            facebookAd.loadAd();
        }
    }

    public void showPremiumDialog() {
        // Reverting the switch first means that, when this is called from the switch listener, the
        // listener runs again with false and calls stopFpsService; the confirm button only
        // dismisses the dialog.
        fpsSwitch.setChecked(false);
        new SweetAlertDialog(appContext)
                .setTitleText("Premium Feature")
                .setContentText("This is a premium feature")
                .setConfirmText("unlock for free")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();

                    }
                })
                .show();
    }

    /**
     * The switch is the source of truth: checked and not running starts the service, unchecked and
     * running stops it, and each change is also saved through GbUtils.setAutoBoost.
     */
    public void syncAutoBoostState() {
        if (autoBoostSwitch.isChecked()) {
            if (!GbUtils.isServiceRunning(AutoBoostService.class, appContext)) {
                startAutoBoost();
                GbUtils.setAutoBoost(true, this);
            }
        } else if (!autoBoostSwitch.isChecked() && GbUtils.isServiceRunning(AutoBoostService.class, appContext)) {
            stopAutoBoost();
            GbUtils.setAutoBoost(false, this);
        }
    }

    /**
     * Called from onCreate, so each new activity starts with the FPS switch off and any FpsService
     * left running from before stopped; the user must turn it on again and pass the listener's
     * checks.
     */
    public void syncFpsState() {
        if (fpsSwitch.isChecked()) {
            // Runs before the listener is attached, so this does not start or stop anything by
            // itself.
            fpsSwitch.setChecked(false);
        }
        if (GbUtils.isServiceRunning(FpsService.class, this)) {
            stopFpsService();
        }
    }

    public void swipSlideUp(View view) {
        slidePanel.hide();
    }

    private void refreshAds(){
    }

    /**
     * Scans installed packages off the UI thread. onPreExecute prepares views and the adapter,
     * doInBackground classifies packages and publishes a percentage, onProgressUpdate shows it and
     * onPostExecute attaches and fills the games grid.
     */
    class LoadGamesTask extends AsyncTask<Integer, Integer, String> {
        LinearLayout progressView;
        ProgressBar progressBar;
        TextView progressText;
        AppGameDatabase gameStore;
        /**
         * Set when the last checkRemoteFlag call could not reach the endpoint.
         */
        boolean remoteCheckFailed;

        public LoadGamesTask(){
            // The database helper is built on the UI thread when the task is created in onCreate
            // and is then used from doInBackground.
            gameStore = new AppGameDatabase(appContext);
        }

        /**
         * Runs on the background thread. It returns true only when the fetched text equals "1"; on
         * IOException resultValue keeps its initial value, which never equals "1", so the result
         * is false and remoteCheckFailed is set.
         */
        private boolean checkRemoteFlag(String packageName){
            String resultValue = "";
            String checkMsg = "https://games.example/?id="+packageName;
            boolean result = false;
            // Reset on each call so the flag describes only the package being checked now.
            remoteCheckFailed = false;

            try {

                    // Network request made on the background thread; an IOException here falls
                    // through to the catch below.
                    org.jsoup.nodes.Document page = Jsoup.connect(checkMsg).get();
                    resultValue = page.body().text();
                    Log.d("noSystemApp2", page.title());
                    // The page's body text must equal exactly "1" for the package to count as a
                    // game.
                    result = "1".equals(resultValue);

            } catch (IOException e) {
                remoteCheckFailed = true;
                result = "1".equals(resultValue);
            }

            return  result;
        }

        @Override
        protected String doInBackground(Integer... integers) {
// get all installed apps:
            ArrayList<AppInfo> installedPackages = new AppInfoLoader(appContext).getInstalledApps();
            gameStore.getCheckedAppNames(appContext);
            // Counts from 1 so that i is the number of packages already handled, which the
            // percentage below needs. With an empty list the loop does not run and no progress is
            // published.
            for (int i = 1; i <= installedPackages.size(); i++) {
                Log.d("noSystemApp", installedPackages.get(i-1).getPackageName());
                String currentPackage = installedPackages.get(i-1).getPackageName();
                // Packages already stored as games skip both the remote check and the checked-app
                // record.
                if(!gameStore.isGameApp(currentPackage)){
                    AppEntry appEntry = new AppEntry();
                    appEntry.setPackageName(currentPackage);
                    // The package is recorded as checked once the endpoint answers, so the remote
                    // request is made once per package, and again on a later load only after a
                    // failed request; only a "1" answer adds it as a game.
                    if(!gameStore.isCheckedApp(currentPackage)){
                        if(checkRemoteFlag(currentPackage)){
                            gameStore.addGameApp(appEntry);
                        }
                        // A failed request leaves the package unmarked, so the next load asks the
                        // endpoint again.
                        if(!remoteCheckFailed){
                            gameStore.addCheckedApp(appEntry);
                        }
                    }
                }
                // Integer division rounds down: with 7 packages, i = 3 gives 300 / 7 = 42, and the
                // last package always gives 100.
                int percent = (i * 100 / installedPackages.size());
                publishProgress(percent);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressView.setVisibility(View.GONE);
            // The adapter is attached only now, so the grid stays empty while the scan runs, and
            // is then filled from the games stored in the database.
            gamesRecycler.setAdapter(gameListAdapter);
            gameListAdapter.updateApps(appLister.getGameApps(appContext));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressView = (LinearLayout) findViewById(R.id.progress_view);
            progressView.setVisibility(View.VISIBLE);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setMax(100);
            progressText = (TextView) findViewById(R.id.txt_progress);
            // Views and the fields the UI thread reads are set up here, on the UI thread. The
            // adapter starts on the empty list from onCreate; onPostExecute fills it.
            gamesRecycler.setLayoutManager(new GridLayoutManager(appContext, 4));
            // Set here, on the UI thread, because the panel's visibility listener also uses
            // appLister and gameListAdapter.
            appLister = new AppInfoLoader(appContext);
            gameListAdapter = new AppListAdapter(appContext, games, slidePanel);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] runs from 0 to 100, matching the progress bar's max of 100.
            progressText.setText("Loading Games.. " + values[0] + "%");
            progressBar.setProgress(values[0]);
        }
    }

    /**
     * Polls memory every 2000 ms and updates the wave and percent views until stopMonitoring.
     */
    class RamMonitorThread extends Thread {
        /**
         * Written from the UI thread by stopMonitoring and read by the loop and by onStart;
         * volatile makes that write visible to the loop's thread.
         */
        private volatile boolean stopped = false;
        double usedRamPercent;

        public void stopMonitoring() {
            stopped = true;
        }

        @Override
        public void run() {
            // The flag is checked once per pass, so a stop request takes effect only after the
            // current sleep ends.
            while (!stopped) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(mi);
                // Converts bytes to whole megabytes; the value is only logged.
                long availableMegs = mi.availMem / 1048576L;
                // For example, 1 GB available out of 4 GB total gives 100 - 25 = 75 percent used.
                usedRamPercent = 100 - (((double) mi.availMem) / ((double) mi.totalMem)) * 100;
                Log.d("RamMonitor", "" + availableMegs);
                // The text is built here as a final local so the posted Runnable can use it.
                final String percentText = (int) usedRamPercent + "%";
                // View updates must run on the UI thread, so each pass posts them there instead of
                // touching the views from this thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ramWaveView.setProgress((int) usedRamPercent);
                        ramPercentView.setText(percentText);
                    }
                });
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop continues until stopMonitoring sets
                    // the flag.
                    e.printStackTrace();
                }

            }
        }
    }

}
