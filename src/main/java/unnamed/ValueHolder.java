package unnamed;

/**
 * A call record that carries a value.
 */
interface ValueHolder extends Invoker {

  Object getValue();

}
