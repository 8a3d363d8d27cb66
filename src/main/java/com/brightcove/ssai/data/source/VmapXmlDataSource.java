package com.brightcove.ssai.data.source;

import com.brightcove.iabparser.impl.XppBase;
import com.brightcove.iabparser.vmap.VMAP;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a {@link VMAP} from XML text.
 */
public class VmapXmlDataSource {

    /**
     * @return the parsed VMAP, or null for null or blank text
     * @throws XmlPullParserException when the text is not a well-formed VMAP
     */
    public VMAP getVmapXml(String xml) throws XmlPullParserException {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        VMAP vmap = new VMAP(XppBase.getParser(xml));
        vmap.parse();
        return vmap;
    }
}
