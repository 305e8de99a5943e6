// Stand-in for an ML Kit component that the profile wrapper is built on (not served).
package mlkit.components;

public class ProfileType {
}
