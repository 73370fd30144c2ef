/*
 * Enumerates the issue codes the parser reports, each with the integer the native issue carries,
 * and maps such integers back to entries.
 */
package com.belritra.datacapture.parser

enum class ParserIssueCode(val code: Int) {
    NONE(0),

    UNSPECIFIED(2),

    MANDATORY_EPD_MISSING(1000),

    INVALID_DATE(1001),

    STRING_TOO_SHORT(1002),

    WRONG_STARTING_CHARACTERS(1003),

    INVALID_SEPARATION_BETWEEN_ELEMENTS(1004),

    UNSUPPORTED_VERSION(1005),

    INCOMPLETE_CODE(1006),

    EMPTY_ELEMENT_CONTENT(1007),

    INVALID_ELEMENT_LENGTH(1008),

    TOO_LONG_ELEMENT(1009),

    NON_EMPTY_ELEMENT_CONTENT(1010),

    INVALID_CHARSET_IN_ELEMENT(1011),

    TOO_MANY_ALT_PMT_FIELDS(1012),

    CANNOT_CONTAIN_SPACES(1013);

    internal companion object {
        internal fun fromCode(code: Int): ParserIssueCode {
            // Linear search over all entries: fromCode(1005) gives UNSUPPORTED_VERSION, while an
            // unlisted value such as 1 gives UNSPECIFIED.
            return values().firstOrNull { it.code == code } ?: ParserIssueCode.UNSPECIFIED
        }
    }
}
