package lorvilix.usion.entity;

import java.util.List;

/**
 * One page of the fast person search (fd:im:querypersonfast), parsed by Gson from
 * {success, start, pageCount, result: [[...], ...]}.
 */
public class ContactBean {
	boolean success;
	int start;
	int pageCount;
	List<String[]> result;

	public boolean isSuccess() {
		return success;
	}

	public int getStart() {
		return start;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<String[]> getResult() {
		return result;
	}

	public void setResult(List<String[]> result) {
		this.result = result;
	}
}
