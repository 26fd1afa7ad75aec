// Stand-in for the station framework's type registry entry: one per class, able to make instances.
package javax.baja.sys;

import javax.baja.registry.TypeInfo;

public final class Type
{
  Type(Class<?> cls) { this.cls = cls; }

  public Class<?> getTypeClass() { return cls; }

  public String getTypeName()
  {
    String n = cls.getName();
    n = n.substring(n.lastIndexOf('.') + 1);
    return n.startsWith("B") ? n.substring(1) : n;
  }

  public String getModuleName()
  {
    // Here the module is the third package name, whereas the framework takes it from the module
    // that registers the type.
    String[] parts = cls.getName().split("\\.");
    return parts.length > 2 ? parts[2] : parts[0];
  }

  public String getTypeSpec() { return getModuleName() + ":" + getTypeName(); }

  public TypeInfo getTypeInfo() { return new TypeInfo(this); }

  public boolean is(Type t) { return t.cls.isAssignableFrom(cls); }

  public BObject getInstance()
  {
    try
    {
      java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new BajaRuntimeException("Cannot make " + this + ": " + e);
    }
  }

  public String toString() { return getTypeSpec(); }

  final Class<?> cls;
}
