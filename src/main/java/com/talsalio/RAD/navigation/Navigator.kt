/*
 * Lets callers request navigation without a NavHostController by emitting NavTarget values into a
 * shared flow, which the nav host collects and turns into route navigation.
 */
package com.talsalio.RAD.navigation

import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class Navigator {
    /**
     * With replay 0, targets emitted while nothing collects are dropped. The one extra buffer slot
     * lets tryEmit succeed without suspending while the collector catches up.
     */
    private val _sharedFlow = MutableSharedFlow<NavTarget>(replay = 0, extraBufferCapacity = 1)
    val sharedFlow: SharedFlow<NavTarget> = _sharedFlow.asSharedFlow()

    fun navigateTo(navTarget: NavTarget) {
        // The result of tryEmit is ignored, so a target rejected by a full buffer is lost
        // silently.
        _sharedFlow.tryEmit(navTarget)
    }

    fun back():Boolean {
        // Returns false when the buffer is full and the back request is not delivered.
        return  _sharedFlow.tryEmit(NavTarget.Back)
    }

    sealed interface NavTarget {
        /**
         * This is the route string passed to navigate.
         */
        val target: String


        object Back: NavTarget {
            override val target: String = "back"
        }
        object Player: NavTarget {
            override val target: String = "player"
        }

        object AboutUs: NavTarget {
            override val target: String = "aboutUs"
        }

        object ContactUs: NavTarget {
            override val target: String = "contactUs"
        }

        object Map: NavTarget {
            override val target: String = "map"
        }

    }
}
