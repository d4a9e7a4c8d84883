/*
 * Holds a CompletableFuture<Boolean>, created incomplete, for one task's outcome.
 */
package app.workers;

import java.util.concurrent.CompletableFuture;

public final class PendingTask {

    public final CompletableFuture<Boolean> result = new CompletableFuture<>();
}
