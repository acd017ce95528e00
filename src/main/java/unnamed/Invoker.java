package unnamed;

/**
 * A record of one call; its text is its signature's text.
 */
interface Invoker {

  /**
   * The signature of a call: its name and the declaration that owns it.
   */
  interface MethodSignature {
  }

}
