// Stand-in for ksoap2 (not served by a registry): a small working replacement written from this
// app's calls. Writes the request SoapObject as a SOAP envelope and reads the reply body back;
// getResponse() is the first child of the reply's response element (a SoapPrimitive for text,
// a SoapObject when that child has elements of its own, null when there is none).
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** true: the arguments are written in the method's namespace (what .NET services expect). */
    public boolean dotNet;
    /** true: no xsi:type attributes on the arguments. */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) return bodyIn;
        SoapObject body = (SoapObject) bodyIn;
        return body.properties.isEmpty() ? null : body.properties.get(0).value;
    }

    /** The request as an XML document, UTF-8 encoded. */
    public byte[] toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(envelopeNamespace())
          .append("\" xmlns:xsi=\"").append(XSI)
          .append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
        SoapObject body = (SoapObject) bodyOut;
        if (dotNet) {
            sb.append('<').append(body.name).append(" xmlns=\"").append(escape(body.namespace)).append("\">");
            writeProperties(sb, body);
            sb.append("</").append(body.name).append('>');
        } else {
            sb.append("<n0:").append(body.name).append(" xmlns:n0=\"").append(escape(body.namespace)).append("\">");
            writeProperties(sb, body);
            sb.append("</n0:").append(body.name).append('>');
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private void writeProperties(StringBuilder sb, SoapObject object) {
        for (PropertyInfo p : object.properties) {
            sb.append('<').append(p.name);
            if (p.value == null) {
                sb.append(" xsi:nil=\"true\"/>");
                continue;
            }
            String type = implicitTypes ? null : xsdType(p.type != null ? p.type : p.value.getClass());
            if (type != null) sb.append(" xsi:type=\"xsd:").append(type).append('"');
            sb.append('>');
            if (p.value instanceof SoapObject) writeProperties(sb, (SoapObject) p.value);
            else sb.append(escape(String.valueOf(p.value)));
            sb.append("</").append(p.name).append('>');
        }
    }

    private static String xsdType(Object type) {
        if (type == String.class) return "string";
        if (type == Integer.class || type == int.class) return "int";
        if (type == Long.class || type == long.class) return "long";
        if (type == Double.class || type == double.class) return "double";
        if (type == Float.class || type == float.class) return "float";
        if (type == Boolean.class || type == boolean.class) return "boolean";
        return null;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads a reply envelope and sets bodyIn to its body element. A SOAP Fault becomes an
     * IOException carrying the fault text; a reply that is not a SOAP envelope becomes an
     * XmlPullParserException.
     */
    public void parseReply(byte[] xml) throws IOException, XmlPullParserException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // parser without that feature
            }
            DocumentBuilder b = f.newDocumentBuilder();
            doc = b.parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new XmlPullParserException("Reply is not XML: " + e.getMessage());
        }
        Element envelope = doc.getDocumentElement();
        Element body = "Envelope".equals(localName(envelope)) ? firstChild(envelope, "Body") : null;
        if (body == null) throw new XmlPullParserException("Reply is not a SOAP envelope");
        Element content = firstChild(body, null);
        if (content == null) {
            bodyIn = null;
            return;
        }
        if ("Fault".equals(localName(content))) {
            Element text = firstChild(content, "faultstring");           // SOAP 1.1
            if (text == null) {                                          // SOAP 1.2: Reason/Text
                Element reason = firstChild(content, "Reason");
                text = reason == null ? null : firstChild(reason, "Text");
            }
            throw new IOException("SOAP fault: " + (text == null ? content.getTextContent().trim() : text.getTextContent()));
        }
        bodyIn = toValue(content);
    }

    private static Object toValue(Element e) {
        if (firstChild(e, null) == null) {
            if ("true".equals(e.getAttributeNS(XSI, "nil"))) return null;
            return new SoapPrimitive(e.getNamespaceURI(), localName(e), e.getTextContent());
        }
        SoapObject o = new SoapObject(e.getNamespaceURI(), localName(e));
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) o.addProperty(localName((Element) n), toValue((Element) n));
        }
        return o;
    }

    /** First element child, or the first one with the given local name. */
    private static Element firstChild(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(localName((Element) n)))) return (Element) n;
        }
        return null;
    }

    private static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
    }
}
