// Stand-in for an ML Kit component (not served) built on two others: it keeps them.
package mlkit.components;

public final class TwoPartComponent {
    public final TwoPartBase first;
    public final SharedBase second;

    public TwoPartComponent(TwoPartBase first, SharedBase second) {
        this.first = first;
        this.second = second;
    }
}
