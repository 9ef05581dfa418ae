/*
 * Keeps translation pairs in one SQLite table through SQLiteOpenHelper. onCreate builds the table
 * the first time the database file is made, insertReference adds one row, and getAllReferences
 * reads every input and output back as maps ordered by id. Show_list_item opens a helper, reads
 * the list and closes the helper straight away.
 */
package latest.extreme.translator.englishtohindi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The saved translations: one row per input and output pair, in the order they were saved.
 */
public class ReferenceDao extends SQLiteOpenHelper {
    private static final String TABLE = "reference";

    public ReferenceDao(Context context) {
        // Database file translations.db at version 1; onCreate runs only when the file does not
        // exist yet.
        super(context, "translations.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements, so its order is insert order, which getAllReferences sorts by; flag
        // and mode are stored but never read back here.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " input TEXT, output TEXT, flag TEXT, mode INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insertReference(String input, String output, String flag, int mode) {
        ContentValues values = new ContentValues();
        values.put("input", input);
        values.put("output", output);
        values.put("flag", flag);
        values.put("mode", mode);
        // insert returns the new row id, or -1 when the row could not be added.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Every saved pair, oldest first, each with the keys "input" and "output".
     */
    public ArrayList<HashMap<String, String>> getAllReferences() {
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        // Only input and output are selected, so cursor columns 0 and 1 below are these two, in
        // this order.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"input", "output"},
                null, null, null, null, "id");
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<String, String>();
            row.put("input", cursor.getString(0));
            row.put("output", cursor.getString(1));
            rows.add(row);
        }
        // Closed once every row has been copied into plain maps, so the returned list stays usable
        // without the cursor.
        cursor.close();
        return rows;
    }
}
