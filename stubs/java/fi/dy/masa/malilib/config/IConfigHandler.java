// Stand-in for MaLiLib's IConfigHandler: a mod's config file.
package fi.dy.masa.malilib.config;

public interface IConfigHandler {
    void load();

    void save();
}
