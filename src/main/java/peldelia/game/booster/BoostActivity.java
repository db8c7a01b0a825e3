/*
 * Shows a boost screen with orbiting icons and Lottie animations while two worker threads run:
 * IconAnimator loads installed-app icons into the orbiting views, and ProcessKiller asks the
 * system to kill background processes of packages that GbUtils does not exclude. A third monitor
 * thread polls both workers' finish flags every 2 s. Once both flags are set and at least four
 * polls have passed, it switches the screen to the result view on the UI thread, loads a native ad
 * if one is configured and shows an interstitial. An "AppPackage" intent extra selects a
 * single-app boost that shows that app's icon and name and lets the user launch it; without the
 * extra the boost is device-wide and the launch buttons are hidden at the end. onPause asks both
 * workers to stop, which sets the same flags the monitor waits for.
 */
package peldelia.game.booster;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.luluboost.lulu.box.ml.R;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import peldelia.game.booster.animation.OrbitAnimation;
import peldelia.game.booster.animation.SpiralAnimation;
import peldelia.game.booster.animation.SwingAnimation;
import peldelia.game.booster.model.AppInfo;
import peldelia.game.booster.utils.AppInfoLoader;
import peldelia.game.booster.utils.GbUtils;

/**
 * Fields are assigned in onCreate and then read by the monitor's UI runnable, the button listeners
 * and the worker threads, so none of those paths may run before onCreate has set them.
 */
public class BoostActivity extends AppCompatActivity {
    LottieAnimationView rocketAnimation;
    LottieAnimationView waveAnimation;

    Button startNormalButton;
    Button startGfxButton;
    Button homeButton;


    /**
     * Set by the first back press and cleared by a Handler 2 s later; a second press while it is
     * still set leaves the activity.
     */
    boolean exitPending = false;

    IconAnimator iconAnimator;
    ProcessKiller processKiller;
    AppInfoLoader appListHelper;
    /**
     * Read from the "AppPackage" intent extra in onCreate; null means a device-wide boost, which
     * the result screen uses to show "Device Boosted" and hide the action buttons.
     */
    String appPackage = null;
    String applicationName;


    RelativeLayout boostedContainer;

    RelativeLayout adViewContainer;

    RelativeLayout animatedIconsContainer;
    ImageView applicationIcon;
    TextView applicationNameText;

    ImageView boostedIcon;

    ImageView adViewImage;
    ImageView floatingIcon1;
    ImageView floatingIcon2;
    ImageView floatingIcon3;
    ImageView floatingIcon4;
    ImageView floatingIcon5;
    ImageView floatingIcon6;
    ImageView floatingIcon7;
    ImageView floatingIcon8;
    ImageView floatingIcon9;
    ImageView floatingIcon10;
    ImageView floatingIcon11;
    ImageView floatingIcon12;
    ImageView floatingIcon13;
    ImageView floatingIcon14;

    TextView boostStatusText;

    /**
     * Supplies the ad unit ids; an empty string from a getter means that kind of ad is skipped.
     */
    AdConfigStore adConfig;
    Animation moveUpAnimation;
    Animation shakeErrorAnimation;
    // for ads
    public static InterstitialAd interstitialAd;
    /**
     * Holds the most recently requested native ad; the load callback compares against it so a
     * result for a replaced ad is not rendered.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdContainer;

    /**
     * Returns an int in [minNum, maxNum] inclusive: Math.random() is in [0, 1), so scaling by the
     * span plus one and truncating gives 0 to span. Example: randomInt(1, 4) is 1 + floor(r * 4),
     * one of 1 to 4; randomInt(1, 0), as a one-entry app list produces, has span 0 and always
     * gives 1.
     */
    public static int randomInt(int minNum, int maxNum) {
        return (int) (Math.random() * (maxNum - minNum + 1)) + minNum;
    }

