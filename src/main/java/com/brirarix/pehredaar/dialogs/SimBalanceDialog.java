/*
 * Collects a balance code for a SIM through a dialog and hands a finished command string to a
 * callback. The Builder stores the texts, accent color, presets and command base. show() inflates
 * the layout and adds one radio button per preset, keeping that preset's code in the button's tag.
 * It also makes the code field follow the selection: the field can be edited only while the button
 * whose label matches otherLabel (ignoring case) is checked. The positive button joins base,
 * delimiter and chosen code, passes the result to OnSendListener and closes the dialog.
 */
package com.brirarix.pehredaar.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.brirarix.pehredaar.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Custom dialog to choose a SIM balance code from presets (radio buttons) or type a custom code.
 * The command is built when the positive button is clicked.
 *
 * Usage:
 * <pre>
 * LinkedHashMap<String,String> ops = new LinkedHashMap<>();
 * ops.put("Airtel", "*121");
 * ops.put("Jio", "*99*1");
 * ops.put("Other", "");
 *
 * SimBalanceDialog.with(this)
 *     .title("BALANCE CODE")
 *     .hint("Enter balance code")
 *     .commandBase(device.getGetSIMBal().getMessage())     // builds <base>#<code>
 *     .delimiter("#")
 *     .presets(ops, "Other")                 // optional custom presets
 *     .defaultSelectedIndex(0)
 *     .accentColorRes(R.color.coloGreen)
 *     .onSend(cmd -> sendDirectSMS(sim, simNo, deviceNo, imei, cmd))
 *     .show();
 * </pre>
 */
public final class SimBalanceDialog {

  public static Builder with(Activity activity) {
    return new Builder(activity);
  }

  /**
   * Receives the joined command, for example base "BAL", delimiter "#" and code "*121" give
   * "BAL#*121"; it is called from the positive button just before the dialog is dismissed.
   */
  public interface OnSendListener {
    void onSend(String command);
  }

  public static final class Builder {
    private final Activity activity;

    // theme / behavior
    private int accent;
    private String title = "BALANCE CODE";
    private String hint = "Enter balance/USSD code";
    /**
     * If this is left empty, the positive button closes the dialog without calling the listener.
     */
    private String commandBase = "";       // REQUIRED: e.g. the device's GET SIM BAL command
    private String delimiter = "#";
    private String pos = "OKAY";
    private String neg = "CANCEL";
    private boolean equalWidthButtons = true;

    // presets
    private LinkedHashMap<String, String> presets = new LinkedHashMap<>();
    /**
     * Compared case-insensitively with button texts, so a preset whose key equals this label
     * becomes the editable free-text choice; it also names the lone button shown when there are no
     * presets.
     */
    private String otherLabel = "Other";
    /**
     * The setter turns negative values into 0, and show() caps the value at the last preset, so 5
     * with three presets selects the third.
     */
    private int defaultSelectedIndex = 0;

    // callback
    private OnSendListener send;

    /**
     * The accent starts from resolveGreen, so the title and the cancel text are colored even if
     * accentColorRes is never called.
     */
    public Builder(Activity activity) {
      this.activity = activity;
      this.accent = resolveGreen(activity);
    }

    // fluent setters
    public Builder title(String t) { this.title = t; return this; }
    public Builder hint(String h) { this.hint = h; return this; }
    public Builder commandBase(String base) { this.commandBase = base; return this; }
    public Builder delimiter(String d) { this.delimiter = d; return this; }
    public Builder positiveText(String t) { this.pos = t; return this; }
    public Builder negativeText(String t) { this.neg = t; return this; }
    public Builder equalWidthButtons(boolean v) { this.equalWidthButtons = v; return this; }

    /**
     * Changes only the title and negative-button text colors; radio tints and button backgrounds
     * come from fixed resources.
     */
    public Builder accentColorRes(int colorRes) {
      this.accent = ContextCompat.getColor(activity, colorRes);
      return this;
    }

