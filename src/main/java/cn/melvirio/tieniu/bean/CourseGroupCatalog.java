/*
 * Wraps a course catalog: a chapter count and the list of CourseCatalog entries.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CourseGroupCatalog implements Serializable {

    /**
     * 章节数量
     */
    public int count;
    /**
     * 章节列表
     */
    public List<CourseCatalog> list;

}
