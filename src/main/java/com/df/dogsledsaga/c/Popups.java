/*
 * Stores an artemis component holding an entity's list of popups.
 */
package com.df.dogsledsaga.c;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.track.trackEntities.Popup;

public class Popups extends Component {
    public Array<Popup> popupArray = new Array<>();

}
