package unnamed;

/**
 * A declaration with a return type.
 */
interface ReturnTypeProvider extends Declaration {

  Class getReturnType();

}
