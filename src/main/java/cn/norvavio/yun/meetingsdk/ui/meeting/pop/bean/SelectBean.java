/*
 * Holds one selectable row: a numeric id, a string id, a label and whether the row is ticked, with
 * a toString that prints it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.pop.bean;

import androidx.annotation.Keep;

@Keep
public class SelectBean {
    public int id;
    public String ids;
    public String name;
    public boolean isSelected;

    public SelectBean(int id, String ids, String name, boolean isSelected) {
        this.id = id;
        this.ids = ids;
        this.name = name;
        this.isSelected = isSelected;
    }
    
    /**
     * Leaves id at the int default of 0.
     */
    public SelectBean(String ids, String name, boolean isSelected) {
        this.ids = ids;
        this.name = name;
        this.isSelected = isSelected;
    }

    /**
     * Prints id, name and isSelected only; ids is left out of the text.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SelectBean{");
        builder.append("id='").append(id).append('\'');
        builder.append(", name='").append(name).append('\'');
        builder.append(", isSelected=").append(isSelected);
        builder.append('}');
        return builder.toString();
    }
}
