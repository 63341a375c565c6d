package app.model

import ixtafen.com.pixelcoloring.dbmodel.Custom
import ixtafen.com.pixelcoloring.dbmodel.Work

/**
 * One row of My works: a coloured work or a custom picture, whichever is set.
 */
class WorkEntry(val work: Work?, val custom: Custom?) {
    /** Newest first in the list. */
    val lastUpdateTime: Long get() = work?.lastUpdateTime ?: custom?.lastUpdateTime ?: 0L
}
