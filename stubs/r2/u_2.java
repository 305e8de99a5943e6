// Stand-in for Play services measurement's config value reader (not served): a value by key.
package r2;

public interface u_2 {
    String b(String key, String defaultValue);
}
