/*
 * Record of one call: its signature, a target object, a value that getValue returns and an
 * argument array. Its string form is the signature's. InvocationKey builds that string from the
 * part of its name after the last dash plus its owner, formatted with MemberFormatter.SIMPLE.
 */
package unnamed;

class Invocation implements ValueHolder {

  Invoker.MethodSignature signature;
  Object target;
  Object value;
  Object args[];

  public Invocation(Invoker.MethodSignature signature,
                    Object target,
                    Object value,
                    Object args[]) {
    this.signature = signature;
    this.target = target;
    this.value = value;
    this.args = args;
  }

  @Override
  public Object getValue() {return value;}


  static class InvocationKey implements Invoker.MethodSignature {
    String name;
    Declaration owner;
    MemberLocation location;
    /**
     * Sequence number given at creation; nothing in this class reads it.
     */
    private int index;

    public InvocationKey(int index, String name,
                         Declaration owner,
                         MemberLocation location) {
      this.name = name;
      this.owner = owner;
      this.location = location;
      this.index = index;
    }

    public String getName() {return name;}
    public Declaration getOwner() {return owner;}

    String describe(MemberFormatter fmt) {
      StringBuffer desc;
      Member member;

      desc = new StringBuffer();

      // Only the text after the last dash is kept, so a name such as call-run contributes run.
      desc.append(fmt.afterLastDash(getName()));
      desc.append("(");

      // The cast requires the owner Declaration to also be a Member, or a ClassCastException is
      // thrown.
      member = (Member)getOwner();

      desc.append(member.format(fmt));
      desc.append(")");

      return desc.toString();
    }

    @Override
    public final String toString() {
      return describe(MemberFormatter.SIMPLE);
    }
  }

  @Override
  public final String toString() {
    return signature.toString();
  }


}
