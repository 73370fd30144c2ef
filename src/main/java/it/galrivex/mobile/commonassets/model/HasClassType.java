/*
 * Marks a node that exposes a raw list of class-type values.
 */
package it.galrivex.mobile.commonassets.model;

import java.util.List;

public interface HasClassType extends SirenNode {

    List getClassType();
}
