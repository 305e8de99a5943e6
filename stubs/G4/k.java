// Stand-in for an ML Kit component (not served) that others are built on: no member is called.
package G4;

public class k {
}
