// Stand-in for the station framework's point device extension: holds a device's control points.
package javax.baja.driver.point;

import java.util.ArrayList;
import java.util.List;
import javax.baja.control.BControlPoint;
import javax.baja.sys.BComponent;

public abstract class BPointDeviceExt extends BComponent
{
  /** Every control point under this extension, folders included. */
  public BControlPoint[] getPoints()
  {
    List<BControlPoint> list = new ArrayList<>();
    collect(this, list);
    return list.toArray(new BControlPoint[0]);
  }

  private static void collect(BComponent c, List<BControlPoint> list)
  {
    for (BComponent kid : c.getChildComponents())
    {
      if (kid instanceof BControlPoint) list.add((BControlPoint)kid);
      else collect(kid, list);
    }
  }
}
