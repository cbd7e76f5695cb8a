/*
 * Pulls element text and attributes out of XML with StAX pull parsing, and every factory it builds
 * has external entity support turned off. The two readFrom overloads walk a string event by event.
 * They track the name of the element last opened and clear it at every end tag, so only text that
 * directly follows a start tag is captured. readXMLInfo picks a file encoding, then collects
 * chosen attributes from the first occurrence of each requested element through getNodeAttributes.
 * Parse errors are printed, and whatever was gathered so far is returned.
 */
package com.drametia.support.tools;

import com.drametia.support.chardet.FileCharsetDetector;
import com.drametia.support.tuple.Tuples;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XMLUtil {
	
	
	/**
	 * Returns one map per element whose local name matches parentNode. Each map is keyed by child
	 * element name and holds that child's text. For <row><a>1</a><b>2</b></row><row><a>3</a></row>
	 * with "row", the result is [{a=1,b=2},{a=3}].
	 */
	public static List<Map<String, String>> readFrom(String xml, String parentNode) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (StringUtil.hasEmpty(xml, parentNode)) {
			return list;
		}
		XMLInputFactory factory = XMLInputFactory.newFactory();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
			Map<String, String> current = null;
			String nodeName = null;
			while(reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamReader.START_ELEMENT) {
					nodeName = reader.getLocalName();
					// A new map opens at each matching start tag and stays current until the
					// matching end tag.
					if (sameNode(parentNode, reader)) {
						current = new HashMap<String, String>();
						list.add(current);
					}
				} else if (event == XMLStreamReader.CHARACTERS) {
					final String text = reader.getText();
					if (StringUtil.hasEmpty(nodeName, text)) {
						continue;
					}
					// Text outside any parent element is ignored.
					if (current == null) {
						continue;
					}
					// Without coalescing, one text run can arrive in several CHARACTERS events, so
					// the pieces are appended. A repeated child name in the same parent is
					// appended too, so <a>1</a><a>2</a> gives a=12.
					if (current != null && current.containsKey(nodeName)) {
						current.put(nodeName, current.get(nodeName) + text);
					} else {
						current.put(nodeName, text);
					}
				} else if (event == XMLStreamReader.END_ELEMENT) {
					if (sameNode(parentNode, reader)) {
						current = null;
					}
					// With the name cleared, text that follows any closing tag is skipped until
					// the next start tag.
					nodeName = null;
				}
			}
		} catch (XMLStreamException e) {
			// On a malformed document, the maps built before the error are still returned.
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Returns the text of each listed element name wherever it appears, with no parent scoping. A
	 * later occurrence overwrites an earlier one, so <a>1</a><a>2</a> with nodes [a] gives {a=2}.
	 */
	public static Map<String, String> readFrom(String xml, List<String> nodes) {
		Map<String, String> map = new HashMap<>();
		Set<String> set = new HashSet<>(nodes);
		XMLInputFactory factory = XMLInputFactory.newFactory();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		// One CHARACTERS event per text run, so text split at an entity such as &amp; arrives whole.
		factory.setProperty(XMLInputFactory.IS_COALESCING, true);
		try {
			XMLStreamReader reader = factory.createXMLStreamReader(new StringReader(xml));
			String nodeName = null;
			while(reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamReader.START_ELEMENT) {
					nodeName = reader.getLocalName();
				} else if (event == XMLStreamReader.CHARACTERS) {
					final String text = reader.getText();
					if (StringUtil.hasEmpty(nodeName, text)) {
						continue;
					}
					if (set.contains(nodeName)) {
						map.put(nodeName, text);
					}
				} else if (event == XMLStreamReader.END_ELEMENT) {
					nodeName = null;
				}
			}
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Compares local names only, so a namespace prefix plays no part, and case is ignored.
	 */
	private static boolean sameNode(String parentNode, XMLStreamReader reader) {
		return parentNode.equalsIgnoreCase(reader.getLocalName());
	}
	
	/**
	 * 获取节点属性
	 * @Title getNodeAttributes
	 * @param reader
	 * @return Map<String,String>
	 */
	public static Map<String, String> getNodeAttributes(XMLStreamReader reader) {
		// The reader must be positioned on a START_ELEMENT, because StAX attribute accessors throw
		// IllegalStateException elsewhere. Keys are local names, so two attributes that differ
		// only by prefix collapse to the later one.
		Map<String, String> attributes = new HashMap<String, String>();
		int count = reader.getAttributeCount();
		
		for(int i=0; i<count; i++) {
			String key = reader.getAttributeLocalName(i);
			String value = reader.getAttributeValue(i);
			attributes.put(key, value);
		}
		return attributes;
	}
	
	/**
	 * 读取xml文件指定节点信息
	 * @Title readXMLInfo
	 * @param filePath		待读取文件
	 * @param nodeInfos		需要读取信息的节点名称【Key】，及节点内所需内容【Value】
	 * @return    Map<String, Tuples<String,String>>
	 */
	public static Map<String, Tuples<String, String>> readXMLInfo(String filePath, Map<String, Set<String>> nodeInfos) {
		// Only the first occurrence of each requested element name is read. Each tuple lists the
		// wanted attributes in the set's iteration order, with null for any attribute that is
		// absent.
		XMLInputFactory factory  = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_COALESCING, true);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		Reader inputReader = null;
		
		String encoding = FileCharsetDetector.isUTF8Encoding(filePath);
		// When the detector returns null, the file is decoded as GB18030.
		if (encoding == null) {
			encoding = "GB18030";
		}
		inputReader = FileUtil.getExcludeBomInputStream(filePath, encoding);
		// Names still to be found; the set shrinks as each element is first seen, so later
		// elements with the same name are ignored.
		Set<String> nodes = CollectionUtil.createSet(nodeInfos.keySet().toArray(new String[0]));
		Map<String, Tuples<String, String>>  result = new HashMap<String, Tuples<String,String>>();
		try {
			XMLStreamReader reader = factory.createXMLStreamReader(inputReader);
			while (reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					String nodeName = reader.getLocalName();
					if (nodes.contains(nodeName)) {
						Set<String> attrs = nodeInfos.get(nodeName);
						nodes.remove(nodeName);
						Map<String, String> attrValues = getNodeAttributes(reader);
						
						// An element whose attribute set is null or empty counts as found but adds
						// no entry. For example, {A=[x,y]} with <A x="1"/> gives A ->
						// [(x,"1"),(y,null)].
						if (!CollectionUtil.isEmpty(attrs)) {
							Tuples<String, String> infos = new Tuples<String, String>();
							result.put(nodeName, infos);
							for (String attr : attrs) {
								String value = attrValues.get(attr);
								infos.add(attr, value);
							}
						}
					}
					// Parsing stops once every name is found, and the finally block still closes
					// the reader. An empty nodeInfos returns an empty map at the first start tag.
					if (nodes.isEmpty()) {
						return result;
					}
				}
			}
		} catch (XMLStreamException e) {
			e.printStackTrace();
		} finally {
			IOUtil.close(inputReader);
		}
		return result;
	}
	
	/**
	 * Collects distinct FBGCMC values of FBGC elements from the xml files in a fixed directory. It
	 * then collects distinct last name segments of GCTZ elements with a fixed feeProjectType from
	 * a fixed file, and prints the first-list names missing from the second.
	 */
	public static void main(String[] args) {
		List<File> files = new ArrayList<File>();
		FileUtil.getFiles("C:\\zbtem", files, "xml", false);
		XMLInputFactory factory  = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_COALESCING, true);
		Reader inputReader = null;
		String encoding = "UTF-8";
		List<String> fbNames = new ArrayList<String>();
		for (File file : files) {
			inputReader = FileUtil.getExcludeBomInputStream(file.getPath(), encoding);
			try {
				XMLStreamReader reader = factory.createXMLStreamReader(inputReader);
				while (reader.hasNext()) {
					int event = reader.next();
					if (event == XMLStreamConstants.START_ELEMENT) {
						String nodeName = reader.getLocalName();
						if (StringUtil.sameStr("FBGC", nodeName)) {
							Map<String, String> attrValues = getNodeAttributes(reader);
							String mc = attrValues.get("FBGCMC");
							if (!StringUtil.isStringEmptyOrNull(mc) && !fbNames.contains(mc)) {
								fbNames.add(mc);
							}
						}
					}
				}
			} catch (XMLStreamException e) {
				e.printStackTrace();
			} finally {
				IOUtil.close(inputReader);
			}
		}
		
		List<String> guidFBNames = new ArrayList<String>();
		inputReader = FileUtil.getExcludeBomInputStream("C:\\备案特征17_v1_2.xml", encoding);
		try {
			XMLStreamReader reader = factory.createXMLStreamReader(inputReader);
			while (reader.hasNext()) {
				int event = reader.next();
				if (event == XMLStreamConstants.START_ELEMENT) {
					String nodeName = reader.getLocalName();
					if (StringUtil.sameStr("GCTZ", nodeName)) {
						Map<String, String> attrValues = getNodeAttributes(reader);
						String mc = attrValues.get("feeProjectType");
						if (StringUtil.sameStr("分部", mc)) {
							String name = attrValues.get("name");
							if (!StringUtil.isStringEmptyOrNull(name)) {
								// The dot is escaped because split takes a regex, so for a.b.c the
								// last segment c is kept.
								String[] names = name.split("\\.");
								if (!CollectionUtil.isEmpty(names)) {
									String curName = names[names.length-1];
									if (!guidFBNames.contains(curName)) {
										guidFBNames.add(curName);
									}
								}
							}
						}
					}
				}
			}
		} catch (XMLStreamException e) {
			e.printStackTrace();
		} finally {
			IOUtil.close(inputReader);
		}
		System.out.println(StringUtil.join(fbNames, ","));
		System.out.println(StringUtil.join(guidFBNames, ","));
		
		for (String fbName : fbNames) {
			if (!guidFBNames.contains(fbName)) {
				System.out.println(fbName);
			}
		}
	}
}
