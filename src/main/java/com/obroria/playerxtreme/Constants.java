package com.obroria.playerxtreme;

public final class Constants {
    /** True while a recursive media scan runs; the main screen holds back its reload meanwhile. */
    public static boolean isRecursiveScan = false;
}
