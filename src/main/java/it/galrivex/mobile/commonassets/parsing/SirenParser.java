package it.galrivex.mobile.commonassets.parsing;

import app.siren.SirenParseException;

import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;

import java.io.InputStream;

/**
 * Reads generation A's Siren entities from their JSON text and writes Siren objects back.
 */
public interface SirenParser {

    ISirenEntity parse(InputStream is) throws SirenParseException;

    ISirenEntity parse(String string) throws SirenParseException;

    <T extends ISirenObject> T parseAs(String string, Class<T> theClass);

    String toJson(ISirenObject sirenObject);
}
