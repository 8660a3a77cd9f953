/*
 * Reads and writes config lists stored as a plist array of dicts, in the file appDir plus lastUser
 * or, for the mail variant, appDir plus lastMailbox. readConfigs parses the file and maps each
 * dict to a string map, keeping a null in place of empty dicts so indices line up. savePlist
 * builds the XML by hand and hands it to writeFile, which replaces the file; the same boolean
 * picks the same file in both directions.
 */
package lorvilix.usion.util;

import lorvilix.usion.app.UsionApplication;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;

import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PlistUtil {

	/**
	 * When from is true the mailbox file is read and six function keys are copied besides FGUID
	 * and version. Parse and I/O errors are printed, not thrown; if no plist results, the list is
	 * empty.
	 */
	public static List<Map<String, Object>> readConfigs(boolean from) {
		List list = new ArrayList();
		PListXMLParser parser = new PListXMLParser();
		parser.setHandler(new PListXMLHandler());
		File file = new File((!from) ? (UsionApplication.appDir + UsionApplication.lastUser) : (UsionApplication.appDir + UsionApplication.lastMailbox));
		FileInputStream inputstream = null;
		try {
			inputstream = new FileInputStream(file);
			parser.parse(inputstream);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputstream != null)
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// The handler is read back after parsing whether or not the parse succeeded, and its plist
		// is checked for null.
		PListXMLHandler pListXMLHandler = (PListXMLHandler) parser.getHandler();
		PList plist = pListXMLHandler.getPlist();
		if (plist != null) {
			// The root must be an array, the shape savePlist writes.
			Array array = (Array) plist.getRootElement();
			for (int i = 0; i < array.size(); i++) {
				Dict dict = (Dict) array.get(i);
				// Null and empty dicts both add a null entry, so the list index matches the array
				// index.
				if (dict != null) {
					Map<String, PListObject> map = dict.getConfigMap();
					if (map != null && map.size() > 0) {
						HashMap hashmap = new HashMap();
						// Example: a dict with FGUID g1 and version 2, read with from false,
						// yields {FGUID=g1, version=2}.
						hashmap.put(
								"FGUID",
								((com.longevitysoft.android.xml.plist.domain.String) map.get("FGUID")).getValue());
						if (from) {
							hashmap.put(
									"FFUNCDESC",
									((com.longevitysoft.android.xml.plist.domain.String) map
											.get("FFUNCDESC"))
											.getValue());
							hashmap.put(
									"FFUNCFILENAME",
									((com.longevitysoft.android.xml.plist.domain.String) map
											.get("FFUNCFILENAME"))
											.getValue());
							hashmap.put("FICO", ((com.longevitysoft.android.xml.plist.domain.String) map
									.get("FICO"))
									.getValue());
							hashmap.put(
									"FICO1",
									((com.longevitysoft.android.xml.plist.domain.String) map
											.get("FICO1"))
											.getValue());
							hashmap.put(
									"FPARENTGUID",
									((com.longevitysoft.android.xml.plist.domain.String) map
											.get("FPARENTGUID"))
											.getValue());
							hashmap.put(
									"FWINTYPE",
									((com.longevitysoft.android.xml.plist.domain.String) map
											.get("FWINTYPE"))
											.getValue());
						}
						// version is optional here, unlike FGUID: without it the key is left out
						// of the map.
						if (map.get("version") != null) {
							hashmap.put(
									"version",
									((com.longevitysoft.android.xml.plist.domain.String) map.get("version"))
											.getValue());
						}
						list.add(hashmap);
					} else {
						list.add(null);
					}
				} else {
					list.add(null);
				}
			}

		}
		return list;
	}

	/**
	 * Picks the file as readConfigs does, replaces it with content, and returns false only if
	 * opening or writing the stream fails; a failed createNewFile is only printed.
	 */
	private static boolean writeFile(String content, boolean mailConfig) {
		File file = null;
		if (!mailConfig)
			file = new File((new
					StringBuilder(String.valueOf(UsionApplication.appDir))).append(UsionApplication.lastUser).toString());
		else
			file = new
			File((new
			StringBuilder(String.valueOf(UsionApplication.appDir))).append(UsionApplication.lastMailbox).toString());
		// An existing file is deleted and recreated; either way, missing parent directories are
		// made first.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			file.delete();
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fileoutputstream=null;

		try {
			fileoutputstream = new FileOutputStream(file);
			// getBytes uses the platform default charset, which on Android is UTF-8, matching the
			// header savePlist writes.
			fileoutputstream.write(content.getBytes());
			fileoutputstream.flush();
			fileoutputstream.close();
			System.out.println("Done");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fileoutputstream != null)
				try {
					fileoutputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return true;
	}

	/**
	 * A null list entry is written as an empty dict, which readConfigs reads back as null. FGUID
	 * and version are written for every entry, plus the six function keys when mailConfig is set. Key
	 * order need not match readConfigs, which looks keys up by name.
	 */
	public static boolean savePlist(List<Map<String, Object>> list, boolean mailConfig) {
		StringBuffer stringbuffer = new StringBuffer();
		// The header and the array root match what readConfigs expects to parse.
		stringbuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\"><plist version=\"1.0\"><array>");
		// Each list entry becomes one dict, in list order.
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) == null) {
				stringbuffer.append("<dict></dict>");
			} else {
				stringbuffer.append("<dict>");
				stringbuffer.append("<key>");
				stringbuffer.append("FGUID");
				stringbuffer.append("</key>");
				stringbuffer.append("<string>");
				stringbuffer.append(xmlText(list.get(i).get("FGUID")));
				stringbuffer.append("</string>");
				stringbuffer.append("<key>");
				stringbuffer.append("version");
				stringbuffer.append("</key>");
				stringbuffer.append("<string>");
				// version is always written, so a map without it reads back with version set to
				// the text null.
				stringbuffer.append(xmlText(list.get(i).get("version")));
				stringbuffer.append("</string>");
				// The function keys are written only for the mailbox file, the same file
				// readConfigs reads them from when from is true.
				if (mailConfig) {
					stringbuffer.append("<key>");
					stringbuffer.append("FPARENTGUID");
					stringbuffer.append("</key>");
					stringbuffer.append("<string>");
					stringbuffer.append(xmlText(list.get(i).get("FPARENTGUID")));
					stringbuffer.append("</string>");
					stringbuffer.append("<key>");
					stringbuffer.append("FFUNCDESC");
					stringbuffer.append("</key>");
					stringbuffer.append("<string>");
					stringbuffer.append(xmlText(list.get(i).get("FFUNCDESC")));
					stringbuffer.append("</string>");
					stringbuffer.append("<key>");
					stringbuffer.append("FFUNCFILENAME");
					stringbuffer.append("</key>");
					stringbuffer.append("<string>");
					stringbuffer.append(xmlText(list.get(i).get("FFUNCFILENAME")));
					stringbuffer.append("</string>");
					stringbuffer.append("<key>");
					stringbuffer.append("FICO");
					stringbuffer.append("</key>");
					stringbuffer.append("<string>");
					stringbuffer.append(xmlText(list.get(i).get("FICO")));
					stringbuffer.append("</string>");
					stringbuffer.append("<key>");
					stringbuffer.append("FWINTYPE");
					stringbuffer.append("</key>");
					stringbuffer.append("<string>");
					stringbuffer.append(xmlText(list.get(i).get("FWINTYPE")));
					stringbuffer.append("</string>");
					stringbuffer.append("<key>");
					stringbuffer.append("FICO1");
					stringbuffer.append("</key>");
					stringbuffer.append("<string>");
					stringbuffer.append(xmlText(list.get(i).get("FICO1")));
					stringbuffer.append("</string>");

				}
				stringbuffer.append("</dict>");

			}

		stringbuffer.append("</array></plist>");
		// The result is writeFile's: true once the content is written.
		return writeFile(stringbuffer.toString(), mailConfig);
	}

	/**
	 * Escapes markup, so a<b becomes a&lt;b. Null becomes the text null.
	 */
	private static String xmlText(Object value) {
		return String.valueOf(StringUtils.escapeForXML(String.valueOf(value)));
	}
}
