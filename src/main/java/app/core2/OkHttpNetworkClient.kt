/*
 * Exposes the base network client built on the given OkHttp client and adds nothing.
 */
package app.core2

import network.NetworkClient
import okhttp3.OkHttpClient

class OkHttpNetworkClient(okHttpClient: OkHttpClient) :
    NetworkClient(okHttpClient) {
}
