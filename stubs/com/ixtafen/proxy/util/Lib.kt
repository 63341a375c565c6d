// Stand-in for the maker's SDK (not rebuilt): checks that a module of the SDK is present; the
// stand-ins all are.
package com.ixtafen.proxy.util

object Lib {
    object EwEventSDK {
        fun require() {}
    }
}
