package com.tridium.dedicatedMicros.comm.req;

import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;
import com.tridium.dedicatedMicros.comm.BDedicatedCommunicator;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The version of the request that sets an MCI event on the DVR.  It takes
 * the camera device and alarm record as parameters and formats the request.
 *
 * M\SET\EVENT\&lt;Camera Id&gt;\NiagaraAlarm\&lt;User Text&gt;\T
 */
public class BDedicatedMciSetEventReq
  extends BDedicatedMciOverCgiReq
{

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedMciSetEventReq.class);
  
  ////////////////////////////////////////////////////////////////
  // Default Constructor
  ////////////////////////////////////////////////////////////////
  
  public BDedicatedMciSetEventReq() 
  {
  }
  
  /**
   * Call later to set the communicator...before sending this request.
   */
  public BDedicatedMciSetEventReq(BDedicatedCamera dedicatedCamera,
      BAlarmRecord forwardedAlarm)
  {
    // The MCI command text is built once here. Later changes to the camera or the alarm do not
    // alter it.
    super(getMciCmdData(dedicatedCamera,forwardedAlarm));
  }
  
  public static String getMciCmdData(BDedicatedCamera dedicatedCamera,
    BAlarmRecord forwardedAlarm)
  {
    BDedicatedCameraDeviceId deviceId = (BDedicatedCameraDeviceId)dedicatedCamera.getDeviceId();
    int dvrDestRecorderNumber = deviceId.getCameraId();
    
    String mciSetEventUserText = getMciSetEventUserText(deviceId,forwardedAlarm);
    
    StringBuffer mciCmdData = new StringBuffer();
    // The fields are separated by backslashes. For example, camera 3 with the text "Door" gives
    // M\SET\EVENT\3\NiagaraAlarm\Door\T.
    mciCmdData.append("M\\SET\\EVENT\\");
    mciCmdData.append(dvrDestRecorderNumber).append("\\");
    mciCmdData.append("NiagaraAlarm").append("\\");
    mciCmdData.append(mciSetEventUserText);
    mciCmdData.append("\\T");
    
    return mciCmdData.toString();
  }
  
  /**
   * Use 'alarmData.msgText', cut to MAX_MCI_SET_EVENT_USER_TEXT_LENGTH characters,
   * or "none" if it is missing or empty.
   */
  public static String getMciSetEventUserText(BDedicatedCameraDeviceId deviceId,
      BAlarmRecord forwardedAlarm)
  {
    // A missing msgText falls back to "none". The stored value must be a BString, or the cast
    // throws.
    String mciSetEventUsrTxt = ((BString)forwardedAlarm.getAlarmData().get("msgText",BSTRING_NONE)).toString();
    // Longer text is cut to its first 31 characters. For example, 40 characters become 31.
    if (mciSetEventUsrTxt.length() > MAX_MCI_SET_EVENT_USER_TEXT_LENGTH)
    {
      mciSetEventUsrTxt = mciSetEventUsrTxt.substring(0, MAX_MCI_SET_EVENT_USER_TEXT_LENGTH);
    }
    else if (mciSetEventUsrTxt.length() == 0)
    {
      mciSetEventUsrTxt = "none"; // BSTRING_NONE value;
    }
    return mciSetEventUsrTxt;
  }
  
  public static String getDvrIpAddressText(BDedicatedCamera dedicatedCamera)
  {
    // The camera's DVR communicator must be a BDedicatedCommunicator, or the cast throws.
    BDedicatedCommunicator dedicatedCommunicator = (BDedicatedCommunicator)dedicatedCamera.getDedicatedDvr().getCommunicator();
    return dedicatedCommunicator.getDvrIpAddressText();
  }
  
  public static final BString BSTRING_NONE = BString.make("none");
  
  /**
   * The maximum length of the event user text.
   */
  public static final int MAX_MCI_SET_EVENT_USER_TEXT_LENGTH = 31;
  
}
