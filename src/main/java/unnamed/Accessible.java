package unnamed;

/**
 * Marks members that can be accessed or invoked, such as methods.
 */
interface Accessible {
}
