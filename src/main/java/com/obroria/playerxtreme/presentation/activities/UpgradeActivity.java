package com.obroria.playerxtreme.presentation.activities;

public class UpgradeActivity {
    /** Told the remote free-upgrade value once it is fetched, and when the upgrade applies. */
    public interface UpgradeListener {
        void onConfigFetch(String freeUpgrade);

        void onUpgrade();
    }
}
