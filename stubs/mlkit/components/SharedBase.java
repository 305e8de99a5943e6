// Stand-in for an ML Kit component (not served) that both ThreePartComponent and TwoPartComponent are
// built on, second of their parts: no member is called.
package mlkit.components;

public class SharedBase {
}
