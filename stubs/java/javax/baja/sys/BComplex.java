// Stand-in for the station framework's complex value: named property slots found from the
// public static final Property/Action fields of the class and its supertypes (a subclass field
// of the same name replaces the inherited default), per-instance copies of complex defaults,
// parents for complex children and dynamic properties.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.naming.SlotPath;

public abstract class BComplex extends BValue
{
////////////////////////////////////////////////////////////////
// Slot declarations
////////////////////////////////////////////////////////////////

  protected static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  protected static Property newProperty(int flags, int def, BFacets facets) { return new Property(flags, BInteger.make(def), facets); }
  protected static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(flags, BBoolean.make(def), facets); }
  protected static Property newProperty(int flags, String def, BFacets facets) { return new Property(flags, BString.make(def), facets); }
  protected static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  protected static Action newAction(int flags, BValue def, BFacets facets) { return new Action(flags, def, facets); }

  /** The declared slots of a class, by name, supertypes first. */
  static Map<String, Slot> declaredSlots(Class<?> cls)
  {
    Map<String, Slot> known = declared.get(cls);
    if (known != null) return known;
    Class<?> c = cls;
    {
      Map<String, Slot> map = new LinkedHashMap<>();
      if (c.getSuperclass() != null && BComplex.class.isAssignableFrom(c.getSuperclass()))
        map.putAll(declaredSlots(c.getSuperclass()));
      for (Field f : c.getDeclaredFields())
      {
        int m = f.getModifiers();
        if (!Modifier.isStatic(m) || !Slot.class.isAssignableFrom(f.getType())) continue;
        try
        {
          f.setAccessible(true);
          Slot s = (Slot)f.get(null);
          if (s == null) continue;
          s.name = f.getName();
          map.put(s.name, s);
        }
        catch (IllegalAccessException e) { throw new BajaRuntimeException(e); }
      }
      declared.putIfAbsent(cls, map);
      return map;
    }
  }

  private synchronized Map<String, Object[]> slots()
  {
    if (values == null)
    {
      values = new LinkedHashMap<>();
      for (Slot s : declaredSlots(getClass()).values())
      {
        if (!(s instanceof Property)) continue;
        Property p = (Property)s;
        BValue v = p.def instanceof BComplex ? p.def.newCopy() : p.def;
        values.put(p.name, new Object[] { p, v, p.flags });
        if (v instanceof BComplex) ((BComplex)v).setParent(this, p.name);
      }
    }
    return values;
  }

////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////

  public Property getProperty(String name)
  {
    Object[] e = slots().get(name);
    return e == null ? null : (Property)e[0];
  }

  public Property[] getPropertiesArray()
  {
    List<Property> list = new ArrayList<>();
    for (Object[] e : slots().values()) list.add((Property)e[0]);
    return list.toArray(new Property[0]);
  }

  public Action getAction(String name)
  {
    Slot s = declaredSlots(getClass()).get(name);
    return s instanceof Action ? (Action)s : null;
  }

  private Object[] entry(Slot p)
  {
    Object[] e = slots().get(p.name);
    if (e == null) throw new IllegalArgumentException("No slot " + p + " in " + getType());
    return e;
  }

  public BValue get(Property p) { return (BValue)entry(p)[1]; }
  public BValue get(String name) { Property p = getProperty(name); return p == null ? null : get(p); }
  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public String getString(Property p) { return get(p).toString(); }

  public void set(Property p, BValue v) { set(p, v, null); }
  public void set(Property p, BValue v, Context cx)
  {
    synchronized (this) { entry(p)[1] = v; }
    if (v instanceof BComplex) ((BComplex)v).setParent(this, p.name);
    changed(entry(p)[0] == p ? p : (Property)entry(p)[0], cx);
  }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  /** Adds a dynamic property. */
  public Property add(String name, BValue v) { return add(name, v, 0, null, null); }
  public Property add(String name, BValue v, int flags, BFacets facets, Context cx)
  {
    Property p = new Property(name, flags, v);
    // A name already in use is silently overwritten here, while the framework's add refuses a
    // duplicate name by throwing DuplicateSlotException.
    synchronized (this) { slots().put(name, new Object[] { p, v, flags }); }
    if (v instanceof BComplex) ((BComplex)v).setParent(this, name);
    childAdded(p, v);
    return p;
  }

  /**
   * Any entry is dropped here, declared or dynamic, with no callback, while the framework refuses
   * to remove a frozen slot and stops a removed running component.
   */
  public void remove(String name) { synchronized (this) { slots().remove(name); } }

  public int getFlags(Slot s) { return s instanceof Property ? (Integer)entry(s)[2] : s.flags; }
  public void setFlags(Slot s, int flags) { entry(s)[2] = flags; }

  /** Called when a property value is set; a struct's change is a change of its parent's slot. */
  public void changed(Property p, Context cx)
  {
    if (parent != null) parent.changed(parent.getProperty(name), cx);
  }

  void childAdded(Property p, BValue v) { }

////////////////////////////////////////////////////////////////
// Tree
////////////////////////////////////////////////////////////////

  public BComplex getParent() { return parent; }
  public String getName() { return name; }
  void setParent(BComplex parent, String name) { this.parent = parent; this.name = name; }

  public SlotPath getSlotPath()
  {
    StringBuilder sb = new StringBuilder();
    for (BComplex c = this; c.parent != null; c = c.parent) sb.insert(0, "/" + c.name);
    return new SlotPath("slot:" + (sb.length() == 0 ? "/" : sb.toString()));
  }

  public BValue newCopy()
  {
    BComplex copy = (BComplex)getType().getInstance();
    for (Object[] e : slots().values())
    {
      Property p = (Property)e[0];
      BValue v = e[1] == null ? null : ((BValue)e[1]).newCopy();
      if (copy.getProperty(p.name) == null) copy.add(p.name, v, (Integer)e[2], null, null);
      else { copy.entry(p)[1] = v; copy.entry(p)[2] = e[2]; if (v instanceof BComplex) ((BComplex)v).setParent(copy, p.name); }
    }
    return copy;
  }

  public String toString() { return getType().getTypeName(); }

  private static final Map<Class<?>, Map<String, Slot>> declared = new ConcurrentHashMap<>();
  private Map<String, Object[]> values;
  private BComplex parent;
  private String name;
}
