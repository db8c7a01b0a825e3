/*
 * Process-wide Application that stores itself in a static field during onCreate so getInstance can
 * hand it to activities. It lazily builds one Volley request queue shared by all callers, starts
 * the analytics agent with logging on, and registers a notification channel.
 */
package peldelia.game.booster;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.flurry.android.FlurryAgent;

public class application extends Application {

    public static final String logTag = application.class.getSimpleName();
    private static application instance;
    private RequestQueue requestQueue;


    public static synchronized application getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    private void createNotificationChannels() {
        // NotificationChannel exists only from Android 8.0 (API 26), so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    "exampleServiceChannel",
                    "Example Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request is tagged with this class's simple name, so all of them can be cancelled
        // together with cancelAll on that tag.
        req.setTag(logTag);
        getRequestQueue().add(req);
    }


    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "YOUR_FLURRY_API_KEY");

        createNotificationChannels();

    }
}
