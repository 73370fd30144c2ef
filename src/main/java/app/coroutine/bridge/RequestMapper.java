/*
 * Adapts RequestDispatcher.dispatch to a Kotlin Function1: source, dispatcher, key and callback
 * are fixed at construction, and each incoming item becomes the last argument.
 */
package app.coroutine.bridge;

import kotlin.jvm.functions.Function1;

import launch.ScopeKey;

import model.RequestSource;

import queue.PendingRequest;

public class RequestMapper implements Function1 {
    public final BridgeCallback callback;
    public final ScopeKey key;
    public final RequestDispatcher dispatcher;
    public final RequestSource source;

    public RequestMapper(RequestSource source, RequestDispatcher dispatcher, ScopeKey key, BridgeCallback callback) {
        this.source = source;
        this.dispatcher = dispatcher;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object request) {
        // The argument must be a PendingRequest; anything else throws ClassCastException.
        return RequestDispatcher.dispatch(this.source, this.dispatcher, this.key, this.callback, (PendingRequest) request);
    }
}