    /**
     * Inflates the native ad layout into the banner container and fills its text views from the
     * loaded ad. It then registers the container so that only the title and the call-to-action
     * button take clicks, passing the media and icon views for the SDK to fill.
     */
    private void renderNativeAd(NativeAd ad) {
        // Detaches the ad from any views it was registered with before, so the registration below
        // ties it only to the new container.
        ad.unregisterView();
        this.nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_banner_ad_container1);
        // Inflated without attaching and then added explicitly; each call adds another container
        // to nativeAdLayout.
        this.nativeAdContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_container, nativeAdLayout, false);
        this.nativeAdLayout.addView(nativeAdContainer);
        // Searched from the activity's root rather than from nativeAdContainer.
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adChoicesView = new AdOptionsView(this, ad, this.nativeAdLayout);
        // Cleared first so that repeated renders keep a single ad-choices view in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = (AdIconView) this.nativeAdContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) this.nativeAdContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) this.nativeAdContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) this.nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) this.nativeAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) this.nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) this.nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Only these two views respond to clicks; the body and social-context text are shown but
        // not clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        ad.registerViewForInteraction(this.nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Starts a background thread that polls the two worker flags every 2 s and then posts the
     * switch to the result screen onto the UI thread. It reads iconAnimator and processKiller from
     * the first poll, so both must exist before this is called.
     */
    private void monitorBoostThreads() {
        Thread monitor = new Thread(new Runnable() {
            @Override
            public void run() {
                int pollCount = 0;
                // The loop ends only when both flags are true and enough polls have passed; until
                // then it keeps sleeping and polling.
                while (true) {
                    if (iconAnimator.isFinished()) {
                        Log.d("checkThreads", "Animate Icons is  Done");
                    }
                    if (processKiller.isFinished()) {
                        Log.d("checkThreads", "Boosting is Done");
                    }
                    // Each poll sleeps 2 s, so 4 polls mean at least 8 s have passed.
                    if (iconAnimator.isFinished() && processKiller.isFinished() && pollCount >= 4) {
                        Log.d("checkThreads", "Threads r Done");
                        break;
                    }
                    // An interrupt skips the increment, so that interrupted wait does not count
                    // toward the four polls.
                    try {
                        Log.d("checkThreads", "time per second" + pollCount);
                        Thread.sleep(2000L);
                        pollCount += 1;
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                // View changes must happen on the UI thread, so the whole result screen is built
                // in a posted runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Overwritten just below when appPackage is null.
                        boostStatusText.setText("Boosted");

                        if (appPackage == null) {
//                            Global Boost
                            boostStatusText.setText("Device Boosted");
                            showInterstitialAd();


                            // The launch buttons need a named app, so they are hidden for a
                            // device-wide boost.
                            RelativeLayout actionBtns = (RelativeLayout) findViewById(R.id.actionBtns);
                            actionBtns.setVisibility(View.GONE);
                        }
                        boostStatusText.startAnimation(moveUpAnimation);
                        boostedContainer.setVisibility(View.VISIBLE);
                        homeButton.setVisibility(View.VISIBLE);
                        boostedContainer.startAnimation(moveUpAnimation);
                        // A configured native id hides the placeholder image and requests a native
                        // ad; with an empty id the placeholder, hidden since onCreate, becomes
                        // visible instead.
                        if (!adConfig.getNative().equals("")) {
                            adViewImage.setVisibility(View.GONE);
                            loadNativeAd();
                        } else {
                            adViewImage.setVisibility(View.VISIBLE);
                        }

                        // Hides the boosting visuals and clears their animations, which were set
                        // in onCreate to repeat without end.
                        animatedIconsContainer.setVisibility(View.GONE);
                        rocketAnimation.setVisibility(View.GONE);
                        waveAnimation.setVisibility(View.GONE);
                        applicationIcon.setVisibility(View.GONE);
                        applicationIcon.clearAnimation();
                        floatingIcon1.clearAnimation();
                        floatingIcon2.clearAnimation();
                        floatingIcon3.clearAnimation();
                        floatingIcon4.clearAnimation();
                        floatingIcon5.clearAnimation();
                        floatingIcon6.clearAnimation();
                        floatingIcon7.clearAnimation();
                        floatingIcon8.clearAnimation();
                        floatingIcon9.clearAnimation();
                        floatingIcon10.clearAnimation();
                        floatingIcon11.clearAnimation();
                        floatingIcon12.clearAnimation();
                        floatingIcon13.clearAnimation();
                        floatingIcon14.clearAnimation();
                        // The Lottie views are also cancelled in onPause and played again in
                        // onStart.
                        rocketAnimation.cancelAnimation();
                        waveAnimation.cancelAnimation();


                        showInterstitialAd();
                    }
                });
            }
        });
        monitor.start();
    }

    /**
     * Shows the interstitial only when one was created in onCreate and has finished loading;
     * otherwise it does nothing. After showing, it sets a listener whose dismiss callback starts
     * loading a fresh ad, so a later call can show again.
     */
    private void showInterstitialAd() {
//        showing interstitial ads
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // Every callback except dismissal is left empty.
            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }


                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Repeats the loadAd() call made right after construction in onCreate.
                    interstitialAd.loadAd();
                }
            });
        }
    }

    /**
     * Creates a native ad for the configured id and renders it when the load callback reports
     * success. Errors and the other callbacks are ignored, which leaves the ad area empty on
     * failure.
     */
    private void loadNativeAd() {
        String nativeAdId = adConfig.getNative();
        this.nativeAd = new NativeAd(this, nativeAdId);
        this.nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for an ad that is no longer the current one, for example when
                // loadNativeAd has run again and replaced nativeAd before this load finished.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                renderNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        this.nativeAd.loadAd();

    }


    /**
     * First tries a profile intent limited to the Instagram app package. If that app is missing,
     * startActivity throws ActivityNotFoundException and the catch opens the web profile with a
     * plain view intent instead.
     */
    public void instaFollow(View v) {
//        instagram
        Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/example_studio"));

        // Restricting the intent to one package makes the launch throw, rather than offer other
        // handlers, when that app is absent.
        instagram.setPackage("com.instagram.android");

        try {
            startActivity(instagram);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_studio")));
        }
    }

    /**
     * Requires two back presses within 2 s to leave. The first press sets exitPending and shows a
     * toast, and a delayed runnable clears the flag. A press while the flag is still set falls
     * through to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // A no-argument Handler uses the current thread's looper, here the UI thread, so the
            // reset runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Wires views, ads and listeners, then starts the work. The worker objects and all views must
     * exist before monitorBoostThreads runs, because the monitor and its UI runnable read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);



        adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
//        initialize facebook ads
        AudienceNetworkAds.initialize(this);
        // Must be created before the interstitial check below, which reads its id.
        adConfig = new AdConfigStore(this);

//        setting native ad View
        adViewImage = (ImageView) findViewById(R.id.adViewImage);

//        hiding ad View while loading data
        adViewImage.setVisibility(View.INVISIBLE);

        homeButton = (Button) findViewById(R.id.btnHome);

        // Finishing returns to whatever screen launched this activity.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        System.out.println("Boost Activity" + adConfig.getNativeBanner());

        // With an empty interstitial id no ad object is created and the static field keeps its
        // earlier value; showInterstitialAd then checks it for null and loaded state.
        if (!adConfig.getInterstitial().equals("")) {
            // Held in a static field, so the ad outlives this activity instance and is seen by
            // later instances.
            interstitialAd = new InterstitialAd(this, adConfig.getInterstitial());
            interstitialAd.loadAd();
        }


        // appListHelper serves the launched app's icon and label here; IconAnimator builds its own
        // loader on the application context.
        this.appListHelper = new AppInfoLoader(this);
        this.iconAnimator = new IconAnimator(this);
        this.processKiller = new ProcessKiller(this);
        this.floatingIcon1 = (ImageView) findViewById(R.id.imageView1);
        this.floatingIcon2 = (ImageView) findViewById(R.id.imageView2);
        this.floatingIcon3 = (ImageView) findViewById(R.id.imageView3);
        this.floatingIcon4 = (ImageView) findViewById(R.id.imageView4);
        this.floatingIcon5 = (ImageView) findViewById(R.id.imageView5);
        this.floatingIcon6 = (ImageView) findViewById(R.id.imageView6);
        this.floatingIcon7 = (ImageView) findViewById(R.id.imageView7);
        this.floatingIcon8 = (ImageView) findViewById(R.id.imageView8);
        this.floatingIcon9 = (ImageView) findViewById(R.id.imageView9);
        this.floatingIcon10 = (ImageView) findViewById(R.id.imageView10);
        this.floatingIcon11 = (ImageView) findViewById(R.id.imageView11);
        this.floatingIcon12 = (ImageView) findViewById(R.id.imageView12);
        this.floatingIcon13 = (ImageView) findViewById(R.id.imageView13);
        this.floatingIcon14 = (ImageView) findViewById(R.id.imageView14);
        this.applicationIcon = (ImageView) findViewById(R.id.imgApplicationIcon);
        this.rocketAnimation = (LottieAnimationView) findViewById(R.id.animation_view_rocket);
        this.waveAnimation = (LottieAnimationView) findViewById(R.id.animation_view_wave);
        this.applicationNameText = (TextView) findViewById(R.id.txtApplicationName);
        this.animatedIconsContainer = (RelativeLayout) findViewById(R.id.animatedIconsContainer);
        this.boostedContainer = (RelativeLayout) findViewById(R.id.boostedContainerView);
        this.boostStatusText = (TextView) findViewById(R.id.txtBoostStatus);
        this.boostedIcon = (ImageView) findViewById(R.id.boostedIcon);
        this.startNormalButton = (Button) findViewById(R.id.btnStartNormal);
        this.startGfxButton = (Button) findViewById(R.id.btnStartwithGfx);

        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.shakeErrorAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_error);
        this.moveUpAnimation = AnimationUtils.loadAnimation(this, R.anim.move_up);
        // Each view gets a path animation with a float argument that grows from 250 to 450. The
        // durations below grow from 1 s to 14 s, so the icons move at different speeds.
        Animation enterAnimation = new OrbitAnimation(applicationIcon, 250.0f);
        Animation enterAnimation1 = new OrbitAnimation(floatingIcon1, 250.0f);
        Animation enterAnimation2 = new SwingAnimation(floatingIcon2, 250.0f);
        Animation enterAnimation3 = new SpiralAnimation(floatingIcon3, 350.0f);
        Animation enterAnimation4 = new OrbitAnimation(floatingIcon4, 300.0f);
        Animation enterAnimation5 = new SwingAnimation(floatingIcon5, 300.0f);
        Animation enterAnimation6 = new SpiralAnimation(floatingIcon6, 300.0f);
        Animation enterAnimation7 = new OrbitAnimation(floatingIcon7, 350.0f);
        Animation enterAnimation8 = new SwingAnimation(floatingIcon8, 350.0f);
        Animation enterAnimation9 = new SpiralAnimation(floatingIcon8, 350.0f);
        Animation enterAnimation10 = new OrbitAnimation(floatingIcon8, 400.0f);
        Animation enterAnimation11 = new SwingAnimation(floatingIcon8, 400.0f);
        Animation enterAnimation12 = new SpiralAnimation(floatingIcon8, 400.0f);
        Animation enterAnimation13 = new OrbitAnimation(floatingIcon8, 450.0f);
        Animation enterAnimation14 = new SwingAnimation(floatingIcon8, 450.0f);

        enterAnimation.setDuration(500L);
        enterAnimation1.setDuration(1000L);
        enterAnimation2.setDuration(2000L);
        enterAnimation3.setDuration(3000L);
        enterAnimation4.setDuration(4000L);
        enterAnimation5.setDuration(5000L);
        enterAnimation6.setDuration(6000L);
        enterAnimation7.setDuration(7000L);
        enterAnimation8.setDuration(8000L);
        enterAnimation9.setDuration(9000L);
        enterAnimation10.setDuration(10000L);
        enterAnimation11.setDuration(11000L);
        enterAnimation12.setDuration(12000L);
        enterAnimation13.setDuration(13000L);
        enterAnimation14.setDuration(14000L);

        // These run until cleared on the result screen.
        enterAnimation.setRepeatCount(Animation.INFINITE);
        enterAnimation1.setRepeatCount(Animation.INFINITE);
        enterAnimation2.setRepeatCount(Animation.INFINITE);
        enterAnimation3.setRepeatCount(Animation.INFINITE);
        enterAnimation4.setRepeatCount(Animation.INFINITE);
        enterAnimation5.setRepeatCount(Animation.INFINITE);
        enterAnimation6.setRepeatCount(Animation.INFINITE);
        enterAnimation7.setRepeatCount(Animation.INFINITE);
        enterAnimation8.setRepeatCount(Animation.INFINITE);
        enterAnimation9.setRepeatCount(Animation.INFINITE);
        enterAnimation10.setRepeatCount(Animation.INFINITE);
        enterAnimation11.setRepeatCount(Animation.INFINITE);
        enterAnimation12.setRepeatCount(Animation.INFINITE);
        enterAnimation13.setRepeatCount(Animation.INFINITE);
        enterAnimation14.setRepeatCount(Animation.INFINITE);

        // Only the floating icons are started here; each view is paired with the animation of the
        // same number.
        this.floatingIcon1.startAnimation(enterAnimation1);
        this.floatingIcon2.startAnimation(enterAnimation2);
        this.floatingIcon3.startAnimation(enterAnimation3);
        this.floatingIcon4.startAnimation(enterAnimation4);
        this.floatingIcon5.startAnimation(enterAnimation5);
        this.floatingIcon6.startAnimation(enterAnimation6);
        this.floatingIcon7.startAnimation(enterAnimation7);
        this.floatingIcon8.startAnimation(enterAnimation8);
        this.floatingIcon9.startAnimation(enterAnimation9);
        this.floatingIcon10.startAnimation(enterAnimation10);
        this.floatingIcon11.startAnimation(enterAnimation11);
        this.floatingIcon12.startAnimation(enterAnimation12);
        this.floatingIcon13.startAnimation(enterAnimation13);
        this.floatingIcon14.startAnimation(enterAnimation14);


        // Null when launched without the extra, which selects the device-wide boost path.
        this.appPackage = getIntent().getStringExtra("AppPackage");
        if (this.appPackage != null) {
            // The same icon goes on the boosting view and on the result view's boostedIcon.
            Drawable icon = appListHelper.getAppIcon(this.appPackage, this);
            this.applicationName = appListHelper.getAppLabel(this.appPackage, this);
            this.applicationIcon.setImageDrawable(icon);
            this.boostedIcon.setImageDrawable(icon);
            this.applicationNameText.setText(this.applicationName);
            this.applicationNameText.setVisibility(View.VISIBLE);
        }
        // Launches a fixed external tool package if it has a launch intent; otherwise it shows a
        // dialog that offers the tool's store page.
        startGfxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = BoostActivity.this.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage("tool.pubg.gfx");
                if (intent != null) {
                    startActivity(intent);
                } else {
                    new SweetAlertDialog(BoostActivity.this).setTitleText("GFX Tool Pro").setContentText("Gfx tool is not Installed, Please Install it first!").setConfirmText("Got it!").setCancelText("Not Now").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // A market URI opens the store app; if no activity handles it, the
                            // catch falls back to the store's web page.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + "id=tool.pubg.gfx"));
                            // NO_HISTORY keeps the store page out of the back stack once the user
                            // leaves it; MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate
                            // task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                BoostActivity.this.startActivity(intent);
                            } catch (ActivityNotFoundException anfe) {
                                BoostActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?" + "id=tool.pubg.gfx")));
                            }
                        }
                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
                }

            }
        });
        // Launches the boosted app through its launch intent; when the package has no launch
        // intent nothing happens.
        startNormalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager pm = BoostActivity.this.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(BoostActivity.this.appPackage);
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });
        // The order is iconAnimator, then the monitor, then processKiller. Because the monitor
        // waits on both flags, the order in which the workers finish does not matter.
        this.iconAnimator.start();
        monitorBoostThreads();
        this.processKiller.start();
    }

    /**
     * requestStop sets both finish flags, so the monitor moves on to the result screen after its
     * minimum polls even if the work was cut short.
     */
    @Override
    protected void onPause() {
        super.onPause();
        rocketAnimation.cancelAnimation();
        waveAnimation.cancelAnimation();

        iconAnimator.requestStop();
        processKiller.requestStop();
    }

    /**
     * Plays the Lottie animations each time the activity becomes visible, pairing with the cancel
     * in onPause.
     */
    @Override
    protected void onStart() {
        super.onStart();
        rocketAnimation.playAnimation();
        waveAnimation.playAnimation();
    }

    /**
     * LOADS INSTALLED APPLICATION ICONS INTO THE ORBITING ICON VIEWS
     */
    class IconAnimator extends Thread {

        /**
         * Set by requestStop, or by the UI runnable once the last index is shown. It is volatile
         * because the worker, the UI thread and the monitor each read it.
         */
        private volatile boolean stopped = false;
        Context context;
        int randomIndex;
        /**
         * Advanced by the worker after each 30 ms sleep and also read by the posted runnables,
         * which may see a later value than the one current when they were posted.
         */
        int index = 0;

        public IconAnimator(Context context) {
            this.context = context;

        }
        /**
         * Returns the stop flag, so it is true both after a normal finish and after an early
         * requestStop.
         */
        public boolean isFinished(){
            return stopped;
        }

        public void requestStop() {

            this.stopped = true;
        }


        /**
         * Loads the installed-app list once, then walks it index by index, posting each icon to
         * the UI thread and sleeping 30 ms between steps. The loop ends at the end of the list or
         * when stopped is set.
         */
        @Override
        public void run() {


            super.run();

            // Uses the application context rather than the context passed to the constructor.
            AppInfoLoader appList = new AppInfoLoader(getApplicationContext());
            final ArrayList<AppInfo> noSystemApps = appList.getInstalledApps();

            this.index = 0;
            Log.d("noSystemApps pkg", noSystemApps.get(0).getPackageName());
            Log.d("noSystemApps sizz", "" + noSystemApps.size());
            int appCount = noSystemApps.size();
            while (this.index < appCount && !this.stopped) {

                this.randomIndex = BoostActivity.randomInt(1, appCount - 1);


                // Inside the loop index is below appCount, so this test always holds and the
                // random pick above is replaced by index.
                if (this.index <= noSystemApps.size()) {
                    this.randomIndex = this.index;
                }

                // The posted code reads this copy, not the field, which the loop changes for the
                // next entry before the UI thread may run it.
                final int randomIndex = this.randomIndex;

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Log.d("randomNumber", "" + index);
                        // Only indexes 1 to 14 have a view, so entry 0 and entries past 14 change
                        // nothing. With 30 apps, for example, entries 1 to 14 fill the fourteen
                        // views and the rest are skipped.
                        switch (randomIndex) {
                            case 1: {
                                BoostActivity.this.floatingIcon1.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 2: {
                                BoostActivity.this.floatingIcon2.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 3: {
                                BoostActivity.this.floatingIcon3.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 4: {
                                BoostActivity.this.floatingIcon4.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 5: {
                                BoostActivity.this.floatingIcon5.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 6: {
                                BoostActivity.this.floatingIcon6.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 7: {
                                BoostActivity.this.floatingIcon7.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 8: {
                                BoostActivity.this.floatingIcon8.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 9: {
                                BoostActivity.this.floatingIcon9.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 10: {
                                BoostActivity.this.floatingIcon10.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 11: {
                                BoostActivity.this.floatingIcon11.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 12: {
                                BoostActivity.this.floatingIcon12.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 13: {
                                BoostActivity.this.floatingIcon13.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                            case 14: {
                                BoostActivity.this.floatingIcon14.setImageDrawable(noSystemApps.get(randomIndex).getIcon());
                                break;
                            }
                        }
                        // Reads the live index, which the worker may already have advanced. Once
                        // it reaches the last position, for example 29 with 30 apps, the stop flag
                        // is set and the animator reports finished.
                        if (IconAnimator.this.index >= noSystemApps.size() - 1) {
                            IconAnimator.this.stopped = true;
                        }
                    }
                });
                // The 30 ms pause paces the posts. An exception skips the increment, so the same
                // index is posted again on the next pass.
                try {
                    Thread.sleep(30L);
                    this.index += 1;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Kills background processes of packages found in usage stats, or in the running-process list
     * on API 21 and below or when no usage-stats service exists. isFinished() becomes true when a
     * pass completes or after requestStop().
     */
    class ProcessKiller extends Thread {

        /**
         * Volatile because the monitor thread and onPause read and write it from threads other
         * than this worker.
         */
        private volatile boolean finished = false;
        Context context;


        public ProcessKiller(Context context) {
            this.context = context;
        }

        /**
         * Only marks the pass finished. A run already inside the usage-stats kill loop carries on,
         * while the older-API branch checks the flag once before it starts.
         */
        public void requestStop() {
            this.finished = true;
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * KILLS THE BACKGROUND PROCESSES OF ALL APPLICATIONS NOT EXCLUDED BY GbUtils
         */
        @Override
        public void run() {
            // The thread was built without a Runnable, so Thread's own run does nothing here.
            super.run();
            // Taken from the application context so the manager is not tied to the activity.
            ActivityManager am = (ActivityManager) this.context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Devices above API 21 take the usage-stats path. Older ones ask for no usage-stats
            // service and take the running-process list below.
            UsageStatsManager mUsageStatsManager = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? (UsageStatsManager) this.context.getSystemService(Context.USAGE_STATS_SERVICE) : null;
            Log.d("donee", "" + (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP));
            if (mUsageStatsManager != null) {

                // Queries daily buckets from time 0 up to now, so every package with usage
                // recorded in that range is listed. Without usage access the list comes back empty
                // and the pass finishes at once.
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
                // A null or empty list leaves nothing to kill, so the pass is finished at once.
                if (stats == null || stats.size() <= 0) {
                    this.finished = true;
                    return;
                }

                // A package can appear in several daily entries, so it may get a kill request more
                // than once.
                for (int i = 0; i < stats.size(); i++) {

                    // GbUtils decides which packages are excluded; every other package gets a kill
                    // request.
                    if (!GbUtils.isRestrictedApp(stats.get(i).getPackageName())) {
                        am.killBackgroundProcesses(stats.get(i).getPackageName());

                    }
                }
                // Set only after the loop, so the monitor waits for the whole pass unless
                // requestStop set the flag earlier.
                this.finished = true;
            } else {
                // Runs on API 21 and below, or when no usage-stats service is returned.
                if (!this.finished) {



                    Log.d("not_nulll", "" + (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP));
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    // Names come from processName, which for an app's main process is its package
                    // name.
                    List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();


                    for (int iterator = 0; iterator < procInfos.size(); iterator++) {

                        if (!GbUtils.isRestrictedApp(procInfos.get(iterator).processName)) {
                            activityManager.killBackgroundProcesses(procInfos.get(iterator).processName);

                        }
                    }

                    // Reached only when the flag was still false on entry; if requestStop came
                    // first, this block is skipped and the flag is already true.
                    this.finished = true;


                }
            }
        }
    }
}
