/*
 * Checks DatabaseAccess on the Robolectric application: rows go into the data or view table by
 * name, are read back by pidx, counted, listed and deleted. One test also checks through
 * StrictMode that no SQLite cursor is left open.
 */
package com.renbevo.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.StrictMode;

import com.renbevo.base.response.Response_DataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAccessTest {
    private final DatabaseAccess db = new DatabaseAccess(RuntimeEnvironment.getApplication());

    private void insert(String pidx, String title, String table) {
        // Only pidx, the hash and the title vary; the last argument picks the table.
        db.DataInsert(pidx, "hanfood", "hash" + pidx, "ch", title, "content", "[]", "2018-01-01", "2018-01-02", "국", "3:00", "10", "2", table);
    }

    @Test
    public void favouritesAndHistoryAreKeptApart() throws Exception {
        List<String> leaks = new ArrayList<>();
        // The listener runs on the reporting thread through Runnable::run and records each leak
        // message for the check at the end.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyListener(Runnable::run, v -> leaks.add(v.getMessage())).build());
        insert("5", "김치찌개", "data");
        insert("6", "미역국", "view");
        Response_DataBase saved = db.DataSelectIdx("data", "5");
        assertEquals("김치찌개", saved.getPtitle());
        assertEquals("hash5", saved.getPhash());
        assertEquals("2018-01-02", saved.getPregdate());
        // A pidx missing from the table gives an empty row object with a null pidx, not null.
        assertNull(db.DataSelectIdx("data", "6").getPidx());
        assertEquals("6", db.DataSelect("view", "10").get(0).getPidx());

        db.DataDelete("data", "5");
        assertEquals("0", db.DataSelectCount("data", "5"));
        assertEquals("1", db.DataSelectCount("view", "6"));
        db.DataSelectASC("data");

        // every cursor was closed: none is left for the garbage collector to report
        for (int i = 0; i < 10; i++) {
            System.gc();
            System.runFinalization();
        }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        // Only reports naming the app's database file count, so leaks from other databases do not
        // fail the test.
        leaks.removeIf(leak -> !leak.contains("youtube.db"));
        assertEquals(leaks.toString(), 0, leaks.size());
    }

    @Test
    public void duplicatesAreSkippedAndRowsComeHighestPidxFirstUpToTheLimit() {
        insert("9", "first", "data");
        // A second insert with the same pidx is dropped: the title stays first and the count stays
        // 1.
        insert("9", "again", "data");
        insert("10", "ten", "data");
        insert("100", "hundred", "data");
        assertEquals("first", db.DataSelectIdx("data", "9").getPtitle());
        assertEquals("3", db.DataSelectCount("data", null));
        assertEquals("1", db.DataSelectCount("data", "9"));

        // Rows come out by numeric pidx, 100 then 10; text order would put 9 first, and the limit
        // of 2 cuts 9 off.
        ArrayList<Response_DataBase> rows = db.DataSelect("data", "2");
        assertEquals(2, rows.size());
        assertEquals("100", rows.get(0).getPidx());
        assertEquals("10", rows.get(1).getPidx());
        // DataSelectASC returns the lowest pidx as text, and an empty string for an empty table.
        assertEquals("9", db.DataSelectASC("data"));
        assertEquals("", db.DataSelectASC("view"));
    }
}
