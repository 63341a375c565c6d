/*
 * A holder that binds nothing; onBindData ignores its data.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.view.View

class EmptyHolder(view: View) : BaseHolder<Boolean>(view) {
    override fun onBindData(data: Boolean, vararg args: Any?) {
    }
}
