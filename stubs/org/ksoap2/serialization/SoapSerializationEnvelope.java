// Stand-in for ksoap2's SoapSerializationEnvelope: writes the request object as a SOAP envelope
// and gives back the first result element of the answer.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public Object getResponse() throws IOException {
        if (bodyIn == null) {
            throw new IOException("No SOAP response");
        }
        return bodyIn;
    }

    /** The envelope text of bodyOut, escaping property values. */
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(envelopeNamespace()).append("\">");
        sb.append("<soap:Body><").append(request.getName()).append(" xmlns=\"")
                .append(request.getNamespace()).append("\">");
        for (java.util.Map.Entry<String, Object> e : request.getProperties().entrySet()) {
            sb.append("<").append(e.getKey()).append(">").append(escape(String.valueOf(e.getValue())))
                    .append("</").append(e.getKey()).append(">");
        }
        sb.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
