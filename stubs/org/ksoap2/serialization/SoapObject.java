// Stands in for ksoap2-android's SoapObject (not served by any registry here): an element with
// ordered child properties; a child is a SoapObject or, for an element holding only text, its String.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	final String namespace, name;
	final ArrayList<PropertyInfo> props = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(PropertyInfo p) {
		props.add(p);
	}

	public int getPropertyCount() {
		return props.size();
	}

	public Object getProperty(int i) {
		return props.get(i).value;
	}

	@Override
	public String toString() {
		return props.isEmpty() ? "" : super.toString();
	}
}
