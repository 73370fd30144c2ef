package run

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
            val lines = if (file.isNullOrEmpty()) generateSequence(::readLine) else File(file).readLines().asSequence()
            for (line in lines) {
                val step = line.trim()
                if (step.isEmpty() || step.startsWith("#")) continue
                println("> $step")
                val words = step.split(Regex("\\s+"), limit = 3)
                try {
                    when (words[0]) {
                        "tap" -> driver.tap(step.substringAfter(' ').trim())
                        "type" -> driver.type(words[1], words.getOrElse(2) { "" })
                        "back" -> driver.back()
                        "wait" -> driver.waitFor(words[1].toLong())
                        "scan" -> driver.scan(words[1])
                        "push" -> driver.push(step.substringAfter(' ').trim())
                        "intent" -> driver.intent(words[1], words.getOrElse(2) { "" }.split(' ').filter { it.isNotEmpty() })
                        "shot" -> driver.shot(words[1]).also { println("wrote ${words[1]}") }
                        "screen" -> {}
                        else -> println("unknown step: ${words[0]} (tap, type, back, wait, scan, push, intent, shot, screen)")
                    }
                } catch (e: Exception) {
                    println("step failed: $e")
                }
                print(driver.screen())
            }
        } finally {
            driver.close()
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            if (args.isNotEmpty()) System.setProperty("run.steps", args[0])
            val result = JUnitCore.runClasses(RunSession::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
