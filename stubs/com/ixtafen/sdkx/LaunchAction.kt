// Stand-in for the maker's sdkX (not rebuilt): what the SDK can ask the app to do at launch.
package com.ixtafen.sdkx

enum class LaunchAction {
    SHOW_POLICY
}
