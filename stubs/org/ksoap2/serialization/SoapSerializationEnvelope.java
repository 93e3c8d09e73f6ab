// Stands in for ksoap2-android's SoapSerializationEnvelope (not served by any registry here):
// writes the request as a SOAP 1.1 envelope and reads the answer's Body with org.xmlpull.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	/** The Body's first element (a SoapObject), a SoapFault, or null before an answer. */
	public Object bodyIn;
	private SoapObject out;

	/**
	 * The version is ignored and SOAP 1.1 is always written; ksoap2 picks the envelope namespace
	 * by version.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject request) {
		out = request;
	}

	/** The first child of the answer element (the ...Result of a .NET service). */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		SoapObject b = bodyIn instanceof SoapObject ? (SoapObject) bodyIn : null;
		return b == null || b.props.isEmpty() ? null : b.getProperty(0);
	}

	public String write() {
		String prefix = dotNet ? "" : "n0:";
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><");
		s.append(prefix).append(out.name).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(esc(out.namespace)).append("\">");
		for (PropertyInfo prop : out.props)
			s.append('<').append(prop.name).append('>').append(esc(prop.value == null ? "" : prop.value.toString()))
					.append("</").append(prop.name).append('>');
		return s.append("</").append(prefix).append(out.name).append("></soap:Body></soap:Envelope>").toString();
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		bodyIn = null;
		while (p.next() != XmlPullParser.START_TAG || !"Body".equals(p.getName()))
			if (p.getEventType() == XmlPullParser.END_DOCUMENT)
				throw new XmlPullParserException("no soap:Body");
		if (p.nextTag() != XmlPullParser.START_TAG)
			return;
		boolean fault = "Fault".equals(p.getName());
		bodyIn = read(p);
		if (fault) {
			String msg = "soap:Fault";
			if (bodyIn instanceof SoapObject)
				for (PropertyInfo prop : ((SoapObject) bodyIn).props)
					if ("faultstring".equals(prop.name))
						msg = prop.value.toString();
			bodyIn = new SoapFault(msg);
		}
	}

	/** Reads the element at p's START_TAG: a SoapObject, or the String of a text-only element. */
	private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
		SoapObject o = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		for (int e; (e = p.next()) != XmlPullParser.END_TAG;) {
			if (e == XmlPullParser.START_TAG) {
				PropertyInfo prop = new PropertyInfo();
				prop.name = p.getName();
				prop.value = read(p);
				o.props.add(prop);
			} else if (e == XmlPullParser.TEXT)
				text.append(p.getText());
		}
		// Text-only elements become a String here; ksoap2 gives a SoapPrimitive.
		return o.props.isEmpty() && text.length() > 0 ? text.toString() : o;
	}
}
