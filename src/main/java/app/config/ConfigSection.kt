package app.config

import org.json.JSONObject

/**
 * A group of settings that a remote-config JSON object under configKey() can change; until one
 * arrives, the section keeps its defaults.
 */
abstract class ConfigSection {
    abstract fun configKey(): String

    abstract fun parseConfig(json: JSONObject)
}
