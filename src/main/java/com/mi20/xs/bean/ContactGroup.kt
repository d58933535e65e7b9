/*
 * Pairs a section title with the ContactInfo entries listed under it.
 */
package com.mi20.xs.bean

import java.io.Serializable
import java.util.ArrayList

data class ContactGroup (
    var title:String,
    var contactList:ArrayList<ContactInfo>
   ): Serializable
