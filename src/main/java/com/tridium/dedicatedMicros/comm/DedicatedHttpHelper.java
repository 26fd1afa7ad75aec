package com.tridium.dedicatedMicros.comm;

import com.tridium.ddf.comm.BIDdfCommunicator;
import com.tridium.ddfHttp.comm.DdfAuthenticationHelper;
import com.tridium.ddfHttp.comm.DdfHttpHelper;

import java.io.EOFException;

import javax.baja.log.Log;
import javax.baja.security.BUsernameAndPassword;

/**
 * DedicatedHttpHelper makes an HTTP GET or POST to a DDF Http Request and handles the response.
 *
 */
public class DedicatedHttpHelper extends DdfHttpHelper {

////////////////////////////////////////////////////////////////
// Frames
////////////////////////////////////////////////////////////////

  /**
   * If the connection ends while the HTTP version is being read, the
   * request is tried once more. Any other EOF error is passed on.
   */
  protected int doGetOrPost() throws Exception
  {
	  try
	  {
		  return super.doGetOrPost();
	  }
	  catch(EOFException e)
	  {
	    // Only this exact text, class name plus message, triggers the retry. Any other
	    // EOFException message is rethrown unchanged.
	    if (e.toString().equals("java.io.EOFException: End of input while reading version."))
	    {
	      BIDdfCommunicator communicator = ddfHttpTransmitter.getDdfCommunicator();
	      // A null communicator or log does not stop the retry. The note just goes to standard
	      // output instead.
	      if (communicator == null)
	        System.out.println("EOF while reading version. Communicator is null.");
        else
        {
	        Log log = communicator.getLog();
	        if (log == null)
	          System.out.println("EOF while reading version. Log is null.");
	        else
	        {
	      	  if (log.isTraceOn())
	            log.trace("EOF while reading version...retrying");
          }
        }
	      // There is one retry only. An EOFException from this second call leaves the catch block
	      // and reaches the caller.
	      return super.doGetOrPost();
		  }
		  else
	      throw e;
	  }
  }

  /**
   * Returns the Dedicated Micros authentication helper for the most recent URL
   * and connection.
   */
  protected DdfAuthenticationHelper makeAuthenticationHelper(BUsernameAndPassword up)
  {
    // The transmitter's HTTP communicator must be a BDedicatedHttpCommunicator, or this cast
    // throws ClassCastException. The URL and connection are those of the last request made.
    return new DedicatedAuthenticationHelper((BDedicatedHttpCommunicator)ddfHttpTransmitter.getHttpCommunicator(), mostRecentJavaUrl, up, mostRecentBajaUrlConnection);
  }

  /**
   * Constructor.
   */
  public DedicatedHttpHelper(BDedicatedHttpTransmitter transmitter)
  {
    super(transmitter);
  }
}
