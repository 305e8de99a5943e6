/*
 * Backs two callbacks chosen at construction. Mode 0 edits a preferences snapshot to file a
 * heartbeat date under an agent's string-set key, and evicts the oldest stored date whenever the
 * running count would reach 30. Mode 1 takes a permission result and answers a Flutter method call
 * with the bonded Bluetooth devices. Both constructors fix the mode and fill the three shared
 * fields, and invoke casts those fields back according to the mode. Mode 0 uses the keys and the
 * findKeyContaining and removeValue helpers of HeartBeatController; mode 1 posts every reply
 * through the plugin's main handler.
 */
package app.device;

import callbacks.BatchReplyTask;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import app.lanvotor.PrinterStatusReplyTask;
import app.lanvotor.LanvotorThermalPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import store.PreferencesReader;

/**
 * Callback with two modes: mode 0 records a heartbeat date in the preferences,
 * mode 1 lists the bonded Bluetooth devices once the permission result arrives.
 */
public final class BluetoothScanTask implements Function1<Object, Unit> {
    /**
     * mode 0 reads key, value and target as the heartbeat date, agent name and agent field; mode 1
     * reads them as the config key, plugin and result.
     */
    public final int mode;
    public final String key;
    public final Object value;
    public final Object target;

    public BluetoothScanTask(HeartBeatController controller, String date, String agent, Preferences.Key agentField) {
        mode = 0;
        this.key = date;
        this.value = agent;
        this.target = agentField;
    }

    public BluetoothScanTask(LanvotorThermalPlugin plugin, String key, MethodChannel.Result result) {
        mode = 1;
        this.value = plugin;
        this.key = key;
        this.target = result;
    }

