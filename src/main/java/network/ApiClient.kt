package network

/** The HTTP client's vocabulary: the verbs that the endpoints name. */
object ApiClient {
    enum class HttpMethod { GET, POST, PUT, DELETE }
}
