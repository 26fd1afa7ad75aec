// Stand-in for the station framework's poll scheduler interface (type only).
package com.tridium.ddf.poll;

public interface BIDdfPollScheduler
{
}
