// Test double: a parent of this class name makes the network check the remoteVideo feature.
package com.tridium.remoteVideo;

import javax.baja.sys.BComponent;

public class BRemoteVideoSource extends BComponent
{
}
