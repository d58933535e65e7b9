package com.mi20.xs.media.filter.chain

/** Filter chain for scanned images. */
class ImageFilterChain : MediaFilterChain()
