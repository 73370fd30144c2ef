/*
 * Holds one Siren action as bound by Gson from JSON, with its target href, HTTP method,
 * identifying strings, class list, optional body data, headers and input fields. Gson fills the
 * annotated fields by their JSON keys, while the constructor and setters let code build or edit an
 * action. getChildren and getChildrenByName expose properties followed by fields as the node tree,
 * and getHeaders turns the raw header map into strings. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order.
 */
package it.galrivex.mobile.commonassets.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;

import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps the class from being removed or renamed by code shrinking, which reflection-based Gson
 * binding depends on.
 */
@Keep
public class SirenAction extends AbstractSirenObjectWithProperties implements SirenLinkLike, HasHeaders, Parcelable {

    /**
     * allValues returns a new array of all seven constants in declaration order, the same contents
     * as values().
     */
    public enum HttpMethod {
        GET, PUT, POST, DELETE, PATCH, OPTIONS, NOOP;

        public static HttpMethod[] allValues() {
            return new HttpMethod[] { GET, PUT, POST, DELETE, PATCH, OPTIONS, NOOP };
        }
    }

    @SerializedName( "currentActionStep" )
    private Integer currentActionStep;
    @SerializedName( "id" )
    private String id;
    @SerializedName( "name" )
    private String name;
    @SerializedName( "body" )
    private SirenActionBodyData bodyData;
    /**
     * The JSON key is "class", which cannot be a Java field name, so it binds to classType.
     */
    @SerializedName( "class" )
    private List<String> classType;
    @SerializedName( "href" )
    private String href;
    @SerializedName( "method" )
    private HttpMethod method;
    @SerializedName( "title" )
    private String title;
    @SerializedName( "type" )
    private String type;
    @SerializedName( "fields" )
    private List<SirenActionField> fields;
    /**
     * Header values stay as arbitrary objects here; getHeaders is the string view of them.
     */
    @SerializedName( "headers" )
    private Map<String, Object> headersAsRawMap;
    private androidx.collection.ArrayMap<String, SirenNode> childrenByName;
    private Map<String, Object> propertiesAsRawMap;

    public SirenActionBodyData getBodyData()
    {
        return bodyData;
    }

    @Override
    public Collection<? extends SirenNode> getChildren()
    {
        // Properties come before fields. addAll throws on a null argument, so the properties list
        // must be non-null here. A null field list adds nothing.
        List<SirenNode> children = new ArrayList<>();
        children.addAll( getSirenProperties() );
        List<SirenActionField> fields = getFields();
        if ( fields != null ) {
            children.addAll( fields );
        }
        return children;
    }

    @Override
    public androidx.collection.ArrayMap<String, SirenNode> getChildrenByName()
    {
        Collection<? extends SirenNode> children = getChildren();
        // Properties precede fields in getChildren and ArrayMap.put replaces on a repeated key. So
        // when a field and a property produce the same key, the field is the one kept.
        androidx.collection.ArrayMap<String, SirenNode> childrenByName = new androidx.collection.ArrayMap<>( children.size() );
        for ( SirenNode sirenNode : children ) {
            childrenByName.put( sirenNode.getRelativeQualifiedName( sirenNode ), sirenNode );
        }
        return childrenByName;
    }

    public List<String> getClassType()
    {
        return classType;
    }

    public Integer getCurrentActionStep()
    {
        return currentActionStep;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this action.
     */
    public List<SirenActionField> getFields()
    {
        return fields;
    }

    @Override
    public Map<String, String> getHeaders()
    {
        Map<String, Object> headersAsRawMap = getHeadersAsRawMap();
        // A null or empty raw map gives Collections.emptyMap(), which is immutable, while the
        // other path returns a new mutable ArrayMap.
        if ( headersAsRawMap == null || headersAsRawMap.isEmpty() ) {
            return Collections.emptyMap();
        }
        Map<String, String> headers = new ArrayMap<>();
        for ( java.util.Map.Entry<String, Object> entry : headersAsRawMap.entrySet() ) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null values are dropped and the others become text through toString. For example
            // {"X-Count": 3, "X-Skip": null} gives {"X-Count": "3"}, and if every value is null
            // the result is an empty ArrayMap.
            if ( value != null ) {
                headers.put( key, value.toString() );
            }
        }
        return headers;
    }

