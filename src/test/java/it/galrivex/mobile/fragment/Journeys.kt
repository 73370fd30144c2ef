package it.galrivex.mobile.fragment

import run.AppDriver

/** Starts the app against the stand-in backend, passes the onboarding to home, runs the steps and stops. */
fun journey(steps: (AppDriver) -> Unit) {
    val driver = AppDriver()
    try {
        driver.launch()
        driver.waitFor(1000)
        var taps = 0
        while (driver.screen().contains("#btn_onboarding_next") && taps++ < 6) driver.tap("btn_onboarding_next")
        steps(driver)
    } finally {
        driver.close()
    }
}

/** Opens a home section that needs an account and signs in there with the stand-in backend's user. */
fun AppDriver.signIn(section: String, password: String = "Password1") {
    tap(section)
    type("usernameEditText", "mario.rossi@example.com")
    type("passwordEditText", password)
    tap("loginButton")
    waitFor(500)
}
