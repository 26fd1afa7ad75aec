// Stand-in for the station framework's alarm recorder interface: a video source that records on an alarm.
package com.tridium.videoDriver.alarm;

import javax.baja.alarm.BAlarmRecord;

public interface BIVideoAlarmRecorder
{
  void startRecordingAlarm(BAlarmRecord alarm);
}
