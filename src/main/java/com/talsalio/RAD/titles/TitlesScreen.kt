package com.talsalio.RAD.titles

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talsalio.RAD.R
import com.talsalio.RAD.navigation.Navigator
import com.talsalio.RAD.titles.TitlesViewModel.ViewState
import com.talsalio.RAD.ui.theme.darkGreen

/**
 * The screen keeps no state of its own apart from grid scrolling: it renders from viewState and
 * reports user actions through onAction.
 */
@Composable
fun TitlesScreen(
    navigator: Navigator,
    viewState: TitlesViewModel.ViewState,
    onAction: (TitlesViewModel.Action) -> Unit,
) {
    // Each navigation request is carried out once, as an effect; NavigationHandled then resets
    // viewState.navigate.
    HandleNavigation(viewState.navigate, navigator, onAction)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(id = R.string.titles),
            color = colorScheme.onSurface,
            style = typography.headlineMedium
        )


        // The grid's scroll state is hoisted here so the toolbar's visibility below can read it.
        val gridState = rememberLazyGridState()

        // weight(1f) gives the grid whatever height is left after the heading and the toolbar. As
        // the toolbar animates in or out, the grid grows or shrinks rather than pushing the
        // toolbar off screen.
        LazyVerticalGrid(
            columns = GridCells.Fixed(columnsForOrientation()),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),

            ) {
            // Cards appear in the order of viewState.titles, one card per entry.
            items(viewState.titles) { title ->
                TitleCard(
                    onAction = onAction,
                    title = title,
                )
            }
        }


        // canScrollBackward is false only when the grid sits at its very top. Scrolling down even
        // a little hides the toolbar, and returning to the top brings it back.
        AnimatedVisibility(
            visible = !gridState.canScrollBackward,
        ) {
            Toolbar(navigator)
        }
    }
}


/**
 * Lays out a card with a fixed-size poster on the left and, on the right, the text plus an action
 * area chosen by the title's status.
 */
