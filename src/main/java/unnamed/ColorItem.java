/*
 * An immutable holder of one swatch color, an Android packed ARGB int.
 */
package unnamed;

public class ColorItem {
    private final int color;

    public ColorItem(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
