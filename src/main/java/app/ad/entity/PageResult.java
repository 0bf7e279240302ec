/*
 * Plain holder for one page of JSON items, with page size, page number, a cursor and a title.
 */
package app.ad.entity;

import org.json.JSONArray;

/**
 * 分页结果
 */
public final class PageResult {

    public JSONArray items;
    public int pageSize;
    public int pageNum;
    public String cursor;
    public String title;

    public final String getTitle() {
        return title;
    }
}
