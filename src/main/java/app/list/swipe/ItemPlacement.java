/*
 * Mutable record that ties an ItemKey to start, end and span integers, built either directly or
 * through the fluent Builder.
 */
package app.list.swipe;

public class ItemPlacement {

    /**
     * No relation between start, end and span is checked anywhere in the class.
     */
    public int start;
    public int end;
    public int span;
    public ItemKey key;

    /**
     * Unset fields default to 0 and a null key.
     */
    public static class Builder {

        public int span;
        public int start;
        public int end;
        public ItemKey key;

        public static Builder create() {
            return new Builder();
        }

        public Builder withStart(int start) {
            this.start = start;
            return this;
        }

        public Builder withKey(ItemKey key) {
            this.key = key;
            return this;
        }

        public Builder withEnd(int end) {
            this.end = end;
            return this;
        }

        public Builder withSpan(int span) {
            this.span = span;
            return this;
        }

        public ItemPlacement build() {
            return new ItemPlacement(key, start, end, span);
        }
    }

    /**
     * Takes the key first, then start, end and span; build forwards the Builder's fields in that
     * order.
     */
    public ItemPlacement(ItemKey key, int start, int end, int span) {
        setStart(start);
        setKey(key);
        setEnd(end);
        setSpan(span);
    }

    public int getStart() {
        return start;
    }

    public ItemKey getKey() {
        return key;
    }

    public int getEnd() {
        return end;
    }

    public int getSpan() {
        return span;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setKey(ItemKey key) {
        this.key = key;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setSpan(int span) {
        this.span = span;
    }
}
