/*
 * Component linking a race dog to a red "Tangled" overhead popup with a downward arrow. Its sprite
 * is built in the constructor.
 */
package com.df.dogsledsaga.c.overheadpopups;

import com.artemis.Component;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.factories.OverheadPopupFactory;

public class TangledPopup extends Component {
    public NestedSprite ns;
    public RaceDog dog;
    public TangledPopup(RaceDog dog) {
        this.dog=dog;
        ns= OverheadPopupFactory.createNestedSprite("Tangled", CommonColor.RED_VAL.get(), OverheadPopupFactory.ArrowDir.DOWN);
    }
}
