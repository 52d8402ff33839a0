/*
 * Shows a warning popup as the team approaches each tree, and recycles the tree to its next queued
 * track position once it scrolls past the left edge, picking a new sprite type each time. Types
 * come from a static shuffle bag built with add(0, 4) and add(1, 1). In skip mode the popup is
 * hidden, and trees inside the warning zone are either recycled or pushed forward.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.track.trackEntities.Popup;
import com.df.dogsledsaga.c.track.trackEntities.Tree;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.ShuffleBag;

public class TreeSystem  extends GamePausableProcessingSystem {
	
	@Mapper ComponentMapper<Display> dMapper;
	@Mapper ComponentMapper<Tree> tMapper;
	@Mapper ComponentMapper<WorldPos> tpMapper;
	@Mapper ComponentMapper<Popup> puMapper;
	@Mapper ComponentMapper<Position> pMapper;
	
	/**
	 * The bag is static, so it is shared by all instances and replaced each time a TreeSystem is
	 * constructed.
	 */
	public static ShuffleBag treeTypeBag;
	
	private WorldPos teamWorldPos;
	
	private boolean skipTrees;
	
	public TreeSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForOne(Tree.class), raceScreen);
		treeTypeBag = new ShuffleBag();
		treeTypeBag.add(0, 4);
		treeTypeBag.add(1, 1);		
	}
	public TreeSystem() {
		this(null);
	}
	
	@Override
	protected void begin() {
		if(teamWorldPos==null) {
			teamWorldPos = world.getManager(TagManager.class).getEntity("Team").getComponent(WorldPos.class);
		}
	}

	@Override
	protected void process(Entity e) {
		Tree tree = tMapper.get(e);
		WorldPos worldPos = tpMapper.get(e);
		Popup popup = puMapper.get(e);
		Position position = pMapper.get(e);
		
		// dist is positive while the tree is still ahead of the team.
		float dist = worldPos.x-teamWorldPos.x;
		
		popup.show = Range.check(dist, 0f, tree.warningDist) && worldPos.x > 0f && !skipTrees;
		// With the scale running from warningDist down to 0, prog advances as the team closes in.
		popup.prog = Range.toScale(dist, tree.warningDist, 0f);
		
		// Skipping only acts on trees between 426 and warningDist ahead of the team.
		boolean skipNow = skipTrees && dist<tree.warningDist && dist>426f;
		
		// A tree that is skipped but has no queued positions falls through to the else branch and
		// is nudged 200 forward instead.
		if((position.x < -333f || skipNow)&& tree.positions.size>0) {
			worldPos.x = tree.positions.removeIndex(0);
			Display display = dMapper.get(e);
			int lastType = tree.treeType;
			// tallOnly trees always use type 0. The sprite is only swapped when the type actually
			// changes.
			tree.treeType = tree.tallOnly ? 0 : treeTypeBag.grab();
			if(tree.treeType!=lastType) display.displayable = tree.treeSprites[tree.treeType];
		}else if(skipNow) {
			worldPos.x += 200f;
		}
	}
	
	public void setSkipTrees(boolean skipTrees) {
		this.skipTrees = skipTrees;
	}
}
