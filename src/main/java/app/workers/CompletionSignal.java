package app.workers;

/**
 * Marks the owner's result as done, unless it has already completed.
 */
public final class CompletionSignal implements Runnable {
    
    public final PendingTask owner;

    public CompletionSignal(final PendingTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Locking on the owner makes the check and the completion one step against other code that
        // locks the same owner.
        synchronized (owner) {
            // Completes only once, so a result already set elsewhere is kept.
            if (!owner.result.isDone()) {
            	owner.result.complete(Boolean.TRUE);
            }
        }
    }
}
