/*
 * Marks Siren objects that can be navigated to by href, type and title, and defines how a cache
 * Strategy name is parsed.
 */
package it.galrivex.mobile.commonassets.model;

public interface INavigableEntity extends ISirenObject {

  public enum Strategy {
    CONDITIONAL_UPDATE_CACHE, UPDATE_CACHE, USE_CACHE, CONDITIONAL_USE_CACHE, BYPASS_CACHE, NONE;

    /**
     * A null or unmatched name gives NONE. valueOf is case-sensitive, so "use_cache" also gives
     * NONE.
     */
    public static Strategy safeValueOf(String value) {
      try {
        return value == null ? NONE : valueOf(value);
      } catch (IllegalArgumentException exception) {
        return NONE;
      }
    }
  }

  String getHref();

  String getType();

  @Override
  String getTitle();

}
