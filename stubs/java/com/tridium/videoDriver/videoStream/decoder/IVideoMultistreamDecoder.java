// Stand-in for the station framework's multistream decoder interface (a marker for decoders that split a stream by camera).
package com.tridium.videoDriver.videoStream.decoder;

public interface IVideoMultistreamDecoder
{
}
