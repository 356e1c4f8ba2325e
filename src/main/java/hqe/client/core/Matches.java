/*
 * Pairs Lucene Hits with the IndexSearcher that produced them; Hits reads documents through that
 * searcher, so closeSearcher belongs after the last hit is read, and length needs setHits first.
 */
package hqe.client.core;

import java.io.IOException;

import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;

public class Matches {
	Hits hits;
	IndexSearcher indexSearcher;

	public Hits getHits() {
		return hits;
	}

	public void setHits(Hits hits) {
		this.hits = hits;
	}

	public IndexSearcher getIndexSearcher() {
		return indexSearcher;
	}

	public void setIndexSearcher(IndexSearcher indexSearcher) {
		this.indexSearcher = indexSearcher;
	}

	/**
	 * Close the searcher
	 */
	public void closeSearcher() {
		try {
			indexSearcher.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// number of hits
	public int length() {
		return hits.length();
	}
}
