/*
 * Models a Siren action as an abstract class for the Immutables processor, with a JSON adapter
 * generated by Gson and Android Parcel support written by hand. CREATOR rebuilds an action through
 * the Builder, reading values in exactly the order that writeToParcel writes them. Derived
 * children and the lookup by child name both come from the action's properties.
 */
package it.galrivex.mobile.commonassets.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@SuppressWarnings("unused")
@Value.Immutable(prehash = true)
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class ISirenAction extends AbstractISirenObjectWithProperties implements INavigableEntity, Parcelable {

  /**
   * The static builder() lets CREATOR obtain the generated builder through this type.
   */
  public static class Builder extends ImmutableISirenAction.Builder {
    public static Builder builder() {
      return new Builder();
    }
  }

  public enum SirenActionEnum {
    GET, PUT, POST, DELETE, PATCH, NOOP;

    /**
     * null counts as valid and any unknown name as invalid, so "GET" and null give true but "get"
     * gives false.
     */
    public static boolean isValidValue(String value) {
      if (value != null) {
        try {
          valueOf(value);
        } catch (IllegalArgumentException exception) {
          return false;
        }
      }
      return true;
    }

    /**
     * null maps to GET, while an unknown name such as "get" maps to NOOP.
     */
    public static SirenActionEnum safeValueOf(String value) {
      if (value != null) {
        try {
          return valueOf(value);
        } catch (IllegalArgumentException exception) {
          return SirenActionEnum.NOOP;
        }
      }
      return SirenActionEnum.GET;
    }

  }

  /**
   * Read order must match writeToParcel: name, class flag and list, method, href, title, type,
   * fields flag and list, properties flag and list. A flag of 0x01 means a list follows; any other
   * flag reads nothing and leaves that attribute unset.
   */
  public static final Creator<ISirenAction> CREATOR = new Creator<ISirenAction>() {
    @Override
    public ISirenAction createFromParcel(final Parcel parcel) {
      ISirenAction.Builder builder = ISirenAction.Builder.builder();
      builder.name(parcel.readString());
      if (parcel.readByte() == 0x01) {
        ArrayList<String> classTypes = new ArrayList<>();
        parcel.readList(classTypes, String.class.getClassLoader());
        builder.classType(classTypes);
      }
      // The method was written with writeValue, so it is read back with readValue and cast to the
      // enum.
      builder.method((ISirenAction.SirenActionEnum) parcel.readValue(ISirenAction.SirenActionEnum.class.getClassLoader()));
      builder.href(parcel.readString());
      builder.title(parcel.readString());
      builder.type(parcel.readString());
      if (parcel.readByte() == 0x01) {
        builder.fields(readArray(parcel));
      }
      if (parcel.readByte() == 0x01) {
        // Properties travel as a list of ISirenProperty objects and are turned back into raw map
        // entries by key and value.
        List<?> properties = new ArrayList();
        parcel.readList(properties, ISirenProperty.class.getClassLoader());
        for (ISirenProperty value : (List<ISirenProperty>) properties) {
          builder.putPropertiesAsRawMap(value.getKey(), value.getValue());
        }
      }
      return builder.build();
    }

    @Override
    public ISirenAction[] newArray(final int length) {
      return new ISirenAction[length];
    }

    private List<ISirenActionField> readArray(final Parcel in) {
      List<ISirenActionField> arrayList = new ArrayList<>();
      in.readList(arrayList, ISirenActionField.class.getClassLoader());
      return arrayList;
    }
  };

  /**
   * Rebuilt on every call from getProperties(); the list is handed to setParentToChildren before
   * it is returned.
   */
  @Override
  @Gson.Ignore
  @Value.Auxiliary
  @Value.Derived
  public Collection<? extends ISirenObject> getChildren() {
    List<ISirenObject> children = new ArrayList<>();
    // The fields are Siren nodes of the other model (SirenActionField), not ISirenObject
    // children: SirenModelUtil.getActionField finds them among getFields().
    children.addAll(getProperties());
    setParentToChildren(children.iterator());
    return children;
  }

  @Override
  @Gson.Ignore
  @Value.Auxiliary
  @Value.Derived
  Map<String, ISirenObject> getChildrenByName() {
    // On a name clash the later child wins.
    Map<String, ISirenObject> map = new HashMap<>();
    for (ISirenObject child : this.getChildren()) {
      map.put(child.getRelativeQualifiedName(child), child);
    }
    return map;
  }

  /**
   * When StringUtils.isEmpty reports the name empty, the node name falls back to the parent
   * class's node name.
   */
  @Override
  @Value.Lazy
  public String getNodeName() {
    if (StringUtils.isEmpty(getName())) {
      return super.getNodeName();
    }
    return getName();
  }

  @SerializedName("class")
  public abstract List<String> getClassType();

  public abstract SirenActionEnum getMethod();

  @Override
  public abstract String getHref();

  @Override
  public abstract String getTitle();

  public abstract String getName();

  @Override
  public abstract String getType();

  public abstract List<ISirenActionField> getFields();

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Each list is preceded by a flag byte: 0x00 when the getter returns null, 0x01 when the list
   * follows. CREATOR relies on this to know whether to read the list.
   */
  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    parcel.writeString(getName());
    if (getClassType() == null) {
      parcel.writeByte((byte) 0x00);
    } else {
      parcel.writeByte((byte) 0x01);
      parcel.writeList(getClassType());
    }
    parcel.writeValue(getMethod());
    parcel.writeString(getHref());
    parcel.writeString(getTitle());
    parcel.writeString(getType());
    if (getFields() == null) {
      parcel.writeByte((byte) 0x00);
    } else {
      parcel.writeByte((byte) 0x01);
      parcel.writeList(getFields());
    }
    if (getProperties() == null) {
      parcel.writeByte((byte) 0x00);
    } else {
      parcel.writeByte((byte) 0x01);
      parcel.writeList(getProperties());
    }

  }
}
