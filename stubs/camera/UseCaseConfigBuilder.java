// Stand-in for CameraX's use-case config builder (CameraX is not served): useCaseType is the use-case
// type, mutableConfig the options being built, getUseCaseConfig() the config built from them.
package camera;

public final class UseCaseConfigBuilder {
    public final int useCaseType;
    public final ConfigOptions mutableConfig;

    public UseCaseConfigBuilder(int type, ConfigOptions config) {
        this.useCaseType = type;
        this.mutableConfig = new ConfigOptions(config);
    }

    public ConfigOptions getUseCaseConfig() {
        return new ConfigOptions(mutableConfig);
    }
}
