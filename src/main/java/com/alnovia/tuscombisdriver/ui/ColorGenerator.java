package com.alnovia.tuscombisdriver.ui;

/**
 * Picks a colour from a fixed palette by a key's hash, so the same key always gets the same colour.
 */
public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB,
            0xFF64B5F6, 0xFF4DB6AC, 0xFF81C784, 0xFFFFB74D, 0xFFA1887F});

    private final int[] palette;

    private ColorGenerator(int[] palette) {
        this.palette = palette;
    }

    public int getColor(Object key) {
        return palette[Math.abs(key.hashCode() % palette.length)];
    }
}
