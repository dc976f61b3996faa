/*
 * Stores and reads records of thirteen string columns keyed by Pidx, in a SQLite table whose name
 * every caller passes in, and maps rows to Response_DataBase objects. Each public method gets a
 * handle from openDatabase, runs its statement and passes the handle to closeDatabase. openCount
 * counts these pairs, and the helper and handle are closed only when the count falls to zero.
 * DataInsert first looks up the key through DataSelectIdx and writes only when no row matched.
 * Most failures are caught and dropped, and the method returns its default value.
 */
package com.renbevo.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.renbevo.base.response.Response_DataBase;

import java.util.ArrayList;

public class DatabaseAccess {
    /**
     * Replaced by a new DatabaseHelper on every openDatabase call, so closeDatabase closes only
     * the most recent helper.
     */
    private DatabaseHelper dbHelper;
    private Context context;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase.
     */
    private int openCount = 0;
    public DatabaseAccess(Context pcontext) {
        this.context = pcontext;
    }

    public void DataDelete(String DB, String Pidx) {
        SQLiteDatabase db = openDatabase();

        try {
            // DB becomes part of the SQL text as the table name, while Pidx is bound as a
            // parameter. Any error is dropped, and the close below still runs.
            db.execSQL("DELETE from " + DB + " where Pidx=?", new Object[]{String.valueOf(Pidx)});
        } catch (Exception ex) {

        }

        closeDatabase(db);
    }

    public boolean DataInsert(String Pidx, String Pcat, String Phash, String Pchannel, String Ptitle, String Pcontent,
                              String Pimage, String Pdate, String Pregdate, String Psubcat, String Ptime, String Pview, String Plikes, String DB) {
        // The lookup object has a non-null Pidx only when a row matched, so an existing key leads
        // to no write. The method returns true either way.
        if (DataSelectIdx(DB, Pidx).getPidx() != null){
        }else{
            SQLiteDatabase db = openDatabase();
            try {
                // The single insert is wrapped in a transaction. It is marked successful only if
                // insert returns without throwing, and endTransaction in finally ends it in every
                // case.
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("Pidx", Pidx);
                cv.put("Pcat", Pcat);
                cv.put("Phash", Phash);
                cv.put("Pchannel", Pchannel);
                cv.put("Ptitle", Ptitle);
                cv.put("Pcontent", Pcontent);
                cv.put("Pimage", Pimage);
                cv.put("Pdate", Pdate);
                cv.put("Pregdate", Pregdate);
                cv.put("Psubcat", Psubcat);
                cv.put("Ptime", Ptime);
                cv.put("Pview", Pview);
                cv.put("Plikes", Plikes);
                db.insert(DB, null, cv);
                db.setTransactionSuccessful();
            } catch (SQLiteException e) {

            } finally {
                try {
                    db.endTransaction();
                } catch (Exception ignore) {

                }
            }
            closeDatabase(db);
            DbUtils.Log("DataInsert", "DataInsert");
        }
        return true;
    }

