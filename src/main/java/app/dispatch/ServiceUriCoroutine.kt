package app.dispatch

import android.net.Uri

/**
 * Forwards the uri to the holder's service through registerTrigger() and always yields Unit.
 */
suspend fun registerTrigger(
    owner: ServiceHolder,
    uri: Uri
) = Unit.apply {
    owner.service.registerTrigger(uri)
}
