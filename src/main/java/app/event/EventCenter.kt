package app.event

import com.ixtafen.notifier.NotifierHelper
import com.ixtafen.notifier.ValueObserver

/**
 * Tells the screens that keep their own list of pictures, such as a subject's page, of each picture
 * that was saved.
 */
class EventCenter private constructor() : NotifierHelper<ValueObserver>() {
    companion object {
        private val INSTANCE = EventCenter()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