@Composable
internal fun TitleCard(
    onAction: (TitlesViewModel.Action) -> Unit,
    title: TitlesViewModel.ViewState.Title
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = colorScheme.surfaceVariant),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        // IntrinsicSize.Max makes the row as tall as its tallest child, which lets the inner
        // Column's fillMaxSize take that height. Together with SpaceBetween, this pins the buttons
        // to the poster's bottom edge instead of placing them right under the text.
        Row(
            modifier = Modifier
                .padding(16.dp)
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {

            // The height follows from aspectRatio, which is width over height: 100dp wide divided
            // by 0.7 gives about 143dp tall.
            Image(
                modifier = Modifier
                    .width(100.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .aspectRatio(0.7f),
                painter = painterResource(id = title.resID),
                contentDescription = "",
                contentScale = ContentScale.FillWidth
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        text = title.description,
                        color = colorScheme.onSurface,
                        style = typography.bodyLarge,
                        fontWeight = FontWeight.Bold
                    )
                    // The price line is drawn only when price is non-null; otherwise the
                    // description stands alone.
                    title.price?.let { price ->
                        Text(
                            text = price,
                            color = colorScheme.onSurface,
                            style = typography.titleMedium,
                        )
                    }
                }

                // Binding status to a val gives the Downloading branch a smart cast, so its
                // percentage can be read.
                when (val status = title.status) {
                    ViewState.Status.Downloaded -> {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {

                            // This flag is remembered inside the Downloaded branch, so it belongs
                            // to this card's position. When the status leaves Downloaded the flag
                            // is dropped, and a later Downloaded starts with the dialog closed.
                            val deleteDialogState = remember {
                                mutableStateOf(false)
                            }

                            // The dialog is composed on every pass but draws only while the flag
                            // is true. The delete action runs only when the dialog is confirmed,
                            // not when the Delete button is tapped.
                            DeleteFileDialog(deleteDialogState, TitleCardDeleteVideoAction(onAction, title))

                            ActionButton(R.string.delete, R.drawable.ic_action_delete) {
                                deleteDialogState.value = true
                            }

                            // The Context is read here, outside the click lambda, because
                            // composition locals can only be read during composition.
                            val context = LocalContext.current
                            ActionButton(R.string.play, R.drawable.ic_action_play) {
                                TitleCardPlayVideoAction(context, title)()
                            }
                        }
                    }

                    // A title that is not purchased offers only a purchase button, pushed to the
                    // right by Arrangement.End.
                    ViewState.Status.NotPurchased -> {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                        ) {
                            ActionButton(R.string.purchase, R.drawable.ic_action_basket) {
                                TitleCardPurchaseVideoAction(onAction, title)()
                            }
                        }
                    }

                    // A purchased title that is not yet downloaded offers only a download button.
                    ViewState.Status.Purchased -> {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                        ) {
                            ActionButton(R.string.download, R.drawable.ic_action_download) {
                                TitleCardDownloadVideoAction(onAction, title)()
                            }
                        }
                    }

                    is ViewState.Status.Downloading -> {
                        // While downloading, the progress bar takes the place of any buttons.
                        DownloadProgress(status)
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * percentage is on a 0–100 scale. For example, 45 is shown as "45%" and gives the indicator a
 * progress of 0.45.
 */
@Composable
private fun DownloadProgress(status: ViewState.Status.Downloading) {
    Column(
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(stringResource(R.string.downloading), style = MaterialTheme.typography.titleMedium)
            Text("${status.percentage}%", style = MaterialTheme.typography.titleMedium)
        }

        LinearProgressIndicator(
            progress = status.percentage / 100f,
            modifier = Modifier.fillMaxWidth(),
            color = darkGreen,
            trackColor = Color.LightGray
        )
    }
}

/**
 * Draws a rounded pill with an icon and a label. Each tap first triggers a long-press haptic and
 * then runs onClick.
 */
@Composable
private fun ActionButton(@StringRes titleRes: Int, @DrawableRes iconRes: Int, onClick: () -> Unit) {
    val hapticFeedback = LocalHapticFeedback.current

    Row(
        modifier = Modifier
            .background(colorScheme.secondary, RoundedCornerShape(4.dp))
            .padding(8.dp)
            .clickable {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically

    ) {
        Icon(painter = painterResource(id = iconRes), contentDescription = "", tint = Color.White)
        Text(
            text = stringResource(titleRes),
            color = colorScheme.onSurface,
            style = typography.titleMedium,
        )
    }
}

/**
 * The same MutableState serves as both the visibility switch and the way to close the dialog: a
 * tap outside, Close and Delete all set it to false.
 */
@Composable
private fun DeleteFileDialog(state: MutableState<Boolean>, onConfirm: () -> Unit) {
    if (state.value) {
        AlertDialog(
            onDismissRequest = { state.value = false },
            confirmButton = {
                Text(
                    text = stringResource(R.string.delete),
                    modifier = Modifier.clickable {
                        // The flag is cleared before onConfirm runs, so the dialog is closed
                        // whatever onConfirm then does to the title's status.
                        state.value = false
                        onConfirm()
                    },
                    color = colorScheme.onSurface,
                    style = typography.bodyLarge.copy(fontSize = 20.sp),
                )
            },
            dismissButton = {
                Text(
                    text = stringResource(R.string.close),
                    modifier = Modifier.clickable {
                        state.value = false
                    },
                    color = colorScheme.onSurface,
                    style = typography.bodyLarge.copy(fontSize = 20.sp),
                )
            },
            title = {
                deleteDialogTitle()
            },
            text = {
                deleteDialogText()
            },
            shape = RoundedCornerShape(12.dp),
        )
    }
}

/**
 * Follows the same pattern as the delete dialog, but its confirm button gets no state, so only
 * Close or a tap outside sets the flag to false.
 */
@Composable
private fun CopyrightAlert(state: MutableState<Boolean>) {
    if (state.value) {
        AlertDialog(
            onDismissRequest = { state.value = false },
            confirmButton = {
                copyrightConfirmButton()
            },
            dismissButton = {
                Text(
                    text = stringResource(R.string.close),
                    modifier = Modifier.clickable {
                        state.value = false
                    },
                    color = colorScheme.onSurface,
                    style = typography.bodyLarge.copy(fontSize = 20.sp),
                )
            },
            title = {
                copyrightTitle()
            },
            text = {
                copyrightText()
            },
            shape = RoundedCornerShape(12.dp),
        )
    }
}

@Composable
private fun Toolbar(navigator: Navigator) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = colorScheme.secondary)
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                ToolbarItem(
                    title = stringResource(R.string.about_us),
                    icon = R.drawable.ic_action_about_us,
                    iconDescription = stringResource(R.string.about_us_description),
                ) { ToolbarAboutUsAction(navigator)() }

                ToolbarItem(
                    title = stringResource(R.string.contact_us),
                    icon = R.drawable.ic_action_contact_us,
                    iconDescription = ""
                ) { ToolbarContactUsAction(navigator)() }

                // Toolbar sits inside AnimatedVisibility, so this state is dropped once the
                // toolbar has fully exited, and it starts as false again when the toolbar returns.
                val copyrightState = remember {
                    mutableStateOf(false)
                }
                // The alert draws in its own dialog window, so placing it inside this Row takes no
                // room in the toolbar layout.
                CopyrightAlert(copyrightState)
                ToolbarItem(
                    title = stringResource(R.string.copyright),
                    icon = R.drawable.ic_copyright_selected,
                    iconDescription = "",
                ) { copyrightState.value = true }
            }
        }
    }
}

