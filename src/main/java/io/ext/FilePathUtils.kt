/*
 * Measures a path's root prefix so that a File counts as absolute when the prefix is non-empty.
 */
package io.ext

import java.io.File

/**
 * With '/' separators, "//server/share/x" gives 15 and "/usr" gives 1; on Windows "C:\dir" gives 3
 * and "C:" gives 2, while "dir/a" gives 0.
 */
private fun rootLength(s: String): Int {
    var i = s.indexOf(File.separatorChar)

    return if (i == 0) {
        // Two leading separators mark a server-and-share root.
        if (s.length > 1 && s[1] == File.separatorChar) {
            i = s.indexOf(File.separatorChar, 2)
            if (i >= 0) {
                val j = s.indexOf(File.separatorChar, i + 1)
                if (j >= 0) {
                    j + 1
                } else {
                    s.length
                }
            } else {
                1
            }
        } else {
            1
        }
    } else if (i > 0) {
        // A separator right after a colon marks a drive root.
        if (s[i - 1] == ':') {
            i + 1
        } else {
            0
        }
    } else {
        if (i == -1 && s.endsWith(':')) {
            s.length
        } else {
            0
        }
    }
}

val File.isAbsolute: Boolean
    get() {
        val path = path
        return rootLength(path) > 0
    }
