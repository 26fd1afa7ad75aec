/*
 * Tests video from cameras and from the DVR: live JPEG and MPEG-4, playback modes, multistream,
 * and failure cases. The helpers follow the host's order: initPlaybackParams gives the request a
 * stream id (the supplier returns 7, which shows in each logged request), then streamToDestination
 * feeds a VideoFrameRecorder. The tests compare recorded frames with the requests the DvrStandIn
 * logs. sync sends a request synchronously through the fixture's communicator, so its failure can
 * be read right afterwards.
 */
package com.tridium.dedicatedMicros.camera;

import static com.tridium.dedicatedMicros.DvrFixture.await;
import static com.tridium.videoDriver.enums.BPlaybackTypeEnum.*;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.ddf.comm.req.BIDdfRequest;
import com.tridium.ddf.comm.req.util.DdfRequestUtil;
import com.tridium.ddfVideo.comm.req.BDdfHttpVideoStreamRequest;
import com.tridium.ddfVideo.comm.req.BIDdfVideoStreamRequest;
import com.tridium.dedicatedMicros.DvrFixture;
import com.tridium.dedicatedMicros.dvr.BDedicatedMultistreamPreferences;
import com.tridium.videoDriver.enums.BPlaybackTypeEnum;
import com.tridium.videoDriver.enums.BVideoCompressionEnum;
import com.tridium.videoDriver.enums.BVideoFrameRateEnum;
import com.tridium.videoDriver.ui.VideoFrameRecorder;
import com.tridium.videoDriver.videoStream.BPlaybackParams;
import com.tridium.videoDriver.videoStream.IVideoStream;
import java.util.List;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import org.junit.jupiter.api.Test;

/** Live, playback and multistream video through the DVR's communicator, against the DVR stand-in. */
class VideoTest
{
  /**
   * Every request uses the low frame rate, and each test picks the type, compression and time
   * index.
   */
  static BPlaybackParams params(BPlaybackTypeEnum type, BVideoCompressionEnum compression, BAbsTime time)
  {
    BPlaybackParams p = new BPlaybackParams();
    p.setPlaybackType(type);
    p.setCompression(compression);
    p.setFrameRate(BVideoFrameRateEnum.low);
    p.setTimeIndex(time);
    return p;
  }

  /** As the host's video session: initPlaybackParams, then streamToDestination. */
  static VideoFrameRecorder stream(BDedicatedCamera cam, BPlaybackTypeEnum type, BVideoCompressionEnum compression, BAbsTime time)
  {
    BPlaybackParams p = params(type, compression, time);
    // This must come before streamToDestination, because it supplies the stream id that the
    // request carries.
    cam.initPlaybackParams(p, () -> 7);
    VideoFrameRecorder rec = new VideoFrameRecorder();
    cam.streamToDestination(p, rec);
    return rec;
  }

  static BDdfHttpVideoStreamRequest sync(DvrFixture f, BIDdfVideoStreamRequest req)
  {
    DdfRequestUtil.communicateSync(f.comm, (BIDdfRequest)req);
    return (BDdfHttpVideoStreamRequest)req;
  }

  static void assertFrames(List<VideoFrameRecorder.Frame> frames, int cam, long start, long step)
  {
    // The first frame must lie within 3 s of the given start. Every frame must show the camera
    // number and the 64x48 size, and frames must be exactly step ms apart, e.g. 500 ms at 2
    // pictures per second.
    assertTrue(Math.abs(frames.get(0).timeIndex().getMillis() - start) < 3000, frames.toString());
    for (int i = 0; i < frames.size(); i++)
    {
      assertEquals(List.of(cam, 64, 48), List.of(frames.get(i).cameraNumber(), frames.get(i).width(), frames.get(i).height()));
      if (i > 0) assertEquals(step, frames.get(i).timeIndex().getMillis() - frames.get(i - 1).timeIndex().getMillis());
    }
  }

