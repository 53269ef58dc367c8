/*
 * Shows a grid of video titles read from a bundled JSON resource, adds prices and purchases from
 * the Play billing library, and downloads a title's video into app storage with its progress in a
 * notification. readTitles parses titlesArray, and the adapter holds that same array by reference,
 * so billing callbacks that put "Price" and "purchased" into its objects appear after refreshList.
 * A download first asks the video API for a URL. It then streams the body into a ".dnlwd" file on
 * an IO thread, renames it to ".mp4" and reports to one shared notification. Rows show Play and
 * Delete only where the ".mp4" exists. The channel must exist before downloads notify, and titles
 * must be read before the billing queries run.
 */
package com.talsalio.RAD

import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.support.design.widget.Snackbar
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.talsalio.RAD.util.ConnectivityReceiver
import com.talsalio.RAD.util.Progress
import com.talsalio.RAD.util.VideoAPI

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.EOFException
import java.io.File
import java.io.InputStreamReader
import java.net.URLEncoder

import okhttp3.OkHttpClient
import okio.BufferedSink
import okio.Okio

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class TitleListFragment : BaseFragment(), PurchasesUpdatedListener {

    /**
     * Parsed title objects, each read by "ID", "Description" and "Price". The adapter holds this
     * same array, so values the billing callbacks put into its objects show after refreshList. It
     * is assigned only in readTitles, so any code that reads it must run after that.
     */
    private lateinit var titlesArray: JSONArray

    private var handler: Handler? = null
    private var runnable: Runnable? = null

    /**
     * Title IDs in resource order, passed as the SKU list to querySkuDetailsAsync; readTitles
     * fills it before the billing connection starts.
     */
    private var titles = arrayListOf<String>()

    /**
     * Built in onViewCreated with this fragment as the purchase listener, so purchase results
     * reach onPurchasesUpdated.
     */
    private lateinit var billingClient: BillingClient

    // The running downloads' subscriptions, which end with the view they update.
    private val downloads = CompositeDisposable()

    companion object {
        const val TG                 = "TitleListActivity"
        // Upper bound in bytes on each read of the download body: 40 × 1024 = 40,960.
        const val BUFFER_SIZE        = 1024L * 40L
        const val CHANNEL_ID         = "com.talsalio.RAD.CHANNEL_ID"
        const val CHANNEL_NAME       = "Download Notification"
        // Every download posts under this one ID, so progress, failure and completion replace one
        // another in a single notification instead of stacking.
        const val NOTIFICATION_ID    = 1001
    }

    private lateinit var notificationManager : NotificationManager
    /**
     * Replaced by onSubscribe at the start of every download. updateProgress, the error handler
     * and downloadComplete all change the current instance, so overlapping downloads share it.
     */
    private lateinit var builder: NotificationCompat.Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so that notificationManager is set before any download callback
        // can post a notification. Creating a channel that already exists with the same ID has no
        // effect, so repeated fragment creation is harmless.
        createChannel()

        // Remove leftovers of interrupted downloads, once, when the fragment starts afresh: a
        // recreated view or a rotation keeps the files that running downloads still write.
        if (savedInstanceState == null) {
            val listFiles = getListFiles(context!!.filesDir)
            if (listFiles.isNotEmpty()) {
                for (file in listFiles) {
                    file.delete()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_title_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handler = Handler()

        // The column count comes from an integer resource, so it can differ by screen
        // configuration.
        requireView().findViewById<RecyclerView>(R.id.titles_list).layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.title_columns))
        requireView().findViewById<RecyclerView>(R.id.titles_list).setHasFixedSize(true)
        // The adapter starts with an empty array; readTitles below hands it the parsed titles.
        requireView().findViewById<RecyclerView>(R.id.titles_list).adapter = TitleAdapter(context!!)

        // Must run before the billing setup, because queryItems sends titles as the SKU list and
        // findEntryForID searches titlesArray, and both are filled here.
        readTitles()

        billingClient = BillingClient.newBuilder(context!!)
            .setListener(this)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
            }

            override fun onBillingSetupFinished(billingResponseCode: Int) {
                // Details and owned purchases are queried only after an OK setup. With any other
                // code the rows keep showing titles without prices.
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    Log.i(TG, "Billing Connected")

                    queryItems()
                    queryPurchases()

                } else {
                    Log.i(TG, "Billing problem")
                }
            }
        })

        connectivityReceiver = ConnectivityReceiver()
        // The receiver reports network changes to the listener set in onResume; in this fragment
        // those changes are only logged.
        context!!.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        checkPermissions()

        Log.i(TG, "Free space = ${getAvailableInternalMemorySize()}")
    }

    /**
     * Asks for the in-app details of every ID in titles and writes each returned price string into
     * the matching title as "Price". SKUs without a matching entry are skipped, and one redraw
     * follows the whole batch.
     */
    fun queryItems() {
        Log.i(TG, "Querying items")
        billingClient.querySkuDetailsAsync(
            SkuDetailsParams.newBuilder().setSkusList(titles).setType(BillingClient.SkuType.INAPP).build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: MutableList<SkuDetails>?) {
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        Log.i(TG, skuDetailsList!!.size.toString())
                        for (details in skuDetailsList!!) {
                            val item = findEntryForID(details.sku)
                            item?.put("Price", details.price)
                        }
                        refreshList()
                    }
                }
            })
    }

    /**
     * Hands the current titlesArray to the adapter and redraws every row. Rows also check for
     * ".mp4" files when bound, so this refresh is how file changes become visible as well.
     */
    private fun refreshList() {
        (requireView().findViewById<RecyclerView>(R.id.titles_list).adapter as TitleAdapter).apply {
            setSkuDetails(titlesArray)
            notifyDataSetChanged()
        }
    }

    fun queryPurchases() {
        // Reads the purchases the billing client already knows, without starting a purchase; only
        // an OK result is applied.
        val purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        if (BillingClient.BillingResponse.OK == purchasesResult.responseCode) {
            handlePurchases(purchasesResult.purchasesList)
        }
    }

    /**
     * For each purchase, stores its order ID under "purchased" in the title with the same SKU. An
     * empty or null list changes nothing and causes no redraw.
     */
    private fun handlePurchases(purchases: MutableList<Purchase>?) {
        purchases?.apply {
            if (this.size > 0) {
                for (purchase in this) {
                    val item = findEntryForID(purchase.sku)
                    item?.put("purchased", purchase.orderId)
                }
                refreshList()
            }
        }
    }

    /**
     * Linear scan that returns the first object whose "ID" equals id, or null when none does.
     * Callers use ?. on the result, so unknown SKUs are ignored.
     */
    private fun findEntryForID(id: String): JSONObject? {
        for (i in 0 until titlesArray.length()) {
            if (titlesArray.getJSONObject(i).getString("ID") == id) {
                return titlesArray.getJSONObject(i)
            }
        }
        return null
    }

    /**
     * Called by the billing client for purchase changes because this fragment was set as its
     * listener; results other than OK are dropped.
     */
    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            handlePurchases(purchases)
        }
    }

    /**
     * Reads the raw resource line by line and joins the lines without separators, which keeps the
     * JSON valid because line breaks there are only whitespace. If reading or parsing throws, the
     * exception is only logged, titlesArray stays unassigned and titles stays empty.
     */
    private fun readTitles() {
        try {
            val inputStream = resources.openRawResource(R.raw.videos_new)
            val inputStreamReader = InputStreamReader(inputStream)

            val stringBuilder = StringBuilder()
            val bufferedReader = BufferedReader(inputStreamReader)

            var receiveString = bufferedReader.readLine()

            while (receiveString != null) {
                stringBuilder.append(receiveString)
                receiveString = bufferedReader.readLine()
            }
            bufferedReader.close()
            titlesArray = JSONArray(stringBuilder.toString())
            refreshList()

            // A title without "ID" adds an empty string, so titles keeps the same length and order
            // as titlesArray.
            for (i in 0..titlesArray.length()-1) {
                val item = titlesArray.getJSONObject(i)
                titles.add(item.optString("ID", ""))
            }
        } catch (e: Exception) {
            Log.d(TG, e.toString())
        }
    }

    override fun onDestroyView() {
        // Disposing here means no later download callback reaches refreshList, whose requireView
        // needs a live view.
        downloads.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TG, "Test")
        // Registers this fragment again on each resume, so the receiver from onViewCreated reports
        // to it.
        connectivityReceiver.setConnectivityReceiverListener(this)
    }

    /**
     * Two-step download: posts the hash_code string to the video API for filename, then passes the
     * returned URL to downloadFile. deviceType is "tablet" where the isLarge resource is true and
     * null otherwise. A failed call, an unsuccessful response or an empty body is only logged, so
     * no notification appears.
     */
    private fun handleDownload(filename: String) {
        val retrofit = Retrofit.Builder()
            .baseUrl(getString(R.string.download_url))
            .addConverterFactory(MoshiConverterFactory.create())
            .build()

        val vAPI       = retrofit.create(VideoAPI::class.java)
        val deviceType = if (resources.getBoolean(R.bool.isLarge)) "tablet" else null
        val hash       = getString(R.string.hash_code)

        vAPI.requestVideo(deviceType, filename, VideoAPI.UrlRequest(hash))
            .enqueue(object : Callback<VideoAPI.UrlResponse> {
                override fun onResponse(call: Call<VideoAPI.UrlResponse>, response: Response<VideoAPI.UrlResponse>) {
                    if (response.isSuccessful && response.body() != null) {
                        Log.i("Response", response.body()?.url)
                        downloadFile(response.body()!!.url, filename)
                    } else {
                        Log.i("Response", response.message())
                    }
                }

                override fun onFailure(call: Call<VideoAPI.UrlResponse>, t: Throwable) {
                    Log.i("Response", t.message)
                }

            })
    }

    private fun downloadFile(url: String, filename: String) {
        // Splits the URL so that Retrofit gets scheme plus authority as its base URL and the path
        // with a rebuilt query as the relative request.
        val uri = Uri.parse(url)

        val baseUrl = uri.scheme + "://" + uri.authority

        val builtPath = StringBuilder()
        // Each parameter is decoded by getQueryParameter and encoded again by URLEncoder. For
        // example, a=1 and b set to "x y" become "a=1&b=x+y&", trailing ampersand included. Only
        // the first value of a repeated name is kept.
        for (qp in uri.getQueryParameterNames()) {
            builtPath.append(qp).append("=").append(URLEncoder.encode(uri.getQueryParameter(qp), "utf-8"))
            builtPath.append("&")
        }

        val urlQuery: String = uri.getPath() + "?" + builtPath

        // Kept in downloads so that onDestroyView can dispose it. Reading and writing run on an IO
        // thread, while the notification and list updates run on the main thread.
        downloads.add(Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(VideoAPI::class.java)
            .downloadFileByUrl(urlQuery)
            .flatMap { response ->
                Observable.create<Progress> { emitter ->
                    Log.i(TG, ">>>>>>> RESPONSE RECEIVED <<<<<<<")
                    if (response.isSuccessful && response.body() != null) {
                        var sink: BufferedSink? = null
                        try {
                            // The partial download carries the ".dnlwd" suffix. It becomes ".mp4"
                            // only after completion, so the list never offers Play or Delete for
                            // an incomplete file.
                            val destinationFile = File(context!!.filesDir, filename + ".dnlwd")
                            var totalRead: Long = 0
                            val contentLength = response.body()!!.contentLength()
                            val fileSize = contentLength / (1024 * 1024)

                            sink = Okio.buffer(Okio.sink(destinationFile))

                            var progress = 0
                            var oldProgress = 0

                            // Reads until the announced length, and a read may return fewer bytes
                            // than BUFFER_SIZE. With contentLength 10,485,760, the first
                            // 40,960-byte read gives round(0.39) = 0, equal to oldProgress, so
                            // nothing is emitted. A Progress goes out only when the rounded
                            // percentage changes, about 100 times at most. If contentLength is -1
                            // (unknown) or 0, the loop is skipped.
                            while (totalRead < contentLength) {
                                val read = response.body()!!.source().read(sink.buffer(), BUFFER_SIZE)
                                // -1: the body ended before the announced length.
                                if (read == -1L) throw EOFException("$filename: $totalRead of $contentLength bytes")
                                totalRead += read
                                // Writes full buffered segments through to the file, so memory
                                // holds at most a partial segment instead of the whole body.
                                sink.emitCompleteSegments()
                                progress = Math.round(totalRead.toFloat() / contentLength.toFloat() * 100)
                                if (progress != oldProgress) {
                                    emitter.onNext(Progress(totalRead, contentLength, progress))
                                    oldProgress = progress
                                }
                            }

                            // Copies whatever the source still holds. When the length was unknown
                            // and the loop was skipped, this writes the whole body without any
                            // progress events.
                            sink.writeAll(response.body()!!.source())
                            sink.close()
                            response.body()!!.close()
                            // Renamed here, apart from the view, so a download that outlives its
                            // screen still ends as ".mp4".
                            destinationFile.renameTo(File(destinationFile.parentFile, filename + ".mp4"))
                            emitter.onComplete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // sink is still null if opening the file failed. runCatching stops a
                            // second failure during close from replacing the original error that
                            // goes to onError.
                            runCatching { sink?.close() }
                            response.body()!!.close()
                            emitter.onError(e)
                        }
                    } else {
                        // An unsuccessful HTTP response becomes an error, and the failure handler
                        // below treats it like any stream error.
                        emitter.onError(Throwable("${response.body()}"))
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateProgress(it)
            },{
                // Turns the shared notification into a dismissable failure message and deletes the
                // partial ".dnlwd" file; removeFile redraws the list only if that file existed.
                Log.e("TAG", "{" + it + ".message}")
                builder.setProgress(0, 0, false)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle("Download Failed.")
                    .setContentText("Error, please try again.")
                    .setOngoing(false)
                    .setAutoCancel(true)
                notificationManager.notify(NOTIFICATION_ID, builder.build())
                removeFile(filename, "dnlwd")
            },{
                downloadComplete(filename)
            },{
                // Runs when the subscription starts, before any progress event, so builder is set
                // before updateProgress, the error handler or downloadComplete use it.
                onSubscribe()
            }))
    }

    /**
     * Starts a fresh ongoing, silent, low-priority builder. setPriority covers devices without
     * channels, where the channel's IMPORTANCE_LOW does not apply.
     */
    private fun onSubscribe() {
        Log.i("TAG", "Just subscribed")
        builder = NotificationCompat.Builder(context!!, CHANNEL_ID).apply {
            setSmallIcon(android.R.drawable.stat_sys_download)
            setOngoing(true)
            setContentTitle(getString(R.string.video_downloading))
            setAutoCancel(true)
            setSound(null)
            setPriority(NotificationCompat.PRIORITY_LOW)
        }
    }

    private fun updateProgress(progress: Progress) {
        // The maximum and current values are byte counts rather than percentages; the text line
        // shows the percentage computed in downloadFile.
        builder.setProgress(progress.contentLength.toInt(), progress.totalRead.toInt(), false)
            .setContentText("Downloaded ${progress.percentage}%")
        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    private fun downloadComplete(filename: String) {
        // Tapping the finished notification opens the activity class that hosts this fragment.
        // Request code 0 with FLAG_UPDATE_CURRENT makes later completions update the same
        // PendingIntent.
        val pendingIntent : PendingIntent = PendingIntent.getActivity(context, 0, Intent(context, activity!!.javaClass), PendingIntent.FLAG_UPDATE_CURRENT)
        builder.apply {
                setProgress(0, 0, false)
                setSmallIcon(android.R.drawable.stat_sys_download_done)
                setContentText("Complete")
                setOngoing(false)
                setAutoCancel(true)
                setContentIntent(pendingIntent)
            }
        notificationManager.notify(NOTIFICATION_ID, builder.build())
        // The download renamed its file to ".mp4" before completing, so refreshList shows Play and
        // Delete instead of the price.
        refreshList()
    }

    /**
     * The file is deleted only through the positive button; the negative button just closes the
     * dialog.
     */
    fun confirmRemoveFile(filename: String, fileType: String) {
        AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.confirm))
            setMessage(getString(R.string.delete_message))
            setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                dialog.dismiss()
            }
            setPositiveButton(getString(R.string.delete)) { dialog, which ->
                removeFile(filename, fileType)
            }
            show()
        }
    }

    /**
     * Deletes filesDir/filename.fileType, so "abc" with "mp4" gives "abc.mp4". A missing file is a
     * no-op and causes no redraw.
     */
    private fun removeFile(filename: String, fileType: String) {
        val fileToRemove  = File(context!!.filesDir, "$filename.$fileType")
        if (fileToRemove.exists()) {
            fileToRemove.delete()
            refreshList()
        }
    }

    /**
     * Opens TitleMenuActivity with the ID, dots replaced by underscores, as "bundleIdentifier".
     * onBindViewHolder uses the same rule to name the title's drawable.
     */
    fun playFile(filename: String) {
        val intent = Intent().setClass(context, TitleMenuActivity::class.java)
            .putExtra("bundleIdentifier", filename.replace(".", "_"))
        startActivity(intent)
    }

    /**
     * Binds rows from the array given to setSkuDetails and holds it by reference, so values put
     * into titlesArray objects show on the next notifyDataSetChanged.
     */
    inner class TitleAdapter(val context: Context) : RecyclerView.Adapter<TitleAdapter.TitleViewHolder>() {

        private var skuDetails = JSONArray()
        var onItemClick: ((JSONObject, Int) -> Unit)? = null

        init {
            // Only the Delete and Play views have click listeners. The else branch shows a
            // Snackbar with the ID and view id for any other id passed in.
            onItemClick = { item: JSONObject, res: Int ->
                when(res) {
                    R.id.title_cell_delete -> {
                        // Only the finished ".mp4" file is offered for deletion.
                        confirmRemoveFile(item.optString("ID"), "mp4")
                    }
                    R.id.title_cell_action -> {
                        playFile(item.optString("ID"))
                    }
                    else -> {
                        Snackbar.make(requireView().findViewById<RecyclerView>(R.id.titles_list), "${item.optString("ID")} : $res", Snackbar.LENGTH_SHORT).show()
                    }
                }


            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.title_list_item, parent, false)
            return TitleViewHolder(itemView)
        }

        fun setSkuDetails(array: JSONArray) {
            skuDetails = array
        }

        override fun getItemCount() = skuDetails.length()

        override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
            val item = skuDetails.getJSONObject(position)
            holder.titleText?.text  = item.optString("Description")
            holder.titlePrice?.text = item.optString("Price")
            // For example, ID "a.b" looks up drawable "a_b", since Android resource names cannot
            // contain dots.
            val identifier  = item.optString("ID").replace(".", "_")
            val resourceID  = context.resources.getIdentifier(identifier, "drawable", context.packageName)

            holder.titleImage?.setImageResource(resourceID)
            // All three views are reset first because holders are recycled; without this, a row
            // bound after a downloaded title could keep showing Play and Delete.
            holder.titlePlay?.visibility = View.GONE
            holder.titleDelete?.visibility = View.GONE
            holder.titlePrice?.visibility = View.VISIBLE
            // The price becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
            if (File(context.filesDir, skuDetails.getJSONObject(position).optString("ID") + ".mp4").exists()) {
                holder.titlePlay?.visibility = View.VISIBLE
                holder.titleDelete?.visibility = View.VISIBLE
                holder.titlePrice?.visibility = View.INVISIBLE
            }
        }

        inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val titleText  : AppCompatTextView? = view.findViewById(R.id.title_cell_title)
            val titleImage : ImageView? = view.findViewById(R.id.title_cell_image)
            val titlePrice : AppCompatTextView? = view.findViewById(R.id.title_cell_price)
            val titlePlay  : AppCompatTextView? = view.findViewById(R.id.title_cell_action)
            val titleDelete: AppCompatTextView? = view.findViewById(R.id.title_cell_delete)

            init {
                titleDelete?.setOnClickListener {
                    // adapterPosition is read at click time, so the item matches the row's current
                    // binding and not the binding from when the holder was created.
                    onItemClick?.invoke(skuDetails.getJSONObject(adapterPosition), R.id.title_cell_delete)
                }
                titlePlay?.setOnClickListener {
                    onItemClick?.invoke(skuDetails.getJSONObject(adapterPosition), R.id.title_cell_action)
                }
            }
        }
    }

    /**
     * Recursive search of parentDir and its subdirectories for files ending in ".dnlwd", returned
     * in listing order; finished ".mp4" files are never collected.
     */
    private fun getListFiles(parentDir: File): List<File> {
        val inFiles = ArrayList<File>()
        val files = parentDir.listFiles()
        for (file in files) {
            if (file.isDirectory) {
                inFiles.addAll(getListFiles(file))
            } else {
                if (file.name.endsWith(".dnlwd")) {
                    inFiles.add(file)
                }
            }
        }
        return inFiles
    }

    private fun handlePurchase(id: String) {
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSku(id)
            .setType(BillingClient.SkuType.INAPP)
            .build()

        val response = billingClient.launchBillingFlow(activity, billingFlowParams)

        Log.i(TG, "Response code = $response")
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        Log.i(TG, "Connectivity changed. Is conntect " + isConnected)
    }

    /**
     * Free space is available blocks × block size, shown in GiB with two decimals. For example,
     * 2,621,440 blocks of 4,096 bytes give 10,737,418,240 bytes, printed as "10.00GB". The long
     * getters exist from API 18, so older versions use the int ones.
     */
    private fun getAvailableInternalMemorySize(): String {
        val path = Environment.getExternalStorageDirectory()
        val stat: StatFs = StatFs(path.getPath())
        val blockSize: Long
        val availableBlocks: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.blockSizeLong
            availableBlocks = stat.availableBlocksLong
        } else {
            blockSize = stat.blockSize.toLong()
            availableBlocks = stat.availableBlocks.toLong()
        }
        val total = availableBlocks * blockSize
        val fsize = total.toFloat() / (1024 * 1024 * 1024)
        return String.format("%.2fGB", fsize)
    }

    private fun displayDialog(length: Long): Boolean {
        AlertDialog.Builder(context).apply {
            setTitle("File download")
            setMessage("File is large fool($length). Continue?")
            setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
        return true
    }

    /**
     * notificationManager is set on every API level, and the download callbacks need it; the
     * channel itself is created only on API 26 and above.
     */
    private fun createChannel() {
        notificationManager  = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW).apply {
                setShowBadge(true)
                setSound(null, null)
                lightColor = ContextCompat.getColor(context!!, R.color.colorPrimary)
                description = CHANNEL_NAME
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }

            // Add the channel
            notificationManager.createNotificationChannel(channel)
        }
    }
}
