/*
 * Click callback that opens PlayerActivity for a title, passing the title's id under the string
 * extra key id.
 */
package com.talsalio.RAD.titles

import android.content.Context
import android.content.Intent
import com.talsalio.RAD.PlayerActivity

class TitleCardPlayVideoAction(
    private val context: Context,
    private val title: TitlesViewModel.ViewState.Title,
) : () -> Unit {
    override fun invoke() {
        val intent: Intent = Intent(
            context,
            PlayerActivity::class.java
        )
        // Every occurrence is rewritten, so an id x6.7y6.7 is sent as x6_7y6_7.
        intent.putExtra(
            "id",
            //replace 6.7 with 6_7
            title.id.replace("6.7", "6_7")
        )
        context.startActivity(intent)
    }
}
