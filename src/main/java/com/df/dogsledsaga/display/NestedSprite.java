/*
 * Groups several displayables into one drawable, keeping each child with its own offset and
 * visibility flag. Drawing applies the group's position, scale and rotation to each child for that
 * one draw call, then restores the child's own scale and rotation. These transforms work around an
 * origin that is either absolute or a fraction of the group's size. Width and height are the
 * bounding box of the children, cached and recomputed lazily after an edit sets dimensionsDirty.
 * Tint calls are passed on to the children instead of being stored.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**	Modified Sprite allowing multiple sprites to be linked together into a single sprite drawable **/
public class NestedSprite extends Sprite {
	private static class Child {
		public Child(IDisplayable displayable, float x, float y) {
			this(displayable, x, y, true);
		}
		public Child(IDisplayable displayable, float x, float y, boolean visible) {
			this.displayable = displayable;
			this.x = x;
			this.y = y;
			this.visible = visible;
		}
		
		/**
		 * Offset from the group origin, before the group's scale and rotation are applied.
		 */
		public float x, y;
		public IDisplayable displayable;
		public boolean visible;
	}
	
	private Array<Child> childArray;
	private float width, height;
	/**
	 * Set by changes to the children, their offsets or their scale; calculateDimensions clears it.
	 */
	private boolean dimensionsDirty;

	/**
	 * Position, scale and origin are kept here rather than in the superclass. Rotation is not, so
	 * draw reads it through getRotation.
	 */
	private float scaleX;
	private float scaleY;
	private float x;
	private float y;
	private float originX;
	private float originY;
	/**
	 * When true, originX and originY are fractions of width and height rather than units.
	 */
	private boolean originPercent;
	/**
	 * Truncates a fractional origin to a whole number, so children land on integer positions.
	 */
	private boolean intOrigin;
	
	public NestedSprite() {
		childArray = new Array<Child>();
		scaleX = scaleY = 1;
		x = y = originX = originY = 0;
		originPercent = false;
		intOrigin = false;
		height = width = 0;
	}
	
	public void addSprite(IDisplayable sprite, float x, float y) {
		childArray.add(new Child(sprite, x, y));
		dimensionsDirty = true;
	}
	
	public void addSprite(IDisplayable sprite) {
		addSprite(sprite, 0, 0);
	}
	
	public IDisplayable removeSprite(int i) {
		dimensionsDirty = true;
		return childArray.removeIndex(i).displayable;
	}
	
	public IDisplayable getSprite(int i) {
		return childArray.get(i).displayable;
	}
	
	public void setSprite(int i, IDisplayable sprite) {
		if(i >= childArray.size) {
			// ensureCapacity takes the extra room needed. Raising size then exposes slots up to i,
			// and any gap slots may hold null, which draw, setColor and calculateDimensions skip.
			childArray.ensureCapacity(i + 1 - childArray.size);
			childArray.size = i + 1;
		}
		// A slot exposed by growth gets a new Child at offset (0, 0); an existing slot keeps its
		// offset and visibility.
		if(childArray.get(i) == null) childArray.set(i, new Child(sprite, 0, 0));
		else childArray.get(i).displayable = sprite;
		dimensionsDirty = true;
	}
	
	public int getChildCount() {
		return childArray.size;
	}
	
	public float getSpriteX(int i) {
		return childArray.get(i).x;
	}
	
	public void setSpriteX(int i, float val) {
		childArray.get(i).x = val;
		dimensionsDirty = true;
	}
	
	public float getSpriteY(int i) {
		return childArray.get(i).y;
	}
	
	public void setSpriteY(int i, float val) {
		childArray.get(i).y = val;
		dimensionsDirty = true;
	}
	
	public void setSpritePos(int i, float x, float y) {
		childArray.get(i).x = x;
		childArray.get(i).y = y;
		dimensionsDirty = true;
	}
	
	public float getSpriteScaleX(int i) {
		return childArray.get(i).displayable.getScaleX();
	}
	
	public float getSpriteScaleY(int i) {
		return childArray.get(i).displayable.getScaleY();
	}
	
	public void setSpriteScale(int i, float scaleXY) {
		childArray.get(i).displayable.setScale(scaleXY, scaleXY);
		dimensionsDirty = true;
	}
	
	public void setSpriteScale(int i, float scaleX, float scaleY) {
		childArray.get(i).displayable.setScale(scaleX, scaleY);
		dimensionsDirty = true;
	}
	
	public boolean getSpriteVisible(int i) {
		return childArray.get(i).visible;
	}
	
	public void setSpriteVisible(int i, boolean val) {
		// Bounds include hidden children, so changing visibility does not mark the dimensions
		// dirty.
		childArray.get(i).visible = val;
	}

