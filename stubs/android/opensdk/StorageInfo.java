// Stand-in for the QQ open SDK's storage info holder (not served): external storage root and its total and free bytes.
package opensdk;

import java.io.File;

public class StorageInfo {
    public File root;
    public long totalSize;
    public long availableSize;
}
