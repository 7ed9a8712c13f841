/*
 * Defines the SQLite schema shared by DBDevice and DBChartMessage: the database file name, the two
 * table names, every column name, and the CREATE statements. As a SQLiteOpenHelper it creates both
 * tables the first time the database is opened, and both data classes build their queries from the
 * column constants declared here. The Device table holds one row per device with an auto-assigned
 * id; the ChartMessage table holds message rows tied to a device through its id column.
 */
package com.brirarix.pehredaar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper
{

	// /////////////DEVICE TABLE///////////////////////////
	public static final String TAG = "DBHelper";
	public static final String D_TABLE_DEVICE = "Device";
	public static final String D_TABLE_CHART = "ChartMessage";
	/**
	 * Both constructors open this same file, so every DBHelper instance, and each class that makes
	 * one, works on the same tables.
	 */
	private static final String DATABASE_NAME = "ESECRITY_DB";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Used as the Device table's INTEGER PRIMARY KEY AUTOINCREMENT column, so SQLite assigns it
	 * and never reuses a deleted value.
	 */
	public static final String D_ID = "DeviceID";
	public static final String D_DEVICE_NAME = "DeviceName";
	public static final String D_MOB_NO = "MobileNo";
	public static final String D_DEVICE_PASSWORD = "DEVICE_PASSWORD";
	public static final String D_SELECTED_SIM = "SELECTED_SIM";
	public static final String D_SELECTED_SIM_NUMBER = "SELECTED_SIM_NUMBER";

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
	public static final String DC_IMEI_NAME = "IMEI_NAME";
	public static final String DC_IMEI_MESSAGE = "IMEI_MESSAGE";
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

	// CHART DETAIL TABLE
	public static final String C_ID = "ChartMesgID";
	public static final String C_MOBNO = "MobileNumber";
	public static final String C_MSG = "Message";
	public static final String C_DATE = "Date";
	public static final String C_TIMESTAMP = "TimeStamp";
	public static final String C_MSGTYPE= "MessageType" ;


	/**
	 * DeviceName and MobileNo are NOT NULL, so inserting a device without either makes insert
	 * return -1; every other column may be null.
	 */
	private static final String SQL_CREATE_TABLE_DEVICE = "CREATE TABLE "
			+ D_TABLE_DEVICE + "(" + D_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + D_DEVICE_NAME
			+ " TEXT NOT NULL, " + D_MOB_NO + " TEXT NOT NULL,"
			+ D_DEVICE_PASSWORD + " TEXT, " + DC_ARM_NAME + " TEXT, "
			+ DC_ARM_MESSAGE + " TEXT, " + DC_DISARM_NAME + " TEXT, "
			+ DC_DISARM_MESSAGE + " TEXT, "

			+ DC_TIMEARM_NAME + " TEXT, "
			+ DC_TIMEARM_MESSAGE + " TEXT, " + DC_GETARM_NAME + " TEXT, "
			+ DC_GETARM_MESSAGE + " TEXT, " + DC_SETTIME_NAME + " TEXT, "
			+ DC_SETTIME_MESSAGE + " TEXT, " + DC_GETTIME_NAME + " TEXT, "
			+ DC_GETTIME_MESSAGE + " TEXT, " + DC_GETDOORSTATUS_NAME + " TEXT, "
			+ DC_GETDOORSTATUS_MESSAGE + " TEXT, "+ DC_SMSENDIS_NAME + " TEXT, "
			+ DC_SMSENDIS_MESSAGE + " TEXT, "+ DC_SETMOBNO_NAME + " TEXT, "
			+ DC_SETMOBNO_MESSAGE + " TEXT, "+ DC_GETMOBNO_NAME + " TEXT, "
			+ DC_GETMOBNO_MESSAGE + " TEXT, "+ DC_DELMOBNO_NAME + " TEXT, "
			+ DC_DELMOBNO_MESSAGE + " TEXT, "+ DC_CHANGEPASSWD_NAME + " TEXT, "
			+ DC_CHANGEPASSWD_MESSAGE + " TEXT, "+ DC_GETSIMBAL_NAME + " TEXT, "
			+ DC_GETSIMBAL_MESSAGE + " TEXT, "+ DC_RESET_NAME + " TEXT, "
			+ DC_RESET_MESSAGE + " TEXT, "+ DC_SHUTDOWN_NAME + " TEXT, "
			+ DC_SHUTDOWN_MESSAGE + " TEXT, "
			+ D_SELECTED_SIM + " INTEGER ,"
			+D_SELECTED_SIM_NUMBER+" TEXT );";

	/**
	 * No primary key is declared, so each row has only SQLite's implicit rowid; MobileNumber and
	 * Message are NOT NULL, and the other columns may be null.
	 */
	private static final String SQL_CREATE_TABLE_MESSAGE = "CREATE TABLE "
	+D_TABLE_CHART+"("+C_ID+" INTEGER , "+C_MOBNO+" TEXT NOT NULL, "+C_MSG
            +" TEXT NOT NULL,"+C_DATE+" TEXT, "+C_TIMESTAMP+" INTEGER, "
            +C_MSGTYPE+" INTEGER );";



	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version){
		super(context, DATABASE_NAME, factory, 1);
	}
	public DBHelper(Context context){
		// Passes version 1; SQLiteOpenHelper calls onCreate when the file is new and onUpgrade
		// only when a higher version is requested.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The device table is created before the message table, and both statements run inside the
		// transaction SQLiteOpenHelper opens around onCreate.
		db.execSQL(SQL_CREATE_TABLE_DEVICE);
		db.execSQL(SQL_CREATE_TABLE_MESSAGE);
		Log.d(TAG,"onCreate: ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w(TAG, "Upgrading the database from version " + oldVersion + " to "
				+ newVersion);
		// Existing device rows are not migrated; they are discarded before the schema is rebuilt
		// through onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + D_TABLE_DEVICE);
		onCreate(db);
	}

}
