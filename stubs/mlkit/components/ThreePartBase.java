// Stand-in for an ML Kit component (not served) that ThreePartComponent is built on, first of its
// three: no member is called.
package mlkit.components;

public class ThreePartBase {
}
