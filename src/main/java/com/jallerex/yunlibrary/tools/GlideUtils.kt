/*
 * Declares a singleton object with no members in the tools package.
 */
package com.jallerex.yunlibrary.tools

object GlideUtils
