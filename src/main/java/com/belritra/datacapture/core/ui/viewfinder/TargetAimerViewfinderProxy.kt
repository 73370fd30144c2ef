/*
 * Declares the proxy contract: an implementer supplies its native target-aimer viewfinder, and the
 * generic viewfinder accessor defaults to that object's asViewfinder form.
 */
package com.belritra.datacapture.core.ui.viewfinder

import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeTargetAimerViewfinder
import com.belritra.datacapture.core.internal.sdk.ui.viewfinder.NativeViewfinder
import com.belritra.datacapture.tools.internal.sdk.NativeImpl
import com.belritra.datacapture.tools.internal.sdk.ProxyAdapter

@ProxyAdapter(NativeTargetAimerViewfinder::class)
interface TargetAimerViewfinderProxy: Viewfinder {

    /**
     * The ProxyAdapter annotation ties this interface to the native target-aimer type.
     */
    @NativeImpl
    fun _impl(): NativeTargetAimerViewfinder

    @NativeImpl
    override fun _viewfinderImpl(): NativeViewfinder = _impl().asViewfinder()
}
