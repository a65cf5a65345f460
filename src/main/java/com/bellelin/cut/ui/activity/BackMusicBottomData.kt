/*
 * Immutable record of one background-music item: id, cover, title and duration text.
 */
package com.bellelin.cut.ui.activity

data class BackMusicBottomData(val id:Int,
                               val cover:String ,
                               val title:String,
                               val time:String)
