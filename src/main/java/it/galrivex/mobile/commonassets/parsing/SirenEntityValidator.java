package it.galrivex.mobile.commonassets.parsing;

import app.siren.SirenParseException;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * Checks that a parsed document is a Siren entity: an empty document parses to no entity.
 */
public class SirenEntityValidator {

    private final ISirenEntity entity;

    public SirenEntityValidator(ISirenEntity entity) {
        this.entity = entity;
    }

    public void validate() throws SirenParseException {
        if (entity == null) {
            throw new SirenParseException("Not a Siren entity");
        }
    }
}
