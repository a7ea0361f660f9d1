// Stand-in for the APICloud engine's app info: the features and params of the app's config
// (widget/config.xml, shipped with the main code).
package com.uzmap.pkg.uzcore.uzmodule;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppInfo {

    /** feature name to its params, as config.xml gives them. */
    public static final Map<String, Map<String, String>> FEATURES = read();

    private static Map<String, Map<String, String>> read() {
        Map<String, Map<String, String>> features = new HashMap<>();
        try (InputStream in = AppInfo.class.getResourceAsStream("/widget/config.xml")) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("feature");
            for (int i = 0; i < list.getLength(); i++) {
                Element feature = (Element) list.item(i);
                Map<String, String> params = new HashMap<>();
                NodeList ps = feature.getElementsByTagName("param");
                for (int j = 0; j < ps.getLength(); j++) {
                    Element p = (Element) ps.item(j);
                    params.put(p.getAttribute("name"), p.getAttribute("value"));
                }
                features.put(feature.getAttribute("name"), params);
            }
        } catch (Exception e) {
            throw new IllegalStateException("widget/config.xml: " + e, e);
        }
        return features;
    }

    public static String getFeatureValue(String feature, String param) {
        Map<String, String> params = FEATURES.get(feature);
        return params == null ? null : params.get(param);
    }
}
