package com.bratalio.app.managercoming.bean;

/**
 * 消息: one push notice, stored by PushUtils as a Gson list in preferences (file NEWS, key news).
 * The field names are the stored keys.
 */
public class NewsBean {
    private String newsTitle;
    private String newsDate;
    private String newsContent;

    public NewsBean() {
    }

    public NewsBean(String newsTitle, String newsDate, String newsContent) {
        this.newsTitle = newsTitle;
        this.newsDate = newsDate;
        this.newsContent = newsContent;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }
}
