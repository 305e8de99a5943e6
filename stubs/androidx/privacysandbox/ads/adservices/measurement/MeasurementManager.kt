// Stand-in for androidx.privacysandbox.ads' MeasurementManager (not on Maven Central; an ad service,
// so a plain stand-in): the three calls that the app's dispatch coroutines forward. It reports the
// measurement API as disabled (0) and registers nothing.
package androidx.privacysandbox.ads.adservices.measurement

import android.net.Uri
import android.view.InputEvent

open class MeasurementManager {
    open suspend fun getMeasurementApiStatus(): Any = 0

    open suspend fun registerSource(uri: Uri, event: InputEvent) {}

    open suspend fun registerTrigger(uri: Uri) {}
}
