/*
 * Entry screen that starts PermissionActivity and finishes at once, so it does not stay on the
 * back stack. It keeps a reference to itself in the static instance field.
 */
package peldelia.game.booster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    static SplashActivity instance = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        //start the permission activity
        Intent intent = new Intent(getApplicationContext(), PermissionActivity.class);
        startActivity(intent);

        finish();
    }


}
