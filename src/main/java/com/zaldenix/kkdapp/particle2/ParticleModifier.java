package com.zaldenix.kkdapp.particle2;

/**
 * Changes one particle on each update, given a time value in milliseconds.
 */
public interface ParticleModifier {
    void apply(Particle particle, long miliseconds);
}
