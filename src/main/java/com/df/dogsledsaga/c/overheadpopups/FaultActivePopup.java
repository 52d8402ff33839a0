/*
 * Component linking a fault to a red "Fault Active" overhead popup with a downward arrow. The
 * sprite is built in the constructor and lifespan starts at 5.
 */
package com.df.dogsledsaga.c.overheadpopups;

import com.artemis.Component;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.factories.OverheadPopupFactory;

public class FaultActivePopup extends Component {
    public NestedSprite ns;
    public Fault fault;
    public float lifespan=5;
    public FaultActivePopup(Fault fault) {
        this.fault=fault;
        ns= OverheadPopupFactory.createNestedSprite("Fault\nActive", CommonColor.RED_VAL.get(), OverheadPopupFactory.ArrowDir.DOWN);
    }
}
