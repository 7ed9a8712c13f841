/*
 * Keeps saved devices in the Device table. Each row holds the device's name, number and password,
 * fifteen name/message pairs, the chosen SIM, the IMEI and an app version. Every read goes through
 * cursorToClass, which also writes the row's mobile number and IMEI into LocalDataStorage, so
 * looking devices up changes that shared storage. Deleting a device first clears its rows through
 * DBChartMessage, whose ChartMesgID holds the device id, and only then removes the device row.
 * Database handles come from the DBHelper singleton.
 */
package com.brirarix.pehredaar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.pehredaar.middlewareclasses.DeviceClass;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import java.util.ArrayList;

public class DBDevice {
    public static final String TAG = "DBDevice";
    private final Context mContext;

    public DBDevice(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * cursorToClass reads these 38 columns by index, so adding or moving one means shifting every
     * later index there. DeviceID at index 0 is read back but never written by createDeviceObject.
     */
    private final static String[] COLUMNS = {
            "DeviceID", "DeviceName", "MobileNo", "DEVICE_PASSWORD",
            "ARM_NAME", "ARM_MESSAGE",
            "DIARM_NAME", "DIARM_MESSAGE",
            "TIMEARM_NAME", "TIMEARM_MESSAGE",
            "GETARM_NAME", "GETARM_MESSAGE",
            "SETTIME_NAME", "SETTIME_MESSAGE",
            "GETTIME_NAME", "GETTIME_MESSAGE",
            "GETDOORSTATUS_NAME", "GETDOORSTATUS_MESSAGE",
            "SMSENDIS_NAME", "SMSENDIS_MESSAGE",
            "SETMOBNO_NAME", "SETMOBNO_MESSAGE",
            "GETMOBNO_NAME", "GETMOBNO_MESSAGE",
            "DELMOBNO_NAME", "DELMOBNO_MESSAGE",
            "CHANGEPASSWD_NAME", "CHANGEPASSWD_MESSAGE",
            "GETSIMBAL_NAME", "GETSIMBAL_MESSAGE",
            "RESET_NAME", "RESET_MESSAGE",
            "SHUTDOWN_NAME", "SHUTDOWN_MESSAGE",
            "SELECTED_SIM", "SELECTED_SIM_NUMBER",
            "IMEI", "AppVersion"
    };

    // Get Device object by Mobile No.
    public DeviceClass getDeviceIdByMobileNo(String mobileNo) {
        // Returns the first row whose MobileNo equals the argument exactly, or null when none
        // does. The text is not trimmed, so " +123" and "+123" do not match.
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getReadableDatabase()) {
            try (Cursor cursor = db.query(
                    "Device",
                    COLUMNS,
                    "MobileNo = ?",
                    new String[]{mobileNo},
                    null, null,
                    null)) {
                DeviceClass obj = null;
                if (cursor.moveToFirst()) {
                    obj = cursorToClass(cursor);
                }
                return obj;
            }
        }
    }

