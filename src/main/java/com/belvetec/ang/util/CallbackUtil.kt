/*
 * Resolves a fragment's callback target; a detached fragment, or an activity of the wrong type,
 * throws instead of returning null.
 */
package com.belvetec.ang.util

import androidx.fragment.app.Fragment

object CallbackUtil {
    /** The fragment's parent fragment when it is a [type], else its activity, as a [type]. */
    fun <T> getCallback(fragment: Fragment, type: Class<T>): T =
        type.cast(fragment.parentFragment?.takeIf { type.isInstance(it) } ?: fragment.requireActivity())
}
