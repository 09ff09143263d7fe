// Stand-in for ksoap2 (not served by a registry): a small working replacement written from this
// app's calls. A SOAP element with a namespace, a name and ordered properties: the request the
// app builds, or a structured element of a reply.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo p = new PropertyInfo();
        p.setName(name);
        p.setValue(value);
        return addProperty(p);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            sb.append(p.name).append('=').append(p.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
