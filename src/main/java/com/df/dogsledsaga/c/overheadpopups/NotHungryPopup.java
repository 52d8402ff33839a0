/*
 * Component for a red two-line "Not Hungry" overhead popup with a downward arrow. Its sprite is
 * built in the constructor and lifespan starts at 2.5.
 */
package com.df.dogsledsaga.c.overheadpopups;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.factories.OverheadPopupFactory;

public class NotHungryPopup extends Component {
    public NestedSprite ns;
    public float lifespan=2.5f;
	public NotHungryPopup() {
        ns= OverheadPopupFactory.createNestedSprite("Not\nHungry", CommonColor.RED_VAL.get(), OverheadPopupFactory.ArrowDir.DOWN);
	}
}
