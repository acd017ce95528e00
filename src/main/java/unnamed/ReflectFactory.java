/*
 * Builds reflective descriptors from string encodings. createMethod turns hexadecimal modifiers
 * and colon-separated type lists into a MethodDescriptor whose classes are loaded through the
 * declaring class's loader. createSignature pairs a name and declaration with a location, and
 * createCall and createCallWithArg wrap calls as Invocation records. findClass maps primitive
 * names through a shared table, returns null for * and substitutes ClassNotFoundException's class
 * for a name it cannot load. Each factory numbers its signatures from zero in creation order.
 */
package unnamed;

import java.util.Hashtable;
import java.util.StringTokenizer;

public final class ReflectFactory {

  String name;

  Class declaringClass;

  /**
   * Next signature number; each createSignature call uses it and then increments it.
   */
  int nextId;

  ClassLoader classLoader;

  /**
   * Shared empty array for calls made without arguments.
   */
  private static Object[] noArgs;

  /**
   * Maps the primitive and void keywords to their Class objects, which Class.forName cannot load
   * by these names.
   */
  static Hashtable primitiveTypes = new Hashtable();


  // Primitive types
  static {

    primitiveTypes.put("void", Void.TYPE);
    primitiveTypes.put("boolean", Boolean.TYPE);
    primitiveTypes.put("byte", Byte.TYPE);
    primitiveTypes.put("char", Character.TYPE);
    primitiveTypes.put("short", Short.TYPE);
    primitiveTypes.put("int", Integer.TYPE);
    primitiveTypes.put("long", Long.TYPE);
    primitiveTypes.put("float", Float.TYPE);
    primitiveTypes.put("double", Double.TYPE);

    noArgs = new Object[0];

  }


  static Class findClass(String className, ClassLoader classLoader) {
    Class primitiveClass;

    // * stands for an unspecified type and yields null, which formatClass prints as ANONYMOUS.
    if (className.equals("*"))
      return null;

    primitiveClass = (Class) primitiveTypes.get(className);

    if (primitiveClass != null)
      return primitiveClass;

    try {

      // getClassLoader returns null for classes of the bootstrap loader, and then the one-argument
      // forName uses this class's own loader; the loader branch passes false, so static
      // initializers do not run yet.
      if (classLoader == null)
        return Class.forName(className);

      return Class.forName(className, false, classLoader);

    } catch (ClassNotFoundException e) {
      // Unknown classes resolve to ClassNotFoundException
    }

    // An unknown name does not throw: it returns ClassNotFoundException's own Class as a marker,
    // so one bad name does not stop a descriptor from being built; that marker is looked up once
    // and cached.
    if (notFoundClass == null)
      notFoundClass = classForName("java.lang.ClassNotFoundException");

    return notFoundClass;

  }

  /**
   * Wraps Class.forName(), turning a missing class into a NoClassDefFoundError.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class notFoundClass;

  public ReflectFactory(String name, Class cls) {
    this.name = name;
    declaringClass = cls;
    nextId = 0;
    // Names are resolved through the declaring class's loader; cls must not be null.
    classLoader = cls.getClassLoader();
  }

  public Invoker.MethodSignature createSignature(String localName,
                                         Declaration decl,
                                         int arity) {
    // On a fresh factory, a call with arity 2 gets number 0 and a location that prints as name:2.
    return
      new Invocation.InvocationKey(nextId++,
                              localName,
                              decl,
                              createLocation(arity, -1));
  }

  public static Invoker createCall(Invoker.MethodSignature key,
                                   Object call,
                                   Object arg) {
    // arg becomes the record's value, and the argument list is the shared empty array.
    return new Invocation(key,call,arg,noArgs);
  }

  public static Invoker createCallWithArg(Invoker.MethodSignature key,
                                          Object call,
                                          Object value,
                                          Object arg0) {
    // Exactly one argument is wrapped, in a new array for each call.
    Object args[] = new Object[1];
    args[0] = arg0;
    return new Invocation(key,call,value,args);
  }

  public ReturnTypeProvider createMethod(String modifiersString,
                                   String simpleName,
                                   String declClassName,
                                   String paramString,
                                   String paramNameString,
                                   String throwsString,
                                   String rtypeString) {

    int modifiers;
    int p,q;

    Class types[];
    Class except[];
    Class declClass;
    Class rtype;

    String paramNames[];

    // Modifiers are read as hexadecimal: 9 means public static, and 19 parses to 25, meaning
    // public static final; text that is not hexadecimal throws NumberFormatException.
    modifiers = Integer.parseInt(modifiersString,16);

    declClass = findClass(declClassName, classLoader);

    // Types

    StringTokenizer paramTypes = new StringTokenizer(paramString,":");
    // StringTokenizer skips empty tokens, so an empty string gives a zero-length array and
    // int:java.lang.String gives two entries.
    p = paramTypes.countTokens();
    types = new Class[p];

    for (q = 0; q < p; q++) {
        String t;
        t = paramTypes.nextToken();
        types[q] = findClass(t, classLoader);
    }

    // Parameter names

    StringTokenizer pnt = new StringTokenizer(paramNameString,":");
    p = pnt.countTokens();
    paramNames = new String[p];

    for (q = 0; q < p; q++) {
        paramNames[q] = pnt.nextToken();
    }

    // Exceptions

    StringTokenizer exceptionTypes = new StringTokenizer(throwsString,":");
    p = exceptionTypes.countTokens();
    except = new Class[p];

    for (q=0 ;q < p; q++) {
        String t;
        t = exceptionTypes.nextToken();
        except[q] = findClass(t, classLoader);
    }

    // Return type

    rtype = findClass(rtypeString, classLoader);

    MethodDescriptor method = new MethodDescriptor(
                            modifiers,
                            simpleName,
                            declClass,
                            types,
                            paramNames,
                            except,
                            rtype);

    // The descriptor keeps the strings it was built from, and this factory's loader, so that
    // extractType resolves a part as this method does.
    String parts[] = {modifiersString, simpleName, declClassName, paramString,
                      paramNameString, throwsString, rtypeString};
    method.parts = parts;
    method.classLoader = classLoader;
    return method;
  }

  /**
   * Create a "location" identifier for a member of the declaring class.
   */
  public MemberLocation createLocation(int arity, int hash) {
    // The location records this factory's declaring class and name, with the arity as its index.
    return new MemberRef(declaringClass, name, arity);
  }


}
