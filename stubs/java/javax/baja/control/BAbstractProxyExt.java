// Stand-in for the station framework's proxy extension: the part of a control point that a
// driver reads; readOk/readFail set the parent point's out value.
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;

public abstract class BAbstractProxyExt extends BComponent
{
  public BControlPoint getParentPoint() { return (BControlPoint)getParent(); }

  public void readOk(BStatusValue value)
  {
    BControlPoint point = getParentPoint();
    if (point != null) point.set(BControlPoint.out, value.newCopy(), null);
  }

  public void readFail(String cause)
  {
    BControlPoint point = getParentPoint();
    if (point == null) return;
    BStatusValue v = (BStatusValue)point.get(BControlPoint.out).newCopy();
    v.setStatus(BStatus.fault);
    point.set(BControlPoint.out, v, null);
    faultCause = cause;
  }

  public String getFaultCause() { return faultCause; }

  private String faultCause = "";
}
