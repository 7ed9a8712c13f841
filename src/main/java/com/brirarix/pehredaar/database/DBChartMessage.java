/*
 * Stores and reads per-device chat messages in the ChartMessage table through the shared DBHelper
 * instance. Before each insert, the row's number is also saved to LocalDataStorage: as a mobile
 * number when it starts with "+", and as an IMEI otherwise. Reads return one device's rows with
 * back-to-back repeats dropped. DBDevice.DeleteDevice calls the bulk delete here before it removes
 * the device row.
 */
package com.brirarix.pehredaar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brirarix.pehredaar.middlewareclasses.MessageChart;
import com.brirarix.pehredaar.smsengine.localstorage.LocalDataStorage;

import java.util.ArrayList;

public class DBChartMessage {
    private final Context mContext;
    /**
     * cursorToClass reads by position, so this order fixes its indexes: 0 is ChartMesgID, 4 is
     * TimeStamp and 5 is MessageType.
     */
    private final static String[] mAllColumns = new String[]{"ChartMesgID", "MobileNumber", "Message", "Date", "TimeStamp", "MessageType"};
    public static final String TAG = "DBChartMessage";

    public DBChartMessage(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns the new row id, or -1 when a matching row exists or the insert fails. ChartMesgID
     * takes the message's device id, so all of one device's messages share that value.
     */
    public long createDeviceObject(MessageChart Obj) {
        ContentValues values = new ContentValues();
        // One clock reading feeds both the stored TimeStamp and the duplicate query, so the query
        // only matches a row saved with this same millisecond value.
        long currentTimeStamp = System.currentTimeMillis();
        values.put("ChartMesgID", Obj.getDeviceId());
        values.put("MobileNumber", Obj.getMobileNumber());
        values.put("Message", Obj.getMessage());
        values.put("Date", Obj.getDate());
        values.put("TimeStamp", currentTimeStamp);
        values.put("MessageType", Obj.getType());
        Log.d(TAG, "createDeviceObject: " + Obj.getDeviceId() + " " + Obj.getMobileNumber() + " " + Obj.getMessage() + "  " + Obj.getType());
        String mobileOrimei = Obj.getMobileNumber();
        if (mobileOrimei != null) {
            mobileOrimei = mobileOrimei.trim();
            // The prefix test uses the trimmed text, but the untrimmed number is what gets saved;
            // for example " +123" counts as a mobile number and is stored with its leading space.
            if (mobileOrimei.startsWith("+")) {
                new LocalDataStorage(mContext).saveMobileNumber(Obj.getMobileNumber());
            } else {
                new LocalDataStorage(mContext).saveImeiNumber(Obj.getMobileNumber());
            }
        }
        // Check if mobile number + message + timestamp + type already exist
        String duplicateCheckQuery =
                "SELECT 1 FROM ChartMessage " +
                        "WHERE MobileNumber=? AND Message=? AND TimeStamp=? AND MessageType=?";
        String[] args = new String[]{
                Obj.getMobileNumber(),
                Obj.getMessage(),
                String.valueOf(currentTimeStamp),
                String.valueOf(Obj.getType())
        };

        // The database handle is closed when this block ends, on every return path.
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase()) {
            // A null number or text cannot be bound and matches no stored row: only the insert runs,
            // which the table's NOT NULL columns answer with -1.
            if (Obj.getMobileNumber() == null || Obj.getMessage() == null) return db.insert("ChartMessage", null, values);

            try (Cursor cursor = db.rawQuery(duplicateCheckQuery, args)) {

                // Any returned row means the same number, text, timestamp and type are already
                // stored.
                if (cursor.getCount() > 0) {
                    Log.d(TAG, "createDeviceObject: already exist");
                    return -1; // do not insert duplicate
                }
                Log.d(TAG, "createDeviceObject: new message");
                return db.insert("ChartMessage", null, values);
            }
        }

    }


    /**
     * Needs a cursor built from mAllColumns in that order; the ChartMesgID column goes into the
     * message's device id.
     */
    protected MessageChart cursorToClass(Cursor cursor) {
        MessageChart message = new MessageChart();
        message.setDeviceId(cursor.getInt(0));//set id
        message.setMobileNumber(cursor.getString(1));
        message.setMessage(cursor.getString(2));
        message.setDate(cursor.getString(3));
        message.setTimestamp(cursor.getLong(4));
        message.setType(cursor.getInt(5));
        return message;
    }

    public ArrayList<MessageChart> getAllMessageById(int objectID) {
        ArrayList<MessageChart> messages = new ArrayList<>();

        try {
            SQLiteDatabase db = DBHelper.getInstance(mContext).getReadableDatabase();

            try (Cursor cursor = db.query(
                    "ChartMessage",
                    mAllColumns,
                    "ChartMesgID=?",
                    new String[]{String.valueOf(objectID)},
                    null, null,
                    null
            )) {

                // No ORDER BY is given, so rows arrive in whatever order SQLite returns them, and
                // the repeat check below only compares neighbours.
                if (cursor.moveToFirst()) {
                    MessageChart lastAdded = null;

                    do {
                        MessageChart temp = cursorToClass(cursor);

                        // Prevent duplicate messages
                        if (lastAdded == null || !isDuplicate(lastAdded, temp)) {
                            messages.add(temp);
                        }

                        // lastAdded moves on even when temp was skipped, so three equal rows in a
                        // row collapse to one, while equal rows separated by a different one are
                        // both kept.
                        lastAdded = temp;

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            // Errors are logged, not thrown; the caller gets whatever messages were gathered
            // before the failure, possibly an empty list.
            Log.e(TAG, "getAllMessageById failed", ex);
        }

        return messages;
    }

    /**
     * Checks if two messages are duplicates.
     * Returns true if all relevant fields match.
     */
    private boolean isDuplicate(MessageChart a, MessageChart b) {
        // TimeStamp is not compared, so two rows that differ only in save time count as the same
        // message.
        return a.getDeviceId() == b.getDeviceId()
                && a.getMobileNumber().equals(b.getMobileNumber())
                && a.getMessage().equals(b.getMessage())
                && a.getDate().equals(b.getDate())
                && a.getType() == b.getType();
    }

    /**
     * Removes every message whose ChartMesgID equals the device id; failures are only logged, so
     * callers cannot tell whether it worked.
     */
    public void deleteAllMessageById(int deviceId) {
        String whereClause = "ChartMesgID = ?";
        String whereArgs[] = {String.valueOf(deviceId)};
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase()) {
            int rowsDeleted = db.delete("ChartMessage", whereClause, whereArgs);
            Log.d(TAG, "deleteAllMessageById: Deleted Rows = " + rowsDeleted);
        } catch (Exception e) {
            Log.e(TAG, "deleteAllMessageById failed", e);
        }
    }


    public void deleteMessageTable() {
        // Drops the table itself, not just its rows; nothing in this class recreates it.
        String sql = "DROP TABLE IF EXISTS ChartMessage";
        try (SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase()) {
            db.execSQL(sql);
            Log.d(TAG, "deleteMessageTable: Table dropped");
        } catch (Exception e) {
            Log.e(TAG, "deleteMessageTable failed", e);
        }
    }
}
