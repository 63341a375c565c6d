/*
 * Maps any VastError to the fixed string "-1", never reading the error passed in.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object CreateMacrosMinusOne: (VastError) -> String {
    override fun invoke(sourceObject: VastError): String {
        return "-1"
    }
}
