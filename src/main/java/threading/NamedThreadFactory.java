package threading;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A ThreadFactory that uses a ThreadFactory under the hood but names each
 * created Thread with its name.
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * Only the name is changed; every other thread property comes from the default factory.
     */
    private final ThreadFactory delegate = Executors.defaultThreadFactory();
    // Name of the threads to create.
    private final String threadName;

    /**
     * Creates a new NamedThreadFactory that will name each created Thread with
     * <tt>threadName</tt>.
     * 
     * @param threadName
     *            The name of the Threads to create. Must not be null.
     */
    public NamedThreadFactory(String threadName) {
        Preconditions.checkNotNull(threadName, "Name must not be null");
        this.threadName = threadName;
    }

    /**
     * @see ThreadFactory#newThread(Runnable)
     */
    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = delegate.newThread(new ThreadRunnable(r, 0));
        // Every thread from this factory gets the same name; names are not made unique per thread.
        thread.setName(threadName);
        return thread;
    }
}
