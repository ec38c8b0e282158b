/*
 * Main screen. It applies the language from Utils.getLocale to its base context, obtains
 * HiddifyMainViewModel, and installs a fragment factory before state is restored, so that restored
 * fragments get that view model. The advanced button adds HiddifyAdvancedFragment over the content
 * on the back stack. The update button shows ImportBottomSheet with the last provider response
 * held in HiddifyUtils.
 */
package com.belvetec.ang.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import com.belvetec.ang.databinding.ActivityHiddifyMainBinding
import com.belvetec.ang.extension.click
import com.belvetec.ang.ui.bottomsheets.ImportBottomSheet
import com.belvetec.ang.util.HiddifyUtils
import com.belvetec.ang.util.Utils
import com.belvetec.ang.viewmodel.HiddifyMainViewModel

class HiddifyMainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityHiddifyMainBinding
    private lateinit var viewModel: HiddifyMainViewModel

    /** Creates the activity under the chosen language ([Utils.getLocale]). */
    override fun attachBaseContext(newBase: Context) {
        // Copies the configuration so the base context's own is left unchanged;
        // createConfigurationContext returns a new context with the locale applied.
        val config = Configuration(newBase.resources.configuration)
        config.setLocale(Utils.getLocale(newBase))
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory reads viewModel when super.onCreate restores fragments, so it must be set
        // before that call, or the lateinit read throws.
        viewModel = ViewModelProvider(this).get(HiddifyMainViewModel::class.java)
        // The panel and the sheet take the view model, so the fragments that super.onCreate
        // restores after recreation are built here.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                HiddifyAdvancedFragment::class.java.name -> HiddifyAdvancedFragment(viewModel)
                // Reads apiHiddifyResponse when the sheet is restored, so a restored sheet gets
                // the current value, not the one it was first shown with.
                ImportBottomSheet::class.java.name -> ImportBottomSheet.newInstance(viewModel, HiddifyUtils.apiHiddifyResponse)
                else -> super.instantiate(classLoader, className)
            }
        }
        // Restored fragments of any other class go to the default factory.
        super.onCreate(savedInstanceState)
        binding = ActivityHiddifyMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.advanced.click {
            // Each click adds another fragment on top; Back removes one at a time.
            supportFragmentManager.beginTransaction().add(android.R.id.content, HiddifyAdvancedFragment(viewModel)).addToBackStack(null).commit()
        }
        binding.updateSubscription.click {
            ImportBottomSheet.newInstance(viewModel, HiddifyUtils.apiHiddifyResponse).show(supportFragmentManager, "import")
        }
    }
}
