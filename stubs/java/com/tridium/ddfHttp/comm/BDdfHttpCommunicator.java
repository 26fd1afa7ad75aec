// Stand-in for the station framework's HTTP communicator: each request's bytes are a URL
// (optionally prefixed "GET "); the reply body is one frame. Video stream requests keep the
// connection and read it through processHttpStream.
package com.tridium.ddfHttp.comm;

import com.tridium.ddf.comm.IDdfDataFrame;
import com.tridium.ddf.comm.defaultComm.BDdfCommunicator;
import com.tridium.ddf.comm.defaultComm.BDdfReceiver;
import com.tridium.ddf.comm.defaultComm.BDdfTransmitter;
import com.tridium.ddf.comm.req.BDdfRequest;
import com.tridium.ddf.comm.rsp.DdfResponseException;
import com.tridium.ddfVideo.comm.req.BDdfHttpVideoStreamRequest;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URL;
import javax.baja.net.UrlConnection;
import javax.baja.sys.Property;

/**
 * In this stub, open and close do nothing. exchange opens a new connection for each request and
 * returns null on a socket timeout. Otherwise it returns a frame with the reply body, plus an
 * IOException when the status is not 200 or the I/O failed. Video stream requests skip exchange
 * and finish with no response.
 */
public class BDdfHttpCommunicator extends BDdfCommunicator
{
  public static final Property transmitter = newProperty(0, new BDdfHttpTransmitter(), null);
  public static final Property receiver = newProperty(0, new BDdfHttpReceiver(), null);
  public static final Property credentials = newProperty(0, new BDdfHttpUserNameAndPassword(), null);

  public BDdfTransmitter getTransmitter() { return (BDdfTransmitter)get(transmitter); }
  public BDdfReceiver getReceiver() { return (BDdfReceiver)get(receiver); }
  public BDdfHttpTransmitter getHttpTransmitter() { return (BDdfHttpTransmitter)getTransmitter(); }
  public BDdfHttpReceiver getHttpReceiver() { return (BDdfHttpReceiver)get(receiver); }
  public BDdfHttpUserNameAndPassword getCredentials() { return (BDdfHttpUserNameAndPassword)get(credentials); }
  public void setCredentials(BDdfHttpUserNameAndPassword v) { set(credentials, v, null); }

  public BDdfHttpCommunicator() { }

  protected void open() { }
  protected void close() { }

  protected void transact(BDdfRequest req)
  {
    if (!(req instanceof BDdfHttpVideoStreamRequest)) { super.transact(req); return; }
    BDdfHttpVideoStreamRequest video = (BDdfHttpVideoStreamRequest)req;
    DdfResponseException error = null;
    try
    {
      UrlConnection conn = getHttpTransmitter().newHelper().open(url(req.toByteArray()), (int)responseTimeout(req));
      try
      {
        if (!video.processHttpStream(conn))
          error = new DdfResponseException("HTTP " + conn.getStatusCode() + " " + conn.getStatusMessage());
      }
      finally { conn.close(); }
    }
    catch (Exception e) { error = new DdfResponseException(e); }
    finish(req, null, error, false);
  }

  protected IDdfDataFrame exchange(BDdfRequest req, byte[] bytes, long timeout) throws Exception
  {
    UrlConnection conn = null;
    try
    {
      conn = getHttpTransmitter().newHelper().open(url(bytes), (int)timeout);
      byte[] body = conn.readBody();
      Exception e = conn.getStatusCode() == 200 ? null
        : new IOException("HTTP " + conn.getStatusCode() + " " + conn.getStatusMessage());
      return new BDdfHttpReceiver.DdfHttpReceiveFrame(body, e);
    }
    catch (SocketTimeoutException e) { return null; }
    catch (IOException e) { return new BDdfHttpReceiver.DdfHttpReceiveFrame(new byte[0], e); }
    finally { if (conn != null) conn.close(); }
  }

  private static URL url(byte[] bytes) throws IOException
  {
    String s = new String(bytes).trim();
    if (s.startsWith("GET ")) s = s.substring(4).trim();
    if (!s.contains("://")) s = "http://" + s;
    return new URL(s);
  }
}
