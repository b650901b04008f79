package com.jallevia.launcher;

import android.graphics.Picture;

/** A decoded vector picture (see SVGPlayer). */
public class PictureTheme {
    private final Picture picture;

    public PictureTheme(Picture picture) {
        this.picture = picture;
    }

    public Picture getPicture() {
        return picture;
    }
}
