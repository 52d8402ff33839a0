/*
 * Each frame, adds the newest x and y input of every SceneEditorCamTarget entity, times its speed,
 * to that entity's WorldPos.
 */
package com.df.dogsledsaga.systems.editors;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.c.editors.SceneEditorCamTarget;
import com.df.dogsledsaga.c.worldpos.WorldPos;

public class SceneEditorCamTargetSystem extends EntityProcessingSystem {
	@Mapper ComponentMapper<SceneEditorCamTarget> sectMapper;
	@Mapper ComponentMapper<WorldPos> wpMapper;

	public SceneEditorCamTargetSystem() {
		super(Aspect.getAspectForAll(SceneEditorCamTarget.class));
	}
	
	@Override
	protected void process(Entity e) {
		SceneEditorCamTarget scet = sectMapper.get(e);
		WorldPos wp = wpMapper.get(e);
		
		// An empty input list leaves that axis still; peek reads the last element added, so the
		// most recent direction overrides older ones that are still held.
		if (scet.xInputs.size > 0)
			wp.x += scet.xInputs.peek() * scet.speed;
		if (scet.yInputs.size > 0)
			wp.y += scet.yInputs.peek() * scet.speed;
	}
}
