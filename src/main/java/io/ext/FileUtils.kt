package io.ext

import java.io.File

/**
 * Returns relative unchanged if it is absolute; otherwise joins it to this path, adding a
 * separator only when this path is non-empty and does not already end with one.
 */
fun File.resolveAgainst(relative: File): File = when {
    relative.isAbsolute -> relative
    else ->
        with(toString()) {
            when {
                isNotEmpty() && !endsWith(File.separatorChar) -> File(this + File.separatorChar + relative)
                else -> File(this + relative)
            }
        }
}

/**
 * Text after the last dot, or empty when the name has no dot.
 */
fun File.extension(): String {
    val name = name
    return name.substringAfterLast('.', "")
}

fun File.resolveString(relative: String) = resolveAgainst(File(relative))
