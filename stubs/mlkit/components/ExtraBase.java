// Stand-in for an ML Kit component (not served) that ThreePartComponent is built on, third of its
// three: no member is called.
package mlkit.components;

public class ExtraBase {
}
