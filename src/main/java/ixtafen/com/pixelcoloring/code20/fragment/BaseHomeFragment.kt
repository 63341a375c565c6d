/*
 * Fragment base whose onBackPressed returns false unless a subclass overrides it.
 */
package ixtafen.com.pixelcoloring.code20.fragment

import androidx.fragment.app.Fragment

open class BaseHomeFragment : Fragment() {

    open fun onBackPressed() = false
}
