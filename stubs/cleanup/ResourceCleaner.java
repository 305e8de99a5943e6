// Stand-in for ML Kit's cleaner (not served): the queue that collected objects' references arrive
// on and the references still waiting.
package cleanup;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ResourceCleaner {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    public final Set<CleanerRef> refs = Collections.synchronizedSet(new HashSet<>());
}
