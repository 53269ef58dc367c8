/*
 * Builds the About us page and two pieces that the contact and map screens reuse. BackScreen lays
 * content out in a padded, scrolling column headed by a back row, and Cover draws a full-width
 * header image. AboutUsScreen fills a BackScreen with a cover, a heading, body text and three
 * SiteLink rows, each of which opens its address in whatever app handles ACTION_VIEW.
 */
package com.talsalio.RAD.aboutUs

import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.talsalio.RAD.R

@Composable
fun AboutUsScreen(navController: NavController) {
    BackScreen(navController) {
        Cover(R.drawable.about_us_cover)
        Text(stringResource(R.string.about_us_title), color = colorScheme.onSurface, style = typography.headlineMedium)
        Text(stringResource(R.string.about_us_text), color = colorScheme.onSurface, style = typography.bodyLarge)
        SiteLink(R.string.rad_site, R.string.rad_site_url)
        SiteLink(R.string.rade_site, R.string.rade_site_url)
        SiteLink(R.string.education_site, R.string.education_site_url)
    }
}

/**
 * Both arguments are string resource ids, name for the label and url for the address; the address
 * is resolved during composition so the click lambda only captures a plain string.
 */
@Composable
private fun SiteLink(@StringRes name: Int, @StringRes url: Int) {
    val context = LocalContext.current
    val address = stringResource(url)
    Text(
        text = stringResource(name),
        modifier = Modifier.clickable {
            // Uri.parse does not check the address, and startActivity throws
            // ActivityNotFoundException when no installed app can view it.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
        },
        color = colorScheme.primary,
        style = typography.titleMedium,
    )
}

/**
 * A scrolling screen under a back control that pops the back stack, back to the screen that opened
 * this one.
 */
@Composable
fun BackScreen(navController: NavController, content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding, so the padding scrolls along with the content; every
    // child, the back row included, sits 8 dp from the next.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        BackButton(navController)
        content()
    }
}

@Composable
private fun BackButton(navController: NavController) {
    // Arrow and label form one click target, so the icon needs no content description of its own.
    Row(
        modifier = Modifier.clickable { navController.popBackStack() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painter = painterResource(R.drawable.ic_back_arrow), contentDescription = null, tint = colorScheme.onSurface)
        Text(stringResource(R.string.back), color = colorScheme.onSurface, style = typography.titleMedium)
    }
}

@Composable
fun Cover(@DrawableRes cover: Int) {
    // FillWidth scales the image to the full width and lets its height follow the image's aspect
    // ratio.
    Image(
        painter = painterResource(cover),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth,
    )
}
