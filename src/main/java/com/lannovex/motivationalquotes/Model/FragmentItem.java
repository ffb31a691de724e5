/*
 * Holds one list row built by the fragments and read by the adapters. Only favorite changes after
 * construction, through setFavorite, which DetailAdapter calls after writing the database.
 */
package com.lannovex.motivationalquotes.Model;

/**
 * One list row: a category, an author or a quote. title holds the category name or the author.
 */
public class FragmentItem {

    /**
     * favorite is 1 for a favourite and 0 otherwise; in a category row from PopularCategory, count
     * is the number of quotes in that category.
     */
    int cid, count, qid, favorite;
    String quote, title;

    public FragmentItem(int cid, String quote, String title, int count, int qid, int favorite) {
        this.cid = cid;
        this.quote = quote;
        this.title = title;
        this.count = count;
        this.qid = qid;
        this.favorite = favorite;
    }

    public int getCid() {
        return cid;
    }

    public String getQuote() {
        return quote;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getQid() {
        return qid;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
