package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs BackgroundTasks off the main thread, one after another on a single background thread, so
 * tasks of the same serial never overlap. cancelAll cancels the pending and running tasks of one
 * id.
 */
public class TaskExecutor {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    });
    private static final List<BackgroundTask> TASKS = new ArrayList<>();

    public static synchronized void execute(final BackgroundTask task) {
        TASKS.add(task);
        task.future = EXECUTOR.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } finally {
                    synchronized (TaskExecutor.class) {
                        TASKS.remove(task);
                    }
                }
            }
        }, task.delay, TimeUnit.MILLISECONDS);
    }

    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        for (BackgroundTask task : new ArrayList<>(TASKS)) {
            if (task.id.equals(id)) {
                task.future.cancel(mayInterruptIfRunning);
                TASKS.remove(task);
            }
        }
    }

    /**
     * A piece of work: id names it for cancelAll, delay is in milliseconds.
     */
    public abstract static class BackgroundTask {
        private final String id;
        private final long delay;
        private Future<?> future;

        public BackgroundTask(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
        }

        public abstract void execute();
    }
}
