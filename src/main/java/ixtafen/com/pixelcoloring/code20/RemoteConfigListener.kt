/*
 * Overrides two remote config keys. On a change, slot_machine_switch and unlock_prop are set back
 * to their previous value, so updates after loading are undone. On load, both are forced to false
 * when the installed version code is below 55.
 */
package ixtafen.com.pixelcoloring.code20

import com.ixtafen.config.ConfigChangeListener
import com.ixtafen.remote_config.value.ConfigValue
import com.ixtafen.util.AppVersionUtil

/**
 * 远程配置监听：限制 slot_machine_switch 与 unlock_prop 的取值
 */
class RemoteConfigListener : ConfigChangeListener {
    override fun onValueChanged(key: String, currentData: ConfigValue, lastData: ConfigValue) {
        when (key) {
            "slot_machine_switch", "unlock_prop" -> {
                currentData.set(lastData.get())
            }
        }
    }

    override fun onValueLoaded(key: String, currentData: ConfigValue) {
        when (key) {
            "slot_machine_switch", "unlock_prop" -> {
                if(AppVersionUtil.installVersionCode() < 55) {
                    currentData.set(false)
                }
            }
        }
    }
}