  @Test
  void liveJpegAndMpeg4FramesReachDestinationWithTimeAndCamera() throws Exception
  {
    try (DvrFixture f = new DvrFixture("--frames", "3"))
    {
      BDedicatedCamera cam = f.camera(2);
      // Low frame rate 2 shows as pps 2 in the JPEG request, with frames 500 ms apart. The MPEG-4
      // request carries no pps, and its frames come 200 ms apart.
      cam.setLoFrameRate(2);
      // Low compression asks for JFIF pictures; high compression asks for MPEG-4 in binary
      // transfer mode.
      VideoFrameRecorder jpeg = stream(cam, live, BVideoCompressionEnum.low, BAbsTime.NULL);
      assertTrue(jpeg.awaitFrames(3, 5000));
      assertTrue(await(() -> f.told("display_pic.cgi cam 2 id 7 control LIVE pps 2 res high format jfif -> 3 JPEG") == 1));
      assertFrames(jpeg.getFrames(), 2, f.standIn.getClockMillis(), 500);

      VideoFrameRecorder mp4 = stream(cam, live, BVideoCompressionEnum.high, BAbsTime.NULL);
      assertTrue(mp4.awaitFrames(3, 5000));
      assertTrue(await(() -> f.told("display_pic.cgi cam 2 id 7 control LIVE res high format mp4 txmode binary -> 3 MPEG-4") == 1));
      assertFrames(mp4.getFrames(), 2, f.standIn.getClockMillis(), 200);
    }
  }

  @Test
  void playbackTypesMapToReplayControlsAndLeavingLiveStopsFirst() throws Exception
  {
    try (DvrFixture f = new DvrFixture("--frames", "2"))
    {
      BDedicatedCamera cam = f.camera(1);
      // A video request's response timeout is one sixth of the fixture's 15 s HTTP timeout, which
      // gives 2500 ms.
      assertEquals(15000 / 6, cam.makeVideoStreamRequest(new BPlaybackParams(), null).getResponseTimeout().getMillis());
      // The playback time is one hour before the DvrStandIn's clock, in whole seconds, which is
      // the form it takes in the log.
      long t = f.standIn.getClockMillis() / 1000 - 3600;
      BAbsTime at = BAbsTime.make(t * 1000);
      // Live, four trick modes, play and pause give eight pic.cgi lines, because leaving live
      // inserts a STOP first. Fast modes send multiplier 4 and slow ones -2, rewinds use RWND, and
      // pause becomes a STOP at the time.
      stream(cam, live, BVideoCompressionEnum.low, at);
      for (BPlaybackTypeEnum type : new BPlaybackTypeEnum[] { fastFwd, slowFwd, fastRew, slowRew })
        stream(cam, type, BVideoCompressionEnum.low, at);
      VideoFrameRecorder play = stream(cam, BPlaybackTypeEnum.play, BVideoCompressionEnum.low, at);
      stream(cam, pause, BVideoCompressionEnum.low, at);
      assertTrue(await(() -> f.told("pic.cgi ") == 8));
      String replay = "replay_pic.cgi cam 1 id 7 control ", jpeg = " res high format jfif -> 2 JPEG";
      // Each log line loses its first 5 characters and the camera suffix, so only the request and
      // its result are compared.
      assertEquals(List.of("display_pic.cgi cam 1 id 7 control LIVE pps 4" + jpeg, replay + "STOP time " + t + " res null format null -> stopped",
        replay + "FFWD ffmult 4" + jpeg, replay + "FFWD ffmult -2" + jpeg, replay + "RWND ffmult 4" + jpeg, replay + "RWND ffmult -2" + jpeg,
        replay + "PLAY time " + t + jpeg, replay + "STOP time " + t + " res high format jfif -> 1 JPEG"),
        f.standIn.getLog().stream().filter(l -> l.contains("pic.cgi ")).map(l -> l.substring(5).replace(" frame(s) of camera(s) [1]", "")).toList());
      // Play's first frame carries the requested time itself, t seconds in milliseconds.
      assertEquals(t * 1000, play.getFrames().get(0).timeIndex().getMillis());
    }
  }

