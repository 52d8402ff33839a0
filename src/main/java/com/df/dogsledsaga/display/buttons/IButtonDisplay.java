/*
 * Pressed, hover and enabled state setters shared by button displays.
 */
package com.df.dogsledsaga.display.buttons;

public interface IButtonDisplay {

    public void setDown(boolean b);

    public void setHover(boolean b);

    public void setEnabled(boolean b);

}
