/*
 * Parses a device reply that lists registered phone numbers into five slots, then shows one dialog
 * for registering the current SIM number, adding a number or deleting one, and reports the user's
 * choice through a DialogListener. registerDevice cleans and splits the reply and fills per-call
 * number and permission arrays plus the static g_ caches. It then picks a mode and hands the
 * arrays to showInternal. showInternal builds one radio button per slot whose view id equals the
 * slot index, picks a starting slot and wires listeners that edit the arrays in place. The Config
 * button then passes the checked slot's values to the listener.
 */
package com.brirarix.pehredaar.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brirarix.pehredaar.R;

import java.util.Arrays;

public class RegisteredNumberDialog {

    /**
     * Last dialog created by showInternal; each show replaces it, and dismissDialog clears it only
     * when it is on screen.
     */
    private static AlertDialog alert;
    /**
     * Number of slots; the arrays and radio buttons are sized from it, and parsed slot indexes
     * outside 1..MAXREGNUM are dropped.
     */
    public static int MAXREGNUM = 5;
    public static String TAG = "RegisteredNumberDialog";

    /**
     * Snapshot of the numbers parsed by the latest registerDevice call, indexed by slot from 0;
     * SIM mode copies from it to undo an earlier placement of the SIM number. Each parse resets it
     * to empty strings.
     */
    private static String[] g_allNumberCache = new String[RegisteredNumberDialog.MAXREGNUM];
    /**
     * Permissions matching g_allNumberCache slot for slot, reset to "0" on each parse.
     */
    private static String[] g_allNumberPermissionCache = new String[RegisteredNumberDialog.MAXREGNUM];

    /**
     * Holds the IMEI and version pulled from the reply; either is null when the reply lacked it,
     * and both are null for a blank reply.
     */
    public static class RegisteredNumberResult {
        public String deviceImei;
        public String appVersion;

        public RegisteredNumberResult(String imei, String version) {
            this.deviceImei = imei;
            this.appVersion = version;
        }
    }

    /**
     * Callbacks fired by the Config button, each with the zero-based slot index of the checked
     * radio button.
     */
    public interface DialogListener {
        void onAddMobileNumber(int slotIndex, String number,String permission);
        void onRegisterMobileNo(int slotIndex, String number);
        void onDeleteMobileNumber(int slotIndex,String number,String permission);
        void onFinished();
    }

    // ----------------- PARSE DATA -----------------

