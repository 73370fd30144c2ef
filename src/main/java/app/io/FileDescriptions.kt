/*
 * Formats a file error message as the file, then " -> target" when a target is present, then ":
 * reason" when a reason is present.
 */
package app.io

import java.io.File

fun describe(
    file: File,
    target: File?,
    reason: String?,
): String = buildDescription(
    file = file,
    target = target,
    reason = reason,
)

fun buildDescription(
    file: File,
    target: File?,
    reason: String?,
): String {
    // Example: file a.txt, target b.txt and reason busy give "a.txt -> b.txt: busy".
    return buildString {
        append(file)
        if (target != null) append(" -> $target")
        if (reason != null) append(": $reason")
    }
}
