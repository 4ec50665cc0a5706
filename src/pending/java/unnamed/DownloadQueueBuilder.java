/*
 * Collects queue-wide settings and a set of tasks. start then pushes those settings onto each
 * task, enqueues it, and asks Downloader to run the target's queue either serially or in parallel.
 * Nullable wrapper fields mean "unset": a null value leaves the task's own setting untouched. The
 * set*Tasks and set*TaskList calls choose both the tasks and the serial flag, so the last one
 * called wins, and one of them must precede start or restart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueueBuilder {

    public DownloadTask[] tasks;
    public List<DownloadTask.FinishListener> listeners;
    public DownloadListener target;
    public boolean serial;
    public Boolean autoRetry;
    public Integer callbackInterval;
    public String targetPath;
    public Boolean autoSkipCompleted;
    public Object tag;
    public Boolean asyncCallback;
    public Integer priority;
    public Integer autoRetryTimes;

    /**
     * A non-null target is required because start binds it to every task and passes it to
     * Downloader.
     */
    public DownloadQueueBuilder(DownloadListener target) {
        if (target == null) {
            throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
        }

        this.target = target;
    }

    /**
     * The list is created on first use. Adding the same listener twice attaches it twice to each
     * task.
     */
    public DownloadQueueBuilder addListener(DownloadTask.FinishListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }

    /**
     * The varargs array is stored as given rather than copied, so later changes to a passed array
     * alter the queue.
     */
    public DownloadQueueBuilder setSerialTasks(DownloadTask... tasks) {
        this.serial = true;
        this.tasks = tasks;
        return this;
    }

    public void start() {
        // Every task is bound to the shared target listener before the optional settings are
        // applied.
        for (DownloadTask task : tasks) {
            task.setListener(target);

            if (callbackInterval != null) {
                task.setCallbackInterval(callbackInterval);
            }
            if (autoRetry != null) {
                task.setAutoRetry(autoRetry);
            }
            if (autoSkipCompleted != null) {
                task.setAutoSkipCompleted(autoSkipCompleted);
            }
            if (autoRetryTimes != null) {
                task.setAutoRetryTimes(autoRetryTimes);
            }
            if (priority != null) {
                task.setPriority(priority);
            }
            if (tag != null) {
                task.setTag(tag);
            }
            // Each queue-level finish listener is added to every task, on top of any listeners the
            // task already has.
            if (listeners != null) {
                for (DownloadTask.FinishListener listener : listeners) {
                    task.addFinishListener(listener);
                }
            }

            if (targetPath != null) {
                task.setPath(targetPath, true);
            }
            if (asyncCallback != null) {
                task.setAsyncCallback(asyncCallback);
            }

            // enqueue task
            task.asQueueTask().enqueue();

        }

        // The queue for this target is started only after all tasks are enqueued, using the serial
        // flag chosen by the last task setter.
        Downloader.getInstance().start(target, serial);
    }

    public DownloadQueueBuilder setParallelTaskList(List<DownloadTask> tasks) {
        this.serial = false;
        // The list is copied into a new array, so later changes to the list do not affect the
        // queue.
        this.tasks = new DownloadTask[tasks.size()];
        tasks.toArray(this.tasks);
        return this;
    }

    public DownloadQueueBuilder setSerialTaskList(List<DownloadTask> tasks) {
        this.serial = true;
        this.tasks = new DownloadTask[tasks.size()];
        tasks.toArray(this.tasks);
        return this;
    }

    public void restart() {
        // Each task is reset before start re-applies the settings and enqueues it again.
        for (DownloadTask task : tasks) {
            task.reset();
        }

        start();
    }

    public DownloadQueueBuilder setParallelTasks(DownloadTask... tasks) {
        this.serial = false;
        this.tasks = tasks;
        return this;
    }

    public DownloadQueueBuilder setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public DownloadQueueBuilder setCallbackInterval(int callbackInterval) {
        this.callbackInterval = callbackInterval;
        return this;
    }

    public DownloadQueueBuilder setTargetPath(String targetPath) {
        this.targetPath = targetPath;
        return this;
    }

    /**
     * Stores a retry count of 0. The autoRetry flag field is left as it was.
     */
    public DownloadQueueBuilder disableAutoRetry() {
        return this.setAutoRetryTimes(0);
    }

    public DownloadQueueBuilder setAutoSkipCompleted(boolean autoSkipCompleted) {
        this.autoSkipCompleted = autoSkipCompleted;
        return this;
    }

    public DownloadQueueBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadQueueBuilder setAsyncCallback(boolean asyncCallback) {
        this.asyncCallback = asyncCallback;
        return this;
    }

    public DownloadQueueBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Stores -1 as the retry count, as opposed to the 0 stored by disableAutoRetry.
     */
    public DownloadQueueBuilder setInfiniteAutoRetry() {
        return this.setAutoRetryTimes(-1);
    }

    public DownloadQueueBuilder setAutoRetryTimes(int autoRetryTimes) {
        this.autoRetryTimes = autoRetryTimes;
        return this;
    }
}
