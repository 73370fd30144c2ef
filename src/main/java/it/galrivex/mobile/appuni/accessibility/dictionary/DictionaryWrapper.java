/*
 * Exposes DictionaryHelper as the dictionary: the Texts lookup is a method reference to the
 * helper's getText, so each key resolves through the helper.
 */
package it.galrivex.mobile.appuni.accessibility.dictionary;

import javax.inject.Inject;

/**
 * The accessibility dictionary over the texts that DictionaryHelper reads.
 */
public class DictionaryWrapper implements AccessibilityDictionary {

    private final AccessibilityDictionary.Texts texts;

    @Inject
    public DictionaryWrapper(DictionaryHelper helper) {
        this.texts = helper::getText;
    }

    @Override
    public AccessibilityDictionary.Texts getTexts() {
        return texts;
    }
}
