/*
 * Keeps FPS monitoring running as a foreground service: each start command calls
 * BoostManager.startMonitoring, then posts an ongoing notification whose tap opens MainActivity.
 * Stopping is left to callers such as MainActivity.stopFpsService, which stops the service and
 * then calls BoostManager.stop, because onDestroy here only calls super.
 */
package peldelia.game.booster;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.luluboost.lulu.box.ml.R;

import peldelia.game.booster.fps.BoostManager;

public class FpsService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Runs on every start command, so a repeated start from the FPS switch calls
        // startMonitoring again.
        BoostManager.getInstance().startMonitoring(this);
        String input = intent.getStringExtra("inputExtra");
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this, "exampleServiceChannel")
                .setContentTitle("FPS Monitor is Active!")
                .setContentText("Touche to close.")
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.icon_white)
                .setContentIntent(pendingIntent)
                .build();

        // Must be reached after ContextCompat.startForegroundService, which MainActivity uses to
        // start this service.
        startForeground(1, notification);

        // If the system kills the process, the service is not recreated.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
