// Stand-in for an ML Kit component that the profile wrapper is built on (not served).
package v4;

public class ProfileType {
}
