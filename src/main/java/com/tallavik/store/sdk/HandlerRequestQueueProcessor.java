/*
 * Starts queued requests one at a time by posting a dispatch step to a Handler. The step takes the
 * head of the queue, marks the processor busy and runs it. Busy stays set until
 * markRequestFinished is called, and while busy the step reposts itself instead of starting
 * another. A scheduled flag stops addToQueue and processRequests from posting a second step while
 * one is pending. Pausing removes the step without discarding queued requests.
 */
package com.tallavik.store.sdk;

import android.os.Handler;

import java.util.LinkedList;
import java.util.List;

class HandlerRequestQueueProcessor extends RequestFactory.RequestQueueProcessor {
    private final Handler handler;
    private final Object lock;
    /**
     * Starts true, so requests added before any processRequests call are dispatched right away.
     */
    private boolean processing = true;
    private final List<Runnable> pendingRequests = new LinkedList<>();
    private boolean scheduled;
    /**
     * Set when a request is started and cleared only by markRequestFinished. It is guarded by the
     * shared lock, not by pendingRequests.
     */
    private boolean busy;

    /**
     * Constructs a request queue processor that processes one Runnable at a time,
     * dispatched through the given Handler.
     */
    public HandlerRequestQueueProcessor(RequestFactory factory, Handler handler, Object lock) {
        super(factory);
        if (handler == null) {
            throw new NullPointerException();
        }
        if (lock == null) {
            throw new NullPointerException();
        }
        this.handler = handler;
        this.lock = lock;
    }

    /**
     * Must be called once the running request finishes; otherwise the dispatch step keeps
     * reposting itself and no later request runs.
     */
    public void markRequestFinished() {
        busy = false;
    }

    @Override
    public boolean isProcessingRequests() {
        return processing;
    }

    @Override
    public void processRequests(boolean shouldProcess) {
        synchronized (pendingRequests) {
            this.processing = shouldProcess;
            // Turning processing off removes the pending step but keeps the queue, so turning it
            // on again resumes with the oldest waiting request.
            if (processing && !scheduled) {
                scheduled = true;
                handler.post(dispatchRunnable);
            } else if (!processing) {
                scheduled = false;
                handler.removeCallbacks(dispatchRunnable);
            }
        }
    }

    @Override
    public void processAllRequests() {
    }

    @Override
    public void addToQueue(Runnable runnable) {
        synchronized (pendingRequests) {
            pendingRequests.add(runnable);
            if (processing && !scheduled) {
                scheduled = true;
                handler.post(dispatchRunnable);
            }
        }
    }

    @Override
    public void clearQueue() {
        // Drops only waiting requests. A request already running keeps busy set until it reports
        // finishing.
        synchronized (pendingRequests) {
            pendingRequests.clear();
        }
    }

    @Override
    protected void processRequest(Runnable runnable) {
        runnable.run();
    }

    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Takes the shared lock first and pendingRequests second, matching the factory's
            // finished listener, which sets busy under the same lock.
            synchronized (lock) {
                if (busy) {
                    // schedule this again
                    handler.post(this);
                    return;
                }
                Runnable r = null;
                synchronized (pendingRequests) {
                    if (pendingRequests.size() > 0) {
                        r = pendingRequests.remove(0);
                    }
                }
                if (r != null) {
                    busy = true;
                    processRequest(r);
                }
                // Once the queue is empty, scheduled is cleared so the next addToQueue posts a
                // fresh step. While paused, nothing is reposted.
                synchronized (pendingRequests) {
                    if (processing) {
                        if (pendingRequests.size() == 0) {
                            scheduled = false;
                        } else {
                            handler.post(dispatchRunnable);
                        }
                    }
                }
            }
        }
    };
}
