// Stand-in for ksoap2 (not served by a registry): a small working replacement written from this
// app's calls. A text-only element of a SOAP reply; toString() gives its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    final String namespace;
    final String name;
    final String value;

    SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
