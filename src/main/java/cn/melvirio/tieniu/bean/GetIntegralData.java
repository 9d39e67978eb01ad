/*
 * Describes one points task as display strings plus an Activity class, filled in through the full
 * constructor.
 */
package cn.melvirio.tieniu.bean;

import android.app.Activity;

import java.io.Serializable;

public class GetIntegralData implements Serializable {
    public int index;
    public int logoId;
    public String title;
    public String content;
    public String score;
    public String button;
    public String finish;
    public String isFinish;
    public Class<Activity> clazz;

    /**
     * Leaves every field at its default for later filling.
     */
    public GetIntegralData() {

    }

    /**
     * Callers must pass an Activity subclass. The raw Class parameter is assigned without a check,
     * so the compiler accepts any class here.
     */
    public GetIntegralData(int index, int logoId, String title, String content, String score, String button, String finish, String isFinish, Class clazz) {
        this.index = index;
        this.logoId = logoId;
        this.title = title;
        this.content = content;
        this.score = score;
        this.button = button;
        this.finish = finish;
        this.isFinish = isFinish;
        this.clazz = clazz;
    }
}
