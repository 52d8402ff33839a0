/*
 * Component holding a blue two-line "Press and Hold Anywhere" overhead popup sprite with no arrow,
 * built when the component is created.
 */
package com.df.dogsledsaga.c.overheadpopups;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.factories.OverheadPopupFactory;

public class PressAndHoldPopup extends Component {
    public NestedSprite ns = OverheadPopupFactory.createNestedSprite("Press and Hold\nAnywhere", CommonColor.BLUE_VAL.get(), OverheadPopupFactory.ArrowDir.NONE);
}
