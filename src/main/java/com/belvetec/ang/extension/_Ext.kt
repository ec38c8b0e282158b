/*
 * Small view and toast helpers: click runs a no-argument action on each click, gone and showGone
 * switch between VISIBLE and GONE, and both toast forms show a short toast, or nothing when
 * context is null.
 */
package com.belvetec.ang.extension

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes

fun View.click(action: () -> Unit) = setOnClickListener { action() }

fun gone(view: View) {
    view.visibility = View.GONE
}

fun showGone(view: View, show: Boolean) {
    view.visibility = if (show) View.VISIBLE else View.GONE
}

fun toast(context: Context?, @StringRes id: Int) {
    context?.let { Toast.makeText(it, id, Toast.LENGTH_SHORT).show() }
}

fun toast(context: Context?, text: CharSequence) {
    context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
}
