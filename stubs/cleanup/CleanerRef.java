// Stand-in for ML Kit's cleaner reference (not served): when its object is collected, clean() drops
// it from the waiting set and runs its action, once.
package cleanup;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class CleanerRef extends PhantomReference<Object> {
    private final Set<CleanerRef> refs;
    private final Runnable action;

    public CleanerRef(Object referent, ReferenceQueue<Object> queue, Set<CleanerRef> refs, Runnable action) {
        super(referent, queue);
        this.refs = refs;
        this.action = action;
    }

    public void clean() {
        if (refs.remove(this)) {
            clear();
            action.run();
        }
    }
}
