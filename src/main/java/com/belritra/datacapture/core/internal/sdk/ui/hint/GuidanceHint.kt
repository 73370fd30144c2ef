/*
 * Holds a native guidance hint as an inline value class, creating it from a style and text and,
 * unless an anchor is given, placing it above the view finder; both getters read straight from the
 * native hint.
 */
package com.belritra.datacapture.core.internal.sdk.ui.hint

import com.belritra.datacapture.core.internal.module.ui.NativeGuidanceHint
import com.belritra.datacapture.core.internal.module.ui.NativeGuidanceHintAnchor
import com.belritra.datacapture.core.internal.module.ui.NativeGuidanceHintStyle
import com.belritra.datacapture.core.internal.module.ui.NativeHintStyle

/**
 * Wraps a [NativeGuidanceHint].
 */
@JvmInline
value class GuidanceHint(
    val native: NativeGuidanceHint
) {

    /**
     * Uses ABOVE_VIEW_FINDER as the anchor.
     */
    constructor(
        style: NativeGuidanceHintStyle,
        text: String
    ) : this(
        NativeGuidanceHint.create(style, text, NativeGuidanceHintAnchor.ABOVE_VIEW_FINDER)
    )

    /**
     * Passes the caller's anchor through in place of the default.
     */
    constructor(
        style: NativeGuidanceHintStyle,
        text: String,
        anchor: NativeGuidanceHintAnchor
    ) : this(
        NativeGuidanceHint.create(style, text, anchor)
    )

    /**
     * The [NativeHintStyle] of the hint.
     */
    fun getHintStyle(): NativeHintStyle = native.hintStyle

    /**
     * The text of the hint.
     */
    fun getText(): String = native.text
}
