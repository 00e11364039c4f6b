/*
 * Reads an XML file of pages into a list of CheckRequest objects, one for each entry element. Each
 * entry gets a CheckState, and each of the entry's items becomes a list of Measurement objects.
 * The tag and attribute names come from a string table that the static initializer XOR-decodes
 * once, through toXorChars and then decode. loadPages walks the nesting group, section, page,
 * entry, item and option. It numbers the entries across the whole file and numbers the options
 * within each entry.
 */
package com.gartenix.webmonitor.parser;

import com.gartenix.model.CheckRequest;
import com.gartenix.model.CheckState;
import com.gartenix.model.Measurement;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class PageParser {

	
	/**
	 * Set by every loadPages call to the resolved file name, so it holds only the most recent
	 * path.
	 */
	private String filePath;
		
	private static String sectionTag;
	private static String groupTag;
	private static String pageTag;
	private static String entryTag;
	private static String itemTag;
	private static String optionTag;
	private static String fileSuffix;

	/**
	 * Decoded in place, after which the entries serve both as element tag names and as attribute
	 * or child names inside loadPages.
	 */
	private static final String[] strings = new String[] {
		"\025qR\\~vMOnP", /* 0 */
        "\004}}WiW>~S[WWi", /* 1 */
        "rIRR", /* 2 */
        "jG}wn'WooW", /* 3 */
        "~SKuI)tAF", /* 4 */
        "{SN`_rtOFW", /* 5 */
        "]X~G", /* 6 */
        "{SVwX`", /* 7 */
        "\000quhRj", /* 8 */
        "\0175XzX_", /* 9 */
        "lSOFo[mfO", /* 10 */
        "lSNs{", /* 11 */
        "~SNs{", /* 12 */
        "VX{uNR]*X", /* 13 */
        "lS{N`_rt", /* 14 */
	};

	static{
		// the table is stored obfuscated and decoded once when the class is loaded
		for (int i = 0; i < strings.length; i++) {
			strings[i] = decode(toXorChars(strings[i]));
		}
		// These assignments must come after the decoding loop, or the tag fields would hold the
		// raw table text.
		sectionTag = strings[9];
		groupTag = strings[13];
		pageTag = strings[7];
		entryTag = strings[6];
		itemTag = strings[8];
		optionTag = strings[2];
		fileSuffix =  strings[5];
	}

	private static Logger log = Logger.getLogger(PageParser.class);
	
	
	@SuppressWarnings("unchecked")
	public  List<CheckRequest> loadPages(String path) throws Exception{

		List<CheckRequest> pages = new ArrayList<CheckRequest>();
		// A path without the suffix gets it appended, so "pages" and "pages" plus the suffix open
		// the same file.
		if (!path.endsWith(fileSuffix)){
			this.filePath = path + fileSuffix;
		}else{
			this.filePath = path;
		}

		SAXBuilder builder = new SAXBuilder();

		Document document = builder.build(new FileInputStream(this.filePath));
		
		 Element rootElement = document.getRootElement();
		 List<Element> parentList = rootElement.getChildren(groupTag); 

		 // pageIndex keeps counting across all groups and sections, so with two entries per page
		 // and three pages the indexes run 0 to 5; optionIndex counts only within one entry.
		 long pageIndex = 0;
		 long optionIndex = 0;

		for(Element p : parentList){
			List<Element> sectionList = p.getChildren(sectionTag);
			for(Element s : sectionList){
				List<Element> pageList = s.getChildren(pageTag);
				for(Element pe : pageList){
					List<Element> entries = pe.getChildren(entryTag);
					for (Element element : entries) {

						CheckRequest pageEntry =  new CheckRequest();
						CheckState page = new CheckState();
						//构造page对象
						page.setIndex(pageIndex++);
						page.setName(element.getAttributeValue(strings[2], strings[9]));
						page.setTitle(element.getAttributeValue(strings[7], strings[13]));
						// A missing attribute falls back to "0", but a present non-numeric value
						// makes parseInt throw NumberFormatException, which aborts the whole load.
						int fid = Integer.parseInt(element.getAttributeValue(strings[6], "0"));
						page.setFid(fid);
						page.setType(element.getAttributeValue(strings[14], ""));
						page.setDescription(element.getAttributeValue(strings[5],""));
						
						List<Element> items = element.getChildren(itemTag);

						pageEntry.setState(page);

						// Each item adds its own list, so an item with no option children still
						// adds an empty list.
						for (Element item : items) {
							
							List<Measurement> options = new ArrayList<Measurement>();
							List<Element> optionElements = item.getChildren(optionTag);
							
							for (Element optionElement : optionElements) {
								Measurement option = new Measurement();
								// Every option child is optional; missing text fields default to
								// "", value defaults to 0 and weight to 1.
								if (optionElement.getChild(strings[2]) != null){
									option.setName(optionElement.getChild(strings[2]).getValue());
								}else{
									option.setName("");
								}
								
								if (optionElement.getChild(strings[11]) != null){
									// A non-numeric value or weight text throws
									// NumberFormatException from Integer.valueOf.
									option.setValue(Integer.valueOf(optionElement.getChild(strings[11]).getValue()));
								}else{
									option.setValue(Integer.valueOf(0));
								}
								
								if (optionElement.getChild(strings[4]) != null){
									option.setLabel(optionElement.getChild(strings[4]).getValue());
								}else{
									option.setLabel("");
								}
								
								if (optionElement.getChild(strings[12]) != null){
									option.setWeight(Integer.valueOf(optionElement.getChild(strings[12]).getValue()));
								}else{
									option.setWeight(Integer.valueOf(1));
								}
								
								if (optionElement.getChild(strings[3]) != null){
									option.setType(optionElement.getChild(strings[3]).getValue());
								}else{
									option.setType("");
								}
								
								if (optionElement.getChild(strings[1]) != null){
									option.setDescription(optionElement.getChild(strings[1]).getValue());
								}else{
									option.setDescription("");
								}
								
								if (optionElement.getChild(strings[10]) != null){
									option.setRemark(optionElement.getChild(strings[10]).getValue());
								}else{
									option.setRemark("");
								}

								// Links each measurement back to its entry through the entry's
								// sequential index.
								option.setPageIndex(page.getIndex());
								option.setIndex(optionIndex++);
								
								options.add(option);
							}
							pageEntry.addMeasurements(options);
						}
						
						pages.add(pageEntry);
						// option numbering starts again for every entry
						optionIndex = 0;
					}
				}
			}
		}
		log.info(strings[8] + strings[0] + path);
		return pages;
	}
	
    /**
     * Strings of two or more chars pass through unchanged; only a one-char string has its first
     * char XORed with 0x12.
     */
    private static char[] toXorChars(String arg) {
        char[] arr = arg.toCharArray();
        if (arr.length >= 2) {
        	return arr;
        }
        arr[0] = (char) (arr[0] ^ 0x12);
        return arr;
    }

    /**
     * Each char is XORed with a key picked by position modulo 5 from 34, 26, 106, 18, 18; for
     * example position 7 gives 7 % 5 = 2, so key 106.
     */
    private static String decode(char[] arr) {
        for (int i = 0, len = arr.length; i < len; i++) {
            int xorKey;
            switch (i % 5) {
                case 0: xorKey = 34; break;
                case 1: xorKey = 26; break;
                case 2: xorKey = 106; break;
                case 3: xorKey = 18; break;
                default: xorKey = 18; break;
            }
            arr[i] ^= xorKey;
        }
        return new String(arr).intern();
    }
  

}
