/*
 * Marker event type with no fields, carrying nothing but its type.
 */
package com.mi20.xs.base

class LogOutEvent
