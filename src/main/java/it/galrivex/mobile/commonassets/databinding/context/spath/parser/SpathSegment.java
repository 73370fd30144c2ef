package it.galrivex.mobile.commonassets.databinding.context.spath.parser;

/**
 * One step of a Siren path: a child name, with the position among the siblings of that name
 * (0 for the first).
 */
public class SpathSegment {

    private final String name;
    private final int position;

    public SpathSegment(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
