/*
 * Binds a Siren node to a VideoCard that plays one of six bundled tutorial clips. First come the
 * base bind and the binding of every view annotation whose expression is not "this". Then the name
 * property of the entity's "video" child is mapped to an android.resource URI that points at a raw
 * resource id. When the name matches, the card's video view gets the URI, is set to loop once
 * prepared and is started.
 */
package app.siren.binding

import android.net.Uri
import android.view.View
import app.databinding.BindingHost
import app.res.ResourceIdsSecondary
import app.ui.views2.VideoCard
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode

class ShoppingListVideoBinding : SirenViewBinder<View, SirenNode>() {

    companion object {}

    override fun configureModel(
        ctx: BindingHost,
        component: Any,
        id: View?,
        sirenObj: Any,
        model: Map<*, *>?,
    ) {
        bindVideo(ctx, component as VideoCard, id, sirenObj as SirenNode, model)
    }

    override fun bind(
        ctx: BindingHost,
        component: View,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        bindVideo(ctx, component as VideoCard, id, sirenObj, model)
    }

    fun bindVideo(
        ctx: BindingHost,
        view: VideoCard,
        id: View?,
        sirenObj: SirenNode,
        model: Map<*, *>?,
    ) {
        super.bind(ctx, view, id, sirenObj, model)

        view.viewElements?.let {
            it.allAnnotations.forEach {
                if (!it.onlineExpression.equals("this", ignoreCase = true)) {
                    ctx.bindItem(it, id, sirenObj)
                }
            }
        }

        // A node that is not a SirenEntity gives a null entity, so no path is built and the video
        // view is left as it is.
        val entity = sirenObj as? SirenEntity

        // Build video URI based on the video child's name and specific Android resources
        val videoEntity = entity?.getChildByName("video") as? SirenEntity
        val videoPath = videoEntity?.properties?.get("name")?.let { videoName ->
            when (videoName) {
                "shopping_list_tutorial_video_1" -> "android.resource://${"it.galrivex.mobile"}/" + ResourceIdsSecondary.raw_shopping_list_tutorial_video_1
                "shopping_list_tutorial_video_2" -> "android.resource://${"it.galrivex.mobile"}/" + ResourceIdsSecondary.raw_shopping_list_tutorial_video_2
                "shopping_list_tutorial_video_3" -> "android.resource://${"it.galrivex.mobile"}/" + ResourceIdsSecondary.raw_shopping_list_tutorial_video_3
                "shopping_list_tutorial_video_4" -> "android.resource://${"it.galrivex.mobile"}/" + ResourceIdsSecondary.raw_shopping_list_tutorial_video_4
                "shopping_list_tutorial_video_5" -> "android.resource://${"it.galrivex.mobile"}/" + ResourceIdsSecondary.raw_shopping_list_tutorial_video_5
                "shopping_list_tutorial_video_6" -> "android.resource://${"it.galrivex.mobile"}/" + ResourceIdsSecondary.raw_shopping_list_tutorial_video_6
                else -> null
            }
        }

        if (videoPath != null) {
            view.video.setVideoURI(Uri.parse(videoPath))
            // Looping is a MediaPlayer setting, and the player is only available in the prepared
            // callback; start is called right away and VideoView begins playback once preparation
            // ends.
            view.video.setOnPreparedListener { mp ->
                // Assicuriamoci che il video si riproduca in loop
                mp.isLooping = true
            }
            view.video.start()
        }
    }
}
