package com.leo.simplearcloader;

import android.content.Context;
import android.graphics.Color;

/**
 * Stand-in for the simplearcloader library, which no registry here serves: the style, colours
 * and text that a SimpleArcLoader and a SimpleArcDialog show.
 */
public class ArcConfiguration {

    SimpleArcLoader.STYLE loaderStyle = SimpleArcLoader.STYLE.SIMPLE_ARC;
    int[] colors = {Color.BLUE};
    String text = "";

    public ArcConfiguration(Context context) {
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE loaderStyle) {
        this.loaderStyle = loaderStyle;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setText(String text) {
        this.text = text;
    }
}
