package it.galrivex.mobile.commonassets.model;

import java.io.Serializable;

/**
 * {@code SirenEntityVisitor} is the visitor interface for the siren entity.
 */
public interface SirenEntityVisitor extends Serializable {
    /**
     * Implementations must be Serializable, because this interface extends it.
     */
    void visitEntity(SirenEntity sirenEntity);
}
