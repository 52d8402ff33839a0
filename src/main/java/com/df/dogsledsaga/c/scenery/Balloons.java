/*
 * Component tracking balloon spacing on one layer. The first position is the start plus a random
 * gap between the given minimum and maximum.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.df.dogsledsaga.utils.Rand;

public class Balloons extends Component {
    public int minGap;
    public int maxGap;
    public float posProgress;
    public int layer;
    public Balloons(int layer, int minThousandsGap, int maxThousandsGap, float startingPos) {
        this.layer=layer;
        minGap=minThousandsGap;
        maxGap=maxThousandsGap;
        posProgress=startingPos+ Rand.intRange(minThousandsGap,maxThousandsGap);
    }
}
