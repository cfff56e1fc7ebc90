/*
 * A list of SystemMessageDTO under its own named type. Each overridden member only forwards to
 * ArrayList, so it behaves as a plain list, and @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.selvelor.android.resources.domain

import androidx.annotation.Keep

@Keep
class SystemMessagesDTO: ArrayList<SystemMessageDTO>(){
    override val size: Int
        get() = super.size

    override fun contains(element: SystemMessageDTO): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: SystemMessageDTO): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: SystemMessageDTO): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: SystemMessageDTO): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): SystemMessageDTO {
        return super.removeAt(index)
    }
}
