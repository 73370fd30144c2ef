package com.dravitro.utils.tasks;

import com.dravitro.utils.data.DataBundle;

/**
 * A task that the persistent scheduler runs by class name.
 */
public interface Command {
    void execute(DataBundle args);
}
