/*
 * Reads an XML stream into settingFileMap. The map links each key text to the list of setting
 * entries in its settingfile element, and each entry is a TreeMap from child tag name to text.
 * parse acts on start tags only and sets failed to false only after reaching the end of the
 * document. On a parse or I/O error it empties the map and leaves it null. The stream is closed
 * whatever the outcome.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SettingFileReader extends IniSource {

	/**
	 * @param assets
	 * @param filePath
	 * @param fromApk
	 */
	public SettingFileReader(Context assets, String filePath, boolean fromApk) {
	    super(assets, filePath, fromApk);
	}
	
	/**
	 * Null before any parse and after a parse that throws; each parse that gets a non-null stream
	 * starts a new map.
	 */
	protected TreeMap settingFileMap;
	
	public final TreeMap getSettingFileMap() {
        return settingFileMap;
    }

    /**
	 * Parses the setting files XML from the given stream and closes it.
	 * @param is
     */
	@Override
	protected final void parse(InputStream is) {
		TreeMap currentItem = null;
		// Assumed failed until the document end is reached; a null stream leaves failed true and
		// the map unchanged.
		failed = true;
		if(is != null) {
			settingFileMap = new TreeMap();
             XmlPullParser pullparser = Xml.newPullParser();
		     try {
                 pullparser.setInput(is, "utf-8");
                 ArrayList settingList = null;
                 // Event 1 is XmlPullParser.END_DOCUMENT and 2 is START_TAG; end tags and text
                 // events fall to default and are skipped.
                 for(int eventType = pullparser.getEventType(); eventType != 1; eventType = pullparser.next()) {
                     String tag = pullparser.getName();
                     switch(eventType) {
                     case 2:
                         // Each settingfile element starts a new list, which the key and setting
                         // elements read after it use.
                         if("settingfile".equalsIgnoreCase(tag)) {
                             settingList = new ArrayList();
                         } else if("key".equalsIgnoreCase(tag)) {
                             // Steps onto the element's text; getText is null when no text event
                             // follows, as for an empty element, and then nothing is stored.
                             pullparser.next();
                             String text = pullparser.getText();
                             if(text != null) {
                                 // The key maps to the list object itself, so settings that follow
                                 // the key in the same settingfile still show up under it.
                                 // Example: settingfile, key "a", setting, setting gives "a"
                                 // mapped to a two-entry list. A repeated key text keeps only the
                                 // later list.
                                 this.settingFileMap.put(text, settingList);
                             }
                         } else if("setting".equalsIgnoreCase(tag)) {
                             currentItem = new TreeMap();
                             settingList.add(currentItem);
                         } else if("settingfiles".equalsIgnoreCase(tag)) {
                             // The root element needs no action; continue still advances the
                             // parser through the loop update.
                             continue;
                         } else {
                             // Any other tag is a field of the current setting entry, stored as
                             // tag name to its text.
                             pullparser.next();
                             String text = pullparser.getText();
                             if(text != null) {
                                 currentItem.put(tag, text);
                             }
                         }
                         break;

                     default:
                         break;
                     }
                 }

                 failed = false;
             } catch(XmlPullParserException e1) {
                 failed = true;
                 // The partly filled map is emptied and dropped, so getSettingFileMap returns null
                 // after an error.
                 this.settingFileMap.clear();
                 settingFileMap = null;
             } catch(IOException e) {
                 failed = true;
                 this.settingFileMap.clear();
                 settingFileMap = null;
             } finally {
                 try {
                     // Runs on success and on failure; an error while closing is ignored.
                     is.close();
                 } catch(IOException e3) {
                     ;
                 }
             }           
		}
	}
}
