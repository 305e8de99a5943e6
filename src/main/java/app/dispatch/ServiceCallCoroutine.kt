package app.dispatch

/**
 * Returns whatever getMeasurementApiStatus() on the holder's service returns; the result type is Any.
 */
suspend fun fetchMeasurementApiStatus(owner: ServiceHolder): Any =
    owner.service.getMeasurementApiStatus()
