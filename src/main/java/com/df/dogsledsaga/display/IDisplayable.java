/*
 * Common drawing contract for sprites and sprite groups, covering position, scale, rotation, size,
 * tint and drawing through a SpriteBatch. NestedSprite keeps its children as this type and moves
 * them only through these methods.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.graphics.Color;

/**	Anything that can be drawn, e.g. Sprite, NestedSprite **/
public interface IDisplayable {
	void setPosition(float x, float y);
	
	void setScale(float scaleX, float scaleY);
	float getScaleX();
	float getScaleY();
	
	void rotate(float degrees);
	void setRotation(float degrees);
	float getRotation();
	
	float getWidth();
	float getHeight();
	
	void setColor(Color color);
	void setColor(float r, float g, float b, float a);
	void setColor(float color);
	void setLightenColor(Color color);
	
	void draw(SpriteBatch batch, float alphaModulation, int light);

}