/**
 * Stacks an icon over a label, and the whole column is the tap target. iconDescription is passed
 * to Icon unchanged; two of the three callers give an empty string.
 */
@Composable
private fun ToolbarItem(
    title: String,
    @DrawableRes icon: Int,
    iconDescription: String?,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.clickable {
            onClick()
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = iconDescription,
            tint = colorScheme.onSurface
        )
        Text(
            text = title,
            color = colorScheme.onSurface,
            style = typography.titleSmall
        )
    }
}

/**
 * LaunchedEffect is keyed on the navigate value. After navigate returns to None the effect leaves
 * composition, so a later PlayerScreen launches a fresh effect. A PlayerScreen that was never
 * reset would not run again, because its key would be unchanged.
 */
@Composable
fun HandleNavigation(
    navigate: TitlesViewModel.Navigate,
    navigator: Navigator,
    onAction: (TitlesViewModel.Action) -> Unit,
) {
    when (navigate) {
        TitlesViewModel.Navigate.PlayerScreen -> LaunchedEffect(navigate) {
            // Navigation happens inside the effect's coroutine, before the request is reported as
            // handled.
            navigator.navigateTo(Navigator.NavTarget.Player)
            onAction(TitlesViewModel.Action.NavigationHandled)
        }
        TitlesViewModel.Navigate.None -> Unit
    }
}

/**
 * Returns 2 columns in landscape and 1 for portrait, square or undefined orientations. Reading
 * LocalConfiguration makes callers recompose with the new count when the device rotates.
 */
@Composable
fun columnsForOrientation(): Int {
    val configuration = LocalConfiguration.current
    return when (configuration.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> 2
        else -> 1
    }
}

/**
 * These four helpers pair a string resource with a style: dialog titles use titleLarge and dialog
 * bodies use bodyLarge, all through DialogText.
 */
@Composable
private fun deleteDialogTitle() = DialogText(R.string.delete_title, typography.titleLarge)

@Composable
private fun deleteDialogText() = DialogText(R.string.delete_message, typography.bodyLarge)

@Composable
private fun copyrightTitle() = DialogText(R.string.copyright_header_text, typography.titleLarge)

@Composable
private fun copyrightText() = DialogText(R.string.copyright_text, typography.bodyLarge)

/**
 * Resolves the string resource during composition and always draws it in the onSurface colour.
 */
@Composable
private fun DialogText(@StringRes text: Int, style: TextStyle) {
    Text(text = stringResource(text), color = colorScheme.onSurface, style = style)
}

/**
 * Takes no dialog state, so it cannot close the dialog: it opens the rights holder's site.
 */
@Composable
private fun copyrightConfirmButton() {
    // The Context and the URL are read during composition because stringResource and composition
    // locals cannot be called from inside the click lambda.
    val context = LocalContext.current
    val url = stringResource(R.string.rad_site_url)
    Text(
        text = stringResource(R.string.rad_site),
        modifier = Modifier.clickable {
            // An ACTION_VIEW intent with the parsed URI lets the system choose which app opens the
            // link.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        },
        color = colorScheme.onSurface,
        style = typography.bodyLarge.copy(fontSize = 20.sp),
    )
}
