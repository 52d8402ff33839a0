/*
 * Scatters a random number of stars, between MIN and MAX when no count is given. Each star sits at
 * a random integer point in x -213..639 and y -120..360, with an alpha from Rand.range(1f).
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.utils.Rand;

public class Stars extends Component{

	public static final int MIN = 200, MAX = 800;
	public Array<Star> stars;

	public Stars(){
		this(Rand.intRange(MIN, MAX));
	}

	public Stars(int starCount) {
		stars = new Array<Star>(starCount);
		for(int i = 0; i < starCount; i++){
			stars.add(new Star(Rand.intRange(-213, 639), Rand.intRange(-120, 360), Rand.range(1f)));
		}
	}

	public static final class Star{
		public int x,y;
		public float a;
		public Star(int x, int y, float a){
			this.x = x;
			this.y = y;
			this.a = a;
		}
	}


}
