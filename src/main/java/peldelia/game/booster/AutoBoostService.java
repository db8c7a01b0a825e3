/*
 * Runs a Timer that fires once a second; each tick starts a thread that, when auto boost is on,
 * compares the foreground app with the stored last app and opens AutoBoostActivity when a tracked
 * game has lost focus. Separately, a receiver for the "batteryValue" broadcast kills background
 * apps on the main thread once boost and keep-boost are enabled and the auto boost gap has passed
 * 240. onCreate sets up the receivers and the timer, and onDestroy releases them. On Android O and
 * later, onStartCommand puts the service in the foreground with a notification.
 */
package peldelia.game.booster;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.luluboost.lulu.box.ml.R;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import peldelia.game.booster.broadcasts.BatteryChangedReceiver;
import peldelia.game.booster.utils.GbUtils;

public class AutoBoostService extends Service {
	private Timer timer;
	private TimerTask timerTask;
	private BatteryChangedReceiver batteryReceiver;

	public AutoBoostService() {
	}

	/**
	 * Every nested check must pass: extras present, boost enabled, keep-boost enabled, and a
	 * getAutoBoostDifference result above 240. Only then does it boost and save the new time, so a
	 * difference of 241 triggers and 240 does not.
	 */
	BroadcastReceiver boostReceiver =

			new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getExtras() != null) {
						if (GbUtils.isBoostEnabled(context)) {
							if (GbUtils.isKeepBoost(context)) {
								if (GbUtils.getAutoBoostDifference(context) > 240) {
									runServiceTask(context);
									GbUtils.saveAutoBoostTime(context);
								}
							}
						}
					}
				}
			};

	long lastCheckTime = 0L;


	/**
	 * The new thread only posts to the main looper, so the current-app check and
	 * killBackgroundApps both run on the main thread.
	 */
	private void runServiceTask(final Context context) {


		new Thread(new Runnable() {
			public void run() {

				Handler handler = new Handler(getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {

						Log.d("Service11", "Service Running");
						if (GbUtils.isCurrentAppChecked(context)) {
							GbUtils.killBackgroundApps(context);
						}
					}
				});
			}

		}).start();

	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		batteryReceiver = new BatteryChangedReceiver();
		// If either registration throws IllegalArgumentException, the catch still starts the
		// timer, so the foreground check runs without the receivers.
		try {
			registerReceiver(batteryReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			registerReceiver(boostReceiver,
					new IntentFilter("batteryValue"));
			startTimer();


		} catch (IllegalArgumentException e) {

			startTimer();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// An IllegalArgumentException from either unregister call skips every later step here,
		// including the broadcast and stopTimer.
		try {
			unregisterReceiver(batteryReceiver);
			unregisterReceiver(boostReceiver);
			sendBroadcast(new Intent("pubgBooster.ActivityRecognition.RestartSensor"));
			stopTimer();
		} catch (IllegalArgumentException IAE) {

		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky by default; on O and later the service runs in the foreground and returns not
		// sticky instead.
		int result = Service.START_STICKY;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			String input = intent.getStringExtra("inputExtra");

			Intent notificationIntent = new Intent(this, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					0, notificationIntent, 0);

			Notification notification =
					new NotificationCompat.Builder(this, "exampleServiceChannel")
							.setContentTitle("Auto Boost Running")
							.setColor(getResources().getColor(R.color.colorPrimary, getResources().newTheme()))
							.setContentText(input)
							.setSmallIcon(R.drawable.icon_white)
							.setContentIntent(pendingIntent)
							.build();

			startForeground(1, notification);

			result = Service.START_NOT_STICKY;
		}

		return result;
	}


	/**
	 * Called on each timer tick. When the foreground app differs from the last stored one while
	 * the game-focus flag is set, the flag is cleared and AutoBoostActivity opens for the new app.
	 * Example: last app A, flag true, current app B: the flag goes false and the activity opens
	 * with B.
	 */
	private void autoBoostCheck(final Context context) {


		new Thread(new Runnable() {
			public void run() {
				if (GbUtils.isAutoBoost(context)) {


					String lastApp = GbUtils.getLastFgApp(context);
					String[] excludedApps = {getPackageName(), "com.lge.signboard", "com.android.systemui",
							"com.lge.systemservice", "com.martianmode.applock",
							"com.bst.airmessage", "com.samsung.android.service.aircommand",
							"com.example.gamebooster3.dev", "com.samsung.android.game.gametools",
							"com.facebook.orca", "com.facebook.mlite", "com.android.systemui.navigationbar",
							"com.google.android.gms", "com.android.vending", "com.samsung.android.MtpApplication",
							"com.samsung.android.incallui", "com.whatsapp", "com.samsung.android.app.cocktailbarservice",
							"com.samsung.android.universalswitch"};
					String currentApp = GbUtils.getForegroundApp(context);
					Log.d("adapter", "Shared Pref :" + lastApp);
					Log.d("adapter", "Shared Pref :" + currentApp);
					Log.d("adapter", "isGameLostFocus :" + GbUtils.isGameFocus(context));


					if (GbUtils.isCurrentAppChecked(context)) {
						// Runs only when the current app is checked and differs from the stored
						// one.
						if (lastApp.equals(currentApp) == false) {
							if (GbUtils.isGameFocus(context)) {
								GbUtils.setGameFocus(false, context);
								Handler handler = new Handler(getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										//code to run on the main thread;
										Intent startMain = new Intent(context, AutoBoostActivity.class);
										// NEW_TASK is needed because the start comes from a
										// service context, not an activity.
										startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startMain.putExtra("boostedApp", currentApp);
										try {
											context.startActivity(startMain);
										} catch (Exception e) {
										}
									}
								});


							}
						}

					}
					try {


						// This app's own package is skipped, so opening it never replaces the
						// stored last app or changes the flag.
						if (currentApp.equals(getPackageName())) {

						} else {

							GbUtils.setLastFgApp(currentApp, context);


							// The focus flag is judged from lastApp, the app stored by the
							// previous tick. It is set only when that app is neither in the
							// excluded list nor a restricted game.
							boolean notRestrictedGame = !GbUtils.isRestrictedGame(lastApp);


							boolean isExcludedApp = Arrays.asList(excludedApps).contains(lastApp);
							boolean isGameFocus = (!isExcludedApp && notRestrictedGame);
							if (isGameFocus) {
								GbUtils.setGameFocus(true, context);


							}


						}


						// The sleep only delays the end of this thread; the timer still starts a
						// new thread every second.
						Thread.sleep(1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The first run comes after 1000 ms, then the task repeats every 1000 ms. A new Timer is built
	 * on every call because a cancelled Timer cannot schedule again.
	 */
	public void startTimer() {
		//set a new Timer
		timer = new Timer();

		//initialize the TimerTask's job
		createTimerTask();

		//schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
		timer.schedule(timerTask, 1000, 1000);
	}

	public void createTimerTask() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Log.d("adapter", "Timer Running");
				autoBoostCheck(AutoBoostService.this);
			}
		};
	}

	/**
	 * Clearing the reference after cancel makes a second call do nothing.
	 */
	public void stopTimer() {
		//stop the timer, if it's not already null
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}


}
