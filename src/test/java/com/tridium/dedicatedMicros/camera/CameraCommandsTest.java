/*
 * Drives camera discovery, pan/tilt, zoom, iris, focus and preset commands on cameras of the
 * DvrFixture tree and checks the lines the DvrStandIn logs for them. Each test opens its own
 * fixture in try-with-resources, so the network and the server stop even when an assertion fails.
 * UDP commands arrive asynchronously, so a test first awaits the count of a camera's lines and
 * only then checks exact lines.
 */
package com.tridium.dedicatedMicros.camera;

import static com.tridium.dedicatedMicros.DvrFixture.await;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.ddf.discover.BIDdfDiscoveryObject;
import com.tridium.ddfVideo.enums.BDdfPanTiltActionEnum;
import com.tridium.dedicatedMicros.DvrFixture;
import com.tridium.videoDriver.enums.BVideoFocusEnum;
import com.tridium.videoDriver.enums.BVideoIrisEnum;
import com.tridium.videoDriver.enums.BVideoZoomEnum;
import java.util.Arrays;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BajaRuntimeException;
import org.junit.jupiter.api.Test;

/** Camera discovery and commands against the DVR stand-in. */
class CameraCommandsTest
{
  @Test
  void discoveryGivesOneLeafPerWorkingCameraAndAddsThemAsCameras() throws Exception
  {
    // Three titled cameras with camera 2 failed: discovery must skip the failed one and return
    // leaves only for ids 1 and 3.
    try (DvrFixture f = new DvrFixture("--titles", "Front,Back,Yard", "--failed", "2"))
    {
      BDedicatedCameraDeviceExt ext = (BDedicatedCameraDeviceExt)f.dvr.getCameras();
      BIDdfDiscoveryObject[] found = ext.discover();
      assertEquals(2, found.length);
      BDedicatedCameraDiscoveryLeaf front = (BDedicatedCameraDiscoveryLeaf)found[0];
      BDedicatedCameraDiscoveryLeaf yard = (BDedicatedCameraDiscoveryLeaf)found[1];
      assertEquals("1 Front 3 Yard", front.getCameraId() + " " + front.getDescription() + " " + yard.getCameraId() + " " + yard.getDescription());
      // The fixture already built camera 1, so only the Front leaf matches an existing device id.
      assertTrue(front.isExisting(f.camera(1).getDeviceId(), null));
      assertFalse(yard.isExisting(f.camera(1).getDeviceId(), null));

      // Adding the Yard leaf copies its id and title into the new camera's device id and parents
      // the camera under the same DVR.
      BDedicatedCamera added = (BDedicatedCamera)ext.addDiscovered(yard);
      BDedicatedCameraDeviceId id = (BDedicatedCameraDeviceId)added.getDeviceId();
      assertEquals("3 Yard", id.getCameraId() + " " + id.getDescription());
      assertSame(f.dvr, added.getDedicatedDvr());
    }
  }

  @Test
  void panTiltActionsSendTheirCodesAtTheCameraSpeeds() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      BDedicatedCamera cam = f.camera(1);
      cam.setMediumSpeed(7);
      // Ordinals 0 through 24 send each pan/tilt action once, so exactly 25 camera 1 lines are
      // expected.
      for (int i = 0; i < 25; ++i) cam.onPanTiltControl(BDdfPanTiltActionEnum.make(i));
      assertTrue(await(() -> f.told("udp camera 1") == 25));
      assertEquals(1, f.told("udp camera 1 pan/tilt stop"));
      // Medium actions use the speed 7 set above, while the lines with speeds 10 and 2 come from
      // the camera's other speeds, which the test leaves unchanged.
      assertEquals(1, f.told("udp camera 1 pan left speed 7 tilt up speed 7"));
      assertEquals(1, f.told("udp camera 1 pan right speed 10 tilt down speed 10"));
      assertEquals(1, f.told("udp camera 1 tilt down speed 2"));
    }
  }

  @Test
  void zoomIrisFocusIrisAndFocusEndWithNone() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      BDedicatedCamera cam = f.camera(2);
      // Three commands give five lines: the iris and focus commands are each followed by an
      // "iris/focus none" line, in the order sent.
      cam.onZoomControl(BVideoZoomEnum.make(2));
      cam.onIrisControl(BVideoIrisEnum.make(5));
      cam.onFocusControl(BVideoFocusEnum.make(7));
      assertTrue(await(() -> f.told("udp camera 2") == 5));
      String[] lines = f.standIn.getLog().stream().filter(l -> l.startsWith("udp camera 2")).toArray(String[]::new);
      assertEquals(Arrays.asList("udp camera 2 zoom in", "udp camera 2 iris close", "udp camera 2 iris/focus none",
        "udp camera 2 focus far", "udp camera 2 iris/focus none"), Arrays.asList(lines));
    }
  }

  @Test
  void presetsGoAndStoreAndKeepPresetNamesInStep() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      BDedicatedCamera cam = f.camera(1);
      // Invoking the action with its default parameter goes to preset 1.
      cam.invoke(BDedicatedCamera.moveToPreset, cam.getActionParameterDefault(BDedicatedCamera.moveToPreset), null);
      // Storing preset 12 under the tag Door adds that name to the camera's preset range as its
      // last ordinal.
      cam.storePreset(BDynamicEnum.make(12, BEnumRange.make(new int[] { 12 }, new String[] { "Door" })));
      assertTrue(await(() -> f.told("udp camera 1 go to preset 1") == 1 && f.told("udp camera 1 store preset 12") == 1));

      BEnumRange range = cam.getPresetText();
      assertEquals("Door", range.getTag(12));
      assertEquals(12, range.getOrdinals()[range.getOrdinals().length - 1]);
      // A second preset stored under a name already in use gets a numeric suffix, Door1, and
      // storing 12 again keeps its tag Door.
      cam.storePreset(BDynamicEnum.make(4, BEnumRange.make(new int[] { 4 }, new String[] { "Door" })));
      assertEquals("Door1", cam.getPresetText().getTag(4));
      cam.storePreset(BDynamicEnum.make(12, cam.getPresetText()));
      assertEquals("Door", cam.getPresetText().getTag(12));
    }
  }

  @Test
  void presetAndCameraIdOutOfRangeAreRefusedBeforeSending() throws Exception
  {
    try (DvrFixture f = new DvrFixture())
    {
      BDedicatedCamera cam = f.camera(1);
      BEnumRange range = cam.getPresetText();
      // Presets 31 and 0 and camera id 100 all throw before sending, so no camera line is logged
      // and 31 never enters the preset range; the 200 ms sleep gives any stray UDP time to arrive.
      assertThrows(BajaRuntimeException.class, () -> cam.moveToPreset(BDynamicEnum.make(31, range)));
      assertThrows(BajaRuntimeException.class, () -> cam.storePreset(BDynamicEnum.make(0, range)));
      ((BDedicatedCameraDeviceId)cam.getDeviceId()).setCameraId(100);
      assertThrows(BajaRuntimeException.class, () -> cam.onPanTiltControl(BDdfPanTiltActionEnum.stop));
      Thread.sleep(200);
      assertEquals(0, f.told("udp camera"));
      assertFalse(cam.getPresetText().isOrdinal(31));
    }
  }
}
