/*
 * Lists the three search categories: USER, COMPREHENSIVE and CORRELATION.
 */
package com.mi20.xs.search

enum class SearchType {
    USER, COMPREHENSIVE, CORRELATION
}
