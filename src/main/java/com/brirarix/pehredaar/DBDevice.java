/*
 * Keeps the list of controlled devices in the Device table: one row per device with its name,
 * phone number, password, selected SIM and a name and message pair for each of fifteen commands.
 * The constructor opens a writable database through DBHelper, and all methods share that handle.
 * Writes spread a DeviceClass across columns, and reads rebuild one through cursorToClass by
 * column position, so mAllColumns and cursorToClass must stay in the same order. Deleting one
 * device or the whole table first goes through a separate DBChartMessage, so message rows are
 * removed before the device rows.
 */
package com.brirarix.pehredaar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBDevice
{
	// Database fields
	private SQLiteDatabase mDatabase;
	private DBHelper mDbHelper;
	/**
	 * Thirty-six columns, read back as indexes 0 to 35: id, name, number and password, then the
	 * fifteen command name and message pairs at 4 to 33, then the SIM slot at 34 and its number at
	 * 35.
	 */
	private String[] mAllColumns = { DBHelper.D_ID, DBHelper.D_DEVICE_NAME,
			DBHelper.D_MOB_NO,DBHelper.D_DEVICE_PASSWORD,
			DBHelper.DC_ARM_NAME, DBHelper.DC_ARM_MESSAGE,
			DBHelper.DC_DISARM_NAME, DBHelper.DC_DISARM_MESSAGE,
			DBHelper.DC_TIMEARM_NAME, DBHelper.DC_TIMEARM_MESSAGE,
			DBHelper.DC_GETARM_NAME, DBHelper.DC_GETARM_MESSAGE,
			DBHelper.DC_SETTIME_NAME, DBHelper.DC_SETTIME_MESSAGE,
			DBHelper.DC_GETTIME_NAME, DBHelper.DC_GETTIME_MESSAGE,
			DBHelper.DC_GETDOORSTATUS_NAME, DBHelper.DC_GETDOORSTATUS_MESSAGE,
			DBHelper.DC_SMSENDIS_NAME, DBHelper.DC_SMSENDIS_MESSAGE,
			DBHelper.DC_SETMOBNO_NAME, DBHelper.DC_SETMOBNO_MESSAGE,
			DBHelper.DC_GETMOBNO_NAME, DBHelper.DC_GETMOBNO_MESSAGE,
			DBHelper.DC_DELMOBNO_NAME, DBHelper.DC_DELMOBNO_MESSAGE,
			DBHelper.DC_CHANGEPASSWD_NAME, DBHelper.DC_CHANGEPASSWD_MESSAGE,
			DBHelper.DC_GETSIMBAL_NAME, DBHelper.DC_GETSIMBAL_MESSAGE,
			DBHelper.DC_RESET_NAME, DBHelper.DC_RESET_MESSAGE,
			DBHelper.DC_SHUTDOWN_NAME, DBHelper.DC_SHUTDOWN_MESSAGE,
			DBHelper.D_SELECTED_SIM,DBHelper.D_SELECTED_SIM_NUMBER};
	public static final String TAG ="DBDevice";
	private Context mContext;
	public DBDevice(Context context)
	{
		this.mContext = context;
		this.mDbHelper = new DBHelper(context);
		try {
			// As in DBChartMessage, a failed open is logged and not thrown, leaving mDatabase
			// unset.
			this.open();
		} catch (SQLException e) {
			Log.e(TAG, "SQLException on openning database " + e.getMessage());
			e.printStackTrace();
		}
	}

	public void open() throws SQLException
	{
		mDatabase = mDbHelper.getWritableDatabase();
	}

	public void close()
	{
		mDbHelper.close();
	}
	public DeviceClass getDeviceIdByMobileNo(String Mobno)
	{
		// Matches the stored number exactly as text; if several devices share a number, only the
		// first row returned is used.
		Cursor cursor = mDatabase.query(DBHelper.D_TABLE_DEVICE, mAllColumns,
				DBHelper.D_MOB_NO + " = ?",
				new String[] { String.valueOf(Mobno) }, null, null, null, null);
		if (cursor != null)
		{

			cursor.moveToFirst();
		}
		DeviceClass device = cursorToClass(cursor);
		cursor.close();
		return device;
	}
	public int UpdatePasswordById(int Id,String Password){
		ContentValues values = new ContentValues();
		// Only the password column changes; returns the count of updated rows, 1 when Id exists
		// and 0 otherwise, since D_ID is the primary key.
		values.put(DBHelper.D_DEVICE_PASSWORD, Password);
		return(mDatabase.update(DBHelper.D_TABLE_DEVICE, values, DBHelper.D_ID + " = ?",
				new String[] { String.valueOf(Id) }));
	}
	public int createDeviceObject(DeviceClass Obj)
	{
		ContentValues values = new ContentValues();
		// No device id is put, so SQLite assigns the next AUTOINCREMENT value for D_ID.
		values.put(DBHelper.D_DEVICE_NAME, Obj.getDevice_Name());
		values.put(DBHelper.D_MOB_NO, Obj.getMobile_No());
		values.put(DBHelper.D_DEVICE_PASSWORD, Obj.getPassword());
		
		values.put(DBHelper.DC_ARM_NAME, Obj.Arm.getName());
		values.put(DBHelper.DC_ARM_MESSAGE, Obj.Arm.getMessage());
		
		values.put(DBHelper.DC_DISARM_NAME, Obj.Disarm.getName());
		values.put(DBHelper.DC_DISARM_MESSAGE, Obj.Disarm.getMessage());
		
		values.put(DBHelper.DC_TIMEARM_NAME, Obj.Timearm.getName());
		values.put(DBHelper.DC_TIMEARM_MESSAGE, Obj.Timearm.getMessage());
		
		values.put(DBHelper.DC_GETARM_NAME, Obj.Getarm.getName());
		values.put(DBHelper.DC_GETARM_MESSAGE, Obj.Getarm.getMessage());
		
		values.put(DBHelper.DC_SETTIME_NAME, Obj.SetTime.getName());
		values.put(DBHelper.DC_SETTIME_MESSAGE, Obj.SetTime.getMessage());
		
		values.put(DBHelper.DC_GETTIME_NAME, Obj.GetTime.getName());
		values.put(DBHelper.DC_GETTIME_MESSAGE, Obj.GetTime.getMessage());
		
		values.put(DBHelper.DC_GETDOORSTATUS_NAME, Obj.GetDoorStatus.getName());
		values.put(DBHelper.DC_GETDOORSTATUS_MESSAGE, Obj.GetDoorStatus.getMessage());
		
		values.put(DBHelper.DC_SMSENDIS_NAME, Obj.SmsEnDIS.getName());
		values.put(DBHelper.DC_SMSENDIS_MESSAGE, Obj.SmsEnDIS.getMessage());
		
		values.put(DBHelper.DC_SETMOBNO_NAME, Obj.SetMobNo.getName());
		values.put(DBHelper.DC_SETMOBNO_MESSAGE, Obj.SetMobNo.getMessage());
		
		values.put(DBHelper.DC_GETMOBNO_NAME, Obj.GetMobNo.getName());
		values.put(DBHelper.DC_GETMOBNO_MESSAGE, Obj.GetMobNo.getMessage());
		
		values.put(DBHelper.DC_DELMOBNO_NAME, Obj.DelMobNo.getName());
		values.put(DBHelper.DC_DELMOBNO_MESSAGE, Obj.DelMobNo.getMessage());
		
		values.put(DBHelper.DC_CHANGEPASSWD_NAME, Obj.ChangePasswd.getName());
		values.put(DBHelper.DC_CHANGEPASSWD_MESSAGE, Obj.ChangePasswd.getMessage());
		
		values.put(DBHelper.DC_GETSIMBAL_NAME, Obj.GetSIMBal.getName());
		values.put(DBHelper.DC_GETSIMBAL_MESSAGE, Obj.GetSIMBal.getMessage());

		values.put(DBHelper.DC_RESET_NAME, Obj.Reset.getName());
		values.put(DBHelper.DC_RESET_MESSAGE, Obj.Reset.getMessage());
		
		values.put(DBHelper.DC_SHUTDOWN_NAME, Obj.ShutDown.getName());
		values.put(DBHelper.DC_SHUTDOWN_MESSAGE, Obj.ShutDown.getMessage());
		
		values.put(DBHelper.D_SELECTED_SIM, Obj.getSelectedSim());
		values.put(DBHelper.D_SELECTED_SIM_NUMBER,Obj.getSelectedSim_No());

		long rowid= mDatabase.insert(DBHelper.D_TABLE_DEVICE, null, values);
		if (rowid==-1)
			Log.d(TAG,"createDeviceObject: INSERT DEVICE FAILED");
		// The new row is read back by the rowid the insert returned.
		DeviceClass AddedDevice=getDeviceById((int) rowid);
		Log.d(TAG,"createDeviceObject: DeviceId="+AddedDevice.getDevice_ID()+
				",MobNo="+AddedDevice.getMobile_No()+"DeviceName"+AddedDevice.getDevice_Name());
		// D_ID is an INTEGER PRIMARY KEY, so it is the rowid itself and the id returned equals the
		// insert's rowid. Example: if ids 1 to 4 were ever used, even if 4 was later deleted, the
		// new device gets 5, because AUTOINCREMENT never reuses a value.
		return AddedDevice.getDevice_ID();
	}
	public void DeleteDeviceTable(){
		// The chart table is dropped first, through its own helper that is closed right after, and
		// then the device table is dropped; nothing here recreates either table.
		DBChartMessage ChartMSG=new DBChartMessage(mContext);
		ChartMSG.DeleteMessageTable();
		ChartMSG.close();
		mDatabase.execSQL("DROP TABLE " + DBHelper.D_TABLE_DEVICE);
	}


	public ArrayList<DeviceClass> getAllDevices(ArrayList<DeviceClass> listDevice)
	{
		Cursor cursor = mDatabase.query(DBHelper.D_TABLE_DEVICE, mAllColumns,
				null, null, null, null,
				null);
		if (cursor != null)
		{
			// When the query returns a cursor, the passed list is replaced, not filled, so callers
			// must use the return value.
			listDevice = new ArrayList<DeviceClass>();
			// An empty table makes moveToFirst fail with isAfterLast already true, giving an empty
			// list.
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				DeviceClass Device = cursorToClass(cursor);
				listDevice.add(Device);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return listDevice;
	}

	public DeviceClass getDeviceById(int Id)
	{
		// D_ID is the primary key, so the cursor holds at most one row, which cursorToClass reads
		// from the first position.
		Cursor cursor = mDatabase.query(DBHelper.D_TABLE_DEVICE, mAllColumns,
				DBHelper.D_ID + " = ?",
				new String[] { String.valueOf(Id) }, null, null, null, null);
		if (cursor != null)
		{

			cursor.moveToFirst();
		}
		DeviceClass device = cursorToClass(cursor);
		cursor.close();
		return device;
	}

	 public void DeleteDevice(int Id){
		 try {
			 // Messages sharing this id are removed first, in their own try block, so a failure
			 // there is logged and the device row is still deleted.
			 DBChartMessage ChartMSG=new DBChartMessage(mContext);
			 ChartMSG.DeleteAllMessageById(Id);
			 ChartMSG.close();
		 }catch (Exception e){
			 e.printStackTrace();
			 Log.d(TAG,"DeleteDevice: exception ");
		 }
		 try {
			 // Deletes at most one row, since D_ID is unique; an unknown id deletes nothing and
			 // raises no error.
			 mDatabase.delete(DBHelper.D_TABLE_DEVICE, DBHelper.D_ID + " =  ?", new String[] { String.valueOf(Id) });

		 }catch (Exception e){
			 e.printStackTrace();
		 }

	 }
	protected DeviceClass cursorToClass(Cursor cursor)
	{
		// Reads by position, not by column name, so the cursor must come from a query with
		// mAllColumns; index 34, the SIM slot, is read as an int, and every other column after the
		// id is read as a string.
		DeviceClass Device = new DeviceClass();
		Device.setDevice_ID(cursor.getInt(0));
		Device.setDevice_Name(cursor.getString(1));
		Device.setMobile_No(cursor.getString(2));
		Device.setPassword(cursor.getString(3));
			
		Device.Arm.setName(cursor.getString(4));
		Device.Arm.setMessage(cursor.getString(5));
		
		Device.Disarm.setName(cursor.getString(6));
		Device.Disarm.setMessage(cursor.getString(7));
		
		Device.Timearm.setName(cursor.getString(8));
		Device.Timearm.setMessage(cursor.getString(9));
		
		Device.Getarm.setName(cursor.getString(10));
		Device.Getarm.setMessage(cursor.getString(11));
		
		Device.SetTime.setName(cursor.getString(12));
		Device.SetTime.setMessage(cursor.getString(13));
		
		Device.GetTime.setName(cursor.getString(14));
		Device.GetTime.setMessage(cursor.getString(15));
		
		Device.GetDoorStatus.setName(cursor.getString(16));
		Device.GetDoorStatus.setMessage(cursor.getString(17));
		
		Device.SmsEnDIS.setName(cursor.getString(18));
		Device.SmsEnDIS.setMessage(cursor.getString(19));
		
		Device.SetMobNo.setName(cursor.getString(20));
		Device.SetMobNo.setMessage(cursor.getString(21));
		
		Device.GetMobNo.setName(cursor.getString(22));
		Device.GetMobNo.setMessage(cursor.getString(23));
		
		Device.DelMobNo.setName(cursor.getString(24));
		Device.DelMobNo.setMessage(cursor.getString(25));
		
		Device.ChangePasswd.setName(cursor.getString(26));
		Device.ChangePasswd.setMessage(cursor.getString(27));
		
		Device.GetSIMBal.setName(cursor.getString(28));
		Device.GetSIMBal.setMessage(cursor.getString(29));

		Device.Reset.setName(cursor.getString(30));
		Device.Reset.setMessage(cursor.getString(31));
		
		Device.ShutDown.setName(cursor.getString(32));
		Device.ShutDown.setMessage(cursor.getString(33));
		
		Device.setSelectedSim(cursor.getInt(34));
		Device.setSelectedSim_No(cursor.getString(35));
		return Device;
	}
}
