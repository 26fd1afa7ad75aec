// Stand-in for the station framework's growable typed array.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public class Array<E>
{
  public Array(Class<?> cls) { this.cls = cls; }

  public void add(E e) { list.add(e); }
  public int size() { return list.size(); }
  public E get(int i) { return list.get(i); }

  /** An array of the constructor's component type holding the elements. */
  @SuppressWarnings("unchecked")
  public E[] trim() { return list.toArray((E[])java.lang.reflect.Array.newInstance(cls, list.size())); }

  private final Class<?> cls;
  private final List<E> list = new ArrayList<>();
}
