/*
 * Persists app settings and phone-number lists in one private SharedPreferences file, through a
 * single Editor made in the constructor and reused by every write. Each save method puts one value
 * and commits it synchronously before returning. Three lists (mobile numbers, IMEI numbers,
 * selected SIM numbers) are kept as comma-joined strings. The append methods trim the input, skip
 * blank or "null" text, and add a value only if it is not already a whole entry.
 * getAllSelectedSimNumberArray splits the selected-SIM string back into a list. Three boolean
 * switches are stored with fixed defaults.
 */
package com.brirarix.pehredaar.smsengine.localstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocalDataStorage {
    private static final String PREF_NAME = "Pehredaar_LocalDataStorage";
    /**
     * Reads go through this and writes go through editor. Both are bound to the same file, so a
     * committed value is seen by the next read.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Context context;
    public static String TAG = LocalDataStorage.class.getSimpleName();

    private static final String KEY_MOBILE_NO = "mobile_no";

    private static final String KEY_IMEI_NO_LIST = "imei_no_list";

    private static final String KEY_MOBILE_NO_LIST = "mobile_no_list";

    private static final String KEY_SELECTED_SIM_NO_LIST = "selected_sim_no_list";

    private static final String KEY_AUTO_SPEAKER = "auto_speaker_button";

    private static final String KEY_REPEAT_SPEAKER = "repeat_speaker_button";

    private static final String KEY_SEND_OVER_DATA = "send_over_sms_button";

    public LocalDataStorage(Context context) {
        // The file name is fixed, so every LocalDataStorage, whatever Context built it, reads and
        // writes the same data.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public SharedPreferences getPrefs() {
        return sharedPreferences;
    }


    // Save data
    public void saveData(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }



    // Retrieve data
    public String getData(String key) {
        // Returns the empty string, not null, when the key was never saved.
        return sharedPreferences.getString(key,"");
    }


    // Clear data
    public void clearData() {
        // Removes every key in the file, including the lists and the three switches, so the switch
        // getters fall back to their defaults afterwards.
        editor.clear();
        editor.commit();
    }


    /**
     * Stores a single number under its own key, separate from the list that saveMobileNumber
     * builds.
     */
    public void saveMobileNo(String mobile_no){
        editor.putString(KEY_MOBILE_NO, mobile_no);
        editor.commit();
    }

    public String getMobileNo(){
        return  sharedPreferences.getString(KEY_MOBILE_NO, "");
    }


    /**
     * Overwrites the whole list string, so callers must pass it already comma-joined.
     */
    public void saveMobileNoList(String mobileNoListString){
        editor.putString(KEY_MOBILE_NO_LIST, mobileNoListString);
        editor.commit();
    }

    public void saveImeiNoList(String imeiNoListString){
        editor.putString(KEY_IMEI_NO_LIST, imeiNoListString);
        editor.commit();
    }

    public void saveSelectedSimNumberList(String selectedSimNumberListString){
        editor.putString(KEY_SELECTED_SIM_NO_LIST, selectedSimNumberListString);
        editor.commit();
    }


    public String getMobileNoList(){
        return  sharedPreferences.getString(KEY_MOBILE_NO_LIST, "");
    }

    public String getImeiNoList(){
        return  sharedPreferences.getString(KEY_IMEI_NO_LIST, "");
    }

    public String getSelectedSimNumberList(){
        return  sharedPreferences.getString(KEY_SELECTED_SIM_NO_LIST, "");
    }

    /**
     * Appends to the mobile number list. Example: with the list "111,222", adding "22" checks
     * ",111,222," for ",22,", finds no match and stores "111,222,22". Adding "222" matches and
     * leaves the list unchanged.
     */
    public void saveMobileNumber(String mobile_no) {
        if (mobile_no == null) return;

        String newNumber = mobile_no.trim();

        // Reject "null" text and empty values
        if (newNumber.isEmpty() || "null".equalsIgnoreCase(newNumber)) return;

        String mobileNoListString = getMobileNoList();

        if (mobileNoListString == null || mobileNoListString.isEmpty()) {
            // If empty, just save the number
            saveMobileNoList(newNumber);
        } else {
            // Check if the number already exists in the list, as a whole entry
            boolean exists = ("," + mobileNoListString + ",").contains("," + newNumber + ",");

            if (!exists) {
                mobileNoListString += "," + newNumber;
                saveMobileNoList(mobileNoListString);
            }
        }
    }


    /**
     * Uses the same trim, reject and whole-entry duplicate rule as saveMobileNumber, applied to
     * the IMEI list.
     */
    public void saveImeiNumber(String imei_no) {
        if (imei_no == null) return;

        String newNumber = imei_no.trim();

        // Reject null, "null", empty
        if (newNumber.isEmpty() || "null".equalsIgnoreCase(newNumber)) return;

        String imeiNoListString = getImeiNoList();

        if (imeiNoListString == null || imeiNoListString.isEmpty()) {
            // FIRST ENTRY: store directly without comma
            saveImeiNoList(newNumber);
        } else {
            // LISTING MODE: check duplicates
            String listComma = "," + imeiNoListString + ",";
            String checkValue = "," + newNumber + ",";

            boolean exists = listComma.contains(checkValue);

            if (!exists) {
                imeiNoListString += "," + newNumber;
                saveImeiNoList(imeiNoListString);
            }
        }
    }


    /**
     * Uses the same append rule for the selected SIM list and logs only when a value is stored. On
     * the first entry, the second log shows the list as read before saving, which is empty.
     */
    public void saveSelectedSimNumber(String selectedSimNumber) {
        if (selectedSimNumber == null) return;
        String newNumber = selectedSimNumber.trim();

        // Reject null, "null", empty
        if (newNumber.isEmpty() || "null".equalsIgnoreCase(newNumber)) return;

        String selectedSimNumberListString = getSelectedSimNumberList();

        if (selectedSimNumberListString == null || selectedSimNumberListString.isEmpty()) {
            // FIRST ENTRY: store directly without comma
            saveSelectedSimNumberList(newNumber);
            Log.d(TAG, "saveSelectedSimNumber: "+newNumber);
            Log.d(TAG, "selectedSimNumberList: "+selectedSimNumberListString);
        } else {
            // LISTING MODE: check duplicates
            boolean exists = ("," + selectedSimNumberListString + ",").contains("," + newNumber + ",");

            if (!exists) {
                selectedSimNumberListString += "," + newNumber;
                saveSelectedSimNumberList(selectedSimNumberListString);
                Log.d(TAG, "saveSelectedSimNumber: "+newNumber);
                Log.d(TAG, "selectedSimNumberList: "+selectedSimNumberListString);
            }
        }
    }

    /**
     * Splits the stored string on commas, trims each piece and drops blank ones, so " 9876, ,1234"
     * gives ["9876", "1234"]. An unset or blank value gives an empty list, never null, and each
     * call builds a new list.
     */
    public List<String> getAllSelectedSimNumberArray() {

        String selectedSimNumberListString = getSelectedSimNumberList();

        List<String> result = new ArrayList<>();

        // Handle null or empty list
        if (selectedSimNumberListString == null || selectedSimNumberListString.trim().isEmpty()) {
            return result; // empty list
        }

        String[] parts = selectedSimNumberListString.split(",");

        for (String p : parts) {
            if (p == null) continue;

            String trimmed = p.trim();

            if (!trimmed.isEmpty()) {
                result.add(trimmed);
            }
        }
        return result;
    }


    public void saveAutoSpeakerState(boolean isOn){
        editor.putBoolean(KEY_AUTO_SPEAKER, isOn);
        editor.commit();
    }

    /**
     * Defaults to true when never saved or after clearData.
     */
    public boolean isAutoSpeakerOn(){
        return sharedPreferences.getBoolean(KEY_AUTO_SPEAKER, true);
    }


    public void saveRepeatSpeakState(boolean isOn){
        editor.putBoolean(KEY_REPEAT_SPEAKER, isOn);
        editor.commit();
    }

    public boolean isRepeatSpeakerOn(){
        // Defaults to false when never saved.
        return sharedPreferences.getBoolean(KEY_REPEAT_SPEAKER, false);
    }

    public void saveSendOverDataState(boolean isOn){
        editor.putBoolean(KEY_SEND_OVER_DATA, isOn);
        editor.commit();
    }

    public boolean isSendOverDataOn(){
        // Defaults to true when never saved.
        return sharedPreferences.getBoolean(KEY_SEND_OVER_DATA, true);
    }
}
