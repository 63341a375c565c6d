/*
 * Maps any VastError to the fixed string "0", never reading the error passed in.
 */
package com.renlarix.videoplayer.tracking

import com.renlarix.videoplayer.model.VastError

internal object CreateMacrosZero: (VastError) -> String {
    override fun invoke(sourceObject: VastError): String {
        return "0"
    }
}
