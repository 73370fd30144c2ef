/*
 * Copies an input stream to an output stream in fixed-size chunks and returns the number of bytes
 * copied. readBytes uses it to collect a whole stream into an array.
 */
package app.io

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

fun InputStream.copyStream(
    out: OutputStream,
    bufferSize: Int = DEFAULT_BUFFER_SIZE,
): Long {
    val buf = ByteArray(bufferSize)
    var count = read(buf)
    var total = 0L

    while (count >= 0) {
        out.write(buf, 0, count)
        total += count

        count = read(buf)
    }

    return total
}

fun InputStream.readBytes(): ByteArray {
    val out = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, available()))
    copyStream(out)

    return out.toByteArray()
}
