/*
 * Plain result holder: a success flag plus the content text.
 */
package com.bellelin.cut.request

data class ResponseStatus(val success:Boolean ,val content :String)
