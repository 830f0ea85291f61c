// Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer, not served): the movie's
// view box as SVGAParser read it; sprites, images and timing are not kept.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final float width;
    private final float height;

    public SVGAVideoEntity(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
