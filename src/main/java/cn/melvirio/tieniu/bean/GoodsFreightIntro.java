/*
 * Title and content pair, set through the two-argument constructor or left null by the empty one.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class GoodsFreightIntro implements Serializable {
    public String title;
    public String content;

    public GoodsFreightIntro() {
    }

    public GoodsFreightIntro(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
