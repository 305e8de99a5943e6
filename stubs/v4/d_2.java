// Stand-in for an ML Kit component (not served) that others are built on: no member is called.
package v4;

public class d_2 {
}
