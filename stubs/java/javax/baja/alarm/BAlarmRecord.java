// Stand-in for the station framework's alarm record: only its alarm data facets are used.
package javax.baja.alarm;

import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;

public class BAlarmRecord extends BStruct
{
  public BAlarmRecord() { }
  public BAlarmRecord(BFacets alarmData) { this.alarmData = alarmData; }

  public BFacets getAlarmData() { return alarmData; }
  public void setAlarmData(BFacets alarmData) { this.alarmData = alarmData; }

  private BFacets alarmData = BFacets.NULL;
}
