/*
 * Stores events and user properties in a local database off the caller's thread. initialize starts
 * a thread that opens one DAO session, shares it among three recorders and creates an RxJava io
 * worker; logEvent and setUserProperty only queue inserts on that worker. Calls that arrive before
 * setup ends, or when RxJava is absent, are dropped because worker is still null.
 */
package app.event

import android.app.Application

import com.ixtafen.event.database.dao.DaoMaster
import com.ixtafen.event.database.model.Event
import com.ixtafen.event.database.model.EventParam
import com.ixtafen.event.database.model.UserProperty

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

import store.EventRecorder
import store.ParamRecorder
import store.PropertyRecorder

internal object EventTracker {

	private var eventRecorder: EventRecorder? = null
	private var paramRecorder: ParamRecorder? = null
	private var propertyRecorder: PropertyRecorder? = null
	/**
	 * While null, each public call does nothing.
	 */
	private var worker: Scheduler.Worker? = null

	fun initialize(application: Application) {
		Thread { setupDatabase(application) }.start()
	}

	private fun setupDatabase(application: Application) {
		// give up when RxJava is not available at runtime
		try {
			// Referencing the class throws when RxJava is absent at runtime, so setup stops with
			// every field left null.
			Schedulers::class.java
		} catch (e: Throwable) {
			return
		}
		worker = Schedulers.io().createWorker()
		//数据库助手类实列化
		val database = EventDbHelper(application).writableDatabase
		//数据库管理器
		val daoSession = DaoMaster(database).newSession()
		eventRecorder = EventRecorder(daoSession)
		paramRecorder = ParamRecorder(daoSession)
		propertyRecorder = PropertyRecorder(daoSession)
	}

	fun logEvent(event: String, parameters: Map<String, Any>?, online: Int) {
		worker?.schedule { insertEvent(event, online, parameters) }
	}

	private fun insertEvent(event: String, online: Int, parameters: Map<String, Any>?) {
		val currentTimeMillis = System.currentTimeMillis()
		val eventModel = Event(event, currentTimeMillis, 0, online)
		// Parameters are written only once insert returns the new event's id, which each
		// EventParam carries; a null map stores the event alone.
		eventRecorder?.insert(eventModel)?.also { eventId ->
			if(parameters == null) return
			// Int and Float widen to Long and Double; unlisted types are stored as toString text,
			// so a List becomes its printed form.
			paramRecorder?.insertAll(
				parameters.map { (k, v) ->
					when (v) {
						is String -> EventParam(k, v, eventId, event, currentTimeMillis, 0)
						is Int -> EventParam(k, v.toLong(), eventId, event, currentTimeMillis, 0)
						is Long -> EventParam(k, v, eventId, event, currentTimeMillis, 0)
						is Float -> EventParam(k, v.toDouble(), eventId, event, currentTimeMillis, 0)
						is Double -> EventParam(k, v, eventId, event, currentTimeMillis, 0)
						is Boolean -> EventParam(k, v, eventId, event, currentTimeMillis, 0)
						else -> EventParam(k, v.toString(), eventId, event, currentTimeMillis, 0)
					}
				}
			)
		}
	}

	fun setUserProperty(name: String, value: String?, online: Int) {
		worker?.schedule { insertUserProperty(name, value, online) }
	}

	private fun insertUserProperty(name: String, value: String?, online: Int) {
		propertyRecorder?.insert(UserProperty(name, value, System.currentTimeMillis(), 0, online))
	}
}
