/*
 * Shows a modal dialog with old-password and new-password fields, built through a fluent Builder
 * obtained from with(activity). The setters only store values. show() inflates
 * dialog_change_password, applies the stored texts, colours and button sizes, and wires the two
 * buttons. Cancel calls the optional cancel listener and dismisses. OK trims both entries and runs
 * the optional validator on the new password only. On failure it opens an InfoDialog and leaves
 * this dialog up; otherwise it passes both strings to the submit listener and dismisses.
 */
package com.brirarix.pehredaar.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brirarix.pehredaar.R;

public final class ChangePasswordDialog {

    private ChangePasswordDialog() {}

    public static Builder with(@NonNull Activity activity) {
        return new Builder(activity);
    }

    /**
     * The submit listener receives both passwords already trimmed, and is called only after the
     * validator, if one is set, has accepted the new password.
     */
    public interface OnSubmitListener { void onSubmit(@NonNull String oldPassword, @NonNull String newPassword); }
    public interface OnCancelListener { void onCancel(); }
    /**
     * Sees only the new password; the old password is never checked here.
     */
    public interface Validator { boolean isValid(@NonNull String password); }

    public static final class Builder {
        private final Activity activity;

        /**
         * Defaults that show() uses when the matching setter is not called.
         */
        private String title = "CHANGE PASSWORD";
        private String hintOld = "Enter old password";
        private String hintNew = "Enter strong new password";
        private String infoText = "Password must contain A-Z,a-z,0-9,special char.\nPassword should not contain #, space and :";
        private String presetOld = "";
        private String positiveText = "OKAY";
        private String negativeText = "CANCEL";
        private boolean equalWidthButtons = true;
        /**
         * Set in the constructor from resolveGreen, and replaced by accentColorRes.
         */
        private int accent;

        private OnSubmitListener submit;
        private OnCancelListener cancel;
        private Validator validator;

        public Builder(Activity activity) {
            this.activity = activity;
            this.accent = resolveGreen(activity);
        }

        public Builder title(@NonNull String s){ title = s; return this; }
        public Builder presetOld(@NonNull String s){ presetOld = s; return this; }
        public Builder hintOld(@NonNull String s){ hintOld = s; return this; }
        public Builder hintNew(@NonNull String s){ hintNew = s; return this; }
        public Builder infoText(@NonNull String s){ infoText = s; return this; }
        public Builder positiveText(@NonNull String s){ positiveText = s; return this; }
        public Builder negativeText(@NonNull String s){ negativeText = s; return this; }
        public Builder equalWidthButtons(boolean b){ equalWidthButtons = b; return this; }
        /**
         * Resolves the colour at once against the activity, so a later call overrides the green
         * chosen in the constructor.
         */
        public Builder accentColorRes(@ColorRes int res){ accent = ContextCompat.getColor(activity, res); return this; }

        public Builder validator(@Nullable Validator v){ validator = v; return this; }
        public Builder onSubmit(@Nullable OnSubmitListener l){ submit = l; return this; }
        public Builder onCancel(@Nullable OnCancelListener l){ cancel = l; return this; }

        /**
         * Each call inflates a fresh view and creates a new AlertDialog from the current field
         * values, so one Builder can show the dialog again.
         */
        public AlertDialog show() {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_change_password, null, false);

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvInfo = view.findViewById(R.id.tvInfo);
            EditText etOld = view.findViewById(R.id.etOld);
            EditText etNew = view.findViewById(R.id.etNew);
            Button btnNeg = view.findViewById(R.id.btnNegative);
            Button btnPos = view.findViewById(R.id.btnPositive);

            tvTitle.setText(title);
            tvTitle.setTextColor(accent);

            tvInfo.setText(infoText);

            etOld.setHint(hintOld);
            etNew.setHint(hintNew);
            // An empty preset leaves the field blank, so its hint stays visible.
            if (presetOld != null && !presetOld.isEmpty()) etOld.setText(presetOld);

            // Masks both fields, whatever input type the layout declares.
            etOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etNew.setTransformationMethod(PasswordTransformationMethod.getInstance());

            btnNeg.setText(negativeText);
            btnPos.setText(positiveText);

            // Width 0 with weight 1 on both buttons makes them share the row equally inside a
            // LinearLayout parent. dp(40) fixes their height.
            if (equalWidthButtons) {
                btnNeg.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
                btnPos.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
            }

            btnPos.setBackgroundResource(R.drawable.bg_btn_green_filled);
            btnPos.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
            btnNeg.setBackgroundResource(R.drawable.bg_btn_green_outline);
            btnNeg.setTextColor(accent);

            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setView(view)
                    .create();

            // Only touches outside the dialog are blocked. The dialog stays cancelable, so the
            // back key can still close it without calling the cancel listener.
            dialog.setCanceledOnTouchOutside(false);

            btnNeg.setOnClickListener(v -> {
                if (cancel != null) cancel.onCancel();
                dialog.dismiss();
            });

            btnPos.setOnClickListener(v -> {
                // trim removes outer spaces before validation and submit, so "  Ab1$ " reaches the
                // validator as "Ab1$".
                String oldPwd = etOld.getText().toString().trim();
                String newPwd = etNew.getText().toString().trim();
                // With no validator set, any new password, including an empty one, goes straight
                // to submit.
                if (validator != null && !validator.isValid(newPwd)) {
                    InfoDialog.with(activity)
                            .title("Password Criteria Mismatch")
                            .message("Password most contain A-Z,a-z,0-9,special char.\nPassword should not contain #,@, space and : ,try again.")
                            .positiveText("OK")
                            .show();
                    // Returning before dismiss keeps the change dialog open under the InfoDialog,
                    // so the user can edit and retry.
                    return;
                }
                // The listener runs before the dismiss, while the dialog is still showing.
                if (submit != null) submit.onSubmit(oldPwd, newPwd);
                dialog.dismiss();
            });

            dialog.show();
            return dialog;
        }

        /**
         * Converts dp to pixels, rounding to the nearest pixel; at density 2.75, dp(40) gives 110.
         */
        private int dp(int v){ return Math.round(v * activity.getResources().getDisplayMetrics().density); }

        /**
         * Looks up the colour by name at runtime. getIdentifier returns 0 when no such resource
         * exists, and in that case the fixed ARGB constant is used.
         */
        private static int resolveGreen(@NonNull Activity a) {
            int id = a.getResources().getIdentifier("coloGreen", "color", a.getPackageName());
            if (id != 0) return ContextCompat.getColor(a, id);
            return 0xFF2E7D32;
        }
    }
}
