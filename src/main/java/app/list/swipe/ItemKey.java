/*
 * Identifies a list item by id, position, type and name, and converts it to and from a single
 * '#'-separated string. parse and toKey round-trip as long as no field contains '#'.
 */
package app.list.swipe;

import it.galrivex.mobile.commonassets.util.ParseUtils;

public class ItemKey {

    public String id;
    public String type;
    public String name;
    public int position;

    /**
     * Fields left unset stay null, and position stays 0.
     */
    public static class Builder {

        public String id;
        public String type;
        public String name;
        public int position;

        public static Builder create() {
            return new Builder();
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withPosition(int position) {
            this.position = position;
            return this;
        }

        public ItemKey build() {
            return new ItemKey(position, id, type, name);
        }
    }

    /**
     * Returns null when fewer than four tokens remain, and ignores extra tokens. Because
     * String.split drops trailing empty strings, "a1#3#card#" yields three tokens and returns
     * null, while "a1#3#card#title" gives id a1 and position 3.
     */
    static public ItemKey parse(String key) {
        String[] tokens = key.split("#");
        if (tokens.length < 4) return null;

        String id = tokens[0];
        // -1 is the fallback handed to ParseUtils for a position that does not parse.
        int position = ParseUtils.parseInt(tokens[1], -1);
        String type = tokens[2];
        String name = tokens[3];

        return Builder.create()
            .withId(id)
            .withPosition(position)
            .withType(type)
            .withName(name)
            .build();
    }

    public ItemKey(int position, String id, String type, String name) {
        this.position = position;
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Null fields are written as the text null by string concatenation.
     */
    public String toKey() {
        return getId() + "#" + getPosition() + "#" + getType() + "#" + getName();
    }
}
