/*
 * Checks that ReflectFactory builds method descriptors from plain strings, resolving class and
 * primitive names to Class objects, and how each MemberFormatter style prints them. Names that
 * cannot be resolved come back as ClassNotFoundException, or as null for "*".
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ReflectFactoryTest {

  ReflectFactory factory = new ReflectFactory("Parser.java", ReflectFactoryTest.class);

  @Test
  public void descriptorAndCallRecordFromStrings() {
    // Parameter types and names are colon-separated lists in matching order. "int" must resolve to
    // the primitive Integer.TYPE, and the descriptor is built even though Integer declares no such
    // parse method.
    ReturnTypeProvider decl = factory.createMethod("9", "parse", "java.lang.Integer",
        "java.lang.String:int", "s:radix", "java.lang.NumberFormatException", "int");
    MethodDescriptor method = (MethodDescriptor) decl;

    assertEquals(Integer.TYPE, decl.getReturnType());
    assertArrayEquals(new Class[] {String.class, Integer.TYPE}, method.getParameterTypes());
    assertArrayEquals(new Class[] {NumberFormatException.class}, method.getExceptionTypes());
    // FULL keeps modifiers and qualified types, SIMPLE drops the modifiers and the parameter
    // packages, and DEFAULT shortens the owner and folds the parameters into "(..)".
    assertEquals("public static int java.lang.Integer.parse(java.lang.String, int)",
        method.format(MemberFormatter.FULL));
    assertEquals("int java.lang.Integer.parse(String, int)", method.format(MemberFormatter.SIMPLE));
    assertEquals("Integer.parse(..)", method.format(MemberFormatter.DEFAULT));

    Invoker.MethodSignature sig = factory.createSignature("method-call-parse", decl, 2);
    Invoker call = ReflectFactory.createCallWithArg(sig, null, null, "42");
    assertEquals("parse(int java.lang.Integer.parse(String, int))", call.toString());
  }

  @Test
  public void unknownAndWildcardTypes() {
    // Empty strings stand for no parameters, names or exceptions. An unknown return type yields
    // ClassNotFoundException.class instead of throwing.
    ReturnTypeProvider unknown = factory.createMethod("1", "run", "no.such.Owner", "", "", "",
        "no.such.Result");
    assertEquals(ClassNotFoundException.class, unknown.getReturnType());

    // "*" stays unresolved through extractType(6), and a missing type prints as "ANONYMOUS".
    ReturnTypeProvider wildcard = factory.createMethod("1", "run", "*", "no.such.Arg", "", "",
        "*");
    assertNull(wildcard.getReturnType());
    // Unlike "*", the unknown parameter type prints as ClassNotFoundException.
    assertEquals("ANONYMOUS ANONYMOUS.run(ClassNotFoundException)",
        ((Member) wildcard).format(MemberFormatter.SIMPLE));
  }

}
