/*
 * Models a Siren hypermedia entity as an Immutables value that Gson can read and Android can
 * parcel. Its properties, embedded entities, actions and links are gathered into one ordered child
 * collection, and a name-keyed map for lookup is built from it. Links are split into the self link
 * and the remaining external links, each computed on first access. writeToParcel and CREATOR must
 * agree on field order, because the parcel carries no field names.
 */
package it.galrivex.mobile.commonassets.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

/**
 * Siren entity
 */
@Value.Immutable(prehash = true)
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class ISirenEntity
        extends AbstractISirenObjectWithProperties
        implements IEmbeddeddableEntity, Parcelable {

    /**
     * Siren entity's class - It usually describes the type of the object
     */
    @Override
    @SerializedName("class")
    public abstract List<String> getClassType();

    /**
     * Entity related to current object
     */
    @SerializedName("entities")
    public abstract List<ISirenEntity> getEmbeddedEntities();

    /**
     * Action available on current object
     */
    public abstract List<ISirenAction> getActions();

    /**
     * Navigable link contained by current object
     */
    public abstract List<ISirenLink> getLinks();

    /**
     * Entity relationship
     */
    public abstract List<String> getRel();

    @Override
    public abstract String getTitle();


    /**
     * Derived and auxiliary, so Immutables computes it once when the value is built and leaves it
     * out of equals, hashCode and toString; Gson.Ignore keeps it out of JSON. The order is
     * properties, entities, actions, then links, so 2 properties and 1 link give 3 children with
     * the link last.
     */
    @Gson.Ignore
    @Value.Derived
    @Value.Auxiliary
    @Override
    public Collection<? extends ISirenObject> getChildren() {
        // Sized to the exact total of the four sources, so the addAll calls never have to grow the
        // list.
        int size = getProperties().size()
                + getEmbeddedEntities().size()
                + getActions().size()
                + getLinks().size();
        List<ISirenObject> children = new ArrayList<>(size);
        children.addAll(getProperties());
        children.addAll(getEmbeddedEntities());
        children.addAll(getActions());
        children.addAll(getLinks());
        // The combined list goes through setParentToChildren before it is returned.
        setParentToChildren(children.iterator());
        return children;
    }

    /**
     * Each key comes from SirenModelUtil.getPositionalName, given the child and a fresh iterator
     * over all children. If two children yield the same name, the later one in child order
     * replaces the earlier entry.
     */
    @Gson.Ignore
    @Value.Derived
    @Value.Auxiliary
    @Override
    Map<String, ISirenObject> getChildrenByName() {
        Map<String, ISirenObject> children = new HashMap<>();
        for (ISirenObject child : getChildren()) {
            children.put(SirenModelUtil.getPositionalName(child, getChildren().iterator()), child);
        }
        return children;
    }

    /**
     * Keeps, in their original order, the links whose rel lacks "self". For example, links with
     * rels [self], [next, self] and [next] give just the [next] link. With no links it returns the
     * shared immutable empty list.
     */
    @Value.Lazy
    public List<ISirenLink> getExternalLinks() {
        if (!getLinks().isEmpty()) {
            List<ISirenLink> externalLinks = new ArrayList<>();
            for (ISirenLink link : getLinks()) {
                if (!link.getRel().contains(ISirenObject.SIREN_KEY_SELF)) {
                    externalLinks.add(link);
                }
            }
            return externalLinks;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Uses the class name from SirenModelUtil.getClass and falls back to the inherited node name
     * only when that returns null.
     */
    @Value.Lazy
    @Override
    public String getNodeName() {
        String className = SirenModelUtil.getClass(this);
        if (className != null) {
            return className;
        } else {
            return super.getNodeName();
        }
    }

    @Value.Lazy
    public ISirenLink getSelfLink() {
        return SirenModelUtil.getLinkByRel(this, ISirenObject.SIREN_KEY_SELF);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each list is preceded by a flag byte: 0 when it is empty and nothing follows, or 1 and then
     * the list. Nested entities, actions and links are parceled through their own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (getClassType().isEmpty()) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(getClassType());
        }

        if (getRel().isEmpty()) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(getRel());
        }

        if (getEmbeddedEntities().isEmpty()) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(getEmbeddedEntities());
        }

        if (getActions().isEmpty()) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(getActions());
        }

        if (getLinks().isEmpty()) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(getLinks());
        }

        // Properties go as ISirenProperty items, their values as strings.
        if (getProperties().isEmpty()) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(getProperties());
        }

        // The title has no flag byte; writeString also accepts null.
        dest.writeString(getTitle());
    }

    public static final Parcelable.Creator<ISirenEntity> CREATOR = new Parcelable.Creator<ISirenEntity>() {
        @Override
        public ISirenEntity createFromParcel(Parcel parcel) {
            ImmutableISirenEntity.Builder builder = Builder.builder();

            // Reads must follow the same order as writeToParcel: class, rel, entities, actions,
            // links, properties, then title. A 0 flag leaves the builder's default for that list.
            if (parcel.readByte() == 1) {
                List<String> classType = new ArrayList<>();
                parcel.readList(classType, String.class.getClassLoader());
                builder.classType(classType);
            }

            if (parcel.readByte() == 1) {
                List<String> rel = new ArrayList<>();
                parcel.readList(rel, String.class.getClassLoader());
                builder.rel(rel);
            }

            if (parcel.readByte() == 1) {
                List<ISirenEntity> embeddedEntities = new ArrayList<>();
                parcel.readList(embeddedEntities, ISirenEntity.class.getClassLoader());
                builder.embeddedEntities(embeddedEntities);
            }

            if (parcel.readByte() == 1) {
                List<ISirenAction> actions = new ArrayList<>();
                parcel.readList(actions, ISirenAction.class.getClassLoader());
                builder.actions(actions);
            }

            if (parcel.readByte() == 1) {
                List<ISirenLink> links = new ArrayList<>();
                parcel.readList(links, ISirenLink.class.getClassLoader());
                builder.links(links);
            }

            // Properties are added back one key and value at a time through putPropertiesAsRawMap,
            // not set as a list.
            if (parcel.readByte() == 1) {
                List<ISirenProperty> properties = new ArrayList<>();
                parcel.readList(properties, ISirenProperty.class.getClassLoader());
                for (ISirenProperty property : properties) {
                    builder.putPropertiesAsRawMap(property.getKey(), property.getValue());
                }
            }

            // Read unconditionally, because the title is always written last.
            builder.title(parcel.readString());

            return builder.build();
        }

        @Override
        public ISirenEntity[] newArray(int size) {
            return new ISirenEntity[size];
        }
    };

    public static class Builder extends ImmutableISirenEntity.Builder {
        public static Builder builder() {
            return new Builder();
        }
    }
}
