/*
 * Lays out the directions page as a BackScreen of identical Directions rows, so adding another way
 * of travel takes one more call with an icon and two string ids.
 */
package com.talsalio.RAD.contactUs

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.talsalio.RAD.R
import com.talsalio.RAD.aboutUs.BackScreen

/**
 * How to get there: by bus, car, train and tube.
 */
@Composable
fun MapScreen(navController: NavController) {
    BackScreen(navController) {
        Directions(R.drawable.ic_bus, R.string.bus_title, R.string.bus_text)
        Directions(R.drawable.ic_car, R.string.car_title, R.string.car_text)
        Directions(R.drawable.ic_train, R.string.train_title, R.string.train_text)
        Directions(R.drawable.ic_tube, R.string.tube_title, R.string.tube_text)
    }
}

@Composable
private fun Directions(@DrawableRes icon: Int, @StringRes title: Int, @StringRes text: Int) {
    // Top alignment keeps the icon level with the title when the body text wraps onto several
    // lines.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        Icon(painter = painterResource(icon), contentDescription = null, tint = colorScheme.primary)
        // Title and text stack beside the icon, so long text wraps in the width left over.
        Column {
            Text(stringResource(title), color = colorScheme.onSurface, style = typography.titleMedium)
            Text(stringResource(text), color = colorScheme.onSurface, style = typography.bodyLarge)
        }
    }
}
