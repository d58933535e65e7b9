/*
 * Holds a page of task data as mutable data classes: a Long request id plus a list of nested entry
 * records.
 */
package com.mi20.xs.rw.bean

data class TaskBean(
    var nextRequestId:Long,
    var list:List<ListBean>,
){
   /**
    * As a data class, equality and copy use all thirteen fields; unitPrice and totalAmount are
    * Strings, while publisherTotalBalance is a Double.
    */
   data class ListBean(
       var id:String,
       var unitPrice:String,
       var amountType:Int,
       var description:String,
       var sceneType:String,
       var publisherAvatar:String,
       var publisherName:String,
       var publisherSex:Int,
       var showBalance:Boolean,
       var totalAmount:String,
       var assignedShares:Int,
       var status:Int,
       var publisherTotalBalance:Double
   )
}