	@Override
	public void draw (SpriteBatch spriteBatch, float alphaModulation, int light) {
		float rot = this.getRotation();
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		// Only a fractional origin needs the size; an absolute origin is used as it is.
		if(originPercent && dimensionsDirty) calculateDimensions();
		// The origin is negated so local offsets are measured from the pivot, and worldOriginX
		// puts the pivot back at x plus the origin. With width 40, fraction 0.5 and scale 1, a
		// child at 0 lands at x; with scale 2 it lands at x - 20, growing outward from the centre.
		float originX =  originPercent ? (intOrigin ? (int)(-this.originX * width) : -this.originX * width) : -this.originX;
		float originY =  originPercent ? (intOrigin ? (int)(-this.originY * height) : -this.originY * height) : -this.originY;
		float worldOriginX = this.getX() - originX;
		float worldOriginY = this.getY() - originY;
		
		for (Child child : childArray) {
			if(child == null || child.displayable == null || !child.visible) continue;
			float tempScaleX = 1;
			float tempScaleY = 1;

			float localX = originX + child.x, localY = originY + child.y;
			// apply this sprite's scale to the child temporarily, restored after drawing
			if (scaleX != 1 || scaleY != 1) {
				tempScaleX = child.displayable.getScaleX();
				tempScaleY = child.displayable.getScaleY();
				child.displayable.setScale(tempScaleX * scaleX, tempScaleY * scaleY);
				// The offset is scaled too, so the spacing between children grows with the group.
				localX *= scaleX;
				localY *= scaleY;
			}

			// The child's offset is rotated about the pivot by the group's rotation, and the child
			// is turned by the same angle; its own rotation is put back after drawing.
			if (rot != 0) {
				float tempRot = child.displayable.getRotation();
				child.displayable.rotate(rot);
				float cos = MathUtils.cosDeg(rot), sin = MathUtils.sinDeg(rot);
				float localXcos = localX * cos, localXsin = localX * sin, localYcos = localY * cos, localYsin = localY * sin;
				child.displayable.setPosition(localXcos - localYsin + worldOriginX, localYcos + localXsin + worldOriginY);
				child.displayable.draw(spriteBatch, alphaModulation, light);
				child.displayable.setRotation(tempRot);
			}
			else {
				child.displayable.setPosition(localX + worldOriginX, localY + worldOriginY);
				child.displayable.draw(spriteBatch, alphaModulation, light);
			}
			// Restoring stops the group's scale from piling up on the child across frames.
			if (scaleX != 1 || scaleY != 1) child.displayable.setScale(tempScaleX, tempScaleY);
		}
	}
	
	@Override
	public void setColor (Color tint) {
		// The tint is not kept on the group, so children added afterwards keep their own colour.
		if(childArray != null) {
			for(int i = 0; i < childArray.size; i++) {
				Child child = childArray.get(i);
				if(child != null && child.displayable != null) child.displayable.setColor(tint);
			}
		}
	}
	
	@Override
	public void setColor (float color) {
		if(childArray != null) {
			for(int i = 0; i < childArray.size; i++) {
				Child child = childArray.get(i);
				if(child != null && child.displayable != null) child.displayable.setColor(color);
			}
		}
	}
	
	@Override
	public void setLightenColor (Color color) {
		if(childArray != null) {
			for(int i = 0; i < childArray.size; i++) {
				Child child = childArray.get(i);
				if(child != null && child.displayable != null) child.displayable.setLightenColor(color);
			}
		}
	}
	
	@Override
	public float getWidth () {
		if (dimensionsDirty) calculateDimensions();
		return width;
	}
	
	@Override
	public float getHeight () {
		if (dimensionsDirty) calculateDimensions();
		return height;
	}

	private void calculateDimensions() {
		// rightMost and topMost start at 0, so the box always reaches the group's local origin.
		// One child at x = -30 with width 10 gives a width of 30, while one at x = 10 with width
		// 20 gives 20. With no non-null children, leftMost and bottomMost stay at Float.MAX_VALUE.
		float
			leftMost = Float.MAX_VALUE,
			rightMost = 0,
			topMost = 0,
			bottomMost = Float.MAX_VALUE;
		
		int l = childArray.size;
		for(int i = 0; i < l; i++) {
			Child child = childArray.get(i);
			if(child != null && child.displayable != null){
				float w = child.displayable.getWidth();
				float h = child.displayable.getHeight();
				if(child.x < leftMost) leftMost = child.x;
				if(child.y < bottomMost) bottomMost = child.y;
				if(child.x + w > rightMost) rightMost = child.x + w;
				if(child.y + h > topMost) topMost = child.y + h;
			}
		}
		width = (rightMost - leftMost);
		height = (topMost - bottomMost);
		dimensionsDirty = false;
	}

	public void clearChildren() {
		childArray.clear();
		dimensionsDirty = true;
	}
	
	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	
	public void setScale(float scaleX, float scaleY) {
		setScaleX(scaleX);
		setScaleY(scaleY);
	}
	
	public void setScale(float scaleXY) {
		setScaleX(scaleXY);
		setScaleY(scaleXY);
	}

	/**
	 * Multiplies the current scale, unlike setScale, which replaces it.
	 */
	public void scale(float amount) {
		this.scaleX *= amount;
		this.scaleY *= amount;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void translate(float xAmount, float yAmount) {
		this.x += xAmount;
		this.y += yAmount;
	}
	
	public void translateX(float xAmount) {
		this.x += xAmount;
	}
	
	public void translateY(float yAmount) {
		this.y += yAmount;
	}

	@Override
	public void setOrigin(float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}
	
	public void setOriginX(float originX) {
		this.originX = originX;
	}
	
	public void setOriginY(float originY) {
		this.originY = originY;
	}

	@Override
	public void setOriginCenter() {
		// Switches to fractional mode; later setOrigin values are read as fractions until
		// setOriginPercent(false) is called.
		originPercent = true;
		originX = originY = 0.5f;
	}
	
	public void setOriginPercent(boolean val) {
		originPercent = val;
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public boolean getOriginPercent() {
		return originPercent;
	}

	public boolean isIntOrigin() {
		return intOrigin;
	}
	public void setIntOrigin(boolean intOrigin) {
		this.intOrigin = intOrigin;
	}
}
