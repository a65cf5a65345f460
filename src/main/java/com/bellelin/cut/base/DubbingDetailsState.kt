/*
 * Groups a dubber's profile, demo sample, flags and lists of emotions, audios and templates as one
 * value.
 */
package com.bellelin.cut.base

import java.util.ArrayList

/**
 * Every property is val, but the three ArrayLists can still be changed in place.
 */
data class DubbingDetailsState(
    val id:Int,
    val nickname:String,
    val intro:String,
    val avatar:String,
    val demoText:String,
    val demoAudio:String,
    val rate:Int,
    val weight:Int,
    val available:Boolean,
    val channel:Int,
    val recommendation:Boolean,
    val emotions: ArrayList<DubberMoodList>,
    val isCollect:Boolean,
    val audios: ArrayList<DubbingDetailsAudiosState>,
    val templates: ArrayList<ClassificationIdList>

)
