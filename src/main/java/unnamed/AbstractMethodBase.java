/*
 * Abstract base that passes a member's modifiers, name and declaring class straight to Member.
 */
package unnamed;

abstract class AbstractMethodBase extends Member implements Accessible {

  AbstractMethodBase(int modifiers,
                     String name,
                     Class cls) {
    super(modifiers,name,cls);
  }

}
