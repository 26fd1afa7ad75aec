// Stand-in for the station framework's control point: an out value and a proxy extension.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public abstract class BControlPoint extends BComponent
{
  public static final Property out = newProperty(0, new BStatusValue(), null);
  public static final Property proxyExt = newProperty(0, (BComponent)null, null);

  public BStatusValue getOut() { return (BStatusValue)get(out); }
  public BStatus getStatus() { return getOut().getStatus(); }
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }
}
