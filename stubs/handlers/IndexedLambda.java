// Stand-in for androidx DataStore's ReplaceFileCorruptionHandler (androidx.datastore is not served).
package handlers;

import kotlin.jvm.functions.Function1;

/** Gives the preferences that replace a store file that can't be read. */
public final class IndexedLambda {
    private final Function1 produceNewData;

    /** The kind number of the merged lambda is not needed here. */
    public IndexedLambda(Function1 produceNewData, int kind) {
        this.produceNewData = produceNewData;
    }

    public y0.b_2 handleCorruption(Exception cause) {
        return (y0.b_2) produceNewData.invoke(cause);
    }
}
