// Stand-in for Play services measurement's config value reader (not served): a value by key.
package app.core;

public interface ConfigValueReader {
    String readValue(String key, String defaultValue);
}
