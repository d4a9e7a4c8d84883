/*
 * Checks two things about CompletionSignal.run: it completes its task's result with true, and it
 * leaves a result that was already completed, here with false, as it was.
 */
package app.workers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompletionSignalTest {

    @Test
    public void completesTheResult() throws Exception {
        PendingTask task = new PendingTask();
        new CompletionSignal(task).run();
        assertTrue(task.result.get());
    }

    @Test
    public void keepsAResultAlreadySet() throws Exception {
        PendingTask task = new PendingTask();
        task.result.complete(false);
        new CompletionSignal(task).run();
        assertFalse(task.result.get());
    }
}
