package com.dravitro.utils.managers.retry;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DelaySequence;
import com.dravitro.utils.tasks.Command;
import com.dravitro.utils.tasks.PersistentTaskScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages retry tasks, scheduling the recurrent tries of a task
 * and telling if there are tries left.
 */
public class RetryManager {

    /**
     * The Map relating a Command with the Retry for that command
     */
    private Map<Class<? extends Command>, DelaySequence> sequenceMapping;

    /**
     * A SharedPreferences declared for knowing how many
     * times a given task has been retried.
     */
    private SharedPreferences retryCounters;

    /**
     * A reference to a @{@link PersistentTaskScheduler} used to reschedule tasks when a retry happens.
     */
    private PersistentTaskScheduler persistentTaskScheduler;

    /**
     * Until init() runs, retryCounters is null. Both query methods return false and
     * resetRetryCounter does nothing.
     */
    private boolean initialized = false;

    /**
     * Creates a new RetryManager with the given {@link PersistentTaskScheduler}
     * for scheduling retries.
     *
     * @param persistentTaskScheduler The task scheduler to use.
     */
    public RetryManager(PersistentTaskScheduler persistentTaskScheduler){
        this.persistentTaskScheduler = persistentTaskScheduler;
        sequenceMapping = new HashMap<>();
    }

    /**
     * Checks if the command given has been called from a retry.
     *
     * @param command The command to check if is part of the retry cycle.
     * @return True if method is called from a retry.
     */
    public static boolean isRetryCallFrom(Class<? extends Command> command) {
        // getName() gives the binary name, such as Outer$Inner, which matches
        // StackTraceElement.getClassName(). Frames of subclasses or nested classes of the command
        // do not match.
        String commandCanonicalName = command.getName();

        for (StackTraceElement caller : Thread.currentThread().getStackTrace()) {
            if (caller.getClassName().equals(commandCanonicalName)) {
                return true;
            }
        }

        return false;
    }

    private static String toAlias(Class<? extends Command> command, String alias) {
        // Example: class com.x.Sync with key "42" gives "com.x.Sync#42". Anonymous and local
        // classes have a null canonical name, so they give "null#42".
        return command.getCanonicalName() + "#" + alias;
    }

    /**
     * Adds the next retry for the command and key given,
     * if there is a retry left and added correctly.
     *
     * @param command The command to be executed in the future.
     * @param key The key aiding the retry count.
     * @param dataBundle The data bundle to pass to the task in the retry.
     * @return True if there is a retry left and added correctly.
     */
    public boolean addNextRetry(Class<? extends Command> command, String key, DataBundle dataBundle) {
        // Commands without a registered sequence are never retried.
        DelaySequence delaySequence = sequenceMapping.get(command);
        if (null == delaySequence) {
            return false;
        }
        if (!initialized) {
            return false;
        }
        String retryKey = toAlias(command, key);
        // A missing counter means no retries have been scheduled yet; the counter is the index
        // into the delay sequence.
        int currentRetry = retryCounters.getInt(retryKey, 0);
        if (!delaySequence.hasNextDelay(currentRetry)) {
            return false;
        }
        // The retry key is also the persistent task id, so resetRetryCounter can cancel the
        // scheduled task by it.
        persistentTaskScheduler.addPersistentTask(command, retryKey, dataBundle,
                13, delaySequence.getNextDelay(currentRetry));
        // The counter is increased only after scheduling. commit() writes synchronously. Example:
        // counter 0 schedules getNextDelay(0) and stores 1.
        retryCounters.edit().putInt(retryKey, currentRetry + 1).commit();
        return true;
    }

    /**
     * Checks if there is a next retry for the command and key given.
     *
     * @param command The command to be executed in the future.
     * @param key The key aiding the retry count.
     * @return True if there is another retry for this command/key pair.
     */
    public boolean hasNextRetry(Class<? extends Command> command, String key) {
        DelaySequence delaySequence = sequenceMapping.get(command);
        if (null == delaySequence) {
            return false;
        }
        if (!initialized) {
            return false;
        }
        String retryKey = toAlias(command, key);
        int currentRetry = retryCounters.getInt(retryKey, 0);
        // Read-only; the counter is not changed.
        return delaySequence.hasNextDelay(currentRetry);
    }

    /**
     * Initializes the RetryManager with the application context and the prefix
     * to use for SharedPreferences.
     *
     * @param context The application context to use.
     * @param TAG The TAG used for the shared preferences.
     */
    public void init(Context context, String TAG) {
        // Only the first call takes effect; later calls with another TAG are ignored. Example: TAG
        // "Sync" opens "SyncRetryCounters".
        if (!initialized) {
            retryCounters = context.getSharedPreferences(TAG + "RetryCounters", Context.MODE_PRIVATE);
            initialized = true;
        }
    }

    /**
     * Register the given command for being retried.
     *
     * @param command The command to be retried.
     * @param retry The DelaySequence to use for its retries.
     */
    public void registerRetry(Class<? extends Command> command, DelaySequence retry) {
        // Replaces any earlier sequence; stored counters are kept and index into the new one.
        sequenceMapping.put(command, retry);
    }

    /**
     * Resets the retry counter for this command-key.
     *
     * @param command The command to reset its counter.
     * @param key The key of the command to reset its counter.
     */
    public void resetRetryCounter(Class<? extends Command> command, String key) {
        if (!initialized) {
            return;
        }
        String retryKey = toAlias(command, key);
        // Cancels a pending retry as well as clearing the counter, whether or not the command is
        // registered.
        persistentTaskScheduler.deletePersistentTask(retryKey);
        retryCounters.edit().remove(retryKey).commit();
    }

}
