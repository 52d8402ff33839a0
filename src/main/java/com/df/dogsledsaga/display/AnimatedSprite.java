/*
 * Plays a frame animation by swapping the atlas region the underlying sprite shows as time passes.
 * Each Frame holds a region and a start time, and frame i lasts durationRatio/fps seconds;
 * recalulateTimes chains the start times so the durations add up to totalTime. advanceTime moves
 * currentTime forward and walks currentFrame until it reaches the frame covering that time. It
 * wraps when looping and stops on the last frame when not. setCurrentFrame and advanceFrame jump
 * directly and set currentTime to the chosen frame's start, so later advanceTime calls continue
 * from there.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;

/*	Sprite that steps through a sequence of atlas regions over time. Frames can be
 * 	replaced with swapFrames() / swapFrame() and jumped to with setCurrentFrame().
 */
public class AnimatedSprite extends Sprite.AtlasSprite {
	private float fps;	// frames per second
	private boolean loop;
	private int numFrames;
	/**
	 * Index into frames of the region being shown.
	 */
	private int currentFrame;
	/**
	 * Seconds into the current cycle, compared against frame start times.
	 */
	private float currentTime;
	/**
	 * Sum of all frame durations, so one cycle from frame 0 through the last frame spans 0 to
	 * totalTime.
	 */
	private float totalTime;	// redundancy to save us some work each update
	/**
	 * Only advanceTime sets this, and only when that call switched the shown region; jumps through
	 * setCurrentFrame leave it untouched.
	 */
	private boolean changedLastUpdate;
	
	private Array<Frame> frames;
	
	// a single frame of the animation
	private static class Frame {
		public Frame(AtlasRegion region, float startTime) {
			this.region = region;
			this.startTime = startTime;
			this.durationRatio = 1;
		}
		public AtlasRegion region;
		/**
		 * Multiplier on 1/fps; a value of 2 makes this frame last two ticks.
		 */
		public float durationRatio;
		public float startTime;	//time when it's this frame's turn
	}
	
	public AnimatedSprite(Array<AtlasRegion> regions) {
		this(regions, 12);
	}
	
	/**
	 * Every frame lasts 1/fps. With 12 fps and 3 regions the starts are 0, 1/12 and 2/12, and
	 * totalTime is 0.25 s. Regions must not be empty, because frame 0's region is shown first.
	 */
	public AnimatedSprite(Array<AtlasRegion> regions, float fps) {
		super(regions.get(0));
		this.fps = fps;
		this.loop = true;
		this.changedLastUpdate = false;
		this.numFrames =  regions.size;
		this.currentTime = 0;
		
		this.frames = new Array<Frame>(numFrames);
		totalTime = 0;
		for(int i = 0; i < numFrames; i++) {
			Frame frame = new Frame(regions.get(i), i * (1/fps));
			frames.add(frame);
			totalTime += 1/fps;
		}
	}
	
	public int getNumFrames() {
		return numFrames;
	}
	
	/**
	 * Without a sequence every region is played in order. With one, sequence [2, 2, 0] plays
	 * region 2 twice and then region 0. durationRatios, when given, needs an entry for each played
	 * frame.
	 */
	public AnimatedSprite(Array<AtlasRegion> regions, AnimationDescriptor descriptor) {
		super(regions.get(descriptor.sequence != null ? descriptor.sequence.get(0) : 0));
		this.fps = descriptor.fps;
		this.loop = descriptor.loop;
		this.changedLastUpdate = false;
		this.numFrames = descriptor.sequence != null ? descriptor.sequence.size : regions.size;
		this.currentTime = 0;
		
		this.frames = new Array<Frame>(numFrames);
		totalTime = 0;
		for(int i = 0; i < numFrames; i++) {
			int regionIndex = descriptor.sequence != null ? descriptor.sequence.get(i) : i;
			Frame frame = new Frame(regions.get(regionIndex), i * (1/fps));
			frame.durationRatio = descriptor.durationRatios != null ? descriptor.durationRatios.get(i) : 1;
			frames.add(frame);
			totalTime += 1/fps;
		}
		
		// The start times above assumed a ratio of 1, so they are rebuilt from the real ratios.
		if(descriptor.durationRatios != null) recalulateTimes();
	}

