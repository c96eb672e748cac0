package appcompat;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.l_2;
import androidx.lifecycle.s_2;

import activity.BackPressedDispatcher;

/** A screen that moves its own lifecycle registry and hands back presses to its dispatcher. */
public class BaseActivity extends Activity {
    public final s_2 lifecycleRegistry = new s_2();
    private final BackPressedDispatcher onBackPressedDispatcher = new BackPressedDispatcher();

    public BackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.moveTo(l_2.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.moveTo(l_2.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.moveTo(l_2.RESUMED);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.moveTo(l_2.STARTED);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.moveTo(l_2.CREATED);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.moveTo(l_2.DESTROYED);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!onBackPressedDispatcher.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
