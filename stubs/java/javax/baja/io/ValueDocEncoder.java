// Stand-in for the station framework's value encoder: writes a value's slots as text.
package javax.baja.io;

import java.io.IOException;
import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;

public final class ValueDocEncoder
{
  public static String marshal(BValue value) throws IOException
  {
    if (!(value instanceof BComplex)) return String.valueOf(value);
    BComplex c = (BComplex)value;
    StringBuilder sb = new StringBuilder(c.getType().getTypeSpec()).append('{');
    for (Property p : c.getPropertiesArray())
      sb.append(p.getName()).append('=').append(marshal(c.get(p))).append(';');
    return sb.append('}').toString();
  }
}
