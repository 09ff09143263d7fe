// Stand-in for ksoap2 (not served by a registry): a small working replacement written from this
// app's calls. One named argument of a SOAP call: name, value and (optionally) declared type.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Declared type, e.g. double.class; only used for xsi:type when implicitTypes is off. */
    public void setType(Object type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
