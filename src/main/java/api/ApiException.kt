package api

/** An HTTP answer of the REST API other than success, with its status code. */
class ApiException(val statusCode: Int, message: String) : Exception(message)
