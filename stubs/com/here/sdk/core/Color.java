// Stand-in for the unserved HERE maps SDK: a colour from red, green, blue and alpha between 0 and 1.
package com.here.sdk.core;

public final class Color {
    public final float red;
    public final float green;
    public final float blue;
    public final float alpha;

    public Color(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public int toArgb() {
        return android.graphics.Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
    }
}
