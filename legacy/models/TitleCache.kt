/*
 * Keeps one process-wide list of titles, read once with Gson from a bundled JSON raw resource.
 * Each title is marked downloaded when a matching .mp4 file exists in the app's files directory.
 * initWithContext must run before titles is read, and destroy clears the list so the next call
 * loads it again.
 */
package com.talsalio.RAD.models

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talsalio.RAD.R

import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList

import kotlin.text.Charsets

object TitleCache {
    lateinit var titles: MutableList<Title>
    var isInitialised = false

    fun initWithContext(context: Context) {
        if (isInitialised) {
            return
        }

        try {
            val inputStream: InputStream = context.resources.openRawResource(R.raw.videos_new)

            val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)

            val json = bufferedReader.use { it.readText() }

            val titleType = object : TypeToken<List<Title>>() {}.type

            titles = Gson().fromJson(json, titleType)

            for (title in titles) {
                setIsDownloaded(context, title)
            }
            // The flag is set only after parsing and the file checks succeed. On any exception the
            // list becomes empty and the flag stays false, so a later call tries again.
            isInitialised = true
        } catch (exception: Exception) {
            titles = ArrayList()
        }
    }

    fun destroy() {
        // Clears the list in place, so anyone holding the same reference sees it empty.
        titles.clear()
        isInitialised = false

    }

    private fun setIsDownloaded(context: Context, title: Title) {
        // For example, an ID "abc" maps to the file abc.mp4 under filesDir.
        val fileName = title.ID + ".mp4"
        val file = File(context.filesDir, fileName)

        title.downloaded = file.exists()
    }
}
