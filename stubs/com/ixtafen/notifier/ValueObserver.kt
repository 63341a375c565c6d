// Stand-in for the maker's notifier SDK (not served): told of a value that changed, with a tag.
package com.ixtafen.notifier

interface ValueObserver {
    fun notifyPictureUpdated(picture: Any?, tag: Any?, vararg action: Any?)
}
