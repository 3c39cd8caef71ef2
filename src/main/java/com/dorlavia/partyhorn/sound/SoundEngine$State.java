package com.dorlavia.partyhorn.sound;

/**
 * States of the horn: silent, fading in, looping at full volume, fading out.
 */
public enum SoundEngine$State {
    /**
     * NO_STATE stands for silence, so there is no separate stopped state.
     */
    NO_STATE, STARTING, LOOPING, ENDING
}
