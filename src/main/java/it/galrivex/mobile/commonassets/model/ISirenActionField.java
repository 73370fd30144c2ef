/*
 * Models a form field inside a Siren action, with an enum of input types keyed by their HTML type
 * text and a Parcelable round trip for the field. writeToParcel emits the class list, name, type,
 * value, title, error message, properties, validations and accessibility in a fixed order, with
 * each optional group behind a 0/1 presence byte. CREATOR reads them back in that same order into
 * a Builder and then calls build. Only properties are exposed as tree children, and a blank name
 * falls back to the inherited node name.
 */
package it.galrivex.mobile.commonassets.model;

import android.os.Parcel;
import android.os.Parcelable;

import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ISirenActionField extends AbstractSirenObjectWithProperties implements Parcelable {

    public static final String FIELD_REQUIRED_CLASS = "required";
    public static final String FIELD_DISABLED_CLASS = "disabled";
    public static final String FIELD_ERROR_CLASS = "error";
    public static final String FIELD_ERROR_MESSAGE = "errorMessage";

    /**
     * Each input type carries its wire text in htmlType. That text differs from the constant name
     * only for bolean ("boolean") and action_sheet_type ("action-sheet").
     */
    public enum FieldType {
        hidden( "hidden" ),
        text( "text" ),
        search( "search" ),
        tel( "tel" ),
        url( "url" ),
        email( "email" ),
        password( "password" ),
        datetime( "datetime" ),
        date( "date" ),
        month( "month" ),
        week( "week" ),
        time( "time" ),
        number( "number" ),
        range( "range" ),
        color( "color" ),
        combo( "combo" ),
        checkbox( "checkbox" ),
        radio( "radio" ),
        bolean( "boolean" ),
        file( "file" ),
        action_sheet_type( "action-sheet" ),
        button( "button" ),
        noop( "noop" );

        public final String htmlType;

        private FieldType( String type ) {
            htmlType = type;
        }

        /**
         * Returns the wire text rather than the constant name, so toString and name() disagree for
         * bolean and action_sheet_type; safeValueOf matches on this same text.
         */
        @Override
        public String toString() {
            return htmlType;
        }

        /**
         * The constant whose htmlType is the given text; noop for null or an unknown type.
         */
        public static FieldType safeValueOf(String type) {
            // A linear scan over every constant, comparing with htmlType.equals; for example
            // "action-sheet" yields action_sheet_type, while "action_sheet_type" matches nothing
            // and gives noop.
            for (FieldType fieldType : allValues()) {
                if (fieldType.htmlType.equals(type)) {
                    return fieldType;
                }
            }
            return noop;
        }

        public static FieldType[] allValues() {
            // Builds a new array on each call, holding the same 23 constants in declaration order,
            // so a caller may change it without affecting anyone else.
            return new FieldType[] { hidden, text, search, tel, url, email, password, datetime, date, month, week, time,
                    number, range, color, combo, checkbox, radio, bolean, file, action_sheet_type, button, noop };
        }
    }

    /**
     * Concrete builder type used by CREATOR; create returns a fresh instance each time, so no
     * builder is shared between parcel reads.
     */
    public static class Builder extends SirenActionField.ActionFieldBuilder
    {
        public static ISirenActionField.Builder create()
        {
            return new Builder();
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void writeToParcel( Parcel dest, int flags )
    {
        // Presence byte where 1 means the class list follows and 0 means it was null; CREATOR
        // tests for exactly 1 before reading the list, so each byte and its list must stay in this
        // order.
        dest.writeByte( ( byte ) ( getClassType() == null ? 0 : 1 ) );
        if ( getClassType() != null ) {
            dest.writeList( getClassType() );
        }
        dest.writeString( getName() == null ? null : getName() );
        // The enum goes through writeValue, which also accepts null, and CREATOR casts the result
        // of readValue back to FieldType.
        dest.writeValue( getType() );
        // The value crosses the parcel as a string and is restored on the reading side with
        // setRawValue.
        dest.writeString( getValue() == null ? null : getValue().toString() );
        dest.writeString( getTitle() == null ? null : getTitle() );
        dest.writeString( getErrorMessage() == null ? null : getErrorMessage() );
        dest.writeByte( ( byte ) ( getProperties() == null ? 0 : 1 ) );
        if ( getProperties() != null ) {
            dest.writeList( getSirenProperties() );
        }
        dest.writeByte( ( byte ) ( getValidations() == null ? 0 : 1 ) );
        if ( getValidations() != null ) {
            // each validation is written as a "key@value" string
            Set<Map.Entry<String, String>> validationSet = getValidations().entrySet();
            List<String> validationList = new ArrayList<>( validationSet.size() );
            for ( Map.Entry<String, String> entry : validationSet ) {
                String property = entry.getKey();
                String value = entry.getValue();
                // The reader splits at the first '@', so a key must not contain '@'.
                validationList.add( property + "@" + value );
            }
            dest.writeList( validationList );
        }
        // Accessibility is written as three values, enabled, trait, then label, which CREATOR
        // passes to the Accessibility constructor in that same order.
        dest.writeByte( ( byte ) ( getAccessibility() == null ? 0 : 1 ) );
        if ( getAccessibility() != null ) {
            dest.writeValue( getAccessibility().isEnabled() );
            dest.writeString( getAccessibility().getTrait() );
            dest.writeString( getAccessibility().getLabel() );
        }
    }

    /**
     * Rebuilds a field by reading exactly the sequence writeToParcel wrote. A change on one side
     * must be mirrored on the other, or every later read lands on the wrong bytes.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static final Creator<SirenActionField> CREATOR = new Creator()
    {
        @Override
        public SirenActionField createFromParcel( Parcel source )
        {
            SirenActionField.ActionFieldBuilder builder = Builder.create();
            if ( source.readByte() == 1 ) {
                List<String> classType = new ArrayList<>();
                source.readList( classType, String.class.getClassLoader() );
                builder.setClassTypes( classType );
            }
            builder.setName( source.readString() );
            builder.setType( ( FieldType ) source.readValue( FieldType.class.getClassLoader() ) );
            builder.setRawValue( source.readString() );
            builder.setTitle( source.readString() );
            builder.setErrorMessage( source.readString() );
            if ( source.readByte() == 1 ) {
                List<SirenProperty> properties = new ArrayList<>();
                source.readList( properties, SirenProperty.class.getClassLoader() );
                for ( SirenProperty property : properties ) {
                    // Properties are added back one by one, so a repeated key goes through
                    // addPropertyAsRaw once for each entry.
                    builder.addPropertyAsRaw( property.getKey(), property.getValue() );
                }
            }
            // validations were written as "key@value" strings
            if ( source.readByte() == 1 ) {
                List<String> validations = new ArrayList<>();
                source.readList( validations, String.class.getClassLoader() );
                for ( String validation : validations ) {
                    // The first '@' separates the key from the value; the value may contain '@'.
                    int at = validation.indexOf( '@' );
                    // Each entry is added as a one-entry map, so "minLength@3" becomes
                    // {minLength=3}.
                    builder.addAllValidations( java.util.Collections.singletonMap( validation.substring( 0, at ), validation.substring( at + 1 ) ) );
                }
            }
            if ( source.readByte() == 1 ) {
                Boolean enabled = ( Boolean ) source.readValue( Boolean.class.getClassLoader() );
                // Trait is read into a local so it is consumed before the label, matching the
                // write order.
                String trait = source.readString();
                builder.setAccessibility( new Accessibility( enabled, trait, source.readString() ) );
            }
            return builder.build();
        }

        @Override
        public SirenActionField[] newArray( int size )
        {
            return new SirenActionField[ size ];
        }

    };

    @Override
    public Collection<? extends SirenNode> getChildren()
    {
        // A field's children are its properties only, with no nested field list as SirenAction
        // has.
        return getSirenProperties();
    }

    @Override
    public androidx.collection.ArrayMap<String, SirenNode> getChildrenByName()
    {
        Collection<? extends SirenNode> children = getChildren();
        androidx.collection.ArrayMap<String, SirenNode> childrenByName = new androidx.collection.ArrayMap<>( children.size() );
        for ( SirenNode sirenNode : children ) {
            // Keys come from each node's relative qualified name. ArrayMap.put replaces the value
            // on a repeated key, so the later child in getChildren order wins, and the map is
            // rebuilt on every call.
            childrenByName.put( sirenNode.getRelativeQualifiedName( sirenNode ), sirenNode );
        }
        return childrenByName;
    }

    @Override
    public String getNodeName()
    {
        String name = getName();
        // When StringUtils.isBlank reports the field name blank, the inherited node name is used
        // instead.
        return StringUtils.isBlank( name ) ? super.getNodeName() : name;
    }

    public abstract FieldType getType();

    public abstract String getName();

    public abstract List getClassType();

    public abstract String getRequestFieldName();

    public abstract Map getValidations();

    public abstract String getValue();

    @Override
    public abstract String getTitle();

    public abstract String getErrorMessage();

    public abstract Accessibility getAccessibility();
}
