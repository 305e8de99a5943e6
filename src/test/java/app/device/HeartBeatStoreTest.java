/*
 * Robolectric tests for HeartBeatController's date bookkeeping on its PrefsStore, and for the
 * store itself. The helpers run the store's coroutine actions with runBlocking, so each check sees
 * the finished write. Each test gives its controller a different name string.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.datastore.settings.PrefsStore;
import app.datastore.settings.ReadAllAction;
import app.datastore.settings.ReadLongAction;
import app.datastore.settings.SaveLongAction;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatStoreTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the whole store synchronously by running a ReadAllAction on the calling thread.
     */
    private static Map<Preferences.Key, Object> all(PrefsStore store) throws InterruptedException {
        return (Map<Preferences.Key, Object>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ReadAllAction(store, null));
    }

    private static Set<String> set(String... dates) {
        return new HashSet<>(Arrays.asList(dates));
    }

    /**
     * Stores one heartbeat date under the given field through a BluetoothScanTask run by the
     * store's update; the string-set key is built from the same field name.
     */
    private static void store(HeartBeatController c, String date, String field) throws InterruptedException {
        c.heartBeatStore.update(new BluetoothScanTask(c, date, field, PreferencesKeys.stringSetKey(field)));
    }

    @Test
    public void recordDateIfNewRecordsEachDayOnce() throws Exception {
        HeartBeatController c = new HeartBeatController(context, "record");
        Preferences.Key field = PreferencesKeys.longKey("fire-iid");
        long day1 = 1_700_000_000_000L; // 2023-11-14 22:13 UTC
        // The first time is new, one an hour later counts as the same date, the next day is new
        // again, and repeating it is not.
        assertTrue(c.recordDateIfNew(field, day1));
        assertFalse(c.recordDateIfNew(field, day1 + 60 * 60 * 1000));
        assertTrue(c.recordDateIfNew(field, day1 + DAY));
        assertFalse(c.recordDateIfNew(field, day1 + DAY));
        // Only the latest recorded time is kept under the field, here day1 + DAY.
        assertEquals(day1 + DAY, all(c.heartBeatStore).get(field));
    }

    @Test
    public void storeHeartBeatMovesCountsAndEvictsAtThirty() throws Exception {
        HeartBeatController c = new HeartBeatController(context, "store");
        // Storing day 1 to day 29 under ua-a leaves the count at 29 and the last used date at day
        // 29.
        for (int day = 1; day <= 29; day++) {
            store(c, String.format("2024-01-%02d", day), "ua-a");
        }
        Map<Preferences.Key, Object> prefs = all(c.heartBeatStore);
        assertEquals(29L, prefs.get(HeartBeatController.COUNT_KEY));
        assertEquals("2024-01-29", prefs.get(HeartBeatController.LAST_USED_KEY));
        // The last stored date moves to a new field; storing it there again changes nothing.
        store(c, "2024-01-29", "ua-b");
        store(c, "2024-01-29", "ua-b");
        prefs = all(c.heartBeatStore);
        assertEquals(set("2024-01-29"), prefs.get(PreferencesKeys.stringSetKey("ua-b")));
        assertFalse(((Set<?>) prefs.get(PreferencesKeys.stringSetKey("ua-a"))).contains("2024-01-29"));
        assertEquals(29L, prefs.get(HeartBeatController.COUNT_KEY));
        // One more would make 30: the oldest date goes and the count stays at 29.
        store(c, "2024-01-30", "ua-b");
        prefs = all(c.heartBeatStore);
        Set<?> a = (Set<?>) prefs.get(PreferencesKeys.stringSetKey("ua-a"));
        assertFalse(a.contains("2024-01-01"));
        // ua-a lost day 29 to ua-b, which left 28 dates, and then lost day 1 as the oldest, so 27
        // remain; with the 2 dates in ua-b that gives the count of 29.
        assertEquals(27, a.size());
        assertEquals(set("2024-01-29", "2024-01-30"), prefs.get(PreferencesKeys.stringSetKey("ua-b")));
        assertEquals(29L, prefs.get(HeartBeatController.COUNT_KEY));
    }

    @Test
    public void valueMapperMarksDateLastUsed() throws Exception {
        HeartBeatController c = new HeartBeatController(context, "mark");
        store(c, "2024-02-01", "ua-x");
        store(c, "2024-02-02", "ua-x");
        // ValueMapper makes its date the last used one and removes it from the field that held it.
        c.heartBeatStore.update(new ValueMapper(c, "2024-02-01"));
        Map<Preferences.Key, Object> prefs = all(c.heartBeatStore);
        assertEquals("2024-02-01", prefs.get(HeartBeatController.LAST_USED_KEY));
        assertEquals(set("2024-02-02"), prefs.get(PreferencesKeys.stringSetKey("ua-x")));
        // An emptied field is deleted.
        c.heartBeatStore.update(new ValueMapper(c, "2024-02-02"));
        assertNull(all(c.heartBeatStore).get(PreferencesKeys.stringSetKey("ua-x")));
    }

    @Test
    public void takeStoredHeartBeatsLeavesTodayOutAndWritesGlobal() throws Exception {
        HeartBeatController c = new HeartBeatController(context, "take");
        // Today's date is formed with the controller's own formatting, so it matches the date that
        // takeStoredHeartBeats leaves out.
        String today = HeartBeatController.formatDate(System.currentTimeMillis());
        store(c, "2024-01-01", "ua-1");
        store(c, today, "ua-1");
        store(c, today, "ua-2"); // moves today from ua-1 to ua-2
        store(c, "2024-01-02", "ua-3");
        store(c, today, "ua-3");
        long before = System.currentTimeMillis();
        // ua-2 holds only today, so it yields no record; the other fields answer their dates
        // without today.
        ArrayList<HeartBeatRecord> records = c.takeStoredHeartBeats();
        Map<String, Set<String>> byKey = new HashMap<>();
        for (HeartBeatRecord r : records) {
            byKey.put(r.key, new HashSet<>(r.dates));
        }
        assertEquals(2, records.size());
        assertEquals(set("2024-01-01"), byKey.get("ua-1"));
        assertEquals(set("2024-01-02"), byKey.get("ua-3"));
        // The global key receives the time of the take call, so it must fall between the clock
        // readings taken before and after that call.
        long global = (Long) all(c.heartBeatStore).get(HeartBeatController.GLOBAL_KEY);
        assertTrue(global >= before && global <= System.currentTimeMillis());
    }

    @Test
    public void prefsStoreKeepsEditsForASecondStore() throws Exception {
        // The string goes in through update, which runs a StoreUpdateAction, and the long goes in
        // through SaveLongAction.
        PrefsStore first = new PrefsStore(context, "settings");
        first.update(p -> {
            ((MutablePreferences) p).set(PreferencesKeys.stringKey("s"), "v");
            return null;
        });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new SaveLongAction(first, PreferencesKeys.longKey("n"), 42L, null));
        // The store keeps its data in files/datastore as the store name followed by
        // .preferences_pb.
        assertTrue(new File(context.getFilesDir(), "datastore/settings.preferences_pb").isFile());
        // A new store built with the same name sees both values that the first one wrote.
        PrefsStore second = new PrefsStore(context, "settings");
        assertEquals((Object) 42L, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ReadLongAction(second, PreferencesKeys.longKey("n"), null)));
        assertEquals("v", all(second).get(PreferencesKeys.stringKey("s")));
    }
}
