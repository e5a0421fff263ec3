/* Replacement for the payment gateway SDK's XML helper: flat <xml><key>value</key>...</xml> messages. */
package com.switfpass.pay.utils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class XmlUtils {
    public static Map<String, String> parse(String xml) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                map.put(node.getNodeName(), node.getTextContent());
            }
        }
        return map;
    }

    public static String toXml(Map<String, String> params) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> param : params.entrySet()) {
            xml.append('<').append(param.getKey()).append("><![CDATA[").append(param.getValue())
                    .append("]]></").append(param.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }
}
