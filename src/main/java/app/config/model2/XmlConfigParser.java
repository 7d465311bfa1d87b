/*
 * Parses an XML string with Android's pull parser into three public results: listItems, made by
 * splitting one tag's text, names, taken from an attribute of another tag, and values, a map from
 * child tag name to text inside a section tag. All tag names, the separator and the input encoding
 * come from StringDecryptor. Callers run parse and then read the fields. A repeat call with the
 * same string as the previous call returns at once and leaves the results as they are.
 */
package app.config.model2;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.core.codec.StringDecryptor;

public class XmlConfigParser {

    /**
     * Split pieces in document order; cleared at the start of each new parse.
     */
    public final ArrayList<String> listItems = new ArrayList<>();
    /**
     * One entry per matching tag that has the attribute; tags without it add nothing.
     */
    public final ArrayList<String> names = new ArrayList<>();

    /**
     * Reset to null on each parse and replaced by a fresh map at each section start tag, so it
     * stays null when the document has no such tag.
     */
    public HashMap<String, String> values;
    /**
     * Recorded even after a parse error, so the same failing string is not parsed again.
     */
    public String lastSource;


    public void parse(String string) {

        // On the first call lastSource is null and parsing goes ahead; a null argument throws
        // later at getBytes.
        if (lastSource != null && lastSource.equals(string)) {
            return;
        }

        XmlPullParser parser;
        ArrayList<AttributeHolder> list = null;
        values = null;
        listItems.clear();
        names.clear();


        HashMap<String, String> map = null;
        AttributeHolder item = null;
        parser = Xml.newPullParser();
        // The bytes use the platform default charset, while setInput names the encoding the parser
        // should assume.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(string.getBytes());

        // True between the section start tag and the matching end tag; while true, most start tags
        // are captured into values.
        boolean isItem2 = false;
        try {
            parser.setInput(inputStream, StringDecryptor.decryptString(new byte[]{}, 205));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (StringDecryptor.decode(new byte[]{}, 66).equals(name)) {
                            list = new ArrayList<AttributeHolder>();
                        } else if (StringDecryptor.decryptString(new byte[]{}, 13).equals(name)) {
                            list = new ArrayList<AttributeHolder>();
                        } else if (StringDecryptor.decode(new byte[]{}, 59).equals(name)) {
                            list = new ArrayList<AttributeHolder>();
                        } else if (StringDecryptor.decode(new byte[]{}, 232).equals(name)) {
                            list = new ArrayList<AttributeHolder>();
                        } else if (StringDecryptor.decode(new byte[]{}, 85).equals(name)) {
                            list = new ArrayList<AttributeHolder>();
                        } else if (StringDecryptor.decryptString(new byte[]{}, 1).equals(name)) {
                            map = new HashMap<String, String>();
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String attributeName = parser.getAttributeName(i);
                                String attributeValue = parser.getAttributeValue(i);
                                map.put(attributeName, attributeValue);
                            }
                            item = new AttributeHolder(map);
                        } else if (StringDecryptor.decryptString(new byte[]{}, 79).equals(name)) {
                            values = new HashMap<>();
                            isItem2 = true;
                        } else if (isItem2) {
                            // nextText leaves the parser on this element's end tag; an element
                            // with child elements throws, which ends the whole parse.
                            String value = parser.nextText();
                            values.put(name, value);
                        } else if (StringDecryptor.decryptString(new byte[]{}, 221).equals(name)) {
                            String text = parser.nextText();
                            // Empty text adds nothing; with separator S, text "aSb" adds "a" and
                            // "b", and String.split drops trailing empty pieces.
                            if (text.length() > 0) {
                                String[] dataArray = text.split(StringDecryptor.decode(new byte[]{}, 96));
                                if (dataArray.length > 0) {
                                    Collections.addAll(listItems, dataArray);
                                }
                            }
                        } else if (StringDecryptor.decode(new byte[]{}, 178).equals(name)) {
                            // Looked up without a namespace; null when the attribute is absent.
                            String title = parser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 66));
                            if (title != null) {
                                names.add(title);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        // Adds the most recently built item, if a list was started by one of the
                        // list tags.
                        if (StringDecryptor.decode(new byte[]{}, 168).equals(name)) {
                            if (list != null) {
                                list.add(item);
                            }
                        } else if (StringDecryptor.decode(new byte[]{}, 32).equals(name)) {
                            isItem2 = false;
                        }
                        break;
                    default:
                        break;
                }
                // After nextText the parser sits on an END_TAG, so this step moves past that end
                // tag.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Errors are only printed; fields keep whatever was parsed before the failure.
            e.printStackTrace();
        }

        lastSource = string;
    }

}
