package unnamed;

/**
 * A member of a class: modifiers, name and declaring type. A member built from strings keeps
 * them as its parts, in the order ReflectFactory.createMethod takes them (6 is the return type),
 * so extractType can resolve a part later.
 */
abstract class Member {

  int modifiers;
  String name;
  Class declaringType;

  String parts[];
  ClassLoader classLoader;

  Member(int modifiers, String name, Class declaringType) {
    this.modifiers = modifiers;
    this.name = name;
    this.declaringType = declaringType;
  }

  int getModifiers() {return modifiers;}
  String getName() {return name;}
  Class getDeclaringType() {return declaringType;}

  /**
   * A null declaring type ("*") has no name, and formats as "ANONYMOUS".
   */
  String getDeclaringTypeName() {
    if (declaringType == null)
      return null;
    return declaringType.getName();
  }

  String format(MemberFormatter fmt) {
    return formatMethod(fmt);
  }

  protected abstract String formatMethod(MemberFormatter fmt);

  /**
   * Resolves part n through the loader the member was built with, as createMethod does.
   */
  Class extractType(int n) {
    return ReflectFactory.findClass(parts[n], classLoader);
  }

}
