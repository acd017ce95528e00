/*
 * Method member that adds a return type and formats itself as modifiers, return type, declaring
 * type, name, parameters and exceptions, each shown according to a MemberFormatter's switches.
 */
package unnamed;

class MethodDescriptor extends CodeMember implements ReturnTypeProvider {

  Class returnType;

  MethodDescriptor(int modifiers,
                   String name,
                   Class cls,
                   Class types[],
                   String names[],
                   Class except[],
                   Class returnType) {
    super(modifiers,name,cls,types,names,except);
    this.returnType = returnType;
  }

  public Class getReturnType() {
    // A null return type is fetched once with extractType(6) and cached; index 6 of the parts
    // array that ReflectFactory stores is the return-type string.
    if (returnType == null)
      returnType = extractType(6);
    return returnType;
  }

  @Override
  protected String formatMethod(MemberFormatter fmt) {
    StringBuffer buf;

    buf = new StringBuffer();

    buf.append(fmt.modifierPrefix(getModifiers()));

    // The return type and its trailing space appear only with showParams, so DEFAULT gives output
    // such as Foo.run(..) with no type in front.
    if (fmt.showParams)
      buf.append(fmt.typeName(getReturnType()));

    if (fmt.showParams)
      buf.append(" ");

    buf.append(fmt.formatName(getDeclaringType(),
                              getDeclaringTypeName()));

    buf.append(".");
    buf.append(getName());

    fmt.appendParams(buf,getParameterTypes());
    fmt.appendExceptions(buf,getExceptionTypes());

    return buf.toString();
  }

}
