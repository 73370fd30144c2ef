/*
 * Serializes ISirenEntity values to Siren JSON objects and reads them back, as a Gson
 * TypeAdapterFactory that builds one SirenEntityAdapter per supported type. Writing goes through
 * writeEntity, which emits the keys in a fixed order and delegates nested entities, actions, links
 * and property values to adapters taken from the same Gson. Reading goes through readEntity: it
 * fills an ISirenEntity.Builder key by key via readField, which routes each known key to a
 * per-field reader and skips the rest. Nested entities go through the ISirenEntity adapter again,
 * so nesting of any depth recurses through this code.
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

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersISirenEntity implements TypeAdapterFactory {
  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
    // Returning null tells Gson this factory does not handle the type, so Gson asks the next
    // registered factory.
    if (!SirenEntityAdapter.supports(type)) {
      return null;
    }
    return (TypeAdapter<T>) new SirenEntityAdapter(gson);
  }
  @Override
  public String toString() {
    return "GsonAdaptersISirenEntity(ISirenEntity)";
  }
  private static class SirenEntityAdapter extends TypeAdapter<ISirenEntity> {
    private final TypeAdapter<ISirenAction> actionAdapter;
    private final TypeAdapter<ISirenLink> linkAdapter;
    private final TypeAdapter<ISirenEntity> entityAdapter;
    private final TypeAdapter<Object> objectAdapter;
    /**
     * Delegates are resolved once, from the Gson passed to create, so any custom adapters
     * registered there for actions, links or Object are the ones used.
     */
    SirenEntityAdapter(Gson context) {
      this.actionAdapter = context.getAdapter(ISirenAction.class);
      this.linkAdapter = context.getAdapter(ISirenLink.class);
      this.entityAdapter = context.getAdapter(ISirenEntity.class);
      this.objectAdapter = context.getAdapter(Object.class);
    }
    /**
     * A JSON null leaves the title unset on the builder; any other token must be readable by
     * nextString, otherwise the reader throws.
     */
    private void readTitle(JsonReader in, ISirenEntity.Builder builder) throws IOException {if (in.peek() == JsonToken.NULL) {
      in.nextNull();
    } else {builder.title(in.nextString());}
    }

    @Override
    public void write(JsonWriter out, ISirenEntity value) throws IOException {
      // A null entity becomes JSON null, which read maps back to null.
      if (value == null) {
        out.nullValue();
        return;
      }
      writeEntity(out, value);
    }
    
    @Override
    @SuppressWarnings({"rawtypes", "unchecked", "CheckReturnValue"})
    public ISirenEntity read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readEntity(in);
    }

    /**
     * Keys come out in the order class, title, entities, actions, links, rel, properties. Each
     * list getter must return a non-null list, because isEmpty is called on it directly. An empty
     * list or map is left out unless the writer serializes nulls; in that case it is written as []
     * or {}.
     */
    private void writeEntity(JsonWriter out, ISirenEntity instance) throws IOException {
      out.beginObject();
      {
        List<String> _x = instance.getClassType();
        if (!_x.isEmpty()) {
          out.name("class");
          out.beginArray();
          for (String _item : _x) {
            out.value(_item);
          }
          out.endArray();
        }
        else if (out.getSerializeNulls()) {
          out.name("class");
          out.beginArray();
          out.endArray();
        }
      }
      {
        String _x = instance.getTitle();
        if (_x != null) {
          out.name("title");
          out.value(_x);
        }
        else if (out.getSerializeNulls()) {
          out.name("title");
          out.nullValue();
        }
      }
      {
        List<ISirenEntity> _x = instance.getEmbeddedEntities();
        if (!_x.isEmpty()) {
          out.name("entities");
          out.beginArray();
          for (ISirenEntity _item : _x) {
            entityAdapter.write(out, _item);
          }
          out.endArray();
        }
        else if (out.getSerializeNulls()) {
          out.name("entities");
          out.beginArray();
          out.endArray();
        }
      }
      {
        List<ISirenAction> _x = instance.getActions();
        if (!_x.isEmpty()) {
          out.name("actions");
          out.beginArray();
          for (ISirenAction _item : _x) {
            actionAdapter.write(out, _item);
          }
          out.endArray();
        }
        else if (out.getSerializeNulls()) {
          out.name("actions");
          out.beginArray();
          out.endArray();
        }
      }
      {
        List<ISirenLink> _x = instance.getLinks();
        if (!_x.isEmpty()) {
          out.name("links");
          out.beginArray();
          for (ISirenLink _item : _x) {
            linkAdapter.write(out, _item);
          }
          out.endArray();
        }
        else if (out.getSerializeNulls()) {
          out.name("links");
          out.beginArray();
          out.endArray();
        }
      }
      {
        List<String> _x = instance.getRel();
        if (!_x.isEmpty()) {
          out.name("rel");
          out.beginArray();
          for (String _item : _x) {
            out.value(_item);
          }
          out.endArray();
        }
        else if (out.getSerializeNulls()) {
          out.name("rel");
          out.beginArray();
          out.endArray();
        }
      }
      {
        // Each property value is written by Gson's Object adapter, which picks the adapter for the
        // value's runtime class.
        Map<String, Object> _x = instance.getPropertiesAsRawMap();
        if (!_x.isEmpty()) {
          out.name("properties");
          out.beginObject();
          for (Map.Entry<String, Object> _it : _x.entrySet()) {
            out.name(_it.getKey());
            objectAdapter.write(out, _it.getValue());
          }
          out.endObject();
        }
        else if (out.getSerializeNulls()) {
          out.name("properties");
          out.beginObject();
          out.endObject();
        }
      }
      out.endObject();
    }

    /**
     * Accepts an array of strings, null, or a single bare string, so "class":"x" and "class":["x"]
     * both add the one class type x.
     */
    private void readClassType(JsonReader in, ISirenEntity.Builder builder) throws IOException {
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

    
    /**
     * Accepts an array of entity objects, null, or a single entity object, which is added as a
     * one-element list.
     */
    private void readEmbeddedEntities(JsonReader in, ISirenEntity.Builder builder) throws IOException {
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addEmbeddedEntities(entityAdapter.read(in));
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {        builder.addEmbeddedEntities(entityAdapter.read(in));
      }
    }

    
    private void readActions(JsonReader in, ISirenEntity.Builder builder) throws IOException {
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addActions(actionAdapter.read(in));
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {        builder.addActions(actionAdapter.read(in));
      }
    }

    
    private void readLinks(JsonReader in, ISirenEntity.Builder builder) throws IOException {
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addLinks(linkAdapter.read(in));
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {        builder.addLinks(linkAdapter.read(in));
      }
    }

    
    private void readRel(JsonReader in, ISirenEntity.Builder builder) throws IOException {
      if (in.peek() == JsonToken.BEGIN_ARRAY) {
        in.beginArray();
        while (in.hasNext()) {
          builder.addRel(in.nextString());
        }
        in.endArray();
      } else if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      } else {
        builder.addRel(in.nextString());
      }
    }

    /**
     * Unlike the list readers, this accepts only an object or null; any other token makes
     * beginObject throw. With Gson's default Object adapter, numbers come back as Double, so a
     * written 3 reads back as 3.0.
     */
    private void readProperties(JsonReader in, ISirenEntity.Builder builder) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
      }
  else {
        in.beginObject();
        while (in.hasNext()) {
          builder.putPropertiesAsRawMap(in.nextName(), objectAdapter.read(in));
        }
        in.endObject();
      }
    }

    /**
     * Dispatch is on the first character and then on the exact name. A key such as "count" or
     * "type" matches no branch and falls through to skipValue. An empty key would make charAt(0)
     * throw StringIndexOutOfBoundsException.
     */
    private void readField(ISirenEntity.Builder builder, String fieldName, JsonReader in) throws IOException {

        switch (fieldName.charAt(0)) {
        case 't':
          if ("title".equals(fieldName)) {
              readTitle(in, builder);
              return;
          }
          break;
        case 'c':
          if ("class".equals(fieldName)) {
              readClassType(in,builder);
              return;
          }
          break;
        case 'e':
          if ("entities".equals(fieldName)) {
              readEmbeddedEntities(in,builder);
              return;
          }
          break;
        case 'a':
          if ("actions".equals(fieldName)) {
              readActions(in,builder);
              return;
          }
          break;
        case 'l':
          if ("links".equals(fieldName)) {
              readLinks(in,builder);
              return;
          }
          break;
        case 'r':
          if ("rel".equals(fieldName)) {
              readRel(in,builder);
              return;
          }
          break;
        case 'p':
          if ("properties".equals(fieldName)) {
              readProperties(in,builder);
              return;
          }
          break;
        default:
            break;}
        // Reached only when no reader returned. Consuming the unknown value keeps the reader
        // positioned on the next key.
        in.skipValue();

    }

    /**
     * Keys may appear in any order. Each call to readField fully consumes its value before the
     * loop asks for the next name.
     */
    private ISirenEntity readEntity(JsonReader in) throws IOException {
      ISirenEntity.Builder builder = new ISirenEntity.Builder();
      in.beginObject();
      while (in.hasNext()) {
      readField(builder, in.nextName(), in);         }
      in.endObject();

      return builder.build();
    }
    /**
     * Matches only these two exact raw types; any other subclass of ISirenEntity is left to other
     * factories.
     */
    static boolean supports(TypeToken<?> type) {
      return ISirenEntity.class == type.getRawType() || ImmutableISirenEntity.class == type.getRawType();
    }
  }
}
