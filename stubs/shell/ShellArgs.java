// Stand-in for Flutter's shell arguments (the Flutter engine is not served).
package shell;

import java.util.Arrays;
import java.util.HashSet;

public final class ShellArgs {
    public final HashSet<String> args;

    public ShellArgs(String... args) {
        this.args = new HashSet<>(Arrays.asList(args));
    }
}
