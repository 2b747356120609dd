// Stand-in for the TextDrawable library class com.amulyakhare.textdrawable.util.ColorGenerator
// (not served by any registry here). Own code written from the app's callers.
package com.amulyakhare.textdrawable.util;

import java.util.Random;

/** Picks colours at random from a fixed palette. */
public class ColorGenerator {
    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[]{
            0xffe57373, 0xff64b5f6, 0xff81c784, 0xffffb74d, 0xffba68c8, 0xff4db6ac, 0xff7986cb, 0xffa1887f});

    private final int[] colors;
    private final Random random = new Random();

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }
}
