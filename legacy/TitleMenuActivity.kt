/*
 * Shows one title's chapter menu over a looping background video, with the title given by the
 * "bundleIdentifier" intent extra, which also names every resource the screen loads. onCreate
 * parses the menu JSON from a raw resource and puts it into the adapter behind a "PLAY ALL" row.
 * onResume builds a new player and onPause releases it, so the player only exists between those
 * two calls. Tapping a row that has a "submenu" pushes the current level onto history and shows
 * the submenu, and back pops it. Any other row opens PlayerActivity on a downloaded mp4.
 */
package com.talsalio.RAD

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource

import java.io.File
import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_title_menu.*
import kotlinx.android.synthetic.main.chapter_entry.view.*

import okio.Okio

import org.json.JSONArray
import org.json.JSONObject

class TitleMenuActivity : AppCompatActivity() {
    companion object {
        /**
         * Log tag used by every Log call in this activity.
         */
        const val TG = "TitleMenuActivity"
    }


    /**
     * Parsed once in onCreate and only read there, to get the "entries" array.
     */
    private lateinit var menuList: JSONObject
    private lateinit var player: SimpleExoPlayer
    private lateinit var adapter: ChaptersAdapter
    /**
     * Prefix for every resource lookup: "<id>_head" and "<id>_des" drawables, the raw menu "<id>",
     * and the raw loop video "<id>_loop<orientation>".
     */
    lateinit var bundleIdentifier: String
    /**
     * Stack of menu levels above the one on screen. Submenu taps add to the end and back removes
     * from the end, so the most recent level comes back first.
     */
    var history = LinkedList<JSONArray>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_title_menu)
        bundleIdentifier = intent.getStringExtra("bundleIdentifier")
        if (bundleIdentifier.isNotEmpty()) Log.i(TG, "Bundle Identifier = $bundleIdentifier")

        // getIdentifier returns 0 when no drawable has this name, and setBackgroundResource(0)
        // then leaves the view without a background.
        val headImageId = resources.getIdentifier(
            "${bundleIdentifier}_head",
            "drawable",
            packageName)
        titleView.setBackgroundResource(headImageId)

        val detailImageId = resources.getIdentifier(
            "${bundleIdentifier}_des",
            "drawable",
            packageName)
        titleDetail.setBackgroundResource(detailImageId)

        //Get menu JSONObject from raw file
        val resourceId = resources.getIdentifier(bundleIdentifier, "raw", packageName)
        val source = Okio.buffer(Okio.source(resources.openRawResource(resourceId)))
        try {
            // use closes the buffered source whether reading succeeds or throws.
            val jsonString = source.use { it.readUtf8() }
            menuList = JSONObject(jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //Make recyclerview adaptor
        chapters.layoutManager = GridLayoutManager(this@TitleMenuActivity, resources.configuration.orientation)
        adapter = ChaptersAdapter()
        chapters.adapter = adapter

        //Fill the adaptor with a "PLAY ALL" row followed by the menu entries
        with(menuList.optJSONArray("entries")) {
            // This row has no "submenu", so tapping it launches the player with start 0 and end
            // 0.0.
            val playAllRow = JSONObject()
            playAllRow.put("name", "PLAY ALL")
            playAllRow.put("start", 0)
            playAllRow.put("end", 0.0)

            val allChapters = JSONArray()
            allChapters.put(playAllRow)
            // The entries are copied after the PLAY ALL row, so a top-level adapter position is
            // the entry index plus 1.
            for (index in 0 until this.length()) {
                allChapters.put(this[index])
            }
            adapter.setData(allChapters)
        }

    }

    override fun onResume() {
        super.onResume()
        // A fresh player is built on every resume because onPause releases the previous one.
        initializePlayer()
    }

    override fun onPause() {
        super.onPause()
        // Releases the player built in the last onResume. initializePlayer makes a new one the
        // next time the activity resumes.
        player.release()
    }

    private fun initializePlayer() {
        Log.i(TG, "initializePlayer()")

        val ctx = this@TitleMenuActivity

        player = ExoPlayerFactory.newSimpleInstance(
            DefaultRenderersFactory(ctx),
            DefaultTrackSelector(),
            DefaultLoadControl())
        videoView.player = player
        // The looping background does not hold the screen on by itself.
        videoView.keepScreenOn = false
        videoView.showMultiWindowTimeBar = false
        videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        val orientation = resources.configuration.orientation
        // For example, with bundle id "abc" this loads raw "abc_loop1" in portrait and "abc_loop2"
        // in landscape.
        val sourceString = "${bundleIdentifier}_loop$orientation"
        val resourceId = resources.getIdentifier(sourceString, "raw", packageName)
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(resourceId))
        val rawResourceDataSource = RawResourceDataSource(ctx)
        // Opened before use because rawResourceDataSource.uri, read below, is only set by open().
        // The factory hands back this same instance, closed again here, which the media source
        // opens itself.
        rawResourceDataSource.open(dataSpec)

        val factory = DataSource.Factory { rawResourceDataSource }
        val videoSource = ExtractorMediaSource.Factory(factory).createMediaSource(rawResourceDataSource.uri)
        rawResourceDataSource.close()
        player.prepare(videoSource)
        // Playback starts as soon as the prepared source is ready, with no user action.
        player.playWhenReady = true
    }


    /**
     * Backs out one submenu level while history has entries. At the top level it leaves the
     * activity as usual.
     */
    override fun onBackPressed() {
        if (history.isNotEmpty()) {
            val lastChapters = history.removeLast()
            adapter.setData(lastChapters)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Starts PlayerActivity only when "<filename>.mp4" exists in the app's internal files
     * directory, and otherwise does nothing. Times arrive in seconds and are passed on in
     * milliseconds: start 12 becomes 12000 (Int), and end 3.5 becomes 3500.0 (Float).
     */
    internal fun launchPlayer(sku: String, startTime: Int, endTime: Float, menuString: String, position: Int) {
        val intent = Intent(this@TitleMenuActivity, PlayerActivity::class.java)
        // Only this sku is remapped, so "com.talsalio.rad.grade6.7" loads
        // "com.talsalio.rad.grade6_7.mp4".
        val filename = if (sku.trim { it <= ' ' } == "com.talsalio.rad.grade6.7") {
            sku.replace(Regex("6.7"), "6_7")
        } else {
            sku
        }
        val file = File(filesDir, "$filename.mp4")
        if (file.exists()) {
            Log.i(TG, "File Exists")
            intent.putExtra("file", file.absolutePath)
            intent.putExtra("startTime", startTime * 1000)
            intent.putExtra("endTime", (endTime * 1000))
            // The menu level the row came from, as a JSON string, together with the row's position
            // in that level.
            intent.putExtra("menu", menuString)
            intent.putExtra("position", position)
            startActivity(intent)
        }

    }

    /**
     * Holds only the menu level on screen. Moving between levels swaps the whole array through
     * setData.
     */
    inner class ChaptersAdapter : RecyclerView.Adapter<ChaptersAdapter.ChapterHolder>() {
        var chapters: JSONArray? = null

        inner class ChapterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var json: JSONObject? = null

            /**
             * Each bind sets the title (with "What" as the default), a menu icon for rows with a
             * "submenu" or a play icon otherwise, and a new click listener, because recycled views
             * carry state from earlier rows.
             */
            fun bind(item: JSONObject, listener: (JSONObject) -> Unit) = with(itemView) {
                val tf = Typeface.createFromAsset(context.assets, "fonts/gill_sans.ttf")
                json = item
                chapterTitle.text = item.optString("name", "What")
                chapterTitle.typeface = tf
                if (item.has("submenu")) {
                    chapterImage.setImageResource(R.drawable.ic_menu)
                } else {
                    chapterImage.setImageResource(R.drawable.ic_play)
                }
                setOnClickListener {
                    listener(item)
                }
            }
        }

        /**
         * Replaces the level and redraws every row.
         */
        fun setData(chapters: JSONArray) {
            this.chapters = chapters
            this.notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterHolder {
            return ChapterHolder(LayoutInflater.from(parent.context).inflate(R.layout.chapter_entry, parent, false))
        }

        override fun getItemCount(): Int {
            // Zero until setData is first called.
            return chapters?.length() ?: 0
        }

        override fun onBindViewHolder(holder: ChapterHolder, position: Int) {
            chapters?.getJSONObject(position)?.let {
                holder.bind(it) { item ->
                    if (item.has("submenu")) {
                        // The current level is pushed before it is replaced, so onBackPressed can
                        // restore it.
                        history.add(chapters!!)
                        setData(item.getJSONArray("submenu"))
                    } else {
                        // Underscores become dots, e.g. "com_talsalio_rad_grade6_7" becomes
                        // "com.talsalio.rad.grade6.7". That is the one sku launchPlayer maps
                        // back.
                        launchPlayer(
                            bundleIdentifier.replace("_", "."),
                            item.optInt("start", 0),
                            item.optDouble("end", 0.0).toFloat(),
                            chapters.toString(),
                            position)
                    }
                }
            }
        }
    }


}
