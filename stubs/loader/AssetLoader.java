// Stand-in for Flutter's loader (the Flutter engine is not served): where the app's Flutter assets are.
package loader;

public final class AssetLoader {
    public final AppInfo appInfo;

    public AssetLoader(String assetsPath) {
        this.appInfo = new AppInfo(assetsPath);
    }

    public static final class AppInfo {
        public final String assetsPath;

        AppInfo(String assetsPath) {
            this.assetsPath = assetsPath;
        }
    }
}