    /**
     * Keeps the caller's map itself rather than a copy, and its insertion order becomes the button
     * order; null arguments leave the current values in place.
     */
    public Builder presets(LinkedHashMap<String, String> p, String otherLabel) {
      if (p != null) this.presets = p;
      if (otherLabel != null) this.otherLabel = otherLabel;
      return this;
    }

    public Builder defaultSelectedIndex(int idx) {
      this.defaultSelectedIndex = Math.max(0, idx);
      return this;
    }

    public Builder onSend(OnSendListener l) {
      this.send = l;
      return this;
    }

    /** Builds and shows the dialog. Returns the AlertDialog for optional customization. */
    public AlertDialog show() {
      View root = LayoutInflater.from(activity)
          .inflate(R.layout.dialog_sim_balance_presets, null, false);

      TextView tvTitle   = root.findViewById(R.id.tvTitle);
      EditText etCode    = root.findViewById(R.id.etBalanceCode);
      RadioGroup rgOps   = root.findViewById(R.id.rgOperators);
      Button btnNeg      = root.findViewById(R.id.btnNegative);
      Button btnPos      = root.findViewById(R.id.btnPositive);

      // theme
      tvTitle.setText(title);
      tvTitle.setTextColor(accent);
      etCode.setHint(hint);

      // no spaces in input
      etCode.setFilters(new InputFilter[]{
          (source, start, end, dest, dstart, dend) ->
              source != null && source.toString().contains(" ")
                  ? source.toString().replace(" ", "")
                  : source
      });

      // build radio buttons for presets (+ "Other")
      rgOps.removeAllViews();
      int defaultId = -1;
      int idx = 0;

      for (Map.Entry<String, String> e : presets.entrySet()) {
        String label = e.getKey();
        String code  = e.getValue(); // may be empty for "Other"

        // Each button gets a generated id so the RadioGroup can track which one is checked.
        AppCompatRadioButton rb = new AppCompatRadioButton(activity);
        int id = View.generateViewId();
        rb.setId(id);
        rb.setText(label);
        rb.setTextSize(16f);
        rb.setTextColor(ContextCompat.getColor(activity, R.color.black));
        rb.setPadding(dp(8), dp(6), dp(8), dp(6));
        CompoundButtonCompat.setButtonTintList(rb, ContextCompat.getColorStateList(activity, R.color.green_radio_tint));


        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(0, dp(4), 0, dp(4));
        rb.setLayoutParams(lp);

        // Null codes become "" so that String.valueOf on the tag later gives an empty code, not
        // the text "null".
        rb.setTag(code == null ? "" : code);
        rgOps.addView(rb);

        // preselect default index (clamped to the last preset)
        if (idx == Math.min(defaultSelectedIndex, presets.size() - 1)) {
          defaultId = id;
        }
        idx++;
      }

      // If no presets were provided, still show "Other"
      if (presets.isEmpty()) {
        AppCompatRadioButton rb = new AppCompatRadioButton(activity);
        int id = View.generateViewId();
        rb.setId(id);
        rb.setText(otherLabel);
        rb.setTextSize(16f);
        rb.setTextColor(ContextCompat.getColor(activity, R.color.black));
        rb.setPadding(dp(8), dp(6), dp(8), dp(6));
        CompoundButtonCompat.setButtonTintList(rb, ContextCompat.getColorStateList(activity, R.color.green_radio_tint));
        rb.setTag("");
        rgOps.addView(rb);
        defaultId = id;
      }

      if (defaultId == -1 && rgOps.getChildCount() > 0) {
        defaultId = rgOps.getChildAt(0).getId();
      }
      // The default is checked before the listener is attached, so this first check does not fire
      // it; that is why syncFieldWithSelection is called once directly below.
      rgOps.check(defaultId);

      // enable/disable etCode depending on "Other"
      syncFieldWithSelection(rgOps, etCode, otherLabel);
      // Every later change re-runs the sync: moving to the free-text choice clears the field, and
      // moving away overwrites it with the preset code.
      rgOps.setOnCheckedChangeListener((group, checkedId) ->
          syncFieldWithSelection(group, etCode, otherLabel)
      );


      btnNeg.setText(neg);
      btnPos.setText(pos);

      // Equal width buttons
      if (equalWidthButtons) {
        // Width 0 with weight 1 splits the row evenly between the two buttons, each 40dp tall.
        btnNeg.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
        btnPos.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
      }

      btnNeg.setBackgroundResource(R.drawable.bg_btn_green_outline);
      btnNeg.setTextColor(accent);

      btnPos.setBackgroundResource(R.drawable.bg_btn_green_filled);
      btnPos.setTextColor(ContextCompat.getColor(activity, android.R.color.white));

      AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
          .setView(root)
          .create();
      // Outside taps do not close the dialog; the layout's own buttons handle dismissal, since no
      // AlertDialog buttons are set.
      dialog.setCanceledOnTouchOutside(false);

      btnNeg.setOnClickListener(v -> dialog.dismiss());
      btnPos.setOnClickListener(v -> {
        // With no base there is nothing to build, so the dialog closes without sending.
        if (TextUtils.isEmpty(commandBase)) {
          dialog.dismiss();
          return;
        }

        int selId = rgOps.getCheckedRadioButtonId();
        View checked = rgOps.findViewById(selId);
        String selected = checked != null ? String.valueOf(checked.getTag()) : "";
        boolean isOther = false;
        if (checked instanceof AppCompatRadioButton) {
          isOther = ((AppCompatRadioButton) checked).getText().toString().equalsIgnoreCase(otherLabel);

        }

        // Typed text is trimmed and the input filter has already removed spaces, so typing "*1 21"
        // yields "*121".
        String code = isOther ? etCode.getText().toString().trim()
            : selected;

        // An empty code keeps the dialog open and puts an error on the field instead of sending,
        // for example when the free-text choice is checked but nothing was typed.
        if (TextUtils.isEmpty(code)) {
          etCode.setError("Enter a code");
          etCode.requestFocus();
          return;
        }

        String finalCmd = commandBase + delimiter + code;
        if (send != null) send.onSend(finalCmd);
        dialog.dismiss();
      });
      dialog.show();

      return dialog;
    }

