/*
 * Runs JXPathAssistant searches over a parsed DOM of three "a" elements under "form". Each search
 * takes a Tuple of property path and value, an operator from JXPathStrOpt, and the element path as
 * trailing steps. The results are element lists, which attr2 reduces to their attr2 values in
 * document order so that one string comparison checks both the members and the order.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.drametia.support.tools.JXPathAssistant.JXPathStrOpt;
import com.drametia.support.tuple.Tuple;

public class JXPathAssistantTest {

    /**
     * The third element has an empty attr1, and the y values "1.0" and "1.00" are equal as numbers
     * but not as strings.
     */
    private static final String XML = "<form><a attr1=\"A1\" attr2=\"A2\" y=\"1.0\"/><a attr1=\"B1\" attr2=\"B2\" y=\"1.00\"/>"
            + "<a attr1=\"\" attr2=\"C2\" y=\"1.5\"/></form>";

    private final JXPathAssistant jx = JXPathAssistant.getInstance();

    private static Document doc(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private String attr2(List<?> nodes) {
        StringBuilder sb = new StringBuilder();
        for (Object node : nodes) {
            sb.append(((Element) node).getAttribute("attr2"));
        }
        return sb.toString();
    }

    @Test
    public void searchesByStringProperty() throws Exception {
        Document doc = doc(XML);
        Tuple<String, String> prop = Tuple.of("@attr1", "A1");
        assertEquals("A2", attr2(jx.searchItemsByStrProp(doc, prop, JXPathStrOpt.EQUAL, "form", "a")));
        assertEquals("B2C2", attr2(jx.searchItemsByStrProp(doc, prop, JXPathStrOpt.UNEQUAL, "form", "a")));
        assertEquals("A2B2", attr2(jx.searchItemsByStrProp(doc, Tuple.of("@attr1", "1"), JXPathStrOpt.CONTAIN, "form", "a")));
        // NONULL ignores the given value and keeps only elements with a non-empty attribute, so
        // C2, with attr1="", drops out.
        assertEquals("A2B2", attr2(jx.searchItemsByStrProp(doc, Tuple.of("@attr1", "ignored"), JXPathStrOpt.NONULL, "form", "a")));
        // A null property applies no filter, while a search with no path steps returns null.
        assertEquals("A2B2C2", attr2(jx.searchItemsByStrProp(doc, null, JXPathStrOpt.EQUAL, "form", "a")));
        assertNull(jx.searchItemsByStrProp(doc, prop, JXPathStrOpt.EQUAL));

        // The values hold a single quote, and both kinds of quote, so the expression built from
        // them has to quote such values correctly to match.
        Document quotes = doc("<form><a attr1=\"O'Brien\" attr2=\"D2\"/><a attr1='say \"O&apos;k\"' attr2=\"E2\"/></form>");
        assertEquals("D2", attr2(jx.searchItemsByStrProp(quotes, Tuple.of("@attr1", "O'Brien"), JXPathStrOpt.EQUAL, "form", "a")));
        assertEquals("E2", attr2(jx.searchItemsByStrProp(quotes, Tuple.of("@attr1", "\"O'k"), JXPathStrOpt.CONTAIN, "form", "a")));
    }

    @Test
    public void searchesByNumberPropertyAndPath() throws Exception {
        Document doc = doc(XML);
        // Numeric comparison makes "1" equal both "1.0" and "1.00"; a null property gives null
        // here, unlike the string search.
        assertEquals("A2B2", attr2(jx.searchItemsByNumProp(doc, Tuple.of("@y", "1"), JXPathStrOpt.EQUAL, "form", "a")));
        assertEquals("C2", attr2(jx.searchItemsByNumProp(doc, Tuple.of("@y", "1"), JXPathStrOpt.UNEQUAL, "form", "a")));
        assertNull(jx.searchItemsByNumProp(doc, null, JXPathStrOpt.EQUAL, "form", "a"));

        // getItemByPath binds "B1" to the variable v used as $v in the path and returns the
        // matching value; with a null name and value, searchItemsByPath returns all three attr2
        // nodes.
        assertEquals("B2", jx.getItemByPath(doc, "/form/a[@attr1=$v]/@attr2", "v", "B1"));
        assertEquals(3, jx.searchItemsByPath(doc, "/form/a/@attr2", null, null).size());
    }
}
