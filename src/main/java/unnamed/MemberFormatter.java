/*
 * Turns reflective member details into text under a set of switches: whether type names drop their
 * package, whether parameter and exception lists and modifiers appear, and whether the declaring
 * type is shortened. Three shared presets, DEFAULT, SIMPLE and FULL, are built once in the static
 * block. Any field the block does not set keeps the default declared below.
 */
package unnamed;

import java.lang.reflect.Modifier;

class MemberFormatter {

  static MemberFormatter DEFAULT;
  static MemberFormatter SIMPLE;
  static MemberFormatter FULL;


  static {

    // DEFAULT shortens every name and shows only () or (..) in place of parameter types, with no
    // modifiers and no throws clause.
    DEFAULT = new MemberFormatter();
    DEFAULT.simpleNames = true;
    DEFAULT.showParams = false;
    DEFAULT.showThrows = false;
    DEFAULT.showModifiers = false;
    DEFAULT.simpleOwnerNames = true;
    DEFAULT.showPackage = false;
    DEFAULT.showOwner = false;
    DEFAULT.style = 0;

    // SIMPLE shows short parameter type names, but the declaring type keeps its package because
    // simpleOwnerNames is false.
    SIMPLE = new MemberFormatter();
    SIMPLE.simpleNames = true;
    SIMPLE.showParams = true;
    SIMPLE.showThrows = false;
    SIMPLE.showModifiers = false;
    SIMPLE.simpleOwnerNames = false;
    SIMPLE.style = 1;

    // FULL keeps packages on every name and prefixes the modifiers.
    FULL = new MemberFormatter();
    FULL.simpleNames = false;
    FULL.showParams = true;
    FULL.showThrows = false;
    FULL.showModifiers = true;
    FULL.simpleOwnerNames = false;
    FULL.showFlags = false;
    FULL.style = 2;

  }


  /**
   * Field initializers run inside each constructor call, so these values already hold in each
   * preset before the static block overrides some of them.
   */
  boolean simpleNames = true;
  boolean showParams = true;
  boolean showThrows = false;
  boolean showModifiers = false;
  boolean simpleOwnerNames = false;
  boolean showPackage = true;
  boolean showOwner = true;
  int style;
  boolean showFlags = true;

  MemberFormatter()  {
  }

  String afterLastDash(String string) {
    int p;
    // For a-b-c the result is c; a string with no dash comes back whole, and a null string throws
    // NullPointerException.
    p = string.lastIndexOf('-');
    if (p == -1)
      return string;
    return string.substring(p + 1);
  }

  String modifierPrefix(int modifiers) {

    String modifierString;

    if (!showModifiers)
      return "";

    // Modifier.toString gives, for example, public static for 0x9 and an empty string for 0, so
    // the trailing space is added only when some modifier exists.
    modifierString = Modifier.toString(modifiers);

    if (modifierString.length() == 0)
      return "";

    return modifierString + " ";
  }

  String simpleName(String name) {
    // java.util.Map gives Map; a name with no dot comes back unchanged.
    int p = name.lastIndexOf('.');
    if (p == -1)
      return name;
    return name.substring(p+1);
  }

  /**
   * A null class prints "ANONYMOUS". Arrays recurse on the component type and add "[]" per level.
   * simple drops the package, and '$' becomes '.' so nested classes read as Outer.Inner.
   */
  String formatClass(Class cls, String name, boolean simple) {
    StringBuffer buf;
    Class scls;

    if (cls == null)
        return "ANONYMOUS";

    if (cls.isArray()) {
        scls = cls.getComponentType();
        buf = new StringBuffer();
        // Each array level adds one pair of brackets: int[][] recurses to int[], then to int, and
        // yields int[][].
        buf.append(formatClass(scls,scls.getName(),simple));
        buf.append("[]");
        return buf.toString();
    }

    if (simple)
      return simpleName(name).replace('$','.');

    return name.replace('$','.');
  }

  public String typeName(Class cls) {
    // Parameter, return and exception types follow simpleNames, while the declaring type goes
    // through formatName and follows simpleOwnerNames.
    return formatClass(cls,cls == null ? null : cls.getName(),simpleNames);
  }

  /**
   * With simpleOwnerNames the package is dropped.
   */
  public String formatName(Class cls, String name) {
    return formatClass(cls, name, simpleOwnerNames);
  }

  public void appendTypes(StringBuffer buf, Class types[]) {
    int p;

    for (p = 0; p < types.length; p++) {
        if (p > 0)
          buf.append(", ");
        buf.append(typeName(types[p]));
    }
  }

  public void appendParams(StringBuffer buf, Class args[]) {
    // A null array adds nothing at all, not even parentheses.
    if (args == null)
      return;

    // Without showParams only the arity is hinted: () for no parameters and (..) for one or more.
    if (!showParams) {
      if (args.length == 0)
          buf.append("()");
      else
          buf.append("(..)");
      return;
    }

    buf.append("(");
    appendTypes(buf,args);
    buf.append(")");
}

  public void appendExceptions(StringBuffer buf, Class exceptions[]) {
    if (!showThrows)
        return;

    // A null or empty list adds nothing, so a bare throws keyword never appears.
    if ((exceptions == null) || (exceptions.length == 0))
        return;

    buf.append(" throws ");
    appendTypes(buf, exceptions);
  }

}
