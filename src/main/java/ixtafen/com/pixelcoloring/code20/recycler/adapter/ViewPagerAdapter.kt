/*
 * Shows a fixed array of prebuilt views as pager pages. Each page object is the view itself, so
 * isViewFromObject compares by equality and destroyItem removes the same view that instantiateItem
 * added.
 */
package ixtafen.com.pixelcoloring.code20.recycler.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(private val views: Array<View>) : PagerAdapter() {
    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(views[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }
}
