/*
 * Maps each transaction state to a numeric id, a tint color, a short label, a longer description
 * and a flag saying whether the state is terminal. Gson turns the serialized string ids into
 * constants, while fromId resolves plain integer ids. Both use the same numbers, so each
 * @SerializedName value must stay equal to its constant's id.
 */
package com.dravitro.wallet.domain.enums;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dravitro.wallet.R;

public enum TransactionStatus {
    @SerializedName("0")
    TO_BE_AUTHORIZED(0, R.color.mps_red, R.string.state_pending, R.string.state_desc_pending, false),
    @SerializedName("1")
    AUTHORIZED_PROCESSING(1, R.color.mps_red, R.string.state_payment_ongoing, R.string.state_desc_payment_ongoing, false),
    @SerializedName("2")
    NOT_AUTHORIZED_PROCESSING(2, R.color.yellow_transparent, R.string.state_cancel_ongoing, R.string.state_desc_cancel_ongoing, false),
    @SerializedName("3")
    EXECUTED(3, R.color.green_transparent, R.string.state_succesful, R.string.state_desc_succesful, true),
    @SerializedName("4")
    REFUSED(4, R.color.mps_red, R.string.state_error, R.string.state_desc_error, true),
    @SerializedName("5")
    CANCELLED(5, R.color.mps_red, R.string.state_refused_by_user, R.string.state_desc_refused_by_user, true),
    @SerializedName("6")
    BOOKED(6, R.color.yellow_transparent, R.string.state_booked, R.string.state_booked, false),
    @SerializedName("7")
    EXPIRED(7, R.color.red_transparent, R.string.state_expired, R.string.state_expired, true),
    @SerializedName("8")
    REVERSED_CUSTOMER(8, R.color.red_transparent, R.string.state_reversed, R.string.state_reversed, true),
    @SerializedName("9")
    REVERSED_INTERNATIONAL(9, R.color.red_transparent, R.string.state_reversed, R.string.state_reversed, true),
    @SerializedName("99")
    UNDEFINED(99, R.color.gray_transparent, R.string.state_not_defined, R.string.state_desc_not_defined, false);

    public final int id;
    final int transparentColor;
    public final int stringId;
    private final int descriptionResId;
    /**
     * True for EXECUTED, REFUSED, CANCELLED, EXPIRED and both REVERSED states; the remaining
     * states can still change.
     */
    public final boolean finalState;

    TransactionStatus(int id, int transparentColor, int stringId, int descriptionResId, boolean finalState) {
        this.id = id;
        this.transparentColor = transparentColor;
        this.stringId = stringId;
        this.descriptionResId = descriptionResId;
        this.finalState = finalState;
    }

    /**
     * Linear scan over all constants. An id with no match, such as 42, yields UNDEFINED (id 99)
     * rather than null, so callers never receive null.
     */
    public static TransactionStatus fromId(int id) {
        TransactionStatus[] items = TransactionStatus.values();

        for(TransactionStatus item : items) {
            if(item.id == id)
                return item;
        }

        return UNDEFINED;
    }

    public int getId() {
        return id;
    }

    /**
     * Resolves the short label resource, for example the state_succesful string for EXECUTED.
     */
    public String toSingularString(Context context) {
        return context.getString(stringId);
    }

    /**
     * Overloads toString with a Context parameter rather than overriding Object.toString, and
     * resolves the longer description resource instead of the short label.
     */
    public String toString(Context context) {
        return context.getString(descriptionResId);
    }
}
