/*
 * Tracks which days have had heartbeats by keeping, for each agent name, a string set of day
 * strings in a PrefsStore named "FirebaseHeartBeat" plus the persistence key. formatDate turns
 * milliseconds into the day string. findKeyContaining and removeValue search and edit those sets
 * inside a preferences edit, and BluetoothScanTask and ValueMapper call them as well.
 * takeStoredHeartBeats and recordDateIfNew lock on the instance and use runBlocking, so they hold
 * the calling thread until each store read or write they await completes.
 */
package app.device;

import app.datastore.settings.PrefsStore;
import app.datastore.settings.ReadAllAction;
import app.datastore.settings.ReadLongAction;
import app.datastore.settings.SaveLongAction;

import android.content.Context;
import android.os.Build;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import store.PreferencesReader;

/**
 * Keeps per-day heartbeat dates in a preferences store.
 */
public final class HeartBeatController {
    /**
     * Written by TimestampWriter with the time of each takeStoredHeartBeats call.
     */
    public static final Preferences.Key GLOBAL_KEY = PreferencesKeys.longKey("fire-global");
    /**
     * Number of stored dates, as maintained by the insert branch of BluetoothScanTask.
     */
    public static final Preferences.Key COUNT_KEY = PreferencesKeys.longKey("fire-count");
    public static final Preferences.Key LAST_USED_KEY = PreferencesKeys.stringKey("last-used-date");

    public final PrefsStore heartBeatStore;

    public HeartBeatController(Context applicationContext, String persistenceKey) {

        this.heartBeatStore = new PrefsStore(applicationContext, "FirebaseHeartBeat" + persistenceKey);
    }
    /**
     * On API 26 and later the day is taken in UTC through java.time; earlier versions use
     * SimpleDateFormat, which formats in the default time zone. Example: 0 ms gives 1970-01-01 in
     * UTC.
     */
    public static String formatDate(long millis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Date(millis)
                            .toInstant()
                            .atOffset(ZoneOffset.UTC)
                            .toLocalDateTime()
                            .format(DateTimeFormatter.ISO_LOCAL_DATE);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date(millis));
    }
    /**
     * Returns a string-set key named after the first set entry, in map iteration order, that
     * contains value, or null when none does. Entries that are not sets are skipped.
     */
    public static Preferences.Key findKeyContaining(MutablePreferences prefs, String value) {
        Iterator<Map.Entry> it = ((Map) prefs.asMap()).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = it.next();
            if (next.getValue() instanceof Set) {
                Iterator<String> setIterator = ((Set<String>) next.getValue()).iterator();
                while (setIterator.hasNext()) {
                    if (value.equals(setIterator.next())) {
                        return PreferencesKeys.stringSetKey(((Preferences.Key) next.getKey()).name);
                    }

                }
            }
        }
        return null;
    }
    public static void removeValue(MutablePreferences prefs, String value) {
        Preferences.Key found = findKeyContaining(prefs, value);
        if (found == null) {
            return;
        }
        Set<String> dates = new HashSet<>((Collection<? extends String>) PreferencesReader.getOrDefault(prefs, found, new HashSet<>()));
        dates.remove(value);
        // An emptied set is removed rather than stored, so no agent key is left holding no dates.
        if (dates.isEmpty()) {
            prefs.remove(found);
        } else {
            prefs.set(found, dates);
        }
    }
    public final ArrayList takeStoredHeartBeats() throws InterruptedException {
        ArrayList records;
        synchronized (this) {
            records = new ArrayList<>();
            // Dates equal to today are left out of the result, and an entry holding only today
            // produces no record.
            String today = formatDate(System.currentTimeMillis());
            PrefsStore store = this.heartBeatStore;
            // runBlocking waits for a full snapshot of the store. The stored sets are only read
            // here, not cleared.
            Map<Preferences.Key, Object> snapshot = (Map<Preferences.Key, Object>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ReadAllAction(store, null));
            for (Map.Entry<Preferences.Key, Object> entry : snapshot.entrySet()) {
                if (entry.getValue() instanceof Set) {
                    Set<String> dates = new HashSet<>((Set<? extends String>) entry.getValue());
                    dates.remove(today);
                    if (!dates.isEmpty()) {
                        String key = entry.getKey().name;
                        ArrayList<String> dateList = new ArrayList<>(dates);
                        records.add(new HeartBeatRecord(key, dateList));
                    }
                }
            }
            long nowMillis = System.currentTimeMillis();
            // Java monitors are reentrant, so taking the same lock again inside the outer block
            // does not block.
            synchronized (this) {

                // Stamps GLOBAL_KEY with a time taken after the snapshot was read.
                heartBeatStore.update(new TimestampWriter(nowMillis));
            }
        }
        return records;
    }
    public final synchronized boolean recordDateIfNew(Preferences.Key field, long timestamp) throws InterruptedException {
        PrefsStore store = this.heartBeatStore;
        // Compares calendar days, not instants. A stored value from 09:00 and a timestamp from
        // 21:00 on the same day format to one string, so the method returns false and writes
        // nothing.
        if (formatDate((Long) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ReadLongAction(store, field, null))).equals(formatDate(timestamp))) {
            return false;
        }
        PrefsStore prefsStore = this.heartBeatStore;
        Long boxedTimestamp = Long.valueOf(timestamp);
        // Only a new day stores the full timestamp in field, and true reports that it changed.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new SaveLongAction(prefsStore, field, boxedTimestamp, null));
        return true;
    }

}
