package it.galrivex.mobile.fragment

import run.AppDriver

/** Taps the text or id once it shows: the backend answers on other threads, later on a busy machine. */
fun AppDriver.tapSoon(target: String) = soon { tap(target) }

fun AppDriver.typeSoon(id: String, text: String) = soon { type(id, text) }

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

/** Back in the screen, as a user presses it past the dialogs that show first (generation A's Play services notice, its progress). */
fun AppDriver.backPastPopups() {
    repeat(5) { if (popups().isNotEmpty()) back() }
    back()
}
