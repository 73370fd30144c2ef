/*
 * Wraps a tagged request's Future so it can be cancelled, with a switch that holds back the actual
 * interrupt: cancel always marks the request cancelled but calls Future.cancel(true) only when a
 * future is set and cancelling is enabled. Every method that changes state runs under the object's
 * monitor, so enable, disable, setFuture and cancel never interleave.
 */
package it.galrivex.mobile.commonassets.net.business;

import cancellation.Cancelable;

public class CancelableRequest implements Cancelable {

    public final String tag;
    public final ISirenUseCasesExecutor.UseCaseCallback callback;
    public java.util.concurrent.Future future;
    public boolean cancelled;
    public boolean cancellable;


    public CancelableRequest(String tag, ISirenUseCasesExecutor.UseCaseCallback callback) {
        this.tag = tag;
        this.future = null;
        this.callback = callback;
        this.cancelled = false;
        this.cancellable = true;
    }

    /**
     * A cancel that came while disabled is replayed here, so the future is interrupted once
     * cancelling is enabled again; the nested cancel re-enters the same monitor.
     */
    public synchronized void enable() {
        this.cancellable = true;
        if (cancelled) {
            cancel();
        }
    }

    /**
     * When already cancelled, cancel runs again with the current switch value and the switch is
     * left as it was.
     */
    public synchronized  void disable() {
        if (cancelled) {
            cancel();
        } else {
            this.cancellable = false;
        }
    }


    /**
     * A future set after cancel is interrupted only by a later cancel, enable or disable.
     */
    public synchronized void setFuture(java.util.concurrent.Future future) {
        this.future = future;
    }

    @Override
    public synchronized void cancel() {
        if (future != null && cancellable) {
            future.cancel(true);
        }
        //ALWAYS SET CANCELLED TO TRUE.
        cancelled = true;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }
}
