/*
 * A FileException raised when a file cannot be accessed.
 */
package app.io

import java.io.File

class FileAccessException(
    file: File,
    target: File? = null,
    reason: String? = null,
) : FileException(file, target, reason)
