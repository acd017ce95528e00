package unnamed;

/**
 * What a signature is declared by, such as a method descriptor.
 */
interface Declaration {
}