  @Test
  void multistreamRoutesEachFrameToItsCameraGroup() throws Exception
  {
    try (DvrFixture f = new DvrFixture("--frames", "4"))
    {
      ((BDedicatedMultistreamPreferences)f.dvr.getMultistreamPreferences()).setLoFrameRate(10);
      BPlaybackParams p = params(live, BVideoCompressionEnum.low, BAbsTime.NULL);
      p.setVideoSourceOrds(BOrdList.make(new BOrd[] {
        BOrd.make("slot:/DvrFolder/Dvr/cameras/Camera2"), BOrd.make("slot:/DvrFolder/Dvr/cameras/Camera1") }));
      f.dvr.initPlaybackParams(p, () -> 7);
      VideoFrameRecorder rec = new VideoFrameRecorder();
      f.dvr.streamToDestination(p, rec);
      assertTrue(rec.awaitFrames(4, 5000));
      assertTrue(await(() -> f.told("display_pic.cgi seq 3 id 7 control LIVE pps 10 res high format jfif -> 4 JPEG") == 1));
      List<VideoFrameRecorder.Frame> frames = rec.getFrames();
      assertEquals(List.of(1, 2, 1, 2), frames.stream().map(VideoFrameRecorder.Frame::cameraNumber).toList());
      // Each frame's video source is the tree's camera with the frame's camera number, so routing
      // follows the frame and not the order of the ords.
      for (VideoFrameRecorder.Frame fr : frames) assertSame(f.camera(fr.cameraNumber()), fr.videoSource());
    }
  }

  @Test
  void non200AnswerFailsTheStreamBeforeAnyDecoder() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      // error 503 makes the DvrStandIn answer with that status. The request fails before any
      // decoder is made, so nothing reaches the recorder.
      f.standIn.command("error 503");
      VideoFrameRecorder rec = new VideoFrameRecorder();
      BDdfHttpVideoStreamRequest req = sync(f, f.camera(1).makeVideoStreamRequest(params(live, BVideoCompressionEnum.low, BAbsTime.NULL), rec));
      assertTrue(String.valueOf(req.getTransactionFailure()).contains("unacceptable: 503 HTTP Message: Service Unavailable"), req.getTransactionFailure());
      assertNull(req.getVideoDecoder());
      assertTrue(rec.getFrames().isEmpty());
    }
  }

  @Test
  void unknownCompressionIsRefused()
  {
    BPlaybackParams p = new BPlaybackParams();
    // The content type names a compression the decoder does not handle, so receiveVideoStream
    // throws; an empty input stream and a no-op close are all this needs.
    p.setHttpRspHeader(BFacets.make(DedicatedMicrosVideoDecoder.CONTENT_TYPE_KEY, BString.make("video/x; compression=H264")));
    IVideoStream stream = new IVideoStream()
    {
      public java.io.InputStream getInputStream() { return java.io.InputStream.nullInputStream(); }
      public BPlaybackParams getPlaybackParams() { return p; }
      public void closeVideoStream() { }
    };
    assertThrows(IllegalStateException.class, () -> new DedicatedMicrosVideoDecoder().receiveVideoStream(stream));
  }

  @Test
  void emptyOrdListIsRefusedBeforeAnythingIsSent() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      BPlaybackParams p = params(live, BVideoCompressionEnum.low, BAbsTime.NULL);
      p.setVideoSourceOrds(BOrdList.make(new BOrd[0]));   // the check the DVR's request makes too; its request is made inside streamToDestination
      BDdfHttpVideoStreamRequest req = sync(f, f.camera(1).makeVideoStreamRequest(p, new VideoFrameRecorder()));
      // The transaction fails on the zero mask, and no display_pic request is logged.
      assertTrue(String.valueOf(req.getTransactionFailure()).contains("multistreamStreamMask not be zero"), req.getTransactionFailure());
      assertEquals(0, f.told("display_pic"));
    }
  }
}
