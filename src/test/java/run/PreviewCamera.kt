package run

import android.graphics.ImageFormat
import android.hardware.Camera
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.belritra.datacapture.core.data.FrameData
import com.journeyapps.barcodescanner.CameraPreview
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/**
 * The device's camera as ZXing's scanner views film through it (Android's camera, which Robolectric
 * stands in for): a back camera is present; a shown label becomes the preview frame that each
 * previewing view's decoder reads, once the view's surface is there.
 */
internal object PreviewCamera {

    fun install() {
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
    }

    fun show(root: View, label: FrameData, settle: () -> Unit) {
        for (preview in previews(root)) {
            // The view adds a TextureView each time it is attached (a scanner shown again) and previews on the last one.
            val texture = (0 until preview.childCount).map { preview.getChildAt(it) }.filterIsInstance<TextureView>().lastOrNull() ?: continue
            // The surface comes as the view is laid out; the camera opens on its own thread.
            val end = System.currentTimeMillis() + 5000
            while (!preview.isPreviewActive && System.currentTimeMillis() < end) {
                if (texture.surfaceTexture == null) texture.setSurfaceTexture(SurfaceTexture(0))
                texture.surfaceTextureListener?.onSurfaceTextureAvailable(texture.surfaceTexture!!, texture.width, texture.height)
                Thread.sleep(50)
                settle()
            }
            val instance = preview.cameraInstance ?: continue
            val manager = instance.javaClass.getDeclaredMethod("getCameraManager").apply { isAccessible = true }.invoke(instance)
                as com.journeyapps.barcodescanner.camera.CameraManager
            val camera = manager.camera ?: continue
            Thread.sleep(300)
            shadowOf(camera).invokePreviewCallback(frame(label, manager.previewSize.width, manager.previewSize.height))
            Thread.sleep(500)
            settle()
        }
    }

    /** The label in the middle of a white NV21 frame of the preview's size, scaled to half of it at most. */
    private fun frame(label: FrameData, width: Int, height: Int): ByteArray {
        val data = ByteArray(width * height * 3 / 2) { if (it < width * height) 0xff.toByte() else 0x80.toByte() }
        val scale = minOf(1.0, 0.5 * minOf(width, height) / maxOf(label.width, label.height))
        val w = (label.width * scale).toInt()
        val h = (label.height * scale).toInt()
        val left = (width - w) / 2
        val top = (height - h) / 2
        for (y in 0 until h) for (x in 0 until w) {
            data[(top + y) * width + left + x] = label.luminance[(y / scale).toInt() * label.width + (x / scale).toInt()]
        }
        return data
    }

    private fun previews(view: View): List<CameraPreview> = when {
        !view.isShown -> emptyList()
        view is CameraPreview -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { previews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
