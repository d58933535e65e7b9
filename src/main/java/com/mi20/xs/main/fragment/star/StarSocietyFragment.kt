package com.mi20.xs.main.fragment.star

/**
 * These are top-level constants shared across the package. Changing a value changes every place
 * that matches on it.
 */
const val PATH_LIKE = "like"
const val PATH_DISLIKE = "dislike"
const val MAP_AREA_NAME = "mapAreaName"
const val MAP_AREA_NUMBER = "mapAreaNumber"
const val MAP_AREA_ID = "mapAreaId"
