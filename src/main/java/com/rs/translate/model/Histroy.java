/*
 * Plain record of one translation: source and target language, source and translated text, a
 * bookmark value and an integer key. Histroy_Table reads and writes these package-private fields
 * directly when mapping rows.
 */
package com.rs.translate.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Histroy extends BaseModel {

    /**
     * Stays 0 until Histroy_Table.updateAutoIncrement stores the generated key;
     * Histroy_Table.exists treats any id of 0 or below as unsaved.
     */
    int id;

    String srcLan;

    String desLan;

    String srcText;

    String DesText;

    /**
     * Stored in the INTEGER column bookMark; no range is enforced here.
     */
    int bookMark;

    /**
     * Histroy_Table.newInstance calls this constructor, and loadFromCursor then fills the fields.
     */
    public Histroy() {
    }


    /**
     * Leaves id at 0, so the insert binders, which omit id, let the database assign the key.
     */
    public Histroy(String srcLan, String desLan, String srcText, String desText, int bookMark) {
        this.srcLan = srcLan;
        this.desLan = desLan;
        this.srcText = srcText;
        DesText = desText;
        this.bookMark = bookMark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSrcLan() {
        return srcLan;
    }

    public void setSrcLan(String srcLan) {
        this.srcLan = srcLan;
    }

    public String getDesLan() {
        return desLan;
    }

    public void setDesLan(String desLan) {
        this.desLan = desLan;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getDesText() {
        return DesText;
    }

    public void setDesText(String desText) {
        DesText = desText;
    }

    public int getBookMark() {
        return bookMark;
    }

    public void setBookMark(int bookMark) {
        this.bookMark = bookMark;
    }
}
