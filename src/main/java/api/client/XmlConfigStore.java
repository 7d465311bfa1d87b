/*
 * Reads an XML text from the app's private files or, failing that, its assets, and parses it into
 * a list of ConfigEntry records and a map from tag name to trimmed text. The lookups only find
 * data after load has run, and they scan entries in order, matching by key and optionally by
 * priority. rawXml holds the text last read. Fields an entry lacks keep their defaults.
 */
package api.client;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import app.core.codec.StringDecryptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigStore {
  public String rawXml = null;
  public List<ConfigEntry> entries = new ArrayList<ConfigEntry>();
  public HashMap<String, String> properties = new HashMap<String, String>();

  /**
   * Returns the first entry whose key matches and whose priority equals index, or null; key must
   * be non-null because equals is called on it.
   */
  public ConfigEntry findEntry(String key, int index) {
    for (ConfigEntry entry : entries) {
      if (entry != null && key.equals(entry.getKey())) {
        if (entry.getPriority() == index) {
          return entry;
        }
      }
    }
    return null;
  }

  public int getEntryCount() {
    return entries.size();
  }

  public String getRawXml() {
    return rawXml;
  }

  /**
   * Returns null rather than an empty list when no entry has the key.
   */
  public List<ConfigEntry> findEntriesByKey(String key) {
    List<ConfigEntry> result = null;
    for (ConfigEntry entry : entries) {
      if (entry != null) {
        if (key.equals(entry.getKey())) {
          if (result == null) result = new ArrayList<ConfigEntry>();
          result.add(entry);
        }
      }
    }
    return result;
  }

  /**
   * Each call appends to entries and overwrites same-named properties without clearing earlier
   * results. Any parse or number error is caught and logged, so entries read before it are kept.
   */
  public void load(Context context, String resourcePath) {
    try {
      XmlPullParser parser = Xml.newPullParser();
      String xmlText = readTextFile(context, resourcePath);
      if (xmlText == null) return;
      rawXml = xmlText;
      parser.setInput(new StringReader(xmlText));

      int event = parser.getEventType();

      while (event != XmlPullParser.END_DOCUMENT) {
        if (event != XmlPullParser.START_TAG) {
          event = parser.next();
          continue;
        }

        String tagName = parser.getName();

        // After this step, event describes the node right after the start tag: its text, or the
        // first child of an entry.
        event = parser.next();

        // A tag with this name is skipped, but the loop carries on from its next node, so its
        // children are still visited.
        if (StringDecryptor.decode(new byte[] {}, 255).equals(tagName)) {
          continue;
        }

        if (StringDecryptor.decode(new byte[] {}, 74).equals(tagName)) {
          // Read the fields of one entry until its closing tag; the entry is only created once a field has text
          ConfigEntry currentEntry = null;
          while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
              String fieldName = parser.getName();
              // A field is read only when its next node is text, so an empty or nested field is
              // ignored. Text is trimmed, so " 3 " parses as 3.
              if (parser.next() == XmlPullParser.TEXT) {
                String value = parser.getText();
                if (value != null) {
                  value = value.trim();

                  if (currentEntry == null) {
                    currentEntry = new ConfigEntry();
                  }
                  // A field name that matches none of these is ignored, yet the entry it created
                  // is still kept.
                  if (StringDecryptor.decode(new byte[] {}, 18).equals(fieldName)) {
                    currentEntry.setKey(value);
                  } else if (StringDecryptor.decode(new byte[] {}, 99).equals(fieldName)) {
                    // A non-numeric priority throws, and the outer catch then ends the whole load.
                    currentEntry.setPriority(Integer.parseInt(value));
                  } else if (StringDecryptor.decode(new byte[] {}, 136).equals(fieldName)) {
                    currentEntry.setLabel(value);
                  } else if (StringDecryptor.decode(new byte[] {}, 15).equals(fieldName)) {
                    currentEntry.setValue(value);
                  } else if (StringDecryptor.decode(new byte[] {}, 12).equals(fieldName)) {
                    currentEntry.setWeight(Float.parseFloat(value));
                  }
                }
              }
            } else if (event == XmlPullParser.END_TAG
                && StringDecryptor.decode(new byte[] {}, 205).equals(parser.getName())) {
              if (currentEntry != null) {
                entries.add(currentEntry);
              }
              break;
            }

            event = parser.next();
          }
          continue;
        }

        // Any other tag followed by text becomes a property, and later tags overwrite earlier
        // ones, so values "a" then "b" leave "b". A parent tag whose first child follows
        // whitespace is stored as an empty string.
        if (event == XmlPullParser.TEXT) {
          String value = parser.getText();
          if (value != null) {
            value = value.trim();

            properties.put(tagName, value);
          }
        }
      }
    } catch (Exception e) {
      Log.e(StringDecryptor.decode(new byte[] {}, 185), e.toString());
    }
  }

  /**
   * Tries private file storage first, then assets at the same path, and returns null if both fail.
   * The buffer is sized by available(), and the bytes are decoded with the platform default
   * charset.
   */
  public final String readTextFile(Context context, String assetPath) {
    try {
      FileInputStream stream = context.openFileInput(assetPath);
      byte[] buffer = new byte[stream.available()];
      stream.read(buffer);
      stream.close();
      return new String(buffer);
    } catch (IOException ex1) {
      try {
        InputStream stream = context.getAssets().open(assetPath);
        byte[] buffer = new byte[stream.available()];
        stream.read(buffer);
        stream.close();
        return new String(buffer);
      } catch (IOException ex2) {
        ex2.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Unlike findEntry, this ignores priority and returns the first entry with the key.
   */
  public ConfigEntry findByKey(String key) {
    for (ConfigEntry entry : entries) {
      if (entry != null && key.equals(entry.getKey())) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Returns the live list, so changes made by a caller also change this store.
   */
  public List<ConfigEntry> getEntries() {
    return entries;
  }

  /**
   * A parsed entry starts with a null key, priority 0, empty label and value, and weight 0.
   */
  public static class ConfigEntry {
    public String key;
    public int priority;
    public String label = "";
    public String value = "";
    public float weight = 0f;

    public String getLabel() {
      return label;
    }

    public void setKey(String key) {
      this.key = key;
    }

    /**
     * Joins all five fields into one line, separated by fixed strings.
     */
    public String describe() {
      return StringDecryptor.decode(new byte[] {}, 191)
         + key
         + StringDecryptor.decode(new byte[] {}, 168)
         + priority
         + StringDecryptor.decode(new byte[] {}, 91)
         + label
         + StringDecryptor.decode(new byte[] {}, 188)
         + value
         + StringDecryptor.decode(new byte[] {}, 0)
         + weight
         + StringDecryptor.decode(new byte[] {}, 23);
    }

    public void setPriority(int priority) {
      this.priority = priority;
    }

    public void setValue(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public void setWeight(float weight) {
      this.weight = weight;
    }

    public String getKey() {
      return key;
    }

    public int getPriority() {
      return priority;
    }
  }
}
