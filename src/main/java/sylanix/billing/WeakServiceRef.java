package sylanix.billing;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to a bound service interface. Equality stays the identity of the reference, so the
 * reference polled from the queue finds its map entry after the referent is gone.
 */
public final class WeakServiceRef<T> extends WeakReference<T> {
    public WeakServiceRef(T referent, ReferenceQueue<? super T> queue) {
        super(referent, queue);
    }
}
