// Stand-in for the cloud SDK's task type (not served here): a task that is already complete.
package tasks;

public class PendingTask<T> {
    private final boolean successful;

    public PendingTask(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public PendingTask<T> addCompletionListener(CompletionListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
