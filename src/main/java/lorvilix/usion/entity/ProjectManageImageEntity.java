/*
 * Read-only mirror of the image JSON in which each nested JSON object becomes a static nested
 * class, so a URL is reached through getFiles().getValue().get(i).getUrl().
 */
package lorvilix.usion.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Images handed over by a web app's image preview (JSON {files: {value: [{name, url}]},
 * desc: {value}}), shown by ImagePagerActivity.
 */
public class ProjectManageImageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * No setters exist, and a missing key leaves files or desc null, so check each level,
	 * including the value list, before walking to a URL.
	 */
	Files files;
	Desc desc;

	public Files getFiles() {
		return files;
	}

	public Desc getDesc() {
		return desc;
	}

	public static class Files implements Serializable {
		private static final long serialVersionUID = 1L;
		List<Value> value;

		public List<Value> getValue() {
			return value;
		}

		public static class Value implements Serializable {
			private static final long serialVersionUID = 1L;
			String name;
			String url;

			public String getName() {
				return name;
			}

			public String getUrl() {
				return url;
			}
		}
	}

	public static class Desc implements Serializable {
		private static final long serialVersionUID = 1L;
		String value;

		public String getValue() {
			return value;
		}
	}
}
