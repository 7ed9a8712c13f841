/*
 * Creates and versions the app's SQLite database, which has two tables. The Device table holds one
 * row per device: name, mobile number and password, a NAME/MESSAGE pair of text columns for each
 * device command, then SIM selection, IMEI and app version. The ChartMessage table holds messages
 * keyed by mobile number. getInstance hands out one shared helper for the process.
 * SQLiteOpenHelper calls onCreate the first time the database file is opened, and onUpgrade when
 * the stored version is below DATABASE_VERSION.
 */
package com.brirarix.pehredaar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    public static final String TAG = "DBHelper";

    /**
     * Column names for the ChartMessage table. SQL uses the string values, not the constant names,
     * so other code should build queries through these constants.
     */
    public static final String C_ID = "ChartMesgID";
    public static final String C_MOBNO = "MobileNumber";
    public static final String C_TIMESTAMP = "TimeStamp";
    public static final String C_DATE = "Date";
    public static final String C_MSG = "Message";
    public static final String C_MSGTYPE = "MessageType";

    /**
     * Table name for device rows; onCreate creates it and onUpgrade drops it.
     */
    public static final String D_TABLE_DEVICE = "Device";

    public static final String D_ID = "DeviceID";
    public static final String D_DEVICE_NAME = "DeviceName";
    public static final String D_MOB_NO = "MobileNo";
    public static final String D_DEVICE_PASSWORD = "DEVICE_PASSWORD";

    public static final String D_APP_VERSION = "AppVersion";

    /**
     * Each command has a NAME column and a MESSAGE column, both nullable TEXT, so a device row can
     * leave any command unset.
     */
    public static final String DC_ARM_NAME = "ARM_NAME";
    public static final String DC_ARM_MESSAGE = "ARM_MESSAGE";

    public static final String DC_DISARM_NAME = "DIARM_NAME";
    public static final String DC_DISARM_MESSAGE = "DIARM_MESSAGE";

    public static final String DC_TIMEARM_NAME = "TIMEARM_NAME";
    public static final String DC_TIMEARM_MESSAGE = "TIMEARM_MESSAGE";

    public static final String DC_GETARM_NAME = "GETARM_NAME";
    public static final String DC_GETARM_MESSAGE = "GETARM_MESSAGE";

    public static final String DC_SETTIME_NAME = "SETTIME_NAME";
    public static final String DC_SETTIME_MESSAGE = "SETTIME_MESSAGE";

    public static final String DC_GETTIME_NAME = "GETTIME_NAME";
    public static final String DC_GETTIME_MESSAGE = "GETTIME_MESSAGE";

    public static final String DC_GETDOORSTATUS_NAME = "GETDOORSTATUS_NAME";
    public static final String DC_GETDOORSTATUS_MESSAGE = "GETDOORSTATUS_MESSAGE";

    public static final String DC_SMSENDIS_NAME = "SMSENDIS_NAME";
    public static final String DC_SMSENDIS_MESSAGE = "SMSENDIS_MESSAGE";

    public static final String DC_SETMOBNO_NAME = "SETMOBNO_NAME";
    public static final String DC_SETMOBNO_MESSAGE = "SETMOBNO_MESSAGE";

    public static final String DC_GETMOBNO_NAME = "GETMOBNO_NAME";
    public static final String DC_GETMOBNO_MESSAGE = "GETMOBNO_MESSAGE";

    public static final String DC_DELMOBNO_NAME = "DELMOBNO_NAME";
    public static final String DC_DELMOBNO_MESSAGE = "DELMOBNO_MESSAGE";

    public static final String DC_CHANGEPASSWD_NAME = "CHANGEPASSWD_NAME";
    public static final String DC_CHANGEPASSWD_MESSAGE = "CHANGEPASSWD_MESSAGE";

    public static final String DC_GETSIMBAL_NAME = "GETSIMBAL_NAME";
    public static final String DC_GETSIMBAL_MESSAGE = "GETSIMBAL_MESSAGE";

    public static final String DC_RESET_NAME = "RESET_NAME";
    public static final String DC_RESET_MESSAGE = "RESET_MESSAGE";

    public static final String DC_SHUTDOWN_NAME = "SHUTDOWN_NAME";
    public static final String DC_SHUTDOWN_MESSAGE = "SHUTDOWN_MESSAGE";

    /**
     * The selected SIM is stored as an INTEGER, while its number is TEXT.
     */
    public static final String D_SELECTED_SIM = "SELECTED_SIM";
    public static final String D_SELECTED_SIM_NUMBER = "SELECTED_SIM_NUMBER";

    public static final String D_IMEI = "IMEI";
    public static final String DC_IMEI_NAME = "IMEI_NAME";
    public static final String DC_IMEI_MESSAGE = "IMEI_MESSAGE";

    public static final String D_TABLE_CHART = "ChartMessage";

    /**
     * Lazily created shared helper; getInstance is the only writer and is synchronized.
     */
    private static DBHelper sInstance;


    private static final String DATABASE_NAME = "ESECRITY_DB";

    /**
     * Raising this number makes onUpgrade run on installs that already have a database. For
     * example, a file created at version 1 and opened with 2 calls onUpgrade(db, 1, 2), which
     * erases every stored device and message.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * DeviceID is assigned by SQLite through AUTOINCREMENT. An insert without DeviceName or
     * MobileNo fails on the NOT NULL constraints, while every other column may be left null.
     */
    private static final String SQL_CREATE_TABLE_DEVICE =
            "CREATE TABLE " + D_TABLE_DEVICE + "(" +
                    D_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", " +
                    D_DEVICE_NAME + " TEXT NOT NULL" + ", " +
                    D_MOB_NO + " TEXT NOT NULL" + "," +
                    D_DEVICE_PASSWORD + " TEXT" + ", " +

                    DC_ARM_NAME + " TEXT" + ", " +
                    DC_ARM_MESSAGE + " TEXT" + ", " +

                    DC_DISARM_NAME + " TEXT" + ", " +
                    DC_DISARM_MESSAGE + " TEXT" + ", " +

                    DC_TIMEARM_NAME + " TEXT" + ", " +
                    DC_TIMEARM_MESSAGE + " TEXT" + ", " +

                    DC_GETARM_NAME + " TEXT" + ", " +
                    DC_GETARM_MESSAGE + " TEXT" + ", " +

                    DC_SETTIME_NAME + " TEXT" + ", " +
                    DC_SETTIME_MESSAGE + " TEXT" + ", " +

                    DC_GETTIME_NAME + " TEXT" + ", " +
                    DC_GETTIME_MESSAGE + " TEXT" + ", " +

                    DC_GETDOORSTATUS_NAME + " TEXT" + ", " +
                    DC_GETDOORSTATUS_MESSAGE + " TEXT" + ", " +

                    DC_SMSENDIS_NAME + " TEXT" + ", " +
                    DC_SMSENDIS_MESSAGE + " TEXT" + ", " +

                    DC_SETMOBNO_NAME + " TEXT" + ", " +
                    DC_SETMOBNO_MESSAGE + " TEXT" + ", " +

                    DC_GETMOBNO_NAME + " TEXT" + ", " +
                    DC_GETMOBNO_MESSAGE + " TEXT" + ", " +

                    DC_DELMOBNO_NAME + " TEXT" + ", " +
                    DC_DELMOBNO_MESSAGE + " TEXT" + ", " +

                    DC_CHANGEPASSWD_NAME + " TEXT" + ", " +
                    DC_CHANGEPASSWD_MESSAGE + " TEXT" + ", " +

                    DC_GETSIMBAL_NAME + " TEXT" + ", " +
                    DC_GETSIMBAL_MESSAGE + " TEXT" + ", " +

                    DC_RESET_NAME + " TEXT" + ", " +
                    DC_RESET_MESSAGE + " TEXT" + ", " +

                    DC_SHUTDOWN_NAME + " TEXT" + ", " +
                    DC_SHUTDOWN_MESSAGE + " TEXT" + ", " +

                    // SIM selection
                    D_SELECTED_SIM + " INTEGER" + " ," +
                    D_SELECTED_SIM_NUMBER + " TEXT" + "," +

                    D_IMEI + " TEXT" + " ," +
                    D_APP_VERSION + " TEXT" +

                    " );";

    /**
     * ChartMesgID is a plain INTEGER, not a primary key, so SQLite neither assigns it nor enforces
     * uniqueness; whoever inserts must supply it. Mobile number and message text are required.
     */
    private static final String SQL_CREATE_TABLE_MESSAGE =
            "CREATE TABLE " + D_TABLE_CHART + "(" +
                    C_ID + " INTEGER" + " , " +
                    C_MOBNO + " TEXT NOT NULL" + ", " +
                    C_MSG + " TEXT NOT NULL" + "," +
                    C_DATE + " TEXT" + ", " +
                    C_TIMESTAMP + " INTEGER" + ", " +
                    C_MSGTYPE + " INTEGER" +
                    " );";


    /**
     * synchronized so that two threads making the first call cannot build two helpers. The Context
     * is used only on that first call, and later calls ignore their argument.
     */
    public static synchronized DBHelper getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new DBHelper(ctx);
        }
        return sInstance;
    }

    /**
     * Passes the application context to the superclass, so the long-lived helper does not hold the
     * caller's Activity.
     */
    private DBHelper(Context ctx) {
        super(ctx.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once per database file, and again from onUpgrade. It creates the empty Device table and
     * then the empty ChartMessage table, and inserts no rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_DEVICE);

        db.execSQL(SQL_CREATE_TABLE_MESSAGE);
        Log.d(TAG,"Database created");

    }

    /**
     * oldVersion and newVersion are only logged, so every upgrade takes the same path whatever the
     * version gap.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates both tables; existing data is lost.
        Log.w(TAG, "Upgrading DB from " + oldVersion + " to " + newVersion);
        // IF EXISTS keeps the drop from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + D_TABLE_DEVICE);
        db.execSQL("DROP TABLE IF EXISTS " + D_TABLE_CHART);
        // Reusing onCreate gives an upgraded database exactly the same schema as a fresh install.
        onCreate(db);
    }

}
