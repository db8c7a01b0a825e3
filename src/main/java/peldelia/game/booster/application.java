package peldelia.game.booster;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.a.a.m;
import com.a.a.n;
import com.flurry.android.FlurryAgent;

public class application extends Application {

    public static final String logTag = application.class.getSimpleName();
    private static application instance;
    private n requestQueue;


    /**
     * Returns the instance set in onCreate, which runs before any activity can call this.
     */
    public static synchronized application getInstance() {
        return instance;
    }

    private void createNotificationChannels() {
        // Notification channels exist only from API 26 (O). Older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "exampleServiceChannel",
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            // Repeated calls with the same channel id on each start do not create a second
            // channel.
            manager.createNotificationChannel(serviceChannel);
        }
    }

    public <T> void addToRequestQueue(m<T> req) {
        req.a((Object) logTag);
        getRequestQueue().a(req);
    }


    public n getRequestQueue() {
        // Created lazily on first use, from the application context, so the queue outlives any
        // single activity.
        if (requestQueue == null) {
            requestQueue = com.a.a.a.m.a(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before any activity runs, because PermissionActivity queues its request
        // through getInstance().
        instance = this;

        new FlurryAgent.Builder()
                .a(true)
                .build(this, "YOUR_FLURRY_API_KEY");

        createNotificationChannels();

    }
}
