package com.talsalio.RAD

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * Root of the Hilt component tree (RADApplication_HiltComponents.SingletonC).
 */
@HiltAndroidApp(Application::class)
class RADApplication : Hilt_RADApplication()
