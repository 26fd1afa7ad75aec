// Stand-in for the station framework's facets: an immutable map of names to values.
package javax.baja.sys;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BFacets extends BSimple
{
  public static final BFacets NULL = new BFacets(Collections.emptyMap());

  public static BFacets make(String key, BObject value) { return NULL.with(key, value); }
  public static BFacets make(String k1, BObject v1, String k2, BObject v2) { return NULL.with(k1, v1).with(k2, v2); }
  public static BFacets make(BFacets base, String key, BObject value) { return (base == null ? NULL : base).with(key, value); }
  public static BFacets make(BFacets a, BFacets b)
  {
    Map<String, BObject> m = new LinkedHashMap<>(a == null ? NULL.map : a.map);
    if (b != null) m.putAll(b.map);
    return new BFacets(m);
  }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  private BFacets with(String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>(map);
    m.put(key, value);
    return new BFacets(m);
  }

  public String[] list() { return map.keySet().toArray(new String[0]); }
  public BObject get(String key) { return map.get(key); }
  public BObject get(String key, BObject def) { BObject v = map.get(key); return v == null ? def : v; }
  public String gets(String key, String def) { BObject v = map.get(key); return v == null ? def : v.toString(); }
  public int geti(String key, int def)
  {
    BObject v = map.get(key);
    if (v instanceof BInteger) return ((BInteger)v).getInt();
    return v == null ? def : Integer.parseInt(v.toString());
  }
  public boolean isNull() { return map.isEmpty(); }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }
  public int hashCode() { return map.hashCode(); }
  public String toString() { return map.toString(); }

  private final Map<String, BObject> map;
}
