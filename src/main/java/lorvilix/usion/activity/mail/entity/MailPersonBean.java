package lorvilix.usion.activity.mail.entity;

import java.util.List;

/** One page of a person search: {success, searchText, start, pageCount, result:[MailPerson]}. */
public class MailPersonBean {
	boolean success;
	String searchText;
	int start;
	int pageCount;
	List<MailPerson> result;

	public int getStart() {
		return start;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<MailPerson> getResult() {
		return result;
	}

	public void setResult(List<MailPerson> result) {
		this.result = result;
	}
}
