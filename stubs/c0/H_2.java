// Stand-in for Flutter's platform plugin (the Flutter engine is not served): d holds its platform channel.
package c0;

public final class H_2 {
    public final Object d;

    public H_2(Object platformChannel) {
        this.d = platformChannel;
    }
}
