/*
 * Mutable holder for one listed work: an int id, a name, a link, descriptive content and an image
 * reference, all strings kept as given.
 */
package com.app.cmrl.qz.model;

public class IndividualWorksInfo {
    private int id;
    private String name;
    private String link;
    private String content;
    /**
     * Stored as a plain string; nothing here loads or checks it.
     */
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
