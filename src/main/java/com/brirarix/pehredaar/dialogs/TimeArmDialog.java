/*
 * Builds a time-arm command in one of two modes and delivers it through OnSendListener. With rbOld
 * checked the base command is sent unchanged. With rbNew checked, start and end times chosen in
 * TimePickerDialogs are appended as zero-padded hours and minutes. The Builder fields startHour,
 * startMinute, endHour and endMinute are shared state: show() resets them to the current time, the
 * picker callbacks overwrite them and the positive button reads them. The time fields stay
 * disabled, so the pickers cannot open, until rbNew is chosen.
 */
package com.brirarix.pehredaar.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.brirarix.pehredaar.R;

import java.util.Calendar;
import java.util.Locale;

public final class TimeArmDialog {

  public static Builder with(Activity activity) { return new Builder(activity); }

  public interface OnSendListener {
    /** Called with final command to send: base, or base#HH#MM\n#HH#MM */
    void onSend(String command);
  }
  public interface OnCancelListener { void onCancel(); }

  public static final class Builder {
    private final Activity activity;

    // behavior / config
    private int accent;
    private String title = "TIME ARM";
    private String baseCommand = "";  // REQUIRED: e.g. the device's TIME ARM command
    private String delimiter = "#";
    /**
     * Goes between the start and end pairs; with base "ARM", start 09:05 and end 18:30 the payload
     * is "ARM#09#05\n#18#30".
     */
    private String newline = "\n";
    /**
     * Only the picker widget follows this setting; labels from formatHM always show 24-hour HH:MM.
     */
    private boolean is24Hour = true;  // pass false for AM/PM formatting
    private OnSendListener send;
    private OnCancelListener cancel;

    // runtime state
    private int startHour = -1, startMinute = -1;
    /**
     * Start at -1, but show() overwrites all four with the current time each time it runs.
     */
    private int endHour = -1, endMinute = -1;

    public Builder(Activity activity) {
      this.activity = activity;
      this.accent = resolveGreen(activity);
    }

    // fluent setters
    public Builder title(String t) { this.title = t; return this; }
    public Builder commandBase(String base) { this.baseCommand = base; return this; }
    public Builder delimiter(String d) { this.delimiter = d; return this; }
    public Builder newline(String n) { this.newline = n; return this; }
    public Builder is24Hour(boolean v) { this.is24Hour = v; return this; }

    public Builder accentColorRes(int colorRes) {
      this.accent = ContextCompat.getColor(activity, colorRes);
      return this;
    }

    public Builder onSend(OnSendListener l) { this.send = l; return this; }
    public Builder onCancel(OnCancelListener l) { this.cancel = l; return this; }

