package shoppinglist.endpoints

import api.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import network.ApiClient.HttpMethod
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends one ShoppingListEndpoint to the server at baseUrl: the path placeholders are replaced by the
 * pathParams, the queryParams go in the query, and the body goes as JSON, or as a form when the
 * endpoint's media type is a form. Returns the answer's text; an answer other than success throws
 * ApiException with its status code.
 */
class ShoppingListHttpShooter(
    private val client: OkHttpClient,
    private val baseUrl: String,
    private val parser: Json
) {
    suspend fun send(endpoint: ShoppingListEndpoint): String? = withContext(Dispatchers.IO) {
        var path = endpoint.endpoint
        endpoint.pathParams?.forEach { (placeholder, value) -> path = path.replace(placeholder, value) }
        val url = (baseUrl.trimEnd('/') + path).toHttpUrl().newBuilder()
        endpoint.queryParams?.forEach { (name, value) -> url.addQueryParameter(name, value) }
        val body: RequestBody? = endpoint.body?.let { body ->
            if (endpoint.mediaType == FORM_MEDIA_TYPE) {
                FormBody.Builder().apply { body.formParams?.forEach { (name, value) -> add(name, value) } }.build()
            } else {
                parser.encodeToString(serializer(body.javaClass), body).toRequestBody(endpoint.mediaType.toMediaType())
            }
        } ?: if (endpoint.httpMethod == HttpMethod.POST || endpoint.httpMethod == HttpMethod.PUT) ByteArray(0).toRequestBody() else null
        val request = Request.Builder().url(url.build()).method(endpoint.httpMethod.name, body).build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string()
            if (!response.isSuccessful) throw ApiException(response.code, "${endpoint.httpMethod} $path: ${response.code}")
            text
        }
    }

    private companion object {
        const val FORM_MEDIA_TYPE = "application/x-www-form-urlencoded"
    }
}
