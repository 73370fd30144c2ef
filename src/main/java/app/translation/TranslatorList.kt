package app.translation

import translator.Translator

/**
 * A list of translators.
 */
class TranslatorList(val translators: List<out Translator>)
