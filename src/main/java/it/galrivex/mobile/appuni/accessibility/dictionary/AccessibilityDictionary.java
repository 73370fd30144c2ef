package it.galrivex.mobile.appuni.accessibility.dictionary;

/**
 * The spoken texts of the app (content descriptions and announcements), looked up by key. Callers
 * reach the same texts as getTexts() or getDictionary().
 */
public interface AccessibilityDictionary {

    Texts getTexts();

    default Texts getDictionary() {
        return getTexts();
    }

    interface Texts {

        String getText(String key);

        default String getString(String key) {
            return getText(key);
        }
    }
}
