/*
 * Runs a command once a task's end time passes, keeping an in-memory list of tasks mirrored in a
 * TaskStore. The constructor loads the stored tasks and starts a polling Runnable on the main
 * looper that re-posts itself. addPersistentTask writes to the store first to obtain an id, then
 * adds to the list; removals touch both the list and the store. The list is synchronized, and each
 * iteration locks on it so that polling and alias deletion do not interleave.
 */
package com.dravitro.utils.tasks;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.data.DataBundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PersistentTaskScheduler {

    private List<PersistentTask> persistentTasks
            = Collections.synchronizedList(new ArrayList<PersistentTask>());
    private TaskStore taskStore;
    /**
     * Poll delay in milliseconds, 1000 by default; it is read each time the Runnable re-posts, so
     * setCheckInterval takes effect from the next scheduling.
     */
    private Integer checkInterval;

    public PersistentTaskScheduler(final TaskStore taskStore) {
        this.taskStore = taskStore;

        checkInterval = 1000;

        persistentTasks.addAll(taskStore.getPersistentTasks());

        final Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (persistentTasks) {
                    for (Iterator<PersistentTask> it = persistentTasks.iterator(); it.hasNext(); ) {
                        PersistentTask persistentTimeTask = it.next();
                        Long endTimestamp = persistentTimeTask.getEndTimestamp();

                        // A task is due only when the current time is strictly past its end
                        // timestamp; if its command class cannot be instantiated, the task stays
                        // in place and is retried on every poll.
                        if (System.currentTimeMillis() > endTimestamp) {
                            Command command = getCommandFromName(persistentTimeTask.getCommandClass());
                            if (command == null) {
                                continue;
                            }
                            // The command runs on the main thread before removal, so if execute
                            // throws, the task remains in both the list and the store.
                            command.execute(persistentTimeTask.getDataBundle());
                            it.remove();
                            taskStore.deletePersistentTask(persistentTimeTask.getId().longValue());
                        }
                    }
                }

                // Each delay starts only after the previous scan finishes, so polls are spaced by
                // the interval plus the scan time.
                handler.postDelayed(this, checkInterval);
            }
        }, checkInterval);
    }

    /**
     * Uses reflection through the public no-argument constructor; any failure, such as an unknown
     * class, no usable constructor or a class that is not a Command, is printed and yields null.
     */
    private Command getCommandFromName(String commandClassName) {
        Command command = null;
        try {
            Class commandClass = Class.forName(commandClassName);

            command = (Command) commandClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return command;
    }

    /**
     * calendarUnits is a Calendar field constant; for example, Calendar.MINUTE with a duration of
     * 5 sets the end timestamp five minutes after now.
     */
    public void addPersistentTask(Class<? extends Command> commandClass, String alias,
                                  DataBundle dataBundle, int calendarUnits, int duration) {
        PersistentTask persistentTask = new PersistentTask();

        Calendar calendar = Calendar.getInstance(); // creates calendar
        calendar.setTime(new Date()); // sets calendar time/date
        calendar.add(calendarUnits, duration);

        persistentTask.setCommandClass(commandClass.getName());
        persistentTask.setEndTimestamp(calendar.getTimeInMillis());
        persistentTask.setAlias(alias);
        if (dataBundle != null) {
            persistentTask.setData(DataBundle.toJSONObject(dataBundle).toString());
        }

        persistentTask.setId(taskStore.insertPersistentTask(persistentTask));

        persistentTasks.add(persistentTask);
    }

    /**
     * Removes every in-memory task whose alias matches, then deletes by alias in the store.
     */
    public void deletePersistentTask(String key) {
        synchronized (persistentTasks) {
            for (Iterator<PersistentTask> iterator = persistentTasks.iterator(); iterator.hasNext(); ) {
                PersistentTask task = iterator.next();
                if (task.getAlias().equals(key)) {
                    iterator.remove();
                }
            }
        }
        taskStore.deletePersistentTask(key);
    }

    public void setCheckInterval(Integer checkInterval) {
        this.checkInterval = checkInterval;
    }

    /**
     * Persistence backend; the id returned by insert is the one the poll later passes to
     * deletePersistentTask(long).
     */
    public interface TaskStore {
        long insertPersistentTask(PersistentTask task);

        int deletePersistentTask(long taskId);

        int deletePersistentTask(String alias);

        List<PersistentTask> getPersistentTasks();
    }
}
