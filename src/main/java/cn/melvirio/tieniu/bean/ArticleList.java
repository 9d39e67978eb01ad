/*
 * Extends KnowledgeList with a cover, an integer article type, like and comment text, and a
 * preview id.
 */
package cn.melvirio.tieniu.bean;

public class ArticleList extends KnowledgeList {

    /**
     * 封面
     */
    public String Cover;
    /**
     * 文章类别 1：文本；2：语音；3：视频；4：上拉视频
     */
    public int type;
    /**
     * 点赞
     */
    public String Like;
    /**
     * 评论
     */
    public String Talk;
    /**
     * 预览图id
     */
    public String id;
}