	public void advanceTime(float passedTime) {
		int prevFrame = currentFrame;
		changedLastUpdate = false;
		// Only reached when currentTime is already past the end; a finished non-looping run pins
		// it to exactly totalTime instead.
		if(currentTime > totalTime) return;	// animation complete
		this.currentTime += passedTime;
		
		int finalFrame = frames.size -1;
		boolean breakAfterFrame = false;
		// Walks forward while the time is past the current frame's end. At 10 fps with three
		// frames (ends 0.1, 0.2, 0.3), a time of 0.25 moves from frame 0 to frame 2. When looping,
		// a time of 0.35 wraps to 0.05 and frame 0.
		while(currentTime > frames.get(currentFrame).startTime + (frames.get(currentFrame).durationRatio/fps)) {
			if(currentFrame == finalFrame) {
				if(loop) {
					currentTime -= totalTime;
					currentFrame = 0;
				} else {
					breakAfterFrame = true;
					currentFrame = finalFrame;
					// Clamping here makes isComplete true and getProgress 1.
					currentTime = totalTime;
				}
			} else currentFrame++;
			if(breakAfterFrame) break;
		}

		if(currentFrame != prevFrame) {
			this.setRegion(frames.get(currentFrame).region);
			changedLastUpdate = true;
		}
	}
	
	/**
	 * Each start is the previous start plus the previous duration. Ratios [1, 2, 1] at 10 fps give
	 * starts 0, 0.1 and 0.3, and a totalTime of 0.4.
	 */
	public void recalulateTimes() {
		totalTime = 0;
		frames.get(0).startTime = 0;
		for(int i = 0; i < numFrames - 1; i++) {
			float dur = frames.get(i).durationRatio / fps;
			frames.get(i+1).startTime = frames.get(i).startTime + dur;
			totalTime += dur;
		}
		totalTime += frames.peek().durationRatio / fps;
	}
	
	public boolean isComplete() {
		if(loop) return false;
		return currentTime >= totalTime;
	}
	
	public boolean changedLastUpdate() {
		return changedLastUpdate;
	}

	public float getFps() {
		return fps;
	}

	public void setFps(float fps) {
		// Scaling the time by old/new fps keeps the same progress: going from 12 to 24 fps halves
		// currentTime, because every frame becomes half as long.
		float accel = this.fps / fps;
		this.fps = fps;
		currentTime *= accel;
		recalulateTimes();
	}

	public boolean isLoop() {
		return loop;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}
	
	public float getProgress() {
		return currentTime / totalTime;
	}
	
	public int getCurrentFrame(){
		return currentFrame;
	}

	public void setCurrentFrame(int frame) {
		this.setRegion(frames.get(frame).region);
		this.currentFrame = frame;
		this.currentTime = frames.get(frame).startTime;
	}
	
	public void advanceFrame() {
		this.advanceFrame(1);
	}

	public void advanceFrame(int count) {
		// Adding numFrames lets a negative count wrap. With 4 frames, a count of -1 from frame 0
		// gives (4 + 0 - 1) % 4 = 3.
		if(loop) setCurrentFrame((numFrames + currentFrame + count) % numFrames);
		else {
			int i = currentFrame + count;
			i = Math.max(i, 0);
			if(i < numFrames) setCurrentFrame(i);
			// Completed animation
			else {
				// Running past the end parks on the last frame and sets the time to totalTime, so
				// isComplete reports true.
				setCurrentFrame(numFrames - 1);
				currentTime = totalTime;
			}
		}
	}

	/** Swaps all frames with a previously loaded set of TextureAtlas frames **/
	public void swapFrames(Array<AtlasRegion> regions) {
		// A different count rebuilds every frame with ratio 1, dropping any custom durations, and
		// wraps currentFrame into the new range. An equal count keeps the timing and only replaces
		// the regions.
		if(regions.size != numFrames) {
			frames.clear();
			totalTime = 0;
			for(int i = 0; i < regions.size; i++) {
				Frame frame = new Frame(regions.get(i), i * (1/fps));
				frames.add(frame);
				totalTime += 1/fps;
			}
			numFrames = regions.size;
			recalulateTimes();
			setCurrentFrame(currentFrame % numFrames);
		}
		
		else {
			for(int i = 0; i < numFrames; i++)
				frames.get(i).region = regions.get(i);
			setRegion(regions.get(currentFrame));
		}
	}
	/** Swaps out the TextureRegion at position i with the given one. If it is on at the current frame it will be shown immediately. **/
	public void swapFrame(int i, AtlasRegion frame) {
		frames.get(i).region = frame;
		if(i == currentFrame) setRegion(frame);
	}
	/** Sets the duration ratio of frame i, relative to 1/fps **/
	public void setFrameDurationRatio(int i, float ratio) {
		frames.get(i).durationRatio = ratio;
		recalulateTimes();
	}
	/** Returns the duration ratio of frame i, relative to 1/fps **/
	public float getFrameDurationRatio(int i) {
		return frames.get(i).durationRatio;
	}

	/** reverse the animation **/
	public void reverse() {
		// Swaps frames end for end in place, then rebuilds the start times so each duration
		// follows its frame; currentFrame and currentTime keep their old values.
		for(int i = 0; i < frames.size / 2; i++) {
			Frame temp = frames.get(i);
			int swapIndex = frames.size - i - 1;
			frames.set(i, frames.get(swapIndex));
			frames.set(swapIndex, temp);
		}
		
		recalulateTimes();
	}
}
