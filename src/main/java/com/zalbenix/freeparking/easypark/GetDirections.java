/*
 * Extracts two things from a Directions XML document: the first leg's duration text and a list of
 * route points. getDirection walks each step and adds its start location, the decoded points of
 * its polyline and its end location, so neighbouring points may repeat. Lookups go through child,
 * which matches direct child elements by tag name.
 */
package com.zalbenix.freeparking.easypark;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

// reads a Google Directions XML document: the route's driving time and its points
public class GetDirections {

    // the duration text of the route's (first) leg
    public String getDurationText(Document doc) {
        Element leg = (Element) doc.getElementsByTagName("leg").item(0);
        return childText(child(leg, "duration"), "text");
    }

    // every point of the route, step by step: its start, its decoded polyline, its end
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Element step = (Element) steps.item(i);
            points.add(location(child(step, "start_location")));
            points.addAll(decodePoly(childText(child(step, "polyline"), "points")));
            points.add(location(child(step, "end_location")));
        }
        return points;
    }

    private static LatLng location(Element element) {
        return new LatLng(Double.parseDouble(childText(element, "lat")), Double.parseDouble(childText(element, "lng")));
    }

    private static Element child(Element parent, String name) {
        // Only direct children are searched, so same-named elements deeper in the tree are
        // ignored; it returns null when nothing matches.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String childText(Element parent, String name) {
        return child(parent, name).getTextContent().trim();
    }

    // Google's encoded polyline: 5-bit chunks of zig-zagged deltas in 1e-5 degrees
    private static ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] value = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 is a 6-bit chunk: the low 5 bits carry data, and the
                    // 0x20 bit means another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Zig-zag decoding makes an odd result negative: 3 gives ~1 = -2, while 4 gives 2.
                value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // Each value is a delta from the previous point, so the running sums are absolute
            // coordinates; dividing by 1E5 turns 3850000 into 38.5.
            lat += value[0];
            lng += value[1];
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
