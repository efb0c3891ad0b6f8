package threading;

/**
 * Runs a Runnable on the current thread after setting that thread's priority.
 */
public class ThreadRunnable implements Runnable {
    private final Runnable runnable;
    private final int priority;

    public ThreadRunnable(Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(priority);
        runnable.run();
    }
}
