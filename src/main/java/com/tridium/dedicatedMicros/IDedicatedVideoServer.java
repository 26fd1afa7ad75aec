package com.tridium.dedicatedMicros;

/**
 * Frame rates a video server streams at for the low, medium and high settings.
 */
public interface IDedicatedVideoServer
{
  /**
   * Low frame rate to use for streaming
   */
  public int getLoFrameRate();

  /**
   * Medium frame rate to use for streaming
   */
  public int getMedFrameRate();

  /**
   * High frame rate to use for streaming
   */
  public int getHiFrameRate();

}
