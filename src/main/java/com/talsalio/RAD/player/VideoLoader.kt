/*
 * Maps a title id to an mp4 file path inside the app's private files directory.
 */
package com.talsalio.RAD.player

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext

class VideoLoader(
    @ApplicationContext private val context: Context
){
    fun getVideoUri(id: String): Uri  {
        return Uri.parse("${context.filesDir.path}/${id}.mp4")
    }
}
