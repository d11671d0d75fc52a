package net.fentetia.elemenix.common.content.item;

/**
 * A storage item that, held, outlines the container the player looks at by whether it holds an
 * item the mod can analyse (ScannerClientEvents, ScanHelper).
 */
public class ScanningStorageItem extends StorageItem {
    public ScanningStorageItem(Properties properties) {
        super(properties);
    }
}
