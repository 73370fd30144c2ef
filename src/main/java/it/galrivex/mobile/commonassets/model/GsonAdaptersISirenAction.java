/*
 * Converts ISirenAction values to and from JSON objects through Gson's streaming API. create hands
 * out a SirenActionAdapter only when isSupported matches the requested raw type. Writing goes
 * write → writeAction, which emits members in a fixed order and passes the method enum, each field
 * and each property value to adapters taken from the same Gson instance. Reading goes read →
 * readAction, which opens the object and calls readMember once per member. readMember dispatches
 * by name to a per-member reader that fills a shared ISirenAction.Builder, and readAction calls
 * build after the closing brace.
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
 * The Class GsonAdaptersISirenAction.
 */
public final class GsonAdaptersISirenAction implements TypeAdapterFactory {

    /* (non-Javadoc)
     * @see com.google.gson.TypeAdapterFactory#create(com.google.gson.Gson, com.google.gson.reflect.TypeToken)
     */
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so Gson asks the next
        // registered factory. The unchecked cast relies on isSupported having limited T to
        // ISirenAction or ImmutableISirenAction.
        return SirenActionAdapter.isSupported(type)
                ? (TypeAdapter<T>) new SirenActionAdapter(gson) : null;
    }

    /**
     * The Class SirenActionAdapter.
     */
    private static class SirenActionAdapter extends TypeAdapter<ISirenAction> {

        /**
         * Resolved through the same Gson, so each element of "fields" goes through whatever
         * adapter that Gson has for ISirenActionField, such as GsonAdaptersISirenActionField's.
         */
        private final TypeAdapter<ISirenActionField> fieldAdapter;

        /**
         * Reads and writes free-form property values; on write the Object adapter picks a delegate
         * from each value's runtime class.
         */
        private final TypeAdapter<Object> objectAdapter;

        private final TypeAdapter<ISirenAction.SirenActionEnum> sirenActionEnumAdapter;

        /**
         * Instantiates a new siren action adapter.
         *
         * @param gson the gson
         */
        SirenActionAdapter(final Gson gson) {
            // All three delegates are looked up once, when the adapter is built, and reused for
            // every read and write.
            this.sirenActionEnumAdapter = gson.getAdapter(ISirenAction.SirenActionEnum.class);
            this.fieldAdapter = gson.getAdapter(ISirenActionField.class);
            this.objectAdapter = gson.getAdapter(Object.class);
        }

        /**
         * Write action.
         *
         * @param out   the out
         * @param value the value
         * @throws IOException Signals that an I/O exception has occurred.
         */
        private void writeAction(final JsonWriter out, final ISirenAction value)
                throws IOException {
            // name, class, title, fields and properties are optional. They are omitted when null
            // or empty, unless out.getSerializeNulls() is true; then an explicit null or an empty container is
            // written.
            out.beginObject();
            final String name = value.getName();
            if (name != null) {
                out.name("name");
                out.value(name);
            } else if (out.getSerializeNulls()) {
                out.name("name");
                out.nullValue();
            }
            // getClassType is dereferenced without a null check, so it must return a list,
            // possibly empty; the same holds for getFields and getPropertiesAsRawMap below.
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
            // method and href are not optional here: they are written with no null or empty check,
            // unlike name and class above.
            out.name("method");
            sirenActionEnumAdapter.write(out, value.getMethod());
            out.name("href");
            out.value(value.getHref());
            final String title = value.getTitle();
            if (title != null) {
                out.name("title");
                out.value(title);
            } else if (out.getSerializeNulls()) {
                out.name("title");
                out.nullValue();
            }
            // type is written unconditionally as well, between title and fields.
            out.name("type");
            out.value(value.getType());
            final List<ISirenActionField> fields = value.getFields();
            if (!fields.isEmpty()) {
                out.name("fields");
                out.beginArray();
                // Each field becomes a nested JSON object produced by fieldAdapter, in list order.
                for (final ISirenActionField item : fields) {
                    fieldAdapter.write(out, item);
                }
                out.endArray();
            } else if (out.getSerializeNulls()) {
                out.name("fields");
                out.beginArray();
                out.endArray();
            }
            final Map<String, Object> propertiesAsRawMap = value
                    .getPropertiesAsRawMap();
            if (!propertiesAsRawMap.isEmpty()) {
                out.name("properties");
                out.beginObject();
                // Keys are written in the map's own iteration order.
                for (final Map.Entry<String, Object> item : propertiesAsRawMap.entrySet()) {
                    out.name(item.getKey());
                    final Object val = item.getValue();
                    objectAdapter.write(out, val);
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
         * Read fields.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readFields(final JsonReader in,
                                final ISirenAction.Builder builder) throws IOException {
            // Three shapes are accepted: an array adds each element, null adds nothing, and
            // anything else is read as one field object, so "fields": {...} gives a one-element
            // list.
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    builder.addFields(fieldAdapter.read(in));
                }
                in.endArray();
            } else if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.addFields(fieldAdapter.read(in));
            }
        }

        /**
         * Read href.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readHref(final JsonReader in,
                              final ISirenAction.Builder builder) throws IOException {
            // nextString accepts a string or a number but throws IllegalStateException on null, so
            // a null href in the JSON fails the read rather than being skipped.
            builder.href(in.nextString());
        }

        /**
         * Read method.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readMethod(final JsonReader in,
                                final ISirenAction.Builder builder) throws IOException {
            // Delegates to the enum adapter, so which JSON values are accepted for method depends
            // on that adapter.
            builder.method(sirenActionEnumAdapter.read(in));
        }

        /**
         * Read name.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readName(final JsonReader in,
                              final ISirenAction.Builder builder) throws IOException {
            // A null name is consumed and leaves the builder's name unset, mirroring writeAction,
            // which may emit it as null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.name(in.nextString());
            }
        }

        /**
         * Read properties.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readProperties(final JsonReader in,
                                    final ISirenAction.Builder builder) throws IOException {
            // A non-null value must be a JSON object; each member is read with the Object adapter
            // and passed as key and value to the builder in document order.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                in.beginObject();
                while (in.hasNext()) {
                    final String key = in.nextName();
                    final Object val = objectAdapter.read(in);
                    builder.putPropertiesAsRawMap(key, val);
                }
                in.endObject();
            }
        }

        /**
         * Read title.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readTitle(final JsonReader in,
                               final ISirenAction.Builder builder) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.title(in.nextString());
            }
        }

        /**
         * Read type.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readType(final JsonReader in,
                              final ISirenAction.Builder builder) throws IOException {
            // Like href, type must be a string or number; a JSON null throws.
            builder.type(in.nextString());
        }

        /**
         * Checks if is supported.
         *
         * @param type the type
         * @return true, if is supported
         */
        static boolean isSupported(final TypeToken<?> type) {
            // Compares exact raw classes, so a TypeToken for any other implementation or subclass
            // is not served by this factory.
            return ISirenAction.class == type.getRawType() ||
                    ImmutableISirenAction.class == type.getRawType();
        }

        /* (non-Javadoc)
         * @see com.google.gson.TypeAdapter#write(com.google.gson.stream.JsonWriter, java.lang.Object)
         */
        @Override
        public void write(final JsonWriter out, final ISirenAction value)
                throws IOException {
            // A null action is written as JSON null, and writeAction is only reached with a
            // non-null value.
            if (value == null) {
                out.nullValue();
                return;
            }
            writeAction(out, value);
        }

        /*
         * (non-Javadoc)
         * @see com.google.gson.TypeAdapter#read(com.google.gson.stream.JsonReader)
         */
        @Override
        public ISirenAction read(final JsonReader in) throws IOException {
            // The null token must be consumed here, or the reader would be left positioned on it.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return readAction(in);
        }

        /**
         * Read member.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readMember(final JsonReader in,
                                final ISirenAction.Builder builder) throws IOException {
            // An empty member name makes charAt(0) throw StringIndexOutOfBoundsException.
            final String member = in.nextName();
            // Switching on the first character limits each member to one or two equals checks; 't'
            // covers both title and type.
            switch (member.charAt(0)) {
                case 'p':
                    if ("properties".equals(member)) {
                        readProperties(in, builder);
                        return;
                    }
                    break;
                case 'm':
                    if ("method".equals(member)) {
                        readMethod(in, builder);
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
                    if ("title".equals(member)) {
                        readTitle(in, builder);
                        return;
                    }
                    if ("type".equals(member)) {
                        readType(in, builder);
                        return;
                    }
                    break;
                case 'f':
                    if ("fields".equals(member)) {
                        readFields(in, builder);
                        return;
                    }
                    break;
                case 'h':
                    if ("href".equals(member)) {
                        readHref(in, builder);
                        return;
                    }
                    break;
                case 'c':
                    if ("class".equals(member)) {
                        readClassType(in, builder);
                        return;
                    }
                    break;
            }
            // Names that match no case, such as "links" or "pending" (which starts with 'p' but is
            // not "properties"), end here; skipValue consumes their whole value so the next
            // nextName stays aligned.
            in.skipValue();
        }

        /**
         * Read action.
         *
         * @param in the in
         * @return the siren action
         */
        private ISirenAction readAction(final JsonReader in) throws IOException {
            // A fresh builder per object lets members arrive in any order; a member that appears
            // twice is passed to the builder twice.
            final ISirenAction.Builder builder = new ISirenAction.Builder();
            in.beginObject();
            while (in.hasNext()) {
                readMember(in, builder);
            }
            in.endObject();
            return builder.build();
        }

        /**
         * Read class type.
         *
         * @param in      the in
         * @param builder the builder
         */
        private void readClassType(final JsonReader in,
                                   final ISirenAction.Builder builder) throws IOException {
            // Same three shapes as readFields: an array of strings, null, or a single string
            // treated as a one-element list.
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                in.beginArray();
                while (in.hasNext()) {
                    builder.addClassType(in.nextString());
                }
                in.endArray();
            } else if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                builder.addClassType(in.nextString());
            }
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Names the factory and the one type family it serves.
        return "GsonAdaptersISirenAction(ISirenAction)";
    }
}
