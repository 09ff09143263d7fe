// Stand-in for ksoap2 (not served by a registry): a small working replacement written from this
// app's calls. POSTs the envelope to the service address with java.net.HttpURLConnection and
// hands the reply to the envelope, which sets bodyIn / getResponse().
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private static final int TIMEOUT_MS = 20000;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * This stub's call takes only a SoapSerializationEnvelope, unlike ksoap2, whose
     * HttpTransportSE.call accepts any SoapEnvelope, so a plain SoapEnvelope passed here does not
     * compile.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = envelope.toXml();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (envelope.version == SoapEnvelope.VER12) {
                conn.setRequestProperty("Content-Type",
                        "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"");
            } else {
                conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            }
            conn.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request);
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) throw new IOException("HTTP " + code + " from " + url);
            byte[] reply;
            try (InputStream is = in) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = is.read(chunk)) > 0; ) buf.write(chunk, 0, n);
                reply = buf.toByteArray();
            }
            try {
                envelope.parseReply(reply);  // a SOAP Fault is thrown from here whatever the status
            } catch (XmlPullParserException e) {
                if (code >= 400) throw new IOException("HTTP " + code + " from " + url);
                throw e;
            }
            if (code >= 400) throw new IOException("HTTP " + code + " from " + url);
        } finally {
            conn.disconnect();
        }
    }
}
