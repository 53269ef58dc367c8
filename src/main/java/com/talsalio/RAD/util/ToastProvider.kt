/*
 * Senders hand a string resource id and a duration to ToastProvider, which passes them on through
 * a shared flow without blocking.
 */
package com.talsalio.RAD.util

import android.widget.Toast
import androidx.annotation.StringRes
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

sealed class ToastMessage {
    data class Message(@StringRes val message: Int, val duration: Int = Toast.LENGTH_SHORT) : ToastMessage()
}

/**
 * Carries toast messages from any layer and any thread to MainActivity, which shows them.
 */
@Singleton
class ToastProvider {
    /**
     * No replay: a message sent while nobody collects is lost, and 16 wait for a slow collector.
     */
    private val _messages = MutableSharedFlow<ToastMessage>(extraBufferCapacity = 16)
    val messages: SharedFlow<ToastMessage> = _messages.asSharedFlow()

    fun sendMessage(message: ToastMessage) {
        // tryEmit never suspends; with the buffer full it returns false and the message is
        // dropped.
        _messages.tryEmit(message)
    }
}
