/*
 * Pairs an id with a list of bitmaps, which Utils.stringToBitmap decodes once in the constructor,
 * and a position that stays -1 until it is set.
 */
package com.dravitro.wallet.domain;

import android.graphics.Bitmap;

import com.dravitro.utils.various.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Stripe implements Serializable {

    /**
     * Transient, so Java serialization drops the bitmaps; after deserialization this field is
     * null, because initializers are not rerun.
     */
    private final transient List<Bitmap> elements = new ArrayList<>();
    private final long id;
    private int position = -1;

    public Stripe(long id, List<String> stringElements) {
        this.id = id;
        for (String e : stringElements)
            this.elements.add(Utils.stringToBitmap(e));
    }

    public List<Bitmap> getElements() {
        return elements;
    }

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