    public static RegisteredNumberResult registerDevice(Activity context, String chartMessage, String currentSimNumber,
                                                        String devicePassword, int slotNo, String mobileNo,
                                                        String btnName, DialogListener dialogListener) {
        // A null or blank reply returns at once with both fields null, and no dialog is shown.
        if (chartMessage == null || chartMessage.trim().isEmpty()) {
            return new RegisteredNumberResult(null, null);
        }

        // 1. Remove SUCCESS and AllRegNo lines
        String[] lines = chartMessage.split("\\r?\\n");
        // Lines are joined with nothing between them, so a record split across lines rejoins into
        // one '#'-separated string.
        StringBuilder cleaned = new StringBuilder();
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("SUCCESS")) continue;
            if (line.equalsIgnoreCase("AllRegNo")) continue;
            cleaned.append(line); // join continuation lines
        }

        // This also strips spaces inside fields, so a number sent as "98765 43210" becomes
        // "9876543210".
        String msg = cleaned.toString().replaceAll("\\s+", ""); // remove all whitespace
        Log.d(TAG, "registerDevice: msg"+msg);
        String deviceImei = null;
        String appVersion = null;

        // Per-call arrays indexed by slot from 0; the dialog's listeners edit allNumber and
        // allNumberPermission in place.
        String[] allNumber = new String[RegisteredNumberDialog.MAXREGNUM];
        String[] allNumberCache = new String[RegisteredNumberDialog.MAXREGNUM];
        String[] allNumberPermission = new String[RegisteredNumberDialog.MAXREGNUM];
        String[] allNumberPermissionCache = new String[RegisteredNumberDialog.MAXREGNUM];
        // clear the arrays first
        for (int i = 0; i < RegisteredNumberDialog.MAXREGNUM; i++) {
            // Every slot starts empty with permission "0", so a slot absent from the reply shows
            // as a blank button and counts as free.
            allNumber[i] = "";
            allNumberCache[i] = "";
            allNumberPermission[i] = "0";
            allNumberPermissionCache[i] = "0";
            g_allNumberCache[i] = "";
            g_allNumberPermissionCache[i] = "0";
        }

        // 2. Remove leading '#'
        if (msg.startsWith("#")) msg = msg.substring(1);

        // 3. Split by '#'
        String[] parts = msg.split("#");
        Log.d(TAG, "registerDevice: msg"+msg);
        // 4. Extract last 1-2 parts if they are a version or IMEI
        if (parts.length > 0) {
            String last = parts[parts.length - 1];
            String secondLast = (parts.length > 1) ? parts[parts.length - 2] : null;

            // A trailing part made only of digits, optionally with one decimal part, is taken as
            // the version when the parts are not whole triplets and it is not a 15-digit IMEI. An
            // IMEI of exactly 15 digits is looked for just before it. If the last part is itself
            // 15 digits, it is taken as the IMEI and there is no version. Example:
            // "#1#9876543210#1#2##0#123456789012345#2.1" gives version "2.1", IMEI
            // "123456789012345", and 6 parts left for triplets.
            if (parts.length % 3 != 0 && last.matches("\\d+(\\.\\d+)?") && !last.matches("\\d{15}")) {
                appVersion = last;
                if (secondLast != null && secondLast.matches("\\d{15}")) {
                    deviceImei = secondLast;
                }
            } else if (last.matches("\\d{15}")) {
                deviceImei = last;
            }
        }

        // 5. Parse triplets of (index, number, active)
        int length = parts.length;
        // Version and IMEI are always the last one or two parts, so trimming length keeps them out
        // of the triplet loop. Example: parts [1, 9876543210, 1, 3, 9123456780, 0,
        // 123456789012345] has 7 parts; the last is 15 digits, so it becomes the IMEI, length
        // drops to 6 and the loop reads slots 1 and 3.
        if (appVersion != null) length--;  // ignore version
        if (deviceImei != null) length--;  // ignore imei

        // Steps three parts at a time and stops when fewer than three remain, so a trailing
        // partial triplet is ignored.
        for (int i = 0; i + 2 < length; i += 3) {
            try {
                // The index is one-based in the reply; a non-numeric index throws and skips only
                // this triplet, and the loop stays in step.
                int index = Integer.parseInt(parts[i]);   // 1,2,3...
                // String.split drops trailing empty strings but keeps inner ones, so "2##0" yields
                // slot 2 with an empty number.
                String num = parts[i + 1];
                String allow = parts[i + 2];              // 1 or 0

                // Only assign if index within array bounds
                if (index > 0 && index <= RegisteredNumberDialog.MAXREGNUM) {
                    // Slot index 1 goes to array element 0; a later triplet with the same index
                    // overwrites the earlier one.
                    allNumber[index - 1] = num;           // store number
                    allNumberPermission[index - 1] = allow;       // active status
                    allNumberCache[index - 1] = num;           // store number
                    allNumberPermissionCache[index - 1] = allow;       // active status
                    g_allNumberCache[index - 1] = num;
                    g_allNumberPermissionCache[index - 1] = allow;
                }
            } catch (NumberFormatException ignored) {
                // ignore invalid numbers
            }
        }

        if (deviceImei != null && appVersion != null)
            Log.d(TAG, "Parsed numbers1=" + Arrays.toString(allNumber) + " imei=" + deviceImei + " version=" + appVersion);
        else if (appVersion != null)
            Log.d(TAG, "Parsed numbers2=" + Arrays.toString(allNumber)  + " version=" + appVersion);
        else
            Log.d(TAG, "Parsed numbers3=" + Arrays.toString(allNumber));
        // A non-empty SIM number means SIM registration whatever btnName is; otherwise "ADD" in
        // any letter case picks add mode, and any other label, null included, picks delete mode.
        if (currentSimNumber != null && !currentSimNumber.isEmpty()) {
            showForSimRegistration(context, allNumber, allNumberCache, allNumberPermission,allNumberPermissionCache, currentSimNumber,  devicePassword, slotNo, mobileNo, dialogListener,btnName);
        }else if("ADD".equalsIgnoreCase(btnName)){
            showForAddNewNumber(context, allNumber, allNumberCache,allNumberPermission, allNumberPermissionCache,devicePassword, slotNo,mobileNo, dialogListener,btnName);
        }else{
            showForDeleteNumber(context,allNumber,allNumberCache,allNumberPermission,allNumberPermissionCache,devicePassword,slotNo,mobileNo,dialogListener,btnName);
        }

        // Returned right after the dialog is shown, before the user acts; the choice arrives later
        // through the listener.
        return new RegisteredNumberResult(deviceImei, appVersion);
    }

    /**
     * Dismisses and forgets the stored dialog only if it is showing; a created but hidden dialog
     * stays referenced.
     */
    private static void dismissDialog() {
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
            alert = null;
        }
    }

    // ----------------- PUBLIC API -----------------

    public static void showForSimRegistration(Context context, String[] allNumber, String[] allNumberCache,
                                              String[] allNumberPermission, String[] allNumberPermissionCache, String currentSimNumber,
                                               String devicePassword, int slotNo, String mobileNo, DialogListener listener,String btnName) {
        // Only the SIM flag is set, so the dialog hides both the edit box and the permission
        // choices, and Config calls onRegisterMobileNo.
        showInternal(context, allNumber, allNumberCache,
                allNumberPermission,allNumberPermissionCache, currentSimNumber, devicePassword, slotNo, mobileNo, listener, false, true,false,btnName);
    }

    public static void showForAddNewNumber(Context context, String[] allNumber, String[] allNumberCache,
                                           String[] allNumberPermission, String[] allNumberPermissionCache,
                                           String devicePassword, int slotNo,String mobileNo, DialogListener listener,String btnName) {
        // Add mode shows the edit box and permission choices and passes an empty SIM number.
        showInternal(context, allNumber, allNumberCache,
                allNumberPermission,allNumberPermissionCache, "", devicePassword, slotNo, mobileNo, listener, true, false,false,btnName);
    }
    public static void showForDeleteNumber(Context context, String[] allNumber, String[] allNumberCache,
                                           String[] allNumberPermission, String[] allNumberPermissionCache,
                                            String devicePassword, int slotNo, String mobileNo,
                                            DialogListener listener,String btnName) {
        // Delete mode shows only the slot list, with empty slots disabled.
        showInternal(context, allNumber, allNumberCache,
                allNumberPermission,allNumberPermissionCache, "", devicePassword, slotNo, mobileNo, listener, false, false,true,btnName);
    }

    // ----------------- INTERNAL IMPLEMENTATION -----------------

    private static void showInternal(Context context,
                                     String[] allNumber,
                                     String[] allNumberCache,
                                     String[] allNumberPermission,
                                     String[] allNumberPermissionCache,
                                     String currentSimNumber,
                                     String devicePassword,
                                     int slotNo,
                                     String mobileNo,
                                     DialogListener listener,
                                     boolean showNewNumberEdit,
                                     boolean isSimMode,
                                     boolean isDeleteMode,
                                     String btnName) {

        // Returns without a dialog when there are no numbers or no context; the permission array
        // must be at least as long as allNumber, since both are indexed by the same slot.
        if (allNumber == null || context == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        View dialogView = View.inflate(context, R.layout.registered_number_dialog, null);
        builder.setView(dialogView);

        RadioGroup numbersGroup = dialogView.findViewById(R.id.radioGroupNumbers);
        EditText editNewNumber = dialogView.findViewById(R.id.editNewNumber);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnConfig = dialogView.findViewById(R.id.btnConfig);

        RadioGroup permissionRadioGroup = dialogView.findViewById(R.id.radioGroupPermission1);
        // A null or empty label keeps the button's layout text.
        if(btnName != null && !btnName.isEmpty()) btnConfig.setText(btnName);
        // visibility of number edit / add new
        editNewNumber.setVisibility(showNewNumberEdit ? View.VISIBLE : View.GONE);
        // Permission choices appear only in add mode.
        permissionRadioGroup.setVisibility(!isSimMode && !isDeleteMode ? View.VISIBLE : View.GONE);
        int preferredIndex = -1;

        // SIM mode prefers the slot already holding the SIM number, then the first empty slot,
        // then the last slot. Example: slots [A, B, "", "", ""] and SIM S give slot 2, which the
        // free-slot search fills with S and permission "1".
        if (isSimMode) {
            preferredIndex = checkNumberAlreadyRegistered(allNumber, currentSimNumber);
            if(preferredIndex == -1){
                preferredIndex = checkFreeSlotForNewNumber(allNumber,allNumberPermission,currentSimNumber);
            }
            if(preferredIndex == -1){
                Toast.makeText(
                        context,
                        "All slots full. Last number will be replaced.",
                        Toast.LENGTH_LONG
                ).show();
                // Overwrites the last slot with the SIM number and permission "1" and restores the
                // other slots from the parse caches.
                preferredIndex = allNumber.length-1;
                copyCachedNumberToBufWithSelection(allNumber,allNumberPermission,currentSimNumber,preferredIndex);
            }
        } else if (isDeleteMode) {
            // Delete mode starts on the first filled slot, falling back to slot 0 when all are
            // empty.
            for (int i = 0; i < allNumber.length; i++) {
                if (allNumber[i] != null && !allNumber[i].isEmpty()) {
                    preferredIndex = i;
                    break;
                }
            }
            if (preferredIndex == -1) {
                preferredIndex = 0;
            }
        } else {
            // Add mode starts on the first empty slot; the search writes "" and permission "1"
            // into it, so Allow starts checked there. With all slots filled the last slot is
            // chosen and left unchanged.
            preferredIndex = checkFreeSlotForNewNumber(allNumber, allNumberPermission, "");
            if (preferredIndex == -1) {
                preferredIndex = allNumber.length - 1;
            }
        }

        // The first check happens before any listener is attached below, so it triggers none of
        // them.
        buildRadioButtons(context, numbersGroup, allNumber, preferredIndex);
        //if delete mode enabled then disable empty slot
        if (isDeleteMode) {
            // Child position equals slot index because buildRadioButtons adds one button per slot
            // in order.
            for (int i = 0; i < numbersGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) numbersGroup.getChildAt(i);
                boolean emptySlot = (allNumber[i] == null || allNumber[i].isEmpty());
                rb.setEnabled(!emptySlot);
                rb.setAlpha(emptySlot ? 0.4f : 1.0f);

            }

        }
        // -------- Wire up events --------
        if(isSimMode){
            // Moving the selection puts the SIM number in the newly checked slot, restores all
            // others from the g_ caches, then relabels every button. Example: after S was placed
            // in slot 2 of [A, B, S, "", ""], checking slot 0 gives [S, B, "", "", ""].
            numbersGroup.setOnCheckedChangeListener((group, checkedId) -> {
                if(checkedId >= 0 && checkedId < allNumber.length){
                    copyCachedNumberToBufWithSelection(allNumber,allNumberPermission,currentSimNumber,checkedId);
                    for (int i = 0; i < group.getChildCount(); i++) {
                        RadioButton rb = (RadioButton) group.getChildAt(i);

                        rb.setText(allNumber[i] == null ? "" : allNumber[i]);

                    }
                }
            });
        }else{
            // Add and delete modes mirror the checked slot into the edit box and permission
            // choices when those are visible.
            wireNumberSelection(numbersGroup, editNewNumber,permissionRadioGroup,allNumber,allNumberPermission,isDeleteMode);
        }

        // In add mode, allow editing text while selection stays in sync
        if (!isSimMode && !isDeleteMode && editNewNumber.getVisibility() == View.VISIBLE) {
            // Typing writes straight into allNumbers at the checked slot and into that slot's
            // button label.
            syncEditTextWithSelection(editNewNumber, numbersGroup,allNumber);
        }

        if(!isSimMode && !isDeleteMode && permissionRadioGroup.getVisibility() == View.VISIBLE){
            // Sets the starting Allow or Deny from the preferred slot before the permission
            // listener is attached.
            initPermissionAutoSelect(permissionRadioGroup,numbersGroup,allNumberPermission,preferredIndex);
        }
        // The dialog is created before the buttons are wired because their click handlers dismiss
        // it.
        alert = builder.create();
        setupButtons(alert, btnCancel, btnConfig, numbersGroup, editNewNumber,permissionRadioGroup, allNumber,allNumberPermission,isSimMode,isDeleteMode,currentSimNumber,listener);

        // Touching outside does not close it, so the dialog ends through Cancel, Config or the
        // back key.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Rebuilds both arrays from the parse caches with the SIM number and permission "1" at
     * checkedId, so the placed SIM number moves rather than being copied. The caches reflect the
     * last registerDevice call, not arrays passed to the public show methods.
     */
    private static void copyCachedNumberToBufWithSelection(String[] allNumber, String[] allPermissions, String currentSimNumber, int checkedId) {
        for (int i = 0; i < allNumber.length; i++) {
            allNumber[i] = (i == checkedId) ? currentSimNumber :  g_allNumberCache[i];

            allPermissions[i]= (i==checkedId) ? "1" : g_allNumberPermissionCache[i];

        }

    }

    /**
     * Replaces any existing children with one button per slot whose view id is the slot index; the
     * handlers rely on this to use checked ids as array indexes. The check mark is transparent, so
     * only the background drawable shows the selection.
     */
    private static void buildRadioButtons(Context context,RadioGroup radioGroup,String[] allNumber,int selectedIndex) {
        radioGroup.removeAllViews();

        for (int i = 0; i < allNumber.length; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setId(i);

            rb.setText(allNumber[i] == null ? "" : allNumber[i]);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(16, 8, 16, 8); // side spacing
            rb.setLayoutParams(params);
            rb.setPadding(20, 20, 20, 20);
            rb.setBackgroundResource(R.drawable.bg_radio_textview_item);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setTextSize(18f);
            rb.setTextColor(ContextCompat.getColor(context, R.color.black));
            radioGroup.addView(rb);
        }
        if (selectedIndex != -1) {
            radioGroup.check(selectedIndex);
        }
    }

    /**
     * Returns the first null or empty slot and writes simNumber and permission "1" into it as a
     * side effect; when every slot is filled it returns -1 and changes nothing.
     */
    private static int checkFreeSlotForNewNumber(String[] allNum, String[] allNumberPermission, String simNumber) {
        int freeSlot = -1;
        for (int i = 0; i < allNum.length; i++) {
            if (allNum[i] == null || allNum[i].isEmpty()) {
                allNum[i] = simNumber;
                allNumberPermission[i] = "1";
                freeSlot = i;
                break;
            }
        }
        return freeSlot;
    }

    /**
     * Exact string match, so the same number written with a prefix or spaces is not found; returns
     * the first matching slot or -1.
     */
    private static int checkNumberAlreadyRegistered(String[] allNumbers, String currentSimNumber) {
        int idx = -1;
        for (int i = 0; i < allNumbers.length; i++) {
            if (allNumbers[i] != null && allNumbers[i].equals(currentSimNumber)) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    private static void wireNumberSelection(RadioGroup numbersGroup,
                                            EditText editNewNumber,
                                            RadioGroup permissionGroup,
                                            String[] allNumbers,
                                            String[] allNumbersPermission,
                                            boolean isDeleteMode) {

        // In delete mode this listener does nothing beyond the bounds check.
        numbersGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId < 0 || checkedId >= allNumbers.length) return;

            // when radio button is selected, show that number in edit box unless in delete mode
            if (!isDeleteMode && editNewNumber != null && editNewNumber.getVisibility() == View.VISIBLE) {
                String selected = allNumbers[checkedId];
                editNewNumber.setText(selected == null ? "" : selected);
                // setText fires the add-mode TextWatcher, which writes the same text back to the
                // slot; the cursor is then moved to the end.
                editNewNumber.setSelection(editNewNumber.getText().length());
            }
            if (!isDeleteMode && permissionGroup != null && permissionGroup.getVisibility() == View.VISIBLE) {
                boolean allow = isAllowed(allNumbersPermission[checkedId]);
                // Checking the permission radio fires the listener from initPermissionAutoSelect,
                // which stores the same value back for this slot.
                selectPermissionRadio(permissionGroup, allow);
            }
        });
    }

    private static void syncEditTextWithSelection(EditText editNewNumber,
                                                  RadioGroup numbersGroup,
                                                  String[] allNumbers) {
        editNewNumber.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int selectedId = numbersGroup.getCheckedRadioButtonId();
                // With no checked slot the typed text stays only in the box.
                if (selectedId == -1) return;

                // The text is stored untrimmed; setupButtons trims it only when Config is pressed.
                allNumbers[selectedId] = s.toString();
                RadioButton rb = numbersGroup.findViewById(selectedId);
                if (rb != null) {
                    rb.setText(s.toString());
                }
            }
        });
    }

    private static void initPermissionAutoSelect(RadioGroup permissionGroup, RadioGroup numbersGroup, String[] allNumberPermission, int selectedIndex) {
        // An out-of-range index, such as -1, starts the choice on Deny.
        if (selectedIndex >= 0 && selectedIndex < allNumberPermission.length) {
            String perm = allNumberPermission[selectedIndex];
            boolean isAllow = isAllowed(perm);
            selectPermissionRadio(permissionGroup, isAllow);
        } else {
            selectPermissionRadio(permissionGroup,false);
        }

        permissionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Writes go to whichever slot is checked when the choice changes; any other radio id
            // leaves the array unchanged.
            int currentlySelectedIndex = numbersGroup.getCheckedRadioButtonId();
            if(currentlySelectedIndex < 0 || currentlySelectedIndex >= allNumberPermission.length) return;

            if(checkedId == R.id.id_allow){
                allNumberPermission[currentlySelectedIndex] = "1";
            }else if(checkedId == R.id.id_deny){
                allNumberPermission[currentlySelectedIndex] = "0";
            }
        });
    }

    /**
     * Accepts "1", "allow", "y", "yes" or "true", ignoring case and surrounding spaces; anything
     * else, null and "0" included, counts as denied.
     */
    private static boolean isAllowed(String perm) {
        if (perm == null) return false;
        String p = perm.trim().toLowerCase();
        return p.equals("1") || p.equals("allow") || p.equals("y") || p.equals("yes") || p.equals("true");
    }

    private static void selectPermissionRadio(RadioGroup permissionGroup, boolean allow) {
        int id = allow ? R.id.id_allow : R.id.id_deny;
        permissionGroup.check(id);
    }

    private static void setupButtons(AlertDialog alert,
                                     Button btnCancel,
                                     Button btnConfig,
                                     RadioGroup numbersGroup,
                                     EditText editNewNumber,
                                     RadioGroup permissionGroup,
                                     String[] allNumbers,
                                     String[] allPermissions,
                                     boolean isSimMode,
                                     boolean isDeleteMode,
                                     String currentSimNumber,
                                     DialogListener listener) {

        // Cancel closes without calling the listener.
        btnCancel.setOnClickListener(v -> alert.dismiss());

        btnConfig.setOnClickListener(v -> {
            int selectedId = numbersGroup.getCheckedRadioButtonId();

            // With no checked slot the dialog closes without a callback.
            if (selectedId == -1) {
                alert.dismiss();
                return;
            }

            if (isSimMode) {
                // Sends the slot's current number, which SIM-mode selection has set to the SIM
                // number.
                listener.onRegisterMobileNo(selectedId, allNumbers[selectedId]);
                alert.dismiss();

            } else if (isDeleteMode) {
                // A null number is sent as an empty string.
                listener.onDeleteMobileNumber(
                        selectedId, (allNumbers[selectedId] == null ? "" : allNumbers[selectedId]),
                        (selectedId >= 0 && selectedId < allPermissions.length ? allPermissions[selectedId] : "0")
                );
                alert.dismiss();

            } else { // ADD mode
                String newText = editNewNumber.getText().toString().trim();
                // An empty box keeps the slot's existing value, which for a fresh empty slot is an
                // empty string.
                if (!newText.isEmpty()) {
                    // update local array
                    allNumbers[selectedId] = newText;
                }
                if (permissionGroup != null && permissionGroup.getVisibility() == View.VISIBLE) {
                    int checkedPermId = permissionGroup.getCheckedRadioButtonId();
                    // Any state other than Allow checked, none included, is sent as "0".
                    allPermissions[selectedId] = (checkedPermId == R.id.id_allow) ? "1" : "0";
                }
                listener.onAddMobileNumber(selectedId, allNumbers[selectedId],allPermissions[selectedId]);
                alert.dismiss();
            }
        });
    }
}
