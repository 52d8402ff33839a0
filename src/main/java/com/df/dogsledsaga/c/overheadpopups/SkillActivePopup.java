/*
 * Component linking a skill to a green two-line "Skill Active" overhead popup with a downward
 * arrow. The sprite is built in the constructor and lifespan starts at 5.
 */
package com.df.dogsledsaga.c.overheadpopups;

import com.artemis.Component;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.factories.OverheadPopupFactory;

public class SkillActivePopup extends Component {
    public NestedSprite ns;
    public Skill skill;
    public float lifespan=5;
    public SkillActivePopup(Skill skill) {
        this.skill=skill;
        ns= OverheadPopupFactory.createNestedSprite("Skill\nActive", CommonColor.GREEN_VAL.get(), OverheadPopupFactory.ArrowDir.DOWN);
    }
}
