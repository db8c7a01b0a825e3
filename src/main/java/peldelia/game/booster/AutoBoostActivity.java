/*
 * Acts as a pass-through screen. It saves the package from the "boostedApp" extra, kills
 * background apps, opens AppBoostedActivity and finishes, so it never stays on the back stack.
 */
package peldelia.game.booster;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import peldelia.game.booster.utils.GbUtils;

/**
 * Opened by AutoBoostService when a stored game comes to the front: records the game, boosts and
 * shows the boosted screen.
 */
public class AutoBoostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra passes null on.
        GbUtils.setLastBoostedApp(getIntent().getStringExtra("boostedApp"), this);
        GbUtils.killBackgroundApps(this);
        startActivity(new Intent(this, AppBoostedActivity.class));
        finish();
    }
}
