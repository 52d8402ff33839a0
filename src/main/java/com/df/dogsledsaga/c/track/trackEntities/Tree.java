package com.df.dogsledsaga.c.track.trackEntities;

import com.artemis.Component;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

public class Tree extends Component {
	/** Per tree type (0 tall, 1 short): trunk x within the sprite, and trunk top above the tree's position. */
	public static float[] treeCollision = {32f, 24f}, treeHeights = {110f, 70f};

	public Sprite[] treeSprites = {TextureAtlasManager.createSprite("tree0"), TextureAtlasManager.createSprite("tree1")};
	public int treeType;
	public boolean tallOnly;
	public FloatArray positions;
	public float warningDist = 800f;
}
