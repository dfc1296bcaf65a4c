// Stand-in for the Bukkit API: a written book's author, title and pages (numbered from 1).
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BookMeta extends ItemMeta {
	private String author;
	private String title;
	private List<String> pages = new ArrayList<String>();

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPages(List<String> pages) {
		this.pages = new ArrayList<String>(pages);
	}

	public List<String> getPages() {
		return new ArrayList<String>(pages);
	}

	public int getPageCount() {
		return pages.size();
	}

	public String getPage(int page) {
		return pages.get(page - 1);
	}

	public void setPage(int page, String data) {
		pages.set(page - 1, data);
	}

	@Override
	public BookMeta clone() {
		BookMeta copy = (BookMeta) super.clone();
		copy.pages = new ArrayList<String>(pages);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && Objects.equals(author, ((BookMeta) o).author) && Objects.equals(title, ((BookMeta) o).title) && pages.equals(((BookMeta) o).pages);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), author, title, pages);
	}

	@Override
	public String toString() {
		return "\"" + title + "\" by " + author + " pages " + pages;
	}
}
