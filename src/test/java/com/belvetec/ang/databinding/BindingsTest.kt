/*
 * Inflates each generated binding in the list through its static inflate(LayoutInflater) under the
 * app theme. Every public View field must be named after its view's resource id in camel case. It
 * must also be the very view that findViewById returns from the root. Failures carry the binding
 * and field name as message.
 */
package com.belvetec.ang.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import com.belvetec.ang.R
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val bindings = listOf(
        ActivityHiddifyMainBinding::class.java, ActivitySpeedtestBinding::class.java, ActivitySplashScreenBinding::class.java,
        BottomsheetAddConfigBinding::class.java, BottomsheetConnectionBinding::class.java, BottomsheetInfoBinding::class.java,
        BottomsheetSettingBinding::class.java, HiddifyHomeBinding::class.java, ImportBottomSheetBinding::class.java,
        ItemQrcodeBinding::class.java, ItemRecyclerSubHiddifyMainBinding::class.java, ItemRecyclerSubMainBinding::class.java,
        NavToolbarBinding::class.java, NavViewBinding::class.java, StyledTextviewBinding::class.java,
    )

    @Test
    fun everyBindingInflatesAndBindsTheViewsOfItsIds() {
        // The app theme is applied so that layouts using theme attributes inflate as they do in
        // the app.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        for (type in bindings) {
            val binding = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            val root = binding.root
            // type.fields lists public fields only; static and non-View ones are filtered out.
            for (field in type.fields.filter { !Modifier.isStatic(it.modifiers) && View::class.java.isAssignableFrom(it.type) }) {
                val view = field.get(binding) as View
                // A root without an id has no resource name to compare, so it is skipped.
                if (view === root && view.id == View.NO_ID) continue
                // For example "vpn_time_days" becomes "vpnTimeDays": each underscore and the
                // character after it collapse into that character upper-cased.
                val camel = context.resources.getResourceEntryName(view.id).replace(Regex("_(.)")) { it.groupValues[1].uppercase() }
                assertEquals("${type.simpleName}.${field.name}", field.name, camel)
                assertSame("${type.simpleName}.${field.name}", view, if (view === root) root else root.findViewById(view.id))
            }
        }
    }
}
