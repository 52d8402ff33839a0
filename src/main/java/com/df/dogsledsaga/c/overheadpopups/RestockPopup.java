/*
 * Component linking a restock track entity to a green "Restock" overhead popup with a downward
 * arrow. Its sprite is built in the constructor.
 */
package com.df.dogsledsaga.c.overheadpopups;

import com.artemis.Component;
import com.df.dogsledsaga.c.track.trackEntities.Restock;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.factories.OverheadPopupFactory;

public class RestockPopup extends Component {

    public Restock restock;
    public NestedSprite ns;

    public RestockPopup(Restock restock) {
        this.restock=restock;
        ns= OverheadPopupFactory.createNestedSprite("Restock", CommonColor.GREEN_VAL.get(), OverheadPopupFactory.ArrowDir.DOWN);
    }
}
