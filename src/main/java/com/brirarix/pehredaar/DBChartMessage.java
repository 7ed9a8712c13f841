/*
 * Stores and reads the message log kept for each device in the ChartMessage table. The constructor
 * opens a writable database through DBHelper, and every method then uses that one handle. Rows are
 * keyed by the device id in the ChartMessage id column, so one device owns many rows, which are
 * listed or deleted together. Reads turn each row into a MessageChart by column position.
 */
package com.brirarix.pehredaar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBChartMessage
{
	// Database fields
	private SQLiteDatabase mDatabase;
	private DBHelper mDbHelper;
	/**
	 * Column order here fixes the indexes cursorToClass reads, 0 to 5, so reordering one without
	 * the other mixes up the fields.
	 */
	private String[] mAllColumns = { DBHelper.C_ID, DBHelper.C_MOBNO,DBHelper.C_MSG
			,DBHelper.C_DATE,DBHelper.C_TIMESTAMP,DBHelper.C_MSGTYPE};
	public static final String TAG ="DBChartMessage";
	protected Context mContext;

	public DBChartMessage(Context context) {
		mContext=context;
		this.mDbHelper = new DBHelper(context);
		try {
			// A failed open is only logged, not thrown, so construction still returns and
			// mDatabase stays unset until open() succeeds.
			open();
		} catch (SQLException e) {
			Log.e(TAG, "SQLException on openning database " + e.getMessage());
			e.printStackTrace();
		}
	}

	public void open() throws SQLException {
		mDatabase = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}
	public long createDeviceObject(MessageChart Obj){
		ContentValues values = new ContentValues();
		// The device id goes into the id column, which has no key or unique rule, so each call
		// adds a new row even for repeated values.
		values.put(DBHelper.C_ID,Obj.getDeviceId());
		values.put(DBHelper.C_MOBNO,Obj.getMobileNumber());
		values.put(DBHelper.C_MSG,Obj.getMessage());
		values.put(DBHelper.C_DATE,Obj.getDate());
		values.put(DBHelper.C_TIMESTAMP,Obj.getTimestamp());
		values.put(DBHelper.C_MSGTYPE,Obj.getType());

		Log.d(TAG,"createDeviceObject: "+Obj.getDeviceId()+" "+Obj.getMobileNumber()+" "+Obj.getMessage()+"  "+Obj.getType());

		// Returns the new rowid, or -1 when the insert fails, for example when the number or
		// message is null, since both columns are NOT NULL.
		return mDatabase.insert(DBHelper.D_TABLE_CHART, null, values);
	}
	public ArrayList<MessageChart> getAllMessageById(int id){

		Cursor cursor = mDatabase.query(DBHelper.D_TABLE_CHART, mAllColumns,
				DBHelper.C_ID + " = ?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		ArrayList<MessageChart> listCharts=null;
		if (cursor != null) {
			listCharts =new ArrayList<MessageChart>();
			// On an empty result moveToFirst fails and isAfterLast is already true, so the method
			// returns an empty list rather than null; no ORDER BY is given, so rows come in
			// whatever order SQLite returns.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MessageChart Message=cursorToClass(cursor);
				listCharts.add(Message);
				cursor.moveToNext();
				Log.d(TAG,"getAllMessageById: "+Message.getDeviceId()+" "+Message.getMobileNumber()+" "+Message.getMessage()+"  "+Message.getType());
			}
			cursor.close();
		}
		return listCharts;
	}
    public void DeleteAllMessageById(int Id){
		try {
			int ret=mDatabase.delete(DBHelper.D_TABLE_CHART, DBHelper.C_ID + " =  ?", new String[] { String.valueOf(Id) });
			Log.d(TAG,"DeleteAllMessageById: Deleted Rows are :"+ret);
		}catch (Exception e){
			e.printStackTrace();
		}
    }
	public void DeleteMessageTable(){
		mDatabase.execSQL("DROP TABLE " + DBHelper.D_TABLE_CHART);

	}

	protected MessageChart cursorToClass(Cursor cursor)
	{
		MessageChart Chart = new MessageChart();
		Chart.setDeviceId(cursor.getInt(0));
		Chart.setMobileNumber(cursor.getString(1));
		Chart.setMessage(cursor.getString(2));
		Chart.setDate(cursor.getString(3));
		Chart.setTimestamp(cursor.getInt(4));
		Chart.setType(cursor.getInt(5));
		return Chart;
	}
}
