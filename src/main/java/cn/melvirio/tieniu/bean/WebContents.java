/*
 * Carries one piece of web content as id, title, body and time text.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class WebContents implements Serializable {
    public String Id; // id;
    public String Title; // 标题;
    public String Contents; // 内容;
    public String AddTime; // 时间;

    public WebContents() {
    }

    /**
     * Sets only the body and leaves the other fields null.
     */
    public WebContents(String Contents) {
        this.Contents = Contents;
    }
}
