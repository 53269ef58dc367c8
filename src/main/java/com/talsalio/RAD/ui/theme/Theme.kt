/*
 * RadVideosTheme gives every screen the same light MaterialTheme with three colours set and the
 * rest left at the lightColorScheme defaults; darkGreen sits outside the scheme.
 */
package com.talsalio.RAD.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val darkGreen = Color(0xFF1B5E20)

private val colorScheme = lightColorScheme(
    primary = Color(0xFF4C307D),
    secondary = Color(0xFF8FA8C8),
    surfaceVariant = Color(0xFFEDE7F6),
)

@Composable
fun RadVideosTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colorScheme, content = content)
}
