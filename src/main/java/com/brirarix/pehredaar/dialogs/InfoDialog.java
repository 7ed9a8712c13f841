/*
 * Shows a one-button message dialog. The Builder stores the title, message and button text, and
 * show() reuses the dialog_confirm layout with its negative button hidden. The OK button only
 * dismisses, and no callback reports the close.
 */
package com.brirarix.pehredaar.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brirarix.pehredaar.R;

public final class InfoDialog {

    private InfoDialog() {}

    public static Builder with(@NonNull Activity activity) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity activity;
        /**
         * Defaults used when the setters are not called; an unset message shows empty.
         */
        private String title = "Info";
        private String message = "";
        private String positiveText = "OK";

        public Builder(Activity activity) { this.activity = activity; }

        public Builder title(@NonNull String t) { this.title = t; return this; }
        public Builder message(@NonNull String m) { this.message = m; return this; }
        public Builder positiveText(@NonNull String t) { this.positiveText = t; return this; }

        public AlertDialog show() {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null, false);

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            TextView tvMessage = view.findViewById(R.id.tvMessage);
            Button btnPos = view.findViewById(R.id.btnPositive);
            Button btnNeg = view.findViewById(R.id.btnNegative);

            tvTitle.setText(title);
            // Reads the title colour straight from R.color.coloGreen rather than looking it up by
            // name at runtime.
            tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.coloGreen));
            tvMessage.setText(message);

            // GONE removes the negative button from the layout, so it takes no space and the
            // positive button stands alone.
            btnNeg.setVisibility(View.GONE);

            btnPos.setText(positiveText);
            btnPos.setBackgroundResource(R.drawable.bg_btn_green_filled);
            btnPos.setTextColor(ContextCompat.getColor(activity, android.R.color.white));

            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                    .setView(view)
                    .create();

            // Outside touches are ignored, but the back key can still close the dialog, since it
            // stays cancelable.
            dialog.setCanceledOnTouchOutside(false);

            btnPos.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
            return dialog;
        }
    }
}
