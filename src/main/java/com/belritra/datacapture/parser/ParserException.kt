/*
 * Thrown when parsing fails, carrying the native issue's numeric code and details.
 */
package com.belritra.datacapture.parser

class ParserException(
    val code: Int,
    message: String,
    val additionalInfo: Map<ParserIssueAdditionalInfoKey, String>
) : RuntimeException(message)
