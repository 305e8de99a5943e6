/*
 * Packs ten unrelated single-argument callbacks into one class: mode selects the branch, and
 * target holds the captured object that the branch casts to its own type. The branches cover
 * heartbeat date bookkeeping, element rendering for a collection's string form, forwarding values
 * to a sink or scanner event handler, pushing a new rotation into an image-analysis use case,
 * replacing corrupted session data, and naming descriptor elements. A target of the wrong type for
 * its mode fails with ClassCastException when invoked. Every mode outside 0 to 9 falls to the
 * descriptor branch.
 */
package app.device;

import androidx.camera.core.ZoomState;
import androidx.datastore.core.CorruptionException;
import androidx.datastore.preferences.core.MutablePreferences;

import camera.CompletedValue;
import camera.ConfigOptions;
import camera.UseCase;
import camera.UseCaseConfigBuilder;

import androidx.camera.core.impl.CameraInternal;

import scanner.ScannerEventHandler;

import android.util.Log;
import android.util.Size;

import sessions.SessionValueSource;
import com.google.firebase.sessions.SessionData;
import sessions.SessionDataStoreOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.camera.core.impl.utils.CameraOrientationUtil;

import com.google.mlkit.vision.barcode.common.Barcode;

import scanner.BarcodeMapping;

/**
 * Callback whose work is picked by {@code mode}; {@code target} is the captured value.
 */
public final class ValueMapper implements Function1 {
    public final int mode;

