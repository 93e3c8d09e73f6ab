// Stands in for ksoap2-android's SoapEnvelope (not served by any registry here): the SOAP version constant.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
}
