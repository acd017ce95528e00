package unnamed;

/**
 * Where a member stands in its declaring class.
 */
interface MemberLocation {
}
