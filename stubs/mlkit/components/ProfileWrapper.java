// Stand-in for an ML Kit component built on another (not served): it keeps what it is built on.
package mlkit.components;

public final class ProfileWrapper {
    public final ProfileType type;

    public ProfileWrapper(ProfileType type) {
        this.type = type;
    }
}