    // Update Device Password
    public int UpdatePasswordById(int objectId, String newPassword) {
        ContentValues values = new ContentValues();
        values.put("DEVICE_PASSWORD", newPassword);
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase()) {
            // Returns how many rows changed: 1 for an existing id, 0 when no device has it.
            return db.update("Device", values, "DeviceID = ?", new String[]{String.valueOf(objectId)});
        }
    }

    // Create new Device
    public int createDeviceObject(DeviceClass obj) {
        // Each pair's name and message are read before the try, so a null pair field throws to the
        // caller instead of becoming -1.
        ContentValues values = new ContentValues();
        values.put("DeviceName", obj.getDevice_Name());
        values.put("MobileNo", obj.getMobile_No());
        values.put("DEVICE_PASSWORD", obj.getPassword());

        values.put("ARM_NAME", obj.Arm.getName());
        values.put("ARM_MESSAGE", obj.Arm.getMessage());
        values.put("DIARM_NAME", obj.Disarm.getName());
        values.put("DIARM_MESSAGE", obj.Disarm.getMessage());
        values.put("TIMEARM_NAME", obj.Timearm.getName());
        values.put("TIMEARM_MESSAGE", obj.Timearm.getMessage());
        values.put("GETARM_NAME", obj.Getarm.getName());
        values.put("GETARM_MESSAGE", obj.Getarm.getMessage());
        values.put("SETTIME_NAME", obj.SetTime.getName());
        values.put("SETTIME_MESSAGE", obj.SetTime.getMessage());
        values.put("GETTIME_NAME", obj.GetTime.getName());
        values.put("GETTIME_MESSAGE", obj.GetTime.getMessage());
        values.put("GETDOORSTATUS_NAME", obj.GetDoorStatus.getName());
        values.put("GETDOORSTATUS_MESSAGE", obj.GetDoorStatus.getMessage());
        values.put("SMSENDIS_NAME", obj.SmsEnDIS.getName());
        values.put("SMSENDIS_MESSAGE", obj.SmsEnDIS.getMessage());
        values.put("SETMOBNO_NAME", obj.SetMobNo.getName());
        values.put("SETMOBNO_MESSAGE", obj.SetMobNo.getMessage());
        values.put("GETMOBNO_NAME", obj.GetMobNo.getName());
        values.put("GETMOBNO_MESSAGE", obj.GetMobNo.getMessage());
        values.put("DELMOBNO_NAME", obj.DelMobNo.getName());
        values.put("DELMOBNO_MESSAGE", obj.DelMobNo.getMessage());
        values.put("CHANGEPASSWD_NAME", obj.ChangePasswd.getName());
        values.put("CHANGEPASSWD_MESSAGE", obj.ChangePasswd.getMessage());
        values.put("GETSIMBAL_NAME", obj.GetSIMBal.getName());
        values.put("GETSIMBAL_MESSAGE", obj.GetSIMBal.getMessage());
        values.put("RESET_NAME", obj.Reset.getName());
        values.put("RESET_MESSAGE", obj.Reset.getMessage());
        values.put("SHUTDOWN_NAME", obj.ShutDown.getName());
        values.put("SHUTDOWN_MESSAGE", obj.ShutDown.getMessage());

        values.put("SELECTED_SIM", obj.getSelectedSim());
        values.put("SELECTED_SIM_NUMBER", obj.getSelectedSim_No());
        values.put("IMEI", obj.getDeviceIMEI());
        values.put("AppVersion", obj.getDeviceAppVersion());
        try {
            // Unlike the other methods here, this handle is not in a try-with-resources block, so
            // it stays open after the insert.
            SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
            long newId = db.insert("Device", null, values);
            // insert reports its own errors as -1 rather than throwing, so this branch covers
            // rejected rows and the catch below covers everything else.
            if (newId == -1) {
                Log.d(TAG, "createDeviceObject: INSERT DEVICE FAILED");
                return -1;
            }
            // Return actual DB generated ID
            return (int) newId;
        } catch (Exception e) {
            // Any exception becomes -1.
            Log.e(TAG, "createDeviceObject: error inserting device", e);
            return -1;
        }
    }

    public void deleteDeviceTable() {
        // Removes the whole Device table, not just its rows; nothing in this class recreates it.
        String sql = "DROP TABLE IF EXISTS Device";
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase()) {
            db.execSQL(sql);
        }
    }

    public ArrayList<DeviceClass> getAllDevices() {
        ArrayList<DeviceClass> Objlist = new ArrayList<>();
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getReadableDatabase()) {
            try (Cursor cursor = db.query("Device", COLUMNS, null, null, null, null, null)) {
                // A fresh cursor sits before the first row, so moveToNext visits every row; an
                // empty table yields an empty list.
                while (cursor.moveToNext()) {
                    Objlist.add(cursorToClass(cursor));
                }
            }
        }
        return Objlist;
    }

    public DeviceClass getDeviceById(int id) {
        // Same lookup as by mobile number, but keyed on DeviceID; returns null when no row has
        // this id.
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getReadableDatabase()) {
            try (Cursor cursor = db.query(
                    "Device",
                    COLUMNS,
                    "DeviceID = ?",
                    new String[]{String.valueOf(id)},
                    null, null, null
            )) {
                DeviceClass obj = null;
                if (cursor.moveToFirst()) {
                    obj = cursorToClass(cursor);
                }
                return obj;
            }
        }
    }

    /**
     * Message rows are deleted first. That step logs rather than throws, so the device row is
     * still deleted if it failed. If this delete throws, the messages are already gone.
     */
    public void DeleteDevice(int deviceId) {
        // 1. Delete device chart messages
        DBChartMessage dbcm = new DBChartMessage(mContext);
        dbcm.deleteAllMessageById(deviceId);

        // 2. Delete device itself
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase()) {
            db.delete("Device", "DeviceID = ?", new String[]{String.valueOf(deviceId)});
        }
    }


    /**
     * Builds a DeviceClass from the current row in COLUMNS order; SELECTED_SIM at index 34 is the
     * only field read as an int after the id.
     */
    private DeviceClass cursorToClass(Cursor c) {
        DeviceClass obj = new DeviceClass();
        obj.setDevice_ID(c.getInt(0));
        obj.setDevice_Name(c.getString(1));
        obj.setMobile_No(c.getString(2));
        // Reading a device has a side effect: its mobile number, and below its IMEI, are written
        // to LocalDataStorage, so getAllDevices does this once per row in cursor order.
        new LocalDataStorage(mContext).saveMobileNumber(obj.getMobile_No());
        obj.setPassword(c.getString(3));

        obj.Arm.setName(c.getString(4));
        obj.Arm.setMessage(c.getString(5));
        obj.Disarm.setName(c.getString(6));
        obj.Disarm.setMessage(c.getString(7));
        obj.Timearm.setName(c.getString(8));
        obj.Timearm.setMessage(c.getString(9));
        obj.Getarm.setName(c.getString(10));
        obj.Getarm.setMessage(c.getString(11));
        obj.SetTime.setName(c.getString(12));
        obj.SetTime.setMessage(c.getString(13));
        obj.GetTime.setName(c.getString(14));
        obj.GetTime.setMessage(c.getString(15));
        obj.GetDoorStatus.setName(c.getString(16));
        obj.GetDoorStatus.setMessage(c.getString(17));
        obj.SmsEnDIS.setName(c.getString(18));
        obj.SmsEnDIS.setMessage(c.getString(19));
        obj.SetMobNo.setName(c.getString(20));
        obj.SetMobNo.setMessage(c.getString(21));
        obj.GetMobNo.setName(c.getString(22));
        obj.GetMobNo.setMessage(c.getString(23));
        obj.DelMobNo.setName(c.getString(24));
        obj.DelMobNo.setMessage(c.getString(25));
        obj.ChangePasswd.setName(c.getString(26));
        obj.ChangePasswd.setMessage(c.getString(27));
        obj.GetSIMBal.setName(c.getString(28));
        obj.GetSIMBal.setMessage(c.getString(29));
        obj.Reset.setName(c.getString(30));
        obj.Reset.setMessage(c.getString(31));
        obj.ShutDown.setName(c.getString(32));
        obj.ShutDown.setMessage(c.getString(33));

        obj.setSelectedSim(c.getInt(34));
        obj.setSelectedSim_No(c.getString(35));
        obj.setDeviceIMEI(c.getString(36));
        new LocalDataStorage(mContext).saveImeiNumber(obj.getDeviceIMEI());
        obj.setDeviceAppVersion(c.getString(37));
        return obj;
    }

}
