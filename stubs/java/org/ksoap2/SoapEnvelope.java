// Stand-in for ksoap2 (not served by a registry): a small working replacement written from this
// app's calls. Holds the SOAP version picked by the caller and the body going out and coming back.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1: text/xml with a SOAPAction header. */
    public static final int VER11 = 110;
    /** SOAP 1.2: application/soap+xml with the action in the content type. */
    public static final int VER12 = 120;

    static final String NS_11 = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NS_12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;
    /** The request body (a SoapObject) and the body element read from the reply. */
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public String envelopeNamespace() {
        return version == VER12 ? NS_12 : NS_11;
    }
}
