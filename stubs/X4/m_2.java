// Stand-in for mobile_scanner's scanner (the plugin is not served): n is its image analysis use case,
// null until the camera starts.
package X4;

public final class m_2 {
    public D.O_2 n;
}
