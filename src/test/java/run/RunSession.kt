/*
 * Runs the app under Robolectric as one JUnit test that reads typed steps, carries each out
 * through AppDriver and prints the screen after it. After every step it compares fresh readings
 * against those of the previous step: the intents handed out, the download requests, the clipboard
 * text and the backend's sent SMS. Only what changed is printed. The companion's main runs the
 * test through JUnitCore, so the run can be started as a plain program whose exit code reports the
 * outcome.
 */
package run

import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Intent
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What ./run starts: the app from its launcher against the stand-in backend, then the typed steps
 * (from the file named by run.steps, else standard input), printing the visible screen after each.
 */
@RunWith(RobolectricTestRunner::class)
class RunSession {

    @Test
    fun run() {
        val driver = AppDriver()
        try {
            driver.launch()
            print(driver.screen())
            val file = System.getProperty("run.steps")
            // With run.steps unset or empty, steps come from standard input; the sequence ends
            // when readLine returns null at end of input.
            val lines = if (file.isNullOrEmpty()) generateSequence(::readLine) else File(file).readLines().asSequence()
            val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
            fun copied() = clipboard.primaryClip?.getItemAt(0)?.text?.toString()
            // The map is copied while holding the wallet's lock, so later comparisons see a
            // snapshot and not a map that the backend's threads are still changing.
            fun sms() = synchronized(driver.backend.wallet) { driver.backend.wallet.smsSent.toMap() }
            val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
            // These baselines are taken after launch, so what the launch itself produced is never
            // reported as the outcome of a step.
            var handed = driver.outside.size
            var fetched = downloads.requestCount
            var clip = copied()
            var received = sms()
            for (line in lines) {
                val step = line.trim()
                if (step.isEmpty() || step.startsWith("#")) continue
                println("> $step")
                // With limit 3, the third word keeps the rest of the line: "intent a.B k=v x=y"
                // splits into "intent", "a.B" and "k=v x=y".
                val words = step.split(Regex("\\s+"), limit = 3)
                try {
                    when (words[0]) {
                        "tap" -> driver.tap(step.substringAfter(' ').trim())
                        "type" -> driver.type(step.substringAfter(' ').trim())
                        "enter" -> driver.enter(step.substringAfter(' ').trim())
                        "back" -> driver.back()
                        "wait" -> driver.waitFor(words[1].toLong())
                        "scan" -> driver.scan(words[1])
                        "push" -> driver.push(step.substringAfter(' ').trim())
                        "intent" -> driver.intent(words[1], words.getOrElse(2) { "" }.split(' ').filter { it.isNotEmpty() })
                        "shot" -> driver.shot(words[1]).also { println("wrote ${words[1]}") }
                        "screen" -> {}
                        else -> println("unknown step: ${words[0]} (tap, type, enter, back, wait, scan, push, intent, shot, screen)")
                    }
                } catch (e: Exception) {
                    // A failing step is printed and the run goes on; the screen is still printed
                    // below it.
                    println("step failed: $e")
                }
                print(driver.screen())
                // What the phone shows beside the app: the intents handed to other apps (one with no action reaches none), the
                // downloads handed to the system's download manager, a copied text, an SMS received.
                for (intent in driver.outside.drop(handed).filter { it.action != null }) println("to another app: ${told(intent)}")
                handed = driver.outside.size
                // The requests enqueued since the last step are looked up by the ids from the
                // previous count up to the new one.
                for (id in fetched until downloads.requestCount) println("download: ${shadowOf(downloads.getRequest(id.toLong())).uri}")
                fetched = downloads.requestCount
                copied().takeIf { it != clip }?.let { clip = it; println("copied: $it") }
                // A number is reported only when its text differs from the previous snapshot, so
                // the same text sent again to the same number prints nothing.
                sms().let { now -> now.filter { received[it.key] != it.value }.forEach { println("SMS to ${it.key}: ${it.value}") }; received = now }
            }
        } finally {
            driver.close()
        }
    }

    /** An intent as another app gets it (a chooser's, the one that it offers): action, address, type, package, extras. */
    private fun told(intent: Intent): String {
        // For a chooser, the intent under EXTRA_INTENT is the one offered to the other app; any
        // other intent is shown as it is.
        val shown = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: intent
        val extras = shown.extras?.let { bundle -> bundle.keySet().joinToString("") { " $it=${bundle.get(it)}" } }.orEmpty()
        return listOfNotNull(shown.action, shown.dataString, shown.type, shown.`package`).joinToString(" ") + extras
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // An argument becomes run.steps before the test starts; failure traces go to stderr
            // and the exit code is 0 only when the run succeeded.
            if (args.isNotEmpty()) System.setProperty("run.steps", args[0])
            val result = JUnitCore.runClasses(RunSession::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
