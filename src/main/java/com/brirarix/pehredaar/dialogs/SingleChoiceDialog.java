/*
 * Shows a list of strings as radio buttons and reports the picked index and text. The Builder
 * collects the items, default index, texts, colors and two callbacks. show() builds one button per
 * item, records each generated view id against its array index in a SparseIntArray, and checks the
 * clamped default. OK looks the checked id up in that map and calls OnPickListener, Cancel calls
 * OnCancelListener, and both then dismiss.
 */
package com.brirarix.pehredaar.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.brirarix.pehredaar.R;

/**
 * Reusable dialog that shows a single-choice list (RadioButtons) with OK/Cancel.
 *
 * Usage:
 * SingleChoiceDialog.with(this)
 *     .title("SMS ENDIS")
 *     .items(new String[]{"DISABLE", "ENABLE"})
 *     .checked(0)                 // default DISABLE
 *     .accentColorRes(R.color.coloGreen)
 *     .onPick((index, value) -> sendDirectSMS(sim, simNo, deviceNo, imei, base + "#" + index))
 *     .onCancel(() -> { })
 *     .show();
 */
public final class SingleChoiceDialog {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public interface OnPickListener {
        /**
         * index is the position in the items array and value is items[index]; picking ENABLE from
         * {"DISABLE","ENABLE"} gives (1, "ENABLE").
         */
        void onPick(int index, String value);
    }
    public interface OnCancelListener {
        void onCancel();
    }

    public static final class Builder {
        private final Activity activity;

        private String title = "";
        private String[] items = new String[0];
        private int checked = 0;
        private String posText = "OKAY";
        private String negText = "CANCEL";
        private boolean equalWidthButtons = true;

        private int accent;
        /**
         * Loaded straight from R.color.coloGreen, whereas accent goes through resolveGreen's name
         * lookup and fallback.
         */
        private ColorStateList radioTint;

        private OnPickListener pick;
        private OnCancelListener cancel;

        public Builder(Activity activity) {
            this.activity = activity;
            this.accent = resolveGreen(activity);
            this.radioTint = ContextCompat.getColorStateList(activity, R.color.coloGreen);
        }

        public Builder title(String t) {
            this.title = t;
            return this;
        }

        public Builder items(String[] i) {
            // A null array becomes empty, so show() draws no buttons and OK simply dismisses.
            this.items = (i != null) ? i : new String[0];
            return this;
        }

        public Builder checked(int index) {
            // Only the lower bound is applied here; show() caps the value at the last item, so
            // checked(5) on two items selects the second and checked(-3) selects the first.
            this.checked = Math.max(0, index);
            return this;
        }

        public Builder positiveText(String t) {
            this.posText = t;
            return this;
        }

        public Builder negativeText(String t) {
            this.negText = t;
            return this;
        }

        public Builder equalWidthButtons(boolean v) {
            this.equalWidthButtons = v;
            return this;
        }

        public Builder accentColorRes(int colorRes) {
            // drives the title and cancel-button text color (not the radio tint)
            this.accent = ContextCompat.getColor(activity, colorRes);
            return this;
        }

        public Builder onPick(OnPickListener l) {
            this.pick = l;
            return this;
        }

        public Builder onCancel(OnCancelListener l) {
            this.cancel = l;
            return this;
        }

        public AlertDialog show() {
            View root = LayoutInflater.from(activity).inflate(R.layout.dialog_single_choice, null, false);

            TextView tv = root.findViewById(R.id.tvTitle);
            tv.setText(title);
            tv.setTextColor(accent);

            // Build radio buttons
            RadioGroup rg = root.findViewById(R.id.rgItems);
            rg.removeAllViews();

            // Generated ids are not 0..n-1 and cannot index the array, so this map turns the
            // checked id back into an item position.
            SparseIntArray idToIndex = new SparseIntArray(items.length);
            for (int i = 0; i < items.length; i++) {
                AppCompatRadioButton rb = new AppCompatRadioButton(activity);
                int id = View.generateViewId();
                rb.setId(id);
                idToIndex.put(id, i);
                rb.setText(items[i]);
                rb.setTextSize(16f);
                rb.setTextColor(ContextCompat.getColor(activity, R.color.black));
                rb.setPadding(dp(8), dp(10), dp(8), dp(10));
                rb.setSupportButtonTintList(radioTint);

                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                );
                lp.setMargins(0, dp(6), 0, dp(6));
                rb.setLayoutParams(lp);

                rg.addView(rb);
            }

            // Check default
            if (items.length > 0) {
                // Skipped when there are no items, since getChildAt would then return null.
                int safeIdx = Math.min(checked, items.length - 1);
                int checkedId = rg.getChildAt(safeIdx).getId();
                rg.check(checkedId);
            }

            // Buttons
            Button btnCancel = root.findViewById(R.id.btnNegative);
            Button btnOk     = root.findViewById(R.id.btnPositive);

            btnCancel.setText(negText);
            btnOk.setText(posText);

            // Equal width (layout_weight=1)
            if (equalWidthButtons) {
                btnCancel.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
                btnOk.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
            }

            // Styles (filled/outline rounded bgs)
            btnOk.setBackgroundResource(R.drawable.bg_btn_green_filled);
            btnOk.setTextColor(ContextCompat.getColor(activity, android.R.color.white));

            btnCancel.setBackgroundResource(R.drawable.bg_btn_green_outline);
            btnCancel.setTextColor(accent);

            // The layout supplies its own buttons, so no AlertDialog buttons are added and the
            // click handlers below do all dismissing; outside taps are ignored.
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setView(root)
                    .create();
            dialog.setCanceledOnTouchOutside(false);

            btnCancel.setOnClickListener(v -> {
                // In this code, cancel is reported to the listener only from this button.
                if (cancel != null) cancel.onCancel();
                dialog.dismiss();
            });

            btnOk.setOnClickListener(v -> {
                // Stops the items[idx] read below from going out of bounds when the list is empty.
                if (items.length == 0) { dialog.dismiss(); return; }
                int selId = rg.getCheckedRadioButtonId();
                // If nothing is checked the id is -1, which is not in the map, so index 0 is used.
                int idx = idToIndex.get(selId, 0);
                if (pick != null) pick.onPick(idx, items[idx]);
                dialog.dismiss();
            });

            dialog.show();
            return dialog;
        }

        // --- helpers ---
        private int dp(int v) {
            // Converts dp to pixels with rounding, e.g. 10dp at density 3 gives 30px.
            return Math.round(v * activity.getResources().getDisplayMetrics().density);
        }
    }
    /**
     * Static on the outer class so the static nested Builder can call it from its constructor; it
     * finds a color named coloGreen by name, or returns the fixed ARGB value when getIdentifier
     * returns 0.
     */
    private static int resolveGreen(Activity activity) {
        int id = activity.getResources()
                .getIdentifier("coloGreen", "color", activity.getPackageName());
        if (id != 0) return ContextCompat.getColor(activity, id);
        // fallback green
        return 0xFF2E7D32;
    }



    private SingleChoiceDialog() {}
}
