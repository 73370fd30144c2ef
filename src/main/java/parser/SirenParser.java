package parser;

import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.io.InputStream;
import java.io.Writer;

/**
 * Reads Siren entities from their JSON text and writes them back.
 */
public interface SirenParser {

    SirenEntity parse(InputStream in) throws LoadException;

    SirenEntity parse(String text) throws LoadException;

    String serialize(SirenEntity entity) throws SirenWriteException, LoadException;

    String write(SirenEntity entity) throws SirenWriteException;

    void write(SirenEntity entity, Writer out) throws SirenWriteException;
}
