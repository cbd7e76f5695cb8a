/*
 * Checks XMLUtil's two readers: readXMLInfo, which pulls requested attributes from the first
 * matching element in a file, and readFrom, which collects element text from an XML string either
 * per row element or per named node.
 */
package com.drametia.support.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.drametia.support.tuple.Tuples;

public class XMLUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readXMLInfoReadsFirstElementAttributesPastBom() throws Exception {
        File file = tmp.newFile("p.xml");
        // The file begins with a BOM and uses Chinese names; only the first 项目 element is read, so
        // the second is ignored.
        String xml = "\uFEFF<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><项目 名称=\"工程一\" code=\"1\"/>"
                + "<项目 名称=\"工程二\"/><unit size=\"5\"/><skip a=\"1\"/></root>";
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        Map<String, Set<String>> ask = new HashMap<>();
        ask.put("项目", new LinkedHashSet<>(Arrays.asList("名称", "missing")));
        ask.put("unit", Collections.singleton("size"));
        // An element asked for with an empty attribute set is left out, so info has two keys; an
        // attribute that is asked for but missing appears with a null value.
        ask.put("skip", Collections.emptySet());
        Map<String, Tuples<String, String>> info = XMLUtil.readXMLInfo(file.getPath(), ask);
        assertEquals(2, info.size());
        Tuples<String, String> project = info.get("项目");
        assertEquals("工程一", project.findFirstByLeft("名称").right());
        assertNull(project.findFirstByLeft("missing").right());
        assertEquals("5", info.get("unit").get(0).right());
    }

    @Test
    public void readFromCollectsRowsAndNamedNodes() {
        // "Row" and "row" both match, repeated "a" texts in a row are joined in order ("12"), and
        // "c" outside the rows belongs to no row map.
        String xml = "<data><Row><a>1</a><b>x</b><a>2</a></Row>\n<row><a>3</a></row><c>out</c></data>";
        List<Map<String, String>> rows = XMLUtil.readFrom(xml, "row");
        assertEquals(2, rows.size());
        assertEquals("12", rows.get(0).get("a"));
        assertEquals("x", rows.get(0).get("b"));
        assertEquals("3", rows.get(1).get("a"));
        assertFalse(rows.get(1).containsKey("c"));
        assertTrue(XMLUtil.readFrom("", "row").isEmpty());

        // By node name the last occurrence wins ("3"), absent names get no key, and entities are
        // decoded.
        Map<String, String> nodes = XMLUtil.readFrom(xml, Arrays.asList("a", "c", "none"));
        assertEquals("3", nodes.get("a"));
        assertEquals("out", nodes.get("c"));
        assertEquals(2, nodes.size());
        assertEquals("x & y", XMLUtil.readFrom("<r><a>x &amp; y</a></r>", Arrays.asList("a")).get("a"));
        // Rows parsed before malformed trailing markup are still returned, and empty input gives
        // an empty list.
        assertEquals(1, XMLUtil.readFrom("<r><a>1</a><broken", "r").size());
    }
}
