package app.model

/**
 * How a work or custom of this user stands against the cloud copy: submitted, public, deleted.
 */
data class WorkInfo(
    val workId: Long,
    val lastUpdateTime: Long,
    val submit: Boolean,
    val publish: Boolean,
    val deleted: Boolean
)
