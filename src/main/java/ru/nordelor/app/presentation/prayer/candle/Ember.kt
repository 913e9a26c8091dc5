/*
 * A mutable particle slot. life starts at zero, so a fresh Ember is not alive until life is set
 * above zero.
 */
package ru.nordelor.app.presentation.prayer.candle

/**
 * One spark rising from the wick. Positions are in pixels relative to the wick; a slot is reused
 * once its life runs out.
 */
class Ember {
    var x = 0f
    var y = 0f
    var vx = 0f
    var vy = 0f
    var life = 0f
    var maxLife = 1f
    var radius = 0f
    var phase = 0f

    val alive: Boolean get() = life > 0f
}
