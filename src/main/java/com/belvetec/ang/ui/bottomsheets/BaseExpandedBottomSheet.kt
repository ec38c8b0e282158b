/*
 * Subclasses get a sheet that skips the collapsed state and is expanded each time the fragment
 * starts.
 */
package com.belvetec.ang.ui.bottomsheets

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that opens fully expanded.
 */
abstract class BaseExpandedBottomSheet : BottomSheetDialogFragment() {
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
