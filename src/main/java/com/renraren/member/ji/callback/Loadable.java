/*
 * Declares a two-method contract to start and clear an animation.
 */
package com.renraren.member.ji.callback;

public interface Loadable {
    public void startAnim();
    public void clearAnim();
}
