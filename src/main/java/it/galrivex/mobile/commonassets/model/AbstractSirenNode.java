/*
 * Declares an empty abstract base class with no members.
 */
package it.galrivex.mobile.commonassets.model;

public abstract class AbstractSirenNode {

}
