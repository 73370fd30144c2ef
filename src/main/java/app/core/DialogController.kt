/*
 * Turns tracker callbacks into dialog screens. Each track call builds a SirenEntity that describes
 * a dialog from a type string and a Bundle of keys, then hands it to the activity wrapped in a
 * NavigationResponse. trackEntity must run first to store the link that navigate puts in the
 * request; until then link is null, trackAction shows nothing, and navigate passes the null link
 * as the node. trackScreen marks the built entity for dismissal and posts it to the main looper.
 * updateProgress rebuilds the determined-progress dialog with a progress property and shows it on
 * the UI thread.
 */
package app.core

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.dialog.ButtonEntityBuilder
import app.dialog.TextEntityBuilder
import app.res.ViewIds
import app.session.EventTracker
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor as SirenEntityPerformAction
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.net.business.NavigationResponse
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import java.util.Objects
import javax.inject.Inject

class DialogController @Inject constructor(
    val activity: BaseSirenActivity
) : EventTracker {
    /**
     * Set by trackEntity to a link rebuilt from the given one with its rels replaced by a single
     * "next". navigate uses it as the request node.
     */
    var link: SirenLinkLike? = null
    var entity: SirenEntity? = null
    var context: Context? = null

    /**
     * result is the progress value passed to updateProgress, so a null result throws
     * NullPointerException at the !! before any dialog is built.
     */
    override fun trackEvent(result: Int?, data: Bundle?) {
        updateProgress(result!!, data)
    }

    override fun trackScreen(type: String, data: Bundle?) {
        // The work is posted to the main looper rather than run inline, so the build and navigate
        // happen on the main thread 100 ms later wherever this is called from. The dismiss
        // property set to "true" marks the entity for dismissal.
        Handler(Looper.getMainLooper()).postDelayed({
            val dismissalEntity = buildDialogEntity(type, data)
            if (dismissalEntity != null) {
                dismissalEntity.properties["dismiss"] = "true"
                navigate(dismissalEntity)
            }
        }, 100)
    }

    override fun trackAction(type: String, data: Bundle?) {
        // Nothing is built or shown while link is still null. Once link is set, an unknown type,
        // or a type whose branch needs non-null data, also yields null and shows nothing.
        link?.let { link ->
            buildDialogEntity(type, data)?.let { entity ->
                navigate(entity)
            }
        }
    }

    override fun trackLink(title: String?, text: String?, actionType: String?, action: SirenEntityPerformAction?, rel: String?) {
        // Goes straight to the activity without building an entity, so it does not depend on link
        // having been set.
        activity.showConfirmDialog(title, text, actionType, action, rel)
    }

    override fun trackEntity(link: SirenLinkLike?, entity: SirenEntity?, context: Context) {
        // Only the rels are replaced; everything else comes from what fromLinkLike takes from the
        // given link.
        this.link =  SirenLink.Builder.newBuilder().fromLinkLike(link).setRels(mutableListOf("next")).build()
        this.entity = entity
        this.context = context
    }

    /**
     * Chooses one of four dialog shapes by exact type match and returns null for any other type.
     * The modifier becomes the second class type and defaults to "popup" when data or the key is
     * missing. For example, modifier="sheet" with the simple-choice type gives class types
     * ["simpleChoiceDialog", "sheet"]. Parts whose keys are absent are passed to addEmbeddedEntity
     * as null.
     */
    fun buildDialogEntity(type: String, data: Bundle?) : SirenEntity? {
        val modifier = if (data != null && data.containsKey("modifier")) data.getString("modifier") else "popup"
        var entityDialog: SirenEntity? = null
        // Needs non-null data. The confirm button gets a perform action only when
        // confirmButtonPerformAction is also present. That value must cast to the visitor type, or
        // a ClassCastException is thrown.
        if (Objects.equals(type, "dialog-type-simple-choice") && data != null) {
            var confirmButtonEntity: SirenEntity? = null
            data?.let {
                if (it.containsKey("confirmButton")) {
                    if (it.containsKey("confirmButtonPerformAction")) {
                        val actionEntity =  it.getSerializable("confirmButtonPerformAction") as SirenEntityPerformAction
                        confirmButtonEntity =  ButtonEntityBuilder("confirmButton", "dismiss")
                                .setText(it.getString("confirmButton"))
                                .setFontWeight("bold")
                                .setPerformAction(actionEntity)
                                .build()
                    } else {
                        confirmButtonEntity = ButtonEntityBuilder("confirmButton", "dismiss")
                                .setText(it.getString("confirmButton"))
                                .setFontWeight("bold")
                                .build()
                    }
                }
            }

            // Embedded order is title, description, cancel, then confirm. Title and description
            // use the same parsed colour, and only the title is bold.
            entityDialog = SirenEntity.Builder.create()
                .replaceClassTypes(listOf<String?>("simpleChoiceDialog", modifier))
                .addEmbeddedEntity(
                    if (data != null && data.containsKey("title")) TextEntityBuilder("title").setText(data.getString("title"))
                        .setFontWeight("bold")
                        .setColor(Color.parseColor("#00205b"))
                        .build() else null
                )
                .addEmbeddedEntity(
                    if (data != null && data.containsKey("description")) TextEntityBuilder("description").setText(
                        data.getString(
                            "description"
                        )
                    )
                        .setColor(Color.parseColor("#00205b"))
                        .build() else null
                )
                .addEmbeddedEntity(
                    if (data != null && data.containsKey("cancelButton")) ButtonEntityBuilder(
                        "cancelButton",
                        "dismiss"
                    )
                        .setText(data.getString("cancelButton"))
                        .setDecoration("underlined")
                        .setFontWeight("bold")
                        .build() else null
                )
                .addEmbeddedEntity(confirmButtonEntity).build()
        } else if (Objects.equals(type, "dialog-type-progress-indeterminate")) {
            // No key is checked here: null data gives null, and data without a title still builds
            // the spinner, because Bundle.getString returns null for a missing key.
            entityDialog = data?.let {
                SirenEntity.Builder.create()
                    .replaceClassTypes(
                        listOf<String?>(
                            "indeterminateProgressSpinner",
                            modifier
                        )
                    )
                    .addEmbeddedEntity(
                        TextEntityBuilder("title")
                            .setText(data.getString("title")).build()
                    ).build()
            }
        } else if (Objects.equals(type, "dialog-type-simple-choice-with-close-button-listener") && data != null) {
            // Unlike the plain simple choice, the cancel button can also carry a perform action
            // from cancelButtonPerformAction. A close icon button is added as well.
            var confirmButtonEntity: SirenEntity? = null
            var cancelButtonEntity: SirenEntity? = null
            var closeButtonEntity: SirenEntity? = null

            data?.let {
                if (it.containsKey("confirmButton")) {
                    if (it.containsKey("confirmButtonPerformAction")) {
                        val actionEntity =  it.getSerializable("confirmButtonPerformAction") as SirenEntityPerformAction
                        confirmButtonEntity =  ButtonEntityBuilder("confirmButton", "dismiss")
                            .setText(it.getString("confirmButton"))
                            .setFontWeight("bold")
                            .setPerformAction(actionEntity)
                            .build()
                    } else {
                        confirmButtonEntity = ButtonEntityBuilder("confirmButton", "dismiss")
                            .setText(it.getString("confirmButton"))
                            .setFontWeight("bold")
                            .build()
                    }
                }

                if (it.containsKey("cancelButton")) {
                    if (it.containsKey("cancelButtonPerformAction")) {
                        val actionEntity =  it.getSerializable("cancelButtonPerformAction") as SirenEntityPerformAction
                        cancelButtonEntity =  ButtonEntityBuilder("cancelButton", "dismiss")
                            .setText(it.getString("cancelButton"))
                            .setFontWeight("bold")
                            .setDecoration("underlined")
                            .setPerformAction(actionEntity)
                            .build()
                    } else {
                        cancelButtonEntity = ButtonEntityBuilder("cancelButton", "dismiss")
                            .setText(it.getString("cancelButton"))
                            .setFontWeight("bold")
                            .setDecoration("underlined")
                            .build()
                    }
                }

                // getBoolean is read only after containsKey, so both a missing key and a stored
                // false leave the close button out.
                if (it.containsKey("closeButton") && it.getBoolean(
                        "closeButton")) {
                    closeButtonEntity = ButtonEntityBuilder("closeButton", "dismiss")
                            .setIcon(ViewIds.CLOSE_ICON)
                            .build()
                }
            }

            // The buttons follow the texts in the order close, cancel, confirm, which differs from
            // the plain simple-choice dialog.
            entityDialog = SirenEntity.Builder.create()
                .replaceClassTypes(listOf<String?>("simpleChoiceDialogWithCloseButton", modifier))
                .addEmbeddedEntity(
                    if (data != null && data.containsKey("title")) TextEntityBuilder("title").setText(
                        data.getString(
                            "title"
                        )
                    )
                        .setFontWeight("bold")
                        .setColor(Color.parseColor("#00205b"))
                        .build() else null
                )
                .addEmbeddedEntity(
                    if (data != null && data.containsKey("description")) TextEntityBuilder("description").setText(
                        data.getString(
                            "description"
                        )
                    )
                        .setColor(Color.parseColor("#00205b"))
                        .build() else null
                )
                .addEmbeddedEntity(closeButtonEntity)
                .addEmbeddedEntity(cancelButtonEntity)
                .addEmbeddedEntity(confirmButtonEntity)
                .build()
        } else if (Objects.equals(type, "dialog-type-progress-determined")) {
            // Same shape as the indeterminate spinner apart from the class type. updateProgress
            // adds the progress property after this returns.
            entityDialog = data?.let {
                SirenEntity.Builder.create()
                    .replaceClassTypes(listOf<String?>("determinedProgressSpinner", modifier))
                    .addEmbeddedEntity(TextEntityBuilder("title").setText(data.getString("title")).build()).build()
            }
        }
        return entityDialog
    }

    fun navigate(entity: SirenEntity) {
        // A fresh request is built on every call and tagged with the activity's foreground
        // navigation tag as read at that moment.
        val simpleNavigationRequest = SimpleNavigationRequest.Builder.create()
                .setTag(this.activity.foregroundNavigationTag)
                .setNode(link)
                .setSkipCache(false)
                .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                .build()
        val navigationResponse = NavigationResponse(simpleNavigationRequest, entity)
        activity.showResult(navigationResponse)
    }

    /**
     * Example: progress 40 with data holding title="Uploading" gives a determinedProgressSpinner
     * entity whose properties["progress"] is "40". With null data nothing is shown. runOnUiThread
     * runs navigate at once when already on the UI thread and posts it otherwise.
     */
    fun updateProgress(progress: Int, data: Bundle?) {
        buildDialogEntity("dialog-type-progress-determined", data)?.let {
            it.properties["progress"] = progress.toString()
            activity.runOnUiThread {
                navigate(it)
            }
        }
    }
}
