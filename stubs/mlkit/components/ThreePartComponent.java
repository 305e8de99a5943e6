// Stand-in for an ML Kit component (not served) built on three others: it keeps them.
package mlkit.components;

public final class ThreePartComponent {
    public final ThreePartBase first;
    public final SharedBase second;
    public final ExtraBase third;

    public ThreePartComponent(ThreePartBase first, SharedBase second, ExtraBase third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
