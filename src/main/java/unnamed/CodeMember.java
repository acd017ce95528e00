package unnamed;

/**
 * A method-like member with its parameter types and names and its exception types.
 */
abstract class CodeMember extends AbstractMethodBase {

  Class parameterTypes[];
  String parameterNames[];
  Class exceptionTypes[];

  CodeMember(int modifiers,
             String name,
             Class cls,
             Class types[],
             String names[],
             Class except[]) {
    super(modifiers,name,cls);
    parameterTypes = types;
    parameterNames = names;
    exceptionTypes = except;
  }

  Class[] getParameterTypes() {return parameterTypes;}
  Class[] getExceptionTypes() {return exceptionTypes;}

}
