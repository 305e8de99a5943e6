/*
 * Forwards the uri and input event to the holder's service through registerSource() and yields
 * Unit.
 */
package app.dispatch

import android.net.Uri
import android.view.InputEvent

suspend fun registerSource(
    owner: ServiceHolder,
    uri: Uri,
    event: InputEvent
) = Unit.apply {
    owner.service.registerSource(uri, event)
}
