/*
 * Builds a BarcodePickView for the highlight style chosen in the view settings, with one branch
 * for each style subtype. The Dot and Rectangular styles are handed whole to
 * BarcodePickViewBuilder, while the DotWithIcons, RectangularWithIcons and CustomView styles are
 * assembled here step by step. In those three branches one overlay, one data capture view wrapper
 * and one elements cache are created first and then shared by the drawers, the size providers and
 * the finished view, so each of them reads from and draws onto the same instances. The drawers are
 * merged into one combined drawer and passed to the BarcodePickView constructor together with the
 * camera manager, the buttons and the guidance handler.
 */
package com.belritra.datacapture.barcode

import android.view.ViewGroup
import com.belritra.datacapture.barcode.internal.module.pick.ui.BarcodePickBasicOverlay
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightdrawer.BarcodePickDrawer
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider.BarcodePickStyleElement
import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.elementsprovider.BarcodePickStyleElementProvider
import com.belritra.datacapture.barcode.internal.sdk.pick.ui.BarcodePickViewSettingsDefaults
import com.belritra.datacapture.barcode.pick.capture.BarcodePick
import com.belritra.datacapture.barcode.pick.ui.BarcodePickView
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewHighlightStyle
import com.belritra.datacapture.barcode.pick.ui.BarcodePickViewSettings
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.Size2
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.source.CameraSettings

/**
 * Covers the casts of the elements cache to
 * BarcodePickStyleElementProvider<BarcodePickStyleElement?> in the three hand-built branches.
 * Generics are erased, so such a cast only checks the raw interface at runtime, and a mismatched
 * element type could only fail later, where an element is used, not at the cast itself.
 */
@Suppress("UNCHECKED_CAST")
object BarcodePickViewFactory {

