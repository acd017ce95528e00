package unnamed;

public class TaskExecutor {

    public static void execute(BackgroundTask task) {
        task.execute();
    }

    public static void cancelAll(String id, boolean mayInterruptIfRunning) {
    }

    public abstract static class BackgroundTask {
        public BackgroundTask(String id, long delay, String serial) {
        }

        public abstract void execute();
    }
}
