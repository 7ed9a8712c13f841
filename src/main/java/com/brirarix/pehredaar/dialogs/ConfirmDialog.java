/*
 * Shows a confirm/cancel dialog configured through a Builder obtained from with(activity). show()
 * takes the caller's customView if one was set, or else inflates dialog_confirm. It then finds the
 * same five views by id, fills and styles them, and creates an AlertDialog whose cancelability
 * follows the builder. The positive button hands the stored payload to the confirm listener and
 * the negative button calls the cancel listener; both then dismiss.
 */
package com.brirarix.pehredaar.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brirarix.pehredaar.R;

public final class ConfirmDialog {

    private ConfirmDialog() {}

    public static Builder with(@NonNull Activity activity) {
        return new Builder(activity);
    }

    /**
     * Receives whatever string payload() stored at build time, possibly null, unchanged.
     */
    public interface OnConfirmListener { void onConfirm(@Nullable String payload); }

    public interface OnCancelListener { void onCancel(); }

    /**
     * Resolves the accent by resource name at runtime. A result of 0 means the resource is absent,
     * and the parsed hex colour is used instead.
     */
    private static int resolveGreen(@NonNull Activity a) {
        int id = a.getResources().getIdentifier("pss_green", "color", a.getPackageName());
        if (id != 0) return ContextCompat.getColor(a, id);
        return Color.parseColor("#2E7D32");
    }

    public static final class Builder {
        private final Activity activity;

        /**
         * Title and message start null; if they are never set, setText(null) leaves the views
         * empty.
         */
        private String title;
        private String message;
        private String positiveText = "OK";
        private String negativeText = "Cancel";
        /**
         * 0 means no icon, and show() then hides the ImageView with GONE.
         */
        private int iconRes = 0;
        private String payload;
        /**
         * When true, the back key and outside touches can close the dialog without running either
         * listener.
         */
        private boolean cancelable = true;
        private boolean filledButtons = true;

        private int accentColor;

        private View customView;
        private OnConfirmListener confirmListener;
        private OnCancelListener cancelListener;

        public Builder(Activity activity) {
            this.activity = activity;
            this.accentColor = resolveGreen(activity);
        }

        public Builder title(@NonNull String t) {
            this.title = t;
            return this;
        }

        public Builder message(@NonNull String m) {
            this.message = m;
            return this;
        }

        public Builder positiveText(@NonNull String t) {
            this.positiveText = t;
            return this;
        }

        public Builder negativeText(@NonNull String t) {
            this.negativeText = t;
            return this;
        }

        public Builder icon(@DrawableRes int res) {
            this.iconRes = res;
            return this;
        }

        public Builder payload(@Nullable String p) {
            this.payload = p;
            return this;
        }

        public Builder cancelable(boolean c) {
            this.cancelable = c;
            return this;
        }

        public Builder filledButtons(boolean f) {
            this.filledButtons = f;
            return this;
        }

        public Builder accentColorRes(@ColorRes int res) {
            this.accentColor = ContextCompat.getColor(activity, res);
            return this;
        }

        /**
         * The view must contain tvTitle, tvMessage, ivIcon, btnPositive and btnNegative, because
         * show() looks up all five and calls methods on each.
         */
        public Builder customView(@Nullable View v) {
            this.customView = v;
            return this;
        }

        public Builder onConfirm(@Nullable OnConfirmListener l) {
            this.confirmListener = l;
            return this;
        }

        public Builder onCancel(@Nullable OnCancelListener l) {
            this.cancelListener = l;
            return this;
        }

        public AlertDialog show() {
            LayoutInflater inf = LayoutInflater.from(activity);
            // A custom view replaces the inflated layout entirely; it is filled the same way.
            View content = (customView != null) ? customView : inf.inflate(R.layout.dialog_confirm, null, false);

            TextView tvTitle = content.findViewById(R.id.tvTitle);
            TextView tvMessage = content.findViewById(R.id.tvMessage);
            ImageView ivIcon = content.findViewById(R.id.ivIcon);
            Button btnPos = content.findViewById(R.id.btnPositive);
            Button btnNeg = content.findViewById(R.id.btnNegative);

            tvTitle.setText(title);
            tvTitle.setTextColor(accentColor);
            tvMessage.setText(message);

            if (iconRes != 0) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageResource(iconRes);
            } else {
                ivIcon.setVisibility(View.GONE);
            }

            btnPos.setText(positiveText);
            btnNeg.setText(negativeText);

            // Filled mode gives the positive button a solid background with white text. Otherwise
            // both buttons are outlined and use the accent colour for their text.
            if (filledButtons) {
                btnPos.setBackgroundResource(R.drawable.bg_btn_green_filled);
                btnPos.setTextColor(Color.WHITE);
                btnNeg.setBackgroundResource(R.drawable.bg_btn_green_outline);
                btnNeg.setTextColor(accentColor);
            } else {
                btnPos.setBackgroundResource(R.drawable.bg_btn_green_outline);
                btnPos.setTextColor(accentColor);
                btnNeg.setBackgroundResource(R.drawable.bg_btn_green_outline);
                btnNeg.setTextColor(accentColor);
            }

            // Unlike the other dialogs, this one uses setCancelable from the builder and never
            // calls setCanceledOnTouchOutside.
            final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setView(content)
                    .setCancelable(cancelable)
                    .create();

            // Each listener is called before the dismiss, and a null listener just dismisses.
            btnPos.setOnClickListener(v -> {
                if (confirmListener != null) confirmListener.onConfirm(payload);
                dialog.dismiss();
            });

            btnNeg.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dialog.dismiss();
            });

            dialog.show();
            return dialog;
        }
    }
}
