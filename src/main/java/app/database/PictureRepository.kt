package app.database

import app.event.EventCenter
import app.model.WorkEntry
import com.ixtafen.notifier.NotifyList
import com.ixtafen.notifier.notifyListeners
import ixtafen.com.pixelcoloring.dbmodel.Custom
import ixtafen.com.pixelcoloring.dbmodel.Photo
import ixtafen.com.pixelcoloring.dbmodel.Picture
import ixtafen.com.pixelcoloring.dbmodel.Subject
import ixtafen.com.pixelcoloring.dbmodel.Work

/**
 * The lists the screens show, loaded through the services of PixelDatabaseHelper. Changes are
 * written back through the services and told to the lists' listeners.
 */
object PictureRepository {
    /** The All page: pictures up to today, newest first. */
    val visiblePictures = NotifyList<Picture>()

    /** The Picks page: the special pictures, one a day. */
    val specialPictures = NotifyList<Picture>()

    val subjects = NotifyList<Subject>()

    val collectedPictures = NotifyList<Picture>()

    /** My works: works and customs, newest first. */
    val workEntries = NotifyList<WorkEntry>()

    /** The tags that have pictures, one page each, and the first pictures of each. */
    val tags = ArrayList<Int>()
    val tagLists = ArrayList<NotifyList<Picture>>()

    private val pictureService get() = PixelDatabaseHelper.pictureService
    private val workService get() = PixelDatabaseHelper.workService
    private val customService get() = PixelDatabaseHelper.customService

    fun loadAll() {
        loadTodayPictures()
        specialPictures.replaceAll(pictureService.listSpecial())
        subjects.replaceAll(PixelDatabaseHelper.subjectService.listVisible())
        collectedPictures.replaceAll(pictureService.listCollections())
        workEntries.replaceAll((workService.list().map { WorkEntry(it, null) } + customService.list().map { WorkEntry(null, it) })
            .sortedByDescending { it.lastUpdateTime })
        val pictureTags = pictureService.listTags()
        if (pictureTags != tags) {
            tags.clear()
            tags.addAll(pictureTags)
            tagLists.clear()
            pictureTags.forEach { tagLists.add(NotifyList()) }
        }
        tags.forEachIndexed { index, tag -> tagLists[index].replaceAll(pictureService.listVisible(tag)) }
    }

    fun loadTodayPictures() {
        visiblePictures.replaceAll(pictureService.listVisible())
    }

    fun loadMorePictures() {
        visiblePictures.addAll(pictureService.listMoreVisible())
    }

    fun loadMoreSubjects() {
        subjects.addAll(PixelDatabaseHelper.subjectService.listMoreVisible())
    }

    fun loadMorePicturesForTag(index: Int) {
        val list = tagLists[index]
        list.addAll(pictureService.listMoreTagVisible(tags[index], list.size))
    }

    fun listPicturesBySubject(subject: Subject): ArrayList<Picture> = pictureService.list(subject)

    fun findPicture(id: Long?, number: Int? = null): Picture? =
        id?.let { pictureService.load(it) } ?: number?.let { pictureService.loadByNum(it) }

    fun findPhoto(id: Long?): Photo? = id?.let { PixelDatabaseHelper.photoService.load(it) }

    fun findWork(id: Long?): Work? = id?.let { workService.load(it) }

    fun findCustom(id: Long?): Custom? = id?.let { customService.load(it) }

    fun findSubject(number: Long): Subject? = PixelDatabaseHelper.subjectService.load(number)

    /** The picture's most recent work that is neither deleted nor imported. */
    fun findWorkByPicture(picture: Picture): Work? = picture.id?.let { workService.getRecentWork(it) }

    /** The work whose fill the picture shows, if it has one. */
    fun findFillWork(picture: Picture): Work? = if (picture.recentFill == null) null else findWorkByPicture(picture)

    fun hasFinishedWork(picture: Picture): Boolean = findWorkByPicture(picture)?.isFinish == true

    /** Saves a new work, puts it first in My works and returns its id. */
    fun insertWork(work: Work): Long {
        val id = workService.insert(work)
        workEntries.add(0, WorkEntry(work, null))
        return id
    }

    fun insertCustom(custom: Custom): Long {
        val id = customService.insert(custom)
        workEntries.add(0, WorkEntry(null, custom))
        return id
    }

    fun updateWork(work: Work) {
        workService.update(work)
        val index = workEntries.indexOfFirst { it.work?.id == work.id }
        if (index >= 0) {
            workEntries.removeAt(index)
        }
        workEntries.add(0, WorkEntry(work, null))
    }

    fun updateCustom(custom: Custom) {
        customService.update(custom)
        val index = workEntries.indexOfFirst { it.custom?.id == custom.id }
        if (index >= 0) {
            workEntries.removeAt(index)
        }
        workEntries.add(0, WorkEntry(null, custom))
    }

    fun deleteWork(work: Work) {
        workService.deleteWork(work)
        val index = workEntries.indexOfFirst { it.work?.id == work.id }
        if (index >= 0) workEntries.removeAt(index)
    }

    fun deleteCustom(custom: Custom) {
        customService.deleteAnyway(custom.id)
        val index = workEntries.indexOfFirst { it.custom?.id == custom.id }
        if (index >= 0) workEntries.removeAt(index)
    }

    /** Saves the picture and tells every list that shows it; a collected picture joins or leaves the collection. */
    fun updatePicture(picture: Picture) {
        pictureService.update(picture)
        val lists = listOf(visiblePictures, specialPictures, collectedPictures) + tagLists
        for (list in lists) {
            val index = list.indexOf(picture)
            if (index >= 0) {
                list[index] = picture
                list.notifyItemChanged(index, 0)
            }
        }
        EventCenter.getInstance().notifyListeners { notifyPictureUpdated(picture, this@PictureRepository) }
        val collectedIndex = collectedPictures.indexOf(picture)
        if (picture.isCollected && collectedIndex < 0) {
            collectedPictures.add(picture)
        } else if (!picture.isCollected && collectedIndex >= 0) {
            collectedPictures.removeAt(collectedIndex)
        }
    }

    fun updateSubject(subject: Subject) {
        PixelDatabaseHelper.subjectService.update(subject)
        val index = subjects.indexOfFirst { it.number == subject.number }
        if (index >= 0) {
            subjects[index] = subject
            subjects.notifyItemChanged(index, 0)
        }
    }
}
