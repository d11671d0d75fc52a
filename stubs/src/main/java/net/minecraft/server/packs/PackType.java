// Stand-in for Minecraft's PackType: the client's resources (assets/) or the server's data (data/).
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES("assets"), SERVER_DATA("data");

    private final String directory;

    PackType(String directory) {
        this.directory = directory;
    }

    public String getDirectory() { return directory; }
}
