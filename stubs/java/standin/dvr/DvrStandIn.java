/*
 * STAND-IN for the DVR device this driver talks to. This is a plain simulator used by the tests and the
 * example; it is not the device and not product code. It serves the driver's HTTP pages, decodes the
 * UDP camera commands, and sends alarms to the events receiver, computing every answer from what it
 * was told (options, typed commands, configuration pages). Plain JDK only.
 */
package standin.dvr;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import javax.imageio.ImageIO;

public class DvrStandIn
{
  public static final String CONFIG_REALM = "WebPage Configuration";
  public static final String REALM = "DVR";
  public static final String SAMPLE = "/standin/dvr/sample.m4v";
  /** Size of the fixed video header in front of each MPEG-4 frame (see the decoder). */
  public static final int VIDEO_HEADER_SIZE = 172;

  private static final DateTimeFormatter COMMENT_TIME =
    DateTimeFormatter.ofPattern("'Date:' dd/MM/yyyy 'Time:' HH:mm:ss 'MSec:' SSS");
  private static final DateTimeFormatter REC_INDEX = DateTimeFormatter.ofPattern("HH:mm:ss.SS dd/MM/yyyy");
  private static final String CRLF = "\r\n";

  // options
  private int httpPort = 18080;
  private int udpPort = 1025;
  private String[] titles = { "Front", "Back", "Yard", "Door" };
  private String user = "admin:admin";
  private String configUser = "config:config";
  private int frames = 5;
  private long motionHoldMillis = 10000;
  private String localIp;

  // device state (guarded by this)
  private long failedMask;
  private long vmdEnable;
  private final long[] motionUntil;
  private final String[] actActions;
  private long driftMillis;
  private long utcOffset;
  private String alarmHost;
  private int alarmPort;
  private String alarmLocalIp;
  private final List<String[]> events = new ArrayList<>();
  private int nextEventId = 1;
  private boolean dropNext;
  private int errorCode;

  private final List<String> log = new ArrayList<>();
  private final List<byte[]> mp4Frames = new ArrayList<>();
  private final List<Integer> mp4Types = new ArrayList<>();
  private volatile boolean running;
  private ServerSocket http;
  private DatagramSocket udp;

  // ---------------------------------------------------------------- construction and life cycle

  /**
   * Options: --http PORT (18080, 0 ephemeral), --udp PORT (1025, 0 ephemeral), --titles A,B,..
   * (one camera per title), --failed 2,3, --user name:pass, --config-user name:pass (realm
   * "WebPage Configuration", the *.frm pages), --frames N (per video run), --motion-hold SECONDS
   * (how long vmd_active stays set, 10), --local-ip IP (the Local-IP line of alarms).
   */
  public DvrStandIn(String[] args)
  {
    List<Integer> failed = new ArrayList<>();
    for (int i = 0; i < args.length; i++)
    {
      String opt = args[i];
      if (i + 1 >= args.length) throw new IllegalArgumentException("Missing value for option " + opt);
      String val = args[++i];
      switch (opt)
      {
        case "--http": httpPort = Integer.parseInt(val); break;
        case "--udp": udpPort = Integer.parseInt(val); break;
        case "--titles": titles = val.split(","); break;
        case "--failed":
          for (String s : val.split(","))
            if (!s.trim().isEmpty()) failed.add(Integer.parseInt(s.trim()));
          break;
        case "--user": user = val; break;
        case "--config-user": configUser = val; break;
        case "--frames": frames = Math.max(1, Integer.parseInt(val)); break;
        case "--motion-hold": motionHoldMillis = (long)(Double.parseDouble(val) * 1000); break;
        case "--local-ip": localIp = val; break;
        default: throw new IllegalArgumentException("Unknown option " + opt);
      }
    }
    motionUntil = new long[titles.length];
    actActions = new String[titles.length];
    Arrays.fill(actActions, "0");
    for (int cam : failed)
      if (validCamera(cam)) failedMask |= bit(cam);
  }

  public void start() throws IOException
  {
    loadSample();
    http = new ServerSocket();
    http.setReuseAddress(true);
    http.bind(new InetSocketAddress(httpPort), 50);
    udp = new DatagramSocket(new InetSocketAddress(udpPort));
    running = true;
    daemon("dvr-http", this::acceptLoop);
    daemon("dvr-udp", this::udpLoop);
    say("DVR stand-in ready: http port " + getHttpPort() + ", udp port " + getUdpPort() + ", "
      + titles.length + " cameras " + String.join(",", titles) + ", failed mask " + camFail());
  }

