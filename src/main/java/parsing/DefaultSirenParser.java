/*
 * Turns Siren JSON into SirenEntity trees, and trees back into JSON, with one shared Gson
 * instance. Both parse overloads go through read, which turns Gson's parse failures into
 * LoadException and calls init on the result. serialize and the string write pass the entity to
 * the Writer overload, which turns any runtime failure into SirenWriteException.
 */
package parsing;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor;
import it.galrivex.mobile.commonassets.model.SirenNode;
import parser.LoadException;
import parser.SirenParser;
import parser.SirenWriteException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Siren JSON through Gson and the model's serialized names. A parsed entity has its tree wired
 * (each node's parent) by init(); the parent links and click visitors are not written.
 */
public class DefaultSirenParser implements SirenParser {

    /**
     * The test compares the declared type exactly. Any field typed SirenNode or SirenEntityVisitor
     * is skipped both when reading and when writing, whatever its name. A field declared as a
     * subtype is still handled.
     */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getDeclaredClass() == SirenNode.class || field.getDeclaredClass() == SirenEntityVisitor.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    @Override
    public SirenEntity parse(InputStream in) throws LoadException {
        // The bytes are always decoded as UTF-8, whatever the platform default. The reader is not
        // closed here, so the caller still owns the stream.
        return read(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    @Override
    public SirenEntity parse(String text) throws LoadException {
        return read(new StringReader(text));
    }

    private SirenEntity read(Reader reader) throws LoadException {
        final SirenEntity entity;
        try {
            entity = gson.fromJson(reader, SirenEntity.class);
        } catch (JsonParseException e) {
            throw new LoadException("Not a Siren entity", e);
        }
        // Gson returns null for empty input. That null goes back to the caller unchanged: init is
        // not called and no LoadException is thrown.
        if (entity != null) {
            entity.init();
        }
        return entity;
    }

    @Override
    public String serialize(SirenEntity entity) throws SirenWriteException {
        return write(entity);
    }

    @Override
    public String write(SirenEntity entity) throws SirenWriteException {
        final StringWriter out = new StringWriter();
        write(entity, out);
        return out.toString();
    }

    @Override
    public void write(SirenEntity entity, Writer out) throws SirenWriteException {
        try {
            gson.toJson(entity, SirenEntity.class, out);
        } catch (RuntimeException e) {
            throw new SirenWriteException("Cannot write the Siren entity", e);
        }
    }
}
