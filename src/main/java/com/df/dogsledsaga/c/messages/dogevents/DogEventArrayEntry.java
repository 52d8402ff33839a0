/*
 * Component pairing one dog event with its row, column and index values.
 */
package com.df.dogsledsaga.c.messages.dogevents;

import com.artemis.Component;
import com.df.dogsledsaga.messages.DogEventType;

public class DogEventArrayEntry extends Component {
    public DogEventType event;
    public int row;
    public int col;
    public int idx;
}
