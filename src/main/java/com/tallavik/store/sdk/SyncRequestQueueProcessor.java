/*
 * Runs requests directly on the calling thread. While paused, requests collect in a list. Enabling
 * processing runs the collected ones in insertion order, and after that each new request runs as
 * soon as it is added.
 */
package com.tallavik.store.sdk;

import java.util.LinkedList;
import java.util.List;

class SyncRequestQueueProcessor extends RequestFactory.RequestQueueProcessor {
    /**
     * Starts false, so requests queue until processRequests(true) is called.
     */
    private boolean processing = false;
    private final List<Runnable> pendingRequests = new LinkedList<>();

    public SyncRequestQueueProcessor(RequestFactory factory) {
        super(factory);
    }

    @Override
    public boolean isProcessingRequests() {
        return processing;
    }

    @Override
    public void processRequests(boolean shouldProcess) {
        synchronized (pendingRequests) {
            this.processing = shouldProcess;
            if (processing) {
                processAllRequests();
            }
        }
    }

    @Override
    public void processAllRequests() {
        synchronized (pendingRequests) {
            // Takes the list, then runs its requests in insertion order. Requests a request queues
            // meanwhile wait in the cleared list.
            List<Runnable> requests = new LinkedList<>(pendingRequests);
            pendingRequests.clear();
            for (Runnable r : requests) {
                processRequest(r);
            }
        }
    }

    @Override
    public void addToQueue(Runnable runnable) {
        synchronized (pendingRequests) {
            if (processing) {
                // Java monitors are reentrant, so a request that adds another while processing is
                // on runs it at once, nested inside its own run on the same thread.
                processRequest(runnable);
            } else {
                pendingRequests.add(runnable);
            }
        }
    }

    @Override
    public void clearQueue() {
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }
    }

    @Override
    protected void processRequest(Runnable runnable) {
        // Null entries are skipped instead of throwing.
        if (runnable != null) {
            runnable.run();
        }
    }
}
