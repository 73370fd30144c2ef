package ui

/**
 * The single-character cell of a ValidatedFormView is the input field view itself.
 */
typealias ItemSingleOtpCharV2 = app.ui.views.InputFieldView
