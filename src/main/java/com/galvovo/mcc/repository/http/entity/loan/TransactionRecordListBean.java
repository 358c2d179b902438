/*
 * One record: a title, a time, a text and a url, stored and returned unchanged.
 */
package com.galvovo.mcc.repository.http.entity.loan;

/**
 * 借款/回收记录，text 为 HTML
 */
public class TransactionRecordListBean {
    private String title;
    private String time;
    /**
     * Since it holds HTML, showing it as plain text would display the tags.
     */
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
