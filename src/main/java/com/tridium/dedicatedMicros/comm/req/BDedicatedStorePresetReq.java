package com.tridium.dedicatedMicros.comm.req;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.rsp.BIDdfResponse;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfStorePresetReq;
import com.tridium.dedicatedMicros.camera.BDedicatedCamera;
import com.tridium.dedicatedMicros.camera.BDedicatedCameraDeviceId;

import javax.baja.nre.util.SortUtil;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Builds the ASCII command that stores the camera's current position as a preset. It also keeps
 * the camera's preset name range in step.
 */
public class BDedicatedStorePresetReq extends BDdfStorePresetReq
  implements DedicatedUdpReq
{

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

  /*
  The amount of time to wait for the response of each DDF data frame
  containing part of the RequestResponse.
  */
  public static final Property responseTimeout = newProperty(0, BRelTime.DEFAULT, null);

  //  Returns the value of the 'responseTimeout' property.
  public BRelTime getResponseTimeout() { return (BRelTime)get(responseTimeout); }

  //  Sets the value of the 'responseTimeout' property.
  public void setResponseTimeout(BRelTime v) { set(responseTimeout, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDedicatedStorePresetReq.class);
  
////////////////////////////////////////////////////////////////
// BIDdfRequest
//////////////////////////////////////////////////////////////// 

  public byte[] toByteArray()
  {
    StringBuffer sb = new StringBuffer();
    
    // Uses the same layout as move-to-preset, but with "*7" in place of "*9". For example, camera
    // 12 and preset 30 give "*212*730".
    sb.append("*2");
    BDedicatedCamera camera = (BDedicatedCamera)getVideoComponent();
    BDedicatedCameraDeviceId deviceId = (BDedicatedCameraDeviceId)camera.getDeviceId();
    int cameraId = deviceId.getCameraId();
    
    if ((cameraId > 99) || (cameraId < 0))
    {
      throw new BajaRuntimeException(camera.getSlotPath().toDisplayString() + ":" +
        "Camera Id must be between 0 and 99.");
    }

    if (cameraId < 10)
    {
      // prefix a '0' to camera numbers less than 10
      sb.append('0');
    }
    sb.append(Integer.toString(cameraId));
    
    // Save preset command = *7XX, where XX = an integer between 01 and 30.
    sb.append("*7");
    
    BDynamicEnum bPosition = (BDynamicEnum)getPosition();
    int position = bPosition.getOrdinal();

    // The preset must be 1..30. Single digits are zero-padded to two characters.
    if (position < BDedicatedCamera.MIN_PRESET)
    {
      throw new BajaRuntimeException("Preset cannot be less than 1");
    }
    else if (position < 10)
    {
      sb.append('0').append(position);
    }
    else if (position > BDedicatedCamera.MAX_PRESET)
    {
      throw new BajaRuntimeException("Preset cannot be greater than 30");
    }
    else
    {
      sb.append(position);
    }
    updatePresetTextInNiagara(camera, position, bPosition.getTag());
    return sb.toString().getBytes();
  }

  public BIDdfResponse processReceive(IDdfDataFrame dataFrame) throws DdfResponseException
  {
    return null;
  }

  /**
   * Returns the index of the first matching ordinal, or -1. An empty array gives -1. Later matches
   * never replace the first one.
   */
  protected int checkIfOrdinalExists(int[] ordinals, int ordinalToFind)
  {
    int index = -1;
    for (int i = 0; i < ordinals.length; i++)
    {
      if (index == -1)
      {
        if (ordinals[i] == ordinalToFind)
        {
          index = i;
        }
      }
    }
    return index;
  }

  /** 
   * Updates the camera's preset text enumeration
   * with the passed in preset and name.
   */
  protected void updatePresetTextInNiagara(BDedicatedCamera camera, int presetOrdinal, String presetName)
  {
    BEnumRange bEnumRange = camera.getPresetText();
    
    // get the current ordinals and tags
    int[] newOrdinals = bEnumRange.getOrdinals();
    // Tags are fetched by ordinal, so newTags[i] always belongs to newOrdinals[i].
    String[] newTags = new String[newOrdinals.length];
    for (int i = 0; i < newTags.length; i++)
    {
      newTags[i] = bEnumRange.getTag(newOrdinals[i]);
    }

    int index = checkIfOrdinalExists(newOrdinals, presetOrdinal);

    if (index == -1)
    {
      // the preset doesn't exist, so add it
        
      // create the new ordinals from the old
      int oldLength = newOrdinals.length;
      // The new ordinal is appended at the end. Ascending order is restored by the sort below.
      int[] ordinals = new int[oldLength + 1];
      System.arraycopy(newOrdinals, 0, ordinals, 0, oldLength);
      ordinals[ordinals.length - 1] = presetOrdinal;
        
      // create the new tags from the old
      String originalPresetName = presetName;
      // Name clashes are resolved by adding a counter: if "Door" is taken, "Door1" is tried, then
      // "Door2". The check runs against the old range, which does not hold this preset yet.
      int tagCounter = 1;

      // ensure that the new name is unique
      while (bEnumRange.isTag(presetName))
      {
        presetName = originalPresetName + tagCounter++;
      }
        
      String[] tags = new String[newTags.length + 1];
      System.arraycopy(newTags, 0, tags, 0, newTags.length);
      tags[tags.length - 1] = presetName;
        
      // assign the new ordinals and tags
      newOrdinals = ordinals;
      newTags = tags;
    }
    else
    {
      // the preset does exist, so overwrite it
        
      // clear out the old name, if necessary
      newTags[index] = "";
        
      // ensure that the new name is unique
      String originalPresetName = presetName;
      
      // The range is rebuilt with this preset's old name blanked out. Reusing the same name is
      // then not a clash, and it is kept unchanged.
      BEnumRange tagRange = BEnumRange.make(newOrdinals, newTags);
      int tagCounter = 1;
      
      while (tagRange.isTag(presetName))
      {
        presetName = originalPresetName + tagCounter++;
      }
        
      newTags[index] = presetName;
    }

    // sort the new ordinals and tags     
    Integer[] ordinalObjects = new Integer[newOrdinals.length];
    for (int i = 0; i < newOrdinals.length; i++)
    {
      ordinalObjects[i] = new Integer(newOrdinals[i]);
    }
    // The range is sorted by ordinal, with the tags moved along. Both arrays must stay the same
    // length and stay paired.
    SortUtil.sort(ordinalObjects, newTags);
      
    for (int i = 0; i < newOrdinals.length; i++)
    {
      newOrdinals[i] = ordinalObjects[i];
    }

    // The whole range is replaced, so the camera never sees a half-updated list.
    camera.setPresetText(BEnumRange.make(newOrdinals, newTags));
  }
}
