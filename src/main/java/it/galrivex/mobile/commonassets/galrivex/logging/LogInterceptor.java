/*
 * Timber tree that forwards each log call to the injected LogManager. Priority, tag and message
 * are passed on, while the Throwable argument is not forwarded.
 */
package it.galrivex.mobile.commonassets.galrivex.logging;

import it.galrivex.mobile.commonassets.log.LogManager;

import javax.inject.Inject;

public class LogInterceptor extends timber.log.Timber.Tree {

    private LogManager logger;

    @Inject
    public LogInterceptor(final LogManager logger) {
        this.logger = logger;
    }

    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable t) {
        logger.log(priority, tag, message);
    }
}
