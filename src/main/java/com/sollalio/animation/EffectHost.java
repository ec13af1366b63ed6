/*
 * Package-private interface that adds no members to EffectListener; effect constructors take it as
 * their host.
 */
package com.sollalio.animation;

interface EffectHost extends EffectListener {

}
