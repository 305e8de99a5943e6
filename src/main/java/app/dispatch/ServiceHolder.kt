package app.dispatch

import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager

/**
 * Holds the measurement service that the dispatch coroutines forward their calls to.
 */
class ServiceHolder(val service: MeasurementManager)
