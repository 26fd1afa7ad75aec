// Stand-in for the station framework's HTTP client: plain HTTP/1.0 over a socket, one request
// per connection. A server that closes before the status line raises
// EOFException("End of input while reading version.").
package javax.baja.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlConnection
{
  public UrlConnection(URL url) { this.url = url; }

  public URL getUrl() { return url; }
  public void setRequestHeader(String name, String value) { requestHeaders.put(name, value); }
  public void setTimeout(int millis) { timeout = millis; }

  /** Sends the GET request and reads the status line and the headers. */
  public void connect() throws IOException
  {
    int port = url.getPort() < 0 ? 80 : url.getPort();
    socket = new Socket(url.getHost(), port);
    socket.setSoTimeout(timeout);
    StringBuilder req = new StringBuilder("GET ").append(url.getFile().isEmpty() ? "/" : url.getFile().replace(" ", "%20")).append(" HTTP/1.0\r\n");
    req.append("Host: ").append(url.getHost()).append(':').append(port).append("\r\n");
    for (Map.Entry<String, String> h : requestHeaders.entrySet()) req.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
    OutputStream out = socket.getOutputStream();
    out.write(req.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
    out.flush();
    in = new BufferedInputStream(socket.getInputStream());
    String status = readLine();
    if (status == null) throw new EOFException("End of input while reading version.");
    String[] parts = status.split(" ", 3);
    if (parts.length < 2 || !parts[0].startsWith("HTTP/")) throw new IOException("Bad status line: " + status);
    statusCode = Integer.parseInt(parts[1]);
    statusMessage = parts.length > 2 ? parts[2] : "";
    for (String line = readLine(); line != null && !line.isEmpty(); line = readLine())
    {
      int i = line.indexOf(':');
      if (i > 0) responseHeaders.put(line.substring(0, i).trim().toLowerCase(), line.substring(i + 1).trim());
    }
  }

  private String readLine() throws IOException
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') b.write(c);
    if (c < 0 && b.size() == 0) return null;
    return b.toString(StandardCharsets.ISO_8859_1);
  }

  public int getStatusCode() { return statusCode; }
  public String getStatusMessage() { return statusMessage; }
  public String getResponseHeader(String name) { return responseHeaders.get(name.toLowerCase()); }
  public Map<String, String> getResponseHeaders() { return responseHeaders; }
  public InputStream getInputStream() { return in; }

  /** Reads the whole body (to the end of the connection or its Content-Length). */
  public byte[] readBody() throws IOException
  {
    String len = getResponseHeader("content-length");
    if (len != null) return in.readNBytes(Integer.parseInt(len.trim()));
    return in.readAllBytes();
  }

  public void close()
  {
    try { if (socket != null) socket.close(); } catch (IOException e) { }
  }

  private final URL url;
  private final Map<String, String> requestHeaders = new LinkedHashMap<>();
  private final Map<String, String> responseHeaders = new LinkedHashMap<>();
  private int timeout = 15000;
  private Socket socket;
  private InputStream in;
  private int statusCode;
  private String statusMessage;
}
