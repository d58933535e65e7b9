/*
 * Empty class with no fields; an instance carries nothing beyond its type.
 */
package com.mi20.xs.rw.event

class PushTaskEvent
