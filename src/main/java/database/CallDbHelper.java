package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the call log (Calls), the calls of the last minutes (RecentCalls, seconds),
 * the server's answers (CallsCache) and the personal black (1) and white (2) lists (Lists). The
 * int says which part the caller works with; all parts live in one file.
 */
public final class CallDbHelper extends SQLiteOpenHelper {

    /** A number's personal list entry: listType 0 none, 1 black, 2 white. */
    public static final class ListEntry {
        public final int listType;
        public final String comment;

        ListEntry(int listType, String comment) {
            this.listType = listType;
            this.comment = comment;
        }
    }

    public CallDbHelper(Context context, int part) {
        super(context, "callfilter.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Calls (phone TEXT, date TEXT, comment TEXT, type TEXT, type_data TEXT, repeat INTEGER)");
        db.execSQL("CREATE TABLE RecentCalls (phone TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE CallsCache (phone TEXT, timestamp INTEGER, type TEXT, type_data TEXT)");
        db.execSQL("CREATE TABLE Lists (phone TEXT PRIMARY KEY, comment TEXT, listType INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Creates the database and its tables when they don't exist yet. */
    public void checkDatabase() {
        getWritableDatabase();
    }

    public ListEntry checkLists(Context context, String phone, Boolean flag) {
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor c = db.rawQuery("SELECT listType, comment FROM Lists WHERE phone = ?", new String[]{phone})) {
            return c.moveToFirst() ? new ListEntry(c.getInt(0), c.getString(1)) : new ListEntry(0, "");
        }
    }

    public void addToList(String phone, int listType) {
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        values.put("comment", "");
        values.put("listType", listType);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insertWithOnConflict("Lists", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Logs a call (repeat 0 first, 1 repeat), marks it recent and caches a server's answer. */
    public void addCall(CallRecord record, int repeat) {
        long now = System.currentTimeMillis() / 1000;
        ContentValues call = new ContentValues();
        call.put("phone", record.phone);
        call.put("date", record.date);
        call.put("comment", record.comment);
        call.put("type", record.type);
        call.put("type_data", record.typeData);
        call.put("repeat", repeat);
        ContentValues recent = new ContentValues();
        recent.put("phone", record.phone);
        recent.put("timestamp", now);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert("Calls", null, call);
            db.insert("RecentCalls", null, recent);
            if (record.checked) {
                ContentValues cached = new ContentValues();
                cached.put("phone", record.phone);
                cached.put("timestamp", now);
                cached.put("type", record.type);
                cached.put("type_data", record.typeData);
                db.insert("CallsCache", null, cached);
            }
        }
    }
}