    public ArrayList<Response_DataBase> DataSelect(String DB, String PosCount) {
        SQLiteDatabase db = openDatabase();
        ArrayList<Response_DataBase> ItemArray = new ArrayList<Response_DataBase>();
        // Returns up to PosCount rows, highest Pidx first. For example, "20" gives at most 20
        // rows; an empty table gives an empty list.
        Cursor mCursor = db.rawQuery("Select * from " + DB + " order by Pidx DESC limit 0," + PosCount, null);
        DbUtils.Log("DataSelect" ,"DataSelect:"+mCursor.getCount());
        if (mCursor.moveToFirst()) {
            do {
                Response_DataBase _dbData = new Response_DataBase();
                _dbData.setPidx(mCursor.getString(mCursor.getColumnIndex("Pidx")));
                _dbData.setPcat(mCursor.getString(mCursor.getColumnIndex("Pcat")));
                _dbData.setPhash(mCursor.getString(mCursor.getColumnIndex("Phash")));
                _dbData.setPchannel(mCursor.getString(mCursor.getColumnIndex("Pchannel")));
                _dbData.setPtitle(mCursor.getString(mCursor.getColumnIndex("Ptitle")));
                _dbData.setPcontent(mCursor.getString(mCursor.getColumnIndex("Pcontent")));
                _dbData.setPimage(mCursor.getString(mCursor.getColumnIndex("Pimage")));
                _dbData.setPdate(mCursor.getString(mCursor.getColumnIndex("Pdate")));
                _dbData.setPregdate(mCursor.getString(mCursor.getColumnIndex("Pregdate")));
                _dbData.setPsubcat(mCursor.getString(mCursor.getColumnIndex("Psubcat")));
                _dbData.setPtime(mCursor.getString(mCursor.getColumnIndex("Ptime")));
                _dbData.setPview(mCursor.getString(mCursor.getColumnIndex("Pview")));
                _dbData.setPlikes(mCursor.getString(mCursor.getColumnIndex("Plikes")));
                ItemArray.add(_dbData);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        closeDatabase(db);
        return ItemArray;
    }

    public String DataSelectASC(String DB) {
        SQLiteDatabase db = openDatabase();
        String Pidx = "";
        try {
            // Reads only the lowest Pidx. The method returns "" when the table is empty or the
            // query throws.
            Cursor mCursor = db.rawQuery("Select Pidx from " + DB + " order by Pidx ASC limit 0,1", null);
            if (mCursor.moveToFirst()) {
                do {
                    Pidx = mCursor.getString(mCursor.getColumnIndex("Pidx"));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception ex) {

        }
        closeDatabase(db);
        return Pidx;
    }

    public String DataSelectCount(String DB, String Pidx) {
        SQLiteDatabase db = openDatabase();

        String cnt = "";
        try {
            Cursor mCursor = null;
            // A null Pidx counts the whole table; otherwise only rows with that key are counted.
            // The count is read back as text, and "" is left only when the query fails.
            if (Pidx != null) {
                mCursor = db.rawQuery("Select count(*) as cnt from " + DB + " where Pidx=?", new String[]{Pidx});
            } else {
                mCursor = db.rawQuery("Select count(*) as cnt from " + DB, null);
            }

            if (mCursor.moveToFirst()) {
                do {
                    cnt = mCursor.getString(mCursor.getColumnIndex("cnt"));
                } while (mCursor.moveToNext());
            }
            mCursor.close();
        } catch (Exception ex) {

        }

        closeDatabase(db);

        return cnt;
    }

    public Response_DataBase DataSelectIdx(String DB , String Pidx) {
        SQLiteDatabase db = openDatabase();
        Response_DataBase _dbData = new Response_DataBase();
        // String.valueOf turns a null Pidx into the text "null", which is then bound. With no
        // match, no setter is called on the returned object. With several matches, each row
        // overwrites the fields, so the last row wins.
        Cursor mCursor = db.rawQuery("Select * from " + DB + " where Pidx=?", new String[]{String.valueOf(Pidx)});
        DbUtils.Log("DataSelect","DataSelect:" + mCursor.getCount());
        if (mCursor.moveToFirst()) {
            do {
                _dbData.setPidx(mCursor.getString(mCursor.getColumnIndex("Pidx")));
                _dbData.setPcat(mCursor.getString(mCursor.getColumnIndex("Pcat")));
                _dbData.setPhash(mCursor.getString(mCursor.getColumnIndex("Phash")));
                _dbData.setPchannel(mCursor.getString(mCursor.getColumnIndex("Pchannel")));
                _dbData.setPtitle(mCursor.getString(mCursor.getColumnIndex("Ptitle")));
                _dbData.setPcontent(mCursor.getString(mCursor.getColumnIndex("Pcontent")));
                _dbData.setPimage(mCursor.getString(mCursor.getColumnIndex("Pimage")));
                _dbData.setPdate(mCursor.getString(mCursor.getColumnIndex("Pdate")));
                _dbData.setPregdate(mCursor.getString(mCursor.getColumnIndex("Pregdate")));
                _dbData.setPsubcat(mCursor.getString(mCursor.getColumnIndex("Psubcat")));
                _dbData.setPtime(mCursor.getString(mCursor.getColumnIndex("Ptime")));
                _dbData.setPview(mCursor.getString(mCursor.getColumnIndex("Pview")));
                _dbData.setPlikes(mCursor.getString(mCursor.getColumnIndex("Plikes")));

            } while (mCursor.moveToNext());
        }
        mCursor.close();
        closeDatabase(db);
        return _dbData;
    }

    /**
     * Only the call that brings the count to zero closes anything. For example, open, open, close
     * leaves the count at 1 with the database still open; the next close brings it to 0 and closes
     * both the helper and the handle.
     */
    public synchronized void closeDatabase(SQLiteDatabase db) {
        openCount--;
        if (openCount == 0) {

            if (dbHelper != null) {
                dbHelper.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }

    }

    /**
     * The count rises only after getWritableDatabase returns, so an open that throws leaves
     * openCount unchanged.
     */
    public synchronized SQLiteDatabase openDatabase() {
        dbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        openCount++;
        return db;
    }

}