    @Override
    public final Unit invoke(Object prefs) {
        if (mode == 0) {
            MutablePreferences mutablePrefs = (MutablePreferences) prefs;
            String agent = (String) value;
            Preferences.Key agentField = (Preferences.Key) target;
            String lastUsed = (String) PreferencesReader.getOrDefault(mutablePrefs, HeartBeatController.LAST_USED_KEY, "");
            // Same date as the last write: move it into agentField unless it already sits in a field
            // whose name equals the agent name.
            if (lastUsed.equals(key)) {
                Preferences.Key existingField = HeartBeatController.findKeyContaining(mutablePrefs, key);
                // If no stored set holds the date there is nothing to move, and the method returns
                // without touching the store.
                if (existingField == null || existingField.name.equals(agent)) return null;
                // Takes the date out of its current set, dropping that set if it empties, before
                // adding it to agentField. COUNT_KEY is left unchanged because the number of
                // stored dates stays the same.
                HeartBeatController.removeValue(mutablePrefs, key);
                Set<String> existingDates = new HashSet<>((Collection<? extends String>) PreferencesReader.getOrDefault(mutablePrefs, agentField, new HashSet<>()));
                existingDates.add(key);
                mutablePrefs.set(agentField, existingDates);
            } else {
                Long heartBeatCount = 0L;
                // A missing count reads as 0.
                Long count = (Long) PreferencesReader.getOrDefault(mutablePrefs, HeartBeatController.COUNT_KEY, heartBeatCount);
                // Eviction runs only when this insert would make the count exactly 30. Example:
                // with count 29 the oldest date is removed and count becomes 28, then the insert
                // below raises it back to 29.
                if (count + 1 == 30L) {
                    // Drop the oldest stored date to stay within the limit
                    Long oldCount = (Long) PreferencesReader.getOrDefault(mutablePrefs, HeartBeatController.COUNT_KEY, 0L);
                    Set<String> minSet = new HashSet<>();
                    String min = null;
                    String minKey = "";
                    // Scans every string-set entry for the smallest date by String.compareTo,
                    // which for yyyy-MM-dd strings is the earliest day. On a tie the first one met
                    // is kept.
                    Set<Map.Entry> entrySet = ((Map) mutablePrefs.asMap()).entrySet();
                    for (Map.Entry entry : entrySet) {
                        if (entry.getValue() instanceof Set) {
                            Iterator<String> it = ((Set<String>) entry.getValue()).iterator();
                            while (it.hasNext()) {
                                String dateStr = (String) it.next();
                                if (min == null || min.compareTo(dateStr) > 0) {
                                    minKey = ((Preferences.Key) entry.getKey()).name;
                                    minSet = (Set) entry.getValue();
                                    min = dateStr;
                                }
                            }
                        }
                    }
                    // Works on a copy of the owning set and writes it back under a string-set key
                    // rebuilt from that entry's name.
                    Set<String> updatedMinSet = new HashSet<>(minSet);
                    updatedMinSet.remove(min);
                    mutablePrefs.set(PreferencesKeys.stringSetKey(minKey), updatedMinSet);
                    // Recomputed from the count read before eviction and saved at once, so
                    // COUNT_KEY matches the store before count is incremented again below.
                    count = oldCount - 1L;
                    mutablePrefs.set(HeartBeatController.COUNT_KEY, count);
                }
                Set<String> existingDates = new HashSet<>((Collection<? extends String>) PreferencesReader.getOrDefault(mutablePrefs, agentField, new HashSet<>()));
                existingDates.add(key);
                mutablePrefs.set(agentField, existingDates);
                count ++;
                mutablePrefs.set(HeartBeatController.COUNT_KEY, count);
                // Recording this date as last used sends a second call with the same date to the
                // move branch above instead of counting it again.
                mutablePrefs.set(HeartBeatController.LAST_USED_KEY, key);
            }
            return null;
        } else {
            LanvotorThermalPlugin plugin = (LanvotorThermalPlugin) value;
            MethodChannel.Result result = (MethodChannel.Result) target;
            boolean granted = (Boolean) prefs;
            // A denied permission answers with status 5 and never touches the adapter.
            if (!granted) {
                plugin.mainHandler.post(new PrinterStatusReplyTask(result, 5));
                return Unit.INSTANCE;
            }
            try {
                BluetoothAdapter adapter = plugin.getBluetoothAdapter();
                // A missing adapter is treated the same as a switched-off one.
                boolean isEnabled = (adapter != null) && adapter.isEnabled();
                if (!isEnabled) {
                    plugin.mainHandler.post(new PrinterStatusReplyTask(result, 6));
                    return Unit.INSTANCE;
                }
                Context context = plugin.context;
                // An unset context throws UninitializedPropertyAccessException, a
                // RuntimeException, so the catch below turns it into a status 7 reply.
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The saved address is read from the "lanvotor_thermal_config" shared preferences
                // under the name prefixKey builds from "bt_address" and key.
                String selectedMac = context.getSharedPreferences("lanvotor_thermal_config", Context.MODE_PRIVATE).getString(LanvotorThermalPlugin.prefixKey("bt_address", key), "");
                if (selectedMac == null) {
                    selectedMac = "";
                }
                Iterable pairedDevices = adapter.getBondedDevices();
                if (pairedDevices == null) {
                    pairedDevices = EmptySet.INSTANCE;
                }
                // Presizes the list to the bonded-set size, or to 10 when the iterable is not a
                // Collection.
                ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(pairedDevices, 10));
                for (BluetoothDevice device : (Iterable<BluetoothDevice>) pairedDevices) {
                    Pair[] pairs = new Pair[4];
                    boolean selected = false;
                    // A device is selected only when its address equals a non-empty saved address.
                    if (Intrinsics.areEqual(device.getAddress(), selectedMac) && selectedMac.length() > 0) {
                        selected = true;
                    }
                    String deviceName = device.getName();
                    // Devices without a readable name are labelled "Bluetooth Printer".
                    if (deviceName == null) deviceName = "Bluetooth Printer";
                    pairs[0] = new Pair("name", deviceName);
                    pairs[1] = new Pair("address", device.getAddress());
                    pairs[2] = new Pair("isSelected", selected);
                    boolean isPrinter = false;
                    // The selected device is reported as a printer even when isPrinterDevice
                    // rejects it.
                    if (LanvotorThermalPlugin.isPrinterDevice(device) || selected) isPrinter = true;
                    pairs[3] = new Pair("isPrinter", isPrinter);
                    Map map = MapsKt.mapOf(pairs);
                    list.add(map);
                }
                // Each list entry is a map with the keys name, address, isSelected and isPrinter.
                plugin.mainHandler.post(new BatchReplyTask(result, list, 26));
            } catch (Exception e) {
                // Any exception while reading the adapter, the preferences or the devices is
                // logged and answered with status 7 instead of reaching the caller.
                Log.e("LanvotorThermalPlugin", "Error getting BT devices: " + e.getMessage(), e);
                plugin.mainHandler.post(new PrinterStatusReplyTask(result, 7));
            }
            return Unit.INSTANCE;
        }
    }
}
