// Stand-in for the ksoap2 library (not served by any registry), with only the members this app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** Envelope whose body is a SoapObject; dotNet selects .NET-style (namespace-qualified, untyped) children. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }
}
