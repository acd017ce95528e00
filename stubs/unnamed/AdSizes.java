/*
 * Stand-in for an ad network's ad sizes: only the banner size that the app asks for.
 */
package unnamed;

public enum AdSizes {
    BANNER
}
