/*
 * Runs the remove-ads screen: it wires the layout's close, remove-ads and premium buttons to click
 * handlers, watches the shared app's rewarded-ad state, and asks the app to load an ad. The public
 * methods act on that shared app object: one shows the loaded rewarded ad, one toggles the
 * remove-ads button, and one restarts into MainActivity after clearing the app's pending ad
 * fields.
 */
package sk.talberel.babygames.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import activity.ViewBindingInitializer;

import ads.AdContentCallback;

import com.google.android.gms.ads.rewarded.RewardedAd;

import callback.ActionCallback;

import databinding.RemoveAdsBinding;

import listeners.AdResultCallback;
import listeners.ClickListener;
import listeners.BackPressedCallback;

import observer.ViewModelObserver;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import sk.talberel.babygames.AndroidApp;
import sk.talberel.babygames.R;

public final class RemoveAdsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Built on the first getValue() call, which onCreate makes before setContentView; later calls
     * return the same binding, so the buttons wired below belong to the layout that is shown.
     */
    public final Lazy binding = LazyKt.lazy(new ViewBindingInitializer(4, this));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(((RemoveAdsBinding) binding.getValue()).root);
        ((RemoveAdsBinding) binding.getValue()).closeButton.setOnClickListener(new ClickListener(this, 0));
        ((RemoveAdsBinding) binding.getValue()).removeAdsButton.setOnClickListener(new ClickListener(this, 1));
        ((RemoveAdsBinding) binding.getValue()).premiumButton.setOnClickListener(new ClickListener(this, 2));
        AndroidApp androidApp = AndroidApp.instance;
        Intrinsics.checkNotNull(androidApp);
        ViewModelObserver observer = new ViewModelObserver(12, this);
        // Registers the observer bound to this activity's lifecycle
        androidApp.rewardedAdLoaded.observe(this, observer);
        // The load is requested only after the observer is registered, so the observer is already
        // attached when the load result reaches rewardedAdLoaded.
        androidApp.loadRewardedAd(null);
        getOnBackPressedDispatcher().addCallback(this, new BackPressedCallback());
    }

    public final void goToMainActivity() {
        AndroidApp androidApp = AndroidApp.instance;
        Intrinsics.checkNotNull(androidApp);
        // Both pending fields live on the shared app instance, so they are cleared before the task
        // is wiped.
        androidApp.pendingAd = null;
        androidApp.pendingAdCallback = null;
        // Starts MainActivity in a new, cleared task
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public final void showRewardedAd() {
        // Calls made while the activity is paused or stopped are dropped without retrying.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        AndroidApp androidApp = AndroidApp.instance;
        Intrinsics.checkNotNull(androidApp);
        AdResultCallback resultCallback = new AdResultCallback(this, 2);
        RewardedAd rewardedAd = androidApp.rewardedAd;
        // With no loaded ad, nothing is shown and resultCallback is never used.
        if (rewardedAd != null) {
            AdContentCallback contentCallback = new AdContentCallback(androidApp, resultCallback, 1);
            rewardedAd.setFullScreenContentCallback(contentCallback);
            rewardedAd.show(this, new ActionCallback(19));
        }
    }

    public final void setPurchaseButtonState(boolean enabled) {
        Button materialButton = ((RemoveAdsBinding) binding.getValue()).removeAdsButton;
        materialButton.setEnabled(enabled);
        // Disabled means waiting: the button shows the loading text and cannot be tapped until
        // enabled again.
        materialButton.setText(enabled ? R.string.remove_ads_24 : R.string.loading_ad);
    }
}
