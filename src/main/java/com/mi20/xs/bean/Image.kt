package com.mi20.xs.bean

import java.io.Serializable

/** Result of an avatar or cover upload: the stored image path on the image host. */
data class Image(val path: String) : Serializable