    // --- helpers ---

    private void syncFieldWithSelection(RadioGroup rg, EditText et, String otherLabel) {
      // If no button is checked, the id is -1, findViewById finds nothing and the field is left
      // unchanged.
      int id = rg.getCheckedRadioButtonId();
      View v = rg.findViewById(id);
      if (!(v instanceof AppCompatRadioButton)) return;
      AppCompatRadioButton r = (AppCompatRadioButton) v;
      String label = r.getText() == null ? "" : r.getText().toString();
      String code  = String.valueOf(r.getTag());
      boolean isOther = label.equalsIgnoreCase(otherLabel);

      // The free-text choice gets an empty, enabled, focused field; a preset shows its code in a
      // dimmed, disabled field, so the user sees what will be sent.
      if (isOther) {
        et.setEnabled(true);
        et.setAlpha(1f);
        et.setText("");
        et.requestFocus();
      } else {
        et.setEnabled(false);
        et.setAlpha(0.6f);
        et.setText(code != null ? code : "");
      }
    }

    /**
     * Converts dp to pixels with rounding, e.g. 8dp at density 2.75 gives 22px.
     */
    private int dp(int v) {
      return Math.round(v * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Looks up a color resource named coloGreen by name at run time and falls back to the fixed
     * opaque ARGB value when getIdentifier returns 0.
     */
    private static int resolveGreen(Activity activity) {
      int id = activity.getResources().getIdentifier("coloGreen", "color", activity.getPackageName());
      if (id != 0) return ContextCompat.getColor(activity, id);
      return 0xFF2E7D32;
    }

  }

  private SimBalanceDialog() {}
}
