/*
 * Converts Siren JSON, from a stream or a string, into model objects with Gson, and converts model
 * objects back to JSON. The constructor builds one Gson instance with the adapter factories for
 * actions, fields, entities and links plus two enum deserializers, and every method uses it. Both
 * parse methods validate the entity with SirenEntityValidator and wrap Gson I/O and syntax errors
 * in SirenParseException. parseAs does neither.
 */
package it.galrivex.mobile.commonassets.parser.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import app.siren.SirenParseException;

import it.galrivex.mobile.commonassets.model.GsonAdaptersISirenAction;
import it.galrivex.mobile.commonassets.model.GsonAdaptersISirenActionField;
import it.galrivex.mobile.commonassets.model.GsonAdaptersISirenEntity;
import it.galrivex.mobile.commonassets.model.GsonAdaptersISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.parsing.SirenEntityValidator;
import it.galrivex.mobile.commonassets.parsing.SirenParser;
import it.galrivex.mobile.commonassets.util.StreamUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import javax.inject.Inject;

/**
 * Parses Siren objects from JSON with Gson and validates the parsed entities.
 */
public class GsonSirenParser implements SirenParser {

    private final Gson gson;

    @Inject
    public GsonSirenParser() {
        final GsonBuilder gb = new GsonBuilder();
        gb.registerTypeAdapterFactory(new GsonAdaptersISirenAction());
        gb.registerTypeAdapterFactory(new GsonAdaptersISirenActionField());
        gb.registerTypeAdapterFactory(new GsonAdaptersISirenEntity());
        gb.registerTypeAdapterFactory(new GsonAdaptersISirenLink());
        // Both enums are read by passing the JSON string to safeValueOf instead of using Gson's
        // default matching of constant names, wherever the enums occur in the adapted types.
        gb.registerTypeAdapter(ISirenActionField.FieldType.class, new SirenActionFieldTypeDeserializer());
        gb.registerTypeAdapter(ISirenAction.SirenActionEnum.class, new SirenActionEnumDeserializer());
        gson = gb.create();
    }

    @Override
    public ISirenEntity parse(InputStream is) throws SirenParseException {
        // The reader is declared outside the try so that the finally block can close it on
        // success, on a Gson error or when validation throws.
        InputStreamReader reader = null;

        try {
            // No charset is given, so the bytes are decoded with the platform default charset.
            reader = new InputStreamReader(is);
            final ISirenEntity entity = gson.fromJson(reader, ISirenEntity.class);
            // A SirenParseException from validation is not caught below, so it reaches the caller
            // directly.
            validate(entity);
            return entity;
        } catch (JsonIOException | JsonSyntaxException e) {
            // Only Gson's I/O and syntax failures are wrapped here; other runtime exceptions from
            // the adapters pass through unchanged.
            throw new SirenParseException(e);
        } finally {
            // Closing the reader also closes the caller's stream, so the stream cannot be read
            // again after parse.
            StreamUtils.closeQuietly(reader);
        }
    }

    @Override
    public <T extends ISirenObject> T parseAs(final String string, final Class<T> theClass) {
        // No validation runs here, and Gson exceptions reach the caller unwrapped.
        return gson.fromJson(string, theClass);
    }

    @Override
    public ISirenEntity parse(final String string) throws SirenParseException {
        try {
            // Gson returns null for an empty string, and that null is passed on to the validator.
            final ISirenEntity entity = gson.fromJson(string, ISirenEntity.class);
            validate(entity);
            return entity;
        } catch (JsonIOException | JsonSyntaxException e) {
            throw new SirenParseException(e);
        }
    }

    private void validate(ISirenEntity entity) throws SirenParseException {
        SirenEntityValidator validator = new SirenEntityValidator(entity);
        validator.validate();
    }

    @Override
    public String toJson(ISirenObject sirenObject) {
        return gson.toJson(sirenObject);
    }

    private static class SirenActionFieldTypeDeserializer implements JsonDeserializer<ISirenActionField.FieldType> {
        @Override
        public ISirenActionField.FieldType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Gson handles a JSON null before calling a registered deserializer, so json is never
            // a JSON null here.
            return ISirenActionField.FieldType.safeValueOf(json.getAsString());
        }
    }

    private static class SirenActionEnumDeserializer implements JsonDeserializer<ISirenAction.SirenActionEnum> {
        @Override
        public ISirenAction.SirenActionEnum deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return ISirenAction.SirenActionEnum.safeValueOf(json.getAsString());
        }
    }
}
