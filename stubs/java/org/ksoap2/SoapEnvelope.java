// Stand-in for the ksoap2 library (not served by any registry), with only the members this app calls.
package org.ksoap2;

/** A SOAP envelope: the outgoing body object and the parsed incoming body object. */
public class SoapEnvelope {
    /** SOAP 1.1, the only version supported here. */
    public static final int VER11 = 110;

    /** Body of the last response (a SoapObject), set by the transport. */
    public Object bodyIn;
    /** Body to send (a SoapObject). */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        if (version != VER11) throw new IllegalArgumentException("only SoapEnvelope.VER11 is supported: " + version);
    }
}
