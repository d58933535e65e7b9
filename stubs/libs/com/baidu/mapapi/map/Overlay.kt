// Stand-in for Baidu map's Overlay (not served): something drawn on the map, with the extra data it was given.
package com.baidu.mapapi.map

import android.os.Bundle

open class Overlay internal constructor(val extraInfo: Bundle)
