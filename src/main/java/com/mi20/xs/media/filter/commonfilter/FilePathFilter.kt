/*
 * Checks only that filePath is non-empty and names an existing file; an entry with an empty path
 * or a deleted file is removed.
 */
package com.mi20.xs.media.filter.commonfilter

import com.mi20.xs.bean.MediaData
import com.mi20.xs.media.filter.IFilter
import java.io.File

/** Drops items without a path or whose file no longer exists. */
class FilePathFilter : IFilter {
    override fun accept(data: MediaData): Boolean {
        val path = data.filePath
        return !path.isNullOrEmpty() && File(path).exists()
    }
}
