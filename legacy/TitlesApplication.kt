/*
 * Initialises TitleCache with the application context when the app starts and destroys it in
 * onTerminate.
 */
package com.talsalio.RAD

import android.support.multidex.MultiDexApplication

import com.talsalio.RAD.models.TitleCache

class TitlesApplication : MultiDexApplication() {


    override fun onCreate() {
        super.onCreate()
        TitleCache.initWithContext(applicationContext)
    }

    override fun onTerminate() {
        super.onTerminate()
        TitleCache.destroy()
    }

}
