package app.dispatch

import android.net.Uri

/**
 * Forwards the uri to the holder's service through i() and always yields Unit.
 */
suspend fun ServiceUriCoroutine(
    owner: ServiceHolder,
    uri: Uri
) = Unit.apply {
    owner.service.i(uri)
}