    public Map<String, Object> getHeadersAsRawMap()
    {
        return headersAsRawMap;
    }

    @Override
    public String getHref()
    {
        return href;
    }

    public String getId()
    {
        return id;
    }

    public HttpMethod getMethod()
    {
        return method;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String getNodeName()
    {
        String name = getName();
        // Same fallback as the field class: if StringUtils.isBlank reports the name blank, the
        // inherited node name is returned.
        return StringUtils.isBlank( name ) ? super.getNodeName() : name;
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getType()
    {
        return type;
    }

    public void setBodyData( SirenActionBodyData bodyData )
    {
        this.bodyData = bodyData;
    }

    public void setChildrenByName( androidx.collection.ArrayMap<String, SirenNode> childrenByName )
    {
        this.childrenByName = childrenByName;
    }

    public void setClassType( List<String> classType )
    {
        this.classType = classType;
    }

    public void setCurrentActionStep( Integer currentActionStep )
    {
        this.currentActionStep = currentActionStep;
    }

    public void setFields( List<SirenActionField> fields )
    {
        this.fields = fields;
    }

    public void setHeadersAsRawMap( Map<String, Object> headersAsRawMap )
    {
        this.headersAsRawMap = headersAsRawMap;
    }

    public void setHref( String href )
    {
        this.href = href;
    }

    public void setId( String id )
    {
        this.id = id;
    }

    public void setMethod( HttpMethod method )
    {
        this.method = method;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    public void setType( String type )
    {
        this.type = type;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Stores each argument reference as given, nulls included, with no checks; childrenByName is
     * left null.
     */
    public SirenAction( java.lang.Integer currentActionStep, java.lang.String id, java.lang.String name,
            SirenActionBodyData bodyData, java.util.List<java.lang.String> classType, HttpMethod method,
            java.lang.String href, java.lang.String title, java.lang.String type, java.util.List<SirenActionField> fields,
            Map<String, Object> headersAsRawMap, Map<String, Object> propertiesAsRawMap )
    {
        this.currentActionStep = currentActionStep;
        this.id = id;
        this.name = name;
        this.bodyData = bodyData;
        this.classType = classType;
        this.method = method;
        this.href = href;
        this.title = title;
        this.type = type;
        this.fields = fields;
        this.headersAsRawMap = headersAsRawMap;
        this.propertiesAsRawMap = propertiesAsRawMap;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // Presence byte for the optional step, with the int following only when the step is set;
        // the Parcel constructor reads the byte first and treats 0 as null.
        dest.writeByte( ( byte ) ( this.currentActionStep == null ? 0 : 1 ) );
        if ( currentActionStep != null ) {
            dest.writeInt( this.currentActionStep );
        }
        dest.writeString( this.id );
        dest.writeString( this.name );
        // writeStringList and writeTypedList record a null list distinctly, so
        // createStringArrayList and createTypedArrayList return null on the reading side.
        dest.writeStringList( this.classType );
        dest.writeString( this.href );
        dest.writeString( this.title );
        dest.writeString( this.type );
        // Each field writes itself through its own writeToParcel and is read back by
        // SirenActionField.CREATOR, so those two must stay in step.
        dest.writeTypedList( this.fields );
    }

    /**
     * Reads in exactly the order writeToParcel wrote: step flag and value, id, name, class list,
     * href, title, type, then fields. Reordering either side misaligns every later read.
     */
    public SirenAction( Parcel in )
    {
        if ( in.readByte() == 0 ) {
            this.currentActionStep = null;
        } else {
            this.currentActionStep = in.readInt();
        }
        this.id = in.readString();
        this.name = in.readString();
        this.classType = in.createStringArrayList();
        this.href = in.readString();
        this.title = in.readString();
        this.type = in.readString();
        this.fields = in.createTypedArrayList( SirenActionField.CREATOR );
    }

    public static final Creator<SirenAction> CREATOR = new Creator<SirenAction>() {
        @Override
        public SirenAction createFromParcel( Parcel source )
        {
            return new SirenAction( source );
        }

        @Override
        public SirenAction[] newArray( int size )
        {
            return new SirenAction[ size ];
        }
    };

    private static int hashCode( Object o )
    {
        return o != null ? o.hashCode() : 0;
    }

    private static <T> T requireNonNull( T obj, String message )
    {
        if ( obj == null )
            throw new NullPointerException( message );
        return obj;
    }
}
