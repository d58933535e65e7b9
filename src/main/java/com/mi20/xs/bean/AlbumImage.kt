/*
 * Serializable image entry with selection state; selectNO and position default to 0 and -1.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class AlbumImage(
        var id: Long=0,
        var name: String? = null,
        var path: String?  = null,
        var isSelected: Boolean = false,
        var selectNO: Int=0,
        var position: Int = -1
) : Serializable
