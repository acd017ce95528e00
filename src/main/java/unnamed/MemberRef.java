/*
 * Records where a member sits as a declaring class, a name and an index; toString renders
 * name:index, for example run:2.
 */
package unnamed;

class MemberRef implements MemberLocation {
  Class declaringClass;
  String name;
  int index;

  MemberRef(Class cls, String name, int index) {
    declaringClass = cls;
    this.name = name;
    this.index = index;
  }

  public String getName() {return name;}
  public int getIndex() {return index;}

  @Override
  public String toString() {
    StringBuffer sb;
    sb = new StringBuffer();
    sb.append(getName());
    sb.append(":");
    sb.append(getIndex());
    return sb.toString();
  }


}
