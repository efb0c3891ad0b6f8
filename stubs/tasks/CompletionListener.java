// Stand-in for the cloud SDK's task listener (not served here).
package tasks;

public interface CompletionListener<T> {
    void onComplete(PendingTask<T> task);
}
