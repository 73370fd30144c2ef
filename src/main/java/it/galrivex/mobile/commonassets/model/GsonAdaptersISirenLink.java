/*
 * Serializes ISirenLink values to Siren link JSON objects and reads them back, as a Gson
 * TypeAdapterFactory whose SirenLinkAdapter writes and reads every field itself. The JSON key
 * "seq" carries the next-state class; the other keys match the getter names. writeLink emits
 * class, seq, rel, href, title, type and strategy in that order. readLink fills an
 * ISirenLink.Builder through readField, which matches each key to its reader and skips keys it
 * does not know.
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

@SuppressWarnings({"unchecked", "CheckReturnValue"})
public final class GsonAdaptersISirenLink implements TypeAdapterFactory {
  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
    // A null return makes Gson fall back to its other factories for this type.
    if (!SirenLinkAdapter.supports(type)) {
      return null;
    }
    return (TypeAdapter<T>) new SirenLinkAdapter(gson);
  }
  @Override
  public String toString() {
    return "GsonAdaptersISirenLink(ISirenLink)";
  }
  private static class SirenLinkAdapter extends TypeAdapter<ISirenLink> {
    /**
     * The Gson context is accepted for the factory's call shape but nothing is taken from it.
     */
    SirenLinkAdapter(Gson context) {
    }
    private void readTitle(JsonReader in, ISirenLink.Builder builder) throws IOException {if (in.peek() == JsonToken.NULL) {
      in.nextNull();
    } else {builder.title(in.nextString());}
    }

    private void readStrategy(JsonReader in, ISirenLink.Builder builder) throws IOException {if (in.peek() == JsonToken.NULL) {
      in.nextNull();
    } else {builder.strategy(in.nextString());}
    }

    /**
     * Unlike the other scalar readers, there is no null branch: a JSON null href makes nextString
     * throw IllegalStateException.
     */
    private void readHref(JsonReader in, ISirenLink.Builder builder) throws IOException {
      builder.href(in.nextString());
    }

    @Override
    public void write(JsonWriter out, ISirenLink value) throws IOException {
      if (value == null) {
        out.nullValue();
        return;
      }
      writeLink(out, value);
    }
    
    @Override
    @SuppressWarnings({"rawtypes", "unchecked", "CheckReturnValue"})
    public ISirenLink read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readLink(in);
    }

    /**
     * List getters must return non-null lists. Empty lists and null strings are omitted unless the
     * writer serializes nulls, in which case they become [] or null.
     */
    private void writeLink(JsonWriter out, ISirenLink instance) throws IOException {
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
        // Written under the key "seq", which readField maps back to nextStateClass.
        String _x = instance.getNextStateClass();
        if (_x != null) {
          out.name("seq");
          out.value(_x);
        }
        else if (out.getSerializeNulls()) {
          out.name("seq");
          out.nullValue();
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
        // href is always named. A null href goes through JsonWriter.value, which writes null; with
        // null serialization off, JsonWriter drops the pending name along with it.
        String _x = instance.getHref();
        out.name("href");
        out.value(_x);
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
        String _x = instance.getType();
        if (_x != null) {
          out.name("type");
          out.value(_x);
        }
        else if (out.getSerializeNulls()) {
          out.name("type");
          out.nullValue();
        }
      }
      {
        String _x = instance.getStrategy();
        if (_x != null) {
          out.name("strategy");
          out.value(_x);
        }
        else if (out.getSerializeNulls()) {
          out.name("strategy");
          out.nullValue();
        }
      }
      out.endObject();
    }

    /**
     * Accepts an array of strings, null, or one bare string, which is added as a single class
     * type.
     */
    private void readClassType(JsonReader in, ISirenLink.Builder builder) throws IOException {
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

    
    private void readNextStateClass(JsonReader in, ISirenLink.Builder builder) throws IOException {if (in.peek() == JsonToken.NULL) {
      in.nextNull();
    } else {builder.nextStateClass(in.nextString());}
    }

    
    /**
     * Same three shapes as readClassType, so "rel":"self" adds the one rel self.
     */
    private void readRel(JsonReader in, ISirenLink.Builder builder) throws IOException {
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

    

    
    private void readType(JsonReader in, ISirenLink.Builder builder) throws IOException {if (in.peek() == JsonToken.NULL) {
      in.nextNull();
    } else {builder.type(in.nextString());}
    }

    /**
     * Keys sharing a first letter are told apart inside their case: 't' covers title and type, 's'
     * covers seq and strategy. Any other key, or a known letter with an unknown name such as
     * "size", ends at skipValue. An empty key makes charAt(0) throw.
     */
    private void readField(ISirenLink.Builder builder, String fieldName, JsonReader in) throws IOException {

        switch (fieldName.charAt(0)) {
        case 't':
          if ("title".equals(fieldName)) {
              readTitle(in, builder);
              return;
          }
          if ("type".equals(fieldName)) {
              readType(in,builder);
              return;
          }
          break;
        
        case 's':
        	if ("seq".equals(fieldName)) {
        		readNextStateClass(in,builder);
        		return;
        	}
        	if ("strategy".equals(fieldName)) {
        		readStrategy(in, builder);
        		return;
        	}
        	break;
        case 'r':
          if ("rel".equals(fieldName)) {
              readRel(in,builder);
              return;
          }
          break;
        case 'h':
          if ("href".equals(fieldName)) {
              readHref(in,builder);
              return;
          }
          break;
        case 'c':
          if ("class".equals(fieldName)) {
              readClassType(in,builder);
              return;
          }
          break;
        default:
            break;}
        in.skipValue();

    }

    /**
     * Keys may arrive in any order; the builder decides at build() what a missing href leads to.
     */
    private ISirenLink readLink(JsonReader in) throws IOException {
      ISirenLink.Builder builder = new ISirenLink.Builder();
      in.beginObject();
      while (in.hasNext()) {
      readField(builder, in.nextName(), in);         }
      in.endObject();

      return builder.build();
    }
    /**
     * Only these two exact raw types are handled.
     */
    static boolean supports(TypeToken<?> type) {
      return ISirenLink.class == type.getRawType() || ImmutableISirenLink.class == type.getRawType();
    }
  }
}
