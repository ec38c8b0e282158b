/*
 * Declares an empty class with no members or behaviour.
 */
package com.belvetec.ang.ui.bottomsheets

class BottomSheetPresenter
