/*
 * Sets a new particle's starting values, drawing randomness from the supplied Random.
 */
package com.zaldenix.kkdapp.particle2;

import java.util.Random;

public interface ParticleInitializer {
    void initParticle(Particle p, Random r);
}
