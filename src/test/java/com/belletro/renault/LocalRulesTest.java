/*
 * Robolectric tests of local logic that needs no web service. One test checks that DatabaseHelper
 * remembers liked ids until all are deleted. The other checks how Utils.getTimeAgo names each
 * range of age, and that it returns null for a future time or text that is not a date.
 */
package com.belletro.renault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.belletro.renault.database.DatabaseHelper;
import com.belletro.renault.utilities.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest {

    @Test
    public void likesAreRememberedUntilAllAreDeleted() {
        // Robolectric gives each test a new application, so the database starts empty and id "7"
        // is absent at first.
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertFalse(database.isExistId("7"));
        database.insertLikeId("7");
        assertTrue(database.isExistId("7"));
        assertFalse(database.isExistId("8"));
        database.deleteAllTable();
        assertFalse(database.isExistId("7"));
    }

    /**
     * Formats "now minus millis" in the yyyy-MM-dd HH:mm:ss form that getTimeAgo parses. A
     * negative millis therefore gives a time in the future.
     */
    static String ago(long millis) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
        return Utils.getTimeAgo(date, RuntimeEnvironment.getApplication());
    }

    @Test
    public void timeAgoNamesEachRangeAndNothingForTheFuture() {
        // Each age falls inside one range. 7 minutes 50 seconds reads "7 minutes ago", so minutes
        // round down. 30 hours reads "yesterday", and 30 days plus an hour reads "1 months ago",
        // keeping the plural as the code produces it.
        long minute = 60_000L, hour = 60 * minute, day = 24 * hour;
        assertEquals("just now", ago(10_000L));
        assertEquals("a minute ago", ago(90_000L));
        assertEquals("7 minutes ago", ago(7 * minute + 50_000L));
        assertEquals("an hour ago", ago(70 * minute));
        assertEquals("3 hours ago", ago(3 * hour + 40 * minute));
        assertEquals("yesterday", ago(30 * hour));
        assertEquals("5 days ago", ago(5 * day + hour));
        assertEquals("1 months ago", ago(30 * day + hour));
        assertEquals("2 months ago", ago(60 * day + hour));
        assertNull(ago(-hour));
        assertNull(Utils.getTimeAgo("not a date", RuntimeEnvironment.getApplication()));
    }
}
