// Stand-in for the station framework's registry entry of a type.
package javax.baja.registry;

import javax.baja.sys.Type;

public final class TypeInfo
{
  public TypeInfo(Type type) { this.type = type; }
  public Type getType() { return type; }
  public String toString() { return type.toString(); }
  private final Type type;
}
