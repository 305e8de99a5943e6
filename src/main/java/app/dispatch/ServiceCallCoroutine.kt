package app.dispatch

/**
 * Returns whatever c() on the holder's service returns; the result type is Any.
 */
suspend fun ServiceCallCoroutine(owner: ServiceHolder): Any =
    owner.service.c()
