/*
 * Shows the usage-access instructions. Its continue button opens the system usage-access settings
 * through GbUtils and finishes this screen so it is not returned to, and PermissionActivity then
 * re-reads the permission in onStart and onResume.
 */
package peldelia.game.booster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.luluboost.lulu.box.ml.R;

import peldelia.game.booster.utils.GbUtils;

public class PermissionInstructionsActivity extends AppCompatActivity {
    Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_instructions);
        continueButton = findViewById(R.id.contin);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GbUtils.openUsageAccessSettings(PermissionInstructionsActivity.this);
                finish();
            }
        });
    }
}
