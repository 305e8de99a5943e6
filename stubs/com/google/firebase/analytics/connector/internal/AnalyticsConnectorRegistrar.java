// Stand-in for Firebase Analytics' connector registrar (not served): analytics is not rebuilt, so the
// connector it makes is a plain object.
package com.google.firebase.analytics.connector.internal;

import components.Container;

public final class AnalyticsConnectorRegistrar {
    public static Object zza(Container container) {
        return new AnalyticsConnectorRegistrar();
    }
}
