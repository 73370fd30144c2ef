/*
 * Static methods and Tagged instances both hand each call straight to Timber, so nothing is
 * written until plant has added at least one tree. Several method names share one level, for
 * example log, d and debug all log at debug. tag, withTag and forTag each build a new Tagged, and
 * outside this package a Tagged can only be obtained through them.
 */
package logging;

import timber.log.Timber;

/** The app's logger: each call is handed on to Timber and the trees planted there. */
public class Logger2 {

    /** The tree the application plants: Timber's debug tree, tagged by the calling class. */
    public static class LogTree extends Timber.DebugTree {
    }

    /** A logger whose calls carry one tag. */
    public static class Tagged {
        /**
         * Timber.tag sets a one-shot tag for the next log call on the current thread, so each
         * method sets it again just before it logs.
         */
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message, Object... args) {
            Timber.tag(tag).d(message, args);
        }

        public void debug(String message, Object... args) {
            Timber.tag(tag).d(message, args);
        }

        public void info(String message, Object... args) {
            Timber.tag(tag).i(message, args);
        }

        public void warn(String message, Object... args) {
            Timber.tag(tag).w(message, args);
        }

        public void error(String message, Object... args) {
            Timber.tag(tag).e(message, args);
        }

        public void error(Throwable t, String message, Object... args) {
            Timber.tag(tag).e(t, message, args);
        }
    }

    /**
     * Trees are added, not replaced: planting two debug trees writes each message twice.
     */
    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged withTag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged forTag(String tag) {
        return new Tagged(tag);
    }

    /**
     * Messages are format strings: args fill them as String.format does, and Timber skips
     * formatting when args is empty.
     */
    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void exception(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * Logs the throwable alone at error level, with no message; logException(Throwable) does the
     * same.
     */
    public static void logError(Throwable t) {
        Timber.e(t);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void logException(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
