/*
 * Reads every element named item, at any depth, from an XML stream decoded as UTF-8, and returns
 * their texts in document order. Parse errors come out as IOException.
 */
package com.alronia.bsmart.util;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a plain list file (assets salary.xml, field.xml, function.xml):
 * &lt;items&gt;&lt;item&gt;text&lt;/item&gt;...&lt;/items&gt;, giving the texts in order.
 */
public class SimpleItemXMLParser {

    public List<String> parse(InputStream inputStream) throws IOException {
        List<String> list = new ArrayList<String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    // nextText moves to the item's end tag, so the loop's next() goes on after it.
                    // An item holding child elements makes nextText throw, which ends the parse.
                    list.add(parser.nextText());
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return list;
    }

}
