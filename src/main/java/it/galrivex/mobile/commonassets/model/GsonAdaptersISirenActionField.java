/*
 * Converts ISirenActionField values to and from JSON objects through Gson's streaming API, and
 * serves the nested "fields" entries of a Siren action. create returns a SirenActionFieldAdapter
 * only for the two raw types isSupported accepts and returns null otherwise, so Gson keeps
 * looking. write handles null and then writeField emits members in a fixed order, sending the
 * field type to an enum adapter and the value and property values to Gson's Object adapter. read
 * handles null and then readField loops readMember, which dispatches on the member name to small
 * readers. Those readers fill an ISirenActionField.Builder, some through its setters and some by
 * writing its classType and validations collections directly, before build is called.
 */
package it.galrivex.mobile.commonassets.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The Class GsonAdaptersISirenActionField.
 */
public final class GsonAdaptersISirenActionField implements
        TypeAdapterFactory {

    /* (non-Javadoc)
     * @see com.google.gson.TypeAdapterFactory#create(com.google.gson.Gson, com.google.gson.reflect.TypeToken)
     */
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // Null means "not this type" to Gson; the unchecked cast relies on isSupported having
        // restricted T to ISirenActionField or SirenActionField.
        return SirenActionFieldAdapter.isSupported(type)
                ? (TypeAdapter<T>) new SirenActionFieldAdapter(gson) : null;
    }

    /**
     * The Class SirenActionFieldAdapter.
     */
    private static class SirenActionFieldAdapter extends
            TypeAdapter<ISirenActionField> {

        /**
         * Handles the "type" member in both directions; which enum names it accepts depends on
         * this adapter.
         */
        private final TypeAdapter<ISirenActionField.FieldType> typeAdapter;

        /**
         * Handles "value", whose JSON shape is not fixed; on write the Object adapter delegates by
         * the value's runtime class.
         */
        private final TypeAdapter<Object> valueAdapter;

        /**
         * Obtained the same way as valueAdapter, so property values are handled exactly like
         * "value".
         */
        private final TypeAdapter<Object> propertyValueAdapter;

        /**
         * Instantiates a new siren action field adapter.
         *
         * @param gson the gson
         */
        SirenActionFieldAdapter(final Gson gson) {
            // Delegates are fetched once per adapter instance and reused for every call.
            this.typeAdapter = gson.getAdapter(ISirenActionField.FieldType.class);
            this.valueAdapter = gson.getAdapter(Object.class);
            this.propertyValueAdapter = gson.getAdapter(
                    Object.class);
        }

        /**
         * Write field.
         *
         * @param out   the out
         * @param value the value
         * @throws IOException Signals that an I/O exception has occurred.
         */
        private void writeField(final JsonWriter out,
                                final ISirenActionField value) throws IOException {
            // name and requestFieldName are always written. class, value, title, validation,
            // errorMessage and properties are optional: omitted when null or empty, or written as
            // null or empty when out.getSerializeNulls() is true.
            out.beginObject();
            // name and requestFieldName come first and have no null check.
            out.name("name");
            out.value(value.getName());
            out.name("requestFieldName");
            out.value(value.getRequestFieldName());
            // getClassType, getValidations and getProperties are dereferenced without null checks,
            // so each must return a collection, possibly empty.
            final List<String> klass = value.getClassType();
            if (!klass.isEmpty()) {
                out.name("class");
                out.beginArray();
                for (final String item : klass) {
                    out.value(item);
                }
                out.endArray();
            } else if (out.getSerializeNulls()) {
                out.name("class");
                out.beginArray();
                out.endArray();
            }
            // type is written unconditionally, through the enum adapter.
            out.name("type");
            typeAdapter.write(out, value.getType());
            // A null raw value is omitted, or written as explicit null when out.getSerializeNulls() is true; on
            // reading, a null leaves rawValue unset.
            final Object rawValue = value.getValue();
            if (rawValue != null) {
                out.name("value");
                valueAdapter.write(out, rawValue);
            } else if (out.getSerializeNulls()) {
                out.name("value");
                out.nullValue();
            }
            final String title = value.getTitle();
            if (title != null) {
                out.name("title");
                out.value(title);
            } else if (out.getSerializeNulls()) {
                out.name("title");
                out.nullValue();
            }
            // Validations are a flat string-to-string object, written in the map's iteration
            // order.
            final Map<String, String> validations = value.getValidations();
            if (!validations.isEmpty()) {
                out.name("validation");
                out.beginObject();
                for (final Map.Entry<String, String> item : validations.entrySet()) {
                    out.name(item.getKey());
                    final String val = item.getValue();
                    out.value(val);
                }
                out.endObject();
            } else if (out.getSerializeNulls()) {
                out.name("validation");
                out.beginObject();
                out.endObject();
            }
            final String errorMessage = value.getErrorMessage();
            if (errorMessage != null) {
                out.name("errorMessage");
                out.value(errorMessage);
            } else if (out.getSerializeNulls()) {
                out.name("errorMessage");
                out.nullValue();
            }
            // The map holds String values, but they are written through the Object adapter, so a
            // String value comes out as a JSON string.
            final Map<String, String> propertiesAsRawMap = value.getProperties();
            if (!propertiesAsRawMap.isEmpty()) {
                out.name("properties");
                out.beginObject();
                for (final Map.Entry<String, String> item : propertiesAsRawMap.entrySet()) {
                    out.name(item.getKey());
                    final Object val = item.getValue();
                    propertyValueAdapter.write(out, val);
                }
                out.endObject();
            } else if (out.getSerializeNulls()) {
                out.name("properties");
                out.beginObject();
                out.endObject();
            }
            out.endObject();
        }

        /**
         * Read error message.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readErrorMessage(final JsonReader in,
                                      final ISirenActionField.Builder builder) throws IOException {
            // A null errorMessage is consumed and leaves the builder untouched.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.setErrorMessage(in.nextString());
            }
        }

        /**
         * Read name.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readName(final JsonReader in,
                              final ISirenActionField.Builder builder) throws IOException {
            // nextString takes a string or number but throws IllegalStateException on null, so
            // every "name" member must carry a non-null value.
            builder.setName(in.nextString());
        }

        /**
         * Read properties.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readProperties(final JsonReader in,
                                    final ISirenActionField.Builder builder) throws IOException {
            // Values are read with the Object adapter, so a non-string JSON value does not stay a
            // string: with Gson's built-in Object adapter, "size": 5 reaches addPropertyAsRaw as
            // the Double 5.0, and converting it is left to the builder.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                in.beginObject();
                while (in.hasNext()) {
                    final String key = in.nextName();
                    final Object val = propertyValueAdapter.read(in);
                    builder.addPropertyAsRaw(key, val);
                }
                in.endObject();
            }
        }

        /**
         * Read raw value.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readRawValue(final JsonReader in,
                                  final ISirenActionField.Builder builder) throws IOException {
            // A JSON null is consumed and no value is set, which matches writeField omitting a
            // null value.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.setRawValue(valueAdapter.read(in));
            }
        }

        /**
         * Read request field name.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readRequestFieldName(final JsonReader in,
                                          final ISirenActionField.Builder builder) throws IOException {
            // Like name, requestFieldName must be a string or number; a JSON null throws.
            builder.setRequestFieldName(in.nextString());
        }

        /**
         * Read title.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readTitle(final JsonReader in,
                               final ISirenActionField.Builder builder) throws IOException {
            // A null title is consumed and leaves the builder's title unset.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.setTitle(in.nextString());
            }
        }

        /**
         * Read type.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readType(final JsonReader in,
                              final ISirenActionField.Builder builder) throws IOException {
            // The enum adapter decides how "type" maps to a FieldType.
            builder.setType(typeAdapter.read(in));
        }

        /**
         * Read validations.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readValidations(final JsonReader in,
                                     final ISirenActionField.Builder builder) throws IOException {
            // Each validation value is read with nextString, so strings and numbers are accepted
            // but a boolean, nested object or null value throws IllegalStateException.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                in.beginObject();
                while (in.hasNext()) {
                    // Writes straight into the builder's validations map; a repeated key replaces
                    // the earlier entry if that map is a standard Map.
                    builder.validations.put(in.nextName(), in.nextString());
                }
                in.endObject();
            }
        }

        /**
         * Checks if is supported.
         *
         * @param type the type
         * @return true, if is supported
         */
        static boolean isSupported(final TypeToken<?> type) {
            // Matches the exact raw type only, so no subclass other than
            // SirenActionField is served by this factory.
            return ISirenActionField.class == type.getRawType() ||
                    SirenActionField.class == type.getRawType();
        }

        /* (non-Javadoc)
         * @see com.google.gson.TypeAdapter#write(com.google.gson.stream.JsonWriter, java.lang.Object)
         */
        @Override
        public void write(final JsonWriter out, final ISirenActionField value)
                throws IOException {
            // A null field is written as JSON null rather than as an empty object.
            if (value == null) {
                out.nullValue();
                return;
            }
            writeField(out, value);
        }

        /*
         * (non-Javadoc)
         * @see com.google.gson.TypeAdapter#read(com.google.gson.stream.JsonReader)
         */
        @Override
        public ISirenActionField read(final JsonReader in) throws IOException {
            // Consumes the null token and returns null without creating a builder.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return readField(in);
        }

        /**
         * Read member.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readMember(final JsonReader in,
                                final ISirenActionField.Builder builder) throws IOException {
            // An empty member name would make charAt(0) throw StringIndexOutOfBoundsException.
            final String member = in.nextName();
            // The first character narrows each name to at most two equals checks: 't' holds type
            // and title, 'v' holds value and validation.
            switch (member.charAt(0)) {
                case 'p':
                    if ("properties".equals(member)) {
                        readProperties(in, builder);
                        return;
                    }
                    break;
                case 'n':
                    if ("name".equals(member)) {
                        readName(in, builder);
                        return;
                    }
                    break;
                case 't':
                    if ("type".equals(member)) {
                        readType(in, builder);
                        return;
                    }
                    if ("title".equals(member)) {
                        readTitle(in, builder);
                        return;
                    }
                    break;
                case 'c':
                    if ("class".equals(member)) {
                        readClassType(in, builder);
                        return;
                    }
                    break;
                case 'r':
                    if ("requestFieldName".equals(member)) {
                        readRequestFieldName(in, builder);
                        return;
                    }
                    break;
                case 'e':
                    if ("errorMessage".equals(member)) {
                        readErrorMessage(in, builder);
                        return;
                    }
                    break;
                // "validation" is singular on the wire, matching the name writeField uses.
                case 'v':
                    if ("value".equals(member)) {
                        readRawValue(in, builder);
                        return;
                    } else if ("validation".equals(member)) {
                        readValidations(in, builder);
                        return;
                    }
                    break;
            }
            // Unknown names, and known initials with other spellings such as "validations", are
            // skipped whole so the reader stays on member boundaries.
            in.skipValue();
        }

        /**
         * Read field.
         *
         * @param in the in
         * @return the siren action field
         */
        private ISirenActionField readField(final JsonReader in) throws IOException {
            // One builder per object collects members in any order, and build runs only after the
            // closing brace has been consumed.
            final ISirenActionField.Builder builder = new ISirenActionField.Builder();
            in.beginObject();
            while (in.hasNext()) {
                readMember(in, builder);
            }
            in.endObject();
            // Whatever check build performs runs here, after every member has been read.
            return builder.build();
        }

        /**
         * Read class type.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readClassType(final JsonReader in,
                                   final ISirenActionField.Builder builder) throws IOException {
            // Accepts an array of strings, null, or a single string that is added as one class
            // entry; elements go directly into the builder's classType collection.
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    builder.classType.add(in.nextString());
                }
                in.endArray();
            } else if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.classType.add(in.nextString());
            }
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Identifies the factory and the one type family it serves.
        return "GsonAdaptersISirenActionField(ISirenActionField)";
    }
}
