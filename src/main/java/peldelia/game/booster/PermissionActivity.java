/*
 * Gate screen in front of MainActivity that needs usage-stats access. onCreate starts a background
 * fetch of ad config into AdConfigStore, then goes straight to MainActivity if access is already
 * granted. Otherwise, checking the box opens PermissionInstructionsActivity. Each time the user
 * comes back, onStart and onResume reset the box from the real permission, so it stays checked
 * only once access exists. The accept button proceeds only while the box is checked; otherwise it
 * shakes the container and shows the error text.
 */
package peldelia.game.booster;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.luluboost.lulu.box.ml.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import peldelia.game.booster.utils.GbUtils;

public class PermissionActivity extends AppCompatActivity {
    Context context;
    Button acceptButton;
    AppCompatCheckBox permissionCheckBox;
    TextView errorMessage;
    RelativeLayout enableContainer;
    AdConfigStore settings;

    /**
     * Sends a POST with no form fields to the config address through the app-wide Volley queue.
     * The reply is parsed on the main thread and its three keys are copied into settings.
     */
    private void fetchAdConfig() {

        String url = "http://config.example/my_json.json";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("fetchJsonData : " + jsonObject.toString());
                    // getString throws JSONException for a missing key, so keys are stored in
                    // order until the first missing one. For example, a reply lacking nativebanner
                    // saves interstitial only and leaves native unchanged.
                    settings.setInterstitial(jsonObject.getString("interstitial"));
                    settings.setNativeBanner(jsonObject.getString("nativebanner"));
                    settings.setNative(jsonObject.getString("native"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A failed request stores nothing, so values from an earlier successful fetch stay in
            // place.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        application.getInstance().addToRequestQueue(request);
    }


    public void gotPrivacyPolicy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/")));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        this.context = this;

        settings = new AdConfigStore(context);


        permissionCheckBox = findViewById(R.id.PermissionCheckBox);
        acceptButton = findViewById(R.id.btnAccept);
        errorMessage = findViewById(R.id.errorMessage);
        enableContainer = findViewById(R.id.enableContainer);

        // The fetch starts before the permission check, so the config is requested even when this
        // screen forwards at once.
        fetchAdConfig();


        if (GbUtils.hasUsageStatsPermission(PermissionActivity.this)) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // finish() does not return, so the listeners below are still set up even though the
            // activity is already closing.
            finish();
        }
        permissionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorMessage.setVisibility(View.GONE);
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view;
                // Only a check made without access opens the instructions; an uncheck just hides
                // the error. Whatever state the box takes here is overwritten from the permission
                // in onStart and onResume.
                if (checkBox.isChecked()) {
                    if (!GbUtils.hasUsageStatsPermission(context)) {
                        Intent intent = new Intent(getApplicationContext(), PermissionInstructionsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);

                    }
                }
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (permissionCheckBox.isChecked()) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                } else {
                    enableContainer.startAnimation(AnimationUtils.loadAnimation(PermissionActivity.this, R.anim.shake_error));
                    errorMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (GbUtils.hasUsageStatsPermission(context)) {
            permissionCheckBox.setChecked(true);
        } else {
            permissionCheckBox.setChecked(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (GbUtils.hasUsageStatsPermission(context)) {
            permissionCheckBox.setChecked(true);
        } else {
            permissionCheckBox.setChecked(false);
        }
    }
}
