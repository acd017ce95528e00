package unnamed;

/**
 * The filter picked on the filter screen, read by FilterAdapter to highlight its row.
 */
public class FilterState {
    public static int selectedIndex = 0;
}
