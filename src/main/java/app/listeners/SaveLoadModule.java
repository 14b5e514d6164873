package app.listeners;

/**
 * Platform file bridge (the document picker on Android): opens and saves memory .bin files and
 * imports and exports diagrams. Replies come back through LandSpace's flags.
 */
public interface SaveLoadModule {
    /**
     * Results come back later through LandSpace's flags, never as a return value.
     */
    void save(int requestCode, String name);
    void open(int requestCode);
    void requestImport(int requestCode);
    void requestExport(int requestCode, String name);
}
