/*
 * Wraps the list of titled contact groups in one serializable object.
 */
package com.mi20.xs.bean

import java.io.Serializable
import java.util.ArrayList

data class ContactApi(
    var contactGroupMap: ArrayList<ContactGroup>
) : Serializable
