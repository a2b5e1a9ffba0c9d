package com.tvgame.api.gamesdk;

/**
 * A payment task of the game SDK.
 */
public interface Task {
    Task startTask();
}
