// Stand-in for Firebase Sessions' SessionData (not on Maven Central): session details, background
// time and process data.
package com.google.firebase.sessions;

public final class SessionData {
    public final Object sessionDetails;
    public final Object backgroundTime;
    public final Object processData;

    public SessionData(Object sessionDetails, Object backgroundTime, Object processData) {
        this.sessionDetails = sessionDetails;
        this.backgroundTime = backgroundTime;
        this.processData = processData;
    }
}
