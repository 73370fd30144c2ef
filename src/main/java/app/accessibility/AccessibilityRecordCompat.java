/*
 * Wraps an AccessibilityRecord so wrappers compare and hash by the record they hold, and offers
 * static helpers that forward scroll limits and the source view to a given record.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 *  wrapper around an AccessibilityRecord.
 */
public class AccessibilityRecordCompat {

    public final AccessibilityRecord record;

    @Deprecated
    public AccessibilityRecordCompat(Object record) {
        // The cast throws ClassCastException for a non-AccessibilityRecord argument; null passes
        // and leaves record null.
        this.record = (AccessibilityRecord) record;
    }

    public static void setMaxScrollX(AccessibilityRecord record, int scrollDeltaX) {
        record.setMaxScrollX(scrollDeltaX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }

    public static void setSource(AccessibilityRecord record, View root, int virtualDescendantId) {
        record.setSource(root, virtualDescendantId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AccessibilityRecordCompat)) {
            return false;
        }
        AccessibilityRecordCompat other = (AccessibilityRecordCompat) o;
        // Two wrappers holding null count as equal; otherwise the records' own equals decides.
        if (record == null) {
            if (other.record != null) {
                return false;
            }
        } else if (!record.equals(other.record)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null maps to 0, so wrappers that are equal, including two null ones, share a hash.
        return record == null ? 0 : record.hashCode();
    }

}
