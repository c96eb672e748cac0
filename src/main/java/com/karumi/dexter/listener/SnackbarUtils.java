package com.karumi.dexter.listener;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.karumi.dexter.R;

import snackbar.SnackbarActionListener;
import snackbar.SnackbarCallback;
import snackbar.SnackbarCallbackTarget;
import snackbar.Snackbar;
import snackbar.SnackbarRecord;
import snackbar.SnackbarManager;

/**
 * Utility class for displaying Snackbars.
 */
public class SnackbarUtils {

    /**
     * Shows a Snackbar with the given parameters.
     *
     * @param view The view to find a parent from.
     * @param text The text to show.
     * @param length The duration to show the Snackbar.
     * @param actionText The optional action text to display.
     * @param clickListener The callback to be invoked when the action is clicked.
     * @param callback Not used by this method.
     */
    public static void show(
            View view,
            String text,
            int length,
            String actionText,
            View.OnClickListener clickListener,
            SnackbarCallback callback) {

        // The parent search walks up from the given view and stops at the first CoordinatorLayout
        // or at the content FrameLayout, whichever comes first; a FrameLayout seen on the way is
        // only a fallback that a higher one replaces.
        int[] attr = Snackbar.SNACKBAR_STYLE_ATTRS;
        ViewGroup parent = null;
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                // A CoordinatorLayout is used as soon as it is found.
                parent = (ViewGroup) current;
                break;
            }

            if (current instanceof FrameLayout) {
                // The top-level content layout ends the search;
                // any other FrameLayout is kept as a fallback.
                parent = (ViewGroup) current;
                if (current.getId() == android.R.id.content) {
                    break;
                }
            }

            // The result of the walk is null once a parent is not a View, which ends the loop at
            // the root.
            if (current != null) {
                final ViewParent parent2 = current.getParent();
                current = parent2 instanceof View ? (View) parent2 : null;
            }
        }

        // A view with no CoordinatorLayout or FrameLayout above it, including itself, cannot host
        // the Snackbar.
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view. Please provide a valid view.");
        }

        final Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        // Index 0 and 1 of the style attributes are read; if either is unresolved (-1) the older
        // design layout is inflated instead of the material one.
        TypedArray ta = context.obtainStyledAttributes(Snackbar.SNACKBAR_STYLE_ATTRS);
        int snackbarLayoutResId = ta.getResourceId(0, -1);
        int actionLayoutResId = ta.getResourceId(1, -1);
        ta.recycle();

        final SnackbarContentLayout content = (SnackbarContentLayout)
                inflater.inflate(
                        (snackbarLayoutResId == -1 || actionLayoutResId == -1)
                                ? R.layout.design_layout_snackbar_include
                                : R.layout.mtrl_layout_snackbar_include,
                        parent,
                        false);

        // The content layout is passed twice because it serves as both the content view and the
        // callback for the Snackbar.
        final Snackbar snackbar = new Snackbar(context, parent, content, content);

        TextView textView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getMessageView();
        textView.setText(text);

        snackbar.duration = length;

        // The action is touched only when both text and listener are given; an empty text hides
        // the button and clears its listener.
        if (actionText != null && clickListener != null) {
            final Button actionView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();
            if (TextUtils.isEmpty(actionText)) {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
                snackbar.hasAction = false;
            } else {
                snackbar.hasAction = true;
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(actionText);
                actionView.setOnClickListener(
                        new SnackbarActionListener(snackbar, 0, clickListener));
            }
        }

        final SnackbarManager manager = SnackbarManager.getInstance();
        // Adjust the duration for accessibility unless it is -2
        int duration = -2;
        if (snackbar.duration != -2) {
            AccessibilityManager accessibilityManager = snackbar.accessibilityManager;
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29 and later the system may lengthen the timeout; flag 4 is added only
                // when an action is shown.
                duration = accessibilityManager.getRecommendedTimeoutMillis(
                        snackbar.duration, (snackbar.hasAction ? 4 : 0) | 3);
            } else {
                // Before API 29, an action with touch exploration on makes the Snackbar stay until
                // dismissed (-2).
                duration = snackbar.hasAction && accessibilityManager.isTouchExplorationEnabled()
                        ? -2 : snackbar.duration;
            }
        }
        final SnackbarCallbackTarget target = snackbar.managerCallback;
        // All reads and writes of the manager's current and next records happen under its lock.
        synchronized (manager.lock) {
            if (manager.isCurrentSnackbarLocked(target)) {
                // This Snackbar is already shown, so update its duration and restart its timeout
                SnackbarRecord record = manager.currentSnackbar;
                record.duration = duration;
                manager.handler.removeCallbacksAndMessages(record);
                manager.scheduleTimeoutLocked(manager.currentSnackbar);
            } else {
                // Update the queued record if it belongs to this Snackbar
                if (manager.nextSnackbar != null
                        && target != null
                        && manager.nextSnackbar.callback.get() == target) {
                    manager.nextSnackbar.duration = duration;
                } else {
                    // Otherwise queue a new record for it
                    manager.nextSnackbar = new SnackbarRecord(duration, target);
                }

                SnackbarRecord currentRecord = manager.currentSnackbar;
                // If the current Snackbar is being cancelled, the queued one is shown once that
                // dismissal finishes rather than here.
                if (currentRecord == null || !manager.cancelSnackbarLocked(currentRecord, 4)) {
                    // Show the next Snackbar now unless the current one is being dismissed
                    manager.currentSnackbar = null;
                    manager.showNextSnackbarLocked();
                }
            }
        }
    }
}
