/*
 * Configures the image loader with the app's placeholder and error drawables. It reuses the
 * injected OkHttp client instead of creating one and registers a barcode request handler on the
 * Picasso builder.
 */
package app.core2

import android.content.Context
import app.res.R
import app.siren.UrlResolver
import cache.SirenCache
import com.squareup.picasso.Picasso
import imageloader.ImageLoader
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService

class ImageLoaderConfig constructor(
    context: Context?,
    urlResolver: UrlResolver?,
    service: ExecutorService?,
    dataCache: SirenCache,
    private val okHttpClient: OkHttpClient
) : ImageLoader(context, urlResolver, service, dataCache, R.drawable.ic_placeholder, android.R.drawable.ic_menu_report_image) {

    override fun createCache(context: Context): OkHttpClient {
        // The context is ignored, and every call returns the same injected client.
        return okHttpClient
    }

    override fun getBuilder(context: Context, executorService: ExecutorService): Picasso.Builder {
        val builder = super.getBuilder(context, executorService)
        builder.addRequestHandler(BarcodeFetcher())
        return builder
    }

}
