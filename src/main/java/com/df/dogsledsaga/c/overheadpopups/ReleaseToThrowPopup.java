/*
 * Component holding a green two-line "Release to throw" overhead popup sprite with no arrow, built
 * when the component is created.
 */
package com.df.dogsledsaga.c.overheadpopups;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.factories.OverheadPopupFactory;

public class ReleaseToThrowPopup extends Component {
    public NestedSprite ns = OverheadPopupFactory.createNestedSprite("Release to\nthrow", CommonColor.GREEN_VAL.get(), OverheadPopupFactory.ArrowDir.NONE);
}
