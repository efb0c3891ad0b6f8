/*
 * Tests the launcher settings provider through a Robolectric ContentResolver, and in one test call
 * DbUpsertHelper.upsert directly on the provider's static database to check its result codes.
 * setUp registers a fresh provider before each test, so every resolver call on CONTENT_URI reaches
 * it. The row helper builds a MODULE/KEY/VALUE row, and value reads one VALUE back by key.
 */
package com.telbetia.providerslclauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import x7.DbUpsertHelper;

@RunWith(RobolectricTestRunner.class)
public class SlcLauncherProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The provider is registered under its class name as authority, so resolver calls on
        // CONTENT_URI reach it only when that URI carries this authority.
        Robolectric.setupContentProvider(SlcLauncherProvider.class, SlcLauncherProvider.class.getName());
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static ContentValues row(String module, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("MODULE", module);
        values.put("KEY", key);
        values.put("VALUE", value);
        return values;
    }

    private String value(String key) {
        try (Cursor c = resolver.query(SlcLauncherProvider.CONTENT_URI, new String[]{"VALUE"}, "KEY = ?", new String[]{key}, null)) {
            // The selection matches KEY alone, across every module, and returns the first row's
            // VALUE. It returns null when no row matches, which is how the tests check that a row
            // was deleted.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void insertQueryUpdateDeleteThroughTheResolver() {
        // A successful insert returns CONTENT_URI itself, not a per-row URI.
        assertEquals(SlcLauncherProvider.CONTENT_URI, resolver.insert(SlcLauncherProvider.CONTENT_URI, row("home", "b", "1")));
        resolver.insert(SlcLauncherProvider.CONTENT_URI, row("home", "a", "2"));
        try (Cursor c = resolver.query(SlcLauncherProvider.CONTENT_URI, null, null, null, null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // "a" comes first although it was inserted after "b", so the default order is not
            // insertion order.
            assertEquals("a", c.getString(c.getColumnIndex("KEY")));
        }
        // inserting the same module and key again updates that row
        resolver.insert(SlcLauncherProvider.CONTENT_URI, row("home", "b", "3"));
        assertEquals("3", value("b"));
        ContentValues update = new ContentValues();
        update.put("VALUE", "4");
        // update and delete return the number of rows they touched, which is 1 here because only
        // the home/a row matches.
        assertEquals(1, resolver.update(SlcLauncherProvider.CONTENT_URI, update, "KEY = ?", new String[]{"a"}));
        assertEquals("4", value("a"));
        assertEquals(1, resolver.delete(SlcLauncherProvider.CONTENT_URI, "KEY = ?", new String[]{"a"}));
        assertNull(value("a"));
    }

    @Test
    public void insertReportsHeldValuesAndFailuresWithANullUri() {
        assertTrue(resolver.insert(SlcLauncherProvider.CONTENT_URI, row("m", "k", "v")) != null);
        // Inserting values identical to a stored row writes nothing, and the resolver gets null
        // just as it does for a failure.
        assertNull(resolver.insert(SlcLauncherProvider.CONTENT_URI, row("m", "k", "v")));
        ContentValues values = row("m", "k", "v");
        // A direct upsert of the same module, key and value reports ALREADY_INSERTED rather than
        // updating.
        assertEquals(DbUpsertHelper.ALREADY_INSERTED, DbUpsertHelper.upsert(SlcLauncherProvider.database,
                "slclauncher", "MODULE = ? AND KEY = ?", new String[]{"m", "k"}, values, null));
        ContentValues bad = new ContentValues();
        bad.put("MODULE", "m");
        // The row for m/none does not exist, and these values hold only MODULE, so the upsert
        // cannot insert and returns FAILED.
        assertEquals(DbUpsertHelper.FAILED, DbUpsertHelper.upsert(SlcLauncherProvider.database,
                "slclauncher", "MODULE = ? AND KEY = ?", new String[]{"m", "none"}, bad, null));
        // Without a KEY the selection gets a null argument: nothing is written.
        ContentValues noKey = new ContentValues();
        noKey.put("MODULE", "m");
        noKey.put("VALUE", "w");
        assertNull(resolver.insert(SlcLauncherProvider.CONTENT_URI, noKey));
        try (Cursor c = resolver.query(SlcLauncherProvider.CONTENT_URI, null, null, null, null)) {
            // Only the first m/k row exists, which shows that neither rejected insert left a row
            // behind.
            assertEquals(1, c.getCount());
        }
    }
}
