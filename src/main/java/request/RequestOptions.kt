package request

/** Per-request options of an endpoint; none are set by the endpoints here. */
class RequestOptions
