package app.device;

import D.I0_2;
import D.L_2;
import D.O_2;
import D.z_2;

import J.D_2;
import J.c0_2;

import X4.q_2;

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

import k2.f6_2;
import k2.n5_2;

/**
 * Callback whose work is picked by {@code mode}; {@code target} is the captured value.
 */
public final class ValueMapper implements Function1 {
    public final int mode;

    @Override
    public final Object invoke(Object input) {
        // Each mode casts input and target to its own types, so a mismatched mode fails with a
        // ClassCastException.
        switch (mode) {
            case 0: {
                String dateString = (String) target;
                y0.b_2 p = (y0.b_2) input;
                // Marks the date as last used and removes it from every stored date set.
                p.e(HeartBeatController.LAST_USED_KEY, dateString);
                HeartBeatController.removeValue(p, dateString);
                return null;
            }
            case 1: {
                AbstractCollection collection = (AbstractCollection) target;
                // Prevents endless recursion when a collection contains itself.
                return input == collection ? "(this Collection)" : String.valueOf(input);
            }
            case 2: {
                K.f sink = (K.f) target;
                // Throws NullPointerException before l is called if n is null.
                sink.n.getClass();
                sink.l(input);
                return Unit.INSTANCE;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(input, "it");
                return ((SessionValueSource) target).value();
            }
            case 4: {
                // The input is ignored; only the captured value is returned.
                Void nullVal = (Void) input;
                return ((z_2) target).m;
            }
            case 5: {
                int currentRotation = (Integer) input;
                O_2 builder = ((X4.m_2) target).n;
                if (builder != null) {
                    int oldRotation = ((c0_2) builder.g).K(-1);
                    // Nothing is rebuilt when the stored rotation already matches.
                    if (oldRotation == -1 || oldRotation != currentRotation) {
                        L_2 builder2 = (L_2) builder.k(builder.e);
                        c0_2 config = (c0_2) builder2.i();
                        oldRotation = config.K(-1);
                        // Rechecked on a fresh copy of the stored config before writing.
                        if (oldRotation == -1 || oldRotation != currentRotation) {
                            // Types 0 and 1 take only the k rotation; all others also take l.
                            switch (builder2.X) {
                                case 0:
                                case 1:
                                    builder2.Y.n(c0_2.k, currentRotation);
                                    break;
                                default:
                                    builder2.Y.n(c0_2.k, currentRotation);
                                    builder2.Y.n(c0_2.l, currentRotation);
                                    break;
                            }
                        }
                        if (oldRotation != -1 && currentRotation != -1 && oldRotation != currentRotation) {
                            // A quarter turn swaps the stored resolution's width and height
                            if (Math.abs(n5_2.b(currentRotation) - n5_2.b(oldRotation)) % 180 == 90) {
                                Size oldResolution = (Size) config.b(c0_2.n, null);
                                if (oldResolution != null) {
                                    Size newResolution = new Size(oldResolution.getHeight(), oldResolution.getWidth());
                                    builder2.Y.n(c0_2.n, newResolution);
                                }
                            }
                        }
                        builder.e = builder2.i();
                        D_2 camera = builder.c();
                        // Without a camera, g mirrors the new config directly.
                        if (camera == null) {
                            builder.g = builder.e;
                        } else {
                            builder.g = builder.m(camera.j(), builder.d, builder.i);
                        }
                        builder.F();
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Integer i = (Integer) input;
                Intrinsics.checkNotNull(i);
                ((q_2) target).h(i);
                return Unit.INSTANCE;
            }
            case 7: {
                I0_2 content = (I0_2) input;
                // Widens c() to Double before forwarding.
                Double o = (double) content.c();
                ((q_2) target).h(o);
                return Unit.INSTANCE;
            }
            case 8: {
                List<? extends z4.f> items = (List<? extends z4.f>) input;
                Intrinsics.checkNotNull(items);
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator<? extends z4.f> it = items.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Intrinsics.checkNotNull(next);
                    arrayList.add(f6_2.b((z4.f) next));
                }
                ((q_2) target).h(arrayList);
                return Unit.INSTANCE;
            }
            case 9: {
                u0.b_2 ex = (u0.b_2) input;
                Intrinsics.checkNotNullParameter(ex, "ex");
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", ex);
                SessionDataStoreOwner holder = (SessionDataStoreOwner) target;
                // A corrupted store is replaced with fresh data instead of failing the read.
                return new SessionData(holder.sessionGenerator.generateNewSession(null), null, null);
            }
            default: {
                int i = (Integer) input;
                m6.m_2 descriptor = (m6.m_2) target;
                // Index i must be within descriptor.e, or an ArrayIndexOutOfBoundsException is
                // thrown.
                return descriptor.e[i] + ": " + descriptor.h(i).d();
            }
        }
    }

    public final Object target;

    public ValueMapper(HeartBeatController controller, String dateString) {
        mode = 0;
        this.target = dateString;
    }

    public ValueMapper(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

}
