/*
 * Shows the icon and label of the most recently boosted app, looked up through GbUtils and
 * AppInfoLoader, on a result screen that done closes. When AdConfigStore returns a non-empty
 * native banner id, onCreate requests a NativeBannerAd whose listener hands the loaded ad to
 * renderNativeAd, which builds the banner inside the container. A non-empty interstitial id loads
 * an InterstitialAd into a static field. instaFollow opens a profile in one specific app package
 * and falls back to any handler.
 */
package peldelia.game.booster;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.luluboost.lulu.box.ml.R;

import java.util.ArrayList;
import java.util.List;

import peldelia.game.booster.utils.AppInfoLoader;
import peldelia.game.booster.utils.GbUtils;

public class AppBoostedActivity extends AppCompatActivity {

	/**
	 * Static, so the loaded interstitial can be reached without an instance of this activity; each
	 * onCreate with a non-empty interstitial id replaces it.
	 */
	public static InterstitialAd interstitialAd;
	RelativeLayout adViewContainer;
	AdConfigStore adUnitIds;
	private NativeBannerAd nativeAd;
	private NativeAdLayout nativeAdContainer;
	private LinearLayout nativeAdView;

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Pinning the intent to one package makes startActivity throw ActivityNotFoundException when
	 * that app is not installed; the catch then retries with an unpinned view intent that any
	 * browser can handle.
	 */
	public void instaFollow(View v) {
		Intent instagram = new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://instagram.com/_u/example_studio"));
		instagram.setPackage("com.instagram.android");

		try {
			startActivity(instagram);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://instagram.com/example_studio")));
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * Reached only from onAdLoaded for the current ad. It unregisters earlier views first so the
	 * ad is bound only to the layout built here, then inflates the banner layout without attaching
	 * it (false) and adds it to the container by hand.
	 */
	private void renderNativeAd(NativeBannerAd nativeAd) {
		nativeAd.unregisterView();
		nativeAdContainer = findViewById(R.id.native_banner_ad_container2);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Add the ad view to your activity layout
		nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_container, nativeAdContainer,
				false);
		nativeAdContainer.addView(nativeAdView);

		// Create native UI using the ad metadata.
		RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
		// The options view is added at index 0 after the container is cleared, so each render
		// leaves a single copy.
		AdOptionsView adChoicesView = new AdOptionsView(this, nativeAd, nativeAdContainer);
		adChoicesContainer.removeAllViews();
		adChoicesContainer.addView(adChoicesView, 0);


		TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);

		AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		// INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
		// call to action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


		// Only the title and the button take clicks; the icon is passed to registration on its
		// own.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);

		// Register the ad view, icon and clickable views with the native ad.
		nativeAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_boosted);
		// The ad SDK is initialized before any ad object below is created.
		AudienceNetworkAds.initialize(this);
		adUnitIds = new AdConfigStore(this);

		ImageView gameIcon = findViewById(R.id.gameIcon);
		TextView appName = findViewById(R.id.appName);

		// The package name of the last boosted app is the key for both the icon and the label
		// lookups.
		String boostedPackage = GbUtils.getLastBoostedApp(this);

		Drawable icon = AppInfoLoader.getAppIcon(boostedPackage, this);
		String appLabel = AppInfoLoader.getAppLabel(boostedPackage, this);


		gameIcon.setImageDrawable(icon);
		appName.setText(appLabel);

		adViewContainer = findViewById(R.id.adViewContainer);
		// An empty id means no ad unit is configured, so no request is made.
		if (!(adUnitIds.getNativeBanner().equals(""))) {

			nativeAd = new NativeBannerAd(this, adUnitIds.getNativeBanner());
			nativeAd.setAdListener(new NativeAdListener() {
				@Override
				public void onError(Ad ad, AdError error) {

				}


				@Override
				public void onAdLoaded(Ad ad) {
					// Drops a loaded callback that comes from an ad other than the one nativeAd
					// now holds.
					if (nativeAd == null || nativeAd != ad) {
						// Ignore callbacks for an ad other than the current one
						return;
					}
					// Inflate Native Ad into Container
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

			// Request an ad
			nativeAd.loadAd();
		}

		// The same empty-id rule applies to the interstitial unit.
		if (!(adUnitIds.getInterstitial().equals(""))) {

			interstitialAd = new InterstitialAd(this, adUnitIds.getInterstitial());
			interstitialAd.loadAd();
		}
	}

	public void done(View v) {
		finish();
	}
}
