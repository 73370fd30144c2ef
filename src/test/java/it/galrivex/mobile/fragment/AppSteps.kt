package it.galrivex.mobile.fragment

import run.AppDriver

/** Launches the app and goes through the onboarding to the home screen. */
fun AppDriver.home() {
    launch()
    waitFor(1000)
    var taps = 0
    while (screen().contains("#btn_onboarding_next") && taps++ < 6) tap("btn_onboarding_next")
    waitFor(1000)
}

/** Taps the text or id once it shows: the backend answers on other threads, later on a busy machine. */
fun AppDriver.tapSoon(target: String) = soon { tap(target) }

fun AppDriver.typeSoon(id: String, text: String) = soon { type(id, text) }

/** The screen once it shows the text (or after ten seconds). */
fun AppDriver.screenWith(text: String): String {
    repeat(40) { if (screen().contains(text)) return screen() else waitFor(250) }
    return screen()
}

private fun AppDriver.soon(step: () -> Unit) {
    repeat(40) {
        try {
            return step()
        } catch (e: IllegalArgumentException) {
            waitFor(250)
        }
    }
    step()
}
