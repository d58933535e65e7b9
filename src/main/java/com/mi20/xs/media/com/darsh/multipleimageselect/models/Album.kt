/*
 * Holds one picker album; size starts at 0 and is raised as items are counted into the album.
 */
package com.mi20.xs.media.com.darsh.multipleimageselect.models

/**
 * One album of the media picker: its bucket name, the path of its cover picture and the number of
 * items counted into it.
 */
class Album(val name: String, var cover: String?) {
    var size: Int = 0
}
