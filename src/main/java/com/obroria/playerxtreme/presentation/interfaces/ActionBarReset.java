package com.obroria.playerxtreme.presentation.interfaces;

public interface ActionBarReset {
    /** Collapses an expanded search in the action bar. */
    void resetActionBar();
}
