package com.brirarix.pehredaar.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brirarix.pehredaar.R;

/**
 * Simple modal dialog that shows a custom message (bold and orange),
 * can display a spinner, and automatically dismisses after a timeout
 * unless cancelled by user.
 */
public class TimedMessageDialog {

    /**
     * Bound to the main looper, so the timeout task always runs on the UI thread, whichever thread
     * called show().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;
    private Runnable timeoutTask;
    private TextView messageView;
    private ProgressBar spinnerView;

    /**
     * Show the timed message dialog.
     *
     * @param activity  current activity context
     * @param message   message to display
     * @param timeoutMs auto-dismiss timeout in milliseconds (0 = no auto-dismiss)
     * @param cancelableByUser whether user can cancel by back or outside touch
     * @param onTimeout optional callback executed on timeout
     */
    public void show(Activity activity, String message, long timeoutMs,
                     boolean cancelableByUser, Runnable onTimeout) {
        // Clears any earlier dialog and its pending timeout first. The timeout task reads the
        // dialog field rather than a captured copy, so a leftover task would otherwise close the
        // new dialog.
        dismiss();
        // Comes after dismiss(), so even a call that shows nothing still closes the old dialog. No
        // window is added for an activity that is finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        // Build content layout: spinner above message
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        // Converts 20dp to pixels. For example, at density 2.0 this gives 40px of padding on every
        // side.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        container.setPadding(pad, pad, pad, pad);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        // Spinner
        spinnerView = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        spinnerView.setIndeterminate(true);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinnerParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Converts a 12dp gap between spinner and message. At density 3.0 this is 36px.
        spinnerParams.bottomMargin = (int) (12 * activity.getResources().getDisplayMetrics().density);
        container.addView(spinnerView, spinnerParams);

        // Message
        messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setTypeface(null, Typeface.BOLD);
        messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        messageView.setTextColor(ContextCompat.getColor(activity, R.color.orange));
        container.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.OrangeTextAlertDialog)
                .setView(container)
                .setCancelable(cancelableByUser);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelableByUser);

        // Back, outside touch and the timeout all end in a dismiss, and each one clears the
        // pending task. So onTimeout never fires after the user has closed the dialog. The listener
        // runs after the dismiss, so an earlier dialog's leaves the task of a newer one alone.
        dialog.setOnDismissListener(d -> {
            if (d == dialog && timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
        });

        // The dialog is shown before the timeout is posted, so the delay counts from when it
        // becomes visible.
        dialog.show();

        // Zero or a negative value schedules nothing. The dialog then stays up until dismissed.
        if (timeoutMs > 0) {
            timeoutTask = () -> {
                // onTimeout runs while the dialog is still showing, then dismiss() fires the
                // listener above, which clears timeoutTask.
                if (dialog != null && dialog.isShowing()) {
                    if (onTimeout != null) onTimeout.run();
                    dialog.dismiss();
                }
            };
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    /** Update the message text while dialog is showing. */
    public void updateMessage(String newMessage) {
        // Does nothing before show() or after dismiss(), because both views are null then.
        if (messageView != null) messageView.setText(newMessage);
    }

    /** Show or hide the spinner. */
    public void setSpinnerVisible(boolean visible) {
        if (spinnerView != null) spinnerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Dismiss if showing. */
    public void dismiss() {
        // Dismissing a showing dialog triggers its listener, which already removes the task. The
        // check below covers a dialog that was never shown or had already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        // Dropping the views turns any later updateMessage or setSpinnerVisible call into a no-op.
        messageView = null;
        spinnerView = null;
    }

    /**
     * Only true between show() and the dialog actually closing.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
