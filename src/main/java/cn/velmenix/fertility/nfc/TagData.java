package cn.velmenix.fertility.nfc;

import android.nfc.Tag;

/**
 * What the system information of a tag tells: its technology, maker, product and memory fields.
 * isReadable (also set as setIsReadable) selects the long command frame with a two-byte block
 * address. The product table marks with setWritable the tags that read many blocks in one
 * command, which supportsLargeRead reports.
 */
public class TagData {
    private Tag tag;
    private String uid, title, content, message, description, label, url, type, note;
    private boolean writable, locked, readable;

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isReadable() {
        return readable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public void setIsReadable(boolean readable) {
        this.readable = readable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean supportsLargeRead() {
        return writable;
    }
}
