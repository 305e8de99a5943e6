// Stand-in for Play services' dynamite module selection (not served): the versions seen and the
// one chosen (1 remote, -1 local, 0 none).
package selection;

public final class ModuleSelection {
    public int localVersion;
    public int remoteVersion;
    public int selected;
}
