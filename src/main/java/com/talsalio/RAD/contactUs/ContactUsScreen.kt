/*
 * Builds the Contact us page on BackScreen: a cover, three blocks of text and a row of three
 * ContactButtons. Each button runs its own action: dial opens the phone dialler with a number from
 * resources, email offers a chooser of mail apps with recipients, subject and body filled in, and
 * the map button navigates this NavController to the "map" route, which must exist in the graph
 * that hosts this screen.
 */
package com.talsalio.RAD.contactUs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.talsalio.RAD.R
import com.talsalio.RAD.aboutUs.BackScreen
import com.talsalio.RAD.aboutUs.Cover

@Composable
fun ContactUsScreen(navController: NavController) {
    // Read once during composition because the click lambdas run outside it and still need a
    // context to start activities and show toasts.
    val context = LocalContext.current
    BackScreen(navController) {
        Cover(R.drawable.contact_us_cover)
        Text(stringResource(R.string.contact_text), color = colorScheme.onSurface, style = typography.headlineMedium)
        Text(stringResource(R.string.contact_subtext), color = colorScheme.onSurface, style = typography.bodyLarge)
        Text(stringResource(R.string.contact_other_text), color = colorScheme.onSurface, style = typography.bodyLarge)
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            ContactButton(R.string.call_button, R.drawable.ic_phone) { dial(context) }
            ContactButton(R.string.email_button, R.drawable.ic_email) { email(context) }
            ContactButton(R.string.map_button, R.drawable.ic_map) { navController.navigate("map") }
        }
    }
}

@Composable
private fun ContactButton(@StringRes title: Int, @DrawableRes icon: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .background(colorScheme.secondary, RoundedCornerShape(4.dp))
            .padding(8.dp)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painter = painterResource(icon), contentDescription = null, tint = Color.White)
        Text(stringResource(title), color = colorScheme.onSurface, style = typography.titleMedium)
    }
}

private fun dial(context: Context) {
    // ACTION_DIAL only fills in the dialler and leaves placing the call to the user, so no call
    // permission is needed.
    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.contactTel))))
}

private fun email(context: Context) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        // The message/rfc822 type limits matching apps to those that handle mail messages.
        type = "message/rfc822"
        // EXTRA_EMAIL expects a String array, hence getStringArray; each item is one recipient.
        putExtra(Intent.EXTRA_EMAIL, context.resources.getStringArray(R.array.email_recipients))
        putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject))
        putExtra(Intent.EXTRA_TEXT, context.getString(R.string.email_body))
    }
    // Checks that some app can take the intent before starting anything, so when none can, the
    // user only sees the no_email_client toast.
    if (intent.resolveActivity(context.packageManager) == null) {
        Toast.makeText(context, R.string.no_email_client, Toast.LENGTH_SHORT).show()
    } else {
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.email_choser_message)))
    }
}
