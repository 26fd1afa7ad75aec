package com.tridium.dedicatedMicros.comm;

import com.tridium.ddf.DdfFacets;
import com.tridium.ddf.IDdfFacetConst;
import com.tridium.ddf.comm.defaultComm.BDdfTransmitter;
import com.tridium.ddfHttp.comm.BDdfHttpCommunicator;
import com.tridium.ddfHttp.comm.BDdfHttpUserNameAndPassword;

import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDedicatedHttpCommunicator is the http communicator for the
 * Dedicated Micros driver. It adds separate credentials for the
 * web page configuration realm.
 */
public class BDedicatedHttpCommunicator
    extends BDdfHttpCommunicator
{

    /**
     * Transmitter is a child of the Communicator
     * and is in charge of actual comm.
     * <p/>
     * This property is overriden in this level of
     * inheritence just so that the transmitter default
     * is a instance of the transmitter extension for this
     * driver.
     */
    public final static Property transmitter = newProperty(0, new BDedicatedHttpTransmitter(), null);

    /**
     * Transmitter is a child of the Communicator
     * and is in charge of actual comm.
     * <p/>
     * This property is overriden in this level of
     * inheritence just so that the transmitter default
     * is a instance of the transmitter extension for this
     * driver.
     */
    public BDdfTransmitter getTransmitter() { return (BDdfTransmitter)get(transmitter); }

    /**
     * Transmitter is a child of the Communicator
     * and is in charge of actual comm.
     * <p/>
     * This property is overriden in this level of
     * inheritence just so that the transmitter default
     * is a instance of the transmitter extension for this
     * driver.
     */
    public void setTransmitter(BDdfTransmitter val) { set(transmitter, val, null); }

    /**
     * Credentials used for the "WebPage Configuration" realm.
     */
    public final static Property configCredentials = newProperty(0, new BDdfHttpUserNameAndPassword(), 
      DdfFacets.combine(IDdfFacetConst.MGR_INCLUDE, IDdfFacetConst.MGR_OPTIONAL_IN_TABLE));

    public BDdfHttpUserNameAndPassword getConfigCredentials() { return (BDdfHttpUserNameAndPassword)get(configCredentials); }
    public void setConfigCredentials(BDdfHttpUserNameAndPassword val) { set(configCredentials, val, null); }

  //////////////////////////////////////////////////////////////////////////
  // Hidden Properties
  //////////////////////////////////////////////////////////////////////////

    /**
     * Target url for the http communication.
     */
    public final static Property httpUrl = newProperty(Flags.HIDDEN,  "", null);

    /**
     * Target url for the http communication.
     */
    public String getHttpUrl() { return getString(httpUrl); }

    /**
     * Target url for the http communication.
     */
    public void setHttpUrl(String val) { setString(httpUrl, val, null); }

    //////////////////////////////////////////////////////////////////////////
    // Baja Object Logic
    //////////////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }

    /**
     * Object type for the driver.
     */
    public static final Type TYPE = Sys.loadType(BDedicatedHttpCommunicator.class);

}
