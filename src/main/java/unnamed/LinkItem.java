/*
 * Plain data record for one link: id, parent id, titles in two languages, and optional flag,
 * extension and URL.
 */
package unnamed;

public final class LinkItem implements Cloneable {
	
	public int id;
	public int parentId;
	public String titleEn;
	public String titleRu;
	public Integer s3hFlag;
	public String extension;
	public String url;
	
	public LinkItem(int id, String titleEn, String titleRu) {
		super();
		this.id = id;
		this.titleEn = titleEn;
		this.titleRu = titleRu;
	}
	
	/**
	 * super.clone gives a shallow field copy; any exception yields null instead of propagating.
	 */
	public final LinkItem copy() {
	    try {
	      return (LinkItem)super.clone();
	    }
	    catch (Exception e) {
	      return null;
		}
	}
	
	@Override
	public final Object clone() {
		return copy();
	}

}
