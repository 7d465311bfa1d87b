/*
 * Builds a flat map from an XML string with the DOM API: each direct child element of the root
 * becomes a key whose value is its first child node's value. parse2 is the entry point; it returns
 * a filled parser, or null on empty input or a parse failure. getValue then reads entries with a
 * fallback.
 */
package app.config.model2;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlDomParser{
    public final HashMap<String, String> values = new HashMap<>();
    /**
     * 解析XML
     */
    public static XmlDomParser parse2(String xmlStr) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(xmlStr)) {
            return null;
        }
        XmlDomParser parser = new XmlDomParser();
        if (parser.parseXml(xmlStr)) {
            return parser;
        }
        return null;
    }

    /**
     * 解析XML
     */
    public final boolean parseXml(String xmlStr) {
        boolean isSuccess = false;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(new ByteArrayInputStream(xmlStr.getBytes()));
            Element root = document.getDocumentElement();
            if (root != null) {
                NodeList childNodes = root.getChildNodes();
                // Only the root's direct children are read; deeper levels are ignored and a
                // repeated name overwrites the earlier value. For example, <r><a>1</a><b/></r>
                // yields {a=1}, and b is skipped because it has no child.
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node rootNode = childNodes.item(j);
                    if (rootNode != null) {
                        if (rootNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element item = (Element) rootNode;
                            if (item.getFirstChild() != null) {
                                // If the first child is an element rather than text, its node
                                // value is null and the key maps to null.
                                values.put(item.getNodeName(), item.getFirstChild().getNodeValue());
                            }
                        }
                    }
                }
            }
            // Reached on any successful parse, even when the root has no children.
            isSuccess = true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public String getValue(String key, String defaultValue) {
        String value;
        // containsKey is used, so a key stored with a null value returns null rather than the
        // default.
        if (values.containsKey(key)) {
            value = values.get(key);
        } else {
            value = defaultValue;
        }
        return value;
    }
}
