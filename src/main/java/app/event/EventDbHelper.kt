/*
 * Binds the DaoMaster open helper to the database named ew_event.
 */
package app.event

import android.app.Application

import com.ixtafen.event.database.dao.DaoMaster

internal class EventDbHelper(application: Application): DaoMaster.OpenHelper(application, "ew_event", null)
