/*
 * Hooks that a deserializer uses to create a camera for a position and settings, apply settings to
 * an existing camera, and update a camera from JSON; the annotation links this interface to the
 * native helper type.
 */
package com.belritra.datacapture.core.source;

import com.belritra.datacapture.core.internal.module.serialization.NativeFrameSourceDeserializerHelper;
import com.belritra.datacapture.core.json.JsonValue;
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter;

@ProxyReversedAdapter(
    value = NativeFrameSourceDeserializerHelper.class,
    provided = true
)
public interface FrameSourceDeserializerHelper {
    void applySettings(Camera camera, CameraSettings cameraSettings);

    Camera createCamera(CameraPosition cameraPosition, CameraSettings cameraSettings);

    void updateCameraFromJson(Camera camera, JsonValue jsonValue);
}
