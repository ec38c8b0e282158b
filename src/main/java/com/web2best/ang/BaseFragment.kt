/*
 * An open, empty Fragment subclass for other fragments to extend.
 */
package com.web2best.ang

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
