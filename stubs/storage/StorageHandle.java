// Stand-in for the storage of Play services measurement's app environment (not served): no member is called.
package storage;

public interface StorageHandle {
}