  public void stop()
  {
    if (!running) return;
    running = false;
    try { http.close(); } catch (IOException e) { /* closing anyway */ }
    udp.close();
    say("DVR stand-in stopped");
  }

  public int getHttpPort() { return http == null ? httpPort : http.getLocalPort(); }
  public int getUdpPort() { return udp == null ? udpPort : udp.getLocalPort(); }
  public synchronized long getClockMillis() { return System.currentTimeMillis() + driftMillis; }

  /** Every line it printed, in order (a copy). */
  public List<String> getLog()
  {
    synchronized (log) { return new ArrayList<>(log); }
  }

  private void say(String line)
  {
    synchronized (log)
    {
      log.add(line);
      System.out.println(line);
    }
  }

  private static void daemon(String name, Runnable r)
  {
    Thread t = new Thread(r, name);
    t.setDaemon(true);
    t.start();
  }

  public static void main(String[] args) throws IOException
  {
    DvrStandIn dvr = new DvrStandIn(args);
    dvr.start();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; dvr.running && (line = in.readLine()) != null; )
      if (!line.trim().isEmpty()) dvr.command(line);
    dvr.stop();
  }

  // ---------------------------------------------------------------- typed commands (the physical world)

  /** motion N, fail N, restore N, drift SECONDS, drop, error CODE (0 ends it), quit. */
  public void command(String line)
  {
    String[] w = line.trim().split("\\s+");
    String cmd = w[0].toLowerCase();
    try
    {
      switch (cmd)
      {
        case "motion": case "fail": case "restore":
          event(cmd, Integer.parseInt(w[1]));
          break;
        case "drift":
          long shift = (long)(Double.parseDouble(w[1]) * 1000);
          synchronized (this) { driftMillis += shift; }
          say("drift " + w[1] + " s: clock now " + Instant.ofEpochMilli(getClockMillis()));
          break;
        case "drop":
          synchronized (this) { dropNext = true; }
          say("drop: the next HTTP connection will be closed before the status line");
          break;
        case "error":
          int code = Integer.parseInt(w[1]);
          synchronized (this) { errorCode = code; }
          say(code == 0 ? "error 0: HTTP answers normally again" : "error " + code + ": every HTTP request is answered " + code);
          break;
        case "quit":
          say("quit");
          stop();
          break;
        default:
          say("unknown command: " + line.trim());
      }
    }
    catch (RuntimeException e)
    {
      say("bad command '" + line.trim() + "': " + e);
    }
  }

  private boolean validCamera(int cam) { return cam >= 1 && cam <= titles.length && cam <= 63; }
  private static long bit(int cam) { return 1L << (cam - 1); }
  private static ZonedDateTime utc(long millis) { return Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC); }
  private synchronized String camFail() { return Long.toHexString(failedMask); }

  private synchronized long vmdActive()
  {
    long now = System.currentTimeMillis();
    long mask = 0;
    for (int i = 0; i < motionUntil.length; i++)
      if (motionUntil[i] > now) mask |= bit(i + 1);
    return mask;
  }

  /** An event: updates the state, enters the event log, and sends the alarm if a host was given. */
  private void event(String kind, int cam)
  {
    if (!validCamera(cam))
    {
      say(kind + " " + cam + ": no such camera (1.." + titles.length + ")");
      return;
    }
    boolean motion = kind.equals("motion");
    String host, ip;
    int port;
    long now;
    synchronized (this)
    {
      now = getClockMillis();
      if (motion)
        motionUntil[cam - 1] = System.currentTimeMillis() + motionHoldMillis;
      else if (kind.equals("fail"))
        failedMask |= bit(cam);
      else
        failedMask &= ~bit(cam);
      String desc = motion ? "VMD " + cam : (kind.equals("fail") ? "Camera-Fail " : "Camera-Restored ") + cam;
      int id = nextEventId++;
      events.add(new String[] { "" + id, "" + cam, "\"" + desc + "\"", "" + now / 1000, "" + utcOffset,
        "" + (1000 + id), "1", "" + id, motion ? "10" : "0", "5", "0" });
      host = alarmHost;
      port = alarmPort;
      ip = localIp != null ? localIp : alarmLocalIp != null ? alarmLocalIp : "127.0.0.1";
    }
    String told = kind + " camera " + cam + ": event logged (vmd_active " + vmdActive() + ", cam_fail " + camFail() + ")";
    if (host == null)
    {
      say(told + "; no alarm host set (hosts_profiles.frm), no alarm sent");
      return;
    }
    String msg = "Local-IP: " + ip + CRLF + "Activating-Channel: " + cam + CRLF
      + (motion ? "Response-Area: VMD " + cam : "Camera-Fail: Camera " + cam + (kind.equals("fail") ? " failed" : " restored"))
      + CRLF + "Rec-Index: " + REC_INDEX.format(utc(now)) + CRLF + CRLF;
    IOException last = null;
    for (int attempt = 0; attempt < 30; attempt++)
    {
      try (Socket s = new Socket())
      {
        s.connect(new InetSocketAddress(host, port), 2000);
        s.getOutputStream().write(msg.getBytes(StandardCharsets.US_ASCII));
        s.getOutputStream().flush();
        s.shutdownOutput();
        // The receiver closes its listening socket after each accept, which resets a connection
        // still waiting in its backlog: wait for its close (a reset means try again).
        s.setSoTimeout(5000);
        try { while (s.getInputStream().read() >= 0) { } }
        catch (SocketTimeoutException e) { /* still reading: taken as delivered */ }
        say(told + ", alarm sent to " + host + ":" + port + ": " + msg.trim().replace(CRLF, " | "));
        return;
      }
      catch (IOException e)
      {
        last = e;
        try { Thread.sleep(100); } catch (InterruptedException ie) { break; }
      }
    }
    say(told + ", alarm to " + host + ":" + port + " failed: " + last);
  }

  // ---------------------------------------------------------------- UDP camera commands

  private void udpLoop()
  {
    byte[] buf = new byte[1500];
    while (running)
    {
      try
      {
        DatagramPacket p = new DatagramPacket(buf, buf.length);
        udp.receive(p);
        say("udp " + decodeCameraCommand(new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1)));
      }
      catch (IOException e)
      {
        if (running) say("udp error: " + e);
      }
    }
  }

  /** Decodes "*2NN" + code as the project's UDP request classes build it. */
  public static String decodeCameraCommand(String s)
  {
    String bad = "unknown command \"" + s + "\"";
    if (!s.matches("\\*2\\d\\d.+")) return bad;
    String camera = "camera " + Integer.parseInt(s.substring(2, 4));
    String code = s.substring(4);
    if (code.equals("AB")) return camera + " pan/tilt stop";
    if (code.matches("\\*[79]\\d\\d"))
      return camera + (code.charAt(1) == '9' ? " go to preset " : " store preset ") + Integer.parseInt(code.substring(2));
    if (code.length() == 1)
    {
      int k = "C130579D".indexOf(code.charAt(0));
      String[] what = { "zoom stop", "zoom in", "zoom out", "iris open", "iris close", "focus near", "focus far",
        "iris/focus none" };
      return k < 0 ? bad : camera + " " + what[k];
    }
    if (code.length() != 2 && code.length() != 4) return bad;
    StringBuilder sb = new StringBuilder(camera);
    for (int i = 0; i < code.length(); i += 2)
    {
      char dir = code.charAt(i);
      char sp = code.charAt(i + 1);
      if ((dir == '6' || dir == '4') && sp >= 'k' && sp <= 'z')
        sb.append(" pan ").append(dir == '6' ? "left" : "right").append(" speed ").append(sp - 'k');
      else if ((dir == '8' || dir == '2') && sp >= 'K' && sp <= 'Z')
        sb.append(" tilt ").append(dir == '8' ? "up" : "down").append(" speed ").append(sp - 'K');
      else
        return bad;
    }
    return sb.toString();
  }

  // ---------------------------------------------------------------- HTTP

  private void acceptLoop()
  {
    while (running)
    {
      try
      {
        Socket s = http.accept();
        daemon("dvr-http-conn", () -> serve(s));
      }
      catch (IOException e)
      {
        if (running) say("http accept error: " + e);
      }
    }
  }

  private void serve(Socket sock)
  {
    try (Socket s = sock)
    {
      s.setSoTimeout(15000);
      InputStream in = new BufferedInputStream(s.getInputStream());
      String requestLine = readLine(in);
      if (requestLine == null || requestLine.isEmpty()) return;
      Map<String, String> headers = new HashMap<>();
      for (String h; (h = readLine(in)) != null && !h.isEmpty(); )
      {
        int c = h.indexOf(':');
        if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
      }
      OutputStream out = new BufferedOutputStream(s.getOutputStream());
      handle(requestLine, headers, out, s.getLocalAddress().getHostAddress());
      out.flush();
    }
    catch (IOException e)
    {
      if (running) say("http connection ended: " + e);
    }
  }

  private static String readLine(InputStream in) throws IOException
  {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (int c; (c = in.read()) != '\n'; )
    {
      if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
      if (c != '\r') b.write(c);
    }
    return b.toString(StandardCharsets.ISO_8859_1);
  }

  private void handle(String requestLine, Map<String, String> headers, OutputStream out, String localAddress)
    throws IOException
  {
    // "GET target HTTP/1.0"
    String target = requestLine.trim();
    int sp = target.indexOf(' ');
    if (sp > 0) target = target.substring(sp + 1).trim();
    int v = target.lastIndexOf(" HTTP/");
    if (v >= 0) target = target.substring(0, v).trim();
    if (target.regionMatches(true, 0, "http://", 0, 7))
    {
      int slash = target.indexOf('/', 7);
      target = slash < 0 ? "/" : target.substring(slash);
    }
    int q = target.indexOf('?');
    String path = q < 0 ? target : target.substring(0, q);
    Map<String, String> p = parseQuery(q < 0 ? "" : target.substring(q + 1));
    String page = path.substring(path.lastIndexOf('/') + 1);

    int error;
    synchronized (this)
    {
      if (dropNext)
      {
        dropNext = false;
        say("http " + target + " -> dropped (closed before the status line)");
        return;
      }
      error = errorCode;
    }
    if (error != 0)
    {
      say("http " + target + " -> " + error + " (error command)");
      text(out, error, "Error " + error);
      return;
    }
    boolean config = page.endsWith(".frm");
    String realm = config ? CONFIG_REALM : REALM;
    String given = decodeBasic(headers.get("authorization"));
    if (given == null || !given.equals(config ? configUser : user))
    {
      say("http " + target + " -> 401 realm \"" + realm + "\"" + (given == null ? " (no credentials)" : " (wrong credentials)"));
      respond(out, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.US_ASCII),
        "WWW-Authenticate: Basic realm=\"" + realm + "\"");
      return;
    }
    switch (page)
    {
      case "variable.cgi": variable(out, p.getOrDefault("variable", "")); break;
      case "vmd.frm": vmdPage(out, p); break;
      case "main.frm": mainPage(out, p); break;
      case "hosts_profiles.frm": hostsPage(out, p, localAddress); break;
      case "events.cgi": eventsPage(out, p); break;
      case "async_record.cgi":
        say("async_record camera " + p.get("cam") + " resolution " + p.get("resolution") + " text \"" + p.get("text") + "\"");
        text(out, 200, "OK");
        break;
      case "mci.cgi":
        say("mci command " + p.get("command"));
        text(out, 200, "OK");
        break;
      case "display_pic.cgi": case "replay_pic.cgi": video(out, page, p); break;
      default:
        say("http " + target + " -> 404");
        text(out, 404, "Not found");
    }
  }

  private static Map<String, String> parseQuery(String query)
  {
    Map<String, String> p = new LinkedHashMap<>();
    for (String pair : query.split("&"))
    {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
    }
    return p;
  }

  private static String decode(String s)
  {
    try { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    catch (IllegalArgumentException e) { return s; }
  }

  private static String decodeBasic(String auth)
  {
    if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) return null;
    try { return new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1); }
    catch (IllegalArgumentException e) { return null; }
  }

  private static void head(OutputStream out, int code, String type, int length, String extra) throws IOException
  {
    String msg = code == 200 ? "OK" : code == 400 ? "Bad Request" : code == 401 ? "Unauthorized" : code == 404 ? "Not Found"
      : code == 500 ? "Internal Server Error" : code == 503 ? "Service Unavailable" : "Error";
    String h = "HTTP/1.0 " + code + " " + msg + CRLF + "Content-Type: " + type + CRLF
      + (length >= 0 ? "Content-Length: " + length + CRLF : "") + (extra != null ? extra + CRLF : "")
      + "Connection: close" + CRLF + CRLF;
    out.write(h.getBytes(StandardCharsets.ISO_8859_1));
  }

  private static void respond(OutputStream out, int code, String type, byte[] body, String extra) throws IOException
  {
    head(out, code, type, body.length, extra);
    out.write(body);
  }

  private static void text(OutputStream out, int code, String body) throws IOException
  {
    respond(out, code, "text/plain", body.getBytes(StandardCharsets.ISO_8859_1), null);
  }

  private static long parseLong(String s, long dflt)
  {
    try { return s == null ? dflt : Long.parseLong(s.trim()); }
    catch (NumberFormatException e) { return dflt; }
  }

  // ---------------------------------------------------------------- pages

  private void variable(OutputStream out, String name) throws IOException
  {
    String answer;
    synchronized (this)
    {
      switch (name)
      {
        case "cam_fail": answer = camFail(); break;
        case "c_title[]": answer = "\"" + String.join("\",\"", titles) + "\""; break;
        case "current_julian": answer = Long.toString(getClockMillis() / 1000); break;
        case "vmd_enable": answer = Long.toString(vmdEnable); break;
        case "vmd_active": answer = Long.toString(vmdActive()); break;
        case "act_actions[]": answer = String.join(",", actActions); break;
        default: answer = null;
      }
    }
    say("http variable " + name + " -> " + (answer == null ? "404 (unknown variable)" : answer));
    text(out, answer == null ? 404 : 200, answer == null ? "Unknown variable" : answer);
  }

  private void vmdPage(OutputStream out, Map<String, String> p) throws IOException
  {
    StringBuilder told = new StringBuilder("vmd.frm:");
    synchronized (this)
    {
      if (p.containsKey("vmd_enable"))
      {
        vmdEnable = Long.parseLong(p.get("vmd_enable").trim());
        told.append(" vmd_enable set to ").append(vmdEnable);
      }
      String acts = p.get("act_actions[0]");
      if (acts != null)
      {
        String[] a = acts.split(",");
        for (int i = 0; i < actActions.length; i++)
          actActions[i] = i < a.length && !a[i].trim().isEmpty() ? a[i].trim() : "0";
        told.append(" act_actions set to ").append(String.join(",", actActions));
      }
    }
    say(told.toString());
    text(out, 200, "OK");
  }

  /** main.frm?utc_offset=SECONDS&current_julian=SECONDS_SINCE_1970&rnd=..: sets its clock. */
  private void mainPage(OutputStream out, Map<String, String> p) throws IOException
  {
    StringBuilder told = new StringBuilder("main.frm:");
    synchronized (this)
    {
      if (p.containsKey("utc_offset"))
      {
        utcOffset = Long.parseLong(p.get("utc_offset").trim());
        told.append(" utc_offset ").append(utcOffset).append(" s");
      }
      if (p.containsKey("current_julian"))
      {
        driftMillis = Long.parseLong(p.get("current_julian").trim()) * 1000 - System.currentTimeMillis();
        told.append(" clock set to ").append(Instant.ofEpochMilli(getClockMillis())).append(" (drift ")
          .append(driftMillis).append(" ms)");
      }
    }
    say(told.toString());
    text(out, 200, "OK");
  }

  private void hostsPage(OutputStream out, Map<String, String> p, String localAddress) throws IOException
  {
    synchronized (this)
    {
      if (p.containsKey("alarm_host0")) alarmHost = p.get("alarm_host0").trim();
      if (p.containsKey("alm_responder")) alarmPort = Integer.parseInt(p.get("alm_responder").trim());
      alarmLocalIp = localAddress;
      say("hosts_profiles.frm: alarms go to " + alarmHost + ":" + alarmPort + " (profile " + p.get("alarm_profile0")
        + ", reporting " + p.get("alarm_reporting") + "), Local-IP " + (localIp != null ? localIp : localAddress));
    }
    text(out, 200, "OK");
  }

  /** Events at or after time (all when time is missing or 0), newest first, at most listlength (0: all). */
  private void eventsPage(OutputStream out, Map<String, String> p) throws IOException
  {
    long time = parseLong(p.get("time"), 0);
    long max = parseLong(p.get("listlength"), 0);
    long mask = p.containsKey("cammask") ? Long.parseLong(p.get("cammask").trim(), 16) : -1L;
    List<String> lines = new ArrayList<>();
    synchronized (this)
    {
      for (int i = events.size() - 1; i >= 0 && (max <= 0 || lines.size() < max); i--)
      {
        String[] e = events.get(i);
        if ((time <= 0 || Long.parseLong(e[3]) >= time) && (mask & bit(Integer.parseInt(e[1]))) != 0)
          lines.add(String.join(",", e));
      }
      if (lines.isEmpty())
        lines.add("0,0,\"No matching records\"," + getClockMillis() / 1000 + ",0,0,0,0,0,0,0");
    }
    say("events.cgi time " + time + " listlength " + max + " cammask " + p.get("cammask") + " -> "
      + (lines.get(0).contains("No matching records") ? "No matching records" : lines.size() + " event(s)"));
    text(out, 200, String.join(CRLF, lines));
  }

  // ---------------------------------------------------------------- video

  private void video(OutputStream out, String page, Map<String, String> p) throws IOException
  {
    boolean replay = page.startsWith("replay");
    String control = p.getOrDefault("control", replay ? "PLAY" : "LIVE").toUpperCase();
    String format = p.get("format");
    String what = page + " " + (p.containsKey("seq") ? "seq " + p.get("seq") : "cam " + p.get("cam"))
      + (p.containsKey("id") ? " id " + p.get("id") : "") + " control " + control
      + (p.containsKey("time") ? " time " + p.get("time") : "") + (p.containsKey("ffmult") ? " ffmult " + p.get("ffmult") : "")
      + (p.containsKey("pps") ? " pps " + p.get("pps") : "") + " res " + p.get("res") + " format " + format
      + (p.containsKey("txmode") ? " txmode " + p.get("txmode") : "");
    if (control.equals("STOP") && format == null)
    {
      say("http " + what + " -> stopped");
      text(out, 200, "STOPPED");
      return;
    }
    List<Integer> cams = new ArrayList<>();
    int one = (int)parseLong(p.get("cam"), 0);
    long mask = p.containsKey("seq") ? parseHex(p.get("seq")) : validCamera(one) ? bit(one) : 0;
    for (int c = 1; c <= titles.length; c++)
      if ((mask & bit(c)) != 0) cams.add(c);
    boolean mp4 = "mp4".equalsIgnoreCase(format);
    if (cams.isEmpty() || (mp4 && mp4Frames.isEmpty()))
    {
      int code = cams.isEmpty() ? 400 : 500;
      say("http " + what + " -> " + code + (cams.isEmpty() ? " (no such camera)" : " (no MPEG-4 sample at " + SAMPLE + ")"));
      text(out, code, cams.isEmpty() ? "No such camera" : "No MPEG-4 sample");
      return;
    }
    int count = control.equals("STOP") || "1".equals(p.get("fields")) ? 1 : frames;
    long interval = 1000 / Math.max(1, parseLong(p.get("pps"), 5));
    long mult = parseLong(p.get("ffmult"), 1);
    long step = (mult < 0 ? interval / -mult : interval * Math.max(1, mult)) * (control.equals("RWND") ? -1 : 1);
    long t = replay && p.containsKey("time") ? parseLong(p.get("time"), 0) * 1000 : getClockMillis();
    head(out, 200, mp4 ? "video/mp4; compression=MPEG4" : "multipart/x-mixed-replace; compression=JPEG", -1, null);
    int sent = 0;
    try
    {
      for (; sent < count; sent++, t += step)
      {
        int cam = cams.get(sent % cams.size());
        out.write(mp4 ? mp4Block(cam, sent, t) : jpeg(cam, sent, t));
        out.flush();
        if (sent + 1 < count) Thread.sleep(20);
      }
      say("http " + what + " -> " + sent + " " + (mp4 ? "MPEG-4" : "JPEG") + " frame(s) of camera(s) " + cams);
    }
    catch (IOException | InterruptedException e)
    {
      say("http " + what + " -> client left after " + sent + " frame(s)");
    }
  }

  private static long parseHex(String s)
  {
    try { return Long.parseLong(s.trim(), 16); }
    catch (NumberFormatException e) { return 0; }
  }

  /** A 64x48 JPEG test pattern with the COM segment the driver reads right after SOI. */
  public static byte[] jpeg(int cam, int index, long millis) throws IOException
  {
    BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    Color[] bars = { Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.BLACK };
    for (int i = 0; i < bars.length; i++)
    {
      g.setColor(bars[i]);
      g.fillRect(i * 8, 0, 8, 36);
    }
    g.setColor(Color.DARK_GRAY);
    g.fillRect(0, 36, 64, 12);
    g.setColor(Color.WHITE);
    for (int i = 0; i < Math.min(cam, 10); i++) g.fillRect(2 + i * 6, 39, 4, 6);   // one block per camera number
    g.setColor(Color.ORANGE);
    g.fillRect((index * 7) % 60, 30, 4, 6);                                          // moves each frame
    g.dispose();
    ByteArrayOutputStream jfif = new ByteArrayOutputStream();
    if (!ImageIO.write(img, "jpg", jfif)) throw new IOException("No JPEG writer");
    byte[] j = jfif.toByteArray();
    byte[] text = (COMMENT_TIME.format(utc(millis)) + " UTCoffset: 0 Number: " + cam).getBytes(StandardCharsets.US_ASCII);
    ByteArrayOutputStream b = new ByteArrayOutputStream(j.length + text.length + 4);
    b.write(j, 0, 2);                                                    // SOI
    b.write(new byte[] { (byte)0xFF, (byte)0xFE, (byte)((text.length + 2) >> 8), (byte)(text.length + 2) });   // COM
    b.write(text);
    b.write(j, 2, j.length - 2);
    return b.toByteArray();
  }

  /**
   * One data block as DedicatedMicrosFfmpegMpeg4Decoder reads it, all big-endian: data header (type
   * byte 0x02 I-frame / 0x03 P-frame, channel byte, int block size = bytes after the data header),
   * then the 172-byte video header: header length, unused, version, device (camera) number,
   * connection, size of the video data, day, month, year, hour, minute, second, seconds since
   * 1970, milliseconds, validation, MS name[31], unit name[31], six shorts, 30 reserved, extra
   * size, recorded length; then the MPEG-4 frame.
   */
  public byte[] mp4Block(int cam, int index, long millis)
  {
    byte[] frame = mp4Frames.get(index % mp4Frames.size());
    ZonedDateTime t = utc(millis);
    ByteBuffer b = ByteBuffer.allocate(6 + VIDEO_HEADER_SIZE + frame.length);
    b.put((byte)(mp4Types.get(index % mp4Types.size()) == 1 ? 0x03 : 0x02)).put((byte)cam);
    b.putInt(VIDEO_HEADER_SIZE + frame.length);
    b.putInt(VIDEO_HEADER_SIZE).putInt(0).putInt(1).putInt(cam).putInt(1).putInt(frame.length);
    b.putInt(t.getDayOfMonth()).putInt(t.getMonthValue()).putInt(t.getYear());
    b.putInt(t.getHour()).putInt(t.getMinute()).putInt(t.getSecond());
    b.putInt((int)(millis / 1000)).putInt((int)(millis % 1000)).putInt(0);
    b.put(fixed("DvrStandIn", 31)).put(fixed(titles[cam - 1], 31));
    b.putShort((short)1).putShort((short)0).putShort((short)0).putShort((short)0).putShort((short)0).putShort((short)0);
    b.put(new byte[30]).putInt(0).putInt(frame.length);
    b.put(frame);
    return b.array();
  }

  private static byte[] fixed(String s, int n)
  {
    byte[] src = s.getBytes(StandardCharsets.US_ASCII);
    return Arrays.copyOf(src.length < n ? src : Arrays.copyOf(src, n - 1), n);
  }

  /** Splits the sample at each VOP start code 00 00 01 B6; the first frame keeps the headers. */
  private void loadSample() throws IOException
  {
    mp4Frames.clear();
    mp4Types.clear();
    try (InputStream in = DvrStandIn.class.getResourceAsStream(SAMPLE))
    {
      if (in == null)
      {
        say("no MPEG-4 sample at " + SAMPLE + " on the class path; format=mp4 will answer 500");
        return;
      }
      byte[] d = in.readAllBytes();
      List<Integer> starts = new ArrayList<>();
      for (int i = 0; i + 4 < d.length; i++)
        if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1 && (d[i + 3] & 0xFF) == 0xB6) starts.add(i);
      for (int k = 0; k < starts.size(); k++)
      {
        int to = k + 1 < starts.size() ? starts.get(k + 1) : d.length;
        mp4Frames.add(Arrays.copyOfRange(d, k == 0 ? 0 : starts.get(k), to));
        mp4Types.add((d[starts.get(k) + 4] >> 6) & 3);   // vop_coding_type: 0 I, 1 P
      }
    }
  }
}
