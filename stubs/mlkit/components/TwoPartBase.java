// Stand-in for an ML Kit component (not served) that TwoPartComponent is built on, first of its two:
// no member is called.
package mlkit.components;

public class TwoPartBase {
}
