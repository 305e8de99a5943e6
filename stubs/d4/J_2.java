// Stand-in for Firebase Sessions' SessionData (not on Maven Central): session details, background
// time and process data.
package d4;

public final class J_2 {
    public final Object a;
    public final Object b;
    public final Object c;

    public J_2(Object sessionDetails, Object backgroundTime, Object processData) {
        this.a = sessionDetails;
        this.b = backgroundTime;
        this.c = processData;
    }
}
