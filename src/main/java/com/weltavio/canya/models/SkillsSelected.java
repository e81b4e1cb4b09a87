/*
 * Extends SkillsSet with two flags, selected and custom skill, which are both false on
 * construction; each setter only stores its flag.
 */
package com.weltavio.canya.models;

public class SkillsSelected extends SkillsSet {
    private boolean isSelected;
    private boolean isCustomSkill;

    public boolean isCustomSkill() {
        return isCustomSkill;
    }

    public void setCustomSkill(boolean customSkill) {
        isCustomSkill = customSkill;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
