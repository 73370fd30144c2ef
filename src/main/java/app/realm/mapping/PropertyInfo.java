package app.realm.mapping;

import io.realm.kotlin.internal.interop.f_2;
import io.realm.kotlin.internal.interop.u_2;

import values.DefaultValue;

/**
 * Schema metadata describing a single property.
 */
public interface PropertyInfo {
    long getColumnKey();

    /**
     * Returns the name of the property
     */
    String getName();

    abstract class PropertyUtils {
        /**
         * Static helper taking the instance explicitly. True exactly when a default value is
         * present.
         */
        public static boolean hasDefaultValue(PropertyInfo $this) {
            return $this.getDefaultValue() != null;
        }
   }

    /**
     * Returns the default value
     */
    DefaultValue getDefaultValue();

    /**
     * Returns an object providing type information about the property
     */
    u_2 getType();


    boolean isComputed();

    /**
     * Returns `true` if the field is the primary key, `false` otherwise.
     */
    boolean isPrimaryKey();

    boolean isIndexed();

    /**
     * Returns the corresponding core property for this property
     */
    f_2 getCoreProperty();



    boolean isNullable();

    String getLinkedClassName();
    String getLinkedClass();
}