    @JvmStatic
    @Suppress("LongMethod")
    fun createView(
        parentView: ViewGroup,
        dataCaptureContext: DataCaptureContext,
        mode: BarcodePick,
        viewSettings: BarcodePickViewSettings,
        cameraSettings: CameraSettings,
    ): BarcodePickView {
        // The when is an expression with no else branch, so the compiler requires it to cover
        // every subtype of the highlight style, and a new style cannot compile until a branch is
        // added here. The val binding lets each branch use highlightStyle smart-cast to its
        // subtype, which is how members such as asyncStyleProvider and fitViewsToBarcode become
        // reachable.
        return when (val highlightStyle = viewSettings.highlightStyle) {
            is BarcodePickViewHighlightStyle.Dot -> {
                // No setup is done here for the plain Dot style: all five inputs plus the
                // smart-cast style go straight to BarcodePickViewBuilder, which returns the
                // finished view.
                BarcodePickViewBuilder.build(
                    parentView, dataCaptureContext, mode, viewSettings, cameraSettings,
                    highlightStyle
                )
            }

            is BarcodePickViewHighlightStyle.Rectangular -> {
                // Same delegation as the Dot branch with an identical argument list; only the
                // static type of highlightStyle differs.
                BarcodePickViewBuilder.build(
                    parentView, dataCaptureContext, mode, viewSettings, cameraSettings,
                    highlightStyle
                )
            }

            is BarcodePickViewHighlightStyle.DotWithIcons -> {
                // Every collaborator below is created fresh on each call, so two views built from
                // the same settings share none of these objects; taking the context from
                // parentView ties every created view to the same Context as its container.
                val context = parentView.context
                // This single overlay goes to the highlight drawer, the filter drawer and the icon
                // drawer, and finally to the BarcodePickView itself, so all three drawers render
                // onto the one surface that the view also receives.
                val overlay = BarcodePickBasicOverlay(context, mode, viewSettings)
                // This wrapper is later wrapped again by the actions wrapper, the tap handler and
                // the size provider, so all of them query the same underlying data capture view.
                val dataCaptureView = BarcodePickDataCaptureViewWrapperFactory.create(
                    context,
                    PickViewContextProvider.provide(context),
                    viewSettings
                )

                // The cache is built from the style's async provider, the icons mapped from the
                // style and an icon holder sized for this style, with styleResponseCacheEnabled
                // passed through from the style. The same cache instance feeds the highlight
                // drawer, the icon drawer, its size provider and the view.
                val elementsCache = BarcodePickElementsCacheFactory.create(
                    asyncStyleProvider = highlightStyle.asyncStyleProvider,
                    iconMapper = HighlightStyleIconsMapper.map(highlightStyle),
                    iconsHolder = IconsHolderFactory.create(
                        iconsHolder = highlightStyle._iconsHolder,
                        sizeProvider = IconsSizeProvider.provide(highlightStyle)
                    ),
                    styleResponseCacheEnabled = highlightStyle.styleResponseCacheEnabled
                )
                // Obtained once but only used after both drawers exist, to create the style
                // provider for the icon drawer.
                val styleProviderFactory = DefaultStyleProviderFactory.get()
                // The camera manager is given the world-facing camera as its default position;
                // cameraSettings are passed on as given.
                val viewfinder = CameraManagerFactory.create(
                    defaultPosition = CameraPosition.WORLD_FACING,
                    cameraSettings
                )

                // The drawer's companion object is the shared style argument for every drawer
                // factory and for combineDrawers, so all drawers are created against the same
                // object.
                val style = BarcodePickDrawer.Companion
                // The actions object is bound to the mode; the RectangularWithIcons branch uses
                // BarcodePickRectangularActions here instead, and these actions and wrappers are
                // the main difference between the two icon branches.
                val filterListener = BarcodeFilterListener(mode)
                val actionsProvider = BarcodePickViewActionsProvider(dataCaptureView)
                // The tap area is the minimum highlight size scaled by
                // highlightSizeToTapAreaFactor; for example, a 40 x 30 px minimum with a factor of
                // 2 gives an 80 x 60 px tap area. Minimum highlight sizes are used as pixels
                // directly, while icon sizes and icon padding go through pxFromDp, so only those
                // scale with screen density.
                val drawingParams = LayoutParams(
                    drawDebugInfo = viewSettings.drawDebugInfo,
                    tapAreaSize = Size2(
                        viewSettings.minimumHighlightWidthPx * BarcodePickViewSettingsDefaults.highlightSizeToTapAreaFactor,
                        viewSettings.minimumHighlightHeightPx * BarcodePickViewSettingsDefaults.highlightSizeToTapAreaFactor
                    ),
                    maxIconSize = viewSettings.maxIconSize().pxFromDp(),
                    minIconSize = viewSettings.minIconSize().pxFromDp(),
                    iconPadding = BarcodePickViewSettingsDefaults.iconPadding.pxFromDp(),
                    minimumHighlightSizePx = Size2(
                        viewSettings.minimumHighlightWidthPx,
                        viewSettings.minimumHighlightHeightPx
                    ),
                    0
                )

                // This drawer receives the overlay, the elements cache and the layout params
                // computed above; it is combined further down with the filter and icon drawers,
                // which reuse the same overlay and style.
                val highlightDrawer = BarcodePickDrawerFactory.create(
                    style = style,
                    overlay = overlay,
                    actionsProvider = filterListener,
                    highlightStyle = highlightStyle,
                    dataCaptureViewWrapper = actionsProvider,
                    params = drawingParams,
                    elementsCache = elementsCache
                )

                // The filter highlight is sized to exactly the minimum highlight size, without the
                // tap-area factor applied in drawingParams, and the filter highlight settings are
                // taken unchanged from viewSettings. The tap handler wraps the shared data capture
                // view.
                val filterDrawer = BarcodePickFilterDrawerFactory.create(
                    style = style,
                    overlay = overlay,
                    tapHandler = BarcodePickTapHandler(dataCaptureView),
                    filterHighlightConfig = BarcodeFilterHighlightConfig(
                        filterHighlightSize = Size2(
                            viewSettings.minimumHighlightWidthPx,
                            viewSettings.minimumHighlightHeightPx
                        ),
                        filterHighlightSettings = viewSettings.filterHighlightSettings
                    )
                )
                // Created for the smart-cast DotWithIcons style and given only to the icon drawer.
                val dotStyleProvider = styleProviderFactory.create(highlightStyle)
                // Arguments before dataCaptureView, plus the guidance handler and the overlay at
                // the end, are passed by position, so their order must match the BarcodePickView
                // constructor; shutterButtonWrapper and exitButton can be named among them only
                // because they sit in their own positions. combineDrawers merges the three
                // drawers, all built on the same style and overlay, into the single drawer handed
                // to the view.
                BarcodePickView(
                    context,
                    parentView,
                    dataCaptureContext,
                    mode,
                    viewSettings,
                    viewfinder,
                    elementsCache,
                    HighlightDrawerFactory.combineDrawers(
                        style = style,
                        primaryDrawer = highlightDrawer,
                        filterDrawer = filterDrawer,
                        withIconDrawer = BarcodePickDrawerWithIconsFactory.create(
                            style = style,
                            overlay = overlay,
                            provider = dotStyleProvider,
                            elementsCache = elementsCache as BarcodePickStyleElementProvider<BarcodePickStyleElement?>,
                            highlightStyle = highlightStyle,
                            sizeProvider = IconsPickDrawerFactory.create(
                                context = context,
                                dataCaptureViewWrapper = BarcodePickWrapperProvider(
                                    dataCaptureView
                                ),
                                elementsCache = elementsCache,
                                highlightStyle = highlightStyle
                            )
                        )
                    ),
                    dataCaptureView,
                    shutterButtonWrapper = ShutterButtonWrapperFactory.create(
                        shutterButton = ShutterButtonFactory.create(context = parentView.context),
                        buttonsPosition = PickViewSettingsMapper.toButtonsPosition(
                            provider = BarcodePickIconDefaults.Companion,
                            viewSettings = viewSettings
                        )
                    ),
                    exitButton = ExitButtonWrapperFactory.create(
                        view = ContextViewFactory.create(context = parentView.context),
                        icon = ExitButtonIconProvider.provide(
                            provider = BarcodePickIconDefaults.Companion
                        )
                    ),
                    BarcodePickGuidanceHandlerFactory.createGuidanceHandler(
                        context = parentView.context,
                        guidanceSettings = BarcodePickGuidanceSettingsFactory.create(
                            context,
                            viewSettings,
                        ),
                        contextProvider = GuidanceContextProvider.provide(context = parentView.context)
                    ),
                    overlay,
                )
            }

            is BarcodePickViewHighlightStyle.RectangularWithIcons -> {
                // This branch repeats the DotWithIcons setup; only the actions object, the
                // wrappers around the data capture view, the filter tap handler and the icon size
                // provider differ, so any change to the shared steps has to be made in all three
                // hand-built branches.
                val context = parentView.context
                val overlay = BarcodePickBasicOverlay(context, mode, viewSettings)
                val dataCaptureView = BarcodePickDataCaptureViewWrapperFactory.create(
                    context,
                    PickViewContextProvider.provide(context),
                    viewSettings
                )

                // Built the same way as the DotWithIcons cache, from the rectangular style's own
                // async provider, icons and cache flag.
                val elementsCache = BarcodePickElementsCacheFactory.create(
                    asyncStyleProvider = highlightStyle.asyncStyleProvider,
                    iconMapper = HighlightStyleIconsMapper.map(highlightStyle),
                    iconsHolder = IconsHolderFactory.create(
                        iconsHolder = highlightStyle._iconsHolder,
                        sizeProvider = IconsSizeProvider.provide(highlightStyle)
                    ),
                    styleResponseCacheEnabled = highlightStyle.styleResponseCacheEnabled
                )
                val styleProviderFactory = DefaultStyleProviderFactory.get()
                val viewfinder = CameraManagerFactory.create(
                    defaultPosition = CameraPosition.WORLD_FACING,
                    cameraSettings
                )

                val style = BarcodePickDrawer.Companion
                // These pick actions are bound to the mode, and the wrapper on the next line gives
                // the drawer its own wrapper around the shared data capture view.
                val rectangularActions = BarcodePickRectangularActions(mode)
                val actionsProvider = BarcodePickRectangularWrapper(dataCaptureView)
                // Same tap-area and icon-size rules as in the DotWithIcons branch, so both icon
                // styles get matching layout for equal settings.
                val drawingParams = LayoutParams(
                    drawDebugInfo = viewSettings.drawDebugInfo,
                    tapAreaSize = Size2(
                        viewSettings.minimumHighlightWidthPx * BarcodePickViewSettingsDefaults.highlightSizeToTapAreaFactor,
                        viewSettings.minimumHighlightHeightPx * BarcodePickViewSettingsDefaults.highlightSizeToTapAreaFactor
                    ),
                    maxIconSize = viewSettings.maxIconSize().pxFromDp(),
                    minIconSize = viewSettings.minIconSize().pxFromDp(),
                    iconPadding = BarcodePickViewSettingsDefaults.iconPadding.pxFromDp(),
                    minimumHighlightSizePx = Size2(
                        viewSettings.minimumHighlightWidthPx,
                        viewSettings.minimumHighlightHeightPx
                    ),
                    0
                )

                val highlightDrawer = BarcodePickDrawerFactory.create(
                    style = style,
                    overlay = overlay,
                    actionsProvider = rectangularActions,
                    highlightStyle = highlightStyle,
                    dataCaptureViewWrapper = actionsProvider,
                    params = drawingParams,
                    elementsCache = elementsCache
                )

                // Only the tap handler type differs from the DotWithIcons filter drawer; the
                // filter highlight is again sized to the plain minimum highlight size.
                val filterDrawer = BarcodePickFilterDrawerFactory.create(
                    style = style,
                    overlay = overlay,
                    tapHandler = BarcodePickRectangularFilterWrapper(dataCaptureView),
                    filterHighlightConfig = BarcodeFilterHighlightConfig(
                        filterHighlightSize = Size2(
                            viewSettings.minimumHighlightWidthPx,
                            viewSettings.minimumHighlightHeightPx
                        ),
                        filterHighlightSettings = viewSettings.filterHighlightSettings
                    )
                )
                val rectangularStyleProvider = styleProviderFactory.create(highlightStyle)
                // Unlike DotWithIcons, the icon size provider here is built from the minimum
                // highlight size and an icons wrapper over the data capture view, with no Context
                // or elements cache involved.
                BarcodePickView(
                    context,
                    parentView,
                    dataCaptureContext,
                    mode,
                    viewSettings,
                    viewfinder,
                    elementsCache,
                    HighlightDrawerFactory.combineDrawers(
                        style = style,
                        primaryDrawer = highlightDrawer,
                        filterDrawer = filterDrawer,
                        withIconDrawer = BarcodePickDrawerWithIconsFactory.create(
                            style = style,
                            overlay = overlay,
                            provider = rectangularStyleProvider,
                            elementsCache = elementsCache as BarcodePickStyleElementProvider<BarcodePickStyleElement?>,
                            highlightStyle = highlightStyle,
                            sizeProvider = BarcodePickIconsSizeFactory.create(
                                minimumHighlightSize = Size2(
                                    viewSettings.minimumHighlightWidthPx,
                                    viewSettings.minimumHighlightHeightPx
                                ),
                                iconsWrapper = BarcodePickIconsWrapper(dataCaptureView)
                            )
                        )
                    ),
                    dataCaptureView,
                    shutterButtonWrapper = ShutterButtonWrapperFactory.create(
                        shutterButton = ShutterButtonFactory.create(context = parentView.context),
                        buttonsPosition = PickViewSettingsMapper.toButtonsPosition(
                            provider = BarcodePickIconDefaults.Companion,
                            viewSettings = viewSettings
                        )
                    ),
                    exitButton = ExitButtonWrapperFactory.create(
                        view = ContextViewFactory.create(context = parentView.context),
                        icon = ExitButtonIconProvider.provide(
                            provider = BarcodePickIconDefaults.Companion
                        )
                    ),
                    BarcodePickGuidanceHandlerFactory.createGuidanceHandler(
                        context = parentView.context,
                        guidanceSettings = BarcodePickGuidanceSettingsFactory.create(
                            context,
                            viewSettings,
                        ),
                        contextProvider = GuidanceContextProvider.provide(context = parentView.context)
                    ),
                    overlay,
                )
            }

            is BarcodePickViewHighlightStyle.CustomView -> {
                // CustomView takes highlights from views supplied asynchronously rather than from
                // styles and icons, and fitViewsToBarcode steers both the custom drawer's sizing
                // and the choice of the icon drawer's size provider.
                val context = parentView.context
                val overlay = BarcodePickBasicOverlay(context, mode, viewSettings)
                val dataCaptureView = BarcodePickDataCaptureViewWrapperFactory.create(
                    context,
                    PickViewContextProvider.provide(context),
                    viewSettings
                )

                // This cache is built from the asynchronous custom view provider alone; no icon
                // mapper, icon holder or response cache flag takes part.
                val elementsCache = BarcodePickElementsCacheFactory.create(
                    asyncCustomViewProvider = highlightStyle.asyncCustomViewProvider
                )
                val styleProviderFactory = DefaultStyleProviderFactory.get()
                val viewfinder = CameraManagerFactory.create(
                    defaultPosition = CameraPosition.WORLD_FACING,
                    cameraSettings
                )

                val style = BarcodePickDrawer.Companion

                // A separate custom drawer factory is used here. fitViewsToBarcode is passed
                // twice, as fitViewsToBarcode and as useNewSizingGuarantees, so both always switch
                // together. isLegacyFrameSourceUsed is true whenever the data capture context
                // reports the named feature as unsupported, and false only when it is supported.
                val highlightDrawer = BarcodePickCustomDrawerFactory.create(
                    style = style,
                    overlay = overlay,
                    fitViewsToBarcode = highlightStyle.fitViewsToBarcode,
                    actionsProvider = BarcodePickCustomPickAction(mode),
                    highlightStyle = highlightStyle,
                    dataCaptureViewWrapper = BarcodePickCustomSettings(viewSettings),
                    params = BarcodePickCustomSizeFactory.create(
                        minimumHighlightSizePx = Size2(
                            viewSettings.minimumHighlightWidthPx,
                            viewSettings.minimumHighlightHeightPx
                        ),
                        useNewSizingGuarantees = highlightStyle.fitViewsToBarcode,
                        dataCaptureViewWrapper = BarcodePickCustomWrapper(dataCaptureView),
                        viewSettings = viewSettings
                    ),
                    elementsCache = elementsCache,
                    isLegacyFrameSourceUsed = !dataCaptureContext.isFeatureSupported("barcode-ar-full"),
                )

                // Same filter highlight sizing as in the other branches, with a custom-style tap
                // handler around the shared data capture view.
                val filterDrawer = BarcodePickFilterDrawerFactory.create(
                    style = style,
                    overlay = overlay,
                    tapHandler = BarcodePickCustomFilterWrapper(dataCaptureView),
                    filterHighlightConfig = BarcodeFilterHighlightConfig(
                        filterHighlightSize = Size2(
                            viewSettings.minimumHighlightWidthPx,
                            viewSettings.minimumHighlightHeightPx
                        ),
                        filterHighlightSettings = viewSettings.filterHighlightSettings
                    )
                )
                // Created for the CustomView style and used only by the icon drawer below.
                val customViewStyleProvider = styleProviderFactory.create(highlightStyle)
                // The positional arguments follow the same order as in the other hand-built
                // branches; only the combined drawer and its size provider differ.
                BarcodePickView(
                    context,
                    parentView,
                    dataCaptureContext,
                    mode,
                    viewSettings,
                    viewfinder,
                    elementsCache,
                    HighlightDrawerFactory.combineDrawers(
                        style = style,
                        primaryDrawer = highlightDrawer,
                        filterDrawer = filterDrawer,
                        withIconDrawer = BarcodePickDrawerWithIconsFactory.create(
                            style = style,
                            overlay = overlay,
                            provider = customViewStyleProvider,
                            elementsCache = elementsCache as BarcodePickStyleElementProvider<BarcodePickStyleElement?>,
                            highlightStyle = highlightStyle,
                            sizeProvider = if (highlightStyle.fitViewsToBarcode) {
                                // With fitViewsToBarcode set, sizing uses the minimum highlight
                                // size and a wrapper over the data capture view, under the same
                                // flag that set useNewSizingGuarantees on the custom drawer above.
                                BarcodePickFitViewsProvider.provide(
                                    minimumHighlightSize = Size2(
                                        viewSettings.minimumHighlightWidthPx,
                                        viewSettings.minimumHighlightHeightPx
                                    ),
                                    fitViewsWrapper = BarcodePickFitViewsWrapper(
                                        dataCaptureViewWrapper = dataCaptureView
                                    )
                                )
                            } else {
                                // Without fitting, the size provider takes the elements cache
                                // instead of the minimum highlight size, together with its own
                                // wrapper over the data capture view.
                                BarcodePickNoFitViewsProvider.provide(
                                    fitViewsWrapper = BarcodePickNoFitViewsWrapper(
                                        dataCaptureViewWrapper = dataCaptureView
                                    ),
                                    elementsCache = elementsCache
                                )
                            }
                        )
                    ),
                    dataCaptureView,
                    shutterButtonWrapper = ShutterButtonWrapperFactory.create(
                        shutterButton = ShutterButtonFactory.create(context = parentView.context),
                        buttonsPosition = PickViewSettingsMapper.toButtonsPosition(
                            provider = BarcodePickIconDefaults.Companion,
                            viewSettings = viewSettings
                        )
                    ),
                    exitButton = ExitButtonWrapperFactory.create(
                        view = ContextViewFactory.create(context = parentView.context),
                        icon = ExitButtonIconProvider.provide(
                            provider = BarcodePickIconDefaults.Companion
                        )
                    ),
                    BarcodePickGuidanceHandlerFactory.createGuidanceHandler(
                        context = parentView.context,
                        guidanceSettings = BarcodePickGuidanceSettingsFactory.create(
                            context,
                            viewSettings,
                        ),
                        contextProvider = GuidanceContextProvider.provide(context = parentView.context)
                    ),
                    overlay,
                )
            }
        }
    }
}
