/*
 * Help category whose questions are shown either all at once or as just the first two, chosen by
 * isShowAll.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HelpQuestionList implements Serializable {
    public String helpClassName;
    public String helpClassIcon;
    public List<QuestionList> tienHelps;

    /**
     * Switches getQuestionList between all questions and the first two.
     */
    public boolean isShowAll;

    public List<QuestionList> getQuestionList(){
        // Builds a new list on each call, so changing it leaves tienHelps as it was. Example: 5
        // questions with isShowAll false give questions 0 and 1; 2 or fewer are all returned.
        List<QuestionList> list = new ArrayList<>();
        if (isShowAll) {
            // 需要显示所有数据
            list.addAll(tienHelps);
        } else {
            // 只需要显示前两条数据
            if (tienHelps.size() > 2) {
                list.add(tienHelps.get(0));
                list.add(tienHelps.get(1));
            } else {
                list.addAll(tienHelps);
            }
        }
        return list;
    }
}
