// Stand-in for an ML Kit component (not served) that others are built on: no member is called.
package B4;

public class e_2 {
}
