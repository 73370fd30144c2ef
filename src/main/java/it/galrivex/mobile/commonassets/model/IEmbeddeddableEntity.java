package it.galrivex.mobile.commonassets.model;

import java.util.List;

/**
 * A Siren object that can stand embedded in an entity: an entity or a link, with its classes.
 */
public interface IEmbeddeddableEntity extends ISirenObject {

    List<String> getClassType();
}
