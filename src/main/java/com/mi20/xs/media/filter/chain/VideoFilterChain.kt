package com.mi20.xs.media.filter.chain

/** Filter chain for scanned videos. */
class VideoFilterChain : MediaFilterChain()
