/*
 * Base for slider handlers; subclasses receive each new slider value.
 */
package com.df.dogsledsaga.uiactions;

public abstract class SliderAction {
    public abstract void setValue(float value);
}
