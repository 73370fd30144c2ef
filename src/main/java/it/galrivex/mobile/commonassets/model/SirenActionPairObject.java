package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SirenActionPairObject {

    @SerializedName("articolo")
    private String article;
    @SerializedName("abbinamento")
    private String pairing;
    @SerializedName("quantity")
    private String quantity;

    /**
     * Plain assignment with no validation. Nulls are accepted, and quantity is kept as text, never
     * parsed.
     */
    public SirenActionPairObject(String article, String pairing, String quantity) {
        setPairing(pairing);
        setArticle(article);
        setQuantity(quantity);
    }

    public String getArticle() {
        return article;
    }

    public String getPairing() {
        return pairing;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setPairing(String pairing) {
        this.pairing = pairing;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Builds instances of type {@link SirenActionPairObject SirenActionPairObject}.
     * Initialize attributes and then invoke the {@link #build()} method to create an instance.
     */
    public static class PairObjectBuilder {
        /**
         * Public fields default to null and are passed to build() unchecked.
         */
        public String article;
        public String pairing;
        public String quantity;

        /**
         * Sets the value for the {@link SirenActionPairObject#getArticle() article} attribute.
         *
         * @param article The value for article
         * @return {@code this} builder for use in a chained invocation
         */

        public PairObjectBuilder setArticle2(String article) {
            this.article = article;
            return this;
        }

        /**
         * Sets the value for the {@link SirenActionPairObject#getPairing() pairing} attribute.
         *
         * @param pairing The value for pairing
         * @return {@code this} builder for use in a chained invocation
         */

        public PairObjectBuilder setPairing2(String pairing) {
            this.pairing = pairing;
            return this;
        }

        /**
         * Sets the value for the {@link SirenActionPairObject#getQuantity() quantity} attribute.
         *
         * @param quantity The value for quantity
         * @return {@code this} builder for use in a chained invocation
         */

        public PairObjectBuilder setQuantity2(String quantity) {
            this.quantity = quantity;
            return this;
        }

        /**
         * Builds a new {@link SirenActionPairObject SirenActionPairObject}.
         * @return A new instance of SirenActionPairObject
         */
        public SirenActionPairObject build() {
            // Each call returns a new, separate mutable instance, so the builder can be reused.
            return new SirenActionPairObject(article, pairing, quantity);
        }
    }
}
