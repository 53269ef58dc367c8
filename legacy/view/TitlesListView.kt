/*
 * Shows a grid of titles and routes each item action from the adapter to a presenter. On attach
 * the host activity is taken as the NavDelegate, and onActivityCreated then sets up the toolbar
 * and navigation drawer. When a context is present, each onResume builds a fresh adapter and
 * presenter and calls onViewCreated. onPause calls the presenter's onDestroy, so a presenter is
 * live only while the fragment is resumed. The presenter reports back through the display methods
 * at the end, and downloads wait on storage permissions while deletes wait on a confirmation
 * dialog.
 */
package com.talsalio.RAD.view

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.navigation.fragment.findNavController

import com.talsalio.RAD.NavDelegate
import com.talsalio.RAD.R
import com.talsalio.RAD.adapters.TitlesAdapter
import com.talsalio.RAD.contracts.TitlesContract
import com.talsalio.RAD.models.Title
import com.talsalio.RAD.presenters.TitlesPresenter
import com.talsalio.RAD.util.initToolbar

class TitlesListView : Fragment(), TitlesContract.View, TitlesAdapter.ItemClickListener {

    /**
     * Replaced on every resume, so it is only valid for the presenter created alongside it.
     */
    lateinit private var adapter: TitlesAdapter

    /**
     * Assigned in onResume through setPresenter; onPause reads it, so the fragment must have
     * resumed at least once before pausing.
     */
    lateinit private var presenter: TitlesContract.Presenter

    /**
     * Set in onAttach, which runs before onActivityCreated uses it.
     */
    lateinit private var navDelegate: NavDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_title_list, container, false)
    }

    override fun onResume() {
        super.onResume()

        val context = context
        if (context != null) {
            // The column count comes from a resource integer, so it can differ between device
            // configurations.
            view!!.findViewById<RecyclerView>(R.id.titles_list).layoutManager = GridLayoutManager(context, context.resources.getInteger(R.integer.title_columns))
            view!!.findViewById<RecyclerView>(R.id.titles_list).setHasFixedSize(true)

            adapter = TitlesAdapter(context)
            adapter.setItemClickListener(this)
            view!!.findViewById<RecyclerView>(R.id.titles_list).adapter = adapter
            // The presenter receives the application context rather than the fragment's own
            // context.
            setPresenter(TitlesPresenter(this, this.context!!.applicationContext))
            // Called only after the adapter is attached, so any displayValues callback has an
            // adapter to fill.
            presenter.onViewCreated()
        }
    }

    override fun onPause() {
        super.onPause()

        presenter.onDestroy()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        initToolbar(toolbar, R.string.titles, false)
        // The toolbar is looked up a second time here instead of reusing the local.
        navDelegate.setupNavDrawer(view!!.findViewById<Toolbar>(R.id.toolbar))
        navDelegate.enableNavDrawer(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        try {
            // A host that does not implement NavDelegate fails attachment with a
            // ClassCastException.
            navDelegate = context as NavDelegate
        } catch (e: ClassCastException) {
            throw ClassCastException()
        }
    }

    // ---------------
    // The Adapter Item Click Listen Method
    // Dispatches on the action of the clicked item button, with the SKU as the target
    // ---------------

    override fun onItemClicked(action: String, sku: String) {

        Log.i("Titles", "Action -> $action on $sku")

        when(action) {
            "DOWNLOAD" -> {
                // Stays null unless the isLarge flag is true, in which case it becomes "tablet".
                var deviceType: String? = null
                if (resources.getBoolean(R.bool.isLarge)) {
                    deviceType = "tablet"
                }
                // If a permission is missing, the request is shown and nothing is downloaded; the
                // result handler only shows a message, so the user has to tap the item again.
                if (checkPermissions()) {
                    presenter.downloadTitle(activity!!.applicationContext, sku, deviceType)
                }
            }
            "PURCHASE" -> {
                activity?.let {
                    presenter.initiatePurchase(sku, it)
                }
            }
            "PLAY" -> {
                val bundle = Bundle()
                // Dots become underscores, so "a.b.c" is passed as "a_b_c".
                bundle.putString("bundleIdentifier", sku.replace(".", "_"))

                fragmentManager!!.findFragmentById(R.id.navHostFragment)!!.findNavController().navigate(R.id.action_menuActivity, bundle)
            }
            "DELETE" -> {
                // Opens a confirmation dialog rather than deleting at once; action strings not
                // matched by any branch are ignored.
                deleteFile(sku)
            }
        }
    }

    // ---------------
    // Permission Checking For Android 6 and higher -
    // If you already have write and read these will just return true,
    // otherwise the missing ones are requested and false is returned
    // ---------------

    private fun checkPermissions(): Boolean {
        // Permissions are NOT needed before version 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            val permissionsNeeded = ArrayList<String>()
            for (permission in permissions) {
                val result = ContextCompat.checkSelfPermission(context!!, permission)
                if (result != PackageManager.PERMISSION_GRANTED) permissionsNeeded.add(permission)
            }
            if (permissionsNeeded.isNotEmpty()) {
                // Request code 100 is not checked again in onRequestPermissionsResult.
                requestPermissions(permissionsNeeded.toTypedArray(), 100)
                return false
            }
        }
        return true
    }

    // Permission request result from the dialog displayed on checkPermissions()
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, as when the request is cancelled, falls to the denial dialog;
        // otherwise only the first grant result decides the branch.
        if (grantResults.isNotEmpty() && grantResults.size == permissions.size && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Inform the user that he can now download the assets.
            showAlert(R.string.download_permission_granted)
        } else {
            val alert = AlertDialog.Builder(context!!)
            alert.setMessage(getString(R.string.permission_denied))
            alert.setPositiveButton("OK", null)
            alert.show()
        }
    }

    // ---------------
    // Deletion Request Cleaning -- Alerted for Warning on deletion
    // ---------------

    fun deleteFile(sku: String) {
        val alert = AlertDialog.Builder(context)
        alert.setTitle(getString(R.string.confirm))
        alert.setMessage(getString(R.string.delete_message))
        alert.setNegativeButton(getString(R.string.cancel)) { dialog, which -> dialog.dismiss() }

        // The presenter deletes only on the positive button; the negative button just dismisses
        // the dialog.
        alert.setPositiveButton(getString(R.string.delete)) { _, _ -> presenter.deleteFile(alert.context!!, sku) }
        alert.show()
    }

    // ---------------
    // Titles View Presenter Display Interface Methods
    // ---------------

    // Display
    override fun displayValues(titles: List<Title>) {
        adapter.setTitles(titles)
        // Every update redraws the whole list.
        adapter.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: TitlesContract.Presenter) {
        this.presenter = presenter
    }

    override fun showLoading(isLoading: Boolean) {
        // INVISIBLE keeps the bar's layout space, so content does not shift when loading toggles.
        view!!.findViewById<ProgressBar>(R.id.titles_progress).visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
    }

    override fun showMessage(messageID: Int) {
        val label = view!!.findViewById<TextView>(R.id.titles_message)
        label.text = getText(messageID)
        label.visibility = View.VISIBLE
    }

    override fun hideMessage() {
        view!!.findViewById<TextView>(R.id.titles_message).visibility = View.INVISIBLE
    }

    override fun showAlert(message: Int) {
        val snackView = view
        // Without a view, for example after the view is destroyed, the alert is dropped silently.
        if (snackView != null) {
            Snackbar.make(snackView, message, Snackbar.LENGTH_LONG).show()
        }
    }
}
