/*
 * Measures the root prefix of a path string in characters, using the platform separator.
 * hasRootComponent is true when that length is positive.
 */
package app.io

import java.io.File

fun getRootLength(path: String): Int {
    val separatorChar = File.separatorChar
    val separator = path.indexOf(separatorChar)
    if (separator == 0) {
        // / or //net
        if (path.length > 1 && path[1] == separatorChar) {
            // "//" - more to check
            val nextIndex = path.indexOf(separatorChar, 2)
            if (nextIndex >= 0) {
                val endIndex = path.indexOf(separatorChar, nextIndex + 1)
                // With '/' as separator, "//server/share/x" returns 15, which covers
                // "//server/share/". When no separator follows the share, the whole path is root.
                return if (endIndex < 0) path.length else endIndex + 1
            }
        }
        return 1
    } else if (separator > 0 && path[separator - 1] == ':') {
        // A drive such as "C:" followed by the separator gives a root of 3.
        return separator + 1
    } else if (separator == -1 && path.contains(':')) {
        // "C:"
        return path.length
    } else {
        // No root
        return 0
    }
}

val File.hasRootComponent: Boolean
    get() = getRootLength(path) > 0
