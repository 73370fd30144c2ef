/*
 * An IOException that keeps its file, target and reason, with a message built from all three.
 */
package app.io

import java.io.File
import java.io.IOException

open class FileException(
    val file: File,
    val target: File? = null,
    val reason: String? = null,
) : IOException(describe(file, target, reason))
