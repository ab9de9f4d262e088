package xmlutil;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** The i-th node of a NodeList, under each name that the code calls it by. */
public final class XmlNodes {
    public static Node item(NodeList nl, int i) { return nl.item(i); }
    public static Node itemAt(NodeList nl, int i) { return nl.item(i); }
    public static Node getNode(NodeList nl, int i) { return nl.item(i); }
}