    /** Build and show the dialog. Returns the AlertDialog for optional customization. */
    public AlertDialog show() {
      View root = LayoutInflater.from(activity).inflate(R.layout.dialog_time_arm, null, false);

      TextView tvTitle = root.findViewById(R.id.tvTitle);
      RadioGroup rgMode = root.findViewById(R.id.rgMode);
      AppCompatRadioButton rbOld = root.findViewById(R.id.rbOld);
      AppCompatRadioButton rbNew = root.findViewById(R.id.rbNew);
      TextView tvStartTime = root.findViewById(R.id.tvStartTime);
      TextView tvEndTime   = root.findViewById(R.id.tvEndTime);
      Button btnNeg = root.findViewById(R.id.btnNegative);
      Button btnPos = root.findViewById(R.id.btnPositive);

      // theme
      tvTitle.setText(title);
      tvTitle.setTextColor(accent);

      // radio tint
      CompoundButtonCompat.setButtonTintList(rbOld, ContextCompat.getColorStateList(activity, R.color.green_radio_tint));
      CompoundButtonCompat.setButtonTintList(rbNew, ContextCompat.getColorStateList(activity, R.color.green_radio_tint));

      // default mode
      rgMode.check(R.id.rbOld);
      setTimeFieldsEnabled(false, tvStartTime, tvEndTime); // disable by default in Old mode

      // sensible defaults: now
      Calendar now = Calendar.getInstance();
      // Start and end both begin at the current time, so choosing rbNew and pressing the positive
      // button without opening a picker sends equal times, such as base#14#07\n#14#07.
      startHour = now.get(Calendar.HOUR_OF_DAY);
      startMinute = now.get(Calendar.MINUTE);
      endHour = startHour;
      endMinute = startMinute;
      tvStartTime.setText(formatHM(startHour, startMinute));
      tvEndTime.setText(formatHM(endHour, endMinute));

      // toggle handling
      rgMode.setOnCheckedChangeListener((group, checkedId) -> {
        // Any checked id other than rbNew, including rbOld, disables the time fields.
        boolean enable = checkedId == R.id.rbNew;
        setTimeFieldsEnabled(enable, tvStartTime, tvEndTime);
      });

      // pickers
      tvStartTime.setOnClickListener(v -> {
        // The picker opens at the current start value and writes the chosen time back into the
        // Builder fields and the label.
        TimePickerDialog picker = new TimePickerDialog(
            activity,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar, // light picker style
            (tp, h, m) -> {
              startHour = h; startMinute = m;
              tvStartTime.setText(formatHM(h, m));
            },
            startHour >= 0 ? startHour : now.get(Calendar.HOUR_OF_DAY),
            startMinute >= 0 ? startMinute : now.get(Calendar.MINUTE),
            is24Hour
        );
        picker.setTitle("ARM START TIME");
        picker.show();
      });

      tvEndTime.setOnClickListener(v -> {
        TimePickerDialog picker = new TimePickerDialog(
            activity,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            (tp, h, m) -> {
              endHour = h; endMinute = m;
              tvEndTime.setText(formatHM(h, m));
            },
            endHour >= 0 ? endHour : now.get(Calendar.HOUR_OF_DAY),
            endMinute >= 0 ? endMinute : now.get(Calendar.MINUTE),
            is24Hour
        );
        picker.setTitle("ARM END TIME");
        picker.show();
      });

      // buttons style (filled/outline)
      btnNeg.setBackgroundResource(R.drawable.bg_btn_green_outline);
      btnNeg.setTextColor(accent);
      btnPos.setBackgroundResource(R.drawable.bg_btn_green_filled);
      btnPos.setTextColor(ContextCompat.getColor(activity, android.R.color.white));

      AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
          .setView(root)
          .create();

      // Outside taps do not close the dialog; the layout's own buttons handle dismissal.
      dialog.setCanceledOnTouchOutside(false);

      btnNeg.setOnClickListener(v -> {
        if (cancel != null) cancel.onCancel();
        dialog.dismiss();
      });

      btnPos.setOnClickListener(v -> {
        // A null or blank base shows a toast and closes without calling the listener.
        if (baseCommand == null || baseCommand.trim().isEmpty()) {
          Toast.makeText(activity, "Invalid command!", Toast.LENGTH_SHORT).show();
          dialog.dismiss();
          return;
        }

        int checkedId = rgMode.getCheckedRadioButtonId();
        // In rbOld mode the chosen times are ignored and the base is sent as is.
        if (checkedId == R.id.rbOld) {
          if (send != null) send.onSend(baseCommand);
          dialog.dismiss();
          return;
        }

        // New mode: require a valid start & end
        if (startHour < 0 || startMinute < 0 || endHour < 0 || endMinute < 0) {
          Toast.makeText(activity, "Please select start and end time", Toast.LENGTH_SHORT).show();
          return;
        }

        // build: base#HH#MM\n#HH#MM
        String payload = baseCommand
            + delimiter + pad2(startHour) + delimiter + pad2(startMinute)
            + newline
            + delimiter + pad2(endHour) + delimiter + pad2(endMinute);

        if (send != null) send.onSend(payload);
        dialog.dismiss();
      });


      // The equal-width layout params below are applied after show() and always, with no option to
      // turn them off.
      dialog.show();

      // equal-width feel
      btnNeg.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
      btnPos.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));

      return dialog;
    }

    // helpers
    private void setTimeFieldsEnabled(boolean enabled, TextView s, TextView e) {
      // Disabled views do not fire their click listeners, so this also blocks the pickers; the 0.5
      // alpha only dims them.
      s.setEnabled(enabled);
      e.setEnabled(enabled);
      s.setAlpha(enabled ? 1f : 0.5f);
      e.setAlpha(enabled ? 1f : .5f);
    }


    /**
     * Uses the default locale, which can change the digits shown; pad2 builds the sent digits with
     * String.valueOf, so the command stays in ASCII digits whatever the locale.
     */
    private String formatHM(int h, int m) {
      return String.format(Locale.getDefault(), "%02d:%02d", h, m);
    }
    /**
     * Adds a leading zero only for 0 to 9, e.g. 7 gives "07" and 23 gives "23".
     */
    private String pad2(int v) { return v < 10 && v >= 0 ? "0" + v : String.valueOf(v); }
    /**
     * Converts dp to pixels with rounding, e.g. 40dp at density 2 gives 80px.
     */
    private int dp(int v) { return Math.round(v * activity.getResources().getDisplayMetrics().density); }

    /**
     * Uses a color resource named coloGreen if the app defines one; otherwise getIdentifier
     * returns 0 and the fixed ARGB fallback is returned.
     */
    private static int resolveGreen(Activity a) {
      int id = a.getResources().getIdentifier("coloGreen", "color", a.getPackageName());
      if (id != 0) return ContextCompat.getColor(a, id);
      return 0xFF2E7D32;
    }
  }

  private TimeArmDialog() {}
}