    @Override
    public final Object invoke(Object input) {
        switch (mode) {
            // Marks the date as last used, then removes it from whichever agent set holds it,
            // deleting that set if it empties.
            case 0: {
                String dateString = (String) target;
                MutablePreferences mutablePrefs = (MutablePreferences) input;
                mutablePrefs.set(HeartBeatController.LAST_USED_KEY, dateString);
                HeartBeatController.removeValue(mutablePrefs, dateString);
                return null;
            }
            case 1: {
                AbstractCollection collection = (AbstractCollection) target;
                // Writing "(this Collection)" for an element that is the collection itself keeps
                // the collection's string form from recursing without end.
                return input == collection ? "(this Collection)" : String.valueOf(input);
            }
            case 2: {
                callbacks.ValueSink sink = (callbacks.ValueSink) target;
                // Throws NullPointerException before accept is called if receiver is null.
                sink.receiver.getClass();
                sink.accept(input);
                return Unit.INSTANCE;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(input, "it");
                // checkNotNullParameter rejects a null argument; apart from that check the
                // argument is ignored and the captured source's value is returned.
                return ((SessionValueSource) target).value();
            }
            case 4: {
                Void nullVal = (Void) input;
                // The argument serves only as a completion signal, and the stored value is
                // returned unchanged.
                return ((CompletedValue) target).value;
            }
            case 5: {
                int currentRotation = (Integer) input;
                UseCase useCase = ((scanner.MobileScanner) target).imageAnalysis;
                if (useCase != null) {
                    // -1 is the default returned when no target rotation is set, so an unset
                    // rotation always counts as changed.
                    int oldRotation = useCase.currentConfig.getTargetRotation(-1);
                    if (oldRotation == -1 || oldRotation != currentRotation) {
                        // Rebuilds the config from the use case's own config and checks the
                        // rotation again, since it may already match there even when currentConfig
                        // does not.
                        UseCaseConfigBuilder builder = useCase.getUseCaseConfigBuilder(useCase.useCaseConfig);
                        ConfigOptions config = builder.getUseCaseConfig();
                        oldRotation = config.getTargetRotation(-1);
                        if (oldRotation == -1 || oldRotation != currentRotation) {
                            // Types 0 and 1 take only the target rotation; all others also take the app
                            // target rotation.
                            switch (builder.useCaseType) {
                                case 0:
                                case 1:
                                    builder.mutableConfig.insertOption(ConfigOptions.OPTION_TARGET_ROTATION, currentRotation);
                                    break;
                                default:
                                    builder.mutableConfig.insertOption(ConfigOptions.OPTION_TARGET_ROTATION, currentRotation);
                                    builder.mutableConfig.insertOption(ConfigOptions.OPTION_APP_TARGET_ROTATION, currentRotation);
                                    break;
                            }
                        }
                        // Example: going from ROTATION_0 (0°) to ROTATION_90 (90°) gives |90 - 0|
                        // % 180 = 90, so a 1280x720 target resolution becomes 720x1280. Going from
                        // ROTATION_0 to ROTATION_180 gives 0, and the resolution is kept.
                        if (oldRotation != -1 && currentRotation != -1 && oldRotation != currentRotation) {
                            // A quarter turn swaps the stored resolution's width and height
                            if (Math.abs(CameraOrientationUtil.surfaceRotationToDegrees(currentRotation) - CameraOrientationUtil.surfaceRotationToDegrees(oldRotation)) % 180 == 90) {
                                Size oldResolution = (Size) config.retrieveOption(ConfigOptions.OPTION_TARGET_RESOLUTION, null);
                                if (oldResolution != null) {
                                    Size newResolution = new Size(oldResolution.getHeight(), oldResolution.getWidth());
                                    builder.mutableConfig.insertOption(ConfigOptions.OPTION_TARGET_RESOLUTION, newResolution);
                                }
                            }
                        }
                        // The built config replaces useCaseConfig first, because currentConfig is
                        // derived from it.
                        useCase.useCaseConfig = builder.getUseCaseConfig();
                        CameraInternal camera = useCase.getCamera();
                        // Without a camera, currentConfig mirrors the new config directly.
                        if (camera == null) {
                            useCase.currentConfig = useCase.useCaseConfig;
                        } else {
                            // With a camera attached, currentConfig is merged from the camera info
                            // together with the extended and camera configs.
                            useCase.currentConfig = useCase.mergeConfigs(camera.getCameraInfoInternal(), useCase.extendedConfig, useCase.cameraConfig);
                        }
                        // Listeners are told about the change whether or not a camera is attached.
                        useCase.notifyConfigChanged();
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Integer state = (Integer) input;
                // A null state fails checkNotNull before any event is published.
                Intrinsics.checkNotNull(state);
                ((ScannerEventHandler) target).publishEvent(state);
                return Unit.INSTANCE;
            }
            case 7: {
                ZoomState zoomState = (ZoomState) input;
                // Widens getLinearZoom() to Double before forwarding.
                Double linearZoom = (double) zoomState.getLinearZoom();
                ((ScannerEventHandler) target).publishEvent(linearZoom);
                return Unit.INSTANCE;
            }
            case 8: {
                List<? extends Barcode> barcodes = (List<? extends Barcode>) input;
                Intrinsics.checkNotNull(barcodes);
                // Each barcode is converted by BarcodeMapping.toMap and the whole list is
                // published as one event. A null list or element throws before anything is
                // published.
                ArrayList barcodeMaps = new ArrayList(CollectionsKt.collectionSizeOrDefault(barcodes, 10));
                Iterator<? extends Barcode> it = barcodes.iterator();
                while (it.hasNext()) {
                    Barcode barcode = it.next();
                    Intrinsics.checkNotNull(barcode);
                    barcodeMaps.add(BarcodeMapping.toMap(barcode));
                }
                ((ScannerEventHandler) target).publishEvent(barcodeMaps);
                return Unit.INSTANCE;
            }
            case 9: {
                CorruptionException ex = (CorruptionException) input;
                Intrinsics.checkNotNullParameter(ex, "ex");
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex);
                SessionDataStoreOwner holder = (SessionDataStoreOwner) target;
                // Logs the corruption and returns SessionData holding a freshly generated session,
                // with its other two fields null.
                return new SessionData(holder.sessionGenerator.generateNewSession(null), null, null);
            }
            default: {
                int index = (Integer) input;
                // Example: with elementNames[0] = "id" and that element's serial name
                // "kotlin.Int", index 0 yields "id: kotlin.Int".
                serialization.GeneratedClassDescriptor descriptor = (serialization.GeneratedClassDescriptor) target;
                // Index must be within descriptor.elementNames, or an ArrayIndexOutOfBoundsException
                // is thrown.
                return descriptor.elementNames[index] + ": " + descriptor.getElementDescriptor(index).getSerialName();
            }
        }
    }

    public final Object target;

    /**
     * Heartbeat form: fixes mode 0 with the date string as target.
     */
    public ValueMapper(HeartBeatController controller, String dateString) {
        mode = 0;
        this.target = dateString;
    }

    /**
     * General form: the caller picks the mode and must supply a target of the type that branch
     * casts to.
     */
    public ValueMapper(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

}
