/*
 * Holds bytes read, total length, a percentage and a finished flag for one download.
 */
package com.talsalio.RAD.util

data class Progress (var totalRead:Long, var contentLength:Long, var percentage:Int,  var finished:Boolean=false){
    override fun toString(): String {
        // Integer percent from the Long fields, e.g. 512 of 2048 prints 512/2048(25 %). A
        // contentLength of 0 makes this throw ArithmeticException.
        return "${totalRead}/${contentLength}(${totalRead *100/contentLength} %)"
    }
}
