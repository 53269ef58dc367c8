package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import com.talsalio.RAD.MainActivity
import com.talsalio.RAD.R
import java.io.File
import java.nio.file.Paths
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/**
 * The start command (tools/start.sh), not a test: starts the app under Robolectric, the host here,
 * with the stand-ins running (the billing stand-in offering stubs/resources/billing-catalogue.json,
 * the local video server serving stubs/videos), prints the texts the Titles screen shows and, where
 * Robolectric's native graphics run, writes a picture of the window to target/titles-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3600dp")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        PlayBillingStandIn.loadCatalogue("billing-catalogue.json")
        val app = RuntimeEnvironment.getApplication()
        val port = Regex(":(\\d+)/").find(app.getString(R.string.download_url))!!.groupValues[1].toInt()
        LocalVideoServer(port, app.getString(R.string.hash_code), Paths.get("stubs/videos")).use {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.waitUntil(10_000) { compose.onAllNodesWithText("Purchase").fetchSemanticsNodes().isNotEmpty() }
                println("== The Titles screen ==")
                compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                    .fetchSemanticsNodes()
                    .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
                    .forEach { println(it) }
                if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
                    scenario.onActivity { activity ->
                        val view = activity.window.decorView
                        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                        view.draw(Canvas(bitmap))
                        val png = File("target/titles-screen.png")
                        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                        println("== Picture of the window: ${png.absolutePath} ==")
                    }
                }
            }
        }
    }
}
