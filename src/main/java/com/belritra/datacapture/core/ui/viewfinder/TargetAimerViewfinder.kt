/*
 * A viewfinder backed by a native target-aimer viewfinder, with both native accessors forwarded to
 * a proxy adapter that wraps that object.
 */
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeTargetAimerViewfinder
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeViewfinder
import com.belritra.datacapture.tools.internal.sdk.NativeImpl

class TargetAimerViewfinder(
    impl: NativeTargetAimerViewfinder
) : Viewfinder,
    TargetAimerViewfinderProxy {

    /**
     * The no-argument form creates a fresh native viewfinder to wrap.
     */
    constructor() : this(NativeTargetAimerViewfinder.create())

    /**
     * impl is a plain constructor parameter, so this adapter holds the class's only reference to
     * the native object.
     */
    private val proxyAdapter = TargetAimerViewfinderProxyAdapter(impl = impl)

    @NativeImpl
    override fun _impl(): NativeTargetAimerViewfinder = proxyAdapter._impl()

    @NativeImpl
    override fun _viewfinderImpl(): NativeViewfinder = proxyAdapter._viewfinderImpl()
}
